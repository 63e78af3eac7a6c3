/*
 * Requests apply-return data for an order and item through the model, showing progress first, and
 * hands the mapped result to the view on the Android main thread, or calls onRequestError when the
 * stream fails.
 */
package com.oblefen.zhongtui.user.ModularMine.presenter;

import com.oblefen.zhongtui.user.ModularMine.control.ApplyReturnControl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class ApplyReturnPresenter extends ApplyReturnControl.Presenter {
    @Override
    public void getApplyReturnData(String orderId, String itemId) {
        // When either the view or the model is null the call does nothing, not even showing
        // progress.
        if (mView != null && mModel != null) {
            mView.showProgress();
            // The returned Disposable is registered with rxManager from the base presenter.
            rxManager.add(mModel.getApplyReturnData(orderId, itemId)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap d) throws Exception {
                            // The view is checked again here because the result arrives after the
                            // request was started.
                            if (mView != null && d != null) {
                                mView.showApplyReturnEntity(d);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures reach the view only as onRequestError; the Throwable itself
                            // is not passed on or logged.
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    })
            );
        }
    }
}
