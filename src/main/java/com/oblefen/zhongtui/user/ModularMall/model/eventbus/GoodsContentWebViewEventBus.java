package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

import android.webkit.WebView;

/**
 * The goods detail web page and the url it loads.
 */
public class GoodsContentWebViewEventBus {

    private WebView webView;
    private String url;

    public GoodsContentWebViewEventBus(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }
}
