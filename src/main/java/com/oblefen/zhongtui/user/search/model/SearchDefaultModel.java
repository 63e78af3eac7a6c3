/*
 * Fetches default search data with a GET to the URL SearchAccessor builds from the key, sending no
 * extra parameters and returning the body as a Flowable string.
 */
package com.oblefen.zhongtui.user.search.model;

import com.oblefen.zhongtui.user.search.api.SearchAccessor;
import com.oblefen.zhongtui.user.search.control.SearchDefaultControl;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.Flowable;

public class SearchDefaultModel implements SearchDefaultControl.Model {
    @Override
    public Flowable<String> getSearchDefaultData(String searchKey) {
        return NetContent.httpGetRX(SearchAccessor.getSearchUrl(searchKey), new Parameter());
    }
}
