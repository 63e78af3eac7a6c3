/*
 * Contract for a paged goods list screen. The presenter's getGoodsListData starts a load by
 * category, id code and page, the model returns the raw response as a Flowable of String, and the
 * view receives the result as a HashMap.
 */
package com.oblefen.zhongtui.user.ModularHome.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface GoodsListControl {

    interface Model extends BaseModel {
        Flowable<String> showGoodsListEntity(String type,String idCode,String page);
    }

    interface View extends BaseView {
        /**
         * GoodsListFragment reads the "list" and "totalPage" keys from this map.
         */
        void showGoodsListEntity(HashMap json);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getGoodsListData(String type,String idCode,String page);
    }
}
