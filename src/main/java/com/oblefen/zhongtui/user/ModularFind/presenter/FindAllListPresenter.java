/*
 * Requests the find list through the model and parses the raw string with ParseFindUtil inside the
 * stream. The resulting map is delivered to the view on the Android main thread. Request and parse
 * errors go to the view's onRequestError. The subscription is handed to rxManager.
 */
package com.oblefen.zhongtui.user.ModularFind.presenter;

import com.oblefen.zhongtui.user.ModularFind.control.FindAllListControl;
import com.oblefen.zhongtui.user.ModularFind.parse.ParseFindUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class FindAllListPresenter extends FindAllListControl.Presenter {
    @Override
    public void getFindAllListData(String type, String idcode, String currentPageParm) {
        // Nothing is requested unless both view and model are attached. mModel is cast to the
        // find-list model interface to reach getFindAllListData.
        if (mView != null && mModel != null) {
            Disposable disposable = ((FindAllListControl.Model) mModel).getFindAllListData(type, idcode, currentPageParm)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String response) throws Exception {
                            // In RxJava 2 a null returned from map becomes a NullPointerException
                            // error. So when the parser gives null on bad JSON, the flow ends in
                            // onRequestError rather than in the success consumer.
                            return ParseFindUtil.parseFindAllListData(response);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap hashMap) throws Exception {
                            // mView is read again when the result arrives, not when the request
                            // started, so a view cleared in between receives nothing.
                            if (mView != null && hashMap != null) {
                                mView.showFindAllListEntity(hashMap);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    });
            rxManager.add(disposable);
        }
    }
}
