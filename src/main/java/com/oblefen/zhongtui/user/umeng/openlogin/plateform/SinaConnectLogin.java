/*
 * Login activity for the SHARE_MEDIA.SINA platform, passing the avatar URL through unchanged and
 * returning "sina" as the server-side source name.
 */
package com.oblefen.zhongtui.user.umeng.openlogin.plateform;

import android.content.Context;
import android.content.Intent;

import com.oblefen.zhongtui.user.umeng.openlogin.LoginModel;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaConnectLogin extends ThridPlatformLoginActivity {

    @Override
    protected SHARE_MEDIA initPalte() {
        return SHARE_MEDIA.SINA;
    }

    @Override
    protected String initServerUrl(SHARE_MEDIA share_media, LoginModel loginModel) {
        String uid = loginModel.getUid();
        String nickName = loginModel.getName();
        String iconUrl = loginModel.getIconUrl();
        String accessToken = loginModel.getAccessToken();
        // Sent as from_site in the login upload; it must be non-empty or the base class reports
        // failure.
        return "sina";
    }

    @Override
    protected String initPhotoUrl(SHARE_MEDIA share_media, LoginModel loginModel) {
        return loginModel.getIconUrl();
    }

    /**
     * Unlike the QQ and WeChat launchers, no installed-client check is made; a null context does
     * nothing.
     */
    public static void startSinaLogin(Context context){
        if (context!=null){
            Intent intent = new Intent(context,SinaConnectLogin.class);
            context.startActivity(intent);
        }
    }
}
