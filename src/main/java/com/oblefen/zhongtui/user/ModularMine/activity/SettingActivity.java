/*
 * Runs the settings screen: two switches read their state from values stored in UserInfoManager
 * and write back to them, and each row tap goes through one onClick switch on the view id. A row
 * either opens another screen or web page, opens an app-market listing, sends a logout request, or
 * asks to cancel the account. Logout and cancellation both go through postLoginOutMessage. On a
 * 200 status it clears the stored user data, posts a logged-out event and closes this screen.
 * initView must run before setListener, because the listeners attach to the views it looks up.
 */
package com.oblefen.zhongtui.user.ModularMine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.oblefen.zhongtui.user.ModularMall.activity.GoodsReceiveAddressListActivity;
import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.model.eventbus.RecommendStatusEventBus;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.base.BaseActivity;
import com.oblefen.zhongtui.user.common.XBWebViewActivity;
import com.oblefen.zhongtui.user.login.PhoneLoginActivity;
import com.oblefen.zhongtui.user.login.api.LoginAccessor;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.login.parse.ParseLoginUtil;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.ToastUtils;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.oblefen.zhongtui.user.widget.dialog.BaseDialog;
import com.oblefen.zhongtui.user.widget.dialog.MessageDialog;
import com.kongzue.baseokhttp.util.Parameter;
import com.suke.widget.SwitchButton;

