/*
 * Contract for the paged home goods list. A page request goes through the presenter's
 * getHomeCoachListData, the model emits the raw text as a Flowable of String, and the view's
 * showHomeCoachListEntity receives the map read by HomeGoodsListFragment.
 */
package com.oblefen.zhongtui.user.ModularHome.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface HomeGoodsListControl {

    interface Model extends BaseModel {
        Flowable<String> showHomeCoachListEntity(String type,String idCode,String page);
    }

    interface View extends BaseView {
        void showHomeCoachListEntity(HashMap json);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getHomeCoachListData(String type,String idCode,String page);
    }
}
