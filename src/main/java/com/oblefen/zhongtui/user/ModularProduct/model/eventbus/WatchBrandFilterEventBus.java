/*
 * Holds a list of BrandItem and a message string. Either value can come from a constructor or a
 * setter. The getters hand back the stored references as they are, so a receiver that changes the
 * list also changes the sender's list.
 */
package com.oblefen.zhongtui.user.ModularProduct.model.eventbus;

import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;

import java.util.ArrayList;

public class WatchBrandFilterEventBus {
    /**
     * Stays null when the no-argument constructor is used and setBrandItemList is never called.
     */
    private ArrayList<BrandItem> mBrandItemList;
    private String selectedMsg;

    public WatchBrandFilterEventBus() {
    }

    public String getSelectedMsg() {
        return selectedMsg;
    }

    public void setSelectedMsg(String selectedMsg) {
        this.selectedMsg = selectedMsg;
    }

    /**
     * Sets only the list and leaves selectedMsg null, so receivers must allow getSelectedMsg to
     * return null.
     */
    public WatchBrandFilterEventBus(ArrayList<BrandItem> brandItemList) {
        mBrandItemList = brandItemList;
    }

    public WatchBrandFilterEventBus(ArrayList<BrandItem> brandItemList, String selectedMsg) {
        this.mBrandItemList = brandItemList;
        this.selectedMsg = selectedMsg;
    }

    public ArrayList<BrandItem> getBrandItemList() {
        return mBrandItemList;
    }

    public void setBrandItemList(ArrayList<BrandItem> brandItemList) {
        mBrandItemList = brandItemList;
    }
}