import flyn.Eyes;
import flyn.SpecialBarFontUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView title;

    private RelativeLayout setting_cancellation_layout;

    private RelativeLayout logout_layout;
    private SwitchButton push_switch_button;
    private SwitchButton recommend_switch_button;

    private RelativeLayout setting_account_security_layout;
    /**
     * Shows the masked bound phone number; initView hides it and shows it again only for a
     * logged-in user with a stored phone.
     */
    private TextView setting_bind_tel_num;
    private RelativeLayout setting_address_layout;
    private RelativeLayout setting_about_us_layout;
    private RelativeLayout setting_agreement_layout;
    private RelativeLayout setting_privacy_setting_layout;
    private RelativeLayout setting_grade_forus_layout;
    private RelativeLayout setting_privacy_protocol_layout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting_layout);
        prepare();
        initView();
        setListener();
    }

    private void prepare() {
        Eyes.setStatusBarColor(this, getResources().getColor(R.color.color_F7F7F7));
        SpecialBarFontUtils.setStatusBarDarkIcon(this, true);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setText("更多设置");
        title.setVisibility(View.VISIBLE);

        logout_layout = findViewById(R.id.logout_layout);
        push_switch_button = (SwitchButton) findViewById(R.id.push_switch_button);
        // Set before setListener attaches the change listener, so this starting value does not
        // trigger a toggle of the stored flag.
        push_switch_button.setChecked(UserInfoManager.getPushEnable());
        recommend_switch_button = (SwitchButton) findViewById(R.id.recommend_switch_button);
        recommend_switch_button.setChecked(UserInfoManager.getRecommendEnable());
        // An empty code counts as logged out: the logout row is hidden and the phone text stays
        // hidden.
        String user_m_code = UserInfoManager.getUserMCode();

        setting_account_security_layout = (RelativeLayout) findViewById(R.id.setting_account_security_layout);
        setting_bind_tel_num = (TextView) findViewById(R.id.setting_bind_tel_num);
        setting_bind_tel_num.setVisibility(View.GONE);
        setting_address_layout = (RelativeLayout) findViewById(R.id.setting_address_layout);
        setting_privacy_setting_layout = (RelativeLayout) findViewById(R.id.setting_privacy_setting_layout);
        setting_grade_forus_layout = (RelativeLayout) findViewById(R.id.setting_grade_forus_layout);
        setting_about_us_layout = (RelativeLayout) findViewById(R.id.setting_about_us_layout);
        setting_agreement_layout = (RelativeLayout) findViewById(R.id.setting_agreement_layout);
        setting_privacy_protocol_layout = (RelativeLayout) findViewById(R.id.setting_privacy_protocol_layout);
        setting_cancellation_layout = (RelativeLayout) findViewById(R.id.setting_cancellation_layout);

        if (TextUtils.isEmpty(user_m_code)) {
            logout_layout.setVisibility(View.GONE);
        } else {
            String userBind_phone = UserInfoManager.getUserBind_phone();
            if (!TextUtils.isEmpty(userBind_phone)){
                // Shows the number masked, for example "13812345678" as "138****5678".
                setting_bind_tel_num.setText(desensitizedPhoneNumber(userBind_phone));
                setting_bind_tel_num.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        logout_layout.setOnClickListener(this);
        setting_account_security_layout.setOnClickListener(this);
        setting_address_layout.setOnClickListener(this);
        setting_privacy_setting_layout.setOnClickListener(this);
        setting_grade_forus_layout.setOnClickListener(this);
        setting_about_us_layout.setOnClickListener(this);
        setting_agreement_layout.setOnClickListener(this);
        setting_privacy_protocol_layout.setOnClickListener(this);
        setting_cancellation_layout.setOnClickListener(this);

        push_switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Flips the stored flag rather than using isChecked. The two stay equal only
                // because initView seeded the switch from this same flag.
                if (UserInfoManager.getPushEnable()) {
                    UserInfoManager.savePushEnable(false);
                } else {
                    UserInfoManager.savePushEnable(true);
                }
            }
        });
        recommend_switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Same flip pattern as the push switch, seeded at initView from
                // getRecommendEnable.
                if (UserInfoManager.getRecommendEnable()) {
                    UserInfoManager.saveRecommendEnable(false);
                } else {
                    UserInfoManager.saveRecommendEnable(true);
                }
                // Posted after the flag is saved. The event carries no value, so subscribers must
                // read the new setting from UserInfoManager.
                EventBus.getDefault().post(new RecommendStatusEventBus());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        // One shared intent; only the two web-page cases put extras on it and hand it on.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting_about_us_layout://关于我们
                AboutUsActivity.startAboutUsActivity(this);
                break;
            case R.id.setting_address_layout: //地址管理
                // Address management needs a logged-in user; anyone else is sent to the phone
                // login screen instead.
                if (UserInfoManager.isUserLogin()) {
                    GoodsReceiveAddressListActivity.startGoodsReceiveAddressListActivity(this, "setting");
                } else {
                    PhoneLoginActivity.startPhoneLoginActivity(SettingActivity.this);
                }
                break;
            case R.id.setting_agreement_layout: //注册协议
                // The page address and a no-share flag reach the web view screen as intent extras.
                intent.putExtra("url", MineAccessor.getMineSettingRegisterProtocolUrl());
                intent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(this, intent);
                break;
            case R.id.setting_privacy_protocol_layout: //隐私协议
                intent.putExtra("url", MineAccessor.getMineSettingPrivacyProtocolUrl());
                intent.putExtra("showShare", false);
                XBWebViewActivity.startXbWebView(this, intent);
                break;
            case R.id.setting_grade_forus_layout: //给我们评分
                try {
                    // Passes this app's own package and a fixed market package; launchAppDetail
                    // chooses that market or the default one.
                    launchAppDetail("com.oblefen.zhongtui.user", "com.huawei.appmarket", SettingActivity.this);
                } catch (Exception e) {
                    ToastUtils.showInCenter(this, "尚未安装应用市场");
                }
                break;
            case R.id.logout_layout: //退出登录
                postLoginOutMessage();
                break;
            case R.id.setting_cancellation_layout://注销账号
                showCancellationDialog();
                break;
        }
    }

    private void showCancellationDialog() {
        new MessageDialog.Builder(SettingActivity.this)
                .setTitle("注销账号")
                .setMessage("请确认是否注销该账号？")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                // 取消按钮文本
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Sends the same request as the logout row, so on success the stored user
                        // data is cleared and this screen finishes.
                        postLoginOutMessage();

                        // The toast appears 2000 ms later using the application context, because
                        // by then the success path may already have finished this activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showInCenter(getApplicationContext(),"已提交，等待工作人员审核通过后信息将会被彻底清除");
                            }
                        }, 2000);

                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * 启动到应用商店app详情界面，仅华为设备跳转到指定市场，其余打开默认市场
     *
     * @param appPkg     目标App的包名
     * @param marketPkg  应用商店包名
     */
    private void launchAppDetail(String appPkg, String marketPkg, Context context) {
        try {
            // With an empty package name nothing opens and no message is shown.
            if (TextUtils.isEmpty(appPkg)) return;
            // Build.BRAND is upper-cased first, so the brand match does not depend on how the
            // device spells its brand.
            if (Build.BRAND.toUpperCase().equals("HUAWEI")) {
                // The named market is targeted only when its package is installed; otherwise the
                // default market route is used.
                if (isAvilible(context, marketPkg)) {
                    Uri uri = Uri.parse("market://details?id=" + appPkg);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (!TextUtils.isEmpty(marketPkg)) {
                        // Restricting the intent to the market package makes only that app handle
                        // the market URI.
                        intent.setPackage(marketPkg);
                    }
                    // NEW_TASK is needed because the context passed in need not be an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    launchDefaultRratingMarket();
                }
            } else {
                launchDefaultRratingMarket();
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the user sees no message from this method.
            e.printStackTrace();
        }
    }

    /**
     * Collects the names of all installed packages and checks for an exact match. A null package
     * list gives an empty list and therefore false.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        List<String> pName = new ArrayList<>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }

    private void launchDefaultRratingMarket() {
        try {
            // No target package is set, so any installed app that handles market URIs can open it.
            // If none exists, startActivity throws and the catch shows a toast.
            Uri uri = Uri.parse("market://details?id=com.oblefen.zhongtui.user");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "尚未安装应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 手机号脱敏
     */
    private static String desensitizedPhoneNumber(String phoneNumber) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(phoneNumber)){
            return  "";
        }
        // Keeps the first three and last four word characters and masks the middle. A run shorter
        // than seven characters, such as "123456", does not match and comes back unchanged.
        return phoneNumber.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2");
    }

    /**
     * 退出登录
     */
    @SuppressLint("CheckResult")
    private void postLoginOutMessage() {
        // Any exception thrown while building or subscribing to the request is swallowed, and the
        // user sees nothing.
        try {
            Parameter parameter = new Parameter();
            String idCode = AppInfoManager.getInstance().idCode;
            // The idcode parameter is sent only when one is held in AppInfoManager.
            if (!TextUtils.isEmpty(idCode)) {
                parameter.put("idcode", idCode);
            }
            if (!TextUtils.isEmpty(AppInfoManager.getInstance().URL_DYNAMIC + "")) {
                parameter.put("dynamic", AppInfoManager.getInstance().URL_DYNAMIC);
            }
            // POSTs to the logout URL; the response body arrives as a string and is mapped below.
            Flowable<String> observable = NetContent.httpPostRX(LoginAccessor.getLogoutUrl(""), parameter);

            observable.map(new Function<String, HashMap>() {
                @Override
                public HashMap apply(String s) throws Exception {
                    HashMap hashMap = new HashMap();
                    // A null body maps to an empty map, which the subscriber ignores because it
                    // requires size > 0.
                    if (s!=null){
                        hashMap = ParseLoginUtil.parseLogoutData(s);
                    }
                    return hashMap;
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap o) throws Exception {
                            if (o != null) {
                                // Nothing happens unless the parsed map carries a status key.
                                if (o != null && o.size() > 0 && o.containsKey("status")) {
                                    int post_login_status = (int) o.get("status");
                                    // 200 is the only success value; any other status with a msg
                                    // key shows that message, and one without msg does nothing.
                                    if (post_login_status == 200) {
                                        //退出登录，清除个人信息
                                        UserInfoManager.clearUserInfo();
                                        // Set right after the stored user data is cleared, so that
                                        // other screens can tell the user has logged out.
                                        UserInfoManager.saveUserLogout(true);
                                        //发送退出个人信息事件
                                        EventBus.getDefault().post(new LoginStateEventBus(false));
                                        //如果服务端重新返回的IDCODE不为空则替换
                                        if (o.containsKey("idcode")) {
                                            String idCodes = (String) o.get("idcode");
                                            if (!TextUtils.isEmpty(idCodes)) {
                                                // Keeps the current idCode when the server returns
                                                // an empty one.
                                                AppInfoManager.getInstance().idCode = idCodes;
                                            }
                                        }
                                        // Closes settings only after local state is cleared and
                                        // the event is posted, so screens underneath already show
                                        // the logged-out state.
                                        SettingActivity.this.finish();
                                    } else if (o.containsKey("msg")) {
                                        String msg = (String) o.get("msg");
                                        ToastUtils.showInCenter(SettingActivity.this, msg);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Supplying an error consumer keeps RxJava from passing the failure to its
                        // global handler. Errors end here with a toast.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ToastUtils.showInCenter(SettingActivity.this, "退出登录失败，请稍后重试");
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * A null context is ignored; nothing is started.
     */
    public static void startSettingActivity(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, SettingActivity.class));
        }
    }
}
