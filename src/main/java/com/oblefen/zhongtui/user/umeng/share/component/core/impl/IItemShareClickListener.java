/*
 * Callback for a clicked share item, given the share type, the share mode and the share data;
 * ShareClickListener is the base implementation in this package.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;

/**
 * 所有分享的click回掉
 */

public interface IItemShareClickListener<Type extends ShareType,Mode extends ShareMode,Data extends IShareBaseModel> {
    void itemClick(Type type, Mode shareMode, Data data);
}
