/*
 * Base share click handling: it holds the activity weakly and checks that the target app is
 * present for QQ, QQ_ZONE, WEICHAT and WEICHAT_CYCLE types. It then hands the activity, type, data
 * and mode to ShareUtil.share. Subclasses call this first and then add their own reporting.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import android.app.Activity;
import android.widget.Toast;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;

import java.lang.ref.WeakReference;

/**
 * 分享回掉的基础实现类
 */

public class ShareClickListener implements IItemShareClickListener<ShareType,ShareMode,IShareBaseModel>{

    /**
     * Null after the no-argument constructor, until buid sets it.
     */
    private WeakReference<Activity> act;
    public ShareClickListener() {}

    public ShareClickListener(Activity activity) {
        act = new WeakReference<Activity>(activity);
    }

    @Override
    public void itemClick(ShareType type, ShareMode shareMode, IShareBaseModel data) {
        // Does nothing when no activity is bound, when the activity has been collected, or when
        // data is null.
        if(act!=null && act.get()!=null && data!=null)
        {
            if((type == ShareType.QQ||type == ShareType.QQ_ZONE) && !ShareUtil.isQQInstalled(act.get()))
            {
                Toast.makeText(act.get(),"请先安装qq",Toast.LENGTH_SHORT).show();
                return;
            }
            else if((type == ShareType.WEICHAT||type == ShareType.WEICHAT_CYCLE) && !ShareUtil.isWeiXinInstalled(act.get()))
            {
                Toast.makeText(act.get(),"请先安装微信",Toast.LENGTH_SHORT).show();
                return;
            }
            ShareUtil.share(act.get(),type,data,shareMode);
        }
    }

    /**
     * Rebinds the activity and returns this, so construction and binding can be chained.
     */
    public ShareClickListener buid(Activity activity){
        act = new WeakReference<Activity>(activity);
        return this;
    }
}
