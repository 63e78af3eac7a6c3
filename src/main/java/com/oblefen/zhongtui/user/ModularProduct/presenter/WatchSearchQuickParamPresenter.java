/*
 * Loads the quick search parameters for a watch search and fills the view's title, its selected
 * items and four filter menus from the parsed result. loadData stores paramVal and asks
 * ProductMainData to fetch, with this presenter as the listener. onSuccess then parses the
 * returned string against that stored paramVal. The quick view is shown only when the parsed map
 * has at least four entries, and it is hidden otherwise. onDestroy clears the view and data
 * references, so loadData must not be called after it.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularProduct.model.BrandItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductFilterItem;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainData;
import com.oblefen.zhongtui.user.ModularProduct.model.imp.ProductOperationData;
import com.oblefen.zhongtui.user.ModularProduct.parse.ParseWatchUtil;
import com.oblefen.zhongtui.user.ModularProduct.view.ProductSearchQuickParamView;

import java.util.ArrayList;
import java.util.Map;

public class WatchSearchQuickParamPresenter implements PricePresenter, ProductOperationData.OnFinishedListener {

    private ProductMainData productMainData;
    private ProductSearchQuickParamView priceOperationView;
    private String paramVal;
    /**
     * Set once in the constructor and read in onSuccess. The order_type menu is shown the same way
     * for any value.
     */
    private int comeFrom;

    public WatchSearchQuickParamPresenter(ProductSearchQuickParamView ov, int from) {
        priceOperationView = ov;
        comeFrom = from;
        productMainData = new ProductMainData();
    }

    @Override
    public void onDestroy() {
        priceOperationView = null;
        productMainData = null;
    }

    @Override
    public void loadData( int flag, String paramVal) {
        this.paramVal = paramVal;
        productMainData.loadMoreDataString(paramVal, this);
    }

    @Override
    public void onSuccess(Object result) {
        // result must be a String. A null or empty string ends the call with no view update.
        String retStr = (String) result;
        if (!TextUtils.isEmpty(retStr)) {
            Map retMap = ParseWatchUtil.parseWatchProductSearchQuickParam(retStr, paramVal);
            // A null view, for example after onDestroy, skips every update.
            if (retMap != null && priceOperationView != null) {
                // The size counts every key in the map. For example, a map holding only title,
                // selectedList and order_type has three entries and hides the quick view, even
                // though those keys exist.
                if (retMap.size() >= 4) {
                    if (retMap.containsKey("title")) {
                        String title = (String) retMap.get("title");
                        priceOperationView.showSearTitle(title);
                    }
                    if (retMap.containsKey("selectedList")) {
                        ArrayList<BrandItem> selectedList = (ArrayList<BrandItem>) retMap.get("selectedList");
                        priceOperationView.showSelectedData(selectedList);
                    }
                    if (comeFrom == 1) {
                        if (retMap.containsKey("order_type")) {
                            ProductFilterItem orderItem = (ProductFilterItem) retMap.get("order_type");
                            priceOperationView.showFirstMenu(orderItem);
                        }
                    } else {
                        if (retMap.containsKey("order_type")) {
                            ProductFilterItem orderItem = (ProductFilterItem) retMap.get("order_type");
                            priceOperationView.showFirstMenu(orderItem);
                        }
                    }
                    if (retMap.containsKey("speciality")) {
                        ProductFilterItem specialityItem = (ProductFilterItem) retMap.get("speciality");
                        priceOperationView.showSecondMenu(specialityItem);
                    }
                    if (retMap.containsKey("gender")) {
                        ProductFilterItem genderItem = (ProductFilterItem) retMap.get("gender");
                        priceOperationView.showThirdMenu(genderItem);
                    }
                    if (retMap.containsKey("age_type")) {
                        ProductFilterItem ageItem = (ProductFilterItem) retMap.get("age_type");
                        priceOperationView.showFourMenu(ageItem);
                    }
                    // Called after the menus are filled. Each key that is present has been passed
                    // to the view, and absent keys were skipped.
                    priceOperationView.showSearQuickView();
                } else {
                    priceOperationView.hideSearQiuckView();
                }
            }
        }
    }

    /**
     * Errors and the end of loading are not handled, so the view keeps what it last showed.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onTheEnd() {

    }
}
