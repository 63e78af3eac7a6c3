/*
 * Event carrying the ShareState with which a share ended, stored as given and exposed through
 * getShareState.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareState;

public class ShareEndEvent {

    private ShareState shareState;

    public ShareEndEvent(ShareState shareState) {
        this.shareState = shareState;
    }

    public ShareState getShareState() {
        return shareState;
    }
}
