/*
 * Base activity for third-party login: onCreate registers for events and at once calls
 * LoginUtil.login with the subclass's platform. On SDK success it checks the uid, access token and
 * the subclass's server name, then posts a signed form to the app's login endpoint with RxJava,
 * parses the reply and, on code 0, stores the user and broadcasts a LoginStateEventBus. SDK
 * failure, cancel or a network error set RESULT_CODE and finish, while the activity forwards
 * onActivityResult to the SDK and releases it on destroy.
 */
package com.oblefen.zhongtui.user.umeng.openlogin.plateform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.model.LoginUserInfo;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.openlogin.LoginContent;
import com.oblefen.zhongtui.user.umeng.openlogin.LoginModel;
import com.oblefen.zhongtui.user.umeng.openlogin.LoginUtil;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.UrlParamsUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ThridPlatformLoginActivity extends BaseActivity {

    /**
     * Chooses which platform LoginUtil.login authenticates against; it is called again to name the
     * platform in the network-error toast.
     */
    protected abstract SHARE_MEDIA initPalte();

    /**
     * Returns the server-side source name sent as from_site; an empty result turns a successful
     * SDK login into a failure.
     */
    protected abstract String initServerUrl(SHARE_MEDIA share_media, LoginModel loginModel);

    /**
     * Returns the avatar URL derived from the SDK profile.
     */
    protected abstract String initPhotoUrl(SHARE_MEDIA share_media, LoginModel loginModel);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_thrid_platform_layout);
        // Registration happens before login starts so a LoginStateEventBus posted during this flow
        // reaches onLoginStateEventBus.
        prepare();
        initView();
        login();
    }

    private void prepare() {
        // The isRegistered check keeps a repeated call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {

    }

    private void login() {
        LoginUtil.login(this, initPalte(), new LoginUtil.ILoginListener() {

            @Override
            public void sucess(final SHARE_MEDIA share_media, final LoginModel loginModel) {
                String serverUrl = initServerUrl(share_media, loginModel);
                String uid = loginModel.getUid();
                String accessToken = loginModel.getAccessToken();
                String iconUrl = initPhotoUrl(share_media, loginModel);
                // All three values are required; e.g. a profile with a uid but an empty
                // accessToken shows the failure toast and closes the activity with RESULT_CODE.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(serverUrl)) {
                    upLoadThirdLoginMsg(serverUrl,uid,accessToken);
                } else {
                    ToastUtils.showInCenter(MAppliction.getInstance(), share_media.name() + "登陆失败");
                    setResult(LoginContent.RESULT_CODE);
                    finish();
                }
            }

            @Override
            public void failed(SHARE_MEDIA share_media, String s) {
                setResult(LoginContent.RESULT_CODE);
                finish();
            }

            @Override
            public void cancel(SHARE_MEDIA share_media) {
                setResult(LoginContent.RESULT_CODE);
                finish();
            }

            @Override
            public void start(SHARE_MEDIA share_media) {
            }
        });
    }




    /**
     * authType is the subclass's source name (from_site), authId the uid (open_id) and authToken
     * the access token; empty values are simply left out of the form.
     */
    @SuppressLint("CheckResult")
    private void upLoadThirdLoginMsg(String authType, String authId, String authToken) {
        try {
            //上传友盟登录参数
            Map<String, String> upMap = new HashMap<>();
            if (!TextUtils.isEmpty(authType))
                upMap.put("from_site", authType);
            // The order of appends fixes the signed string: e.g. id "42", UUID "U" and time 1000
            // give "42U1000" followed by the fixed token, and the same time value is sent as tms.
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(authToken)) {
                upMap.put("access_token", authToken);
            }
            if (!TextUtils.isEmpty(authId)) {
                upMap.put("open_id", authId);
                buffer.append(authId);
            }
            buffer.append(AppInfoManager.getInstance( ).getUUID());
            long currentTimeMillis = System.currentTimeMillis();
            upMap.put("tms",currentTimeMillis+"");
            buffer.append(currentTimeMillis);
            String signToken = "SIGN_SALT_PLACEHOLDER";
            buffer.append(signToken);
            // sign is left out of the form when UrlParamsUtil returns an empty value.
            String sign = UrlParamsUtil.getUrlSignInfo(buffer.toString());
            if (!TextUtils.isEmpty(sign)) {
                upMap.put("sign", sign);
            }
            String brand = AppInfoManager.getInstance().brand;
            if (!TextUtils.isEmpty(brand)) {
                upMap.put("device", brand);
            }
            String versionName ="1.1.1";
            if (!TextUtils.isEmpty(versionName)) {
                // Underscores become dots, e.g. "1_1_1" would be sent as "1.1.1".
                upMap.put("version", versionName.replaceAll("_", "."));
            }
            Parameter parameter = new Parameter();
            parameter.putAll(upMap);
            String url = LoginAccessor.getOtherLoginUrl("");
            // Each response body is parsed into a map by ParseMineUtil, and a null body becomes an
            // empty map, which the consumer below ignores.
            Flowable<HashMap> hsos = NetContent.httpPostRX(url, parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply(String s) throws Exception {
                    HashMap hashMap = new HashMap();
                    if (s != null) {
                        hashMap = ParseMineUtil.parseUserInfoData(s);
                    }
                    return hashMap;
                }
            });
            // Results are handled on the main thread because they show toasts and finish the
            // activity.
            hsos.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap hashMap) throws Exception {
                    if (hashMap != null && hashMap.size() > 0) {
                        if (hashMap.containsKey("code") ) {
                            // code must be an Integer in the parsed map for this cast to succeed;
                            // 0 leads to saving the user, anything else to showing msg.
                            int code = (int) hashMap.get("code");
                            if(code==0){
                                if (hashMap.containsKey("data")) {
                                    LoginUserInfo loginUserInfo = (LoginUserInfo) hashMap.get("data");
                                    if (loginUserInfo != null) {
                                        // The user is saved before the event is posted; this
                                        // activity also receives that event and finishes again in
                                        // onLoginStateEventBus.
                                        UserInfoManager.saveThirdLogin(true);
                                        UserInfoManager.saveUserInfo(loginUserInfo);
                                        EventBus.getDefault().post(new LoginStateEventBus(true,loginUserInfo));
                                        finish();
                                    }

                                }
                            }else{
                                // On a non-zero code the activity stays open and only the server's
                                // msg is shown; no result code is set.
                                if(hashMap.containsKey("msg") ){
                                    String msg = (String) hashMap.get("msg");
                                    if(!TextUtils.isEmpty(msg)){
                                        ToastUtils.showInCenter(ThridPlatformLoginActivity.this,msg);
                                    }
                                }
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parsing errors end here with a toast naming the platform,
                    // RESULT_CODE and finish.
                    ToastUtils.showInCenter(MAppliction.getInstance(), initPalte().name() + "登陆失败");
                    setResult(LoginContent.RESULT_CODE);
                    finish();
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Maps SINA to 1, QQ to 2 and any other platform, WEIXIN included, to 0, and writes it
     * synchronously with commit into the SP_LOGIN_NAME preferences.
     */
    private void saveLoginType() {
        //存储登陆方式
        int authType;
        SHARE_MEDIA share_media = initPalte();
        if (share_media == SHARE_MEDIA.SINA) {
            authType = LoginContent.LOGIN_FLAG_SINA;
        } else if (share_media == SHARE_MEDIA.QQ) {
            authType = LoginContent.LOGIN_FLAG_QQ;
        } else {
            authType = 0;
        }
        getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE).
                edit().putInt(LoginContent.LOGIN_FLAG_NAME, authType).commit();
    }

    /**
     * Finishes on any successful login event, including the one this activity posts itself; events
     * with isLogin false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEventBus(LoginStateEventBus loginStateEventBus) {
        if(loginStateEventBus!=null){
            if(loginStateEventBus.isLogin()){
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK needs the result of the platform's authorization screen forwarded here to
        // deliver its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the SDK's release for this activity and unregisters from EventBus so no events
        // arrive after destroy.
        UMShareAPI.get(this).release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
