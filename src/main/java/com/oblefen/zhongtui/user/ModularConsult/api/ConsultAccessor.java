/*
 * Builds the address for loading the consult message list by appending a fixed path to the shared
 * HTTPS base.
 */
package com.oblefen.zhongtui.user.ModularConsult.api;

import com.oblefen.zhongtui.user.Constant.CommonApi;

public class ConsultAccessor {
    /**
     * 模块:咨询
     * 说明:  获取消息列表接口
     */
    public static String getConsultMsgUrl(String tag) {
        return CommonApi.BASE_HEAD_URL_HTTPS + "/dus/record/list/";
    }
}
