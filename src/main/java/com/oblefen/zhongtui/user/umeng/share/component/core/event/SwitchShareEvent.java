/*
 * Event carrying the ShareMode to switch to, stored as given and exposed by getShareMode.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;

public class SwitchShareEvent {

    private ShareMode shareMode;

    public SwitchShareEvent(ShareMode shareMode) {
        this.shareMode = shareMode;
    }

    public ShareMode getShareMode() {
        return shareMode;
    }
}
