/*
 * Shared string keys: type tags for the sign-in channels, a logout marker, key names for stored
 * user fields, and push and recommendation switches. USER_LOGOUT and the type tags are not final,
 * so callers read them at run time instead of having them inlined.
 */
package com.oblefen.zhongtui.user.login.api;

public class LoginConstant {
    //    标识在登录另一个设备后退出
    public static String USER_LOGOUT = "userLogout";
    //登录的类型
    public static String LOGIN_TYPE_WEIXIN = "weixin";
    public static String LOGIN_TYPE_QQ = "qq";
    public static String LOGIN_TYPE_SINA = "sina";
    public static String LOGIN_TYPE_THIRD_LOGIN = "thirdlogin";
    public static String LOGIN_TYPE_PHONE = "phone";
    /**
     * From here on every key is a final compile-time constant, so code using it has the value
     * copied in at compile time.
     */
    public static final String LAST_LOGIN_USERNAME = "last_login_username";
    public static final String SP_LOGIN_NAME = "SP_LOGIN_NAME";
    public static final String LOGIN_USERID = "login_userid";
    public static final String LOGIN_TOKEN = "login_token";
    public static final String LOGIN_HEADER = "login_header";
    public static final String LOGIN_USERNAME = "login_username";
    public static final String LOGIN_BIND_PHONE = "login_bind_phone";
    public static final String LOGIN_SEX = "login_sex";
    public static final String LOGIN_USERCODE = "login_usercode";
    public static final String LOGIN_BIRTHDAY = "login_birthday";
    public static final String LOGIN_MCODEERIMG = "login_mcodeerimg";
    public static final String LOGIN_PROVINCE = "login_province";
    public static final String LOGIN_CITY = "login_city";

    /**
     * 推送相关
     */
    public static final String SP_PUSH_ENABLE = "push_enable";//是否启用推送
    public static final String SP_RECOMMEND_ENABLE = "recommend_enable";//是否启用推荐
}
