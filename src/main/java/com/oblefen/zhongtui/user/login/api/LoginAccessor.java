/*
 * Holds the server endpoints for SMS codes, phone and one-key login, logout, registration,
 * password reset, third-party sign-in and profile edits. Each address is built once, when the
 * class loads, by appending a fixed path to one of the two base addresses in CommonApi. Static
 * getters hand the addresses out by name. Callers such as the model classes pass an empty string,
 * but every getter ignores its argument and returns its constant unchanged, so the result never
 * depends on input.
 */
package com.oblefen.zhongtui.user.login.api;

import com.oblefen.zhongtui.user.Constant.CommonApi;

/**
 * All members are static and every field is final, so the URLs never change after class loading
 * and the class carries no other state.
 */
public class LoginAccessor {
    //    User_login
    //    短信验证
    private static final String USER_PHONE_LOGIN_VERIFICATION_URL = CommonApi.BASE_HEAD_URL + "/tool_sms/";
    //   手机登录
    private static final String USER_PHONE_LOGIN_URL = CommonApi.BASE_HEAD_URL + "/u_login/";
    //   一键登录
    private static final String USER_ONE_KEY_LOGIN_URL = CommonApi.BASE_HEAD_URL + "/u_onelogin/";

    private static final String USER_VERIFICATION_URL = CommonApi.BASE_HEAD_URL_HTTPS + "/user/send/";

    /**
     * 登录
     */
    private static final String USER_POST_VERIFICATION_URL = CommonApi.BASE_HEAD_URL_HTTPS + "/user/validate/";

    /**
     * Same base and path as USER_POST_OTHER_LOGIN_URL, so getLoginUrl and getOtherLoginUrl return
     * equal strings.
     */
    private static final String USER_POST_USER_LOGIN_URL = CommonApi.BASE_HEAD_URL_HTTPS + "/dus/wx/login/";

    /**
     * Logout is built on the HTTPS base, while registration, password reset and profile edits
     * below use the plain base.
     */
    private static final String USER_POST_USER_LOGOUT_URL = CommonApi.BASE_HEAD_URL_HTTPS + "/u_out/";

    /**
     * 注册
     */
    private static final String USER_POST_REGISTER_USER_URL = CommonApi.BASE_HEAD_URL + "/u_reg/";

    /**
     * 忘记密码
     */
    private static final String USER_POST_FORGET_PASSWORD_VERIFICATION_URL = CommonApi.BASE_HEAD_URL + "/user/getPwd/";
    /**
     * Together with the line above and below, this gives the three password-reset endpoints, all
     * under the /user/ prefix on the plain base.
     */
    private static final String USER_POST_FORGET_PASSWORD_CHECK_CODE_URL = CommonApi.BASE_HEAD_URL + "/user/checkCode/";
    private static final String USER_POST_FORGET_PASSWORD_NEW_PWD_URL = CommonApi.BASE_HEAD_URL + "/user/setNewPwd/";

    /**
     * 第三方登录
     */
    private static final String USER_POST_OTHER_LOGIN_URL = CommonApi.BASE_HEAD_URL_HTTPS + "/dus/wx/login/";

    /**
     * 第三方注册
     */
    private static final String USER_POST_OTHER_REGISTER_VERIFICATION_URL = CommonApi.BASE_HEAD_URL + "/user/otherSend/";
    private static final String USER_POST_OTHER_REGISTER_MSG_URL = CommonApi.BASE_HEAD_URL + "/user/otherReg/";

    /**
     * EditProfileModel posts its multipart form, holding the name, sex and one uploaded image, to
     * this address.
     */
    private static final String USER_POST_EDIT_PROFILE_URL = CommonApi.BASE_HEAD_URL + "/u_getuserinfo/";
    private static final String USER_POST_EDIT_COVER_URL = CommonApi.BASE_HEAD_URL + "/home/setCover/";
    private static final String USER_BIND_PHONE_URL = CommonApi.BASE_HEAD_URL + "/home/setPhone/";

