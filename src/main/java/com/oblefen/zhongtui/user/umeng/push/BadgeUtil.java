package com.oblefen.zhongtui.user.umeng.push;

import android.content.Context;

public class BadgeUtil {

	public static void applyBadgeCount(Context context, int count) {
	}

	public static void removeBadgeCount(Context context) {
	}

}
