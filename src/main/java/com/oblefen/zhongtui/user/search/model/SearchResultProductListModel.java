/*
 * Builds the POST request behind the search-result goods list, adding each parameter only when it
 * has a value, and returns the response body as a Flowable string.
 */
package com.oblefen.zhongtui.user.search.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.search.api.SearchAccessor;
import com.oblefen.zhongtui.user.search.control.SearchResultProductListControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class SearchResultProductListModel implements SearchResultProductListControl.Model {
    @Override
    public Flowable<String> getSearchResultProductListData(String keyWords, String orderValues, String currentPage,String ckarrnum) {
        String url = SearchAccessor.getSearchResultProductListUrl("");
        Parameter param = new Parameter();
        if(!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)){
            param.add("idcode", AppInfoManager.getInstance().idCode);
        }

        String mCode = UserInfoManager.getUserMCode();
        // mcode is also left out when it is the literal text "false".
        if(!TextUtils.isEmpty(mCode) && !mCode.equals("false")){
            param.put("mcode", mCode);
        }
        // Example: page "2", keyword "tea" and sort "0010" are sent as page, keyword and sortnum.
        if (!TextUtils.isEmpty(currentPage)){
            param.put("page",currentPage);
        }
        if (!TextUtils.isEmpty(keyWords)){
            param.put("keyword",keyWords);
        }
        if (!TextUtils.isEmpty(orderValues)){
            param.put("sortnum",orderValues);
        }
        if (!TextUtils.isEmpty(ckarrnum)){
            param.put("ckarrnum",ckarrnum);
        }
        return NetContent.httpPostRX(url, param);
    }
}
