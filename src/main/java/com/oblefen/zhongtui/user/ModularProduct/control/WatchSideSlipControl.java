/*
 * MVP contract for the watch side-slip filter panel. The Presenter takes a left tab position and a
 * tag, and the Model receives that value as its type argument. The View gets the result as an
 * untyped HashMap.
 */
package com.oblefen.zhongtui.user.ModularProduct.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface WatchSideSlipControl {

    public interface Model extends BaseModel {

       Flowable<String>getWatchSideSlipData(int type,String tag);
    }

    public  interface View extends BaseView {

        public void showWatchSideSlipEntity(HashMap entity);

    }

    public abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void getWatchSideSlipData(int leftTabPosition,String tag);

    }
}
