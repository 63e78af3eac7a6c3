/*
 * Persists the signed-in user's account details, profile fields and a few on/off flags in one
 * private SharedPreferences file, and reads them back. Each save opens the file through the shared
 * static context, edits one or more keys and commits synchronously, so the value is on disk before
 * the method returns. Each getter returns an empty string or false when its key is absent. Login
 * state is not stored as a flag of its own: it is derived from the user code and username keys,
 * which saveUserInfo and the single-field savers write and clearUserInfo blanks. Nothing is cached
 * in memory, so every read sees the latest committed write.
 */
package com.oblefen.zhongtui.user.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.login.api.LoginConstant;
import com.oblefen.zhongtui.user.login.model.LoginUserInfo;

public class UserInfoManager {

    /**
     * Captured once when the class is first loaded and used by every method to open the
     * preferences file; no method takes a Context of its own, so callers cannot point the class at
     * another one.
     */
    public static Context context = MAppliction.getInstance();

    /**
     * 第三方登录 SharePreference 标识
     * @param isThridLogin
     */
    public static void saveThirdLogin(boolean isThridLogin) {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(LoginConstant.LOGIN_TYPE_THIRD_LOGIN, isThridLogin);
        // commit() writes synchronously on the calling thread and its boolean result is not
        // checked, here or in any saver below.
        editor.commit();
    }

