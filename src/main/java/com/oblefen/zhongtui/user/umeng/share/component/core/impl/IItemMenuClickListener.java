/*
 * Callback that receives the MenuType of a clicked menu item.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import com.oblefen.zhongtui.user.umeng.share.component.core.MenuType;

/**
 * 区分分享和编辑
 */

public interface IItemMenuClickListener<Type extends MenuType> {
    void itemClick(Type type);
}
