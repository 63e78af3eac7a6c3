package com.oblefen.zhongtui.user.manager;

import android.content.Context;

import com.oblefen.zhongtui.user.MAppliction;

/**
 * Developer switches, kept in the "developer" preferences.
 */
public class DeveloperManager {

    private static DeveloperManager instance;

    public static synchronized DeveloperManager getInstance() {
        if (instance == null) {
            instance = new DeveloperManager();
        }
        return instance;
    }

    /**
     * Whether a shared web page should carry the address currently open instead of the one in
     * the share data (key "copy_url", off by default).
     */
    public boolean isCopyUrl() {
        return MAppliction.getInstance().getSharedPreferences("developer", Context.MODE_PRIVATE)
                .getBoolean("copy_url", false);
    }
}
