/*
 * Shows a centred short toast from any thread; the show step always runs on the main thread.
 */
package com.oblefen.zhongtui.user.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts in the middle of the screen, shown on the main thread; a new one replaces the one
 * still showing.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted work runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside the show runnable, which always runs on the main thread, so no
     * locking is needed.
     */
    private static Toast sToast;

    public static void showInCenter(Context context, final String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context is used so a toast never keeps an activity alive.
        final Context appContext = context.getApplicationContext();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (sToast != null) {
                    sToast.cancel();
                }
                sToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
                sToast.setGravity(Gravity.CENTER, 0, 0);
                sToast.show();
            }
        };
        // On the main thread the toast is shown at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            HANDLER.post(show);
        }
    }
}
