/*
 * Contract for the paged mall list: the presenter and the model take type, kinds and page. The
 * model emits the response as a Flowable of String, and the view gets a HashMap through
 * showMallAllListEntity.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface MallAllListControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showMallAllListEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getMallAllListData(String type, String kinds, String page);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getMallAllListData(String type, String kinds, String page);
    }
}
