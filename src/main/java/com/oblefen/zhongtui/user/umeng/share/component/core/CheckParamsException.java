package com.oblefen.zhongtui.user.umeng.share.component.core;

/**
 * The share component's name for utils.CheckParamsException; a catch of either name takes it.
 */
public class CheckParamsException extends com.oblefen.zhongtui.user.utils.CheckParamsException {
    public CheckParamsException(String message) {
        super(message);
    }
}
