/*
 * Runs the launch screen: it clears the app badge and the stored notification count, sets up a web
 * view, a video surface and a skip button, and then either asks for privacy consent or schedules
 * the move to MainActivity if consent was stored earlier. Every way out starts MainActivity and
 * finishes this activity: the timer, skip, video end, a tapped action link, a tap on the video, or
 * a player setup failure. Every way except the timed jump itself also clears mHandler's queue, so
 * a jump still waiting cannot launch MainActivity a second time. Splash content from the presenter
 * arrives through showSplashContent, which chooses the delay.
 */
package com.oblefen.zhongtui.user.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.MainActivity;
import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.InitializeService;
import com.oblefen.zhongtui.user.umeng.push.BadgeUtil;
import com.oblefen.zhongtui.user.utils.WebViewUtil;
import com.oblefen.zhongtui.user.widget.NestedScrollWebView;
import com.oblefen.zhongtui.user.widget.dialog.BaseDialog;
import com.oblefen.zhongtui.user.widget.dialog.MessageDialog;
import com.bumptech.glide.Glide;
import com.umeng.commonsdk.UMConfigure;

import flyn.Eyes;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class SplashActivity extends BaseActivity implements SplashContentView {

    /**
     * Bound to the looper of the thread that builds the activity, which is the UI thread. It holds
     * every delayed jump posted by jumpMainActivity, and removeCallbacksAndMessages(null) cancels
     * all of them at once.
     */
    private Handler mHandler = new Handler();

    private NestedScrollWebView webView;
    private FrameLayout frameLayout;
    private SurfaceView mAdVideo;
    private ImageView defaultSplash;
    private ImageView splashImageView;
    private TextView skipSplash;

    private SplashContentPresenter mSplashContentPresenter;
    private MediaPlayer mediaPlayer;

    /**
     * Target passed to MainActivity when the video surface is tapped; while it stays empty, taps
     * on the video are ignored.
     */
    private String clickUrl = "";

    /**
     * Set when the user confirms the consent dialog but never saved; only the Settings preference
     * written in privacyAgreementTips survives a restart.
     */
    private boolean agreePrivacyAgreement = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_splash_fragment_layout);
        prepare();
        initView();

        // Either shows the consent dialog or, when consent was stored earlier, schedules the jump
        // to MainActivity after 1000 ms.
        privacyAgreementTips();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onError() {

    }

    /**
     * Creates the presenter with this activity as its view and starts the request. The result
     * returns on the main thread through showSplashContent or onError, and the action type 1 is
     * ignored by SplashContentPresenter.loadData.
     */
    private void loadData() {
        mSplashContentPresenter = new SplashContentPresenter(this);
        mSplashContentPresenter.loadData(1, CommonApi.getSplashUrl());
        Log.i("SplashLog", "loadData--->url:" + CommonApi.getSplashUrl());
    }

    /**
     * Makes the status bar translucent and resets both the launcher badge and the saved
     * notification count to 0.
     */
    private void prepare() {
        Eyes.translucentStatusBar(this, true);
        BadgeUtil.removeBadgeCount(this);
        AppInfoManager.getInstance().saveNotificationNum(0);
    }

    private void initView() {
        frameLayout = (FrameLayout) findViewById(R.id.webview_layout);
        webView = (NestedScrollWebView) findViewById(R.id.webView);
        mAdVideo = (SurfaceView) findViewById(R.id.ad_video);
        skipSplash = (TextView) findViewById(R.id.skip_splash);
        // Skip starts MainActivity at once with argument 0 and drops any queued timed jump, so the
        // timer cannot launch MainActivity again afterwards.
        skipSplash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.startMainActivity(SplashActivity.this, 0);
                mHandler.removeCallbacksAndMessages(null);
                finish();
            }
        });
        defaultSplash = (ImageView) findViewById(R.id.default_splash_bg);
        splashImageView = (ImageView) findViewById(R.id.splashImageView);
        initWebView();
    }

    private void initWebView() {
        // Remote debugging of web contents is on only when the app is built debuggable; this
        // static call applies to every WebView in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            NestedScrollWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setUseWideViewPort(true);
        // An initial scale of 100 means the page starts at 100 percent zoom.
        webView.setInitialScale(100);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        WebViewUtil.dealJavascriptLeak(webView);

        webView.getSettings().setDatabaseEnabled(true);
        // Private app directory named database, created by getDir if absent; it is used as the
        // geolocation database path below.
        String dir = MAppliction.getInstance().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

        // H5地理定位和缓存设置
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and later, http resources inside an https page are blocked.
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
                // The first page load hides the placeholder image and reveals the skip button.
                defaultSplash.setVisibility(View.GONE);
                skipSplash.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("SplashLog", "shouldOverrideUrlLoading:" + url);
                try {
                    // Decoding lets an encoded action URL match the prefix check; if decoding
                    // fails, the raw URL is kept.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                }
                if (url.startsWith("tellera://action:eq:toBrowser")) {
                    // Whatever follows the fixed prefix is the target handed to MainActivity; for
                    // the prefix followed by "abc", the target is "abc".
                    String newUrl = url.replace("tellera://action:eq:toBrowser:and:url:eq:", "");
                    MainActivity.startMainActivity(SplashActivity.this, newUrl);
                    mHandler.removeCallbacksAndMessages(null);
                    finish();
                }
                return true; //返回true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load instead of proceeding.
                sslErrorHandler.cancel();
            }
        });
    }

    /**
     * A null or empty URL leaves the web view as it is.
     */
    private void loadWebViewContent(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void changeVideoViewBgTransparent() {
        // Runs 200 ms after the player is prepared; until then the surface view keeps its own
        // background color.
        mAdVideo.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdVideo.setBackgroundColor(getResources().getColor(R.color.transparent_color));
            }
        }, 200);
    }


    /**
     * Switches the screen from web content to video: it hides the web layout and placeholder,
     * shows the skip button and the surface, and then starts playback. An empty URL does nothing,
     * and a null holder leaves a player that is created but never played.
     */
    private void loadVideo(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl)) {
            frameLayout.setVisibility(View.GONE);
            defaultSplash.setVisibility(View.GONE);
            skipSplash.setVisibility(View.VISIBLE);
            mAdVideo.setVisibility(View.VISIBLE);
            mediaPlayer = new MediaPlayer();
            SurfaceHolder holder = mAdVideo.getHolder();
            if (null != holder) {
                holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        // The display is attached only once the surface exists; the prepareAsync
                        // call in play runs at the same time, so either one may finish first.
                        mediaPlayer.setDisplay(holder);

                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                    }
                });
                play(videoUrl);
            }
        }
    }

    /**
     * Loads mediaUrl asynchronously and wires the listeners: preparation starts muted playback,
     * completion or an unhandled error moves to MainActivity, and a tap follows clickUrl.
     */
    private void play(String mediaUrl) {
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(mediaUrl);// 设置数据源
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer player) {
                    changeVideoViewBgTransparent();
                    // Both channels are set to volume 0, so the video plays silently.
                    mediaPlayer.setVolume(00.00f, 0.00f);
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mHandler.removeCallbacksAndMessages(null);
                    MainActivity.startMainActivity(SplashActivity.this, 0);
                    finish();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call the completion listener after an
                    // error, so a failed video still leads to MainActivity.
                    return false;
                }
            });

            mAdVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(clickUrl)) {
                        MainActivity.startMainActivity(SplashActivity.this, clickUrl);
                        mHandler.removeCallbacksAndMessages(null);
                        finish();
                    }
                }
            });
        } catch (Exception exception) {
            // Reached when setDataSource or prepareAsync throws, for example on a bad URL or a
            // player in the wrong state; the splash is left at once.
            mHandler.removeCallbacksAndMessages(null);
            MainActivity.startMainActivity(this, 0);
            finish();
        }
    }

    @Override
    public void showSplashContent(HashMap map) {
        // A null or empty map schedules nothing here. A non-empty infoimg URL shows that image and
        // keeps the splash for 3000 ms; otherwise the jump comes after 1000 ms.
        if (null != map && map.size() > 0) {
            map.containsKey("url");

            if (map.containsKey("infoimg")) {
                String imgUrl = (String) map.get("infoimg");
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Glide loads into splashImageView asynchronously, cropped to fill it; the
                    // 3000 ms timer starts right away, not when the image arrives.
                    Glide.with(SplashActivity.this).load(imgUrl).centerCrop().into(splashImageView);
                    jumpMainActivity(3000);
                    return;
                }
            }

            jumpMainActivity(1000);
        }
    }

    /**
     * Stops the player if it is playing, releases it and clears the field, so later calls do
     * nothing; exceptions from a player in a bad state are swallowed.
     */
    public void releaseMediaPlayer() {
        if (null != mediaPlayer) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception exception) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler queue stops a pending timed jump from starting MainActivity after
        // this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
    }

    /**
     * Consent is stored as the fixed value APP_VERSION_ under the key APP_VERSION in the Settings
     * preferences; a missing or different value shows the dialog.
     */
    private void privacyAgreementTips() {
        SharedPreferences sharedPreferences = MAppliction.getInstance().getSharedPreferences("Settings", Context.MODE_PRIVATE);
        String appVersion = sharedPreferences.getString("APP_VERSION", "");
        boolean needShowAgreementTips = true;
        if (!TextUtils.isEmpty(appVersion)) {
            if (appVersion.equals("APP_VERSION_")) {
                needShowAgreementTips = false;
            }
        }
        if (needShowAgreementTips) {
            MessageDialog.Builder builder = new MessageDialog.Builder(SplashActivity.this);
            // The message is built from five pieces: intro text, a tappable user-agreement link, a
            // joining word, a tappable privacy-policy link and a closing prompt. Both links open
            // their pages in XBWebViewActivity with the showShare extra set to false.
            SpannableString spannableStr1 = new SpannableString("感谢您试用门口商城！我们非常重视您的个人信息和隐私保护。 为了更好地保障您的个人权益，在您试用我们的产品前，请认真阅读");
            SpannableString spannableStr2 = new SpannableString("《门口商城用户协议》");
            spannableStr2.setSpan(new ClickableSpan() {
                                      @Override
                                      public void onClick(View view) {
                                          Intent intent = new Intent();
                                          intent.putExtra("url", MineAccessor.getMineSettingRegisterProtocolUrl());
                                          intent.putExtra("showShare", false);
                                          XBWebViewActivity.startXbWebView(SplashActivity.this, intent);
                                      }

                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setUnderlineText(false);
                                          // Links are drawn in the color FD575B without an
                                          // underline.
                                          ds.setColor(Color.parseColor("#FD575B"));
                                      }
                                  }
                    , 0, spannableStr2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableStr3 = new SpannableString("与");

            SpannableString spannableStr4 = new SpannableString("《隐私协议》");
            spannableStr4.setSpan(new ClickableSpan() {
                                      @Override
                                      public void onClick(View view) {
                                          Intent intent = new Intent();
                                          intent.putExtra("url", MineAccessor.getMineSettingPrivacyProtocolUrl());
                                          intent.putExtra("showShare", false);
                                          XBWebViewActivity.startXbWebView(SplashActivity.this, intent);
                                      }

                                      @Override
                                      public void updateDrawState(TextPaint ds) {
                                          super.updateDrawState(ds);
                                          ds.setUnderlineText(false);
                                          ds.setColor(Color.parseColor("#FD575B"));
                                      }
                                  }
                    , 0, spannableStr4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString spannableStr5 = new SpannableString("，如果您同意以 上协议内容，请点击“同意并继续”，开始 使用我们的产品和服务！");

            // The message starts empty and the five pieces are appended in order;
            // LinkMovementMethod is what makes the ClickableSpans respond to taps inside the
            // dialog text.
            MessageDialog.Builder messageBuilder = builder.setTitle("用户协议与隐私政策")
                    .setMessage("")
                    .append(spannableStr1)
                    .append(spannableStr2)
                    .append(spannableStr3)
                    .append(spannableStr4)
                    .append(spannableStr5)
                    .setMovementMethod(LinkMovementMethod.getInstance())
                    .setConfirm("同意并继续")
                    .setCancel("不同意");

            // The dialog cannot be dismissed by touching outside it, so the user has to press one
            // of the two buttons.
            messageBuilder
                    .setCanceledOnTouchOutside(false)
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("APP_VERSION", "APP_VERSION_");
                            // commit writes synchronously, so the consent marker is saved before
                            // the SDKs start and the activity finishes.
                            editor.commit();

                            agreePrivacyAgreement = true;
                            if (agreePrivacyAgreement) {
                                // App info, the Umeng policy grant and the background service are
                                // initialized only after consent; MainActivity then starts with no
                                // delay.
                                AppInfoManager.getInstance().initialize(SplashActivity.this);
                                UMConfigure.submitPolicyGrantResult(SplashActivity.this.getApplicationContext(), true);
                                InitializeService.start(getApplicationContext());
                                jumpMainActivity(0);
                            }
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else {
            jumpMainActivity(1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts a single launch of MainActivity after delayMillis; a delay of 0 still runs on a later
     * pass of the message loop, not inline. Overlapping calls each queue their own launch, and
     * only removeCallbacksAndMessages cancels them.
     */
    private void jumpMainActivity(int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.startMainActivity(SplashActivity.this, 0);
                finish();
            }
        }, delayMillis);
    }

}
