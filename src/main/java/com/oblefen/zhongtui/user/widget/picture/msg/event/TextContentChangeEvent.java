/*
 * Carries no data; posting it only signals that the text or its size has changed.
 */
package com.oblefen.zhongtui.user.widget.picture.msg.event;

public class TextContentChangeEvent {
}
