/*
 * Fetches the home screen data for an id while the view shows a progress indicator. In the map
 * step, the raw response is first saved to external storage and then parsed with
 * ParseHomeUtil.parseMainNewsFragmentData. On the main thread, the parsed map drives the view in a
 * fixed order: category tabs (or a locally built default tab list when no category key exists),
 * then the focus list, then the whole map through showExtraEntity. The two private file helpers
 * share the path /allnode.txt from FileUtils.makeFilePath, and saveToFile calls removeFromFile
 * before writing.
 */
package com.oblefen.zhongtui.user.ModularHome.presenter;

import android.os.Environment;

import com.oblefen.zhongtui.user.ModularHome.control.HomeMainFragmentControl;
import com.oblefen.zhongtui.user.ModularHome.parse.ParseHomeUtil;
import com.oblefen.zhongtui.user.common.channel.ClassTabItem;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.Base64;
import com.oblefen.zhongtui.user.utils.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

public class HomeMainFragmentPresenter extends HomeMainFragmentControl.Presenter {

    @Override
    public void getHomeMainFragmentData(String id) {
        if (mView == null || mModel == null) {
            return;
        }
        // In this method, the progress indicator shown here is hidden only when a non-null focus
        // list arrives.
        mView.showProgress();
        rxManager.add(mModel.getHomeMainFragmentData(id)
                .map(new Function<String, HashMap>() {
                    @Override
                    public HashMap apply(String s) throws Exception {
                        //解析数据
                        saveToFile(s);
                        HashMap entity = ParseHomeUtil.parseMainNewsFragmentData(s);
                        return entity;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HashMap>() {
                               @Override
                               public void accept(HashMap entity) throws Exception {
                                   if (mView != null) {
                                       if (entity != null) {
                                           // The category value is cast unchecked; an exception
                                           // thrown inside this consumer is routed by RxJava to
                                           // the error consumer below. A null or empty category
                                           // list leaves the tabs untouched.
                                           if (entity.containsKey("category")) {
                                               ArrayList<ClassTabItem> entity_category = (ArrayList<ClassTabItem>) entity.get("category");
                                               if (entity_category != null && entity_category.size() > 0) {
                                                   mView.showClassTabItemEntity(entity_category);
                                               }
                                           } else {
                                               // Without a category key, the tabs are built
                                               // locally: an "all" tab always, plus an "aitui" tab
                                               // when UserInfoManager.getRecommendEnable() is true,
                                               // giving one or two tabs.
                                               ArrayList<ClassTabItem> items = new ArrayList<>();
                                               ClassTabItem classTabItem = new ClassTabItem();
                                               classTabItem.setName("全部");
                                               classTabItem.setType("all");
                                               items.add(classTabItem);
                                               if (UserInfoManager.getRecommendEnable()) {
                                                   ClassTabItem classTabItem2 = new ClassTabItem();
                                                   classTabItem2.setName("猜你喜欢");
                                                   classTabItem2.setType("aitui");
                                                   items.add(classTabItem2);
                                               }
                                               if (items.size() > 0) {
                                                   mView.showClassTabItemEntity(items);
                                               }
                                           }
                                           if (entity.containsKey("focus")) {
                                               ArrayList lists = (ArrayList) entity.get("focus");
                                               // A focus key mapped to null is treated as a failed
                                               // request; when the key is absent, neither branch
                                               // runs and the progress indicator stays shown.
                                               if (lists == null) {
                                                   mView.onRequestError();
                                               } else {
                                                   mView.hideProgress();
                                                   mView.showFocusListEntity(lists);
                                               }
                                           }
                                           // Every non-null entity reaches showExtraEntity in
                                           // full, whatever keys it holds.
                                           mView.showExtraEntity(entity);
                                       }
                                   }

                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if (mView != null) {
                                       mView.onRequestError();
                                   }

                               }
                           }
                ));
    }

    /**
     * Writes only when external storage is mounted; otherwise it returns without writing. The old
     * file is deleted first, so although the stream opens in append mode, the file ends up holding
     * a blank line followed by only the latest response.
     */
    private void saveToFile(String data) {
        Base64.encode(data.getBytes());
        File file;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            removeFromFile();
            file = FileUtils.makeFilePath("/allnode.txt");
        } else {
            return;
        }

        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file, true)));
            bw.newLine();
            bw.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // bw stays null if opening the stream failed, so close is attempted only on a writer
            // that was actually created.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes /allnode.txt when external storage is mounted and the file exists; in every other
     * case it does nothing.
     */
    private void removeFromFile() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = FileUtils.makeFilePath("/allnode.txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
