/*
 * Four hooks that the base fragment and web view activity call in this order.
 */
package com.oblefen.zhongtui.user.base.mvpframe;

public interface BaseFuncIml {

    void prepare();

    /**
     * 初始化view
     */
    void initView();

    /**
     * 初始化点击事件
     */
    void initListener();

    /**
     * 初始化加载数据
     */
    void initLoad();
}
