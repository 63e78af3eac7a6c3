/*
 * Shows a web page in the WebView layout supplied by BaseWebViewActivity, with a title bar that
 * follows the page title and an optional share button. onCreate reads the "url", "showShare",
 * "shareType" and "id" extras first, then builds the views according to showShare, wires the
 * buttons, loads webUrl and applies an optional enter animation. When sharing is on and both
 * shareType and id are present, a ShareInfoPresenter fetches share data, which comes back through
 * showShareInfo into the inherited share fields.
 */
package com.oblefen.zhongtui.user.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.mvpframe.BaseWebViewActivity;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;
import com.oblefen.zhongtui.user.umeng.share.component.data.ShareInfoPresenter;
import com.oblefen.zhongtui.user.umeng.share.component.data.ShareInfoView;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

/**
 * 描述：加载web url
 */
public class XBWebViewActivity extends BaseWebViewActivity implements ShareInfoView {

    /**
     * Intent keys for the enter animation: a boolean flag and an animation resource id. Both must
     * be present for the animation to apply.
     */
    public static final String INTENT_KEY_PENDINGT_ANI = "intent_key_pendingt_ani";
    public static final String INTENT_KEY_PENDINGT_ANI_ID = "intent_key_pendingt_ani_id";
    private String webUrl;//加载的webView url
    private TextView tVtitle;
    private ImageView back, shareImage;
    /**
     * Defaults to true, so callers that omit "showShare" get the share button.
     */
    private boolean showShare = true;
    private ShareInfoPresenter mShareInfoPresenter;

    @Override
    public String getUrl() {
        // Returns the "url" extra read in initData.
        return webUrl;
    }

    @Override
    public void setWebViewTitle(String title) {
        super.setWebViewTitle(title);
        tVtitle.setText(title);
    }

    @Override
    public void webViewScrollChanged(int scrollY, int oldScrollY) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
        setContentView(R.layout.activity_xb_webiew_layout);
        // initData must run before initView, because initView decides from showShare whether to
        // show the share button.
        initData();
        initView();
        intListener();
        loadUrl();
        openByAni();
    }

    private void intListener() {
        // Calls the inherited listener setup before wiring the back and share buttons.
        super.initListener();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        webUrl = bundle.getString("url");
        showShare = bundle.getBoolean("showShare", true);
        String shareType = bundle.getString("shareType");
        String id = bundle.getString("id");
        // Share info is requested only when sharing is on and both shareType and id are non-empty;
        // part is always passed as "".
        if (showShare && !TextUtils.isEmpty(shareType) && !TextUtils.isEmpty(id)) {
            requestShareInfo(shareType, id, "");
        }
    }

    private void initView() {
        back = findViewById(R.id.back);
        tVtitle = findViewById(R.id.title);
        tVtitle.setVisibility(View.VISIBLE);
        findViewById(R.id.head_bottom_line).setVisibility(View.GONE);
        shareImage = findViewById(R.id.moreFunction);
        if (showShare) {
            shareImage.setBackgroundResource(com.oblefen.zhongtui.user.R.drawable.share_icon);
            shareImage.setVisibility(View.VISIBLE);
        } else {
            shareImage.setVisibility(View.GONE);
        }
        ((FrameLayout) findViewById(R.id.webview_layout)).addView(getWebViewLayout());
    }

    private void openByAni() {
        Intent intent = getIntent();
        if (intent.hasExtra(INTENT_KEY_PENDINGT_ANI) && intent.hasExtra(INTENT_KEY_PENDINGT_ANI_ID)) {
            boolean isOverridePendingTransition = intent.getBooleanExtra(INTENT_KEY_PENDINGT_ANI, false);
            int intExtra = intent.getIntExtra(INTENT_KEY_PENDINGT_ANI_ID, 0);
            // Runs only when the flag is true and the id is positive. An id of 0, the default,
            // means no animation; the exit animation is always 0.
            if (isOverridePendingTransition && intExtra > 0) {
                overridePendingTransition(intExtra, 0);
            }
        }
    }


    private void requestShareInfo(String type, String id, String part) {
        mShareInfoPresenter = new ShareInfoPresenter(this);
        mShareInfoPresenter.loadData(CommonApi.getShareInfoUrl(type, id, part), part);
    }

    /**
     * 描述：分享信息
     */
    @Override
    public void showShareInfo(ShareConstructor<NormalShareModel, IShareBaseModel> mShareBaseModel, String imageUrl, String imageLocalUrl) {
        // A null model or an empty local image path leaves the earlier value in place.
        if (mShareBaseModel != null) {
            this.mShareBaseModel = mShareBaseModel;
        }
        if (!TextUtils.isEmpty(imageLocalUrl)) {
            copyUrl = imageLocalUrl;
        }
    }

    public static void startXbWebView(Context context, Intent intent) {
        if (context != null) {
            // Reuses the caller's intent so all its extras pass through, and only the target class
            // is replaced. A null context does nothing.
            intent.setClass(context, XBWebViewActivity.class);
            context.startActivity(intent);
        }
    }

    public static void startXbWebView(Context context, String url) {
        if (context != null) {
            Intent intent = new Intent(context, XBWebViewActivity.class);
            // Only the url is passed, so showShare defaults to true and the share button shows.
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }
}
