/*
 * Callback that receives only the ShareType of a clicked screenshot share item.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;

public interface ScreenShotClickListener<Type extends ShareType> {
    void itemClick(Type type);
}
