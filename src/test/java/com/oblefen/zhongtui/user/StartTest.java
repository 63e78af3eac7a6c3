/*
 * Drives the app's first screens under Robolectric: the splash consent dialog and its links, the
 * stored version that skips the dialog later, the timed or skipped hand-over to MainActivity, the
 * update dialog for newer versions, and the main screen's tabs, refresh and back key. Time moves
 * only when a test moves the main looper, so each delay the app schedules runs only once a test
 * advances past it. Started activities and services are read back as intents, and a test that
 * needs the next screen builds it from that intent. The refreshes field counts only while the test
 * is registered on the default EventBus.
 */
package com.oblefen.zhongtui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.InitializeService;
import com.oblefen.zhongtui.user.splash.SplashActivity;
import com.tellera.lib.view.bottombar.BottomBarLayout;
import com.tellera.lib.view.bottombar.TabRefreshCompletedEvent;
import com.tellera.lib.view.bottombar.TabRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.StandInServer;

public class StartTest extends StandInTest {

    /**
     * Number of TabRefreshEvent posts received by onRefresh; it only grows between register and
     * unregister in tabsSwitchRefreshAndBack.
     */
    private int refreshes;

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due, so
     * app timers fire only here; advance(0) runs just what is already queued.
     */
    private static void advance(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops the next activity intent the given activity started, or null when there is none; each
     * call takes one intent off the queue, so a second call does not see the same start again.
     */
    private static Intent next(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsent() {
        SplashActivity splash = launch(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Walks the dialog's content view: its first child's second child is the message TextView
        // that carries the consent links.
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // The second clickable span in the message is expected to open the law-info page in
        // XBWebViewActivity without the share button.
        links[1].onClick(message);
        Intent web = next(splash);
        assertEquals(XBWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.app.example/lawinfo.html", web.getStringExtra("url"));
        assertFalse(web.getBooleanExtra("showShare", true));

        // Declining ("不同意"): even after 5 s the dialog is gone, no screen is started and the
        // splash stays open.
        clickInDialog("不同意");
        advance(5000);
        assertFalse(dialog.isShowing());
        assertNull(next(splash));
        assertFalse(splash.isFinishing());

        // Nothing was stored by the decline, so a new launch shows the consent dialog again, this
        // time accepted ("同意并继续").
        splash = launch(SplashActivity.class);
        clickInDialog("同意并继续");
        advance(0);
        // Accepting writes "APP_VERSION_" under APP_VERSION in the "Settings" preferences;
        // laterLaunchOpensMainOnce seeds the same pair to skip the dialog.
        assertEquals("APP_VERSION_", splash.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("APP_VERSION", ""));
        Intent main = next(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Robolectric only records a started service, so the test builds InitializeService from
        // the recorded intent and runs onCreate and onStartCommand itself.
        Intent service = shadowOf(splash.getApplication()).getNextStartedService();
        Robolectric.buildService(InitializeService.class, service).create().startCommand(0, 1);
        // The service sets AppInfoManager's idCode in the background; the test polls until it
        // starts with "D".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppInfoManager.getInstance().idCode.startsWith("D");
            }
        });
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // MainActivity built from the splash's intent shows the five bottom tabs in this order.
        assertTrue(texts(home.findViewById(R.id.bottom_bar)).contains("首页 | 分类 | 发现 | 购物车 | 我的"));
    }

    @Test
    public void laterLaunchOpensMainOnce() {
        // Seeding the stored version before launch makes the splash skip the consent dialog.
        MAppliction.getInstance().getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putString("APP_VERSION", "APP_VERSION_").commit();
        SplashActivity splash = launch(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // The hand-over is timed at one second: nothing is started after 900 ms, and MainActivity
        // starts after 100 ms more.
        advance(900);
        assertNull(next(splash));
        advance(100);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());

        splash = launch(SplashActivity.class);
        // The skip button starts MainActivity at once; advancing 3000 ms afterwards shows the
        // splash timer does not start it a second time.
        splash.findViewById(R.id.skip_splash).performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        advance(3000);
        assertNull(next(splash));
    }

    @Test
    public void updateDialogOnlyForNewerVersion() {
        // With no update configured on StandInServer, no dialog appears within a second of
        // launching.
        launch(MainActivity.class);
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());

        // An optional update: the dialog numbers the notes ("1a\n2b\n") and offers both "以后再说"
        // (later) and "立即更新" (update now).
        StandInServer.setUpdate("1.1.2", false, Arrays.asList("a", "b"));
        launch(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("版本：1.1.2 | 1a\n2b\n | 以后再说 | 立即更新"));
        clickInDialog("以后再说");
        // The later button closes the dialog without leaving the screen.
        assertFalse(dialog.isShowing());

        // A forced update with four notes: only the first three appear before the update button,
        // there is no later button and the dialog cannot be cancelled.
        StandInServer.setUpdate("1.2.0", true, Arrays.asList("a", "b", "c", "d"));
        launch(MainActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The dismissed dialog stays the latest one until a new dialog is shown, so the
                // wait is for a different instance.
                return ShadowDialog.getLatestDialog() != dialog;
            }
        });
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(texts(forced.getWindow().getDecorView()).contains("版本：1.2.0 | 1a\n2b\n3c\n | 立即更新"));
        assertFalse(texts(forced.getWindow().getDecorView()).contains("以后再说"));
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void oneTapPreLoginFailureIsOnlyLogged() {
        MainActivity main = launch(MainActivity.class);
        // Running the queued work lets the one-tap pre-login attempt fail; the failure must appear
        // only as a "预登录失败" log under the MainActivity tag, with no dialog and no finish.
        advance(0);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            logged |= item.msg.contains("预登录失败");
        }
        assertTrue(logged);
        assertFalse(main.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Receives TabRefreshEvent from EventBus while this test object is registered.
     */
    @Subscribe
    public void onRefresh(TabRefreshEvent event) {
        refreshes++;
    }

    @Test
    public void tabsSwitchRefreshAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity main = controller.get();
        BottomBarLayout bar = main.findViewById(R.id.bottom_bar);
        ViewPager pager = main.findViewById(R.id.vp_content);
        // Clicks tabs from 4 down to 0 so each click changes the selection; pager and bar must
        // agree on every step, and the loop ends on tab 0.
        for (int i = 4; i >= 0; i--) {
            bar.getBottomItem(i).performClick();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, bar.getCurrentItem());
        }
        // The main window asks for a light status bar, i.e. dark status icons.
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        EventBus.getDefault().register(this);
        // Clicking the already selected home tab posts exactly one refresh event and swaps its
        // icon for the animated tab_loading image.
        bar.getBottomItem(0).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, refreshes);
        View icon = bar.getBottomItem(0).getImageView();
        assertNotNull(icon.getAnimation());
        assertEquals(R.mipmap.tab_loading, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
        // Posting TabRefreshCompletedEvent ends the refresh; one second later the icon is back to
        // tab_home_selected.
        EventBus.getDefault().post(new TabRefreshCompletedEvent());
        advance(1000);
        assertEquals(R.mipmap.tab_home_selected, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());

        // A new intent with position 3 and a url starts a screen for that url and selects tab 3.
        controller.newIntent(new Intent().putExtra("position", 3).putExtra("url", "https://www.app.example/a.html"));
        assertEquals("https://www.app.example/a.html", next(main).getDataString());
        assertEquals(3, pager.getCurrentItem());
        assertEquals(3, bar.getCurrentItem());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back from another tab returns to tab 0 instead of leaving.
        main.dispatchKeyEvent(back);
        assertEquals(0, pager.getCurrentItem());
        // Back on tab 0 only shows the "再按一次退出程序" (press again to exit) toast; after 3001 ms that
        // window has passed, so the next back only arms it again and the back right after it
        // finishes the activity.
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        advance(3001);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        controller.pause().stop().destroy();
    }
}
