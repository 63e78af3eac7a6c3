package com.oblefen.zhongtui.user.umeng.share.component.core.impl;

/**
 * 必须handld 分享所必须的变量生命周期
 */

public interface IShareBaseActivity {
}
