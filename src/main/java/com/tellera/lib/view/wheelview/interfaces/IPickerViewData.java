package com.tellera.lib.view.wheelview.interfaces;

/**
 * 接口，增加这个接口扩展指定数据类型的显示
 */

public interface IPickerViewData {

    /**
     * 用于pickerview显示
     * @return
     */
    String getPickerViewText();

}
