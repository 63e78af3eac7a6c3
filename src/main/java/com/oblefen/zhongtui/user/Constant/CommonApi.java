/*
 * Builds the request URLs the app calls. Most share one base head, formatted from a string
 * resource with the host and version path held by AppInfoManager, while the key URL is a fixed
 * string. Path constants are concatenated once when the class loads. The share methods fill type,
 * id and channel into query templates.
 */
package com.oblefen.zhongtui.user.Constant;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.manager.AppInfoManager;

/**
 * 公共地址
 */
public class CommonApi {
    private static final String PUBLIC_KEY_URL = "https://www.service-host.example/api/base";

    /**
     * Both heads come from the same resource and the same two AppInfoManager values, so they are
     * equal. Being static final, they are computed when the class first initializes, and later
     * changes to the host or version are not seen.
     */
    public static final String BASE_HEAD_URL_HTTPS = String.format(MAppliction.getInstance().getResources().getString(R.string.base_url_http), AppInfoManager.getInstance().URL_HOST, AppInfoManager.getInstance().URL_VINFO);
    public static final String BASE_HEAD_URL = String.format(MAppliction.getInstance().getResources().getString(R.string.base_url_http), AppInfoManager.getInstance().URL_HOST, AppInfoManager.getInstance().URL_VINFO);

    //初始化
    private static final String INITIALIZE_URL = BASE_HEAD_URL + "/_toinfo/";

    //软件更新
    private static final String APP_UPDATE_MSG_URL = BASE_HEAD_URL + "/_updata/";

    //初始化启动页
    private static final String SPLASH_URL = BASE_HEAD_URL + "/_ininfo/";

    /**
     * The three %s slots take type, id and channel in that order, and the values go in as given,
     * without URL encoding.
     */
    private static final String SHARE_INFO_URL = BASE_HEAD_URL + "/shareContent/share/?type=%s&id=%s&share=%s";
    private static final String SHARE_CALL_BACK_URL = BASE_HEAD_URL + "/shareContent/shareCallback/?type=%s&id=%s&share=%s";

    //初始化
    public static String initializeMsgUrl(String userId) {
        return INITIALIZE_URL;
    }

    //软件更新
    public static String appUpdateMsgUrl(String userId) {
        return APP_UPDATE_MSG_URL;
    }

    public static String getHomeTipsUrl(String version) {
        return BASE_HEAD_URL + "/other_user/";
    }

    /**
     * 启动页地址
     */
    public static String getSplashUrl() {
        return SPLASH_URL;
    }

    /**
     * 分享，渠道为空时默认 weixin
     */
    public static String getShareInfoUrl(String shareType, String myContentId, String shareChannel) {
        // Example: getShareInfoUrl("1", "42", null) yields the base head followed by
        // /shareContent/share/?type=1&id=42&share=weixin.
        String str = TextUtils.isEmpty(shareChannel) ? "weixin" : shareChannel;
        return String.format(SHARE_INFO_URL, shareType, myContentId, str);
    }

    /**
     * 分享回调，渠道为空时默认 weixin
     */
    public static String getShareCallbackUrl(String shareType, String myContentId, String shareChannel) {
        String str = TextUtils.isEmpty(shareChannel) ? "weixin" : shareChannel;
        return String.format(SHARE_CALL_BACK_URL, shareType, myContentId, str);
    }

    public static String getPublicKeyUrl() {
        return PUBLIC_KEY_URL;
    }
}
