/*
 * Builds the parameters for the category request and returns the POST as a Flowable from
 * NetContent, leaving subscription to the caller.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.control.ProductClassifyControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class ProductClassifyModel implements ProductClassifyControl.Model {
    @Override
    public Flowable getProductCategory() {
        Parameter parameter = new Parameter();
        // idcode is sent only when the stored code is non-empty.
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            parameter.add("idcode", AppInfoManager.getInstance().idCode);
        }
        // The cat_v value is always the fixed text "all".
        parameter.add("cat_v", "all");
        return NetContent.httpPostRX(ProductAccessor.getPriceMainCategoryItems(), parameter);
    }
}
