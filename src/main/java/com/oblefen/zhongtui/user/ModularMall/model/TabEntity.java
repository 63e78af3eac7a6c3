package com.oblefen.zhongtui.user.ModularMall.model;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of a flyco CommonTabLayout: title and the icons (-1 for none) when selected / unselected.
 * None is handed on as 0: the tab's AppCompat ImageView throws for an unknown id such as -1.
 */
public class TabEntity implements CustomTabEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = Math.max(0, selectedIcon);
        this.unSelectedIcon = Math.max(0, unSelectedIcon);
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
