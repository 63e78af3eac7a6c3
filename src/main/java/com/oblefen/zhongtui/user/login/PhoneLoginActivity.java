/*
 * Runs the login screen, which offers four routes: SDK one-key login, password login, SMS-code
 * login and a WeChat hand-off. onCreate binds views, then tries one-key login through GYManager
 * (prelogin, then eAccountLogin) and finally wires click and text listeners. A successful one-key
 * login posts its token straight to the server through NetContent. The password and SMS routes
 * RSA-encrypt the account or phone number and pass it to the MVP presenter, which answers through
 * showLoginEntity. Every success saves the user via UserInfoManager, posts a LoginStateEventBus
 * and finishes. A Handler loop drives the 60-second resend countdown for SMS codes.
 */
package com.oblefen.zhongtui.user.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;
import com.oblefen.zhongtui.user.base.mvpframe.BaseMVPActivity;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.control.PhoneLoginControl;
import com.oblefen.zhongtui.user.login.model.LoginUserInfo;
import com.oblefen.zhongtui.user.login.model.PhoneLoginModel;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.login.presenter.PhoneLoginPresenter;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.umeng.openlogin.plateform.WeiXinConnectLogin;
import com.oblefen.zhongtui.user.utils.KeyBoardUtil;
import com.oblefen.zhongtui.user.utils.RSAUtils;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.dialog.BaseDialog;
import com.oblefen.zhongtui.user.widget.dialog.MessageDialog;
import com.g.gysdk.EloginActivityParam;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyPreloginResult;
import com.kongzue.baseokhttp.util.Parameter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.tellera.lib.view.ScaleImageView;
import com.obtavel.permissions.PermissionsStatusListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the presenter's View (showLoginEntity), as the click handler for every static control,
 * and as an EventBus subscriber so that a login success posted anywhere on the default bus closes
 * this screen.
 */
