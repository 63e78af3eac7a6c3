/*
 * Event carrying the ShareType of a share that is starting, stored as given and read back through
 * getShareType.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;

public class ShareStartEvent {

    private ShareType shareType;

    public ShareStartEvent(ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }
}
