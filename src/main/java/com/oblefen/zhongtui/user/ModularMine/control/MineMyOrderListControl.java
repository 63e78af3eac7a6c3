/*
 * Declares the model-view-presenter contract for the order list. The presenter's
 * getMineMyOrderListData takes an app name and a status string to filter by. The model returns a
 * Flowable of strings, and the view receives a HashMap through showMineMyOrderListEntity.
 */
package com.oblefen.zhongtui.user.ModularMine.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface MineMyOrderListControl {
    interface View extends BaseView {

        void showMineMyOrderListEntity(HashMap hashMap);
    }

    interface Model extends BaseModel {
        Flowable<String> getMineMyOrderListData(String appName, String status);
    }

    abstract class Presenter extends BasePresenter<MineMyOrderListControl.Model, MineMyOrderListControl.View> {
        public abstract void getMineMyOrderListData(String appName, String status);
    }
}
