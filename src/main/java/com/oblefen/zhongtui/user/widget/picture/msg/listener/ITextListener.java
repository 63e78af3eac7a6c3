/*
 * Lets the root panel read the text view's current height to measure overflow.
 */
package com.oblefen.zhongtui.user.widget.picture.msg.listener;

public interface ITextListener {

    int getTextViewHeight();
}
