/*
 * Shows a badge count by posting a minimal notification whose number is the requested count, on a
 * "badge" channel of minimum importance. onStart gets the NotificationManager and, on Android O
 * and later, registers that channel before passing the intent to IntentService. IntentService then
 * calls onHandleIntent on its worker thread, where each intent first removes the badge
 * notification posted before it.
 */
package com.oblefen.zhongtui.user.umeng.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.oblefen.zhongtui.user.R;

public class BadgeIntentService extends IntentService {
    private NotificationManager mNotificationManager;
    /**
     * Static, so the id of the last posted notification outlives a single service instance, and
     * the next intent can cancel it.
     */
    private static int notificationId = 0;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Created before super.onStart queues the intent, so the channel exists by the time
            // the builder below names it.
            mNotificationManager.createNotificationChannel(new NotificationChannel("badge", "badge", NotificationManager.IMPORTANCE_MIN));
        }
        super.onStart(intent, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && mNotificationManager != null) {
            int count = intent.getIntExtra("badgeCount", 0);
            mNotificationManager.cancel(notificationId);
            // Incremented after the cancel, so the third intent cancels id 2 and posts id 3; a
            // count of 0 only cancels.
            notificationId++;
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), "badge")
                    .setContentTitle("")
                    .setContentText("")
                    .setNumber(count)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
            if (count > 0) {
                mNotificationManager.notify(notificationId, notification);
            }
        }
    }

}
