/*
 * Event requesting a capture for a ShareType; ShareAdvancedFragment answers it by rebuilding its
 * bitmap share model.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;

public class ScreenShotEvent {

    private ShareType shareType;

    public ScreenShotEvent(ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareType getShareType() {
        return shareType;
    }
}
