/*
 * Requests coach info for the home page as a signed POST. The body carries the coach id, a
 * millisecond timestamp and a signature built over the device UUID, that id, the same timestamp
 * and a fixed suffix.
 */
package com.oblefen.zhongtui.user.ModularHome.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularHome.api.HomeAccessor;
import com.oblefen.zhongtui.user.ModularHome.control.HomeGoodsInfoControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.UrlParamsUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

import java.util.HashMap;

public class HomeGoodsInfoModel implements HomeGoodsInfoControl.Model {

    /**
     * 获取首页教练信息列表
     * @param idCode
     * @param timestamp
     * @return
     */
    @Override
    public Flowable<String> getHomeCoachInfoData(String idCode, String timestamp){
        String url= HomeAccessor.getHomeCoachInfoUrl(idCode,timestamp);

        HashMap<String,String> param=new HashMap<>();
        // The text to sign is built in the order UUID, idCode, timestamp, suffix. With an empty
        // idCode it holds only UUID, timestamp and suffix, and coach_uuid is left out of the body.
        StringBuffer buffer=new StringBuffer();
        String uuid= AppInfoManager.getInstance().getUUID();
        buffer.append(uuid);
        if(!TextUtils.isEmpty(idCode)){
            param.put("coach_uuid",idCode);
            buffer.append(idCode);
        }
        // The timestamp argument only shapes the URL. The body's tms is this fresh clock reading,
        // taken once so the body and the signed text hold the same value.
        long tms=System.currentTimeMillis();
        param.put("tms",tms+"");
        buffer=buffer.append(tms+"");

        //签名生成类
        MAppliction.getInstance();
        String sign= UrlParamsUtil.getUrlSignInfo(buffer.append("SIGN_SALT_PLACEHOLDER").toString());
        // If the signing helper returns an empty result, the request is sent without a sign field.
        if(!TextUtils.isEmpty(sign)){
            param.put("sign",sign);
        }

        Parameter parameter=new Parameter();
        parameter.putAll(param);
        return NetContent.httpPostRX(url,parameter);
    }
}
