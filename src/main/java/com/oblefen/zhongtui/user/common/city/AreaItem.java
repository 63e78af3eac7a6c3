/*
 * Holds one district's id and name. getPickerViewText returns the name, so the name is the text
 * the picker wheel shows for this entry.
 */
package com.oblefen.zhongtui.user.common.city;

import com.tellera.lib.view.wheelview.interfaces.IPickerViewData;

/**
 * 区/县 of the region picker.
 */
public class AreaItem implements IPickerViewData {

    private String id;
    private String name;

    @Override
    public String getPickerViewText() {
        // Returns null when setName was never called.
        return name;
    }

    public String getId() {
        return id;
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
}
