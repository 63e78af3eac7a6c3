/*
 * Loads the user's summary for the main fragment: shows progress, requests data for a user id
 * through the model, parses it with parseUserInfoData and passes the map to showUserInfo on the
 * main thread. Stream errors call onRequestError instead.
 */
package com.oblefen.zhongtui.user.ModularMine.presenter;

import com.oblefen.zhongtui.user.ModularMine.control.MineMainFragmentControl;
import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class MineMainFragmentPresenter extends MineMainFragmentControl.Presenter {
    @Override
    public void getMineMainFragmentData(String userId) {
        // Both view and model must be set, otherwise the call returns silently.
        if (mView != null && mModel != null) {
            mView.showProgress();
            // The map step runs before observeOn, on the thread the model's stream emits on.
            rxManager.add(mModel.getMineMainFragmentData(userId)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            // parseUserInfoData never returns null, so bad JSON reaches
                            // showUserInfo as a map with no cookinfo entry, and the view must
                            // check for that key.
                            return ParseMineUtil.parseUserInfoData(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap d) throws Exception {
                            // Rechecked because the view reference may have changed between
                            // request and response.
                            if (mView != null && d != null) {
                                mView.showUserInfo(d);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the request or the parser end here as onRequestError.
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    })
            );
        }
    }
}
