/*
 * Receives SwitchBtn's state after each slide animation finishes or is cancelled.
 */
package com.oblefen.zhongtui.user.widget.switch_btn;

/**
 * 切换按钮按下后提供的回调接口
 */
public interface ISwitchClick {
    void click(State state);
}
