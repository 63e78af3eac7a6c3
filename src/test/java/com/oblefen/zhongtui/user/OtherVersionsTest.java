/*
 * Opens activities by intent, one per test, and drives each one against the StandInServer that
 * StandInTest starts. The tests cover the scan screen's handling of a barcode versus a link, the
 * product list with its side filter, the health record form saved and then reloaded, phone binding
 * with its SMS countdown, and the third-party sign-in screens. text() reads a TextView by id.
 * any() finds a view by exact text even when it is hidden, which the closed filter drawer needs
 * because findText skips invisible views. Most checks use waitFor, so the main looper can take the
 * answers as they arrive.
 */
package com.oblefen.zhongtui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.oblefen.zhongtui.user.ModularHome.activity.EasyCaptureActivity;
import com.oblefen.zhongtui.user.ModularMine.activity.HealthRecordsActivity;
import com.oblefen.zhongtui.user.ModularProduct.activity.WatchProductListActivity;
import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.login.BindPhoneActivity;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.openlogin.LoginContent;
import com.oblefen.zhongtui.user.umeng.openlogin.plateform.QQConnectLogin;
import com.oblefen.zhongtui.user.umeng.openlogin.plateform.SinaConnectLogin;
import com.oblefen.zhongtui.user.umeng.openlogin.plateform.WeiXinConnectLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

/** The screens of other app versions that nothing in this version starts, each opened by an intent. */
public class OtherVersionsTest extends StandInTest {

    /**
     * The cast requires the id to be a TextView on this screen; a missing id gives a null and a
     * NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The view under root with this text, visible or not (the filter drawer stays closed). */
    private static View any(View root, String text) {
        // Depth-first with the parent checked before its children, so the first match in tree
        // order is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The ViewGroup test is part of the loop condition, so a leaf view leaves the loop without
        // an iteration and returns null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = any(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void easyCaptureOpensScannedLinks() {
        EasyCaptureActivity a = launch(EasyCaptureActivity.class);
        assertEquals("扫一扫", text(a, R.id.title));
        // Launching first asks for permissions, which Robolectric records as a started intent
        // carrying the system request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        String url = StandInServer.BASE + "/search/search/?keywords=a";
        // An EAN-13 product code starts nothing; only the QR result that holds a link opens
        // XBWebViewActivity with that link as the "url" extra.
        a.onScanResultCallback(new Result("6901234567892", null, null, BarcodeFormat.EAN_13));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onScanResultCallback(new Result(url, null, null, BarcodeFormat.QR_CODE));
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(XBWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("url"));
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void watchProductListShowsGoodsMenusAndSideFilter() {
        BrandItem brand = new BrandItem();
        brand.setName("鲜果");
        brand.setUrl("c1");
        // A single brand with url "c1"; come_from 0 and an empty paramVal complete the extras the
        // screen reads.
        Intent intent = new Intent().putParcelableArrayListExtra("brandItemList", new ArrayList<>(Arrays.asList(brand)))
                .putExtra("come_from", 0).putExtra("paramVal", "");
        final WatchProductListActivity a = launch(WatchProductListActivity.class, intent);
        final View list = a.findViewById(R.id.frame_layout), side = a.findViewById(R.id.filter_frame_layout);
        // The wait covers three answers at once: the goods list, the title and the drawer's filter
        // entries.
        waitFor(() -> texts(list).contains("烟台红富士苹果") && "水果生鲜".equals(text(a, R.id.title))
                && any(side, "粮油直营店") != null);
        assertEquals("12", text(a, R.id.watchNum));
        assertEquals("分类", text(a, R.id.filter_first_text));
        assertEquals("店铺", text(a, R.id.filter_second_text));
        ((View) any(side, "粮油直营店").getParent()).performClick();
        side.findViewById(R.id.watch_filter_num).performClick();
        // Filtering drops the count from 12 to 3 and swaps the listed goods.
        waitFor(() -> "3".equals(text(a, R.id.watchNum)));
        assertTrue(texts(list).contains("东北五常大米"));
        assertFalse(texts(list).contains("烟台红富士苹果"));
    }

    @Test
    public void healthRecordsSavesPickedValues() {
        final HealthRecordsActivity a = launch(HealthRecordsActivity.class);
        idle(500); // the (empty) record arrives before anything is picked
        a.findViewById(R.id.heath_records_sex_layout).performClick();
        // Each picker opens a dialog; tapping its confirm button keeps the value it shows first,
        // which the reload below expects.
        clickText(a.getWindow().getDecorView(), "确定");
        a.findViewById(R.id.heath_records_aim_layout).performClick();
        clickText(a.getWindow().getDecorView(), "确定");
        a.findViewById(R.id.save).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A new instance reads the saved record back; the place field, never picked, keeps its
        // placeholder text.
        final HealthRecordsActivity again = launch(HealthRecordsActivity.class);
        waitFor(() -> "男".equals(text(again, R.id.heath_records_sex)) && "减脂".equals(text(again, R.id.heath_records_aim)));
        assertEquals("设置", text(again, R.id.heath_records_place));
    }

    @Test
    public void bindPhoneChecksTheSmsCode() {
        final BindPhoneActivity a = launch(BindPhoneActivity.class);
        ((EditText) a.findViewById(R.id.bind_phone_num)).setText("13800138000");
        a.findViewById(R.id.bind_verification_retry).performClick();
        clickInDialog("确定");
        // The countdown has started once the button shows 59 seconds left.
        waitFor(() -> text(a, R.id.bind_verification_retry).equals("59秒后重新发送"));
        // once the count has run out, another code can be asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After 61 s of clock the countdown has ended and the button shows its retry text again.
        assertEquals("重新发送", text(a, R.id.bind_verification_retry));
        a.findViewById(R.id.bind_verification_retry).performClick();
        // A second request again asks for confirmation in a new dialog before sending.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        clickInDialog("确定");
        waitFor(() -> text(a, R.id.bind_verification_retry).equals("59秒后重新发送"));
        EditText code = a.findViewById(R.id.bind_verification_num);
        // A leading "x" keeps the code from matching the issued one, so the screen shows the error
        // toast and stays open.
        code.setText("x" + StandInServer.lastSmsCode());
        a.findViewById(R.id.bind_verification_ok).performClick();
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The exact last code issued by the server binds the phone and finishes the screen.
        code.setText(StandInServer.lastSmsCode());
        a.findViewById(R.id.bind_verification_ok).performClick();
        waitFor(a::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInScreensReportFailure() {
        // Each of the three sign-in screens finishes by itself with LoginContent.RESULT_CODE, and
        // none of them leaves a user logged in.
        for (Class<? extends Activity> type : Arrays.asList(QQConnectLogin.class, SinaConnectLogin.class, WeiXinConnectLogin.class)) {
            final Activity a = launch(type);
            waitFor(a::isFinishing);
            assertEquals(LoginContent.RESULT_CODE, shadowOf(a).getResultCode());
        }
        assertFalse(UserInfoManager.isUserLogin());
    }
}
