/*
 * Asks the model for default search data of a type and turns the response string into a field map
 * with ParseSearchUtil. The map is handed to the view on the Android main thread, and errors from
 * the stream go to the view's onRequestError.
 */
package com.oblefen.zhongtui.user.search.presenter;

import com.oblefen.zhongtui.user.search.control.SearchDefaultControl;
import com.oblefen.zhongtui.user.search.parse.ParseSearchUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class SearchDefaultPresenter extends SearchDefaultControl.Presenter {
    @Override
    public void getSearchDefaultData(final String sType) {
        // Without an attached view or model no request is made at all.
        if (mView == null || mModel == null) {
            return;
        }

        rxManager.add(mModel.getSearchDefaultData(sType).map(new Function<String, HashMap>() {
            @Override
            public HashMap apply(String s) throws Exception {
                return ParseSearchUtil.parseSearchDefaultInfoData(s);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
            @Override
            public void accept(HashMap s) throws Exception {
                // The view is checked again because it may have been cleared while the request was
                // running.
                if(mView == null || s == null){
                    return;
                }
                mView.showSearchDefaultEntity(s);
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
