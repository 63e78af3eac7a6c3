package com.oblefen.zhongtui.user.widget.recyleview.interfaces;

/**
 * Supplies the height, in pixels, a refresh header keeps when it is at rest.
 */
public interface LHeaderHeightListener {
    int headerHeight();
}
