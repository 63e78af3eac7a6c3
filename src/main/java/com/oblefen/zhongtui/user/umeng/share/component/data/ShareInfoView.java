/*
 * Callback that receives parsed share data: the normal and advanced models, the platform code
 * given to loadData, and the url from the reply, which is empty when the reply has none.
 */
package com.oblefen.zhongtui.user.umeng.share.component.data;

import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;

public interface ShareInfoView {
	/**
	 * 显示分享必要信息
	 *
	 * @param constructor          模型数据标准分享数据和加强分享数据
	 * @param sharePlateformCode   分享平台对应code
	 * @param articleKeyForVisited 返回数据中的url
	 */
	void showShareInfo(ShareConstructor<NormalShareModel, IShareBaseModel> constructor, String sharePlateformCode, String articleKeyForVisited);
}
