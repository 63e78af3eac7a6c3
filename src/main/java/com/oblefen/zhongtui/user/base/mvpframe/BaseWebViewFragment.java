/*
 * Wraps a NestedScrollWebView in a Fragment base class whose subclasses supply the URL and a
 * scroll handler, and keeps a DataStatusView overlay in step with page events. onCreate inflates
 * the layout, configures settings and both clients, then wires the retry and scroll listeners;
 * subclasses call loadUrl and place getWebViewLayout in their own views. Navigation requests with
 * custom scheme prefixes are handled in the app for share data and gesture areas, and the rest go
 * through WebViewShouldUtil and the subclass hooks. File-chooser requests chain permission checks
 * before launching a capture activity, and onActivityResult hands the outcome to the pending
 * upload callback. Native code calls page JavaScript through the JS helper.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.utils.PicShowUtil;
import com.oblefen.zhongtui.user.utils.SwiperContainerUtil;
import com.oblefen.zhongtui.user.utils.WebViewCallBack;
import com.oblefen.zhongtui.user.utils.WebViewShouldUtil;
import com.oblefen.zhongtui.user.utils.WebViewUtil;
import com.oblefen.zhongtui.user.widget.NestedScrollWebView;
import com.tellera.lib.view.DataStatusView;
import com.obtavel.permissions.PermissionsStatusListener;
import com.obtavel.permissions.util.PermissionsUtil;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply getUrl and webViewScrollChanged; as a WebViewCallBack it also receives
 * execCallBack calls and turns them into page JavaScript.
 */
public abstract class BaseWebViewFragment extends Fragment implements WebViewCallBack {


    // 视频请求码
    private static final int VIDEO_REQUEST = 11;
    // 图片请求码
    private static final int FILECHOOSER_RESULTCODE = 10;
    // 当前默认加载状态为true
    private boolean isLoadSuccess = true;
    // 加载状态视图
    private DataStatusView mDataStatusView;

    /**
     * Single-Uri upload callback stored by the openFileChooser overloads; onActivityResult uses it
     * only when mUploadCallbackAboveL is null, and it is set to null once a value has been
     * delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    // 5.0以上版本的回调监听器
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    // 滑动到的最大纵向距离
    private int scrollY;
    //是否显示状态
    private boolean isShowDataStatus;
    //分享地址
    public String mShareUrl;
    // 拍照地址
    private Uri imageUri;

    /**
     * Assigned by inflating web_view_layout in onCreate, so the methods that use it assume
     * onCreate has run; of them, only JS checks it for null.
     */
    private NestedScrollWebView webView;

    /**
     * Inflated with no parent, so nothing shows until a subclass adds this view, obtained through
     * getWebViewLayout, to its own hierarchy.
     */
    private View webViewLayout;
    // webViewClient工具类
    private WebViewShouldUtil webViewShouldUtil;

    private Handler handler = new Handler();
    // 权限验证工具
    PermissionsUtil permissionsUtil;

