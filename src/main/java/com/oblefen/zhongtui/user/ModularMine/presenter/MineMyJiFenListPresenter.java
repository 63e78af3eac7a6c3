/*
 * Loads one page of point records: passes the paging arguments to the model, parses the reply with
 * parseMineMyJiFenListData and shows the map on the main thread, or reports onRequestError if the
 * request or parsing fails.
 */
package com.oblefen.zhongtui.user.ModularMine.presenter;

import com.oblefen.zhongtui.user.ModularMine.control.MineMyJiFenListControl;
import com.oblefen.zhongtui.user.ModularMine.parse.ParseMineUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class MineMyJiFenListPresenter extends MineMyJiFenListControl.Presenter {
    @Override
    public void getMineMyJiFenListData(String curPage, String next) {
        // Unlike the detail presenters, no showProgress call is made before this paging request.
        if (mView != null && mModel != null) {
            // curPage and next are passed to the model unchanged.
            rxManager.add(mModel.getMineMyJiFenListData(curPage, next)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            // A parse failure makes this return null, which RxJava 2's map rejects
                            // with a NullPointerException, so the error consumer runs instead of
                            // showing data.
                            return ParseMineUtil.parseMineMyJiFenListData(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap d) throws Exception {
                            // The map may lack "list" for an empty page, which the view must
                            // handle.
                            if (mView != null && d != null) {
                                mView.showMineMyJiFenListEntity(d);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Both network and parse failures arrive here.
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    })
            );
        }
    }
}
