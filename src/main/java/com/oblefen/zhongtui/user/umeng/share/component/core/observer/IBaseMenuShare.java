/*
 * Common release hook, implemented here by both Menu and Share to drop held state.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.observer;

public interface IBaseMenuShare {

    void release();

}
