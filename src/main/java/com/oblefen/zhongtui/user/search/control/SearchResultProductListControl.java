/*
 * Declares the MVP contract for fetching a page of product search results. The presenter passes
 * keywords, page, sort and a JSON string to the model, whose Flowable emits raw strings, and the
 * view receives the result as a HashMap.
 */
package com.oblefen.zhongtui.user.search.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface SearchResultProductListControl {
    interface Model extends BaseModel {
        Flowable<String> getSearchResultProductListData(String keywords, String page, String sort, String json);
    }

    interface View extends BaseView {
        void showSearchResultProductListEntity(HashMap result);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getSearchResultProductListData(String keywords, String page, String sort, String json);
    }
}
