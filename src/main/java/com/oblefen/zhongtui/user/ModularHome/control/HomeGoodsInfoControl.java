/*
 * Contract for the coach detail screen. The presenter asks for one coach by coachId and idCode,
 * the model supplies the response as a Flowable of String, and the view gets it back as a HashMap
 * through showHomeCoachInfoEntity.
 */
package com.oblefen.zhongtui.user.ModularHome.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface HomeGoodsInfoControl {

    interface Model extends BaseModel {
        Flowable<String> getHomeCoachInfoData(String coachId,String idCode);
    }

    interface View extends BaseView {
        void showHomeCoachInfoEntity(HashMap json);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getHomeCoachInfoData(String coachId,String idCode);
    }
}
