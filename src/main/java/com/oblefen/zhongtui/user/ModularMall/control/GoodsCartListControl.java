/*
 * Contract for the goods cart list: a String param goes to the presenter and the model, which
 * returns a Flowable of String. The view receives the result as a HashMap through
 * showGoodsCartListEntity.
 */
package com.oblefen.zhongtui.user.ModularMall.control;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface GoodsCartListControl {//总控制器接口 定义P层、M层、V层，并添加相应的方法
    interface View extends BaseView {//V层
        void showGoodsCartListEntity(HashMap data);
    }

    interface Model extends BaseModel {//M层
        Flowable<String> getGoodsCartListData(String param);
    }

    abstract class Presenter extends BasePresenter<Model, View> {//P层
        public abstract void getGoodsCartListData(String param);
    }
}
