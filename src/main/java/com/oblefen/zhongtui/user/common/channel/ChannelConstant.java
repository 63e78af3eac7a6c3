/*
 * Holds one shared constant, the channel type string "all".
 */
package com.oblefen.zhongtui.user.common.channel;

public class ChannelConstant {
    public static final String TYPE_INDEX = "all";
}
