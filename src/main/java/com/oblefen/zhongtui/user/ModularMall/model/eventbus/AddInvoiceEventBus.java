/*
 * Carries one invoice string as an event; the no-argument constructor leaves fapiao null until
 * setFapiao is called.
 */
package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

/**
 * 添加发票
 */
public class AddInvoiceEventBus {

    private String fapiao;

    public AddInvoiceEventBus() {
    }

    public AddInvoiceEventBus(String fapiao) {
        this.fapiao = fapiao;
    }

    public String getFapiao() {
        return fapiao;
    }

    public void setFapiao(String fapiao) {
        this.fapiao = fapiao;
    }
}
