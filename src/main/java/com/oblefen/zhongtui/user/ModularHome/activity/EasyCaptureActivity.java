/*
 * A QR scanning screen built on the zxing-based CaptureActivity. It sizes a spacer view to the top
 * inset under a translucent status bar, shows a back button and title, and turns on beep and
 * vibration for the scanner. Scan results whose text begins with "http" open in the in-app web
 * view with sharing turned off.
 */
package com.oblefen.zhongtui.user.ModularHome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.NotchScreenUtil;
import com.oblefen.zhongtui.user.utils.ScreenUtil;
import com.google.zxing.Result;
import com.king.zxing.CaptureActivity;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

/**
 * Acts as its own click listener, and only the back button is registered in the code shown.
 */
public class EasyCaptureActivity extends CaptureActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private View statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar becomes translucent, so the layout draws beneath it; statusView is sized
        // below to push content clear of it.
        Eyes.translucentStatusBar(this, true);
        SpecialBarFontUtils.setStatusBarDarkIcon(this, false);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("扫一扫");
        title.setVisibility(View.VISIBLE);
        statusView = findViewById(R.id.statusView);

        // Use the notch inset; fall back to the status bar height, then to 40dp
        int height = NotchScreenUtil.safeInsetTop(this);
        ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
        // Example: with no notch inset (0) and a status bar height of 63 px, the spacer becomes 63
        // px.
        if (height <= 0) {
            if (ScreenUtil.getStateBarHeight() > 0) {
                height = ScreenUtil.getStateBarHeight();
            } else {
                height = DensityUtil.dp2px(40);
            }
        }
        layoutParams.height = height;
        statusView.setLayoutParams(layoutParams);
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();
        // 初始化CameraScan
        getCameraScan()
                .setPlayBeep(true)                  // 是否播放扫描成功的提示音
                .setVibrate(true);                  // 是否震动
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_easy_capture_layout;
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        if (result != null) {
            String url = result.getText();
            // This is a plain prefix check, so "https" links also pass; other text opens nothing
            // here.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(this, intent);
            }
        }
        // The base callback's return value is used in every case, whether or not a page was
        // opened.
        return super.onScanResultCallback(result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            EasyCaptureActivity.this.finish();
        }
    }

    public static void startEasyCaptureActivity(Context mContext){
        // A null context is ignored silently instead of throwing.
        if (mContext != null) {
            mContext.startActivity(new Intent(mContext,EasyCaptureActivity.class));
        }
    }
}
