package com.tellera.lib.view.bottombar;

/**
 * Posted when the selected tab is tapped again: the page of that tab should reload.
 */
public class TabRefreshEvent {

    private int bottomPosition;
    private BottomBarItem bottomBarItem;
    private boolean homeTab;

    public int getBottomPosition() {
        return bottomPosition;
    }

    public void setBottomPosition(int bottomPosition) {
        this.bottomPosition = bottomPosition;
    }

    public BottomBarItem getBottomBarItem() {
        return bottomBarItem;
    }

    public void setBottomBarItem(BottomBarItem bottomBarItem) {
        this.bottomBarItem = bottomBarItem;
    }

    public boolean isHomeTab() {
        return homeTab;
    }

    public void setHomeTab(boolean homeTab) {
        this.homeTab = homeTab;
    }
}
