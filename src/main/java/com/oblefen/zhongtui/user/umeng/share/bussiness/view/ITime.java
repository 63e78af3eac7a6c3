package com.oblefen.zhongtui.user.umeng.share.bussiness.view;

/**
 * Implemented by a time view inflated into the advanced share page; receives the publish time.
 */
public interface ITime {
    void showTime(long time);
}
