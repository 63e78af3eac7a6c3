package com.oblefen.zhongtui.user.ModularMine.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.ModularMine.control.ApplyReturnControl;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class ApplyReturnModel implements ApplyReturnControl.Model {
    @Override
    public Flowable<String> getApplyReturnData(String orderid, String money){
        Map param = new HashMap();
        try{
            // The order id is stored under "idcode" only when it is non-empty.
            if (!TextUtils.isEmpty(orderid)){
                param.put("idcode", orderid);
            }
        }catch (Exception e){

        }

        // No address for a return request is held here, so nothing is sent.
        return Flowable.empty();
    }
}
