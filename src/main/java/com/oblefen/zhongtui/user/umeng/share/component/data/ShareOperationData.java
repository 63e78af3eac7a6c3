/*
 * Data-source contract: loadMoreDataString fetches a URL and reports the outcome through
 * OnFinishedListener.
 */
package com.oblefen.zhongtui.user.umeng.share.component.data;

public interface ShareOperationData {
	void loadMoreDataString(final String url, final OnFinishedListener listener);

	interface OnFinishedListener {
		void onSuccess(Object dataModel);

		void onError();

		void onTheEnd();
	}
}