public class PhoneLoginActivity extends BaseMVPActivity<PhoneLoginPresenter,PhoneLoginModel> implements
        PhoneLoginControl.View, View.OnClickListener, PermissionsStatusListener
{
    
    private String TAG = "PhoneLoginActivity";
    private ImageView          back;
    private TextView           title;
    private TextView           function;
    
    private LinearLayout login_password_layout; // 密码登录布局
    private LinearLayout login_phone_layout;    // 手机登录布局
    private LinearLayout login_wx_layout;       // 微信登录布局
    
    private ImageView login_username_clear; // 密码登录的用户名清除按钮
    private ImageView login_password_clear; // 密码登录的密码清除按钮
    
    private ImageView login_phone_clear;    // 手机登录的手机号清除按钮
    private TextView  new_verification_retry; // 手机登录的获取验证码按钮
    
    private AppCompatButton passwordLogin; // 密码登录按钮
    private AppCompatButton wxLogin;       // 微信登录按钮
    private AppCompatButton phoneLogin;       // 手机登录按钮

    private EditText  login_username;    // 密码登录的用户名输入框
    private EditText  login_password;    // 密码登录的密码输入框
    private EditText  login_phone_num;   // 手机登录的手机号输入框
    private EditText  login_phone_verification;   // 手机登录的验证码输入框

    private ScaleImageView login_password_tip;    // 密码登录的顶部tip
    private ScaleImageView login_phone_tip;    // 手机登录的顶部tip
    private ScaleImageView login_wx_tip;    // 微信登录的顶部tip

    private TextView  register_service_protocol;    // 服务协议
    private TextView  register_privacy_protocol;    // 隐私条款
    private CheckBox mProtocolCheckbox; // 隐私协议复选框
    private String    username;          // 用户名
    private String    password;    // 密码
    /**
     * Set to true just before eAccountLogin is started, and back to false in both its success and
     * failure callbacks, so it is true only while the one-key login request is outstanding.
     */
    private AtomicBoolean isInElogin = new AtomicBoolean(false);    // 是否处于一键登陆页面
    /**
     * mCheckBox and mLoginBtn are filled in by callElogin from the one-key layout, so they stay
     * null if prelogin fails and callElogin never runs.
     */
    private CheckBox mCheckBox;
    private View mLoginBtn;
    private String    phone; // 手机号
    private String    verification; // 验证码
    /**
     * Country code sent with SMS-code requests and SMS-code logins; password login passes an empty
     * string in its place.
     */
    private String    itc =  "+86";
    /**
     * Seconds left before another code may be requested. The value 60 doubles as the "idle"
     * marker: the resend button only opens the dialog when countdown == 60, and both the end of a
     * countdown and a successful send reset it to 60.
     */
    private int countdown = 60;
    /**
     * Message id for the countdown tick; removeMessages(LOOPER) relies on it to cancel a running
     * countdown before a new one starts.
     */
    private final int LOOPER = 898;
    /**
     * Built during field initialisation, so it uses the looper of the thread creating the activity
     * (the main thread); that lets handleMessage update new_verification_retry directly. Each
     * LOOPER tick reschedules itself one second later until the countdown runs out.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case LOOPER:
                        // Decrements before showing the value, so the first tick right after a
                        // successful send shows 59. The loop then shows 58 … 0 at one-second
                        // intervals.
                        countdown --;
                        if (countdown >= 0){
                            String msgContent = String.format(MAppliction.getInstance().getResources().getString(R.string.register_verification_retry_msg), countdown + "");
                            new_verification_retry.setText(msgContent);
                            mHandler.sendEmptyMessageDelayed(LOOPER, 1000);
                        }else {
                            countdown = 60;
                            new_verification_retry.setText("重新发送");
                        }
                        break;
                }
            }

        }
    };
    /**
     * Container for the one-key login views: shown when prelogin succeeds, hidden on prelogin
     * failure, one-key failure or a tap on other_login, which leaves the ordinary login layouts
     * underneath.
     */
    private RelativeLayout one_key_login;

    /**
     * The presenter-facing progress and request hooks below are empty, so presenter requests show
     * no loading state on this screen.
     */
    @Override
    public void showProgress() {
        
    }
    
    @Override
    public void hideProgress() {
        
    }
    
    @Override
    public void onRequestStart() {
        
    }
    
    @Override
    public void onRequestError() {
        
    }
    
    /**
     * Registers for LoginStateEventBus and colours the status bar. The isRegistered check keeps a
     * second call from registering twice, which EventBus refuses.
     */
    private void prepare(){
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_EE1C16));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
    }

    /**
     * Order matters: initView must run before callPrelogin, because the prelogin callbacks change
     * one_key_login's visibility and would fail on an unbound field.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone_layout);
        prepare();
        initView();
        callPrelogin();
        setListener();
    }

    /**
     * 预登录结果有效则直接调起一键登录，否则先发送预登录请求
     */
    private void callPrelogin() {
        // A still-valid cached prelogin result lets one-key login start at once. Otherwise a fresh
        // prelogin runs first, and only its success leads to callElogin.
        if(GYManager.getInstance().isPreLoginResultValid()){
            callElogin();
            one_key_login.setVisibility(View.VISIBLE);
        }else {
            GYManager.getInstance().ePreLogin(5000, new GyCallBack() {
                @Override
                public void onSuccess(GYResponse response) {
                    Log.d(TAG, "启动授权页再预登录-预登录成功 response" + response);
                    callElogin();
                    one_key_login.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(GYResponse response) {
                    // On prelogin failure the one-key panel is hidden, so the user sees the
                    // ordinary phone/password/WeChat layouts instead.
                    Log.e(TAG, "启动授权页再预登录-预登录失败 response" + response);
                    //回退其他登录方式
                    one_key_login.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 调用eT登录
     */
    private void callElogin() {
        // Looks up the SDK-facing views (masked number, slogan, login button, privacy checkbox and
        // text) in this activity's own layout; EloginActivityParam hands them to the SDK, which
        // drives them.
        TextView number = (TextView) findViewById(R.id.number_textview);
        TextView sloganText = (TextView) findViewById(R.id.slogan_textview);
        View loginBtn = findViewById(R.id.login_button);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.privacy_checkbox);
        TextView privacy = (TextView) findViewById(R.id.privacy_textview);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(((CheckBox) v).isChecked());
                Log.d(TAG, "点击了隐私协议checkBox，当前状态：" + ((CheckBox) v).isChecked());
            }
        });

        // Keeps the checkbox and button for later use outside this method, such as the login click
        // listener below.
        mCheckBox = checkBox;
        mLoginBtn = loginBtn;

        // The privacy text must be built before the param is passed to the SDK, because it reads
        // the prelogin result for the operator's agreement name and link.
        initPrivacyTv(privacy);
        initCustomerViews();

        // 构建配置信息
        EloginActivityParam loginParam = new EloginActivityParam()
                .setActivity(this)
                .setNumberTextview(number)
                .setSloganTextview(sloganText)
                .setLoginButton(loginBtn)
                .setPrivacyCheckbox(checkBox)
                .setPrivacyTextview(privacy)
                .setUiErrorListener(new EloginActivityParam.UIErrorListener() {
                    @Override
                    public void onError(String msg) {
                        Log.e(TAG, "UIErrorListener.onError:" + msg);
                        ToastUtils.showInCenter(PhoneLoginActivity.this, msg);
                    }
                })
                .setLoginOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "一键登录按钮 onLoginClick:");
                        mCheckBox.isChecked();
                    }
                });
        // Set before the request starts; each of the two callbacks clears it, so it cannot stay
        // true after the SDK reports either way.
        isInElogin.set(true);
        // Success hands gyuid and the token from the response to oneKeyLogin. Failure hides the
        // panel and tells the user to pick another method.
        GYManager.getInstance().eAccountLogin(loginParam, 5000, new GyCallBack() {
            @Override
            public void onSuccess(GYResponse response) {
                isInElogin.set(false);
                Log.d(TAG, "登录成功 response:" + response);
                // gyuid is taken straight from the response; the token has to be parsed out of the
                // JSON message text.
                String gyuid = response.getGyuid();
                String token = null;
                long expiredTime = 0;

                try {
                    // Expects getMsg() to hold a JSON object shaped like
                    // {"data":{"token":…,"expiredTime":…}}. If it is missing or malformed, the
                    // exception is caught and only printed, oneKeyLogin is never called and the
                    // user gets no message.
                    JSONObject jsonObject = new JSONObject(response.getMsg());
                    jsonObject = jsonObject.getJSONObject("data");
                    token = jsonObject.getString("token");
                    expiredTime = jsonObject.getLong("expiredTime");
                    Log.d(TAG,"token:"+token+"  expiredTime:"+ expiredTime);
                    // expiredTime is only logged; just gyuid and token reach the server.
                    oneKeyLogin(gyuid, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(GYResponse response) {
                isInElogin.set(false);
                one_key_login.setVisibility(View.GONE);
                ToastUtils.showInCenter(PhoneLoginActivity.this,"一键登录失败，请使用其他方式登录！");
                Log.e(TAG, "登录失败 response:" + response);
            }
        });


    }
    /**
     * 一键登录登录
     * @param gyuid    一键登录返回的 gyuid
     * @param token    一键登录返回的 token
     */
    @SuppressLint("CheckResult")
    private void oneKeyLogin(String gyuid, String token) {
        // Builds a form request for the server's one-key login endpoint, then parses the reply
        // into a map shaped like showLoginEntity's input and handles it the same way on the main
        // thread.
        try {
            final Parameter parameter = new Parameter();
            // idcode, gyuid and token are each added only when non-empty, so an empty value is
            // left out of the request entirely instead of being sent blank.
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                parameter.add("idcode", AppInfoManager.getInstance().idCode);
            }
            parameter.add("node", "APP");    // 渠道
            if(!TextUtils.isEmpty(gyuid)){
                parameter.add("gyuid", gyuid);
            }
            if(!TextUtils.isEmpty(token)){
                parameter.add("token", token);
            }
            // The map step turns the raw body into a HashMap with ParseMineUtil. observeOn moves
            // the handling to the main thread, so the Toasts and finish() below run on the UI
            // thread.
            NetContent.httpPostRX(LoginAccessor.getPostOneKeyLoginUrl(""), parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply( String content) throws Exception {
                    // A null body yields an empty map, which the size() > 0 check in the consumer
                    // then ignores.
                    HashMap resultMap = new HashMap();
                    if (content != null) {
                        resultMap = ParseMineUtil.parseUserInfoData(content);
                    }
                    return resultMap;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap loginStateBean) throws Exception {
                    // All three checks must pass before the status is read. An empty map or one
                    // without "status" does nothing at all, with no message shown.
                    if (loginStateBean != null && loginStateBean.size() > 0 && loginStateBean.containsKey("status")) {
                        // Unboxes the value as an int, so ParseMineUtil must store "status" as an
                        // Integer for this cast to work.
                        int status = (int) loginStateBean.get("status");
                        if (status == 200) {
                            if (loginStateBean.containsKey("cookinfo")) {
                                //保存用户信息
                                LoginUserInfo userInfo = (LoginUserInfo) loginStateBean.get("cookinfo");
                                if (userInfo != null) {
                                    // Marks the session as a non-third-party, logged-in session
                                    // before saving the user, then broadcasts the login. This
                                    // activity also receives that event through
                                    // onLoginStateEventBus, alongside the finish() that follows.
                                    UserInfoManager.saveThirdLogin(false);
                                    UserInfoManager.saveUserLogout(false);
                                    UserInfoManager.saveUserInfo(userInfo);
                                    EventBus.getDefault().post(new LoginStateEventBus(true, userInfo));
                                    finish();
                                }
                            }
                        } else {
                            // Any status other than 200 shows the server's "msg" if one is
                            // present; a status of 200 without "cookinfo" does nothing.
                            if (loginStateBean.containsKey("msg")) {
                                String msg = (String) loginStateBean.get("msg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showInCenter(PhoneLoginActivity.this, msg);
                                }
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                // Network or parse errors end here, and the user sees a message.
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Receives errors from the request and from the map step; without this
                    // consumer such errors would have no handler.
                    ToastUtils.showInCenter(PhoneLoginActivity.this, "登录失败，请稍后重试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The "other login" link only hides the one-key panel; the ordinary login layouts behind it
     * take over from there.
     */
    private void initCustomerViews(){
        findViewById(R.id.other_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                one_key_login.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds "登录即认可 [operator agreement]、[user agreement]、[privacy agreement] 并使用该号码登录", where
     * each bracketed name is a tappable span that opens its page in XBWebViewActivity.
     */
    private void initPrivacyTv(TextView privacy) {

        privacy.setLineSpacing(8f, 1f);
        // Without LinkMovementMethod a TextView does not pass taps to ClickableSpan, so the
        // agreement names would not respond.
        privacy.setMovementMethod(LinkMovementMethod.getInstance());

        // The operator agreement's name and link come from the prelogin result, so this needs a
        // prior successful prelogin; callElogin is only reached after one.
        GyPreloginResult preloginResult = GYManager.getInstance().getPreLoginResult();
        // Clears the text first so a repeated call does not add a second copy of the sentence.
        privacy.setText("");
        privacy.append("登录即认可");
        privacy.append(generateSpan(preloginResult.getPrivacyName(), preloginResult.getPrivacyUrl()));
            privacy.append("、");
        privacy.append(generateSpan("用户协议", "https://www.vendor.example/lawinfo-user.html"));
        privacy.append("、");
        privacy.append(generateSpan("隐私协议", "https://www.vendor.example/lawinfo.html"));
        privacy.append("并使⽤该号码登录");
    }

    /**
     * Makes one clickable piece of text: tapping it logs and opens url in the in-app web view, and
     * updateDrawState draws it in a fixed colour without the default link underline.
     */
    private SpannableString generateSpan(final String name, final String url) {
        SpannableString innerSpan = new SpannableString(name);
        innerSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.d(TAG, "点击了隐私协议：" + name + "  " + url);
                XBWebViewActivity.startXbWebView(PhoneLoginActivity.this, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // updateDrawState overrides the default link styling, which would otherwise use
                // the theme link colour and an underline.
                try {
                    ds.setColor(0xFF3973FF);
                    ds.setUnderlineText(false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return innerSpan;
    }

    /**
     * Binds every static control. It has to run before setListener and callPrelogin, both of which
     * use these fields.
     */
    private void initView() {
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        function = (TextView)findViewById(R.id.function);
        function.setVisibility(View.VISIBLE);
        function.setText("注册");
        login_phone_layout = (LinearLayout) findViewById(R.id.login_phone_layout);
        new_verification_retry = (TextView) findViewById(R.id.new_verification_retry);
        login_phone_num = (EditText) findViewById(R.id.login_phone_num);
        login_phone_clear = (ImageView) findViewById(R.id.login_phone_clear);
        login_phone_verification = (EditText) findViewById(R.id.login_phone_verification);
        login_password_tip = (ScaleImageView) findViewById(R.id.login_password_tip);
        login_password_layout = (LinearLayout)findViewById(R.id.login_password_layout);
        passwordLogin = (AppCompatButton)findViewById(R.id.password_login);
        login_username = (EditText)findViewById(R.id.login_username);
        login_username_clear = (ImageView)findViewById(R.id.login_username_clear);
        login_password = (EditText)findViewById(R.id.login_password);
        login_password_clear = (ImageView)findViewById(R.id.login_password_clear);
        // Password login starts disabled; only the username and password watchers enable it, once
        // both fields hold non-blank text.
        passwordLogin.setEnabled(false);
        phoneLogin = (AppCompatButton)findViewById(R.id.phone_login);
        login_phone_tip = (ScaleImageView) findViewById(R.id.login_phone_tip);
        login_wx_layout = (LinearLayout) findViewById(R.id.login_wx_layout);
        wxLogin = (AppCompatButton) findViewById(R.id.wx_login);
        login_wx_tip = (ScaleImageView) findViewById(R.id.login_wx_tip);
        mProtocolCheckbox = (CheckBox)findViewById(R.id.protocol_checkbox);
        register_service_protocol = (TextView)findViewById(R.id.register_service_protocol);
        register_privacy_protocol = (TextView)findViewById(R.id.register_privacy_protocol);
        one_key_login = (RelativeLayout) findViewById(R.id.one_key_login);
    }
    
    /**
     * Sends every static control's clicks to onClick, and adds text watchers that show or hide the
     * clear icons and turn the two login buttons and the resend button on or off.
     */
    private void setListener() {
        back.setOnClickListener(this);
        function.setOnClickListener(this);
        login_password_tip.setOnClickListener(this);
        login_username_clear.setOnClickListener(this);
        login_password_clear.setOnClickListener(this);
        passwordLogin.setOnClickListener(this);
        new_verification_retry.setOnClickListener(this);
        login_phone_clear.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);
        login_phone_tip.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        login_wx_tip.setOnClickListener(this);
        register_service_protocol.setOnClickListener(this);
        register_privacy_protocol.setOnClickListener(this);

        // 密码登录输入用户名
       login_username.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence semqueqce, int start, int before, int count) {
           
           }
           @Override
           public void onTextChanged(CharSequence semqueqce, int start, int before, int count) {
           
           }
           
           @Override
           public void afterTextChanged(Editable edit) {
               // The clear icon follows the raw length, but the button check below uses trimmed
               // text, so a field holding only spaces shows the icon yet keeps login disabled.
               int visibility = login_username_clear.getVisibility();
               if (edit.length() > 0 && visibility != View.VISIBLE) {
                   login_username_clear.setVisibility(View.VISIBLE);
               } else if (edit.length() == 0 && visibility != View.GONE) {
                   login_username_clear.setVisibility(View.GONE);
               }

               // Password login is enabled only when both the trimmed username and the trimmed
               // password are non-empty; the password watcher below applies the same rule from the
               // other side.
               String username = edit.toString().trim();
               if (username.length() > 0) {
                   String password = login_password.getText().toString().trim();
                   if (password.length() > 0) {
                       passwordLogin.setEnabled(true);
                       passwordLogin.setTextColor(getResources().getColor(R.color.white));
                   } else {
                       passwordLogin.setEnabled(false);
                       passwordLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                   }
               } else {
                   passwordLogin.setEnabled(false);
                   passwordLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
             }
           }
       });
        
        // 密码登录输入密码
       login_password.addTextChangedListener(new TextWatcher() {
           @Override
           public void beforeTextChanged(CharSequence semqueqce, int start, int before, int count) {
           
           }
           @Override
           public void onTextChanged(CharSequence semqueqce, int start, int before, int count) {
           
           }
           @Override
           public void afterTextChanged(Editable edit) {
               int visibility = login_password_clear.getVisibility();
               if (edit.length() > 0 && visibility != View.VISIBLE) {
                login_password_clear.setVisibility(View.VISIBLE);
               } else if (edit.length() == 0 && visibility != View.GONE) {
                   login_password_clear.setVisibility(View.GONE);
               }

               // Mirror of the username watcher: the button is enabled only when this field and
               // the username both have trimmed content.
               String password = edit.toString().trim();
               if (password.length() > 0) {
                   String username = login_username.getText().toString().trim();
                   if (username.length() > 0) {
                       passwordLogin.setEnabled(true);
                       passwordLogin.setTextColor(getResources().getColor(R.color.white));
                   } else {
                       passwordLogin.setEnabled(false);
                       passwordLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                   }
               } else {
                   passwordLogin.setEnabled(false);
                   passwordLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
             }
           }
 
       });
        
        // 手机登录输入手机号
        login_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence semqueqce, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // 按 3-4-4 格式插入空格
                StringBuilder sb = new StringBuilder();
                // Rebuilds the text without stray spaces, keeping a space only at index 3 or 8 and
                // inserting one when the builder reaches length 4 or 9. Example: typing the 4th
                // digit of "1381" gives "138 1"; eleven digits end as "138 1234 5678".
                for (int i = 0; i < sequence.length(); i++) {
                    if (i != 3 && i != 8 && sequence.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(sequence.charAt(i));
                        // Inserts the space before the last appended character. For example "1381"
                        // becomes "138 1", which moves the fourth digit to index 4.
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Only rewrites when the formatting changed anything. The setText below fires this
                // watcher again, and that nested pass sees already-formatted text and stops, which
                // ends the recursion.
                if (!sb.toString().equals(sequence.toString())) {
                    // Works out the caret. Example: typing the 4th digit gives start=3, before=0;
                    // sb has a space at index 3, so index goes 4→5, putting the caret after "138
                    // 1". A deletion next to a space (before=1) moves it back one instead.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    // Math.min keeps the caret inside the new text, which can be shorter than the
                    // computed index after a deletion.
                    login_phone_num.setText(sb.toString());
                    login_phone_num.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // The resend button is clickable only while the phone field has trimmed content.
                // Phone login also needs a non-empty verification code.
                int visibility = login_phone_clear.getVisibility();
                if (edit.length() > 0 && visibility != View.VISIBLE) {
                    login_phone_clear.setVisibility(View.VISIBLE);
                } else if (edit.length() == 0 && visibility != View.GONE) {
                    login_phone_clear.setVisibility(View.GONE);
                }
                
                String username = edit.toString().trim();
                if (username.length() > 0){
                    // setClickable is the only gate on the resend button; when the field is empty
                    // it is also greyed out.
                    new_verification_retry.setClickable(true);
                    new_verification_retry.setTextColor(getResources().getColor(R.color.color_343233));
                    String password = login_phone_verification.getText().toString().trim();
                    if (password.length() > 0) {
                        phoneLogin.setEnabled(true);
                        phoneLogin.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        phoneLogin.setEnabled(false);
                        phoneLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                    }
                }else {
                    new_verification_retry.setClickable(false);
                    new_verification_retry.setTextColor(getResources().getColor(R.color.color_999999));
                    phoneLogin.setEnabled(false);
                    phoneLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                }
            }
        });
        
        // 手机登录输入验证码
        login_phone_verification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence semqueqce, int start, int before, int count) {
            
            }
            @Override
            public void onTextChanged(CharSequence semqueqce, int start, int before, int count) {
            
            }
            @Override
            public void afterTextChanged(Editable edit) {
                // Same pairing rule as the phone watcher: phone login is enabled only when the
                // code and the phone number are both non-blank after trimming.
                String password = edit.toString().trim();
                if (password.length() > 0) {
                    String username = login_phone_num.getText().toString().trim();
                    if (username.length() > 0) {
                        phoneLogin.setEnabled(true);
                        phoneLogin.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        phoneLogin.setEnabled(false);
                        phoneLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                    }
                } else {
                    phoneLogin.setEnabled(false);
                    phoneLogin.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                }
            }
        });
    }
    
    /**
     * Does nothing if the presenter is not yet attached. Otherwise it strips the formatting spaces
     * from the number, RSA-encrypts it with the embedded public key and sends it with the code and
     * country code; the result comes back through showLoginEntity.
     */
    private void postPhoneLoginData() {
        if (mPresenter != null) {
            phone = login_phone_num.getText().toString().trim();
            // Removes the 3-4-4 spaces added by the phone watcher, so "138 1234 5678" is encrypted
            // as "13812345678".
            phone = phone.replaceAll(" ","");
            if (TextUtils.isEmpty(phone)){
                ToastUtils.showInCenter(this,"请输入手机号");
                return;
            }
            // The number is encrypted before the code is checked, so an empty code still costs one
            // encryption before the early return.
            String phoneEncrypted = RSAUtils.rsaEncrypt(phone,"-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB-----END PUBLIC KEY-----");
            verification = login_phone_verification.getText().toString().trim();
            if (TextUtils.isEmpty(verification)){
                ToastUtils.showInCenter(this,"请输入手机验证码");
                return;
            }
            // Argument order is (account, code, password, country code); phone login leaves the
            // password empty.
            mPresenter.getLoginData(phoneEncrypted,verification,"",itc);
        }
    }
    
    /**
     * Same shape as postPhoneLoginData. All spaces are removed from the username and both username
     * and password are RSA-encrypted; the code and country-code slots are sent empty.
     */
    private void postPasswordLoginData() {
        if (mPresenter != null) {
            username = login_username.getText().toString().trim();
            username = username.replaceAll(" ","");
            if (TextUtils.isEmpty(username)){
                ToastUtils.showInCenter(this,"请输入账号");
                return;
            }
            String usernameEncrypted = RSAUtils.rsaEncrypt(username,"-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB-----END PUBLIC KEY-----");
            password = login_password.getText().toString().trim();
            if (TextUtils.isEmpty(password)){
                ToastUtils.showInCenter(this,"请输入密码");
                return;
            }
            String passwordEncrypted = RSAUtils.rsaEncrypt(password,"-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB-----END PUBLIC KEY-----");
            // Only the password is trimmed, not de-spaced, so inner spaces stay in the encrypted
            // password.
            mPresenter.getLoginData(usernameEncrypted,"",passwordEncrypted,"");
        }
    }

    /**
     * Hides the soft keyboard of whichever view has focus when the screen goes to the background,
     * so it does not stay up over the next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Cancels pending countdown ticks, so the handler cannot update new_verification_retry after
     * the activity is destroyed, and unregisters from EventBus to match prepare().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    
    /**
     * Passes results only to the superclass; this class does nothing with them itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }
    
    /**
     * One dispatcher for every static control. The three tip images switch which of the password,
     * phone or WeChat layouts is visible, and exactly one layout shows at a time.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.function:
                RegisterActivity.startRegisterActivity(this);
                break;
            // Each tip image shows its own layout, hides itself, shows the other two tips and sets
            // the title to the chosen method.
            case R.id.login_password_tip:
                login_password_layout.setVisibility(View.VISIBLE);
                login_password_tip.setVisibility(View.GONE);

                login_phone_layout.setVisibility(View.GONE);
                login_phone_tip.setVisibility(View.VISIBLE);

                login_wx_layout.setVisibility(View.GONE);
                login_wx_tip.setVisibility(View.VISIBLE);

                title.setText("密码登录");
                break;
            case R.id.login_username_clear:
                login_username.setText("");
                login_username_clear.setVisibility(View.GONE);
                break;
            case R.id.login_password_clear:
                login_password.setText("");
                login_password_clear.setVisibility(View.GONE);
                break;
            case R.id.password_login:
                // 隐藏键盘
                KeyBoardUtil.hiddenKeyBoard(this, view);
                // Both password and phone login refuse to start until the protocol checkbox is
                // ticked, and show a toast otherwise.
                if (mProtocolCheckbox.isChecked()) {
                    try {
                    // Clears any stored WEIXIN authorisation through UMShareAPI before logging in
                    // another way. Any failure is swallowed so that it cannot block the login.
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                    } catch (Exception e) {
                    }
                    postPasswordLoginData();
                } else {
                    ToastUtils.showInCenter(this, "请阅读并同意后再进行操作");
                }
                break;
            case R.id.wx_login:
                try {
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                } catch (Exception e) {
                }
                WeiXinConnectLogin.startWeixinLogin(this);
                break;
            case R.id.login_wx_tip:
                login_password_layout.setVisibility(View.GONE);
                login_password_tip.setVisibility(View.VISIBLE);

                login_phone_layout.setVisibility(View.GONE);
                login_phone_tip.setVisibility(View.VISIBLE);

                login_wx_layout.setVisibility(View.VISIBLE);
                login_wx_tip.setVisibility(View.GONE);

                title.setText("微信登录");
                break;
            case R.id.login_phone_tip:
                login_password_layout.setVisibility(View.GONE);
                login_password_tip.setVisibility(View.VISIBLE);

                login_wx_layout.setVisibility(View.GONE);
                login_wx_tip.setVisibility(View.VISIBLE);
        
                login_phone_layout.setVisibility(View.VISIBLE);
                login_phone_tip.setVisibility(View.GONE);
        
                title.setText("手机登录");
                break;
            // Only emptiness is checked here; the confirmation dialog shows the formatted number
            // and postLoginVerificationCodeMessage strips the spaces.
            case R.id.new_verification_retry:
                phone = login_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.showInCenter(this,"请输入手机号");
                    return;
                }
                // countdown == 60 means no countdown is running. While one runs, any other value
                // rejects the tap with "请稍后再试".
                if (countdown == 60){
                    showCaptchaDialog();
                }else {
                    ToastUtils.showInCenter(this,"请稍后再试");
                }
                break;
            case R.id.login_phone_clear:
                login_phone_num.setText("");
                login_phone_clear.setVisibility(View.GONE);
                break;
            case R.id.phone_login:
                // 隐藏键盘
                KeyBoardUtil.hiddenKeyBoard(this, view);
                if (mProtocolCheckbox.isChecked()) {
                    try {
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
                    } catch (Exception e) {
                    }
                    postPhoneLoginData();
                } else {
                    ToastUtils.showInCenter(this, "请阅读并同意后再进行操作");
                }
                break;
            case R.id.register_privacy_protocol:
                Intent privacyIntent = new Intent();
                privacyIntent.putExtra("url",MineAccessor.getMineSettingPrivacyProtocolUrl());
                privacyIntent.putExtra("showShare",false);
                XBWebViewActivity.startXbWebView(this, privacyIntent);
                break;
            case R.id.register_service_protocol:
                Intent serviceIntent = new Intent();
                serviceIntent.putExtra("url",MineAccessor.getMineSettingRegisterProtocolUrl());
                serviceIntent.putExtra("showShare",false);
                XBWebViewActivity.startXbWebView(this, serviceIntent);
                break;
            default:
                break;
        }
    }
    /**
     * Asks the user to confirm the number before a code is sent; only Confirm triggers the
     * request, and Cancel does nothing.
     */
    private void showCaptchaDialog() {
        new MessageDialog.Builder(this)
                .setTitle("请确认手机号")
                .setMessage(login_phone_num.getText().toString())
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                // 取消按钮文本
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Sends the request only. The countdown starts later, when the server
                        // answers with status 200.
                        postLoginVerificationCodeMessage();
                    }
                    @Override
                    public void onCancel(BaseDialog dialog) {
        
                    }
            })
        .show();
    }
    
    /**
     * Sends an SMS-code request of type "login" with the country code, the encrypted phone number
     * and an optional idcode. On status 200 it restarts the countdown, and it shows any server
     * "msg".
     */
    @SuppressLint("CheckResult")
    private void postLoginVerificationCodeMessage() {
        try {
            final Parameter parameter = new Parameter();
            phone = login_phone_num.getText().toString().trim();
            if (TextUtils.isEmpty(phone)){
                ToastUtils.showInCenter(this,"请输入手机号");
                return;
            }
            // itc is fixed at "+86", so in practice it is always added.
            if(!TextUtils.isEmpty(itc)) {
                //+86是中国大陆的国际区号
                parameter.add("itc", itc);
            }
            // Spaces are removed before encryption, just as in postPhoneLoginData, so both
            // requests carry the same encrypted number.
            phone = phone.replaceAll(" ","");
            String phoneEncrypted = RSAUtils.rsaEncrypt(phone,"-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB-----END PUBLIC KEY-----");
            parameter.add("phone", phoneEncrypted);
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                parameter
                        .add("idcode", AppInfoManager.getInstance().idCode);
            }
            parameter.add("type", "login");
            NetContent.httpPostRX(LoginAccessor.getLoginVerificationUrl(""), parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply( String content) throws Exception {
                    // Copies only "status" and "msg" from the JSON reply. A body that does not
                    // parse yields an empty map, which the consumer then ignores.
                    HashMap resultMap = new HashMap();
                    if (content != null) {
                        try {
                            JSONObject resultObject = new JSONObject(content);
                            if (resultObject.has("status")) {
                                int status = resultObject.optInt("status");
                                resultMap.put("status", status);
                            }
                            if (resultObject.has("msg")) {
                                String msg = resultObject.optString("msg");
                                resultMap.put("msg", msg);
                            }
                        } catch (Exception e) {
        
                        }
                    }
                    return resultMap;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap loginStateBean) throws Exception {
                    // Requires a "status" entry. Without one, neither the countdown nor any
                    // message is shown.
                    if (loginStateBean != null && loginStateBean.size() > 0 && loginStateBean.containsKey("status")) {
                        int status = (int) loginStateBean.get("status");
                        if (status == 200) {
                            // Cancels any pending tick and resets to 60 before sending the first
                            // tick immediately, so an earlier loop cannot run alongside and the
                            // display starts at 59.
                            mHandler.removeMessages(LOOPER);
                            countdown = 60;
                            mHandler.sendEmptyMessage(LOOPER);
                        }
                        // The server "msg" is shown for success and failure alike.
                        if (loginStateBean.containsKey("msg")) {
                            String msg = (String) loginStateBean.get("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showInCenter(PhoneLoginActivity.this, msg);
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtils.showInCenter(PhoneLoginActivity.this, "验证码发送失败，请稍后重试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both permission callbacks are empty, so permission results change nothing on this screen.
     */
    @Override
    public void permissionSuccessful(String permission) {
        
    }
    
    @Override
    public void permissionFail(String permission) {
        
    }
    
    /**
     * Presenter callback for password and SMS login, with the same rules as the one-key consumer.
     * With "status" 200 and a non-null "cookinfo" it saves the user, broadcasts the login and
     * finishes. Any other status shows the server's "msg" if present, and a map without "status"
     * is ignored.
     */
    @Override
    public void showLoginEntity(HashMap loginStateBean) {
        if (loginStateBean != null && loginStateBean.size() > 0 && loginStateBean.containsKey("status")) {
            int status = (int) loginStateBean.get("status");
            if (status == 200) {
                if (loginStateBean.containsKey("cookinfo")) {
                    //保存用户信息
                    LoginUserInfo userInfo = (LoginUserInfo) loginStateBean.get("cookinfo");
                    if (userInfo != null) {
                        UserInfoManager.saveThirdLogin(false);
                        UserInfoManager.saveUserLogout(false);
                        UserInfoManager.saveUserInfo(userInfo);
                        EventBus.getDefault().post(new LoginStateEventBus(true, userInfo));
                        finish();
                    }
                }
            } else {
                if (loginStateBean.containsKey("msg")) {
                    String msg = (String) loginStateBean.get("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showInCenter(PhoneLoginActivity.this, msg);
                    }
                }
            }
        }
    }
    
    /**
     * Runs on the main thread for any LoginStateEventBus posted to the default bus, including this
     * activity's own. A login event (isLogin true) closes the screen, and a logout event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEventBus(LoginStateEventBus bean){
        if (bean != null){
            if (bean.isLogin()){
                finish();
            }
        }
    }
    /**
     * A null context starts nothing. The intent carries no extras, so the screen always opens in
     * its default state and tries one-key login first.
     */
    public static void startPhoneLoginActivity(Context context){
        if (context != null){
            Intent intent = new Intent(context,PhoneLoginActivity.class);
            context.startActivity(intent);
        }
    }
}
