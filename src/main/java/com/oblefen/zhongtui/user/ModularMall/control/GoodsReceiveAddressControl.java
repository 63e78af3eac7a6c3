/*
 * Contract for the receive address list: a String param passes from the presenter to the model,
 * which returns a Flowable of String. The view receives a HashMap through
 * showGoodsReceiveAddressEntity.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface GoodsReceiveAddressControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showGoodsReceiveAddressEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getGoodsReceiveAddressData(String param);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getGoodsReceiveAddressData(String param);
    }
}
