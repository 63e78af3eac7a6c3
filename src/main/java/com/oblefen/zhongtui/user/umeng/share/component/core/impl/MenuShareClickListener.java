/*
 * Share click listener for menu shares: it runs the base share dispatch against the given
 * activity, then passes the type to MobclickAgentUtil.menuShareMobclickAgent.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import android.app.Activity;

import com.oblefen.zhongtui.user.umeng.share.component.core.MobclickAgentUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;

/**
 * 菜单分享
 */

public class MenuShareClickListener extends ShareClickListener {

    public MenuShareClickListener(Activity activity) {
        super(activity);
    }

    @Override
    public void itemClick(ShareType type, ShareMode shareMode, IShareBaseModel data) {
        // The base call can return early when the app is missing, but the type is still passed on
        // after it returns.
        super.itemClick(type, shareMode, data);
        MobclickAgentUtil.menuShareMobclickAgent(type);
    }
}
