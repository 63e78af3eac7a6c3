/*
 * Carries a chosen parameter string and the list of selected parameter positions as one event;
 * both fields are null after the no-argument constructor.
 */
package com.oblefen.zhongtui.user.ModularMall.model.eventbus;

import java.util.ArrayList;

/**
 * 选择的属性参数
 */
public class ChooseGoodsParamsEventBus {

    private String params;

    private ArrayList<Integer> selectedParamsPositionList;

    public ChooseGoodsParamsEventBus() {
    }

    public ChooseGoodsParamsEventBus(String params, ArrayList<Integer> selectedParamsPositionList) {
        this.params = params;
        // The caller's list is stored as is, not copied, so later changes to it are seen by
        // whoever holds this event.
        this.selectedParamsPositionList = selectedParamsPositionList;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public ArrayList<Integer> getSelectedParamsPositionList() {
        return selectedParamsPositionList;
    }

    public void setSelectedParamsPositionList(ArrayList<Integer> selectedParamsPositionList) {
        this.selectedParamsPositionList = selectedParamsPositionList;
    }
}
