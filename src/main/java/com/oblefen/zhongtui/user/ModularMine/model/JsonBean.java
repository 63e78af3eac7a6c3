/*
 * A region picker entry: the wheel shows name through getPickerViewText, and cityList holds this
 * province's cities for the next wheel, all set through plain accessors.
 */
package com.oblefen.zhongtui.user.ModularMine.model;

import com.oblefen.zhongtui.user.common.city.CityItem;
import com.tellera.lib.view.wheelview.interfaces.IPickerViewData;

import java.util.ArrayList;

/**
 * 省 of the region picker (its cities in cityList), or a single picker option made from a name.
 */
public class JsonBean implements IPickerViewData {

    private String id;
    private String name;
    /**
     * Starts as an empty list, so getCityList is non-null unless setCityList is given null.
     */
    private ArrayList<CityItem> cityList = new ArrayList<>();

    public JsonBean() {
    }

    /**
     * Builds a bare option from a name alone; id stays null and cityList stays empty.
     */
    public JsonBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CityItem> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityItem> cityList) {
        this.cityList = cityList;
    }
}
