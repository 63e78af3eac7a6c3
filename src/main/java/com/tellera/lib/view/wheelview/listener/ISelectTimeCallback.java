/*
 * One no-argument callback fired when a selected time changes.
 */
package com.tellera.lib.view.wheelview.listener;

/**
 * 选择时间回调接口
 */
public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
