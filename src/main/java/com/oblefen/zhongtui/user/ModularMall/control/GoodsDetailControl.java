/*
 * Contract for goods details: the presenter and the model take a goods id and a userid. The model
 * emits the response as a Flowable of String, and showGoodsDetailEntity delivers a HashMap to the
 * view.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface GoodsDetailControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showGoodsDetailEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getGoodsDetailData(String id, String userid);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getGoodsDetailData(String ids, String userid);
    }
}
