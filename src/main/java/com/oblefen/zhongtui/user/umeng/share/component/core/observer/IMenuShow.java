/*
 * Callback that Menu invokes right after it launches the menu page.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.observer;

public interface IMenuShow {

    void show();

}
