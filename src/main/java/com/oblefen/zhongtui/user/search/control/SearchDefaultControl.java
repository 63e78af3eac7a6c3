/*
 * Declares the MVP contract for loading default search data: the presenter is given a URL, the
 * model fetches it as a Flowable of raw strings, and the view receives the parsed result as a
 * HashMap.
 */
package com.oblefen.zhongtui.user.search.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface SearchDefaultControl {
    interface Model extends BaseModel {
        Flowable<String> getSearchDefaultData(String url);
    }

    interface View extends BaseView {
        void showSearchDefaultEntity(HashMap result);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getSearchDefaultData(String url);
    }
}
