/*
 * Contract for editing a receive address: the presenter takes a String param, and the model
 * returns the response as a Flowable of String. That string has to become the HashMap passed to
 * showEditReceiveAddressEntity.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface EditReceiveAddressControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showEditReceiveAddressEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getEditReceiveAddressData(String param);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getEditReceiveAddressData(String param);
    }
}
