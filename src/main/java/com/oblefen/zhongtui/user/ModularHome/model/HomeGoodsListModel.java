/*
 * Requests the goods under one home-page parent channel by POST, using the same shop-list URL
 * builder and body layout as the paged goods list request.
 */
package com.oblefen.zhongtui.user.ModularHome.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularHome.api.HomeAccessor;
import com.oblefen.zhongtui.user.ModularHome.control.HomeGoodsListControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class HomeGoodsListModel implements HomeGoodsListControl.Model {

    /**
     * 获取首页单个母频道下面的数据内容
     * @param pgms_code
     * @param pgms_id
     * @param cover
     * @return
     */
    @Override
    public Flowable<String> showHomeCoachListEntity(String pgms_code, String pgms_id, String cover){
        String url= HomeAccessor.getHomeShopListUrl(pgms_code,pgms_id,cover);

        // Each non-empty argument is added: pgms_code as type, pgms_id as idcode and cover as
        // currentPage. The URL builder receives all three as given.
        Parameter parameter=new Parameter();
        if(!TextUtils.isEmpty(pgms_code)){
            parameter.put("type",pgms_code);
        }
        if(!TextUtils.isEmpty(pgms_id)){
            parameter.put("idcode",pgms_id);
        }
        if(!TextUtils.isEmpty(cover)){
            parameter.put("currentPage",cover);
        }

        return NetContent.httpPostRX(url,parameter);
    }
}
