/*
 * Plain bean for a top-level category, holding its name and topId as strings, each null until set.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

/**
 * 一级分类.
 */
public class ProductMainCategoryItem {

    private String name;
    private String topId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopId() {
        return topId;
    }
}
