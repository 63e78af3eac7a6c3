/*
 * Reads the picture setting again on every call, without caching, so a change in settings takes
 * effect for the next image. For the Wi-Fi-only setting it asks NetInfoManager about the current
 * connection.
 */
package com.oblefen.zhongtui.user.manager;

import android.content.Context;

import com.oblefen.zhongtui.user.Constant.Constant;
import com.oblefen.zhongtui.user.MAppliction;

/**
 * Whether list images may be loaded, from the picture setting ("Settings" / picture_quality):
 * 0 always (default), 1 only on Wi-Fi, 2 never.
 */
public class LoadImageManager {

    private static final int PICTURE_ALWAYS = 0;
    private static final int PICTURE_WIFI_ONLY = 1;
    private static final int PICTURE_NEVER = 2;

    private static LoadImageManager instance;

    public static synchronized LoadImageManager getInstance() {
        if (instance == null) {
            instance = new LoadImageManager();
        }
        return instance;
    }

    public boolean canLoadImage() {
        // Missing or unset, the setting counts as 0, which means always load.
        int quality = MAppliction.getInstance().getSharedPreferences(Constant.SETTINGS_NAME, Context.MODE_PRIVATE)
                .getInt(Constant.SP_KEY_PICTURE_QUALITY, PICTURE_ALWAYS);
        if (quality == PICTURE_NEVER) {
            return false;
        }
        // Example: with setting 1 on mobile data, getIsWifiState is false, so the result is false.
        // With setting 0, or any value other than 1 or 2, the result is true.
        return quality != PICTURE_WIFI_ONLY || NetInfoManager.getInstance().getIsWifiState();
    }
}
