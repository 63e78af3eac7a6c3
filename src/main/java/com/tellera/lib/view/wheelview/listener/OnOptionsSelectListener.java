package com.tellera.lib.view.wheelview.listener;

import android.view.View;

/**
 * 条件选择器选择完毕回调接口
 */
public interface OnOptionsSelectListener {

    /**
     * 回调各个参数
     * @param options1 选择项1的索引位置
     * @param options2 选项项2索引位置
     * @param options3 选择项3索引位置
     * @param v v
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
