/*
 * Abstract base for models in the MVP frame that expose a getSearchString Flowable for subclasses
 * to supply.
 */
package com.oblefen.zhongtui.user.ModularConsult.model;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;

import io.reactivex.Flowable;

public abstract class SearchRecommentModel implements BaseModel {
    public Flowable<String> getSearchString() {
        Flowable<String> rxFlowable = null;
        return rxFlowable;
    }
}
