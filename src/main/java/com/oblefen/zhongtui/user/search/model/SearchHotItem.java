/*
 * Holds one hot search term as a settable name, which stays null until it is set.
 */
package com.oblefen.zhongtui.user.search.model;

/**
 * 热门搜索词.
 */
public class SearchHotItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
