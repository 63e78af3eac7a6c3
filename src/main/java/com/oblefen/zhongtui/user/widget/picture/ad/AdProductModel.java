/*
 * A plain data holder with no logic: four string fields, each read and written through its own
 * getter and setter, and each null until set.
 */
package com.oblefen.zhongtui.user.widget.picture.ad;

/**
 * One product ad card: link, shop name, price text and picture address.
 */
public class AdProductModel {

    private String url;
    private String shopName;
    /**
     * The price is kept as text, as given, with no parsing.
     */
    private String price;
    private String imgUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
