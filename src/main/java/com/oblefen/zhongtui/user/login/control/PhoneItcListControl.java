/*
 * Contract for loading a list keyed by a type string: the Presenter and Model take the same
 * argument, the Model yields the raw reply as a Flowable of String, and the View receives a
 * HashMap.
 */
package com.oblefen.zhongtui.user.login.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface PhoneItcListControl {
    interface View extends BaseView {
        void showPhoneItcListEntity(HashMap entity);
    }

    interface Model extends BaseModel {
        Flowable<String> getPhoneItcListData(String type);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getPhoneItcListData(String type);
    }
}
