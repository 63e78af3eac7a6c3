/*
 * Holds one title string, set through the constructor or the setter; the no-argument constructor
 * leaves it null.
 */
package com.oblefen.zhongtui.user.ModularProduct.model.eventbus;

public class WatchBrandFilterTitleEventBus {
    private String title;

    public WatchBrandFilterTitleEventBus(String title) {
        this.title = title;
    }

    public WatchBrandFilterTitleEventBus() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
