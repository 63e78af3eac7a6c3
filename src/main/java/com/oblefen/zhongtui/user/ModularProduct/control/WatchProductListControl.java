/*
 * MVP contract for a paged watch product list. The tag, page and size are passed as strings from
 * the Presenter to the Model, which returns a Flowable string. The View receives the result as an
 * untyped HashMap.
 */
package com.oblefen.zhongtui.user.ModularProduct.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface WatchProductListControl {

    public interface Model extends BaseModel {

        Flowable<String> getWatchProductListData(String tag, String page, String size);

    }

    public interface View extends BaseView {

        public void showWatchProductListEntity(HashMap map);
    }

    public abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void getWatchProductListData(String tag, String page, String size);
    }
}
