/*
 * Marker event with no data; only its type carries meaning to subscribers.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.event;

public class CloseEvent {
}
