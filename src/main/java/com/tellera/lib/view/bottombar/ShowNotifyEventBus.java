package com.tellera.lib.view.bottombar;

/**
 * Asks the bottom bar to show (with a count) or hide the badge of the tab at position.
 */
public class ShowNotifyEventBus {

    private final int position;
    private final boolean showStatus;
    private final String noticeTotal;

    public ShowNotifyEventBus(int position, boolean showStatus, String noticeTotal) {
        this.position = position;
        this.showStatus = showStatus;
        this.noticeTotal = noticeTotal;
    }

    public int getPosition() {
        return position;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public String getNoticeTotal() {
        return noticeTotal;
    }
}
