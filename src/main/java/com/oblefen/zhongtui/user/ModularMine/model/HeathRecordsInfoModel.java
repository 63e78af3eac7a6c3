/*
 * Builds and posts the request for one health-record entry. The URL comes from MineAccessor for
 * the given code. The body carries the current time in milliseconds as "tms" and a "sign" value.
 * That value is made by UrlParamsUtil from the device UUID, the same timestamp and a fixed suffix.
 * "sign" is added only when that result is non-empty. The request is still posted if building the
 * parameters throws.
 */
package com.oblefen.zhongtui.user.ModularMine.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularMine.api.MineAccessor;
import com.oblefen.zhongtui.user.ModularMine.control.HeathRecordsInfoControl;
import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.utils.UrlParamsUtil;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class HeathRecordsInfoModel implements HeathRecordsInfoControl.Model {
    @Override
    public Flowable<String> getHeathRecordsInfoData(String mResearchCode) {
        String url = MineAccessor.getHeathRecordsInfoUrl(mResearchCode);
        Map param = new HashMap();
        try {
            StringBuffer mStringBuffer = new StringBuffer();
            long mCurrentTimeMillis = System.currentTimeMillis();
            param.put("tms", mCurrentTimeMillis + "");
            // The timestamp put in "tms" is the same one that goes into the signed text, so both
            // values match.
            mStringBuffer.append(AppInfoManager.getInstance().getUUID()).append(mCurrentTimeMillis);
            MAppliction.getInstance();
            mStringBuffer.append("SIGN_SALT_PLACEHOLDER");
            String mSignInfo = UrlParamsUtil.getUrlSignInfo(mStringBuffer.toString());
            if (!TextUtils.isEmpty(mSignInfo)) {
                param.put("sign", mSignInfo);
            }
        } catch (Exception e) {

        }
        Parameter parameter = new Parameter();
        parameter.putAll(param);
        return NetContent.httpPostRX(url, parameter);
    }
}
