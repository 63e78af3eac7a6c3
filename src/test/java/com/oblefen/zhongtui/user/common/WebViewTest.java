/*
 * Checks XBWebViewActivity: the page it loads, its user agent, back through history, the app
 * schemes a page calls, image saving and file inputs. Robolectric's WebView loads nothing, so
 * pageLoaded fetches the page from StandInServer itself and reports title, touch icon, history and
 * finish to the activity's own clients, and call asks the activity's WebViewClient how it treats a
 * url. Page callbacks are checked through the last JavaScript evaluated; toasts, dialogs and
 * started intents show the rest. The tests rely on this order: a page counts as loaded only after
 * pageLoaded, and the checkLogin answer depends on login state and the current history url.
 */
package com.oblefen.zhongtui.user.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.StandInServer;

public class WebViewTest extends StandInTest {

    /**
     * The search page served by StandInServer that open puts in every intent as "url".
     */
    public static final String PAGE = StandInServer.BASE + "/search/search/?keywords=%E5%A4%A7%E7%B1%B3&searchType=p&page=1&sort=2";

    /**
     * Adds PAGE as the url extra to the caller's intent, so other extras such as showShare can be
     * set before launch.
     */
    public static XBWebViewActivity open(Intent intent) {
        return launch(XBWebViewActivity.class, intent.putExtra("url", PAGE));
    }

    static byte[] bytes(String url) throws Exception {
        // Reads the whole response body; the stream is closed even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static String get(String url) throws Exception {
        return new String(bytes(url), "UTF-8");
    }

