/*
 * Event carrying whether loading finished; ShareAdvancedFragment.sendLoadComplateEvent posts it on
 * the default bus.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

public class AdvanceLoadComplateEvent {
    private boolean isLoadComplate;

    public AdvanceLoadComplateEvent(boolean isLoadComplate) {
        this.isLoadComplate = isLoadComplate;
    }

    public boolean isLoadComplate() {
        return isLoadComplate;
    }
}
