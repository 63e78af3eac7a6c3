/*
 * Loads the product category list through the model, parses it into a map, and hands its "list"
 * entry to the view with a local-history header item put first. Parsing happens in map, before
 * observeOn, so it runs on whatever thread the model emits on. Both callbacks then run on the
 * Android main thread. If the response is empty, or the request or parsing fails, the default
 * categories from ProductAccessor are parsed and shown the same way.
 */
package com.oblefen.zhongtui.user.ModularProduct.presenter;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.MAppliction;
import com.oblefen.zhongtui.user.ModularProduct.api.ProductAccessor;
import com.oblefen.zhongtui.user.ModularProduct.control.ProductClassifyControl;
import com.oblefen.zhongtui.user.ModularProduct.model.ProductMainCategoryItem;
import com.oblefen.zhongtui.user.ModularProduct.parse.ParseProductUtil;
import com.oblefen.zhongtui.user.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductClassifyPresent extends ProductClassifyControl.Presenter {

    /**
     * Does nothing unless both view and model are attached. Otherwise it shows progress and
     * registers the subscription with rxManager.
     */
    @Override
    public void getProductCategory() {
        if (mView != null && mModel != null) {
            mView.showProgress();
            rxManager.add(((ProductClassifyControl.Model) mModel).getProductCategory()
                    .map(new Function<String, HashMap>() {
                        @Override
                        public HashMap apply(String s) throws Exception {
                            // A null or empty response is swapped for the default category text,
                            // so an empty body is handled like a missing one instead of being
                            // parsed into nothing.
                            String data = s;
                            if (TextUtils.isEmpty(data)) {
                                data = ProductAccessor.getDefaultCateItems(MAppliction.getInstance());
                            }
                            return ParseProductUtil.parsePriceCategoryList(data);
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HashMap>() {
                        @Override
                        public void accept(HashMap map) throws Exception {
                            // The view may have detached while the request ran, so it is checked
                            // again before any call on it.
                            if (mView != null) {
                                mView.hideProgress();
                                // A map without a "list" key counts as a failed request. A null
                                // value under that key is still passed to showEntityData.
                                if (map != null && map.containsKey("list")) {
                                    ArrayList list = (ArrayList) map.get("list");
                                    // The header item goes in at index 0 only for a non-empty
                                    // list. For example, three parsed categories become four, the
                                    // first named by price_local_history. An empty list is shown
                                    // without a header.
                                    if(list != null && list.size() > 0){
                                        ProductMainCategoryItem item = new ProductMainCategoryItem();
                                        item.setName(MAppliction.getInstance().getResources().getString(R.string.price_local_history));
                                        list.add(0, item);
                                    }
                                    ((ProductClassifyControl.View) mView).showEntityData(list);
                                } else {
                                    mView.onRequestError();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (mView != null) {
                                // Any error, including an exception thrown while parsing in map,
                                // ends here. The default categories are then handled like the
                                // success path.
                                String data = ProductAccessor.getDefaultCateItems(MAppliction.getInstance());
                                if (!TextUtils.isEmpty(data)) {
                                    HashMap map = ParseProductUtil.parsePriceCategoryList(data);
                                    if (map != null && map.containsKey("list")) {
                                        ArrayList list = (ArrayList) map.get("list");
                                        // A null list under "list" is reported as an error instead
                                        // of being shown.
                                        if (list == null) {
                                            mView.onRequestError();
                                        } else {
                                            mView.hideProgress();
                                            if(list != null && list.size() > 0){
                                                ProductMainCategoryItem item = new ProductMainCategoryItem();
                                                item.setName(MAppliction.getInstance().getResources().getString(R.string.price_local_history));
                                                list.add(0, item);
                                            }
                                            ((ProductClassifyControl.View) mView).showEntityData(list);
                                        }
                                    } else {
                                        mView.onRequestError();
                                    }
                                } else {
                                    // No default text is available either, so the error is
                                    // reported.
                                    mView.onRequestError();
                                }
                            }
                        }
                    })
            );
        }
    }
}
