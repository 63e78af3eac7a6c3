/*
 * Share click listener for normal shares; it has no activity constructor, so buid must bind an
 * activity before a click shares anything.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

import com.oblefen.zhongtui.user.umeng.share.component.core.MobclickAgentUtil;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareMode;
import com.oblefen.zhongtui.user.umeng.share.component.core.ShareType;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.IShareBaseModel;

/**
 * 普通的分享回掉实现类
 */

public class NormalShareClickListener extends ShareClickListener {

    @Override
    public void itemClick(ShareType type, ShareMode shareMode, IShareBaseModel data) {
        // This runs even when the base call shares nothing, so every click reaches
        // normalShareMobclickAgent.
        super.itemClick(type, shareMode, data);
        MobclickAgentUtil.normalShareMobclickAgent(type);
    }
}
