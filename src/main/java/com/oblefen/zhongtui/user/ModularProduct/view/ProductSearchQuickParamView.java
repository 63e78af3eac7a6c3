package com.oblefen.zhongtui.user.ModularProduct.view;

import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductFilterItem;

import java.util.ArrayList;

/**
 * Screen side of WatchSearchQuickParamPresenter: the quick search parameter bar with its title,
 * the filters already selected (by url) and up to four filter menus.
 */
public interface ProductSearchQuickParamView {
    void showSearTitle(String title);

    void showSelectedData(ArrayList<BrandItem> selectedList);

    void showFirstMenu(ProductFilterItem filterItem);

    void showSecondMenu(ProductFilterItem filterItem);

    void showThirdMenu(ProductFilterItem filterItem);

    void showFourMenu(ProductFilterItem filterItem);

    void showSearQuickView();

    void hideSearQiuckView();
}
