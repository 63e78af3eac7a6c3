/*
 * Declares the callbacks a search screen implements for loading progress and load failure.
 */
package com.oblefen.zhongtui.user.search.control;

public interface SearchOperationView {
    void showProgress();

    void showLoadFail();

    void hideProgress();
}
