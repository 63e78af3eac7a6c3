package com.tellera.lib.view.wheelview.listener;

import android.view.View;

/**
 * 自定义布局监听器
 */
public interface CustomListener {
    /**
     * 自定义布局
     * @param v
     */
    void customLayout(View v);
}
