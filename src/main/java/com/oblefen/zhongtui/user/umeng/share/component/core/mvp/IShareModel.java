/*
 * Model side of Presenter, which forwards a chosen share mode and a share payload to it.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.mvp;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;

public interface IShareModel {

    void setShareMode(ShareMode mode);

    void setShareModel(IShareBaseModel model);

}
