package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

/**
 * The cart count changed; goodsNum is the new count from the server.
 */
public class GoodsNumChangeEventBus {

    private String goodsNum;

    public GoodsNumChangeEventBus(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsNum() {
        return goodsNum;
    }
}
