package com.oblefen.zhongtui.user.widget.recyleview.interfaces;

/**
 * Told when a header's height animation has ended.
 */
public interface LBaseRefreshSmoothScrollListener {
    void end();
}
