package com.oblefen.zhongtui.user;

import android.app.Application;

/**
 * The application object. It only publishes itself; work that needs the user's consent
 * (AppInfoManager.initialize, InitializeService) starts from SplashActivity / MainActivity.
 */
public class MAppliction extends Application {

    private static MAppliction instance;

    public static MAppliction getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
