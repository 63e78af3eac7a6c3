package com.oblefen.zhongtui.user.login.model.eventbus;

/**
 * A phone was bound. Without a phone in the event the receiver reads the stored one.
 */
public class BindPhoneEventBus {

    private String phone;

    public String getPhone() {
        return phone;
    }
}
