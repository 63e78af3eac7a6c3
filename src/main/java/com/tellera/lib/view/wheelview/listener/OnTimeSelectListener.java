package com.tellera.lib.view.wheelview.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择器选中回调接口
 */
public interface OnTimeSelectListener {

    /**
     * 回调选中时间
     * @param date date
     * @param v v
     */
    void onTimeSelect(Date date, View v);
}
