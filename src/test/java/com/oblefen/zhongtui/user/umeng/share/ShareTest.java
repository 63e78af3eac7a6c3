/*
 * Tests the share screens. panel opens a web page's share panel and builds the activity it starts.
 * The web-page tests follow a share through to a toast, the clipboard and the server's share
 * count. The remaining tests call DecodUtil and the Menu and Share builders directly with the
 * fixed NormalShareModel from model(). Toast checks poll the latest toast text, and post reads
 * server-side state over HTTP.
 */
package com.oblefen.zhongtui.user.umeng.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.StandInTest;
import com.oblefen.zhongtui.user.common.WebViewTest;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.MenuType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareState;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.AdvancedShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.FastShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.MenuActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.NormalShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.act.ScreenShotShareActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.decoder.DecodUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.MenuItem;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.IMenuObserver;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.IShareObderver;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.Menu;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.Share;
import com.umeng.socialize.media.UMWeb;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

import server.StandInServer;

public class ShareTest extends StandInTest {

    static void toast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Asserts the page started the expected share screen, then builds that class with the same
     * intent and runs its lifecycle up to visible.
     */
    static Activity panel(XBWebViewActivity page, Class<? extends Activity> type) {
        page.findViewById(R.id.moreFunction).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void shareWebPage() throws Exception {
        XBWebViewActivity page = WebViewTest.open(new Intent());
        // The panel is opened only after the page has loaded.
        WebViewTest.pageLoaded(page);
        Activity share = panel(page, NormalShareActivity.class);
        View panel = share.getWindow().getDecorView();
        // The page title "大米" heads the panel, followed by the share targets in this order.
        assertTrue(texts(panel), texts(panel).contains("大米 | 微信 | 朋友圈 | QQ | QQ空间 | 微博 | 复制链接 | 更多"));
        clickText(panel, "微博");
        // Sharing to 微博 toasts "分享失败" here. 500 ms later the share screen has finished.
        toast("分享失败");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(share.isFinishing());
    }

    static String post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + path).openConnection();
        c.setDoOutput(true);
        // The body goes out as UTF-8. The \A delimiter reads the whole reply as one string, and an
        // error status makes getInputStream throw.
        c.getOutputStream().write(body.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void shareInfoAndCallback() throws Exception {
        // shareType "1" with a goods id makes the page load that item's share info.
        // mShareBaseModel stays null until it arrives, so the panel must wait for it.
        final XBWebViewActivity page = WebViewTest.open(new Intent().putExtra("shareType", "1").putExtra("id", "g1001"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.mShareBaseModel != null;
            }
        });
        // With share info loaded, the panel is AdvancedShareActivity and shows the goods name.
        View panel = panel(page, AdvancedShareActivity.class).getWindow().getDecorView();
        assertTrue(texts(panel), texts(panel).contains("烟台红富士苹果"));
        clickText(panel, "复制链接");
        toast("已复制到剪切板");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the share URL from the loaded model.
        assertEquals(page.mShareBaseModel.getNormalShareModel().getShareUrl(), clip.getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The share reaches the server asynchronously, so the goods record is polled until
                // its sharenum reads "1".
                return post("/shop_goodinfo/", "goodcode=g1001").contains("\"sharenum\":\"1\"");
            }
        });
    }

    static NormalShareModel model() {
        NormalShareModel model = new NormalShareModel();
        model.setShareTitle("T");
        model.setWQShareTitle("W");
        model.setShareDescribe("D");
        model.setShareImgUrl(StandInServer.BASE + "/img/g1001a.png");
        // A fixed URL, so the decoded share text can be compared literally below.
        model.setShareUrl("http://127.0.0.1:18080/v1/p");
        return model;
    }

    @Test
    public void decodeNormalShare() {
        NormalShareModel model = model();
        UMWeb qq = DecodUtil.decodeNormalShare(model, ShareType.QQ);
        // QQ takes the normal title, the description and the URL as they are.
        assertEquals("T|D|http://127.0.0.1:18080/v1/p", qq.getTitle() + "|" + qq.getDescription() + "|" + qq.toUrl());
        // QQ zone and the WeChat moments target use the separate WQ title.
        assertEquals("W", DecodUtil.decodeNormalShare(model, ShareType.QQ_ZONE).getTitle());
        assertEquals("W", DecodUtil.decodeNormalShare(model, ShareType.WEICHAT_CYCLE).getTitle());
        // Weibo gets a single description joining title, description and URL with spaces.
        assertEquals("T D http://127.0.0.1:18080/v1/p", DecodUtil.decodeNormalShare(model, ShareType.SINA_WEIBO).getDescription());
        // Copying a link builds no web media, and a null model also gives null.
        assertNull(DecodUtil.decodeNormalShare(model, ShareType.COPY_URL));
        assertNull(DecodUtil.decodeNormalShare(null, ShareType.QQ));
    }

    @Test
    public void menuFastAndScreenshotScreens() throws Exception {
        // A bare Activity hosts the builders, so only the share screens under test are started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final Object[] got = new Object[1];
        // the share menu, as Menu.whith(..).show() starts it; a tapped entry goes to the observer
        Menu.whith(host).share(model(), null).menu(new ArrayList<>(Arrays.asList(new MenuItem(7, "刷新", 0))))
                .observer(new IMenuObserver<MenuType>() {
                    public void menu(MenuType type) {
                        got[0] = type.getId();
                    }
                }).show();
        // show() starts MenuActivity. The model adds the share targets, and the extra MenuItem
        // adds "刷新" with id 7.
        Activity menu = next(host, MenuActivity.class);
        View root = menu.getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("微信 | 朋友圈 | QQ"));
        clickText(root, "刷新");
        // Tapping the extra entry passes its MenuType, id 7, to the observer. 500 ms later the
        // menu has finished.
        assertEquals(7, got[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(menu.isFinishing());
        // fast share straight to one target
        ShareConstructor<NormalShareModel, IShareBaseModel> share = new ShareConstructor<>();
        share.setNormalShareModel(model());
        Share.whith(host).share(share).fastSharePlateForm(ShareType.COPY_URL).observer(new IShareObderver<ShareType, ShareState>() {
            public void start(ShareType type) {
            }

            public void share(ShareState state) {
                got[0] = state + " " + state.getSharePlateform();
            }
        }).showFastSharePage();
        Activity fast = next(host, FastShareActivity.class);
        // By the time FastShareActivity is picked up, the observer already has SUCCESS for
        // COPY_URL, and the share URL is on the clipboard.
        assertEquals("SUCCESS COPY_URL", got[0]);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:18080/v1/p", clip.getText().toString());
        assertTrue(fast.isFinishing());
        // a screenshot shared as a picture
        File shot = File.createTempFile("shot", ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ScreenShotShareActivity screen = launch(ScreenShotShareActivity.class, new Intent().putExtra(ScreenShotShareActivity.IMAGE_PATH, shot.getPath()));
        // The image loads asynchronously, so sharing waits until the ImageView has a drawable.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) screen.findViewById(R.id.share_image)).getDrawable() != null;
            }
        });
        clickText(screen.getWindow().getDecorView(), "微博");
        toast("分享失败");
        // A failed Weibo share still finishes the screenshot screen.
        assertTrue(screen.isFinishing());
    }
}
