package com.oblefen.zhongtui.user.umeng.share.component.core;

import com.oblefen.zhongtui.user.MAppliction;
import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events of the share panels: one event per panel shown and one per target chosen,
 * labelled with the target.
 */
public class MobclickAgentUtil {

    public static void mobclickAgentNormalShow() {
        onEvent("share_normal_show");
    }

    public static void mobclickAgentAdvanceShow() {
        onEvent("share_advance_show");
    }

    /**
     * Counts each switch to the advanced (image) page.
     */
    public static void mobclickAgentAdvanceShowCount() {
        onEvent("share_advance_page_show");
    }

    public static void mobclickAgentMenuShow() {
        onEvent("share_menu_show");
    }

    public static void normalShareMobclickAgent(ShareType type) {
        onEvent("share_normal_click", type);
    }

    public static void advanceShareMobclickAgent(ShareType type) {
        onEvent("share_advance_click", type);
    }

    public static void menuShareMobclickAgent(ShareType type) {
        onEvent("share_menu_click", type);
    }

    private static void onEvent(String eventId) {
        MobclickAgent.onEvent(MAppliction.getInstance(), eventId);
    }

    private static void onEvent(String eventId, ShareType type) {
        if (type != null) {
            MobclickAgent.onEvent(MAppliction.getInstance(), eventId, type.name());
        }
    }
}
