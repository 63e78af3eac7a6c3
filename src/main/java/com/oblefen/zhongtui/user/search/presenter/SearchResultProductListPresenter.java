/*
 * Requests one page of product search results for a keyword and type, and parses the response into
 * a map with ParseSearchUtil. The map goes to the view on the Android main thread. Errors emitted
 * by the model's stream go to onRequestError, while parse failures are swallowed inside the parser
 * and arrive as a partial map.
 */
package com.oblefen.zhongtui.user.search.presenter;

import com.oblefen.zhongtui.user.search.control.SearchResultProductListControl;
import com.oblefen.zhongtui.user.search.parse.ParseSearchUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class SearchResultProductListPresenter extends SearchResultProductListControl.Presenter {
    @Override
    public void getSearchResultProductListData(final String keyword, final String type, String page, String num) {
        if (mView == null || mModel == null) {
            return;
        }

        rxManager.add(mModel.getSearchResultProductListData(keyword, type, page, num).map(new Function<String, HashMap>() {
            @Override
            public HashMap apply(String s) throws Exception {
                return ParseSearchUtil.parseSearchResultProductListData(s);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
            @Override
            public void accept(HashMap s) throws Exception {
                // The view is checked again because it can be detached before the response
                // arrives.
                if(mView == null || s == null){
                    return;
                }
                mView.showSearchResultProductListEntity(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(mView != null){
                    mView.onRequestError();
                }
            }
        }));
    }
}
