/*
 * Contract for presenters: load data for a type, and release the view in onDestory.
 */
package com.oblefen.zhongtui.user.search.presenter;

public interface SearchPresenter {
    void onDestory();
    void loadData(String type);
}
