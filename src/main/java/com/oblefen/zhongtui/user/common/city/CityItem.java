/*
 * Holds one city's fields for both the list entry and the picker level. getPickerViewText supplies
 * the wheel text from name, and getAreaList feeds the next picker level with AreaItem entries.
 * Only name and areaList can be read back; the other fields have setters only.
 */
package com.oblefen.zhongtui.user.common.city;

import com.tellera.lib.view.wheelview.interfaces.IPickerViewData;

import java.util.List;

/**
 * 城市: an entry of the city list (baseIndexTag is its A-Z section) and the second level of the
 * region picker.
 */
public class CityItem implements IPickerViewData {

    private String id;
    private String name;
    private String province;
    private String ename;
    private String weight;
    private String status;
    private String baseIndexTag;
    /**
     * A plain boolean, so it reads false until setNeedToPinyin runs.
     */
    private boolean needToPinyin;
    /**
     * There are two separate area fields: area holds plain strings and areaList holds AreaItem
     * objects. Nothing here keeps the two in step.
     */
    private List<String> area;
    private List<AreaItem> areaList;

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

    public void setProvince(String province) {
        this.province = province;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }

    public void setNeedToPinyin(boolean needToPinyin) {
        this.needToPinyin = needToPinyin;
    }

    public void setArea(List<String> area) {
        this.area = area;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<AreaItem> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaItem> areaList) {
        this.areaList = areaList;
    }
}
