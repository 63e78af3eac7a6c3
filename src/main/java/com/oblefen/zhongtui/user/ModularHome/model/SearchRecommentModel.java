/*
 * Abstract model for search recommendations; getSearchString returns null unless a subclass
 * overrides it.
 */
package com.oblefen.zhongtui.user.ModularHome.model;

import com.oblefen.zhongtui.user.base.mvpframe.BaseModel;

import io.reactivex.Flowable;

public abstract class SearchRecommentModel implements BaseModel {

    //获取搜索推荐列表
    public Flowable<String> getSearchString(){
        return null;
    }
}
