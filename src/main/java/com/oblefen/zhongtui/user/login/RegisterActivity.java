/*
 * Registers a new account from a nickname, password, confirmation, phone number, SMS code and an
 * optional recommend code. Tapping the retry text posts the phone number to request a code, and on
 * status 200 it starts a countdown that mHandler drives one tick per second. Text watchers on the
 * five required fields toggle each field's clear icon and enable the register button only while
 * all five hold non-blank text. The register button, once the protocol box is ticked, validates
 * the fields in order and posts them. On success it publishes a LoginStateEventBus event, saves
 * the user and closes. The activity also subscribes to that same event and finishes on any login.
 */
package com.oblefen.zhongtui.user.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.model.LoginUserInfo;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.KeyBoardUtil;
import com.oblefen.zhongtui.user.utils.RSAUtils;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;
import com.obtavel.permissions.PermissionsStatusListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * One onClick method serves as the click listener for every clickable view and dispatches by view
 * id. The two permission callbacks required by PermissionsStatusListener have empty bodies.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, PermissionsStatusListener {

    private ImageView back;
    private TextView title;
    private EditText register_nickname;
    private ImageView register_nickname_clear;
    private EditText register_password;
    private ImageView register_password_clear;
    private EditText register_ensure_password;
    private ImageView register_ensure_password_clear;
    private EditText register_recommend_code;
    private ImageView register_recommend_code_clear;
    private EditText register_phone_num;
    private ImageView register_phone_num_clear;
    private TextView new_verification_retry;
    private EditText register_phone_verification;
    private ImageView register_phone_verification_clear;
    private AppCompatButton phoneRegister;
    private CheckBox mProtocolCheckbox;
    private TextView register_service_protocol, register_privacy_protocol;
    /**
     * A fixed value sent as the itc parameter. It is never reassigned in this class, so the
     * isEmpty check in the code request always passes.
     */
    private String itc = "+86";

    /**
     * Seconds shown in the retry text. It is reset to 60 both when the countdown runs past zero
     * and when a code request succeeds.
     */
    private int countdown = 60;
    /**
     * The message code for countdown ticks. The handler ignores messages with any other what
     * value.
     */
    private final int LOOPER = 898;
    /**
     * Each LOOPER message decrements countdown, shows the value while it is still 0 or more, and
     * schedules the next tick one second later. Example: starting at 60, the first tick shows 59
     * and the 60th shows 0. The 61st tick takes it to -1, which resets it to 60 and restores the
     * resend label without scheduling another tick, so the chain ends.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOOPER) {
                countdown--;
                if (countdown >= 0) {
                    String text = String.format(MAppliction.getInstance().getResources().getString(R.string.register_verification_retry_msg), countdown + "");
                    new_verification_retry.setText(text);
                    mHandler.sendEmptyMessageDelayed(LOOPER, 1000);
                } else {
                    countdown = 60;
                    new_verification_retry.setText("重新发送");
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here: the layout must be set before initView looks up views, and initView
        // must fill the fields before setListener uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);

        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        // Registration is guarded because EventBus throws if the same subscriber is registered
        // twice. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_EE1C16));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
    }

    /**
     * Binds every view to its field and starts the register button disabled. Only the text
     * watchers enable it, once every required field has text.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("注册");
        title.setVisibility(View.VISIBLE);
        register_nickname = (EditText) findViewById(R.id.register_nickname);
        register_nickname_clear = (ImageView) findViewById(R.id.register_nickname_clear);
        register_password = (EditText) findViewById(R.id.register_password);
        register_password_clear = (ImageView) findViewById(R.id.register_password_clear);
        register_ensure_password = (EditText) findViewById(R.id.register_ensure_password);
        register_ensure_password_clear = (ImageView) findViewById(R.id.register_ensure_password_clear);
        register_recommend_code = (EditText) findViewById(R.id.register_recommend_code);
        register_recommend_code_clear = (ImageView) findViewById(R.id.register_recommend_code_clear);
        register_phone_num = (EditText) findViewById(R.id.register_phone_num);
        register_phone_num_clear = (ImageView) findViewById(R.id.register_phone_num_clear);
        new_verification_retry = (TextView) findViewById(R.id.new_verification_retry);
        register_phone_verification = (EditText) findViewById(R.id.register_phone_verification);
        register_phone_verification_clear = (ImageView) findViewById(R.id.register_phone_verification_clear);
        phoneRegister = (AppCompatButton) findViewById(R.id.phone_register);
        phoneRegister.setEnabled(false);
        mProtocolCheckbox = (CheckBox) findViewById(R.id.protocol_checkbox);
        register_service_protocol = (TextView) findViewById(R.id.register_service_protocol);
        register_privacy_protocol = (TextView) findViewById(R.id.register_privacy_protocol);
    }

    /**
     * Routes all clickable views to onClick and attaches watchers to the five required fields. The
     * recommend code field gets no watcher, so it takes no part in enabling the button, and its
     * clear icon is hidden only by its own click.
     */
    private void setListener() {
        back.setOnClickListener(this);
        phoneRegister.setOnClickListener(this);
        register_phone_verification = (EditText) findViewById(R.id.register_phone_verification);
        register_phone_verification_clear = (ImageView) findViewById(R.id.register_phone_verification_clear);
        register_nickname_clear.setOnClickListener(this);
        register_password_clear.setOnClickListener(this);
        register_ensure_password_clear.setOnClickListener(this);
        register_recommend_code_clear.setOnClickListener(this);
        register_phone_num_clear.setOnClickListener(this);
        new_verification_retry.setOnClickListener(this);
        register_phone_verification_clear.setOnClickListener(this);
        register_service_protocol.setOnClickListener(this);
        register_privacy_protocol.setOnClickListener(this);
        setEditTextStatus(register_nickname, register_nickname_clear);
        setEditTextStatus(register_password, register_password_clear);
        setEditTextStatus(register_ensure_password, register_ensure_password_clear);
        setEditTextStatus(register_phone_num, register_phone_num_clear);
        setEditTextStatus(register_phone_verification, register_phone_verification_clear);
    }

    /**
     * Only afterTextChanged does any work. It runs after each edit of the given field and
     * re-evaluates the whole form, not just this field.
     */
    private void setEditTextStatus(EditText editText, ImageView imageView) {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Visibility is set only when it differs from the current state. Any content, even
                // spaces alone, shows the icon; an empty field hides it.
                int status = imageView.getVisibility();
                if (s.length() > 0 && status != View.VISIBLE) {
                    imageView.setVisibility(View.VISIBLE);
                } else if (s.length() == 0 && status != View.GONE) {
                    imageView.setVisibility(View.GONE);
                }
                // value is the edited field's own trimmed text, so the button is enabled only when
                // that text and all five required fields are non-blank after trimming. Example:
                // typing only spaces into the password field leaves value empty, which disables
                // the button even if every other field is filled.
                String value = s.toString().trim();
                if (hasContent(value, register_nickname)
                        && hasContent(value, register_password)
                        && hasContent(value, register_ensure_password)
                        && hasContent(value, register_phone_num)
                        && hasContent(value, register_phone_verification)
                ) {
                    phoneRegister.setEnabled(true);
                    phoneRegister.setTextColor(getResources().getColor(R.color.white));
                } else {
                    phoneRegister.setEnabled(false);
                    phoneRegister.setTextColor(getResources().getColor(R.color.color_DDDDDD));
                }
            }
        });
    }

    /**
     * Returns true only when both the given text and the field's trimmed text are non-empty. value
     * is the same across all five calls in one check, so a blank edited field makes every call
     * false.
     */
    private boolean hasContent(String value, EditText editText) {
        return (value.trim().length() > 0 && editText.getText().toString().trim().length() > 0);
    }

    /**
     * Requests an SMS code for the number in the phone field. Spaces are stripped before the
     * number is RSA-encrypted with the embedded PEM public key. The request also carries itc, the
     * app's idcode when it has one, and type res. The returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void postRegisterVerificationCodeMessage() {
        try {
            Parameter parameter = new Parameter();
            String phone = register_phone_num.getText().toString().trim();

            // An empty phone field shows a toast and returns before any request is built.
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showInCenter(this, "请输入手机号");
                return;
            } else {
                if (!TextUtils.isEmpty(itc)) {
                    parameter.add("itc", itc);
                }
                parameter.add("phone", RSAUtils.rsaEncrypt(phone.replaceAll(" ", ""), "-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB-----END PUBLIC KEY-----"));
            }
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                parameter.add("idcode", AppInfoManager.getInstance().idCode);
            }
            parameter.add("type", "res");

            NetContent.httpPostRX(LoginAccessor.getLoginVerificationUrl(""), parameter)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            HashMap map = new HashMap();
                            if (s != null) {
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    if (obj.has("status")) {
                                        map.put("status", obj.optInt("status"));
                                    }
                                    if (obj.has("msg")) {
                                        map.put("msg", obj.optString("msg"));
                                    }
                                } catch (Exception e) {
                                }
                            }
                            return map;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap map) throws Exception {
                            // A response without status is ignored entirely, even if it carries a
                            // msg. Any non-empty msg is shown whatever the status value.
                            if (map != null && map.size() > 0 && map.containsKey("status")) {
                                int status = (int) map.get("status");
                                // On 200, pending ticks are removed first so two countdown chains
                                // never run at once. countdown is then reset to 60 and a tick is
                                // sent at once, so the text shows 59 right away.
                                if (status == 200) {
                                    mHandler.removeMessages(LOOPER);
                                    countdown = 60;
                                    mHandler.sendEmptyMessage(LOOPER);
                                }
                                if (map.containsKey("msg")) {
                                    String msg = (String) map.get("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtils.showInCenter(RegisterActivity.this, msg);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // A failed request shows a toast and starts no countdown.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showInCenter(RegisterActivity.this, "获取验证码失败，请检查网络后重试");
                        }
                    });
        } catch (Exception e) {
            // An exception while building the request, for example from encryption, is printed
            // here and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Validates fields in a fixed order: nickname, password, confirmation, password match, phone,
     * then SMS code. It stops at the first failure with a toast. Example: with every field filled
     * but password abc and confirmation abd, it stops at the mismatch toast and sends nothing.
     */
    @SuppressLint("CheckResult")
    private void postRegisterMessage() {
        try {
            String nickName = register_nickname.getText().toString().trim();
            if (!TextUtils.isEmpty(nickName)) {
                String password = register_password.getText().toString().trim();
                if (!TextUtils.isEmpty(password)) {
                    String ensurePassword = register_ensure_password.getText().toString().trim();
                    if (!TextUtils.isEmpty(ensurePassword)) {
                        if (password.equals(ensurePassword)) {
                            String phone = register_phone_num.getText().toString().trim();
                            if (!TextUtils.isEmpty(phone)) {
                                String verificationCode = register_phone_verification.getText().toString().trim();
                                if (!TextUtils.isEmpty(verificationCode)) {
                                    // The isEmpty checks below repeat the validation above, so
                                    // name, phone, smscode and miword are always added. The phone,
                                    // with spaces removed, and the password are RSA-encrypted with
                                    // the same key as the code request.
                                    Parameter parameter = new Parameter();
                                    if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
                                        parameter.put("idcode", AppInfoManager.getInstance().idCode);
                                    }
                                    if (!TextUtils.isEmpty(nickName)) {
                                        parameter.add("name", nickName);
                                    }
                                    if (!TextUtils.isEmpty(phone)) {
                                        parameter.add("phone", RSAUtils.rsaEncrypt(phone.replaceAll(" ", ""), "-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB-----END PUBLIC KEY-----"));
                                    }
                                    if (!TextUtils.isEmpty(verificationCode)) {
                                        parameter.add("smscode", verificationCode);
                                    }
                                    if (!TextUtils.isEmpty(password)) {
                                        parameter.add("miword", RSAUtils.rsaEncrypt(password, "-----BEGIN PUBLIC KEY-----MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgRK5cCrU0rw2jidmdQnkuxM2Ka2X1fjK42O7W3gSSXXD0xRH05sxEeSPe61XehMeeg4sAQzQFco1wO5Ofo/DGcHGWHQf9QQKQ8XuLd1LDbxdp4mGUQ10qIsgckGLrpBm5Xz5LrQ0SQHiOzK4PcOUFTUNbRXTfFwYzVHJ2BwlE6xd865iQJwoTdxpnkFKaDqqDVRyHvk03Jy7fwgaepOzSpLShDfSjAqy/Gk5oHWrVJD78N50bV4agC8uwWYUV04rm039xak4mwTfdTAonUs1OLvgyTZc2jqE4V5+Ib8UDip6BgUIBTVTcp7XYt+nHIVltmpR2N2yzuiiecZruJUgaQIDAQAB-----END PUBLIC KEY-----"));
                                    }
                                    // The recommend code is optional and read without trimming, so
                                    // any non-empty text, spaces included, is sent as t_mcode.
                                    String recommendCode = register_recommend_code.getText().toString();
                                    if (!TextUtils.isEmpty(recommendCode)) {
                                        parameter.add("t_mcode", recommendCode);
                                    }
                                    NetContent.httpPostRX(LoginAccessor.getPostRegisterUserMsgUrl(""), parameter)
                                            .map(new Function<String, HashMap>() {
                                                @Override
                                                public HashMap apply(String s) throws Exception {
                                                    // ParseMineUtil.parseUserInfoData builds the map
                                                    // that the subscriber reads msg, status and cookinfo
                                                    // from. A null body leaves the map empty, and the
                                                    // subscriber ignores an empty map.
                                                    HashMap map = new HashMap();
                                                    if (s != null) {
                                                        map = ParseMineUtil.parseUserInfoData(s);
                                                    }
                                                    return map;
                                                }
                                            })
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Consumer<HashMap>() {
                                                @Override
                                                public void accept(HashMap map) throws Exception {
                                                    // msg is shown whenever present, before status is
                                                    // checked. The screen closes only on status 200 with
                                                    // a non-null cookinfo; otherwise it stays open so
                                                    // the user can correct and retry.
                                                    if (map != null && map.size() > 0) {
                                                        if (map.containsKey("msg")) {
                                                            String msg = (String) map.get("msg");
                                                            // Toasts use the application context, so they still
                                                            // show after the activity finishes.
                                                            ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                                                        }
                                                        if (map.containsKey("status")) {
                                                            int status = (int) map.get("status");
                                                            if (status == 200) {
                                                                if (map.containsKey("cookinfo")) {
                                                                    LoginUserInfo userInfo = (LoginUserInfo) map.get("cookinfo");
                                                                    if (userInfo != null) {
                                                                        // The event is posted from the main thread, and this
                                                                        // activity subscribes in MAIN mode, so its own
                                                                        // handler runs during the post and calls finish.
                                                                        // finish only schedules the close, so the two saves
                                                                        // below still run.
                                                                        EventBus.getDefault().post(new LoginStateEventBus(true, userInfo));
                                                                        UserInfoManager.saveUserLogout(false);
                                                                        UserInfoManager.saveUserInfo(userInfo);
                                                                        RegisterActivity.this.finish();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }, throwable -> {
                                                // A network or parse failure shows a toast and
                                                // leaves every field as it was.
                                                ToastUtils.showInCenter(MAppliction.getInstance(), "注册失败，请检查网络后重试");
                                            });
                                } else {
                                    ToastUtils.showInCenter(MAppliction.getInstance(), "请输入验证码");
                                }
                            } else {
                                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入手机号");
                            }
                        } else {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "两次密码输入不一致");
                        }
                    } else {
                        ToastUtils.showInCenter(MAppliction.getInstance(), "请输入确认密码");
                    }
                } else {
                    ToastUtils.showInCenter(MAppliction.getInstance(), "请输入密码！");
                }
            } else {
                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入用户昵称");
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes all pending messages, which stops countdown ticks from updating the
        // retry text after the screen is gone. The unregister matches the one in prepare.
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        // For each of the five watched fields, setText also fires that field's watcher, which
        // disables the register button. Hiding the icon directly also covers the recommend code
        // field, which has no watcher.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.new_verification_retry:
                postRegisterVerificationCodeMessage();
                break;
            case R.id.register_nickname_clear:
                register_nickname.setText("");
                register_nickname_clear.setVisibility(View.GONE);
                break;
            case R.id.register_password_clear:
                register_password.setText("");
                register_password_clear.setVisibility(View.GONE);
                break;
            case R.id.register_ensure_password_clear:
                register_ensure_password.setText("");
                register_ensure_password_clear.setVisibility(View.GONE);
                break;
            case R.id.register_recommend_code_clear:
                register_recommend_code.setText("");
                register_recommend_code_clear.setVisibility(View.GONE);
                break;
            case R.id.register_phone_num_clear:
                register_phone_num.setText("");
                register_phone_num_clear.setVisibility(View.GONE);
                break;
            case R.id.register_phone_verification_clear:
                register_phone_verification.setText("");
                register_phone_verification_clear.setVisibility(View.GONE);
                break;
            case R.id.phone_register:
                // The keyboard is hidden first. Registration proceeds only with the protocol box
                // ticked; otherwise a toast asks the user to agree.
                KeyBoardUtil.hiddenKeyBoard(this, view);
                if (mProtocolCheckbox.isChecked()) {
                    postRegisterMessage();
                } else {
                    ToastUtils.showInCenter(this, "请阅读并同意后再进行操作");
                }
                break;
            // Both protocol links open the web view screen with a url from MineAccessor and
            // sharing turned off. The braces scope protocolIntent so the name can be reused in the
            // next case.
            case R.id.register_service_protocol: {
                Intent protocolIntent = new Intent();
                protocolIntent.putExtra("url", MineAccessor.getMineSettingRegisterProtocolUrl());
                protocolIntent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(this, protocolIntent);
            }
            break;
            case R.id.register_privacy_protocol: {
                Intent protocolIntent = new Intent();
                protocolIntent.putExtra("url", MineAccessor.getMineSettingPrivacyProtocolUrl());
                protocolIntent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(this, protocolIntent);
            }
            break;
        }
    }

    /**
     * A null context is ignored, and nothing is started.
     */
    public static void startRegisterActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, RegisterActivity.class));
        }
    }

    /**
     * Delivered on the main thread. It closes the screen on any event whose isLogin is true, so a
     * login completed elsewhere also dismisses registration. A null event, or one with isLogin
     * false, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateEventBus(LoginStateEventBus eventBus) {
        if (eventBus != null) {
            boolean isLogin = eventBus.isLogin();
            if (isLogin) {
                finish();
            }
        }
    }

    /**
     * Both permission callbacks do nothing.
     */
    @Override
    public void permissionSuccessful(String s) {

    }

    @Override
    public void permissionFail(String s) {

    }
}