    /**
     * 获取短信验证码
     * @param
     * @return
     */
    public static String getLoginVerificationUrl (String params) {
        // The params argument is never read, so any value, including null, yields the same stored
        // constant.
        String rebutUrl = USER_PHONE_LOGIN_VERIFICATION_URL;
        return rebutUrl;
    }

    /**
     * 手机登录
     * @param
     * @return
     */
    public static String getPostPhoneLoginUrl (String params) {
        // PhoneLoginModel posts the phone number, SMS code, flag and country code to this address.
        String rebutUrl = USER_PHONE_LOGIN_URL;
        return rebutUrl;
    }

    /**
     * 一键登录
     * @param
     * @return
     */
    public static String getPostOneKeyLoginUrl (String params) {
        String rebutUrl = USER_ONE_KEY_LOGIN_URL;
        return rebutUrl;
    }

    /**
     * 登录
     * @param
     * @return
     */
    public static String getLoginUrl (String params) {
        // Returns the same string as getOtherLoginUrl, since both constants hold one path on the
        // HTTPS base.
        String rebutUrl = USER_POST_USER_LOGIN_URL;
        return rebutUrl;
    }

    /**
     * 退出登录
     * @param
     * @return
     */
    public static String getLogoutUrl (String params) {
        String rebutUrl = USER_POST_USER_LOGOUT_URL;
        return rebutUrl;
    }

    /**
     * 验证码验证
     * @param
     * @return
     */
    public static String getPostVerificationUrl (String params) {
        String rebutUrl = USER_POST_VERIFICATION_URL;
        return rebutUrl;
    }

    /**
     * 注册
     * @param
     * @return
     */
    public static String getPostRegisterUserMsgUrl (String params) {
        String rebutUrl = USER_POST_REGISTER_USER_URL;
        return rebutUrl;
    }

    /**
     * 忘记密码验证
     * @param
     * @return
     */
    public static String getForgetPasswordVerificationUrl (String params) {
        String rebutUrl = USER_POST_FORGET_PASSWORD_VERIFICATION_URL;
        return rebutUrl;
    }

    /**
     * 忘记密码检查验证码
     * @param
     * @return
     */
    public static String getForgetPasswordCheckCodeUrl (String params) {
        String rebutUrl = USER_POST_FORGET_PASSWORD_CHECK_CODE_URL;
        return rebutUrl;
    }

    /**
     * 忘记密码新密码修改
     * @param
     * @return
     */
    public static String getForgetPasswordNewPwdUrl (String params) {
        String rebutUrl = USER_POST_FORGET_PASSWORD_NEW_PWD_URL;
        return rebutUrl;
    }

    /**
     * 第三方登录
     * @param params
     * @return
     */
    public static String getOtherLoginUrl (String params) {
        String rebutUrl = USER_POST_OTHER_LOGIN_URL;
        return rebutUrl;
    }

    /**
     * 第三方注册验证码
     * @param params
     * @return
     */
    public static String getOtherRegisterVerificationUrl (String params) {
        String rebutUrl = USER_POST_OTHER_REGISTER_VERIFICATION_URL;
        return rebutUrl;
    }

    /**
     * 第三方注册
     * @param params
     * @return
     */
    public static String getOtherRegisterMsgUrl (String params) {
        String rebutUrl = USER_POST_OTHER_REGISTER_MSG_URL;
        return rebutUrl;
    }

    /**
     * 完善个人信息
     * @param params
     * @return
     */
    public static String getEditProfileUrl (String params) {
        // Called by EditProfileModel, which ignores the argument's value as this method does.
        String rebutUrl = USER_POST_EDIT_PROFILE_URL;
        return rebutUrl;
    }

    /**
     * 设置封面
     * @param params
     * @return
     */
    public static String getEditCoverUrl (String params) {
        String rebutUrl = USER_POST_EDIT_COVER_URL;
        return rebutUrl;
    }

    /**
     * 绑定手机
     * @param params
     * @return
     */
    public static String getBindPhoneUrl (String params) {
        String rebutUrl = USER_BIND_PHONE_URL;
        return rebutUrl;
    }
}