    /**
     * Returns false until saveThirdLogin has stored a value; clearUserInfo does not touch this
     * flag, so it survives a logout.
     */
    public static boolean isThirdLogin() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getBoolean(LoginConstant.LOGIN_TYPE_THIRD_LOGIN, false);
    }

    /**
     * A user counts as logged in only when both the user code and the username are non-empty; for
     * example a stored username with the code blanked by saveUserMCode("") yields false. No other
     * key, the token included, plays a part.
     */
    public static boolean isUserLogin() {
        return !TextUtils.isEmpty(getUserMCode()) && !TextUtils.isEmpty(getLoginUsername());
    }

    //保存用户用户信息
    public static void saveUserInfo(LoginUserInfo userInfo) {
        // A null argument writes nothing. Each field below is written only when non-empty, so a
        // partial object updates just the fields it carries: an object with username "u1" and an
        // empty token changes both username keys but keeps the previous token.
        if (userInfo != null) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            if (!TextUtils.isEmpty(userInfo.getUsername())) {
                editor.putString("login_username", userInfo.getUsername());
                // The username is also copied to last_login_username, so getLastLoginUsername
                // returns it after this save even if saveLastLoginUsername is never called.
                editor.putString("last_login_username", userInfo.getUsername());
            }
            if (!TextUtils.isEmpty(userInfo.getUserid())){
                editor.putString("login_userid", userInfo.getUserid());
            }
            if (!TextUtils.isEmpty(userInfo.getMcode())) {
                editor.putString("login_usercode", userInfo.getMcode());
            }
            if (!TextUtils.isEmpty(userInfo.getFaceImg())) {
                editor.putString("login_header", userInfo.getFaceImg());
            }
            if (!TextUtils.isEmpty(userInfo.getToken())) {
                editor.putString("login_token", userInfo.getToken());
            }
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                editor.putString("login_bind_phone", userInfo.getPhone());
            }
            // This key is the same one saveUserFaceimg writes, so whichever of the two runs later
            // determines what getUserFaceimg returns.
            if (!TextUtils.isEmpty(userInfo.getMcodeerimg())) {
                editor.putString("login_mcodeerimg", userInfo.getMcodeerimg());
            }
            editor.commit();
        }
    }

    //清除用户信息
    public static void clearUserInfo() {
        // Blanks the eight keys that saveUserInfo can write by storing empty strings, which the
        // getters cannot tell apart from absent keys, so isUserLogin returns false afterwards.
        // Sex, birthday, province, city and the boolean flags are left as they are.
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("last_login_username", "");//用户登出之后，将上次登录的名字置空
        editor.putString("login_userid", "");
        editor.putString("login_username", "");
        editor.putString("login_usercode", "");
        editor.putString("login_header", "");
        editor.putString("login_token", "");
        editor.putString("login_bind_phone", "");
        editor.putString("login_mcodeerimg", "");
        editor.commit();
    }

    //保存用户MCODE
    public static void saveUserMCode(String userMCode) {
        if (TextUtils.isEmpty(userMCode)) {  }
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Unlike the other single-field savers, the write is not skipped for empty input, so
        // passing an empty value replaces the stored code and makes isUserLogin return false.
        editor.putString("login_usercode", userMCode);
        editor.commit();
    }

    public static String getUserMCode() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_usercode", "");
    }

    public static void saveUserid(String userid) {
        // Empty or null input is ignored and the previous value stays; every string saver below
        // has the same guard, so these methods only ever set values, and blanking the login keys
        // is left to clearUserInfo.
        if (!TextUtils.isEmpty(userid)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_userid", userid);
            editor.commit();
        }
    }

    public static String getUserid() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_userid", "");
    }

    public static void saveLoginUsername(String username) {
        if (!TextUtils.isEmpty(username)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_username", username);
            editor.commit();
        }
    }

    public static String getLoginUsername() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_username", "");
    }

    /**
     * Besides this method, only saveUserInfo writes this key, and clearUserInfo blanks it together
     * with login_username.
     */
    public static void saveLastLoginUsername(String username) {
        if (!TextUtils.isEmpty(username)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("last_login_username", username);
            editor.commit();
        }
    }

    public static String getLastLoginUsername() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("last_login_username", "");
    }


    public static void saveLoginHeader(String header) {
        if (!TextUtils.isEmpty(header)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_header", header);
            editor.commit();
        }
    }

    /**
     * Returns what saveLoginHeader or saveUserInfo (from getFaceImg) stored last, or an empty
     * string.
     */
    public static String getUserHeader() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_header", "");
    }

    public static void saveLoginToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_token", token);
            editor.commit();
        }
    }

    public static String getUserToken() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_token", "");
    }

    public static void saveLoginBind_phone(String bind_phone) {
        if (!TextUtils.isEmpty(bind_phone)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_bind_phone", bind_phone);
            editor.commit();
        }
    }

    public static String getUserBind_phone() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_bind_phone", "");
    }

    /**
     * Stores under login_mcodeerimg, not login_header, so it shares its slot with the
     * getMcodeerimg value from saveUserInfo rather than with the face image written there.
     */
    public static void saveUserFaceimg(String faceimg) {
        if (!TextUtils.isEmpty(faceimg)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_mcodeerimg", faceimg);
            editor.commit();
        }
    }

    public static String getUserFaceimg() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_mcodeerimg", "");
    }

    /**
     * The profile savers from here to saveLoginCity use keys that saveUserInfo and clearUserInfo
     * never touch, so these values survive clearUserInfo and stay until replaced by another
     * non-empty value.
     */
    public static void saveLoginSex(String sex_str) {
        if (!TextUtils.isEmpty(sex_str)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_sex", sex_str);
            editor.commit();
        }
    }

    public static String getUserSex() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_sex", "");
    }

    public static void saveLoginBirthday(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_birthday", birthday);
            editor.commit();
        }
    }

    public static String getUserBirthday() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_birthday", "");
    }

    public static void saveLoginProvince(String province_str) {
        if (!TextUtils.isEmpty(province_str)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_province", province_str);
            editor.commit();
        }
    }

    public static String getUserProvince() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_province", "");
    }

    public static void saveLoginCity(String city_str) {
        if (!TextUtils.isEmpty(city_str)) {
            SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("login_city", city_str);
            editor.commit();
        }
    }

    public static String getUserCity() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getString("login_city", "");
    }

    /**
     * For each boolean flag from here on, the getter defaults to false until its saver runs, the
     * saver writes whatever it is given, and clearUserInfo leaves the flag unchanged.
     */
    public static void savePushEnable(boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("push_enable", isEnable);
        editor.commit();
    }

    public static boolean getPushEnable() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getBoolean("push_enable", false);
    }

    public static void saveRecommendEnable(boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("recommend_enable", isEnable);
        editor.commit();
    }

    public static boolean getRecommendEnable() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getBoolean("recommend_enable", false);
    }

    public static void saveUserLogout(boolean isEnable) {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(LoginConstant.USER_LOGOUT, isEnable);
        editor.commit();
    }

    /**
     * Separate from isUserLogin, which never reads this flag; both have to be consulted to know
     * each.
     */
    public static boolean isUserLogout() {
        SharedPreferences preferences = context.getSharedPreferences("SP_LOGIN_NAME", Context.MODE_PRIVATE);
        return preferences.getBoolean(LoginConstant.USER_LOGOUT, false);
    }


}
