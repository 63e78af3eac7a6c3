/*
 * Loads the products of one main menu through the model, parses the string response with the menu
 * id, and shows the resulting "list" on the view. Parsing runs in map before observeOn, and both
 * callbacks then run on the Android main thread. Progress is shown at the start and hidden only
 * when a non-empty list arrives. Every other outcome calls onRequestError.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

import com.oblefen.zhongtui.user.ModularProduct.control.ProductMenuViewControl;
import com.oblefen.zhongtui.user.ModularProduct.parse.ParseProductUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @comment 加载主菜单产品的presenter
 */
public class ProductMenuViewPresenter extends ProductMenuViewControl.Presenter {

    /**
     * menuName and id both go to the model, and id is also passed to the parser. Nothing happens
     * unless model and view are both attached.
     */
    @Override
    public void getMainMenuProduct(final String menuName, final String id) {
        if (mModel != null && mView != null) {
            mView.showProgress();
            rxManager.add(((ProductMenuViewControl.Model) mModel).getMainMenuProduct(menuName, id)
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            return ParseProductUtil.parseMainMenuProduct(s, id);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap data) throws Exception {
                            if (mView != null) {
                                // A missing "list" key, a null list and an empty list all count as
                                // errors. For example, a parse that yields an empty list calls
                                // onRequestError, not showEntityData.
                                if (data != null && data.containsKey("list")) {
                                    ArrayList arrayList = (ArrayList) data.get("list");
                                    if (arrayList != null && arrayList.size() > 0) {
                                        mView.hideProgress();
                                        ((ProductMenuViewControl.View) mView).showEntityData(arrayList);
                                    } else {
                                        mView.onRequestError();
                                    }
                                } else {
                                    mView.onRequestError();
                                }
                            } else {
                                if (mView != null) {
                                    mView.onRequestError();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Request and parsing failures both end here. The error is reported
                            // only when the view is still attached.
                            if (mView != null) {
                                mView.onRequestError();
                            }
                        }
                    })
            );
        }
    }
}
