package com.oblefen.zhongtui.user.widget.switch_btn;

/**
 * 切换按钮的两种状态
 */
public enum State {
    //左和右
    LEFT, RIGHT
}
