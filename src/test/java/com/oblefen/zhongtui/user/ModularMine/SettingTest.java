/*
 * Drives the Mine tab's settings screen through Robolectric. Each test reaches SettingActivity
 * through settings(), clicks one row and checks one kind of result: the intent it started, the
 * flags kept by UserInfoManager, an EventBus post, the toast, or the Mine texts afterwards.
 * settings() logs in first when asked, waits for the tab to show the matching profile, lets
 * pending answers land and then builds the started screen with next(). recommendEvents counts
 * posts only while switches() keeps this instance registered on the default EventBus, which
 * StandInTest clears before each test.
 */
package com.oblefen.zhongtui.user.ModularMine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.oblefen.zhongtui.user.ModularMall.activity.GoodsReceiveAddressListActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.AboutUsActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.FollowWeChatActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.SettingActivity;
import com.oblefen.zhongtui.user.ModularMine.model.eventbus.RecommendStatusEventBus;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.manager.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SettingTest extends StandInTest {

    /**
     * Number of RecommendStatusEventBus posts seen; it starts at 0 in each test because JUnit
     * builds a new instance per test method.
     */
    private int recommendEvents;

    @Subscribe
    public void onRecommend(RecommendStatusEventBus event) {
        recommendEvents++;
    }

    /** The Mine tab (logged in first when asked, its profile loaded) and its settings screen. */
    private static SettingActivity settings(boolean login) {
        if (login) {
            login();
        }
        View mine = MineTest.mineTab();
        // The awaited text is the one the profile shows when logged in or logged out, so the
        // profile answer has been drawn before the settings row is clicked.
        MineTest.waitText(mine, login ? "用户1001" : "点击登录/注册");
        idle(300); // the tab asks twice (resume and visibility): both answers in before a logout
        mine.findViewById(R.id.mine_more_setting_layout).performClick();
        // next() takes the intent the main activity started last, asserts that it names
        // SettingActivity and sets it up, so it only works after the click.
        return next(MineTest.main, SettingActivity.class);
    }

    @Test
    public void followWeChat() {
        // Needs neither login nor settings(), because this row sits on the Mine tab itself.
        MineTest.mineTab().findViewById(R.id.mine_my_wechat_subscription_layout).performClick();
        FollowWeChatActivity screen = next(MineTest.main, FollowWeChatActivity.class);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("在微信中点击右上角“扫一扫”"));
    }

    @Test
    public void about() {
        SettingActivity screen = settings(false);
        screen.findViewById(R.id.setting_about_us_layout).performClick();
        AboutUsActivity about = next(screen, AboutUsActivity.class);
        assertTrue(texts(about.getWindow().getDecorView()).contains("V1.1.1"));
        // The follow button on About leads to the same FollowWeChatActivity; next() fails if
        // nothing or another screen was started.
        about.findViewById(R.id.follow_wechat_ok).performClick();
        next(about, FollowWeChatActivity.class);
    }

    @Test
    public void agreements() {
        SettingActivity screen = settings(false);
        screen.findViewById(R.id.setting_agreement_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call reads the
        // privacy row's intent and not this one again.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://www.app.example/lawinfo-user.html", web.getStringExtra("url"));
        // With a default of true, this passes only if the extra is present and set to false.
        assertFalse(web.getBooleanExtra("showShare", true));
        screen.findViewById(R.id.setting_privacy_protocol_layout).performClick();
        assertEquals("https://www.app.example/lawinfo.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
    }

    /** A finger's tap on the view, as the switches only answer touches. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        // Moves the main looper's clock on by one second, so work the switch posts with a delay
        // runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void switches() {
        // Registered before the screen is built, so posts made during its setup are counted too; a
        // registration left over by a failed assertion does not carry into the next test, since
        // the default instance is reset.
        EventBus.getDefault().register(this);
        SettingActivity screen = settings(false);
        tap(screen.findViewById(R.id.push_switch_button));
        tap(screen.findViewById(R.id.recommend_switch_button));
        assertTrue(UserInfoManager.getPushEnable());
        assertTrue(UserInfoManager.getRecommendEnable());
        // Exactly one post after two taps: the recommend switch posts, and the push switch adds
        // nothing to the count.
        assertEquals(1, recommendEvents);
        // A second tap turns recommendation off again; the event count is not checked after it.
        tap(screen.findViewById(R.id.recommend_switch_button));
        assertFalse(UserInfoManager.getRecommendEnable());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void addressesAndRating() {
        SettingActivity screen = settings(true);
        screen.findViewById(R.id.setting_address_layout).performClick();
        // Only the target class of the started intent is checked here, not its extras.
        assertEquals(GoodsReceiveAddressListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.setting_grade_forus_layout).performClick();
        assertEquals("market://details?id=com.oblefen.zhongtui.user", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void logout() {
        SettingActivity screen = settings(true);
        // The Mine view is taken before logout so that it can still be read after SettingActivity
        // has finished.
        View mine = MineTest.main.getWindow().getDecorView();
        screen.findViewById(R.id.logout_layout).performClick();
        // waitFor runs the looper without moving the clock until the screen finishes; the login
        // flags are checked only after that.
        waitFor(screen::isFinishing);
        assertFalse(UserInfoManager.isUserLogin());
        assertTrue(UserInfoManager.isUserLogout());
        // After logout the Mine tab falls back to its logged-out texts, with both counters at
        // zero.
        MineTest.waitText(mine, "点击登录/注册 | 0 | 收藏 | 0 | 足迹");
    }

    @Test
    public void cancelAccount() {
        SettingActivity screen = settings(true);
        screen.findViewById(R.id.setting_cancellation_layout).performClick();
        // Cancellation first asks for confirmation in a dialog; clickInDialog taps its confirm
        // button.
        clickInDialog("确定");
        waitFor(screen::isFinishing);
        assertFalse(UserInfoManager.isUserLogin());
        // Two seconds of clock pass first, so that work posted with a delay has run before the
        // latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已提交，等待工作人员审核通过后信息将会被彻底清除", ShadowToast.getTextOfLatestToast());
    }
}
