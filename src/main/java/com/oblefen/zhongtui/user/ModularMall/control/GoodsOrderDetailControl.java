/*
 * Contract for order details: the presenter and the model take the same two String parameters. The
 * model returns a Flowable of String, and the view receives a HashMap through
 * showGoodsOrderDetailEntity.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface GoodsOrderDetailControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showGoodsOrderDetailEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getGoodsOrderDetailData(String param1, String param2);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getGoodsOrderDetailData(String param1, String param2);
    }
}
