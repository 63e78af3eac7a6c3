/*
 * Forwards a share mode or a share payload from callers to a bound model, once the model, the view
 * and the argument each pass Util.check. A CheckParamsException is printed and swallowed, so a
 * failed check simply skips the forward. The view is only checked and never called, but it must be
 * present for anything to be forwarded.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.mvp;

import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;

public class Presenter<M extends IShareModel, V extends IShareModeView> {

    private M m;
    private V v;

    private Presenter(M m, V v) {
        this.m = m;
        this.v = v;

    }

    /**
     * This is the only way to build a presenter, because the constructor is private. It returns
     * the raw type.
     */
    public static <M extends IShareModel, V extends IShareModeView> Presenter create(M m, V v) {
        return new Presenter(m, v);
    }

    public void setShareMode(ShareMode mode) {
        try {
            Util.check(m);
            Util.check(v);
            Util.check(mode);
            m.setShareMode(mode);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }

    public void setShareModel(IShareBaseModel modelShare) {
        try {
            Util.check(m);
            Util.check(v);
            Util.check(modelShare);
            m.setShareModel(modelShare);
        } catch (CheckParamsException e) {
            e.printStackTrace();
        }
    }


    public void unbind() {
        m = null;
        v = null;
    }
}
