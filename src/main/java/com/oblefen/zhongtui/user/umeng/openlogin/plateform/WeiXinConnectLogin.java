/*
 * Login activity for the SHARE_MEDIA.WEIXIN platform: it supplies the platform, the server-side
 * source name and an enlarged avatar URL to the base activity's login flow, plus a static launcher
 * that checks for the WeChat client first.
 */
package com.oblefen.zhongtui.user.umeng.openlogin.plateform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.umeng.openlogin.LoginModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareUtil;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WeiXinConnectLogin extends ThridPlatformLoginActivity {

    @Override
    protected SHARE_MEDIA initPalte() {
        return SHARE_MEDIA.WEIXIN;
    }

    @Override
    protected String initServerUrl(SHARE_MEDIA share_media, LoginModel loginModel) {
        String uid = loginModel.getUid();
        String nickName = loginModel.getName();
        String iconUrl = loginModel.getIconUrl();
        String accessToken = loginModel.getAccessToken();
        // The returned string is sent as from_site when the login is uploaded; the base class
        // treats an empty result as a failed login.
        return "weixin";
    }

    @Override
    protected String initPhotoUrl(SHARE_MEDIA share_media, LoginModel loginModel) {
        String iconUrl  =  loginModel.getIconUrl();
        if(!TextUtils.isEmpty(iconUrl
        ) && iconUrl.length()>=3) {
            // Swaps a trailing "/40" for "/100"; e.g. ".../img/40" becomes ".../img/100", while
            // URLs without that suffix or shorter than three characters come back unchanged.
            if (iconUrl.substring(iconUrl.length() - 3, iconUrl.length()).equals("/40")) {
                return iconUrl.substring(0, iconUrl.length() - 3) + iconUrl.substring(iconUrl.length() - 3, iconUrl.length()).replace("/40", "/100");
            }
        }
        return iconUrl;
    }


    /**
     * Opens the login activity only when the WeChat client is installed; otherwise shows a
     * centered toast asking the user to install it.
     */
    public static void startWeixinLogin(Context context){
        if (ShareUtil.isWeiXinInstalled((Activity) context)) {
            if (context!=null){
                Intent intent = new Intent(context,WeiXinConnectLogin.class);
                context.startActivity(intent);
            }
        }else{
            ToastUtils.showInCenter(MAppliction.getInstance(),"请先安装微信客户端");
        }
    }
}
