/*
 * Holds a sub channel's name, type and int value. All three are write-only here: there are setters
 * and no getters.
 */
package com.oblefen.zhongtui.user.common.channel;

/**
 * Sub channel of a ClassTabItem.
 */
public class SubClassItem {

    private String subName;
    private String subType;
    private int value;

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
