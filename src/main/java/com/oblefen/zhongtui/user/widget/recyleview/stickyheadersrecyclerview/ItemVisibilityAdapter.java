/*
 * Lets a caller ask whether the item at an adapter position is visible.
 */
package com.oblefen.zhongtui.user.widget.recyleview.stickyheadersrecyclerview;

public interface ItemVisibilityAdapter {

    boolean isPositionVisible(int position);

}
