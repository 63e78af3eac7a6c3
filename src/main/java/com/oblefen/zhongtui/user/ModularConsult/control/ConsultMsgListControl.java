/*
 * Declares the contract for the consult message list. The model turns a URL into a Flowable of raw
 * strings, and the presenter loads one page, chosen by a tag string. The view then receives the
 * parsed result as a HashMap.
 */
package com.oblefen.zhongtui.user.ModularConsult.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface ConsultMsgListControl {
    interface Model extends BaseModel{
        Flowable<String> showConsultMsgListEntity(String url);
    }

    interface View extends BaseView{
        void showConsultMsgListEntity(HashMap data);

    }

    abstract class Presenter extends BasePresenter<Model,View> {
        public abstract void getConsultMsgListData(String tag);
    }
}
