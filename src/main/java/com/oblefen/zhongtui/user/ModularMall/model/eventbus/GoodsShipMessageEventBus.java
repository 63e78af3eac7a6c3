/*
 * Carries one selected shipping position as an event; the no-argument constructor leaves it at 0,
 * which cannot be told apart from an explicit 0.
 */
package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

public class GoodsShipMessageEventBus {

    private int selectedShipPosition;

    public GoodsShipMessageEventBus() {
    }

    public GoodsShipMessageEventBus(int selectedShipPosition) {
        this.selectedShipPosition = selectedShipPosition;
    }

    public int getSelectedShipPosition() {
        return selectedShipPosition;
    }

    public void setSelectedShipPosition(int selectedShipPosition) {
        this.selectedShipPosition = selectedShipPosition;
    }
}
