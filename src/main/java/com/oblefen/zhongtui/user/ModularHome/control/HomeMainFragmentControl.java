/*
 * Contract for the home main screen, where a single load by type feeds three view callbacks. The
 * model returns the response text as a Flowable of String.
 */
package com.oblefen.zhongtui.user.ModularHome.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;
import com.oblefen.zhongtui.user.common.NewsItem;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

public interface HomeMainFragmentControl {

    interface Model extends BaseModel {
        Flowable<String> getHomeMainFragmentData(String type);
    }

    interface View extends BaseView {

        /**
         * Channel tabs, the extra map and the focus list arrive through separate calls, so the
         * view can fill each area on its own.
         */
        void showClassTabItemEntity(List<ClassTabItem> channel);
        void showExtraEntity(HashMap extra);
        void showFocusListEntity(List<NewsItem> list);

    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract void getHomeMainFragmentData(String type);
    }
}
