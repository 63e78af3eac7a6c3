/*
 * Loads the mall main screen data: the model's string response is parsed by ParseMallMainUtil into
 * a map, and the result is handled on the Android main thread. Only a non-empty "list" entry
 * reaches the view, as class tab items. Any error in the chain calls onRequestError instead. The
 * subscription is handed to rxManager.
 */
package com.oblefen.zhongtui.user.ModularMall.presenter;

import com.oblefen.zhongtui.user.ModularMall.control.MallMainFragmentControl;
import com.oblefen.zhongtui.user.ModularMall.parse.ParseMallMainUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

public class MallMainFragmentPresenter extends MallMainFragmentControl.Presenter {

    @Override
    public void getMallMainFragmentData(String parampMap) {
        // Without a view or a model nothing is requested and no progress is shown.
        if (mView==null || mModel==null){ return;}
        mView.showProgress();
        rxManager.add(mModel.getMallMainFragmentData(parampMap).map(new Function<String, HashMap>() {
            @Override
            public HashMap apply(String s) throws Exception {
                return ParseMallMainUtil.parseMainMallFragmentData(s);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
            @Override
            public void accept(HashMap map) throws Exception {
                // The view may be gone by the time the response arrives, and a map without a
                // "list" key is dropped quietly.
                if (mView==null || map==null || !map.containsKey("list") ){ return;}
                ArrayList itemEntities = (ArrayList) map.get("list");
                // An empty list is dropped, so the view never receives zero tabs.
                if (itemEntities==null || itemEntities.size()<=0){ return;}
                mView.showClassTabItemEntity(itemEntities);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The error can also arrive after the view has been detached.
                if (mView==null){return;}
                mView.onRequestError();
            }
        }));
    }
}
