/*
 * MVP contract for the product category list. The Model returns the category data as a Flowable of
 * a raw string. The Presenter's getProductCategory starts the request, and the View receives the
 * resulting list through showEntityData.
 */
package com.oblefen.zhongtui.user.ModularProduct.control;

import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainCategoryItem;
import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;
import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;
import com.oblefen.zhongtui.user.base.mvpframe.BaseView;

import io.reactivex.Flowable;

import java.util.ArrayList;

public interface ProductClassifyControl {

    public interface Model extends BaseModel {

        public Flowable<String>getProductCategory();
    }

    public interface View extends BaseView {

         public void showEntityData(ArrayList<ProductMainCategoryItem> list);
    }

    public abstract class Presenter extends BasePresenter<Model, View> {

        public abstract void getProductCategory();

    }
}
