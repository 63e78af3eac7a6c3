/*
 * Contract for order shipping details: the presenter and the model take the same two String
 * parameters. The model yields a Flowable of String, and the view gets a HashMap through
 * showGoodsOrderShipEntity.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface GoodsOrderShipControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showGoodsOrderShipEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getGoodsOrderShipData(String param1, String param2);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getGoodsOrderShipData(String param1, String param2);
    }
}
