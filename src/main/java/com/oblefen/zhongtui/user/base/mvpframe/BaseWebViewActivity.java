/*
 * Hosts a web page inside an activity base class. It inflates the web layout, sets up WebView
 * settings and a custom user agent, and routes each navigation through an interceptor. The
 * interceptor handles app-specific scheme URLs (login check, login, share, gesture areas) before
 * falling back to subclass hooks. Native results such as login state, share outcome and picked
 * files go back to the page as built javascript: calls to page-side emit and exec functions. A
 * DataStatusView overlay shows loading or error state, driven by the isLoadSuccess and
 * isShowDataStatus flags across the progress, page-finished and error callbacks. Subclasses supply
 * getUrl and webViewScrollChanged, attach getWebViewLayout, and call initListener and loadUrl
 * after onCreate.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.DeveloperManager;
import com.oblefen.zhongtui.user.manager.NetInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareState;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShowUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.impl.IShareModeCallBack;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.IShareObderver;
import com.oblefen.zhongtui.user.umeng.share.component.core.observer.Share;
import com.oblefen.zhongtui.user.utils.CheckParamsException;
import com.oblefen.zhongtui.user.utils.DensityUtil;
import com.oblefen.zhongtui.user.utils.NetUtil;
import com.oblefen.zhongtui.user.utils.PicShowUtil;
import com.oblefen.zhongtui.user.utils.RSAUtils;
import com.oblefen.zhongtui.user.utils.SwiperContainerUtil;
import com.oblefen.zhongtui.user.utils.Util;
import com.oblefen.zhongtui.user.utils.WebViewCallBack;
import com.oblefen.zhongtui.user.utils.WebViewShouldUtil;
import com.oblefen.zhongtui.user.utils.WebViewUtil;
import com.oblefen.zhongtui.user.widget.NestedScrollWebView;
import com.tellera.lib.view.DataStatusView;
import com.obtavel.permissions.PermissionsStatusListener;
import com.obtavel.permissions.util.PermissionsUtil;

import java.io.File;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web layout is inflated with no parent, so a subclass must add getWebViewLayout() to its own
 * view tree before anything is visible.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements WebViewCallBack {

    private NestedScrollWebView webView;//可嵌套滚动的WebView
    private String web_title;//网页标题
    public String mShareUrl;
    /**
     * Built lazily by initShareModel and then kept, so later title or URL changes on the page do
     * not update an existing model.
     */
    public ShareConstructor<NormalShareModel, IShareBaseModel> mShareBaseModel;//分享model
    /**
     * Only one of the two chooser callbacks is set per request, depending on which WebChromeClient
     * entry point fired; onActivityResult or permissionFail must answer it once and then clear it.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Created on the first navigation that none of the scheme checks handle, and reused
     * afterwards.
     */
    private WebViewShouldUtil webViewShouldUtil;

    /**
     * Read on every initial load, overlay retry and login-triggered reload, and also by onShare
     * when the developer copy-URL flag is on.
     */
    public abstract String getUrl();

    private DataStatusView dataStatusView;//状态提示view
    /**
     * 文件选择器返回code
     */
    private static final int FILECHOOSER_RESULTCODE = 10;

    /**
     * Kept distinct from FILECHOOSER_RESULTCODE so onActivityResult can tell a recorded video
     * apart from a camera or file pick.
     */
    private static final int VIDEO_REQUEST = 11;

    /**
     * Output Uri returned by WebViewUtil.openCamera; handed back to the page when the camera
     * result carries no data Uri.
     */
    private Uri imageUri;

    /**
     * 登录回传码
     */
    public final int REQUESTCODE = 1;

    /**
     * 子类登录回传码
     */
    private int CHILD_REQUESTCODE = 1000;
    /**
     * Reset to true before each load or retry, set to false by onReceivedError, and read in
     * onPageFinished to decide between hiding the overlay and showing ERROR.
     */
    private boolean isLoadSuccess = true;

    //页面是否加载完成
    private boolean isShowDataStatus;

    public String copyUrl = "";
    private Handler handler = new Handler();


    /**
     * 保存时间
     */
    private long inSaveActTime;

    /**
     * 分享图标
     */
    private String iconUrl = "";
    private int height = 0;
    /**
     * Root view inflated in initWebViewLayout, holding both the WebView and the status overlay.
     */
    private View webViewLayout;


    /**
     * The registration check avoids registering twice, which EventBus rejects. Inflating the
     * layout here means webView and dataStatusView exist before a subclass calls initListener or
     * loadUrl.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initWebViewLayout();
    }

    /**
     * Must run after initWebViewLayout because it dereferences dataStatusView and webView. A tap
     * on the overlay retries the load only while the overlay is visible and not already LOADING.
     */
    public void initListener() {
        dataStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataStatusView.getVisibility() == View.VISIBLE) {
                    if (dataStatusView.getCurrentStatus() == DataStatusView.Status.LOADING) {
                        return;
                    }
                    // Cleared before the retry so that a successful reload hides the overlay in
                    // onPageFinished, instead of showing ERROR again.
                    isLoadSuccess = true;
                    dataStatusView.setStatus(DataStatusView.Status.LOADING);
                    dataStatusView.setVisibility(View.VISIBLE);
                    webView.loadUrl(getUrl());
                }
            }
        });

        // The field scrollY keeps only the largest offset ever reached and is never reset. For
        // example, scrolling 0 → 300 → 100 leaves it at 300, while the subclass still receives the
        // raw 100.
        webView.setOnScrollChangedCallback(new NestedScrollWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int scrollX, int scrollY) {
                if (scrollY > BaseWebViewActivity.this.scrollY) {
                    BaseWebViewActivity.this.scrollY = scrollY;
                }
                webViewScrollChanged(scrollX, scrollY);
            }
        });
    }


    /**
     * Highest vertical scroll offset seen by the scroll callback.
     */
    private int scrollY;


    /**
     * A false flag skips pausing the WebView and the pageHide event for exactly one onPause,
     * because the flag is set back to true right after. Example: setDoWebViewOnPause(false), then
     * two pauses: the first skips, the second pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isDoWebViewOnPause) {
            webView.onPause();
            //设置状态变为页面隐藏
            emitJS("pageHide", null);
        }
        isDoWebViewOnPause = true;
    }

    /**
     * Resumes unconditionally, even when the preceding onPause skipped pausing the WebView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 一旦继承了该类就要按照规定的步骤来设置
     */
    protected void initWebViewLayout() {
        // Inflated without a parent view, so nothing is attached until a subclass places it.
        webViewLayout = LayoutInflater.from(this).inflate(
                R.layout.web_view_layout, null, false);
        webView = webViewLayout.findViewById(R.id.webView);
        dataStatusView = webViewLayout.findViewById(R.id.dataStatusView);
        // The user agent is set before any other setting and before any load, so the first request
        // already carries the custom suffix.
        initUserAgent();
        initWebViewSettings();
        // The overlay starts visible in LOADING state and stays up until progress or page-finished
        // hides it.
        dataStatusView.setStatus(DataStatusView.Status.LOADING);
        dataStatusView.setVisibility(View.VISIBLE);
    }

    /**
     * Casts to FrameLayout.LayoutParams, so dataStatusView must sit directly in a FrameLayout. The
     * overlay is sized to the full screen dimensions cached in DensityUtil.
     */
    public void setDataStatusViewLayoutParams() {
        if (dataStatusView != null) {
            FrameLayout.LayoutParams statusLay = (FrameLayout.LayoutParams) dataStatusView
                    .getLayoutParams();
            statusLay.width = DensityUtil.screenWidth;
            statusLay.height = DensityUtil.screenHeight;
            dataStatusView.setLayoutParams(statusLay);
        }
    }

    /**
     * 初始化webView配置
     */
    protected void initWebViewSettings() {
        // Settings are applied before the clients are attached. The subclass hook runs in the
        // middle of this sequence, so its changes can be overridden only by the lines after it.
        WebSettings settings = webView.getSettings();
        // 设置网页支持JavaScript,必不可少
        settings.setJavaScriptEnabled(true);
        // 设置缩放
        settings.setBuiltInZoomControls(true);
        // 设置支持缩放
        settings.setSupportZoom(true);
        // 启动 dom存储Api
        settings.setDomStorageEnabled(true);
        //使页面更好适应手机
        //将图片调整到适合webView大小
        settings.setUseWideViewPort(true);

        // setMixedContentMode exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        initWebSettings(settings);
        //vulnerability filling
        //先初始化它再设置client,因为有可能初始化setting后还有相关设置,要生效就要放在setclient前
        WebViewUtil.dealJavascriptLeak(webView);

        //解决有些网页onclick事件不响应问题
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // File-chooser requests from every entry point funnel into take(), which runs the
        // permission chain and launches the camera or video recorder.
        webView.setWebChromeClient(new WebChromeClient() {
            // For Android > 5.0

            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadMsg,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept until onActivityResult or a permission failure answers it.
                mUploadCallbackAboveL = uploadMsg;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                String type = "";
                if (acceptTypes != null && acceptTypes.length > 0) {
                    type = acceptTypes[0];
                }
                take(type);
                return true;
            }


            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                // Older chooser entry point with no accept type, so take("") always leads to
                // camera image capture.
                mUploadMessage = valueCallback;
                take("");
            }

            // For Android  >= 3.0
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                mUploadMessage = uploadMsg;
                take(acceptType);
            }

            //For Android  >= 4.1
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                take(acceptType);
            }

            /**
             * 设置地理位置授权
             */
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Allows the request for this origin; retain=false means the grant is not
                // remembered, so the prompt fires again on the next request.
                callback.invoke(origin, true, false);

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            /**
             * 进度改变
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                //当进度为100%或者大于60%且页面已加载完成就
                if (newProgress == 100 || (newProgress > 60 && isShowDataStatus)) {
                    //隐藏正在登陆视图
                    dataStatusView.setVisibility(View.GONE);
                } else if (dataStatusView.getVisibility() == View.GONE) {
                    // A new load clears isShowDataStatus, so the overlay comes back if it was
                    // hidden and progress is still under 100. For example, 70% after onPageStarted
                    // keeps it visible, but 70% once the page had finished hides it.
                    dataStatusView.setVisibility(View.VISIBLE);
                }
                // The subclass hook runs after the overlay has been updated.
                BaseWebViewActivity.this.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            /**
             * 接收网页标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The stored title later becomes the share title, and initShareModel rejects an
                // empty one.
                setWebViewTitle(title);
                super.onReceivedTitle(view, title);
            }


            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                // The touch icon URL becomes the share thumbnail. If the page declares none,
                // iconUrl stays empty and onShare refuses to share.
                iconUrl = url;
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // Stays "" if decoding throws. No scheme prefix then matches, and "" is what the
                // later hooks and the default loader receive.
                String decodeURL = "";
                try {
//                  解码的时候"+"号不会转码，先进行先编码%，再编码+
                    String encodeURL = url.replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
                    // A stray '%' not followed by two hex digits, and any literal '+', are escaped
                    // first so decoding keeps them. For example, "a%zz+b" becomes "a%25zz%2Bb" and
                    // decodes back to "a%zz+b", instead of throwing or turning '+' into a space.
                    decodeURL = URLDecoder.decode(encodeURL);
                } catch (Exception e) {
                }
                Log.i("lisiming", "shouldOverrideUrlLoading:" + decodeURL);
                //判断是否需要登录,无需登录和已登录回调js
                if (decodeURL.startsWith("zolxb://checkLogin")) {
                    // Each handled scheme returns true, so the WebView never tries to load these
                    // URLs itself.
                    checkLogIn(decodeURL);
                    return true;
                } else if (decodeURL.startsWith("tellera://action:eq:login")) {
                    // Delegates to the logIn hook, which is empty unless a subclass overrides it.
                    logIn();
                    return true;
                } else if (decodeURL.startsWith("zolxb://xshare/set")) {
                    setShareInfo(decodeURL);
                    return true;
                } else if (decodeURL.startsWith("zolxb://xshare")) {//需要弹出分享弹窗
                    // Reached only for share URLs without the longer set prefix, because that
                    // prefix is tested first and also starts with this one.
                    onShare();
                    return true;
                } else if (decodeURL.startsWith("zolxb://setGestureConflictArea?")) {//设置手势冲突区域
                    // Both gesture URLs carry their parameters in the query, and
                    // SwiperContainerUtil parses them against this WebView.
                    SwiperContainerUtil.setGestureConflictArea(webView, decodeURL);
                    return true;
                } else if (decodeURL.startsWith("zolxb://touchIntercept?")) {//配置手势控制组件是否拦截web层手势事件
                    SwiperContainerUtil.touchIntercept(webView, decodeURL);
                    return true;
                }
                //解决由于url地址头部不规范导致网页崩溃问题;
                if (webViewShouldUtil == null) {
                    webViewShouldUtil = new WebViewShouldUtil(BaseWebViewActivity.this, webView, BaseWebViewActivity.this);
                }
                // The flag from WebViewShouldUtil goes to the four-argument hook first, and its
                // default simply returns the flag. A subclass can therefore take over or release a
                // URL before the flag alone decides, and the three-argument hook sees only URLs
                // both have released.
                boolean flag = webViewShouldUtil.parseShouldOverrideUrl(decodeURL);
                if (BaseWebViewActivity.this.shouldOverrideUrlLoading(webView, decodeURL, null, flag)) {
                    return true;
                }
                if (flag) {
                    return true;
                }
                if (BaseWebViewActivity.this.shouldOverrideUrlLoading(webView, decodeURL, null)) {
                    return true;
                }
                // mShareUrl is updated only for URLs that the WebView will load itself, never for
                // intercepted scheme URLs.
                mShareUrl = decodeURL;
                return super.shouldOverrideUrlLoading(view, decodeURL);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared so that progress above 60% cannot hide the overlay until this load has
                // finished.
                isShowDataStatus = false;
                BaseWebViewActivity.this.onPageStarted(webView, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After an error, isLoadSuccess stays false until loadUrl or a retry resets it.
                // The about:blank page loaded by onReceivedError therefore finishes into the ERROR
                // state.
                if (isLoadSuccess) {
                    dataStatusView.setVisibility(View.GONE);
                    isShowDataStatus = true;
                } else {
                    dataStatusView.setStatus(DataStatusView.Status.ERROR);
                    dataStatusView.setVisibility(View.VISIBLE);
                }
                BaseWebViewActivity.this.onPageFinished(view, url);
                super.onPageFinished(view, url);
            }

            // Passes every request through unchanged.
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            // handle error
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This is the older (errorCode, description, failingUrl) form of the callback. It
                // forwards to the activity method, which subclasses may override.
                BaseWebViewActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The long-press handler is attached after the clients are configured.
        webViewLongClick();
    }

    /**
     * 检测登录,无需登陆状态js回调
     *
     * @param url
     */
    private void checkLogIn(String url) {
        // The JSON payload is whatever follows the prefix. Malformed JSON, or a missing or empty
        // callback, means nothing is sent back to the page.
        try {
            String js = url.replace("zolxb://checkLogin?json=", "");
            if (!TextUtils.isEmpty(js)) {
                JSONObject jo = new JSONObject(js);
                //先验证参数
                if (jo.has("callback")) {//cmd=对应js里面的property,callback=对应回调
                    String callBack = jo.optString("callback");
                    if (!TextUtils.isEmpty(callBack)) {
                        // Reported as logged in only when both user id and token are non-empty;
                        // createJSON then also requires the page to be on the app host.
                        execJS(callBack, createJSON(!TextUtils.isEmpty(UserInfoManager.getUserid()) && !TextUtils.isEmpty(UserInfoManager.getUserToken()), UserInfoManager.getUserid(), UserInfoManager.getUserToken()));
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * webview的长按事件
     */
    private void webViewLongClick() {
        // Always returns true, so the long press is consumed even when the hit is not an image and
        // no dialog appears.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BaseWebViewActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For IMAGE_TYPE hits, getExtra holds the image's URL.
                            String picUrl = hitTestResult.getExtra();
                            dowmloadImage(picUrl);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create().show();
                }
                return true;
            }
        });
    }

    /**
     * 获取存储权限后下载图片
     */
    private void dowmloadImage(final String picUrl) {
        // Replaces the shared permissionsUtil field, which take() also assigns, so whichever call
        // ran last owns it.
        permissionsUtil = new PermissionsUtil(this);
        try {
            permissionsUtil.setPermissionsStatus(new PermissionsStatusListener() {
                @Override
                public void permissionSuccessful(String pPermission) {
                    // Grants within 1000 ms of the last save or capture are ignored. The timestamp
                    // is shared with take(), so a grant at t=5000 after a capture at t=4500 does
                    // nothing.
                    if (System.currentTimeMillis() - inSaveActTime < 1000) {
                        return;
                    }
                    inSaveActTime = System.currentTimeMillis();
                    PicShowUtil.downlaod(picUrl, BaseWebViewActivity.this);
                    // Disposed only after a download has been started. A failed or debounced grant
                    // leaves it for onDestroy.
                    permissionsUtil.dispose();
                }

                @Override
                public void permissionFail(String pPermission) {

                }
            });
            // Starts the permission request; the download runs only from permissionSuccessful.
            permissionsUtil.checkStrongPermissions();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the load as successful up front and records the starting URL as the share URL, before
     * any navigation replaces it.
     */
    public void loadUrl() {
        String url = getUrl();
        Log.i("lisiming", "loadUrl:" + url);
        isLoadSuccess = true;
        webView.loadUrl(url);
        mShareUrl = url;
    }


    /**
     * Login results notify the page first and then the subclass. File and video results answer
     * whichever chooser callback is pending.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both the base and the subclass login request codes produce the same page-side login
        // event.
        if (requestCode == REQUESTCODE || requestCode == CHILD_REQUESTCODE) {
            onLogInJS();
            onLogInCallBack(requestCode, resultCode, intent);
        } else if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == this.mUploadMessage && null == this.mUploadCallbackAboveL)
                return;
            // The result is null when the pick was cancelled or returned no intent.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent
                    .getData();
            if (mUploadCallbackAboveL != null) {
                if (requestCode != FILECHOOSER_RESULTCODE
                        || mUploadCallbackAboveL == null) {
                    return;
                }
                // The newer callback's answer is built by WebViewUtil from the intent, with
                // imageUri covering camera captures.
                WebViewUtil.onActivityResultAboveL(imageUri, mUploadCallbackAboveL, resultCode, intent);
            } else if (mUploadMessage != null) {
                if (result != null) {
                    // A returned content Uri is resolved to a file path and passed on as a file
                    // Uri.
                    String path = WebViewUtil.getPath(getApplicationContext(), result);
                    Uri uri = Uri.fromFile(new File(path));
                    mUploadMessage.onReceiveValue(uri);
                } else {
                    // With no data Uri, the camera output location is returned instead.
                    mUploadMessage.onReceiveValue(imageUri);
                }
                // Cleared so that a later result cannot answer the same chooser twice.
                mUploadMessage = null;
            }
        } else if (requestCode == VIDEO_REQUEST) {
            //视频录制结果回调
            if (null == this.mUploadMessage && null == this.mUploadCallbackAboveL)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mUploadCallbackAboveL != null) { //5.0以上
                if (resultCode == RESULT_OK) {
                    // On success the recorded video's Uri is sent as a one-element array.
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else {
                    // Cancellation answers with an empty array, so the page's chooser completes
                    // without a file.
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            } else {//5.0以下
                if (mUploadMessage != null) {
                    if (resultCode == RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else {
                        // The older callback receives Uri.EMPTY on cancellation rather than being
                        // left unanswered.
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
            }
        }
    }

    /**
     * 加载失败,标记失败并显示空白页
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        //failingUrl是失败的URL
        isLoadSuccess = false;
        // Loading about:blank triggers onPageFinished with isLoadSuccess false, which switches the
        // overlay to ERROR.
        view.loadUrl("about:blank");
    }

    /**
     * Public, so a subclass can override it to also show the title. The stored value feeds
     * initShareModel.
     */
    public void setWebViewTitle(String web_title) {
        this.web_title = web_title;
    }


    /**
     * The user agent gets three extra tokens: the app version name, the network type ("WIFI", the
     * manager's mobile type, or "OFFLINE"), and an encrypted JSON of the id codes.
     */
    private void initUserAgent() {
        String ua = webView.getSettings().getUserAgentString();
        String networkType;
        //网络状态监测
        if (NetUtil.isNetworkAvailable(this)) {
            //是否WiFi网络
            if (NetInfoManager.getInstance().getIsWifiState()) {
                networkType = "WIFI";
            } else {//是否2g、3g、4g网络
                networkType = NetInfoManager.getNetworkType();
            }
        } else {
            networkType = "OFFLINE";
        }
        String toDataEnc = "";
        try {
            String idcode = AppInfoManager.getInstance().idCode;
            String mcode = UserInfoManager.getUserMCode();
            JSONObject object = new JSONObject();
            // Only non-empty codes are included; with neither present, "{}" is what gets
            // encrypted.
            if (!TextUtils.isEmpty(idcode)) {
                object.put("idCode", idcode);
            }
            if (!TextUtils.isEmpty(mcode)) {
                object.put("mCode", mcode);
            }
            // The JSON is RSA-encrypted with the embedded public key, and the ciphertext is
            // appended as-is.
            toDataEnc = RSAUtils.rsaEncrypt(object.toString(), "-----BEGIN PUBLIC KEY-----" + "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB" + "-----END PUBLIC KEY-----");
        } catch (JSONException e) {
            // Rethrown unchecked, so a JSON failure aborts activity creation instead of loading
            // with a partial user agent.
            throw new RuntimeException(e);
        }

        // The suffixes are appended to the platform's default string, giving e.g. "<default UA>
        // …/<versionName> Network/WIFI todata/<cipher>".
        webView.getSettings().setUserAgentString(ua + " zhongtui" + "/" + AppInfoManager.getInstance().versionName + " Network" + "/" + networkType + " todata" + "/" + toDataEnc);
        // The subclass hook runs after the final string is set, so it can read or replace it.
        setUserAgent();
    }

    /**
     * The WebView is detached from its parent before being stopped and destroyed. Any Throwable is
     * swallowed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ViewGroup nvp = (ViewGroup) viewParent;
                nvp.removeView(webView);
            }
            webView.stopLoading();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();

            // Releases whichever PermissionsUtil was created last by take or dowmloadImage.
            if (permissionsUtil != null) {
                permissionsUtil.dispose();
            }
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and closes the activity only once there is no
        // earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must be attached by the subclass; nothing here adds it to the window.
     */
    public View getWebViewLayout() {
        return webViewLayout;
    }

    public WebView getWebView() {
        return webView;
    }


    /**
     * 分享圖標js回調
     */
    public void showShare() {
        // Builds the model on the first call only, then opens the share sheet.
        initShareModel();
        onShare();
    }

    /**
     * 初始化分享model,这边用webView获取url而不是mShareUrl，防止出现用户页面交互的时候mShareUrl已经不是最后链接
     */
    private void initShareModel() {
        // Runs only while no model exists. A model built from an earlier page keeps that page's
        // title and URLs.
        if (mShareBaseModel == null) {
            String url = webView.getUrl();
            String shareUrl = mShareUrl;
            // A missing current URL, title or share URL, or the not-found title, blocks the model.
            // So does a share URL of about:blank, which is left after an error.
            int isError = (TextUtils.isEmpty(url)
                    || TextUtils.isEmpty(web_title)
                    || web_title.equals("《找不到网页》")
                    || TextUtils.isEmpty(shareUrl))
                    ? 1 : 0;
            int isAboutBlank = (!TextUtils.isEmpty(shareUrl) && shareUrl.equals("about:blank")) ? 1 : 0;
            if (isError != 0 || isAboutBlank != 0) {
                Toast.makeText(getApplicationContext(), R.string.um_share_toast, Toast.LENGTH_SHORT).show();
                return;
            }
            // The share URL is the WebView's current URL and the copy URL is the last loaded or
            // navigated URL. The description is three spaces so onShare's empty check passes, and
            // the image is the touch icon.
            NormalShareModel mNormalShareModel = new NormalShareModel();
//          分享的标题
            mNormalShareModel.setShareTitle(web_title);
            //微信收藏分享时title必须给值，否则第一次调用微信分享时不会调用微信分享，更直接的说，是程序因为空指针崩溃了
            mNormalShareModel.setWQShareTitle(web_title);
            // 分享的描述
            mNormalShareModel.setShareDescribe("   ");
            // 分享的缩略图
            mNormalShareModel.setShareImgUrl(iconUrl);
            // 分享跳转链接(目前用来做复制链接使用)
            mNormalShareModel.setShareUrl(url);
            // 分享的复制链接
            mNormalShareModel.setShareCopyUrl(shareUrl);
            //添加Model
            mShareBaseModel = new ShareConstructor<>();
            // Once set, this model blocks every later rebuild for the life of the activity.
            mShareBaseModel.setNormalShareModel(mNormalShareModel);
        }
    }

    /**
     * 分享
     */
    private void onShare() {

        //非空校验
        if (!checkShareModel()) {
            // Shown when there is no model or no normal model inside it, for example after
            // initShareModel refused to build one.
            Toast.makeText(getApplicationContext(), R.string.um_share_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        String shareTitle = mShareBaseModel.getNormalShareModel().getShareTitle();
        String WQShareTitle = mShareBaseModel.getNormalShareModel().getShareTitle();
        String shareDescribe = mShareBaseModel.getNormalShareModel().getShareDescribe();
        String shareImgUrl = mShareBaseModel.getNormalShareModel().getShareImgUrl();
        String shareUrl = mShareBaseModel.getNormalShareModel().getShareUrl();
        if (!isFinishing() && (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareTitle)) || TextUtils.isEmpty(shareImgUrl) ||
                TextUtils.isEmpty(shareDescribe) || TextUtils.isEmpty(WQShareTitle)) {
            Toast.makeText(getApplicationContext(), R.string.um_share_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        //copyUrl
        try {
            // With the developer copy-URL flag on, getUrl() overwrites the share URL in the cached
            // model, and that change persists for later shares.
            if (DeveloperManager.getInstance().isCopyUrl() && mShareBaseModel != null
                    && mShareBaseModel.getNormalShareModel() != null && !TextUtils.isEmpty(getUrl())) {
                mShareBaseModel.getNormalShareModel().setShareUrl(getUrl());
            }
        } catch (Exception e) {
        }
        // The mode callback and the start event are ignored. Only the final share state is shown
        // to the user and, on success, reported.
        Share.whith(this).switchShareMode(new IShareModeCallBack() {
            @Override
            public void shareMode(ShareMode mode) {
            }
        }).share(mShareBaseModel).observer(new IShareObderver<ShareType, ShareState>() {
            @Override
            public void start(ShareType channel) {

            }

            @Override
            public void share(ShareState state) {
                if (BaseWebViewActivity.this != null) {
                    //分享状态提示
                    ShowUtil.show(state);
                    //分享成功回调接口
                    if (state != null && state == ShareState.SUCCESS) {
                        // Success is reported to ShareUtil only when the launching intent carried
                        // both shareType and id extras.
                        Bundle bundle = BaseWebViewActivity.this.getIntent().getExtras();
                        if (bundle == null) {
                            return;
                        }
                        String shareType = bundle.getString("shareType");
                        String id = bundle.getString("id");
                        if (!TextUtils.isEmpty(shareType) && !TextUtils.isEmpty(id)) {
                            ShareUtil.shareStateCallback(shareType, id, state);
                        }
                    }
                }
            }
        }).share();
    }

    /**
     * 判断分享model是否有为空
     *
     * @return
     */
    private boolean checkShareModel() {
        // Returns false when Util.check rejects either the share constructor or its normal model.
        try {
            Util.check(mShareBaseModel);
            Util.check(mShareBaseModel.getNormalShareModel());
        } catch (CheckParamsException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /*************************************JS注入操作*******************************************/

    /**
     * 分享js回调..
     *
     * @param platform 回调
     */
    public void xShareInfoJS(boolean flag, String platform) {
        // Sends status "0" with the platform on success, or status "1" alone otherwise.
        emitJS("share", xShareJSON(flag, platform));
    }

    /**
     * 登录js回调..,登陆用一个就好
     */
    public void onLogInJS() {
        // Only the user id decides here, unlike checkLogIn, which also requires a token;
        // createJSON still applies its host check.
        if (!TextUtils.isEmpty(UserInfoManager.getUserid())) {
            onLoginSafe(true);
        } else {
            onLoginSafe(false);
        }
    }

    /**
     * onPause时是否暂停webView
     */
    private boolean isDoWebViewOnPause = true;

    /**
     * The page receives this through the "login" event, with the same JSON shape that checkLogIn
     * sends to its callback.
     */
    private void onLoginSafe(boolean isLogin) {
        emitJS("login", createJSON(isLogin, UserInfoManager.getUserid(), UserInfoManager.getUserToken()));
    }

    /**
     * 生成 json
     *
     * @param isLogIn
     * @param ssid
     * @param token
     * @return
     */
    private String createJSON(boolean isLogIn, String ssid, String token) {
        // The user id and token go only to a page of the app's own host; any other page is told
        // the user is logged out.
        isLogIn = isLogIn && TextUtils.equals(Uri.parse(String.valueOf(webView.getUrl())).getAuthority(), AppInfoManager.getInstance().URL_HOST);
        // For a logged-in user on the app host this gives
        // {"status":"0","data":{"ssid":…,"token":…}}; every other case gives {"status":"1"}.
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("status", isLogIn ? "0" : "1");
            if (isLogIn) {
                JSONObject jData = new JSONObject();
                jData.put("ssid", ssid);
                jData.put("token", token);
                jObj.put("data", jData);
            }
            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On error the empty string makes JS() call the page function without a data argument.
            return "";
        }
    }

    /**
     * 生成 json
     */
    private String xShareJSON(boolean flag, String platform) {
        // Same status convention as createJSON, with platform as the only data field.
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("status", flag ? "0" : "1");
            if (flag) {
                JSONObject jData = new JSONObject();
                jData.put("platform", platform);
                jObj.put("data", jData);
            }
            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 设置分享内容
     *
     * @param url
     */
    private void setShareInfo(String url) {
        try {
            String js = url.replace("zolxb://xshare/set?json=", "");
            if (!TextUtils.isEmpty(js)) {
                JSONObject jo = new JSONObject(js);
                //先验证参数
                if (jo.has("callback")) {//cmd=对应js里面的property,callback=对应回调
                    String callBack = jo.optString("callback");
                }
                if (jo.has("query")) {//cmd=对应js里面的property,callback=对应回调
                    String query = jo.optString("query");
                    if (!TextUtils.isEmpty(query)) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 调用方法
     *
     * @param eventName 事件名
     * @param data      数据
     */
    public void emitJS(String eventName, String data) {
        // The guard expression means a page where XB is falsy skips the call.
        JS("XB&&XB.emit", eventName, data);
    }

    /**
     * 回调方法
     *
     * @param eventName 事件名
     * @param data      数据
     */
    public void execJS(String eventName, String data) {
        // Calls the page's exec function directly, without the presence guard that emitJS uses.
        JS("XB.exec", eventName, data);
    }

    @Override
    public void execCallBack(String eventName) {
        // WebViewCallBack entry: runs a page callback with no data argument.
        execJS(eventName, null);
    }

    @Override
    public void execCallBack(String eventName, String data) {
        // WebViewCallBack entry: the data string is inserted as raw script, so it must already be
        // valid JavaScript such as JSON text.
        execJS(eventName, data);
    }

    /**
     * 调用JS的方法
     *
     * @param top
     * @param eventName 事件名
     * @param data      数据
     */
    private void JS(String top, String eventName, String data) {
        // The event name is escaped with JSONObject.quote and the data is inserted raw. For
        // example, emitJS("login","{\"status\":\"1\"}") becomes
        // javascript:XB&&XB.emit("login",{"status":"1"}).
        if (webView != null && !TextUtils.isEmpty(eventName)) {
            String quotedEventName = JSONObject.quote(eventName);
            String jsJointly = "javascript:" + top + "(" + quotedEventName + "," + data + ")";
            String jsAloneTwo = "";
            if (!TextUtils.isEmpty(data)) {
                jsAloneTwo = "javascript:" + top + "(" + quotedEventName + "," + data + ")";
            } else {
                // With null or empty data, the function gets the event name as its only argument.
                jsAloneTwo = "javascript:" + top + "(" + quotedEventName + ")";
            }
            String js = jsAloneTwo;
            // The javascript: prefix is kept even for evaluateJavascript, where it parses as a
            // statement label, so one string serves both paths. Returned values are ignored.
            if (Build.VERSION.SDK_INT > 18) {
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                // Below API 19 there is no evaluateJavascript, so the script runs by loading it as
                // a javascript: URL.
                webView.loadUrl(js);
            }
        }
    }

    /**
     * The string is passed unchanged. On API 18 and below it only runs if it starts with
     * javascript:, since it is then loaded as a URL.
     */
    public void evaluateJavascript(String value) {
        if (Build.VERSION.SDK_INT > 18) {
            webView.evaluateJavascript(value, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {
            webView.loadUrl(value);
        }
    }

    //**************************************response方法*******************************************//


    public void onLogInCallBack(int requestCode, int resultCode, Intent intent) {

    }


    /**
     * Called for the login scheme URL. The base class does nothing, so a subclass must start the
     * login and return with REQUESTCODE or its own code.
     */
    public void logIn() {

    }

    /*******************************************子类扩展****************************************************/
    public abstract void webViewScrollChanged(int x, int y);

    /**
     * Called during settings setup, after the base settings and before the JavaScript-leak
     * handling and the clients.
     */
    public void initWebSettings(WebSettings settings) {

    }

    /**
     * Called after the custom user agent has been applied.
     */
    public void setUserAgent() {

    }

    /**
     * Called before the WebView's own handling, after isShowDataStatus is cleared.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * Called after the overlay has been hidden or switched to ERROR for this load.
     */
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Called after the overlay has been updated for this progress value.
     */
    public void onProgressChanged(WebView view, int newProgress) {

    }

    /**
     * Consulted last, only for URLs neither WebViewShouldUtil nor the four-argument hook claimed.
     * Returning true stops the load.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url, Intent intent) {
        return false;
    }

    /**
     * Gets WebViewShouldUtil's verdict. Returning true stops the load, and the default keeps the
     * verdict.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url, Intent intent, boolean flag) {
        return flag;
    }

    /***************************************************文件上传兼容 5.0---- start*********************************************************************/
    private void take(String type) {
        try {
            // Replaces the shared field, so a download permission flow started earlier loses its
            // reference here.
            permissionsUtil = new PermissionsUtil(this);
            permissionsUtil.setPermissionsStatus(new PermissionsStatusListener() {
                @Override
                public void permissionSuccessful(String pPermission) {
                    // A camera grant leads on to the storage check.
                    if (Manifest.permission.CAMERA.equals(pPermission)) {
                        permissionsUtil.checkStrongPermissions();
                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(pPermission) || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(pPermission)) {
                        //防止连续调用，拍照发生两次
                        if (System.currentTimeMillis() - inSaveActTime < 1000) {
                            // Debounced against inSaveActTime, which is shared with image saving,
                            // so two grants within a second launch only one capture.
                            return;
                        }
                        inSaveActTime = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(type) && type.equals("video/*")) {
                            //视频
                            permissionsUtil.checkRecordAudio();
                        } else {
                            //图片
                            imageUri = WebViewUtil.openCamera(BaseWebViewActivity.this, FILECHOOSER_RESULTCODE);
                        }
                    } else if (Manifest.permission.RECORD_AUDIO.equals(pPermission)) {
                        // Audio permission is the last step before recording; the result arrives
                        // under VIDEO_REQUEST.
                        WebViewUtil.recordVideo(BaseWebViewActivity.this, VIDEO_REQUEST);
                    }
                }

                @Override
                public void permissionFail(String pPermission) {
                    // A refusal at any step answers the pending chooser with null and clears it,
                    // so the page is not left waiting.
                    if (mUploadCallbackAboveL != null) {
                        mUploadCallbackAboveL.onReceiveValue(null);
                        mUploadCallbackAboveL = null;
                    }
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                        mUploadMessage = null;
                    }
                }
            });
            // Starts the chain from the camera permission.
            permissionsUtil.checkCameraPermissions();
        } catch (Exception pE) {

        }
    }

    /**
     * Shared by take and dowmloadImage; the most recent creator owns it, and onDestroy disposes
     * it.
     */
    PermissionsUtil permissionsUtil;


    /**********************************主动登陆------start****************************************************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEventBus(LoginStateEventBus pLoginStateEventBus) {
        // Any login state event reloads getUrl() from the start, resetting isLoadSuccess and the
        // share URL.
        if (pLoginStateEventBus != null) {
            loadUrl();
        }
    }

    /**
     * Affects only the next onPause, because onPause sets the flag back to true.
     */
    public void setDoWebViewOnPause(boolean pDoWebViewOnPause) {
        isDoWebViewOnPause = pDoWebViewOnPause;
    }
}
