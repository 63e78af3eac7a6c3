/*
 * Abstract presenter base adding a single abstract getSearchRecoomet hook to BasePresenter.
 */
package com.oblefen.zhongtui.user.ModularFind.presenter;

import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;

public abstract class SearchRecommentPresenter<M,V> extends BasePresenter<M,V> {

    public abstract void getSearchRecoomet();
}
