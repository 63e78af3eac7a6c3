package com.oblefen.zhongtui.user.ModularProduct.model;

/**
 * Event: the history of the given type was cleared.
 */
public class ProductHistoryItem {

    private int type;

    public ProductHistoryItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
