package com.oblefen.zhongtui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oblefen.zhongtui.user.db.DBOpenHelper;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.InitializeService;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.FastClickUtils;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.StandInServer;

/**
 * Base of the app's tests: a fresh stand-in server per test, and helpers that let the main looper
 * run while answers arrive from OkHttp's threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    /**
     * Each test stands for a fresh install: the app's statics outlive Robolectric's new Application,
     * so they are reset here before the server starts from its seed.
     */
    @Before
    public void startServer() throws Exception {
        reset(EventBus.class, "defaultInstance", null);
        reset(AppInfoManager.class, "instance", null);
        reset(InitializeService.class, "started", false);
        reset(DBOpenHelper.class, "dbOpenHelper", null);
        FastClickUtils.clear();
        UserInfoManager.context = RuntimeEnvironment.getApplication();
        StandInServer.start();
    }

    private static void reset(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        await(condition, 0);
    }

    /** Like waitFor, but the clock moves too, so the screens' timers fire. */
    public static void until(Callable<Boolean> condition) {
        await(condition, 100);
    }

    private static void await(Callable<Boolean> condition, long stepMillis) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for a while (answers that change nothing visible). */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClassName("com.oblefen.zhongtui.user", type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that from started last, checked to be of type, created. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The visible texts under a view, joined by " | ". */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** The visible view under root whose text is exactly text, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view with text " + text, view);
        view.performClick();
    }

    /** Taps a button of the dialog shown last. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /** Logs in through the app's own phone login screen with the code the server issues. */
    public static void login() {
        final PhoneLoginActivity screen = launch(PhoneLoginActivity.class);
        ((EditText) screen.findViewById(R.id.login_phone_num)).setText("13800138000");
        screen.findViewById(R.id.new_verification_retry).performClick();
        clickInDialog("确定");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StandInServer.lastSmsCode() != null;
            }
        });
        ((EditText) screen.findViewById(R.id.login_phone_verification)).setText(StandInServer.lastSmsCode());
        ((CheckBox) screen.findViewById(R.id.protocol_checkbox)).setChecked(true);
        screen.findViewById(R.id.phone_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserInfoManager.isUserLogin();
            }
        });
    }
}
