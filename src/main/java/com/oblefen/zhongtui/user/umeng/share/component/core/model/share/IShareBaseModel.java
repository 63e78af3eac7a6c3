package com.oblefen.zhongtui.user.umeng.share.component.core.model.share;

import android.os.Parcelable;

/**
 * 所有分享数据的基础接口
 */

public interface IShareBaseModel extends Parcelable {
}
