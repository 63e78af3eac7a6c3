/*
 * Wraps the Umeng social SDK's platform-info request so callers deal with one listener that has
 * start, success, failure and cancel callbacks. login asks the SDK for the user's profile on a
 * given platform; on completion the raw string map is copied into a LoginModel and handed to the
 * listener.
 */
package com.oblefen.zhongtui.user.umeng.openlogin;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginUtil {

    /**
     * Starts the request; results arrive later through the anonymous UMAuthListener, and every
     * callback is skipped when loginListener is null. An exception thrown while starting the
     * request is caught and dropped, and then no callback fires.
     */
    public static void login(Activity context, SHARE_MEDIA plateform, final ILoginListener loginListener){
        try {
            UMShareAPI.get(context).getPlatformInfo(context, plateform, new UMAuthListener() {

                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    //友盟sdk回调
                    if (loginListener!=null){
                        loginListener.start(share_media);
                    }
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                    // A null map produces no callback at all, so the listener hears neither
                    // success nor failure in that case.
                    if (map!=null&&loginListener!=null){
                        String unionId = map.get(LoginContent.LOGIN_UNIONID);
                        String uid = map.get(LoginContent.LOGIN_UID);
                        String name = map.get(LoginContent.LOGIN_NAME);
                        String gender = map.get(LoginContent.LOGIN_GENDER);
                        String icon = map.get(LoginContent.LOGIN_ICON_URL);
                        String token = map.get(LoginContent.LOGIN_ACCESS_TOKEN);
                        String epireIn = map.get(LoginContent.LOGIN_EXPIRES_IN);
                        LoginModel loginModel = new LoginModel();
                        // unionid is preferred as the user id when present; e.g. a map with
                        // unionid "u1" and uid "x9" yields uid "u1", while an empty or missing
                        // unionid falls back to "x9".
                        if (!TextUtils.isEmpty(unionId)) {
                            loginModel.setUid(unionId);
                        } else {
                            loginModel.setUid(uid);
                        }
                        loginModel.setName(name);
                        loginModel.setGender(gender);
                        loginModel.setIconUrl(icon);
                        loginModel.setAccessToken(token);
                        loginModel.setExpireIn(epireIn);
                        loginListener.sucess(share_media, loginModel);
                    }
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    //友盟sdk回调
                    if (loginListener!=null){
                        // Only the throwable's message is passed on, and that message may be null.
                        loginListener.failed(share_media, throwable.getMessage());
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    //友盟sdk回调
                    if (loginListener!=null){
                        loginListener.cancel(share_media);
                    }
                }
            });
        }catch (Exception e){
        }
    }

    /**
     * Callbacks a login caller implements; sucess receives the assembled LoginModel.
     */
    public interface ILoginListener{
        void sucess(SHARE_MEDIA share_media, LoginModel loginModel);
        void failed(SHARE_MEDIA share_media, String errStr);
        void cancel(SHARE_MEDIA share_media);
        void start(SHARE_MEDIA share_media);
    }
}
