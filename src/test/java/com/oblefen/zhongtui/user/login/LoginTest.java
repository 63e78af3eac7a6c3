/*
 * Drives the phone login screen under Robolectric against StandInServer, reaching it from the
 * settings page and covering each way the screen can be used. requestCode reads the code back from
 * the server's record of the last SMS, so tests use the real issued code. The test instance is an
 * EventBus subscriber. Only the login-from-tab test registers it, and only around the click that
 * logs in.
 */
package com.oblefen.zhongtui.user.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.SettingActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.manager.UserInfoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

public class LoginTest extends StandInTest {

    /**
     * Last LoginStateEventBus delivered to onLogin. It stays null unless this instance was
     * registered with the default EventBus before the login.
     */
    LoginStateEventBus posted;

    @Subscribe
    public void onLogin(LoginStateEventBus event) {
        posted = event;
    }

    /** The login screen as the settings' login-gated address row opens it. */
    static PhoneLoginActivity open() {
        SettingActivity setting = launch(SettingActivity.class);
        setting.findViewById(R.id.setting_address_layout).performClick();
        return next(setting, PhoneLoginActivity.class);
    }

    static void waitToast(String text) {
        // Matches only the newest toast, so an older toast with the same text does not end the
        // wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the number and confirms it, so the server issues a code. */
    static String requestCode(PhoneLoginActivity s) {
        ((EditText) s.findViewById(R.id.login_phone_num)).setText("13800138000");
        // The number must be set before the click, because the click opens a confirm dialog
        // showing it, and "确定" in that dialog sends the request.
        s.findViewById(R.id.new_verification_retry).performClick();
        clickInDialog("确定");
        // The code is issued asynchronously, so the server is polled until it has recorded one.
        waitFor(() -> StandInServer.lastSmsCode() != null);
        return StandInServer.lastSmsCode();
    }

    @Test
    public void smsCode() {
        PhoneLoginActivity s = open();
        TextView send = s.findViewById(R.id.new_verification_retry);
        EditText phone = s.findViewById(R.id.login_phone_num);
        // Whitespace-only input counts as empty: the screen toasts "请输入手机号" and opens no dialog.
        phone.setText("   ");
        send.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Typing one character at a time lets the field format as it goes. "13800138000 " ends up
        // as "138 0013 8000", and the trailing space is not kept.
        for (char c : "13800138000 ".toCharArray()) {
            phone.getText().append(c);
        }
        assertEquals("138 0013 8000", phone.getText().toString());
        send.performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("138 0013 8000"));
        clickInDialog("确定");
        waitToast("验证码已发送");
        assertNotNull(StandInServer.lastSmsCode());
        // Once a code is sent the button shows a countdown from 59 seconds, and a click during it
        // only toasts "请稍后再试".
        assertEquals("59秒后重新发送", send.getText().toString());
        send.performClick();
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper 61 simulated seconds runs the countdown out, so the button
        // reads "重新发送" again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", send.getText().toString());
    }

    @Test
    public void phoneLoginFromMineTab() {
        EventBus.getDefault().register(this);
        // The asserts after login check that this flag has been cleared.
        UserInfoManager.saveUserLogout(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        main.get().findViewById(R.id.mine_head_user_info).performClick();
        // MainActivity is paused while login runs. After the resume below, its header is expected
        // to show the new user's name.
        main.pause();
        PhoneLoginActivity s = next(main.get(), PhoneLoginActivity.class);
        ((EditText) s.findViewById(R.id.login_phone_verification)).setText(requestCode(s));
        ((CheckBox) s.findViewById(R.id.protocol_checkbox)).setChecked(true);
        s.findViewById(R.id.phone_login).performClick();
        // Success finishes the login screen, so isFinishing marks the end of the asynchronous
        // request.
        waitFor(s::isFinishing);
        EventBus.getDefault().unregister(this);
        assertTrue(UserInfoManager.isUserLogin());
        assertFalse(UserInfoManager.isUserLogout());
        String user = UserInfoManager.getLoginUsername();
        assertTrue(user.startsWith("用户"));
        // The broadcast user info carries the same mcode the manager stored.
        assertEquals(UserInfoManager.getUserMCode(), posted.getUserInfo().getMcode());
        assertTrue(posted.isLogin());
        main.resume();
        View name = main.get().findViewById(R.id.mine_head_user_name);
        waitFor(() -> user.equals(((TextView) name).getText().toString()));
    }

    @Test
    public void phoneLoginChecks() {
        PhoneLoginActivity s = open();
        View login = s.findViewById(R.id.phone_login);
        EditText code = s.findViewById(R.id.login_phone_verification);
        String issued = requestCode(s);
        // The button stays disabled until the code field has text, even after a code was issued.
        assertFalse(login.isEnabled());
        // Appending a digit gives a wrong code that still enables the button, so the click reaches
        // the server's rejection.
        code.setText(issued + "1");
        assertTrue(login.isEnabled());
        login.performClick();
        assertEquals("请阅读并同意后再进行操作", ShadowToast.getTextOfLatestToast());
        ((CheckBox) s.findViewById(R.id.protocol_checkbox)).setChecked(true);
        login.performClick();
        // The rejected code leaves the screen open and nobody logged in.
        waitToast("验证码错误或已失效");
        assertFalse(s.isFinishing());
        assertFalse(UserInfoManager.isUserLogin());
    }

    @Test
    public void passwordLogin() {
        PhoneLoginActivity s = open();
        s.findViewById(R.id.login_password_tip).performClick();
        View root = s.getWindow().getDecorView();
        assertTrue(texts(root).startsWith("密码登录"));
        View login = s.findViewById(R.id.password_login);
        ((EditText) s.findViewById(R.id.login_username)).setText("用户1");
        // The button needs both the username and the password filled.
        assertFalse(login.isEnabled());
        ((EditText) s.findViewById(R.id.login_password)).setText("secret");
        assertTrue(login.isEnabled());
        ((CheckBox) s.findViewById(R.id.protocol_checkbox)).setChecked(true);
        login.performClick();
        // Password login ends in a toast pointing to SMS login, and the screen stays open.
        waitToast("无法校验账号密码，请使用短信验证码登录");
        assertFalse(s.isFinishing());
        assertFalse(UserInfoManager.isUserLogin());
    }

    @Test
    public void oneTapFallsBack() {
        PhoneLoginActivity s = open();
        // 100 ms of idling lets the one-tap pre-login attempt fail. Its first log line under the
        // activity's tag reports the failure.
        idle(100);
        assertTrue(ShadowLog.getLogsForTag("PhoneLoginActivity").get(0).msg.contains("预登录失败"));
        // After that failure the one-tap area is hidden and the phone-number form is shown.
        assertEquals(View.GONE, s.findViewById(R.id.one_key_login).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.login_phone_layout).getVisibility());
    }

    @Test
    public void weChatLogin() {
        PhoneLoginActivity s = open();
        s.findViewById(R.id.login_wx_tip).performClick();
        assertTrue(texts(s.getWindow().getDecorView()).startsWith("微信登录"));
        s.findViewById(R.id.wx_login).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(UserInfoManager.isUserLogin());
    }
}
