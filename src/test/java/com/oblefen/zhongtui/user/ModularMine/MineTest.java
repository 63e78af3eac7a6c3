/*
 * Drives the Mine tab of MainActivity, signed in or out. It checks the summary figures, the rows
 * that need login, saving the QR code, the points and red-envelope lists, and the rows that open
 * web pages. mineTab launches a new main screen, switches it to the Mine tab and keeps it in the
 * static main field. These tests and MineOrdersTest read that field to catch the activities a tap
 * starts. Server state such as goods visits and friend registrations is set up through
 * MineOrdersTest.post before the tab opens.
 */
package com.oblefen.zhongtui.user.ModularMine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyJiFenActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.MineMyRedEnvelopeActivity;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.manager.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StandInServer;

public class MineTest extends StandInTest {

    /**
     * Replaced by each mineTab call and shared with MineOrdersTest, so it holds a usable screen
     * only after mineTab has run.
     */
    public static MainActivity main;

    /** The app's main screen switched to the Mine tab; the tab's view. */
    public static View mineTab() {
        // The fifth child of the bottom bar switches to the Mine tab, and the tab's fragment is
        // then found by its type.
        main = launch(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(4).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineMainFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    public static void waitText(final View root, final String text) {
        // The screens fill in from server answers after launch, so the check waits until the text
        // appears anywhere under root.
        waitFor(() -> texts(root).contains(text));
    }

    @Test
    public void profileSummary() throws Exception {
        login();
        // Fetching one goods' info records a visit, which shows as 1 under 足迹.
        MineOrdersTest.post("/shop_goodinfo/", "goodcode", "g1001");
        View mine = mineTab();
        waitText(mine, "用户1001 | 0 | 收藏 | 1 | 足迹");
        // A new user starts with 100 points and one red envelope.
        assertTrue(texts(mine).contains("100 | 积分 | 1 | 红包"));
        assertEquals(StandInServer.BASE + "/img/face_M1001.png", UserInfoManager.getUserHeader());
    }

    @Test
    public void refusedProfileReinitialisesHost() {
        // With a saved mcode of M0 the tab signs the user out and shows the login prompt with zero
        // counts.
        UserInfoManager.saveUserMCode("M0");
        UserInfoManager.saveLoginUsername("旧用户");
        View mine = mineTab();
        waitFor(() -> !UserInfoManager.isUserLogin());
        waitText(mine, "点击登录/注册 | 0 | 收藏 | 0 | 足迹");
    }

    @Test
    public void loggedOutRowsAskForLogin() {
        View mine = mineTab();
        // Each of the four rows, tapped while signed out, starts the phone login screen.
        // getNextStartedActivity consumes the intent, so each pass checks only its own tap.
        for (int row : new int[]{R.id.mine_head_user_info, R.id.mine_my_all_order_layout, R.id.mine_my_score_layout, R.id.mine_my_commission_layout}) {
            mine.findViewById(row).performClick();
            assertEquals(PhoneLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void saveQrCode() {
        login();
        View mine = mineTab();
        waitText(mine, "用户1001");
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_head_user_mcodeerimg).getVisibility());
        mine.findViewById(R.id.mine_head_user_mcodeerimg).performClick();
        // The toast reports the saved path. substring(6) drops the six-character 图片已保存至 prefix to
        // leave the file path.
        clickInDialog("下载");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        File saved = new File(ShadowToast.getTextOfLatestToast().toString().substring(6));
        // A file over 100 bytes shows that an image was actually written.
        assertTrue(saved.length() > 100);
    }

    @Test
    public void promotionCentre() {
        login();
        View mine = mineTab();
        waitText(mine, "用户1001");
        mine.findViewById(R.id.promotion_unjoin_layout).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(XBWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The promotion link is the server base plus /tui/ and the user's mcode.
        assertEquals(StandInServer.BASE + "/tui/M1001", web.getStringExtra("url"));
    }

    @Test
    public void pointsHistory() {
        login();
        View mine = mineTab();
        mine.findViewById(R.id.mine_my_score_layout).performClick();
        View root = next(main, MineMyJiFenActivity.class).getWindow().getDecorView();
        waitText(root, "新用户注册 | ");
        // The single registration entry is followed by the end-of-list footer.
        assertTrue(texts(root).contains(" | + 100 | 没有更多了"));
    }

    @Test
    public void pointsArePaged() throws Exception {
        login();
        for (int i = 0; i < 7; i++) {
            // Each friend gets an SMS code and registers with this user's mcode as t_mcode, so
            // seven referrals are recorded.
            MineOrdersTest.post("/tool_sms/", "idcode", "F" + i, "phone", "x");
            MineOrdersTest.post("/u_reg/", "idcode", "F" + i, "name", "好友" + i, "smscode", StandInServer.lastSmsCode("F" + i),
                    "t_mcode", UserInfoManager.getUserMCode());
        }
        View mine = mineTab();
        // 100 points from registration plus 50 for each of the seven friends gives 450.
        waitText(mine, "450 | 积分");
        assertTrue(texts(mine).contains("已推荐7人 | 管理中心(7)"));
        mine.findViewById(R.id.mine_my_score_layout).performClick();
        View root = next(main, MineMyJiFenActivity.class).getWindow().getDecorView();
        final RecyclerView list = root.findViewById(R.id.mNewsRecycleView);
        // Eight entries in all: the first page shows six plus the two extra adapter rows, and the
        // second load brings the other two.
        waitFor(() -> list.getAdapter().getItemCount() == 6 + 2);
        list.scrollToPosition(7);
        idle(100);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> list.getAdapter().getItemCount() == 8 + 2);
        // The oldest entry, the user's own registration, comes last, after which the footer ends
        // the list.
        list.scrollToPosition(9);
        waitText(root, "新用户注册 | ");
        assertTrue(texts(root).endsWith("没有更多了 | "));
    }

    @Test
    public void redEnvelopes() {
        login();
        View mine = mineTab();
        mine.findViewById(R.id.mine_my_red_envelope_layout).performClick();
        View root = next(main, MineMyRedEnvelopeActivity.class).getWindow().getDecorView();
        waitText(root, "10.00 | 新人红包 | 有效期：");
    }

    @Test
    public void webPages() {
        login();
        View mine = mineTab();
        int[] rows = {R.id.mine_my_commission_layout, R.id.mine_my_customer_layout, R.id.mine_my_withdraw_layout};
        // The commission and withdraw rows open the same markseting page. showShare is read with a
        // default of true, so false means each intent set it.
        String[] pages = {"markseting", "chat", "markseting"};
        for (int i = 0; i < 3; i++) {
            mine.findViewById(rows[i]).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(XBWebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://www.app.example/weixin/" + pages[i], web.getStringExtra("url"));
            assertFalse(web.getBooleanExtra("showShare", true));
        }
    }
}
