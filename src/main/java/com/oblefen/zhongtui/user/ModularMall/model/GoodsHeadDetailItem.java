/*
 * Holds one image url and a name for a slide in the goods detail header; neither value is checked.
 */
package com.oblefen.zhongtui.user.ModularMall.model;

/**
 * 商品详情头部轮播图.
 */
public class GoodsHeadDetailItem {

    private String imaUrl;
    private String name;

    public String getImaUrl() {
        return imaUrl;
    }

    public void setImaUrl(String imaUrl) {
        this.imaUrl = imaUrl;
    }

    public String getName() {
        return name;
    }
}
