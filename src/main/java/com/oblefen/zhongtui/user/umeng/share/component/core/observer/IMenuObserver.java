/*
 * Callback that receives the type carried by a menu event, as Menu uses it.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.observer;

public interface IMenuObserver<M>{

    void menu(M type);

}
