/*
 * Event carrying a MenuType, stored as given and returned unchanged by getType.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

import com.oblefen.zhongtui.user.umeng.share.component.core.MenuType;

public class MenuEvent {

    private MenuType type;

    public MenuEvent(MenuType type) {
        this.type = type;
    }

    public MenuType getType() {
        return type;
    }
}
