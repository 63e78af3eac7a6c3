/*
 * Hooks SwitchBtn runs when its slide animation starts and ends.
 */
package com.oblefen.zhongtui.user.widget.switch_btn;

public interface ICallBack {
    void start();

    void end();
}
