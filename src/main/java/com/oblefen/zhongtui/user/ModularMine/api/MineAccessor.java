/*
 * Supplies the addresses the user-centre screens use. The API endpoints are built by appending a
 * path to a CommonApi base prefix, and the web pages are absolute addresses. Every method is
 * static and returns a fixed string, with no state between calls.
 */
package com.oblefen.zhongtui.user.ModularMine.api;

import com.oblefen.zhongtui.user.Constant.CommonApi;

public class MineAccessor {
    /**
     * 我的主页
     */
    private static final String MINE_USER_INFO_URL = CommonApi.BASE_HEAD_URL + "/u_getuserinfo/";

    public static String getMineUserInfoUrl(String userId) {
        return MINE_USER_INFO_URL;
    }

    /**
     * 健康档案信息
     */
    public static String getHeathRecordsInfoUrl(String userId) {
        return CommonApi.BASE_HEAD_URL_HTTPS + "/dus/account/archives/info/";
    }

    /**
     * 更新健康档案
     */
    public static String getUpdateHealthRecordUrl(String userId) {
        return CommonApi.BASE_HEAD_URL_HTTPS + "/dus/account/archives/modify/";
    }

    /**
     * 我的订单列表
     */
    public static String getMineMyOrderListUrl(String userId,String status) {
        return CommonApi.BASE_HEAD_URL_HTTPS + "/u_order/";
    }

    /**
     * 我的红包列表
     */
    public static String getMineMyRedEnvelopeListUrl(String userId,String page) {
        // The red envelope list and the points list return the same path, so nothing in the
        // returned URL tells the two requests apart.
        return CommonApi.BASE_HEAD_URL_HTTPS + "/u_center/";
    }

    /**
     * 我的积分列表
     */
    public static String getMineMyJiFenListUrl(String userId,String page) {
        return CommonApi.BASE_HEAD_URL_HTTPS + "/u_center/";
    }

    /**
     * 我的佣金页面Url
     */
    public static String getMineCommissionUrl() {
        return "https://www.app.example/weixin/markseting";
    }

    /**
     * 联系客服页面Url
     */
    public static String getMineCustomerUrl() {
        return "https://www.app.example/weixin/chat";
    }

    /**
     * 积分提现页面Url
     */
    public static String getMineWithdrawUrl() {
        // Returns the same page address as getMineCommissionUrl.
        return "https://www.app.example/weixin/markseting";
    }

    /**
     * 隐私政策
     */
    public static String getMineSettingPrivacyProtocolUrl(){
        return "https://www.app.example/lawinfo.html";
    }

    /**
     * 用户注册协议
     */
    public static String getMineSettingRegisterProtocolUrl(){
        return "https://www.app.example/lawinfo-user.html";
    }

}
