/*
 * Contract for confirming an order: the presenter and the model both take ids, userid and type.
 * The model emits the response as a Flowable of String, and the view gets a HashMap through
 * showGoodsConfirmOrderEntity.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface GoodsConfirmOrderControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showGoodsConfirmOrderEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getGoodsConfirmOrderData(String ids, String userid, String type);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getGoodsConfirmOrderData(String ids, String userid, String type);
    }
}
