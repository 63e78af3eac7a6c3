package com.oblefen.zhongtui.user.widget.recyleview.interfaces;

/**
 * What LRecyclerView asks of its pull-to-refresh header.
 */
public interface LBaseRefreshHeaderListener {
    /**
     * The finger moved by delta pixels (positive = down) while the list is at its top.
     */
    void onMove(float delta);

    /**
     * The finger was lifted; returns true when this release starts a refresh.
     */
    boolean releaseAction();

    void refreshComplete();
}
