package com.oblefen.zhongtui.user.umeng.share.component.core;

/**
 * NORMAL shares the link card; ADVANCE_ONLY_IMG shares the advanced page as an image.
 */
public enum ShareMode {
    NORMAL, ADVANCE_ONLY_IMG
}
