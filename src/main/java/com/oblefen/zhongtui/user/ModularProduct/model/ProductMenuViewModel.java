/*
 * Builds the POST for the child categories of a chosen category and returns it as a Flowable from
 * NetContent for the caller to subscribe to.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.control.ProductMenuViewControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class ProductMenuViewModel implements ProductMenuViewControl.Model {

    public ProductMenuViewModel() {

    }

    @Override
    public Flowable<String> getMainMenuProduct(String selectedCateId, String catVersion) {
        Parameter parameter = new Parameter();
        // idcode and cat_v are each sent only when non-empty, so a null or empty catVersion leaves
        // cat_v out.
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            parameter.add("idcode", AppInfoManager.getInstance().idCode);
        }
        if (!TextUtils.isEmpty(catVersion)) {
            parameter.add("cat_v", catVersion);
        }
        // The chosen category id goes into the endpoint address built by ProductAccessor, not into
        // the parameters.
        return NetContent.httpPostRX(ProductAccessor.getProductChildCateItems(selectedCateId), parameter);
    }

}
