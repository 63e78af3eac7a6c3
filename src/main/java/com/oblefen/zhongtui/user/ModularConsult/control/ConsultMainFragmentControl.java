/*
 * Binds the consult main fragment's model, view and presenter to the search-recommend base types;
 * it adds no members of its own.
 */
package com.oblefen.zhongtui.user.ModularConsult.control;

import com.oblefen.zhongtui.user.ModularConsult.model.SearchRecommentModel;
import com.oblefen.zhongtui.user.ModularConsult.presenter.SearchRecommendPresenter;

public interface ConsultMainFragmentControl {
    abstract class Model extends SearchRecommentModel {
    }

    interface View extends SearchRecommentView{

    }


    abstract class Presenter extends SearchRecommendPresenter<Model, View> {

    }
}
