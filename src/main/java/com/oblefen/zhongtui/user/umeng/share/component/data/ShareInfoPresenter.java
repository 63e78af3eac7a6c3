/*
 * A presenter that fetches share info for a URL through ShareMainData and parses the JSON reply
 * into a ShareConstructor holding a normal and an advanced share model. It hands that constructor,
 * the platform code and the reply's url to the ShareInfoView. loadData stores the platform code
 * before starting the request so that onSuccess can pass it on. onDestroy drops both the view and
 * the data source. After that, replies are ignored, and loadData must not be called because
 * mShareMainData is null.
 */
package com.oblefen.zhongtui.user.umeng.share.component.data;

import android.text.TextUtils;

import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ArticalAdvanceShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.NormalShareModel;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.ShareConstructor;
import com.oblefen.zhongtui.user.utils.CheckParamsException;
import com.oblefen.zhongtui.user.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInfoPresenter implements SharePresenter, ShareOperationData.OnFinishedListener {
	/**
	 * Platform code from the most recent loadData call. A second call made before the first reply
	 * arrives overwrites it for both replies.
	 */
	private String sharePlateForm = "";
	private ShareInfoView mShareDataView;
	private ShareMainData mShareMainData;


	public ShareInfoPresenter(ShareInfoView view) {
		mShareDataView = view;
		mShareMainData = new ShareMainData();
	}

	@Override
	public void onDestroy() {
		mShareDataView = null;
		mShareMainData = null;
	}


	@Override
	public void loadData(String url, String sharePlateForm) {
		this.sharePlateForm = sharePlateForm;
		mShareMainData.loadMoreDataString(url, this);
	}

	@Override
	public void onSuccess(Object dataModel) {
		// The reply is cast to String, since ShareMainData delivers the raw response body.
		String dataStr = (String) dataModel;
		if (!TextUtils.isEmpty(dataStr)) {
			try {
				JSONObject jsonObject = new JSONObject(dataStr);
				// Only a reply shaped like {"status":1,"data":{...}} is used. Any other status, a
				// missing data key, or unparseable text leads to nothing being shown and no
				// onError call.
				if (jsonObject.has("status")
						&& jsonObject.optInt("status") == 1
						&& jsonObject.has("data")) {
					JSONObject dataObj = jsonObject.optJSONObject("data");
					// url stays empty when the data object has no url key. It is passed to the
					// view separately from the share models.
					String url = "";
					if (dataObj.has("url")) {
						url = dataObj.optString("url");
					}
					ShareConstructor<NormalShareModel, IShareBaseModel> constructor = parseShareInfo(dataObj);
					// parseShareInfo always returns a constructor, so in practice this check tests
					// whether the view has been destroyed.
					if (constructor != null && mShareDataView != null) {
						mShareDataView.showShareInfo(constructor, sharePlateForm, url);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError() {
	}

	@Override
	public void onTheEnd() {
	}

	/**
	 * 根据json解析构造分享解析数据
	 *
	 * @param jsonObj 分享数据json
	 * @return 标准分享数据加强版数据
	 */
	public static ShareConstructor<NormalShareModel, IShareBaseModel> parseShareInfo(JSONObject jsonObj) {
		// Both models read their fields from the top level of the same jsonObj.
		ShareConstructor<NormalShareModel, IShareBaseModel> shareConstructor = new ShareConstructor<>();
		// If jsonObj fails Util.check, the constructor is returned without either model set.
		try {
			Util.check(jsonObj);
			jsonObj.optJSONObject("normal_share");
			jsonObj.optJSONObject("advanced_share");
			NormalShareModel normalShareModel = parseNormal(jsonObj);
			ArticalAdvanceShareModel articalAdvanceShareModel = paseArticleAdvance(jsonObj);
			shareConstructor.setNormalShareModel(normalShareModel);
			shareConstructor.setAdvanceShareModel(articalAdvanceShareModel);
			shareConstructor.getWxAppletShareModel();
			// 加强版分享沿用标准分享的链接
			if (normalShareModel != null && articalAdvanceShareModel != null) {
				articalAdvanceShareModel.setShareUrl(normalShareModel.getShareUrl());
			}
		} catch (CheckParamsException e) {
			e.printStackTrace();
		}
		return shareConstructor;
	}


	/**
	 * 解析成标准版分享模型不支持小程序
	 *
	 * @param jsonObj 分享数据json
	 * @return 如果是错误数据返回null
	 */
	private static NormalShareModel parseNormal(JSONObject jsonObj) {
		NormalShareModel normalShareModel = null;
		try {
			Util.check(jsonObj);
			normalShareModel = new NormalShareModel();
			// The same title fills both the share title and the WQ title.
			normalShareModel.setShareTitle(jsonObj.optString("title"));
			normalShareModel.setWQShareTitle(jsonObj.optString("title"));
			// Fallback order: description before text, thumb before pic, and m_url before url.
			// When neither key of a pair exists, that setter is not called.
			if (jsonObj.has("description")) {
				normalShareModel.setShareDescribe(jsonObj.optString("description"));
			} else if (jsonObj.has("text")) {
				normalShareModel.setShareDescribe(jsonObj.optString("text"));
			}
			if (jsonObj.has("thumb")) {
				normalShareModel.setShareImgUrl(jsonObj.optString("thumb"));
			} else if (jsonObj.has("pic")) {
				normalShareModel.setShareImgUrl(jsonObj.optString("pic"));
			}

			if (jsonObj.has("m_url")) {
				normalShareModel.setShareUrl(jsonObj.optString("m_url"));
			} else if (jsonObj.has("url")) {
				normalShareModel.setShareUrl(jsonObj.optString("url"));
			}
		} catch (CheckParamsException e) {
			e.printStackTrace();
		}
		return normalShareModel;
	}


	/**
	 * 构造成文章炫彩分享模型
	 *
	 * @param jsonObj 分享数据json
	 * @return 如果是错误数据返回null
	 */
	private static ArticalAdvanceShareModel paseArticleAdvance(JSONObject jsonObj) {
		ArticalAdvanceShareModel articalAdvanceShareModel = null;
		try {
			Util.check(jsonObj);
			articalAdvanceShareModel = new ArticalAdvanceShareModel();
			// Every field uses an opt getter, so missing keys become empty strings and a missing
			// type becomes 0. The result is null only when Util.check fails.
			articalAdvanceShareModel.setTitle(jsonObj.optString("title"));
			articalAdvanceShareModel.setDescribe(jsonObj.optString("description"));
			articalAdvanceShareModel.setNickName(jsonObj.optString("nickName"));
			articalAdvanceShareModel.setUserPic(jsonObj.optString("userPic"));
			articalAdvanceShareModel.setImgSrc(jsonObj.optString("imgSrc"));
			articalAdvanceShareModel.setQrCode(jsonObj.optString("qrCode"));
			articalAdvanceShareModel.setType(jsonObj.optInt("type"));
			articalAdvanceShareModel.setSlogan(jsonObj.optString("slogan"));
			articalAdvanceShareModel.setGuideTxt(jsonObj.optString("guideTxt"));
			articalAdvanceShareModel.setImgBackgSrc(jsonObj.optString("imgBackgSrc"));
		} catch (CheckParamsException e) {
			e.printStackTrace();
		}
		return articalAdvanceShareModel;
	}
}