    /**
     * Replaced by the page's touch icon URL whenever onReceivedTouchIconUrl fires.
     */
    private String iconUrl = "http://www.watchsite.example/images/wap2.0/icoappdown.png";
    // 保存时间, 避免重复点击
    private long inSaveActTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initListener runs, because the listeners are attached
        // to mDataStatusView and webView, which are null until then.
        initWebViewLayout();
        initListener();
    }

    protected void initListener() {
        // 失败后重新加载
        mDataStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry works only from a visible overlay that is not in LOADING, such as the
                // ERROR state set by onPageFinished; taps during loading do nothing.
                if (mDataStatusView.getVisibility() == View.VISIBLE && mDataStatusView.getCurrentStatus() != DataStatusView.Status.LOADING) {
                    // Reset before reloading; onReceivedError clears it again if the retry fails,
                    // and onPageFinished reads it to choose between hiding the overlay and showing
                    // ERROR.
                    isLoadSuccess = true;
                    mDataStatusView.setStatus(DataStatusView.Status.LOADING);
                    mDataStatusView.setVisibility(View.VISIBLE);
                    webView.loadUrl(getUrl());
                }
            }
        });

        webView.setOnScrollChangedCallback(new NestedScrollWebView.OnScrollChangedCallback() {

            @Override
            public void onScroll(int x, int y) {
                // scrollY keeps the largest y seen, not the current one: scrolling to 300 and then
                // back to 120 leaves it at 300.
                if (y > scrollY)
                    scrollY = y;
                // 回调给子类
                webViewScrollChanged(x, y);
            }
        });
    }

    /**
     * 当前界面不可见，结束界面时，需要暂停在webview中的操作
     */
    @Override
    public void onPause() {
        super.onPause();
        // The flag is set back to true after every call, so code that clears it skips
        // webView.onPause for one pause only.
        if (isDoWebViewOnPause) {
            webView.onPause();
        }
        isDoWebViewOnPause = true;
    }

    private boolean isDoWebViewOnPause = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause; this runs on every resume, whatever
        // isDoWebViewOnPause holds.
        webView.onResume();
    }

    /**
     * 初始化布局
     */
    protected void initWebViewLayout() {
        // getActivity supplies the inflater, so the fragment must already be attached when
        // onCreate runs.
        webViewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.web_view_layout, null, false);
        webView = webViewLayout.findViewById(R.id.webView);
        mDataStatusView = webViewLayout.findViewById(R.id.dataStatusView);
        // The user agent is set before the other settings and the clients are installed, so
        // setUserAgent overrides start from the default string.
        initUserAgent();
        initWebViewSettings();
        // The overlay starts visible in LOADING; onProgressChanged and onPageFinished hide it
        // later.
        mDataStatusView.setStatus(DataStatusView.Status.LOADING);
        mDataStatusView.setVisibility(View.VISIBLE);
    }

    protected void initWebViewSettings() {
        WebSettings webSetting = webView.getSettings();
        // JavaScript must be on for the XB calls built by JS and for evaluateJavascript to run.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportZoom(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        // The mixed-content mode setting only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The subclass hook runs after the base settings, so it can change them, but before the
        // window-opening line below, which always sets that flag to true.
        initWebSettings(webSetting);
        // 解决js注入安全漏洞问题
        WebViewUtil.dealJavascriptLeak(webView);

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Kept until onActivityResult or permissionFail hands back a value; returning true
                // below tells the WebView this callback will be answered.
                mUploadCallbackAboveL = filePathCallback;
                String acceptType = "";
                String[] types = fileChooserParams.getAcceptTypes();
                if (types != null && types.length > 0) {
                    acceptType = types[0];
                }
                take(acceptType);
                return true;
            }

            // These overloads carry no @Override and take a single-Uri callback; each stores it in
            // mUploadMessage and starts the same take flow, and the capture argument is ignored.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                take("");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                take(acceptType);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                take(acceptType);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                final String geoOrigin = origin;
                final GeolocationPermissions.Callback geoCallback = callback;
                // Without an activity no dialog can be built, so the origin is denied at once.
                if (getActivity() == null) {
                    geoCallback.invoke(geoOrigin, false, false);
                    return;
                }
                // Each dialog outcome, allow, deny or cancel, answers the callback once, and
                // retain is false, so the choice is not remembered for the origin.
                AlertDialog.Builder geoBuilder = new AlertDialog.Builder(getActivity());
                geoBuilder.setTitle("提示");
                geoBuilder.setMessage(geoOrigin + " 请求获取您的位置信息");
                geoBuilder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        geoCallback.invoke(geoOrigin, true, false);
                    }
                });
                geoBuilder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                });
                geoBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                });
                geoBuilder.create().show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the overlay at 100 percent or once a page has finished successfully
                // (isShowDataStatus, reset in onPageStarted); otherwise it re-shows a gone
                // overlay, for example at progress 40 of a new page after an earlier finish.
                if (newProgress == 100 || isShowDataStatus) {
                    mDataStatusView.setVisibility(View.GONE);
                } else {
                    if (mDataStatusView.getVisibility() == View.GONE) {
                        mDataStatusView.setVisibility(View.VISIBLE);
                    }
                }
                // The subclass progress hook runs after the overlay update.
                BaseWebViewFragment.this.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each reported title goes to setWebViewTitle, whose base version stores it in
                // web_title.
                setWebViewTitle(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                iconUrl = url;
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                String url1 = "";
                try {
                    // If decoding throws, url1 stays empty, so none of the prefix checks match and
                    // WebViewShouldUtil receives an empty string.
                    url1 = URLDecoder.decode(url);
                } catch (Exception e) {

                }
                Log.i("webviewdev", "shouldOverrideUrlLoading:" + url1);
                // mShareUrl tracks every navigation request in decoded form, custom-scheme ones
                // included.
                mShareUrl = url1;
                // Order matters: the set and update prefixes are tested before the bare xshare
                // prefix, which consumes any other share request without action.
                if (url1.startsWith("zolxb://xshare/set")) {
                    setShareInfo(url1);
                    return true;
                } else if (url1.startsWith("zolxb://xshare/update")) {
                    updateShareInfo(url1);
                    return true;
                } else if (url1.startsWith("zolxb://xshare")) {
                    return true;
                }
                // Gesture prefixes pass the decoded URL to SwiperContainerUtil, and returning true
                // keeps the WebView from loading them.
                if (url1.startsWith("zolxb://setGestureConflictArea?")) {
                    // 设置截获手势冲突区域
                    SwiperContainerUtil.setGestureConflictArea(webView, url1);
                    return true;
                }
                if (url1.startsWith("zolxb://touchIntercept?")) {
                    // 截获手势
                    SwiperContainerUtil.touchIntercept(webView, url1);
                    return true;
                }
                // Created on the first request that gets this far and reused afterwards, bound to
                // the current activity and to this fragment as its WebViewCallBack.
                if (webViewShouldUtil == null) {
                    webViewShouldUtil = new WebViewShouldUtil(getActivity(), view, BaseWebViewFragment.this);
                }
                boolean hasSchema = webViewShouldUtil.parseShouldOverrideUrl(url1);
                // Short-circuit chain: the four-argument hook (default returns hasSchema) is asked
                // first, then hasSchema itself, then the three-argument hook, then the platform
                // default; the first true stops the load.
                return BaseWebViewFragment.this.shouldOverrideUrlLoading(webView, url1, null, hasSchema) ||
                        hasSchema ||
                        BaseWebViewFragment.this.shouldOverrideUrlLoading(webView, url1, null) ||
                        super.shouldOverrideUrlLoading(view, url1);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared so that progress below 100 on the new page shows the overlay again.
                isShowDataStatus = false;
                BaseWebViewFragment.this.onPageStarted(webView, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // isLoadSuccess is false when onReceivedError ran during this load, so this finish
                // shows ERROR instead of hiding the overlay until a retry tap resets the flag.
                if (isLoadSuccess) {
                    mDataStatusView.setVisibility(View.GONE);
                    // Marks the page as loaded, so later progress callbacks keep the overlay
                    // hidden until the next onPageStarted.
                    isShowDataStatus = true;
                } else {
                    mDataStatusView.setStatus(DataStatusView.Status.ERROR);
                    mDataStatusView.setVisibility(View.VISIBLE);
                }
                BaseWebViewFragment.this.onPageFinished(view, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the four-argument error callback is overridden; it forwards to the
                // overridable method, whose base version does the error handling.
                BaseWebViewFragment.this.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webViewLongClick();
    }

    /**
     * 长按可保存图片
     */
    private void webViewLongClick() {

        // Only image hits open the save prompt, but the listener returns true for every hit type,
        // so long presses never reach the WebView's default handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // 如果是图片类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    // 设置确定按钮
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 获取图片的路径
                            String imgUrl = hitTestResult.getExtra();
                            // 下载图片
                            dowmloadImage(imgUrl);
                        }
                    });
                    // 设置取消按钮
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // 显示
                    builder.create().show();
                }
                return true;
            }
        });

    }

    /**
     * 下载图片
     */
    private void dowmloadImage(final String picUrl) {
        // A new PermissionsUtil replaces the field each time, so onDestroy disposes only the most
        // recent one.
        permissionsUtil = new PermissionsUtil(getActivity());
        try {
            permissionsUtil.setPermissionsStatus(new PermissionsStatusListener() {

                @Override
                public void permissionSuccessful(String typeNmae) {
                    // Debounce shared with take through inSaveActTime: a grant at t=1500 after one
                    // at t=1000 is within 1000 ms and returns without downloading.
                    if (System.currentTimeMillis() - inSaveActTime < 1000L) {
                        return;
                    }
                    inSaveActTime = System.currentTimeMillis();
                    PicShowUtil.downlaod(picUrl, getActivity());
                    // Released once the download has been started.
                    permissionsUtil.dispose();
                }

                @Override
                public void permissionFail(String typeNmae) {
                }
            });

            // Starts the permission check; the outcome arrives through the listener set above, not
            // as a return value.
            permissionsUtil.checkStrongPermissions();

        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both the load and mShareUrl use the raw getUrl value; later navigations replace mShareUrl
     * with decoded URLs.
     */
    public void loadUrl() {
        String url = getUrl();
        webView.loadUrl(url);
        mShareUrl = url;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 10 comes from the photo path in take and 11 from the video path; other
        // codes go to super only.
        if (requestCode == FILECHOOSER_RESULTCODE) {// 拍照或者相册选择返回
            // With no pending callback no page is waiting, so the result is dropped.
            if (null == mUploadMessage && null == mUploadCallbackAboveL)
                return;
            // A missing intent or a non-OK result code gives null, which sends the single-Uri path
            // below to imageUri.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (mUploadCallbackAboveL != null) {
                if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
                    return;
                }
                // The Uri[] callback goes to WebViewUtil together with imageUri, the output Uri
                // from the last openCamera call.
                WebViewUtil.onActivityResultAboveL(imageUri, mUploadCallbackAboveL, resultCode, intent);
            } else if (mUploadMessage != null) {

                if (result != null && getActivity() != null) {
                    // A returned Uri is resolved to a file path and turned back into a file Uri
                    // before delivery.
                    String path = WebViewUtil.getPath(getActivity(), result);
                    File imageFile = new File(path);
                    Uri path_uri = Uri.fromFile(imageFile);
                    mUploadMessage.onReceiveValue(path_uri);
                } else {
                    // Without returned data, the photo's imageUri is delivered, cancel included.
                    mUploadMessage.onReceiveValue(imageUri);
                }
                mUploadMessage = null;
            }
        } else if (requestCode == VIDEO_REQUEST) {//视频录制返回
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();

            if (mUploadCallbackAboveL != null) {
                // OK delivers a one-element array, whose element is null if no intent came back;
                // any other code delivers an empty array, and in both cases the callback is
                // cleared so a later chooser starts clean.
                if (resultCode == Activity.RESULT_OK) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            } else if (mUploadMessage != null) {
                // The single-Uri callback gets the recorded Uri on OK and Uri.EMPTY otherwise.
                if (resultCode == Activity.RESULT_OK) {
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            }
        }
    }

    /**
     * Supplies the page for loadUrl and for the retry tap on the error overlay.
     */
    public abstract String getUrl();

    /**
     * 提供给子类实现 onPageFinished() 方法
     *
     * @param view
     * @param url
     */
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * WebView加载页面的方法
     *
     * @param view
     * @param url
     * @param favicon
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    /**
     * 提供给子类实现 onReceivedError() 方法
     *
     * @param view
     * @param errorCode
     * @param description
     * @param failingUrl
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // onPageFinished reads this flag to turn the overlay to ERROR; an override that skips
        // super loses both that and the about:blank swap.
        isLoadSuccess = false;
        // 不加载错误页面
        view.loadUrl("about:blank");
    }

    /**
     * webView加载进度条的回调，如果需要处理，留给子类实现
     *
     * @param webView
     * @param newProgress
     */
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    /**
     * 提供子类修改WebSettings的方法
     *
     * @param webSetting
     */
    public void initWebSettings(WebSettings webSetting) {

    }

    private String web_title;

    /**
     * 提供子类设置标题的方法，需要自己实现
     */
    public void setWebViewTitle(String title) {

        // Called from onReceivedTitle with each title the page reports; the base version only
        // stores it.
        this.web_title = title;

    }

    /**
     * 重设userAgent
     */
    private void initUserAgent() {
        // Reads the default user agent and writes it back unchanged, then calls the setUserAgent
        // hook, where subclasses can change it.
        String defUa = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(defUa);
        setUserAgent();
    }

    /**
     * 子类设置userAgent
     */
    public void setUserAgent() {

    }

    /**
     * 子类实现截获urlLoading的方法，如果hasSchema为true，则优先处理遮盖
     *
     * @param webView
     * @param url
     * @param header
     * @param hasSchema
     * @return
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url, Intent header, boolean hasSchema) {
        // The default mirrors hasSchema, so a URL that WebViewShouldUtil recognised stops loading
        // here unless a subclass overrides this.
        return hasSchema;
    }

    /**
     * 子类实现截获urlLoading的方法
     *
     * @param webView
     * @param url
     * @param header
     * @return false,表示还要进行后续处理； true，表示子类处理好了，无需后续处理
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url, Intent header) {
        // The default false passes the decision to the WebViewClient default.
        return false;
    }

    /**
     * 在destroy中销毁对象
     */
    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before it is destroyed, and every step sits
        // inside a Throwable catch so super.onDestroy always runs.
        try {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            // Releases the most recent permission helper created by take or dowmloadImage.
            if (permissionsUtil != null) {
                permissionsUtil.dispose();
            }
        } catch (Throwable e) {

        }
        super.onDestroy();
    }

    /**
     * Returns the inflated root that holds both the WebView and the status overlay.
     */
    public View getWebViewLayout() {
        return webViewLayout;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * 调用方法：zolxb://xshare/set?json={...}
     * <p>
     * json中可包含 callback 与 query 字段
     */
    private void setShareInfo(String url) {
        // Strips the set prefix and reads optional callback and query strings from the remaining
        // JSON; malformed JSON leaves both empty.
        try {
            String json = url.replace("zolxb://xshare/set?json=", "");
            String callback = "";
            String query = "";
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("callback")) {
                        callback = jsonObject.optString("callback");
                    }
                    if (jsonObject.has("query")) {
                        query = jsonObject.optString("query");
                    }
                } catch (JSONException exp) {
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty hook that updateShareInfo calls before answering the page.
     */
    public void getShareInfo() {

    }

    // ---------------------------------------------------------------------------------------------------------------
    // JS与前端交互部分

    /**
     * 执行更新状态接口
     * <p>
     * {
     * "data": {
     * "favorite": true,
     * },
     * "callback": "favorite_callback"
     * }
     * <p>
     * 执行结果：
     * <p>
     * {
     * "status": "0"
     * }
     */
    private void updateShareInfo(String url) {
        // Reply flow: JSON {"callback":"favorite_callback"} after the prefix ends in
        // XB.exec('favorite_callback',{"status":"0"}) running in the page; with no callback, no
        // script runs.
        try {
            String json = url.replace("zolxb://xshare/update?json=", "");
            String callback = null;
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("data")) {
                        jsonObject.optJSONObject("data");

                    }
                    if (jsonObject.has("callback")) {
                        callback = jsonObject.optString("callback");
                    }
                } catch (JSONException exp) {
                }
            }
            // The reply is status "0" whatever the request contained.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getShareInfo();
            //执行前端JS
            if (!TextUtils.isEmpty(callback)) {
                execJS(callback, jsonObject.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 向h5前端抛出指定的事件
     *
     * @param desc
     */
    public void emitJS(String code, String desc) {
        // The && guard calls emit only when XB is truthy on the page.
        JS("XB&&XB.emit", code, desc);
    }

    /**
     * 执行前端js
     *
     * @param code
     * @param desc {}""
     */
    public void execJS(String code, String desc) {
        // Unlike emitJS, this calls XB.exec with no guard.
        JS("XB.exec", code, desc);
    }


    /**
     * webviewCallback 不含参数的回调
     *
     * @param callBackName 回调方法名称
     */
    @Override
    public void execCallBack(String callBackName) {
        // A null desc makes JS build the one-argument form, for example XB.exec('name').
        execJS(callBackName, null);
    }

    /**
     * A non-empty desc becomes the second argument of the call.
     */
    @Override
    public void execCallBack(String callBackName, String desc) {
        execJS(callBackName, desc);
    }


    //生成JS回调类型
    @SuppressLint("NewApi")
    private void JS(String funcName, String code, String desc) {
        try {
            // With no WebView or an empty code, nothing runs.
            if (webView == null || TextUtils.isEmpty(code)) {
                return;
            }
            // Only code is escaped; desc is inserted verbatim, so it must already be a valid
            // JavaScript expression such as a JSON object.
            String codeLiteral = escapeJsString(code);
            String jsonStr = "javascript:" + funcName + "('" + codeLiteral + "'," + desc + ")";
            String jsonStr2 = "";
            // Example: code done and desc {"a":1} give javascript:XB.exec('done',{"a":1}), while
            // an empty desc gives javascript:XB.exec('done').
            if (!TextUtils.isEmpty(desc)) {
                jsonStr2 = "javascript:" + funcName + "('" + codeLiteral + "'," + desc + ")";
            } else {
                jsonStr2 = "javascript:" + funcName + "('" + codeLiteral + "')";
            }
            String jsonValue = jsonStr2;
            // evaluateJavascript needs API 19; older versions run the same string through loadUrl,
            // and under evaluateJavascript the javascript: prefix parses as a statement label, so
            // one string serves both paths.
            if (Build.VERSION.SDK_INT > 18) {
                webView.evaluateJavascript(jsonValue, new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                webView.loadUrl(jsonValue);
            }

        } catch (Exception e) {
        }
    }


    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c < 0x20 || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%'
                    || c == '&' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 执行前端js
     *
     * @param script
     */
    public void evaluateJavascript(String script) {
        // The script runs as given; on the loadUrl path it must be a javascript: URL to execute.
        if (Build.VERSION.SDK_INT > 18) {
            webView.evaluateJavascript(script, new ValueCallback<String>() {

                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else {
            webView.loadUrl(script);
        }
    }

    private void take(final String acceptType) {
        try {
            // Replaces any earlier helper in the field, the one onDestroy disposes.
            permissionsUtil = new PermissionsUtil(getActivity());
            permissionsUtil.setPermissionsStatus(new PermissionsStatusListener() {

                @Override
                public void permissionSuccessful(String typeNmae) {
                    if (Manifest.permission.CAMERA.equals(typeNmae)) {
                        //权限允许
                        permissionsUtil.checkStrongPermissions();

                    } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(typeNmae)
                            || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(typeNmae)) {
                        //拍照保存的权限
                        if (System.currentTimeMillis() - inSaveActTime < 1000L) {
                            // A second storage grant within 1000 ms of the last one, from this
                            // flow or a download, returns here, so one capture starts per burst of
                            // grants.
                            return;
                        }
                        inSaveActTime = System.currentTimeMillis();
                        if (!TextUtils.isEmpty(acceptType) && acceptType.equals("video/*")) {
                            //录制视频
                            permissionsUtil.checkRecordAudio();
                        } else {
                            //拍照
                            imageUri = WebViewUtil.openCamera((AppCompatActivity) getActivity(),
                                    FILECHOOSER_RESULTCODE);
                        }
                    } else if (Manifest.permission.RECORD_AUDIO.equals(typeNmae)) {
                        //录音权限
                        WebViewUtil.recordVideo((AppCompatActivity) getActivity(),
                                VIDEO_REQUEST);
                    }
                }

                @Override
                public void permissionFail(String typeNmae) {
                    // Any denial answers each pending chooser callback with null and clears it,
                    // ending the page's file request.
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

            // Starts the chain with the camera check; nothing more happens until the listener is
            // called.
            permissionsUtil.checkCameraPermissions();

        } catch (Exception e) {
        }
    }

    /**
     * 滑动监听
     *
     * @param x
     * @param y
     */
    public abstract void webViewScrollChanged(int x, int y);

}
