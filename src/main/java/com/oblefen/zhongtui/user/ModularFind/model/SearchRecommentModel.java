/*
 * Abstract model base whose getSearchString yields null unless a subclass overrides it.
 */
package com.oblefen.zhongtui.user.ModularFind.model;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;

import io.reactivex.Flowable;

public abstract class SearchRecommentModel implements BaseModel {

    public Flowable<String> getSearchString() {
        return null;
    }
}
