/*
 * Declares the view, model and presenter contract for loading the find list. The presenter takes a
 * tag, a client id and a page number; the model returns the response as a Flowable of String; the
 * view receives the parsed result as a HashMap.
 */
package com.oblefen.zhongtui.user.ModularFind.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface FindAllListControl {
    interface View extends BaseView {
        /**
         * FindAllListFragment reads the "list" key (an ArrayList of GoodsItem) and the "totalPage"
         * key (an int) from this map.
         */
        void showFindAllListEntity(HashMap map);
    }

    interface Model extends BaseModel {
        Flowable<String> getFindAllListData(String mouldTag, String remote_addr, String pageNum);
    }

    abstract class Presenter extends BasePresenter<FindAllListControl.Model, FindAllListControl.View> {
        public abstract void getFindAllListData(String mouldTag, String remote_addr, String pageNum);
    }
}
