/*
 * Carries a single classItemType string as an event payload; the no-argument constructor leaves it
 * null until setClassItemType fills it.
 */
package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

public class ChangeChannelPositionEventBus {

    private String classItemType;

    public ChangeChannelPositionEventBus() {
    }

    public ChangeChannelPositionEventBus(String classItemType) {
        this.classItemType = classItemType;
    }

    public String getClassItemType() {
        return classItemType;
    }

    public void setClassItemType(String classItemType) {
        this.classItemType = classItemType;
    }
}
