/*
 * Presenter contract: loadData starts a fetch, and onDestroy releases references afterward.
 */
package com.oblefen.zhongtui.user.umeng.share.component.data;

public interface SharePresenter {
	void onDestroy();

	void loadData(String articleUrl, String sharePlateForm);
}
