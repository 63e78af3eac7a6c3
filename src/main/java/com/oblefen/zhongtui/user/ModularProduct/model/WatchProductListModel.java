/*
 * Builds the POST request for a page of the watch product list and returns the Flowable<String>
 * that NetContent.httpPostRX gives for it. The URL comes from ProductAccessor with an empty
 * argument, and every request value travels in the Parameter body instead.
 */
package com.oblefen.zhongtui.user.ModularProduct.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.control.WatchProductListControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class WatchProductListModel implements WatchProductListControl.Model {
    @Override
    public Flowable<String> getWatchProductListData(String sortNum, String page, String ckArrNum) {
        final String url = ProductAccessor.getWatchProductListUrl("");
        Parameter params=new Parameter();
        // The device idcode is sent only when AppInfoManager holds a non-empty value.
        if (!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)) {
            params.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mCode = UserInfoManager.getUserMCode();
        // The literal string "false" is treated like no user code, so mcode is left out for it as
        // well as for null or empty.
        if (!TextUtils.isEmpty(mCode) && !mCode.equals("false")) {
            params.put("mcode", mCode);
        }
        // page, sortnum and ckarrnum are each left out when null or empty, so the server receives
        // only the values the caller actually supplied.
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        if (!TextUtils.isEmpty(sortNum)) {
            params.put("sortnum", sortNum);
        }
        if (!TextUtils.isEmpty(ckArrNum)) {
            params.put("ckarrnum", ckArrNum);
        }
        return NetContent.httpPostRX(url, params);
    }
}
