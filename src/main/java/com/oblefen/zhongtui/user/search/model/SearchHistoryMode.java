/*
 * Posts to a URL the caller supplies, sending the device and user codes, and hands the raw reply
 * to a listener instead of returning a stream.
 */
package com.oblefen.zhongtui.user.search.model;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.manager.AppInfoManager;
import com.oblefen.zhongtui.user.manager.UserInfoManager;
import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class SearchHistoryMode implements SearchOperationData{

    @Override
    public void loadMoreDataString(String url, OnFinishedListener listener) {
        Parameter param = new Parameter();
        // Each code is added only when it is non-empty.
        if(!TextUtils.isEmpty(AppInfoManager.getInstance().idCode)){
            param.add("idcode", AppInfoManager.getInstance().idCode);
        }
        String mcode = UserInfoManager.getUserMCode();
        if(!TextUtils.isEmpty(mcode)){
            param.put("mcode", mcode);
        }

        // The result is delivered on the Android main thread: the reply string goes to onSuccess,
        // and any error calls onError without its cause.
        NetContent.httpPostRX(url, param).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        listener.onSuccess(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onError();
                    }
                });
    }
}
