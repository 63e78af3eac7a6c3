/*
 * Share click listener for the advanced share flow: it runs the base share dispatch, then passes
 * the chosen type to MobclickAgentUtil.advanceShareMobclickAgent.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import com.oblefen.zhongtui.user.umeng.share.component.core.MobclickAgentUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;

/**
 * 高级分享的回掉实现类
 */

public class AdvanceShareClickListener extends ShareClickListener {

    /**
     * No activity is bound here, so buid must be called before a click can share anything.
     */
    public AdvanceShareClickListener() {
        super();
    }

    @Override
    public void itemClick(ShareType type, ShareMode shareMode, IShareBaseModel data) {
        super.itemClick(type, shareMode, data);
        MobclickAgentUtil.advanceShareMobclickAgent(type);
    }
}
