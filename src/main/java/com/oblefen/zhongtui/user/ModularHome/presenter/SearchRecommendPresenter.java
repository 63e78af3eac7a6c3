/*
 * Declares the presenter contract for loading search recommendations, generic over model and view
 * types.
 */
package com.oblefen.zhongtui.user.ModularHome.presenter;

import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;

public abstract class SearchRecommendPresenter<M, V> extends BasePresenter<M, V> {
    public abstract void getSearchRecommend();
}
