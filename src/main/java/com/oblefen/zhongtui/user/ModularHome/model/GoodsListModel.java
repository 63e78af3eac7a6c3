/*
 * Builds the POST request for a paged goods list. The same three arguments go into the shop-list
 * URL and the form body, and the result is the response stream from NetContent.
 */
package com.oblefen.zhongtui.user.ModularHome.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularHome.api.HomeAccessor;
import com.oblefen.zhongtui.user.ModularHome.control.GoodsListControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class GoodsListModel implements GoodsListControl.Model {

    @Override
    public Flowable<String> showGoodsListEntity(String pgms_id,String currentPage,String keyword){
        String url= HomeAccessor.getHomeShopListUrl(pgms_id,currentPage,keyword);

        // Null or empty arguments are left out of the body. pgms_id goes under type, currentPage
        // under idcode and keyword under currentPage.
        Parameter parameter=new Parameter();
        if(!TextUtils.isEmpty(pgms_id)){
            parameter.put("type",pgms_id);
        }
        if(!TextUtils.isEmpty(currentPage)){
            parameter.put("idcode",currentPage);
        }
        if(!TextUtils.isEmpty(keyword)){
            parameter.put("currentPage",keyword);
        }

        return NetContent.httpPostRX(url,parameter);
    }
}
