/*
 * Plain data for one filter menu, filled and read through accessors that store and return lists as
 * given, without copies or checks.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import java.util.List;

/**
 * 筛选菜单: its options (data), the selection the server reported (selectUrlParam) and the one the
 * user confirmed (selectParam). Type 1 never shows the arrow.
 */
public class ProductFilterItem {

    private String name;
    private String paramVal;
    private int type;
    private List<BrandItem> data;
    /**
     * The two selections are separate lists, and nothing here copies one into the other, so each
     * stays null until it is set on its own.
     */
    private List<BrandItem> selectUrlParam;
    private List<BrandItem> selectParam;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParamVal(String paramVal) {
        this.paramVal = paramVal;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<BrandItem> getData() {
        return data;
    }

    public void setData(List<BrandItem> data) {
        this.data = data;
    }

    public List<BrandItem> getSelectUrlParam() {
        return selectUrlParam;
    }

    public void setSelectUrlParam(List<BrandItem> selectUrlParam) {
        this.selectUrlParam = selectUrlParam;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this item.
     */
    public List<BrandItem> getSelectParam() {
        return selectParam;
    }

    public void setSelectParam(List<BrandItem> selectParam) {
        this.selectParam = selectParam;
    }
}
