package com.oblefen.zhongtui.user.wxapi;

/**
 * A payment ended; resultCode is the pay platform's result code (Alipay resultStatus, WeChat errCode).
 */
public class PayResultEventBus {

    private String resultCode;

    public PayResultEventBus(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
