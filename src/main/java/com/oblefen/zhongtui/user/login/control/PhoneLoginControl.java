/*
 * Contract for phone login: the Presenter and Model take phone, SMS code, a flag and a country
 * code, the Model returns the raw server reply as a Flowable of String, and the View gets the
 * result as a HashMap.
 */
package com.oblefen.zhongtui.user.login.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface PhoneLoginControl {
    interface View extends BaseView {
        void showLoginEntity(HashMap entity);
    }

    interface Model extends BaseModel {
        Flowable<String> getLoginData(String phone, String msg, String flag, String countryCode);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getLoginData(String phone, String msg, String flag, String countryCode);
    }
}
