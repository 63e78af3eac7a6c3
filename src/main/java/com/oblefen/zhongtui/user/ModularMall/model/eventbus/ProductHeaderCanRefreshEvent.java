/*
 * Carries a channel code and a canScroll flag as one event; the constructors set either one, both
 * or neither.
 */
package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

public class ProductHeaderCanRefreshEvent {

    private String channelCode;

    private boolean canScroll;


    public ProductHeaderCanRefreshEvent() {
    }

    public ProductHeaderCanRefreshEvent(String channelCode, boolean canScroll) {
        this.channelCode = channelCode;
        this.canScroll = canScroll;
    }

    /**
     * Leaves channelCode null, so a receiver cannot tell which channel this flag belongs to.
     */
    public ProductHeaderCanRefreshEvent(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Leaves canScroll at its default of false.
     */
    public ProductHeaderCanRefreshEvent(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
