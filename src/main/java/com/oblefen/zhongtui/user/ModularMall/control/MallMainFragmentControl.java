/*
 * Contract for the mall main fragment: the presenter and the model take a URL, and the model
 * returns that response as a Flowable of String. The view has two outputs: a list of ClassTabItem
 * tabs and a HashMap of extra data.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

public interface MallMainFragmentControl {
    interface View extends BaseView {
        void showClassTabItemEntity(List<ClassTabItem> data);

        void showExtraEntity(HashMap data);
    }

    interface Model extends BaseModel {
        Flowable<String> getMallMainFragmentData(String url);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getMallMainFragmentData(String url);
    }
}
