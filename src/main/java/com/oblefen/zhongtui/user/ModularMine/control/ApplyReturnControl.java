/*
 * Declares the model-view-presenter contract for the apply-return request. The presenter's
 * getApplyReturnData takes an order id and a reason. The model returns the response as a Flowable
 * of strings, and the view receives the result as a HashMap.
 */
package com.oblefen.zhongtui.user.ModularMine.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface ApplyReturnControl {
    interface View extends BaseView {

        void showApplyReturnEntity(HashMap hashMap);
    }

    interface Model extends BaseModel {
        Flowable<String> getApplyReturnData(String order_id,String reason);
    }

    abstract class Presenter extends BasePresenter<ApplyReturnControl.Model, ApplyReturnControl.View> {
        public abstract void getApplyReturnData(String order_id,String reason);
    }
}