    /** Reports what a WebView reports once the served page is in: its title and touch icon. */
    public static void pageLoaded(XBWebViewActivity act) throws Exception {
        // Feeds the activity what a real WebView would report after loading PAGE, in order: title,
        // touch icon, a history entry, then page finished.
        WebView web = act.getWebView();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        String html = get(PAGE);
        // The (?s) flag lets .* cross lines; replaceAll keeps only the captured group, and if
        // there is no match the whole page comes back unchanged.
        chrome.onReceivedTitle(web, html.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        chrome.onReceivedTouchIconUrl(web, html.replaceAll("(?s).*\"apple-touch-icon\" href=\"([^\"]+)\".*", "$1"), false);
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
    }

    /**
     * Asks the activity's WebViewClient whether it takes over the url: true means the app handled
     * it, false lets the WebView load it in place.
     */
    static boolean call(XBWebViewActivity act, String url) {
        return shadowOf(act.getWebView()).getWebViewClient().shouldOverrideUrlLoading(act.getWebView(), url);
    }

    @Test
    public void browsePage() throws Exception {
        XBWebViewActivity act = open(new Intent().putExtra("showShare", false)); // as the home banner opens it
        WebView web = act.getWebView();
        ShadowWebView shadow = shadowOf(web);
        // Opening loads the url extra directly.
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The user agent gains " zhongtui/1.1.1 Network/<word> todata/" and 342 Base64 characters
        // ending in "==", the length Base64 gives for 256 bytes (85 full groups of 3 bytes make
        // 340 characters, the last byte 2 more plus padding).
        assertTrue(web.getSettings().getUserAgentString(), web.getSettings().getUserAgentString()
                .matches(".* zhongtui/1\\.1\\.1 Network/\\w+ todata/[A-Za-z0-9+/]{342}=="));
        pageLoaded(act);
        // The title shown on screen comes from onReceivedTitle.
        assertEquals("大米", ((TextView) act.findViewById(R.id.title)).getText().toString());
        // another page loads in place; back returns through the history
        String next = StandInServer.BASE + "/search/search/?keywords=x&searchType=p&page=2&sort=2";
        // Another page on the same host is not taken over; the test then adds it to history
        // itself, as a load would.
        assertFalse(call(act, next));
        shadow.pushEntryToHistory(next);
        // The back key goes back in the WebView history, is consumed and keeps the screen open.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(PAGE, web.getUrl());
        assertFalse(act.isFinishing());
        // the page asks whether the user is logged in
        assertTrue(call(act, "zolxb://checkLogin?json=" + Uri.encode("{\"callback\":\"cb\"}")));
        assertEquals("javascript:XB.exec(\"cb\",{\"status\":\"1\"})", shadow.getLastEvaluatedJavascript());
        // The title bar's back button closes the screen even though history remains.
        act.findViewById(R.id.back).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void schemesThePageCalls() {
        XBWebViewActivity act = open(new Intent());
        ShadowWebView web = shadowOf(act.getWebView());
        // other apps' schemes and the browser hand-over go out as intents
        assertTrue(call(act, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", shadowOf(act).getNextStartedActivity().getDataString());
        // The toBrowser action takes its url after "url:eq:" and opens it with ACTION_VIEW.
        assertTrue(call(act, "tellera://action:eq:toBrowser:and:url:eq:" + StandInServer.BASE + "/search/default/"));
        Intent out = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + StandInServer.BASE + "/search/default/", out.getAction() + " " + out.getDataString());
        // tel: asks before dialling
        assertTrue(call(act, "tel:10086"));
        // The tel: link only dials after "确定" (confirm) is pressed in the dialog, and it opens the
        // dialler with ACTION_DIAL rather than calling.
        clickInDialog("确定");
        idle(50);
        out = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:10086", out.getAction() + " " + out.getDataString());
        // %xx is decoded, "+" stays; the page's callback runs
        assertTrue(call(act, "zolxb://toast?json=%7B%22text%22%3A%22a+b%22%2C%22callback%22%3A%22done%22%7D"));
        assertEquals("a+b", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:XB.exec(\"done\")", web.getLastEvaluatedJavascript());
        // share asked for before the page is in
        assertTrue(call(act, "zolxb://xshare"));
        assertEquals("页面未加载完成，暂不能分享", ShadowToast.getTextOfLatestToast());
        // A plain page on the same host is loaded in place and starts no activity.
        assertFalse(call(act, StandInServer.BASE + "/search/default/"));
        assertNull(shadowOf(act).getNextStartedActivity());
        // logged in (the device has its idcode from /_toinfo/), checkLogin answers with the user
        AppInfoManager.getInstance().initHostUrl();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !TextUtils.isEmpty(AppInfoManager.getInstance().idCode);
            }
        });
        login();
        assertTrue(call(act, "zolxb://checkLogin?json={\"callback\":\"cb\"}"));
        // Logged in, the callback gets status "0" with the user's mcode as ssid and the device
        // idcode as token.
        assertEquals("javascript:XB.exec(\"cb\",{\"status\":\"0\",\"data\":{\"ssid\":\"" + UserInfoManager.getUserMCode()
                + "\",\"token\":\"" + AppInfoManager.getInstance().idCode + "\"}})", web.getLastEvaluatedJavascript());
        // a page of another host is told the user is logged out
        web.pushEntryToHistory("https://other.example/page");
        assertTrue(call(act, "zolxb://checkLogin?json={\"callback\":\"cb\"}"));
        assertEquals("javascript:XB.exec(\"cb\",{\"status\":\"1\"})", web.getLastEvaluatedJavascript());
    }

    @Test
    public void saveImage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XBWebViewActivity act = open(new Intent());
        String image = StandInServer.BASE + "/img/g1005a.png";
        // A long press on an image hit offers saving; "确认" (confirm) downloads it in the
        // background.
        shadowOf(act.getWebView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        assertTrue(shadowOf(act.getWebView()).getOnLongClickListener().onLongClick(act.getWebView()));
        clickInDialog("确认");
        idle(50);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至");
            }
        });
        // The toast prefix "图片已保存至" (image saved to) is six characters, so the rest of the text is
        // the saved file's path, whose bytes must equal the served image.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring(6));
        assertArrayEquals(bytes(image), Files.readAllBytes(saved.toPath()));
    }

    /**
     * File-input parameters that differ only in the accept type; the rest are fixed to a single
     * open with no capture, title, hint or intent.
     */
    static WebChromeClient.FileChooserParams accept(final String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        };
    }

    @Test
    public void pickForFileInput() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XBWebViewActivity act = open(new Intent());
        WebView web = act.getWebView();
        // A one-slot holder, since the anonymous callback can only write through a final
        // reference; it keeps the last Uri array handed back to the page.
        final Uri[][] given = new Uri[1][];
        ValueCallback<Uri[]> input = new ValueCallback<Uri[]>() {
            public void onReceiveValue(Uri[] value) {
                given[0] = value;
            }
        };
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // An image input is accepted and opens a chooser; its result Uri is passed straight to the
        // page's callback.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, accept("image/*")));
        Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, given[0][0]);
        idle(1000); // a second pick within 1 s is dropped as a double tap
        Uri video = Uri.parse("content://media/external/video/media/8");
        // A video input records with ACTION_VIDEO_CAPTURE instead of a chooser, and the
        // recording's Uri goes to the same callback.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, input, accept("video/*"));
        Intent record = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        shadowOf(act).receiveResult(record, Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video, given[0][0]);
    }
}
