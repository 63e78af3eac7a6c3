/*
 * MVP contract for the product main screen that adds no members of its own. It only binds this
 * module's Model, View and Presenter to the search-recommendation types from the consult module.
 */
package com.oblefen.zhongtui.user.ModularProduct.control;

import com.oblefen.zhongtui.user.ModularConsult.model.SearchRecommentModel;
import com.oblefen.zhongtui.user.ModularConsult.presenter.SearchRecommendPresenter;

public interface ProductMainFragmentControl {

    public abstract class Model extends SearchRecommentModel {
    }

    public interface View extends com.oblefen.zhongtui.user.ModularConsult.control.SearchRecommentView {

    }

    public abstract class Presenter extends SearchRecommendPresenter<Model, View> {
    }
}
