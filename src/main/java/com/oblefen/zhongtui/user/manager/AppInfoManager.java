/*
 * A lazily created singleton reads the stored host, version path, dynamic switch and idcode from
 * the "app_info" preferences when it is built. initialize fills in the brand and the Android ID
 * once. initHostUrl posts these values to the start-up endpoint, and saveInitData writes the
 * answer back. Depending on the reported login state, it then either stores the new mcode or logs
 * the user out. A new host or version path only replaces the stored value and not the URL_HOST or
 * URL_VINFO field, so it takes effect when the singleton is next created.
 */
package com.oblefen.zhongtui.user.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.kongzue.baseokhttp.util.Parameter;
import com.oblefen.zhongtui.user.BuildConfig;
import com.oblefen.zhongtui.user.Constant.CommonApi;
import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.common.ParseCommonUtil;
import com.oblefen.zhongtui.user.login.model.eventbus.LoginStateEventBus;
import com.oblefen.zhongtui.user.utils.net.NetContent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.UUID;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * App and device values sent with requests, and the server's start-up answer (/_toinfo/): idcode,
 * host, version path and dynamic switch, kept in the "app_info" preferences. A host or version
 * path from the server is used from the next start on, because CommonApi builds its base URL once.
 */
public class AppInfoManager {

    private static final String SP_NAME = "app_info";

    private static AppInfoManager instance;

    /**
     * Stored "host", or the url_host string resource on first run; saveInitData never changes this
     * field.
     */
    public String URL_HOST;
    /**
     * Stored "vinfo", or "v1" when nothing has been stored yet.
     */
    public String URL_VINFO;
    /**
     * Unlike host and vinfo, this field is updated at once when the server sends a dynamic value.
     */
    public String URL_DYNAMIC;
    /**
     * Empty until the server issues an idcode; until then initHostUrl sends imei in its place.
     */
    public String idCode;
    /**
     * Holds the Android ID once initialize has run, and stays empty before that.
     */
    public String imei = "";
    public String brand = "";
    public String versionName = BuildConfig.VERSION_NAME;

    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Makes initialize run only once for each instance.
     */
    private boolean initialized;

    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            // The application instance is used as the context, so the singleton does not hold on
            // to any activity.
            instance = new AppInfoManager(MAppliction.getInstance());
        }
        return instance;
    }

    private AppInfoManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        URL_HOST = preferences.getString("host", context.getString(R.string.url_host));
        URL_VINFO = preferences.getString("vinfo", "v1");
        URL_DYNAMIC = preferences.getString("dynamic", "");
        idCode = preferences.getString("idcode", "");
    }

    /**
     * Reads the device values. Call only after the user has agreed to the privacy terms.
     */
    public synchronized void initialize(Context ctx) {
        if (initialized) {
            return;
        }
        // The flag is set before the reads, so later calls return at once even if a read throws.
        initialized = true;
        brand = Build.BRAND == null ? "" : Build.BRAND;
        // ANDROID_ID is read through the application context's resolver, and a null result is
        // stored as an empty string.
        String androidId = Settings.Secure.getString(ctx.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        imei = androidId == null ? "" : androidId;
    }

    /**
     * A random id made once per installation and kept; used in request signatures.
     */
    public synchronized String getUUID() {
        // For example, the first call finds "", makes a UUID, removes its four dashes to leave 32
        // hex characters, and stores that; every later call returns the same string. The method is
        // synchronized so two threads cannot store two different ids.
        String uuid = preferences.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public void saveNotificationNum(int num) {
        preferences.edit().putInt("notification_num", num).apply();
    }

    /**
     * Asks the server for the start-up values (/_toinfo/) and stores the answer. Also used when a
     * request is refused with status 400.
     */
    public void initHostUrl() {
        Parameter parameter = new Parameter();
        // The server-issued idCode comes first and the Android ID second. Before initialize has
        // run, imei is "", so with no idCode the request carries no idcode at all.
        String code = TextUtils.isEmpty(idCode) ? imei : idCode;
        if (!TextUtils.isEmpty(code)) {
            parameter.add("idcode", code);
        }
        String mcode = UserInfoManager.getUserMCode();
        if (!TextUtils.isEmpty(mcode)) {
            parameter.add("mcode", mcode);
        }
        if (!TextUtils.isEmpty(brand)) {
            parameter.add("device", brand);
        }
        // The version is the only parameter that is always sent.
        parameter.add("version", versionName);
        // The answer is handled on the main thread, so the preference writes and the EventBus post
        // in saveInitData happen there.
        NetContent.<String>httpPostRX(CommonApi.initializeMsgUrl(""), parameter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String response) throws Exception {
                        saveInitData(response);
                    }
                }, new Consumer<Throwable>() {
                    // Failures are ignored: the stored values stay as they were, and nothing
                    // retries until initHostUrl is called again.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * The answer is parsed twice: once for the common part (status, idcode, login state, mcode)
     * and once for the host part (host, vinfo, dynamic).
     */
    private void saveInitData(String response) {
        HashMap<String, Object> common = ParseCommonUtil.parseCommonInitData(response);
        Object status = common.get("status");
        // Only a status that is present and not the Integer 200 stops the save, so an answer with
        // no status is still stored. For example, status 400 returns here, while a missing status
        // goes on to the writes.
        if (status != null && !Integer.valueOf(200).equals(status)) {
            return;
        }
        HashMap<String, Object> host = ParseCommonUtil.parseHostInitData(response);
        SharedPreferences.Editor editor = preferences.edit();
        String value = (String) common.get("idcode");
        // An empty or missing idcode keeps the previous one.
        if (!TextUtils.isEmpty(value)) {
            idCode = value;
            editor.putString("idcode", value);
        }
        // The key only has to be present, so an empty dynamic value still replaces the stored one.
        if (host.containsKey("dynamic")) {
            URL_DYNAMIC = String.valueOf(host.get("dynamic"));
            editor.putString("dynamic", URL_DYNAMIC);
        }
        value = (String) host.get("host");
        if (!TextUtils.isEmpty(value)) {
            // Only the stored value changes; URL_HOST keeps the host it was built with.
            editor.putString("host", value);
        }
        value = (String) host.get("vinfo");
        if (!TextUtils.isEmpty(value)) {
            editor.putString("vinfo", value);
        }
        // All the changes are committed together in one asynchronous apply.
        editor.apply();

        Object login = common.get("logins_tatus");
        // Only a Boolean value counts, so a missing or non-Boolean "logins_tatus" leaves the login
        // state untouched.
        if (Boolean.TRUE.equals(login)) {
            value = (String) common.get("mcode");
            if (!TextUtils.isEmpty(value)) {
                UserInfoManager.saveUserMCode(value);
            }
        } else if (Boolean.FALSE.equals(login) && UserInfoManager.isUserLogin()) {
            // The server reports the user as logged out while locally they are logged in. The user
            // data is cleared, the logout is recorded, and LoginStateEventBus(false) tells
            // subscribers.
            UserInfoManager.clearUserInfo();
            UserInfoManager.saveUserLogout(true);
            EventBus.getDefault().post(new LoginStateEventBus(false));
        }
    }
}
