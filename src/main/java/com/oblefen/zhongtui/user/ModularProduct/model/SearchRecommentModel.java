/*
 * Abstract BaseModel whose getSearchString returns null unless a subclass overrides it.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;

import io.reactivex.Flowable;

public abstract class SearchRecommentModel implements BaseModel {

    public Flowable<String> getSearchString() {
        return null;
    }

}
