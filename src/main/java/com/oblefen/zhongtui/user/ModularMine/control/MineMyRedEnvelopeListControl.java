/*
 * Declares the model-view-presenter contract for the paged red envelope list. The presenter's
 * getMineMyRedEnvelopeListData takes an app name and a page string. The model returns a Flowable
 * of strings, and the view gets a HashMap through showMineMyRedEnvelopeListEntity.
 */
package com.oblefen.zhongtui.user.ModularMine.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface MineMyRedEnvelopeListControl {
    interface View extends BaseView {

        void showMineMyRedEnvelopeListEntity(HashMap hashMap);
    }

    interface Model extends BaseModel {
        Flowable<String> getMineMyRedEnvelopeListData(String appName, String page);
    }

    abstract class Presenter extends BasePresenter<MineMyRedEnvelopeListControl.Model, MineMyRedEnvelopeListControl.View> {
        public abstract void getMineMyRedEnvelopeListData(String appName, String page);
    }
}
