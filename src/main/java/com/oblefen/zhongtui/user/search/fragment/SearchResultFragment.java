/*
 * Shows search results inside the web view supplied by BaseWebViewFragment. The view is inflated
 * in onCreate and reused by onCreateView. The result URL is built once, from the keywords and
 * searchType arguments plus fixed page and sort values. getUrl returns that URL, and
 * shouldOverrideUrlLoading filters later navigations.
 */
package com.oblefen.zhongtui.user.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseWebViewFragment;
import com.oblefen.zhongtui.user.search.api.SearchAccessor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SearchResultFragment extends BaseWebViewFragment implements View.OnClickListener {

    private String keywords;

    /**
     * page and sort are passed into getSearchDetailUrl; here they are always "1" and "2".
     */
    private String page = "1";
    private String pagesize = "10";
    private String sort = "2";
    private View mView;
    /**
     * Stays "" when the fragment was created without arguments.
     */
    private String webUrl = "";
    private String searchType;

    public static SearchResultFragment newInstance(String keywords, String searchType) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keywords", keywords);
        bundle.putString("searchType",searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getActivity().getLayoutInflater().inflate(R.layout.fragment_xb_webiew_layout, null, false);
        initView(mView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        return mView;
    }

    private void initView(View view) {
        if (getArguments() != null) {
            keywords = getArguments().getString("keywords");
            searchType = getArguments().getString("searchType");
            webUrl = SearchAccessor.getSearchDetailUrl(keywords, searchType, page, sort);
        }
        FrameLayout webViewLayout = (FrameLayout) view.findViewById(R.id
                .webview_layout);
        // The base class's web view layout is placed in the frame before loading starts.
        webViewLayout.addView(getWebViewLayout());
        loadUrl();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public String getUrl() {
        return webUrl;
    }

    // Only http(s) links are loaded; any other scheme is swallowed
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url, Intent intent) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        // The prefix "http" also matches "https". Returning true stops the web view from loading
        // the link.
        if (!url.startsWith("http")) {
            return true;
        }
        // The decoded URL, not the raw one, is what reaches the base class.
        return super.shouldOverrideUrlLoading(view, url, intent);
    }

    @Override
    public void webViewScrollChanged(int l, int t) {
    }
}
