package com.tellera.lib.view.wheelview.listener;

import java.util.Date;

/**
 * 时间选择器选中回调接口
 */
public interface OnTimeSelectChangeListener {

    /**
     * 回调选中时间
     * @param date date
     */
    void onTimeSelectChanged(Date date);
}
