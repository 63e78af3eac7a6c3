/*
 * Presenter for the main find fragment; its getSearchRecoomet checks view and model but performs
 * no action.
 */
package com.oblefen.zhongtui.user.ModularFind.presenter;

import com.oblefen.zhongtui.user.ModularFind.control.FindMainFragmentControl;

public class FindMainFragmentPresenter extends FindMainFragmentControl.Presenter {

    @Override
    public void getSearchRecoomet() {
        if (mView != null && mModel == null) {
        }
    }
}
