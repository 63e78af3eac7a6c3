/*
 * Loads hot-search keywords through SearchHistoryMode and reports them to a
 * SearchOperationArrayView. loadData starts the request with this presenter as the finish
 * listener. onSuccess parses the string with parserHotAndCarouselKeys and passes the "keyword"
 * list to the view, while onError shows a load failure. Once onDestory nulls the view, both
 * callbacks do nothing.
 */
package com.oblefen.zhongtui.user.search.presenter;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.search.control.SearchOperationArrayView;
import com.oblefen.zhongtui.user.search.model.SearchHistoryMode;
import com.oblefen.zhongtui.user.search.model.SearchHotItem;
import com.oblefen.zhongtui.user.search.model.SearchOperationData;
import com.oblefen.zhongtui.user.search.parse.ParseSearchUtil;

import java.util.ArrayList;
import java.util.Map;

public class SearchHistoryOrHotPresent implements SearchPresenter, SearchOperationData.OnFinishedListener {

    private SearchOperationArrayView searchOperationArrayView;
    private SearchHistoryMode listener;

    public SearchHistoryOrHotPresent(SearchOperationArrayView searchOperationArrayView) {
        this.searchOperationArrayView = searchOperationArrayView;
        this.listener = new SearchHistoryMode();
    }

    @Override
    public void onDestory() {
        searchOperationArrayView = null;
    }

    @Override
    public void loadData(String type) {
        listener.loadMoreDataString(type, this);
    }

    @Override
    public void onError() {
        if(null != searchOperationArrayView){
            searchOperationArrayView.showLoadFail();
        }
    }


    @Override
    public void onSuccess(String result) {
        if(null != searchOperationArrayView){

            // An empty response is dropped silently and shows neither data nor a failure.
            if(TextUtils.isEmpty(result))return;

            Map<String, Object> goodlist =ParseSearchUtil.parserHotAndCarouselKeys(result);

            if(null != goodlist && goodlist.size() > 0){
                // The value is null when the response had status or msg but no non-empty "list",
                // so showData can receive null.
                ArrayList<SearchHotItem>  item = (ArrayList<SearchHotItem>) goodlist.get("keyword");
                searchOperationArrayView.showData(item);
            }
        }
    }

}
