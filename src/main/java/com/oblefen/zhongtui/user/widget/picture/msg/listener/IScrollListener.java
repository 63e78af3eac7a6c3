/*
 * Lets the root panel read a scroll view's height and scroll offset without depending on its
 * class.
 */
package com.oblefen.zhongtui.user.widget.picture.msg.listener;

public interface IScrollListener {

    int getScrollViewHeight();

    int getScrollHeight();
}
