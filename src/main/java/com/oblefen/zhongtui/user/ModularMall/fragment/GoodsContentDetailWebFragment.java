/*
 * Shows a web page for a goods content id inside its own layout, using the base class's WebView.
 * onCreate inflates the view once. initView resolves the address through
 * MallAccessor.getGoodsContentUrl, starts loading and posts a GoodsContentWebViewEventBus carrying
 * the WebView, and onCreateView returns that prebuilt view. Each intercepted link posts another
 * event, and only links that start with http after URL-decoding are passed on to the base class.
 */
package com.oblefen.zhongtui.user.ModularMall.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.oblefen.zhongtui.user.ModularMall.api.MallAccessor;
import com.oblefen.zhongtui.user.ModularMall.model.eventbus.GoodsContentWebViewEventBus;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseWebViewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class GoodsContentDetailWebFragment extends BaseWebViewFragment implements View.OnClickListener {
    private View mView;
    private String id = "";
    /**
     * Stays empty when no arguments were given; getUrl reports this value to the base class.
     */
    private String webUrl = "";

    public GoodsContentDetailWebFragment() {
        // Required empty public constructor
    }

    public static GoodsContentDetailWebFragment newInstance(String id) {
        GoodsContentDetailWebFragment goodsContentDetailWebFragment = new GoodsContentDetailWebFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        goodsContentDetailWebFragment.setArguments(args);
        return goodsContentDetailWebFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because the view is built before any container exists;
        // onCreateView later hands out this same instance.
        mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_goods_content_detail_webiew_layout, null, false);
        initView(mView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initView(View topView) {
        if (getArguments() != null) {
            id = getArguments().getString("id");
            webUrl = MallAccessor.getGoodsContentUrl(id);
        }
        FrameLayout webViewLayout = (FrameLayout) topView.findViewById(R.id.webview_layout);
        webViewLayout.addView(getWebViewLayout());
        loadUrl();
        // Posted after loading starts, with an empty string where later events carry the
        // intercepted link.
        EventBus.getDefault().post(new GoodsContentWebViewEventBus(getWebView(), ""));
    }

    @Override
    public String getUrl() {
        return webUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, Intent intent) {
        String decodedUrl = url;
        try {
            // UTF-8 is always supported by Java, so the first catch is not reached in practice. The
            // decoded copy would then stay as received.
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        } catch (IllegalArgumentException e) {
        }
        // Posted for every intercepted link, before the scheme check, with the undecoded URL.
        EventBus.getDefault().post(new GoodsContentWebViewEventBus(view, url));
        if (!decodedUrl.startsWith("http")) {
            // Returning true consumes the link so the WebView does not navigate; e.g. "tel:123"
            // stops here.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void webViewScrollChanged(int l, int t) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
