/*
 * Declares the model-view-presenter contract for loading health record info. The presenter's
 * getHeathRecordsInfoData takes a start time string. The model supplies the response as a Flowable
 * of strings, and the view is handed a HashMap through showHeathRecordsInfoEntity.
 */
package com.oblefen.zhongtui.user.ModularMine.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface HeathRecordsInfoControl {
    interface View extends BaseView {

        void showHeathRecordsInfoEntity(HashMap hashMap);
    }

    interface Model extends BaseModel {
        Flowable<String> getHeathRecordsInfoData(String starttime);
    }

    abstract class Presenter extends BasePresenter<HeathRecordsInfoControl.Model, HeathRecordsInfoControl.View> {
        public abstract void getHeathRecordsInfoData(String starttime);
    }
}
