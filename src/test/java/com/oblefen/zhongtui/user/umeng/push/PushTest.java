/*
 * Tests two push paths. In the first, PushJumpUtil.pushJumpTarget turns a payload into an activity
 * start. In the second, the badge count path, app launch and BadgeUtil queue BadgeIntentService
 * intents. The test runs those by hand and reads the result back through the shadow
 * NotificationManager. badgeService drains the application's started-service queue to find them.
 */
package com.oblefen.zhongtui.user.umeng.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

public class PushTest extends StandInTest {

    @Test
    public void pushOpensMain() {
        final Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = main.get().findViewById(R.id.vp_content);
        // Leaves the pager off page 0, so the later reset can be seen.
        pager.setCurrentItem(1);
        // The started-activity queue is first-in first-out. The first entry being the one for the
        // second payload shows that the non-JSON payload started nothing.
        PushJumpUtil.pushJumpTarget(app, "not json");
        PushJumpUtil.pushJumpTarget(app, "{\"type\":1,\"uid\":7}");
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The numeric uid in the payload arrives as the string "7".
        assertEquals("7", next[0].getStringExtra("uid"));
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        main.newIntent(next[0]);
        // Delivering the intent to the running MainActivity returns the pager to its first page.
        assertEquals(0, pager.getCurrentItem());
        idle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    static Intent badgeService(Application app) {
        Intent intent;
        // Each call pops an entry, so services of other types are dropped while searching. Null
        // means no badge intent was queued.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (BadgeIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void badgeSetAndCleared() {
        Application app = RuntimeEnvironment.getApplication();
        final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        launch(SplashActivity.class);
        Intent clear = badgeService(app);
        // The launch itself queues a badge intent with count 0. It is kept to clear the badge
        // later.
        assertEquals(0, clear.getIntExtra("badgeCount", -1));
        BadgeUtil.applyBadgeCount(app, 5);
        // The service is built and run by hand with the intent applyBadgeCount queued, using
        // startId 1 here and 2 for the clear.
        Robolectric.buildService(BadgeIntentService.class, badgeService(app)).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The count shows as the number on a single notification, and the zero-count
                // intent removes it.
                return notes.size() == 1 && notes.getAllNotifications().get(0).number == 5;
            }
        });
        Robolectric.buildService(BadgeIntentService.class, clear).create().startCommand(0, 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes.size() == 0;
            }
        });
    }
}
