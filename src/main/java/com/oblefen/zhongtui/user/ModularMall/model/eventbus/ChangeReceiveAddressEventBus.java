/*
 * Event object that hands the chosen AddressItem to subscribers; it keeps the given reference as
 * is, null included, and nothing can replace it afterwards.
 */
package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

import com.oblefen.zhongtui.user.ModularMall.model.AddressItem;

/**
 * The user chose another receive address.
 */
public class ChangeReceiveAddressEventBus {

    private AddressItem addressItem;

    public ChangeReceiveAddressEventBus(AddressItem addressItem) {
        this.addressItem = addressItem;
    }

    public AddressItem getAddressItem() {
        return addressItem;
    }
}
