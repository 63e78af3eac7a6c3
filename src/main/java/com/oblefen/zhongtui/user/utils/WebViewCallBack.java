/*
 * Lets URL handlers ask the host to run a named page callback.
 */
package com.oblefen.zhongtui.user.utils;

public interface  WebViewCallBack {

    public  void execCallBack(String callback);

    public void execCallBack(String callback, String callbackData);

}
