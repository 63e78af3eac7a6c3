/*
 * Fetches health-record data for an id through the model, parses it into a flat map with
 * parseHeathRecordsInfoUserData and shows it on the Android main thread. Progress is shown before
 * the request, and any stream error is reported through onRequestError.
 */
package com.oblefen.zhongtui.user.ModularMine.presenter;

import com.oblefen.zhongtui.user.ModularMine.control.HeathRecordsInfoControl;
import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class HealthRecordsInfoPresenter extends HeathRecordsInfoControl.Presenter {
    @Override
    public void getHeathRecordsInfoData(String goodId) {
        // With a null view or model nothing is requested and no progress is shown.
        if (mView != null && mModel != null) {
            mView.showProgress();
            // Parsing runs in map before observeOn, so it happens on the thread the model's stream
            // emits on; only the two consumers run on the main thread.
            rxManager.add(mModel.getHeathRecordsInfoData(goodId)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            // This parser never returns null, so a malformed body reaches the view
                            // as an empty or partial map rather than as an error.
                            return ParseMineUtil.parseHeathRecordsInfoUserData(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap d) throws Exception {
                            // The view is checked again because it may have been cleared while the
                            // request was running.
                            if (mView != null && d != null) {
                                mView.showHeathRecordsInfoEntity(d);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The Throwable is dropped; the view learns only that the request
                            // failed.
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    })
            );
        }
    }
}
