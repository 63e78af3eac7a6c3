/*
 * Performs the share-info GET request and reports the raw response string to a listener.
 */
package com.oblefen.zhongtui.user.umeng.share.component.data;

import com.oblefen.zhongtui.user.utils.net.NetContent;
import com.kongzue.baseokhttp.util.Parameter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class ShareMainData implements ShareOperationData {

	/**
	 * 获取更多数据
	 *
	 * @param url 请求地址
	 */
	@Override
	public void loadMoreDataString(String url, final OnFinishedListener listener) {
		// An empty Parameter adds no extra request values. Results are observed on the Android
		// main thread, so listeners may touch views. Errors reach onError without the throwable.
		NetContent.httpGetRX(url, new Parameter())
				.observeOn(AndroidSchedulers.mainThread())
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
