/*
 * Holds a type string, a title and a list of BrandItem options, each stored and returned as given
 * with no copies or checks; every field is null until set.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import java.util.ArrayList;

/**
 * A titled group of the side filter.
 */
public class WatchBrandItem {

    private String type;
    private String title;
    private ArrayList<BrandItem> brandItemList;

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<BrandItem> getBrandItemList() {
        return brandItemList;
    }

    public void setBrandItemList(ArrayList<BrandItem> brandItemList) {
        this.brandItemList = brandItemList;
    }
}
