/*
 * Presenter contract: loadData fetches by flag and parameter; onDestroy releases resources.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

public interface PricePresenter {
    void onDestroy();
    void loadData(int flag, String paramVal);
}
