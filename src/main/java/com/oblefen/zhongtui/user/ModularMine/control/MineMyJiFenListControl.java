/*
 * Declares the model-view-presenter contract for the paged points list. The presenter's
 * getMineMyJiFenListData takes an app name and a page string. The model returns a Flowable of
 * strings, and the view receives a HashMap through showMineMyJiFenListEntity.
 */
package com.oblefen.zhongtui.user.ModularMine.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface MineMyJiFenListControl {
    interface View extends BaseView {

        void showMineMyJiFenListEntity(HashMap hashMap);
    }

    interface Model extends BaseModel {
        Flowable<String> getMineMyJiFenListData(String appName, String page);
    }

    abstract class Presenter extends BasePresenter<MineMyJiFenListControl.Model, MineMyJiFenListControl.View> {
        public abstract void getMineMyJiFenListData(String appName, String page);
    }
}
