/*
 * Groups the search-recommendation view, model and presenter types into one contract for the find
 * main fragment, adding no members; View inherits showSearchContent.
 */
package com.oblefen.zhongtui.user.ModularFind.control;

import com.oblefen.zhongtui.user.ModularFind.model.SearchRecommentModel;
import com.oblefen.zhongtui.user.ModularFind.presenter.SearchRecommentPresenter;

public interface FindMainFragmentControl {
    interface View extends SearchRecommentView {

    }

    abstract class Model extends SearchRecommentModel {

    }

    abstract class Presenter extends SearchRecommentPresenter<FindMainFragmentControl.Model, FindMainFragmentControl.View> {

    }
}
