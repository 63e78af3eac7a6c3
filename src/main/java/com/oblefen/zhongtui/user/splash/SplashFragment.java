/*
 * Fragment version of the splash web view: it uses the same layout as SplashActivity, binds the
 * web container, web view and placeholder image, and applies the same WebView settings. A page
 * given to loadWebViewContent replaces the placeholder once it starts loading, and every link
 * inside the page is blocked, so the page stays put. initView must run before loadWebViewContent,
 * because webView is assigned only there.
 */
package com.oblefen.zhongtui.user.splash;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.AdItem;
import com.oblefen.zhongtui.user.base.mvpframe.BaseFragment;
import com.oblefen.zhongtui.user.utils.WebViewUtil;
import com.oblefen.zhongtui.user.widget.NestedScrollWebView;

public class SplashFragment extends BaseFragment implements View.OnClickListener{

    private NestedScrollWebView webView;
    private FrameLayout frameLayout;
    private ImageView defaultSplash;
    /**
     * Starts as an empty AdItem from the constructor and is replaced by setAdItem, but
     * loadWebViewContent reads its argument rather than this field.
     */
    private AdItem adItem;

    public SplashFragment() {
        adItem = new AdItem();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are looked up later in initView through
        // getContentView.
        setContentView(R.layout.activity_main_splash_fragment_layout);

    }

    public void setAdItem(AdItem item) {
        adItem = item;
    }

    public void loadWebViewContent(AdItem adItem) {
        // A null item or an empty media web URL loads nothing.
        if (null != adItem) {
            String url = adItem.getMediaWebUrl();
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        View view = getContentView();
        // Without a content view, the view fields stay null and the web view is not configured.
        if (null == view){
            return;
        }
        frameLayout = (FrameLayout) view.findViewById(R.id.webview_layout);
        webView = (NestedScrollWebView) view.findViewById(R.id.webView);
        defaultSplash = (ImageView) view.findViewById(R.id.default_splash_bg);
        initWebView();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Taps anywhere on the web container are reported to onClick.
        frameLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

        }
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The debuggable flag is read from the application context, as in SplashActivity, and
            // the setting applies to the whole process.
            NestedScrollWebView.setWebContentsDebuggingEnabled((MAppliction.getInstance().getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(100);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        WebViewUtil.dealJavascriptLeak(webView);

        webView.getSettings().setDatabaseEnabled(true);
        String dir = MAppliction.getInstance().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        // H5地理定位和缓存设置
        webView.getSettings().setGeolocationEnabled(true);
        // Geolocation data goes into the app's private database directory.
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The placeholder is hidden as soon as a page starts loading.
                defaultSplash.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true blocks every link; unlike SplashActivity, no action URL is
                // handled.
                return true; //返回true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Certificate errors cancel the load.
                sslErrorHandler.cancel();
            }
        });
    }
}
