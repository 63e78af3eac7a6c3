/*
 * Event announcing a switch of share mode. Share lists NONE, NORMAL and WXAPLETE, and setShare can
 * replace the value after construction.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

/**
 * descirbe:切换分享模式通知
 */
public class ShareChangeModelEvent {
    private Share share;

    public ShareChangeModelEvent(Share share) {
        this.share = Share.NONE;
        this.share = share;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public Share getShare() {
        return share;
    }

    public enum Share {
        NONE,NORMAL, //切换到普通模式
        WXAPLETE //微信小程序分享
    }
}
