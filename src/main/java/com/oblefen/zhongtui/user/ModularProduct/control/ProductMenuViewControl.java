/*
 * MVP contract for one category's menu. The Presenter's getMainMenuProduct takes a category id and
 * name, and the Model fetches the menu for them as a Flowable string. The View receives the
 * resulting item list and can be told which position's header to show.
 */
package com.oblefen.zhongtui.user.ModularProduct.control;

import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainMenuItem;
import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.ArrayList;

public interface ProductMenuViewControl {

    public interface Model extends BaseModel {

        Flowable<String>getMainMenuProduct(String categoryId,String categoryName);
    }

    public interface View extends BaseView {

        void showEntityData(ArrayList<ProductMainMenuItem> list);
        /**
         * Takes a list position; which header that maps to is up to the implementing view.
         */
        void showHeaderView(int position);
    }

    public abstract class Presenter extends BasePresenter<Model, View>{

        public abstract void getMainMenuProduct(String categoryId, String categoryName);

    }
}
