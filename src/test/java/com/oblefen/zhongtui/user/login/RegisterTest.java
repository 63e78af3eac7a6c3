/*
 * Covers registration reached from the login screen. One test runs a full sign-up from the fifth
 * bottom-bar tab that names an existing user as referrer. The other walks through the form checks
 * that stop a sign-up. Both use LoginTest's screen-switch and toast-wait helpers. profile reads a
 * user's record straight from StandInServer over HTTP, so the test can see server-side effects the
 * app does not display.
 */
package com.oblefen.zhongtui.user.login;

import static com.oblefen.zhongtui.user.login.LoginTest.next;
import static com.oblefen.zhongtui.user.login.LoginTest.waitToast;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.manager.UserInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import server.StandInServer;

public class RegisterTest extends StandInTest {

    /** The registration screen, reached through the login screen's "注册". */
    static RegisterActivity open(PhoneLoginActivity login) {
        login.findViewById(R.id.function).performClick();
        return next(login, RegisterActivity.class);
    }

    static void fill(RegisterActivity s, int id, String text) {
        ((EditText) s.findViewById(id)).setText(text);
    }

    /** The user's profile as the server answers it now. */
    static JSONObject profile(String mcode) throws Exception {
        // POSTs "mcode=<code>" as the body. getInputStream throws for an error status, so a failed
        // lookup fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "/u_getuserinfo/").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("mcode=" + mcode).getBytes());
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole reply as one token. The profile sits
            // under its "cookinfo" key.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("cookinfo");
        }
    }

    @Test
    public void registerFromMineTab() throws Exception {
        // Logs a user in first only to get an mcode the server knows. That session is then
        // cleared, so registration starts logged out.
        login();
        String referrer = UserInfoManager.getUserMCode();
        UserInfoManager.clearUserInfo();
        UserInfoManager.saveUserLogout(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        main.get().findViewById(R.id.mine_head_user_info).performClick();
        main.pause();
        PhoneLoginActivity login = next(main.get(), PhoneLoginActivity.class);
        RegisterActivity s = open(login);
        fill(s, R.id.register_nickname, "小王");
        fill(s, R.id.register_password, "abc123");
        fill(s, R.id.register_ensure_password, "abc123");
        // The first user's mcode goes into the recommend-code field as the referrer.
        fill(s, R.id.register_recommend_code, referrer);
        fill(s, R.id.register_phone_num, "13900139000");
        s.findViewById(R.id.new_verification_retry).performClick();
        waitToast("验证码已发送");
        final TextView retry = s.findViewById(R.id.new_verification_retry);
        // The countdown text confirms the send went through before the code is read back from the
        // server.
        waitFor(() -> "59秒后重新发送".equals(retry.getText().toString()));
        fill(s, R.id.register_phone_verification, StandInServer.lastSmsCode());
        ((CheckBox) s.findViewById(R.id.protocol_checkbox)).setChecked(true);
        s.findViewById(R.id.phone_register).performClick();
        waitFor(s::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Success also finishes the login screen underneath, and leaves the new user logged in
        // under the chosen nickname.
        assertTrue(login.isFinishing());
        assertTrue(UserInfoManager.isUserLogin());
        assertEquals("小王", UserInfoManager.getLoginUsername());
        // Read from the server: after the sign-up the referrer's jifeng field reads "150".
        assertEquals("150", profile(referrer).getString("jifeng"));
        main.resume();
        View name = main.get().findViewById(R.id.mine_head_user_name);
        waitFor(() -> "小王".equals(((TextView) name).getText().toString()));
    }

    @Test
    public void registerChecks() {
        RegisterActivity s = open(LoginTest.open());
        View register = s.findViewById(R.id.phone_register);
        s.findViewById(R.id.new_verification_retry).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        fill(s, R.id.register_nickname, "小王");
        fill(s, R.id.register_password, "abc123");
        // The confirm password differs on purpose, to hit the mismatch check.
        fill(s, R.id.register_ensure_password, "abc124");
        fill(s, R.id.register_phone_num, "13900139000");
        assertFalse(register.isEnabled());
        fill(s, R.id.register_phone_verification, "1234567");
        // Any text in the code field enables the button, even a made-up seven-digit code.
        assertTrue(register.isEnabled());
        register.performClick();
        assertEquals("请阅读并同意后再进行操作", ShadowToast.getTextOfLatestToast());
        ((CheckBox) s.findViewById(R.id.protocol_checkbox)).setChecked(true);
        register.performClick();
        // The protocol box is checked first, then the password pair.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        fill(s, R.id.register_ensure_password, "abc123");
        register.performClick();
        waitToast("验证码错误或已失效");
        assertFalse(s.isFinishing());
        assertFalse(UserInfoManager.isUserLogin());
        // No code was issued in this test, because the only send attempt had no number.
        assertNull(StandInServer.lastSmsCode());
    }
}
