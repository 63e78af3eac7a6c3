/*
 * Builds the request for the full find list and returns the server reply as a Flowable of the raw
 * response string. FindAccessor builds the URL from all three arguments. The same values are also
 * sent as POST parameters through NetContent.httpPostRX.
 */
package com.oblefen.zhongtui.user.ModularFind.model;

import android.text.TextUtils;
import android.util.Log;

import com.oblefen.zhongtui.user.ModularFind.api.FindAccessor;
import com.oblefen.zhongtui.user.ModularFind.control.FindAllListControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class FindAllListModel implements FindAllListControl.Model {
    public FindAllListModel() {
    }

    @Override
    public Flowable<String> getFindAllListData(String type, String idcode, String currentPageParm) {
        String url = FindAccessor.getFindAllListUrl(type, idcode, currentPageParm);
        Log.i("devtag", "------------------url:" + url);
        Parameter parameter = new Parameter();
        // Null or empty arguments are left out of the parameters rather than sent blank. The page
        // value goes out under the key currentPage, not under the argument's own name.
        if (!TextUtils.isEmpty(type)) {
            parameter.put("type", type);
        }
        if (!TextUtils.isEmpty(idcode)) {
            parameter.put("idcode", idcode);
        }
        if (!TextUtils.isEmpty(currentPageParm)) {
            parameter.put("currentPage", currentPageParm);
        }
        return NetContent.httpPostRX(url, parameter);
    }
}
