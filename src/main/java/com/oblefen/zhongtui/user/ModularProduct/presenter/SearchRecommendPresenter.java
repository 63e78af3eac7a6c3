/*
 * Abstract presenter base over model M and view V that declares getSearchRecommend for subclasses
 * to implement.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

import com.oblefen.zhongtui.user.base.mvpframe.BasePresenter;

/**
 * @comment 获取搜索的推荐产品
 */
public abstract class SearchRecommendPresenter<M, V> extends BasePresenter<M, V> {
    public abstract void getSearchRecommend();
}
