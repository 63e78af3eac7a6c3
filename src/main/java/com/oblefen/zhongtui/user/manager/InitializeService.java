package com.oblefen.zhongtui.user.manager;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Start-up work after the user has agreed to the privacy terms, off the main thread: reads the
 * device values and fetches the server's start-up values once per process.
 */
public class InitializeService extends IntentService {

    private static boolean started;

    public InitializeService() {
        super("InitializeService");
    }

    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        context.startService(new Intent(context, InitializeService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppInfoManager manager = AppInfoManager.getInstance();
        manager.initialize(this);
        manager.initHostUrl();
    }
}
