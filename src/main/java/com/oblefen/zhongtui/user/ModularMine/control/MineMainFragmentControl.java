/*
 * Declares the model-view-presenter contract for the mine main page. The presenter's
 * getMineMainFragmentData takes an app name. The model returns the response as a Flowable of
 * strings, and the view shows the resulting HashMap through showUserInfo.
 */
package com.oblefen.zhongtui.user.ModularMine.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface MineMainFragmentControl {
    interface View extends BaseView {
        void showUserInfo(HashMap hashMap);
    }

    interface Model extends BaseModel {
        Flowable<String> getMineMainFragmentData(String appName);
    }

    abstract class Presenter extends BasePresenter<MineMainFragmentControl.Model, MineMainFragmentControl.View> {
        public abstract void getMineMainFragmentData(String appName);
    }
}
