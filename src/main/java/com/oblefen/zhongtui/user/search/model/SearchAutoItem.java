/*
 * A mutable holder filled through its setters. Brand id and type can be set, but this class has no
 * getter for them; only image and keywords can be read back.
 */
package com.oblefen.zhongtui.user.search.model;

/**
 * 搜索联想词.
 */
public class SearchAutoItem {

    private String brand_id;
    private String type;
    private String image;
    private String keywords;

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
