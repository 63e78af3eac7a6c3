/*
 * Plain bean for a second-level category menu: a cateId, a title and its child entries, each
 * stored as given. getArrayList returns the stored list itself, so caller changes alter this item.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import java.util.ArrayList;

/**
 * 二级分类 menu with its child entries.
 */
public class ProductMainMenuItem {

    private String cateId;
    private String title;
    private ArrayList<PriceMainChildMenuItem> arrayList;

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<PriceMainChildMenuItem> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<PriceMainChildMenuItem> arrayList) {
        this.arrayList = arrayList;
    }
}
