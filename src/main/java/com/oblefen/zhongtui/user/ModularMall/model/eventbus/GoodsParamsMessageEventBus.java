/*
 * Carries only the list of selected parameter positions as an event, without the parameter text
 * that ChooseGoodsParamsEventBus also holds.
 */
package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

import java.util.ArrayList;

public class GoodsParamsMessageEventBus {

    private ArrayList<Integer> selectedParamsPositionList;

    public GoodsParamsMessageEventBus() {
    }

    public GoodsParamsMessageEventBus(ArrayList<Integer> selectedParamsPositionList) {
        // Keeps the caller's list by reference, so edits to it after posting show through
        // getSelectedParamsPositionList.
        this.selectedParamsPositionList = selectedParamsPositionList;
    }

    public ArrayList<Integer> getSelectedParamsPositionList() {
        return selectedParamsPositionList;
    }

    public void setSelectedParamsPositionList(ArrayList<Integer> selectedParamsPositionList) {
        this.selectedParamsPositionList = selectedParamsPositionList;
    }
}
