/*
 * Presenter for the main product fragment. Its getSearchRecommend checks view and model state, and
 * the branch has no statements.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

import com.oblefen.zhongtui.user.ModularProduct.control.ProductMainFragmentControl;

/**
 * @comment 手表主界面presenter
 */

public class ProductMainFragmentPresenter extends ProductMainFragmentControl.Presenter {

    @Override
    public void getSearchRecommend() {
        if (mView != null && mModel == null) {

        }
    }
}
