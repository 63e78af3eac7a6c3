/*
 * Abstract presenter that adds a getSearchRecommend step to BasePresenter for subclasses to
 * implement.
 */
package com.oblefen.zhongtui.user.ModularConsult.presenter;

import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;

public abstract class SearchRecommendPresenter<M, V> extends BasePresenter<M, V> {
    public abstract void getSearchRecommend();
}
