/*
 * Binds a phone number to the account through two steps: requesting an SMS code, then posting the
 * number with that code. While the user types, the phone field is regrouped as 3-4-4 with spaces.
 * The watchers on both fields show or hide the clear icons and enable the confirm button only
 * while both fields hold non-blank text. Tapping resend opens a confirmation dialog, but only
 * while no countdown runs; confirming posts a signed code request. When that request returns code
 * 0, mHandler drives a countdown through the shared countdown field. A bind status of 1 posts
 * BindPhoneEventBus and closes the screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.model.eventbus.BindPhoneEventBus;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.UrlParamsUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.dialog.BaseDialog;
import com.oblefen.zhongtui.user.widget.dialog.MessageDialog;
import com.kongzue.baseokhttp.util.Parameter;
import com.obtavel.permissions.PermissionsStatusListener;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, PermissionsStatusListener {
    private ImageView back;
    private EditText bind_phone_num;
    private TextView title;
    private ImageView bind_phone_num_clear;
    private EditText bind_verification_num;
    private ImageView bind_verification_num_clear;
    private TextView bind_verification_retry;
    private TextView bind_verification_ok;
    /**
     * Sent as "itc" only with the code request; the bind request leaves it out.
     */
    private String itc = "+86";
    private String phone, verificationCode;
    /**
     * The value 60 means idle. Any other value means the handler is counting down, and the resend
     * tap checks for this.
     */
    private int countdown = 60;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_layout);

        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_EE1C16));
        SpecialBarFontUtils.setStatusBarDarkIcon(BindPhoneActivity.this, true);
    }

    private void initView() {
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setText("绑定手机号");
        title.setVisibility(View.VISIBLE);
        bind_phone_num = findViewById(R.id.bind_phone_num);
        bind_phone_num_clear = findViewById(R.id.bind_phone_num_clear);
        bind_verification_num = findViewById(R.id.bind_verification_num);
        bind_verification_num_clear = findViewById(R.id.bind_verification_num_clear);
        bind_verification_retry = findViewById(R.id.bind_verification_retry);
        bind_verification_ok = findViewById(R.id.bind_verification_ok);
        // Stays disabled until both text watchers see non-blank text in both fields.
        bind_verification_ok.setEnabled(false);

    }

    private void setListener() {
        back.setOnClickListener(this);
        bind_verification_retry.setOnClickListener(this);
        bind_verification_ok.setOnClickListener(this);
        bind_phone_num_clear.setOnClickListener(this);
        bind_verification_num_clear.setOnClickListener(this);

        bind_phone_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                // 按 3-4-4 格式插入空格
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Every non-space character is kept. At positions 3 and 8, where separators
                    // belong, whatever character is there is kept as well.
                    if ((i == 3) || (i == 8) || (s.charAt(i) != ' ')) {
                        sb.append(s.charAt(i));
                    } else {
                        continue;
                    }

                    // When the builder reaches length 4 or 9 and its last character is not a
                    // space, a space goes in before that character. Typing "1381" gives "138 1".
                    if ((sb.length() == 4 || sb.length() == 9) && (sb.charAt(sb.length() - 1)) != ' ') {
                        sb.insert(sb.length() - 1, ' ');
                    }
                }
                // setText below fires this watcher again, but the text is then already formatted,
                // so the equality check ends the recursion after one pass.
                if (!sb.toString().equals((s.toString()))) {
                    // The cursor goes just after the edited character and is shifted where a space
                    // intervenes. Typing the fourth digit: start 3, before 0, and a space at 3, so
                    // index is 3+1+1=5, after the digit. Deleting the space in "138 1234": start
                    // 3, before 1, and the rebuilt space is still at 3, so index falls to 3,
                    // before the space.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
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

                    bind_phone_num.setText(sb.toString());
                    bind_phone_num.setSelection(index);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon shows only while the field has text and is hidden once it is
                // empty.
                int a = bind_phone_num_clear.getVisibility();
                if (s.length() > 0) {
                    if (a == View.VISIBLE) {

                    } else {
                        bind_phone_num_clear.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    if (a == View.GONE) {

                    } else {
                        bind_phone_num_clear.setVisibility(View.GONE);
                    }

                }

                // Both fields must be non-blank after trimming before the confirm button is
                // enabled and turned white.
                if (s.toString().trim().length() > 0) {
                    if (bind_verification_num.getText().toString().trim().length() > 0) {
                        bind_verification_ok.setEnabled(true);
                        bind_verification_ok.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        bind_verification_ok.setEnabled(false);
                        bind_verification_ok.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                    }
                } else {
                    bind_verification_ok.setEnabled(false);
                    bind_verification_ok.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                }

            }
        });

        bind_verification_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int a = bind_verification_num_clear.getVisibility();
                if (s.length() > 0) {
                    if (a == View.VISIBLE) {

                    } else {
                        bind_verification_num_clear.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    if (a == View.GONE) {

                    } else {
                        bind_verification_num_clear.setVisibility(View.GONE);
                    }

                }
                // Mirrors the phone watcher's rule, so a change in either field re-evaluates the
                // button.
                if (s.toString().trim().length() > 0) {
                    if (bind_phone_num.getText().toString().trim().length() > 0) {
                        bind_verification_ok.setEnabled(true);
                        bind_verification_ok.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        bind_verification_ok.setEnabled(false);
                        bind_verification_ok.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                    }
                } else {
                    bind_verification_ok.setEnabled(false);
                    bind_verification_ok.setTextColor(getResources().getColor(R.color.color_FAFAFA));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick, so the handler never updates views after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_num_clear:
                bind_phone_num_clear.setVisibility(View.GONE);
                // Clearing the text also fires the watcher, which disables the confirm button.
                bind_phone_num.setText("");
                break;
            case R.id.bind_verification_num_clear:
                bind_verification_num_clear.setVisibility(View.GONE);
                bind_verification_num.setText("");
                break;
            case R.id.back:
                finish();
                break;
            case R.id.bind_verification_retry:
                // The phone value still holds the formatting spaces; here it is only checked for
                // emptiness.
                phone = bind_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showInCenter(MAppliction.getInstance(), "请输入手机号");
                    return;
                }
                // A countdown of exactly 60 means no countdown is running. While one runs, taps
                // only show the wait message.
                if (countdown == 60) {
                    showCaptchaDialog();
                } else {
                    ToastUtils.showInCenter(MAppliction.getInstance(), "请稍后再试");
                }
                break;
            case R.id.bind_verification_ok:
                postMessageVerification();
                break;
        }
    }

    private void showCaptchaDialog() {
        // The dialog shows the formatted number. Nothing is sent unless the user confirms.
        new MessageDialog.Builder(this)
                .setTitle("请确认手机号")
                .setMessage(bind_phone_num.getText().toString())
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        postBindMessage();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }


    /**
     * 获取验证码接口
     */
    @SuppressLint("CheckResult")
    private void postBindMessage() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Read again because the field may have changed while the dialog was open.
            phone = bind_phone_num.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showInCenter(BindPhoneActivity.this, "请输入手机号");
                return;
            }
            // Strips the 3-4-4 spaces, so "138 1234 5678" is sent as "13812345678".
            phone = phone.replaceAll(" ", "");
            params.put("phone", phone);
            if (!TextUtils.isEmpty(itc)) {
                params.put("itc", itc);
            }
            // The same timestamp goes into both "tms" and the signature, so both must come from
            // this one reading.
            long tms = System.currentTimeMillis();
            params.put("tms", tms + "");
            // 签名 = 手机号 + 设备UUID + 时间戳 + 盐值
            String sign = new StringBuffer().append(phone)
                    .append(AppInfoManager.getInstance().getUUID())
                    .append(tms)
                    .append("SIGN_SALT_PLACEHOLDER")
                    .toString();
            // The "sign" parameter is added only when the encoding gives non-empty text.
            String signEndcode = UrlParamsUtil.getUrlSignInfo(sign);
            if (!TextUtils.isEmpty(signEndcode)) {
                params.put("sign", signEndcode);
            }

            Parameter parameter = new Parameter();
            parameter.putAll(params);
            // The map step parses the reply, and observeOn moves the subscriber to the main
            // thread, since it touches views and the handler.
            NetContent.httpPostRX(LoginAccessor.getLoginVerificationUrl(""), parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply(String s) throws Exception {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    if (s != null) {
                        JSONObject jsonObject = null;
                        // A reply that is not JSON is swallowed and leaves an empty map, which the
                        // subscriber ignores.
                        try {
                            jsonObject = new JSONObject(s);
                            if (jsonObject.has("code")) {
                                hashMap.put("code", jsonObject.optInt("code"));
                            }
                            if (jsonObject.has("msg")) {
                                hashMap.put("msg", jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                    return hashMap;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap hashMap) throws Exception {
                    // Code 0 restarts the countdown: the pending tick is removed, countdown is
                    // reset to 60 and a first tick runs at once, showing 59. Any other code shows
                    // the server message.
                    if (hashMap != null && hashMap.size() > 0 && hashMap.containsKey("code")) {
                        int code = (int) hashMap.get("code");
                        if (code == 0) {
                            mHandler.removeMessages(LOOPER);
                            countdown = 60;
                            mHandler.sendEmptyMessage(LOOPER);
                        } else {
                            String msg = (String) hashMap.get("msg");
                            ToastUtils.showInCenter(BindPhoneActivity.this, msg);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Runs on a network failure or on any error from the stream.
                    ToastUtils.showInCenter(BindPhoneActivity.this, "验证码发送失败，请稍后再试");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Message id for the countdown tick. It is removed and re-sent in postBindMessage and cleared
     * in onDestroy.
     */
    private final int LOOPER = 888;
    /**
     * Built during construction, so it posts to the thread that created the activity, which is
     * where its views may be updated.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOOPER:
                    // Each tick lowers countdown by one and reschedules itself one second later.
                    // From 60 the button shows 59 down to 0, and at -1 it shows the resend text,
                    // the ticks stop and countdown is back at 60 for the next code.
                    countdown--;
                    if (countdown >= 0) {
                        // The resend label shows the seconds left, from 59 down to 0.
                        String string = String.format(MAppliction.getInstance().getResources().getString(R.string.register_verification_retry_msg), countdown + "");
                        bind_verification_retry.setText(string);
                        mHandler.sendEmptyMessageDelayed(LOOPER, 1 * 1000);
                    } else {
                        bind_verification_retry.setText("重新发送");
                        // Going back to 60 lets the next resend tap open the dialog again.
                        countdown = 60;
                    }
                    break;
            }
        }
    };

    /**
     * 绑定手机号 POST接口
     */
    @SuppressLint("CheckResult")
    private void postMessageVerification() {
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The bind request carries only the phone and the code, with no "itc" and no
            // signature.
            phone = bind_phone_num.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入绑定的手机号");
                return;
            }
            phone = phone.replaceAll(" ", "");
            params.put("phone", phone);

            verificationCode = bind_verification_num.getText().toString().trim();
            if (TextUtils.isEmpty(verificationCode)) {
                ToastUtils.showInCenter(MAppliction.getInstance(), "请输入验证码");
                return;
            }
            params.put("code", verificationCode);


            Parameter parameter = new Parameter();
            parameter.putAll(params);
            NetContent.httpPostRX(LoginAccessor.getBindPhoneUrl(""), parameter).map(new Function<String, HashMap>() {
                @Override
                public HashMap apply(String s) throws Exception {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    // This parse is not guarded. A reply that is not JSON throws here and reaches
                    // the error consumer, which shows the bind failure message.
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt gives 0 when "status" is missing. A status other than -1 or 1 leads
                    // to no action and no message.
                    hashMap.put("status", jsonObject.optInt("status"));
                    hashMap.put("msg", jsonObject.optString("msg"));
                    return hashMap;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                @Override
                public void accept(HashMap hashMap) throws Exception {
                    if (hashMap != null && hashMap.size() > 0 && hashMap.containsKey("status")) {
                        int result = (int) hashMap.get("status");
                        if (result == -1) {
                            String msg = (String) hashMap.get("msg");
                            ToastUtils.showInCenter(MAppliction.getInstance(), msg);
                        } else if (result == 1) {
                            ToastUtils.showInCenter(MAppliction.getInstance(), "绑定成功");
                            // Posted before finish, so registered subscribers learn the number is
                            // bound before this screen closes.
                            EventBus.getDefault().post(new BindPhoneEventBus());
                            finish();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtils.showInCenter(MAppliction.getInstance(), "绑定失败，请稍后再试");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 进入此页面
     */
    public static void startBindPhoneActivity(Context context) {
        // A null context is ignored and no screen is started.
        if (context != null) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Both permission callbacks are empty, so granting or refusing a permission changes nothing
     * here.
     */
    @Override
    public void permissionSuccessful(String premission) {

    }

    @Override
    public void permissionFail(String premission) {

    }
}
