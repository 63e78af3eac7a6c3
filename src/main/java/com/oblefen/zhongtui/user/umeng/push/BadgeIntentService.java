package com.oblefen.zhongtui.user.umeng.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.oblefen.zhongtui.user.R;

/**
 * Each handled intent replaces the notification posted by the previous one: the old id is
 * cancelled, then a new one is posted under the next id.
 */
public class BadgeIntentService extends IntentService {
    private NotificationManager mNotificationManager;
    private int notificationId = 0;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that arrive while the manager is still unset are dropped without posting
        // anything.
        if (intent != null && mNotificationManager != null) {
            intent.getIntExtra("badgeCount", 0);
            mNotificationManager.cancel(notificationId);
            // Incremented after the cancel, so the third intent cancels id 2 and posts id 3.
            notificationId++;
            Notification notification = new Notification.Builder(getApplicationContext())
                    .setContentTitle("")
                    .setContentText("")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .build();
            mNotificationManager.notify(notificationId, notification);
        }
    }

}
