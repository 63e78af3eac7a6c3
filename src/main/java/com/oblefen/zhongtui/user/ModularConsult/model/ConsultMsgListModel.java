/*
 * Builds and sends the signed POST request for one page of the consultation message list. The
 * response body is returned as a Flowable of strings for ConsultMsgListPresenter to parse. The
 * signature input joins the device UUID, a millisecond timestamp and a fixed suffix. The same
 * timestamp is also sent as the tms parameter.
 */
package com.oblefen.zhongtui.user.ModularConsult.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularConsult.api.ConsultAccessor;
import com.oblefen.zhongtui.user.ModularConsult.control.ConsultMsgListControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.UrlParamsUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

import java.util.HashMap;

public class ConsultMsgListModel implements ConsultMsgListControl.Model {
    @Override
    public Flowable<String> showConsultMsgListEntity(String page) {
        String urlStr = ConsultAccessor.getConsultMsgUrl(page);
        HashMap<String,String> params = new HashMap<>();
        StringBuffer sbName = new StringBuffer();
        String uuid = AppInfoManager.getInstance().getUUID();
        // The page value never enters the signed string. For UUID U and time T, the input is U,
        // then T, then the suffix.
        sbName.append(uuid);

        // An empty or null page leaves out the page parameter altogether.
        if(!TextUtils.isEmpty(page)){
            params.put("page",page);
        }


        // A single clock read feeds both tms and the signed string, so the two always match.
        long cur = System.currentTimeMillis();
        params.put("tms",cur+"");
        sbName.append(cur+"");

        MAppliction.getInstance();
        String sign = "SIGN_KEY_PLACEHOLDER";
        sbName.append("daishu-"+"user-"+"sign"+sign);


        String signParam = UrlParamsUtil.getUrlSignInfo(sbName.toString());
        // If the util returns an empty signature, the request still goes out, just without a sign
        // parameter.
        if(!TextUtils.isEmpty(signParam)){
            params.put("sign",signParam);
        }


        Parameter parameter = new Parameter();
        parameter.putAll(params);
        // NetContent returns a raw Flowable, which is handed back unchecked as Flowable<String>.
        Flowable rxFlowable = NetContent.httpPostRX(urlStr,parameter);
        return rxFlowable;
    }
}
