/*
 * Static entry points that start BadgeIntentService with a "badgeCount" extra. Removing the badge
 * sends a count of 0, which only cancels the current badge notification.
 */
package com.oblefen.zhongtui.user.umeng.push;

import android.content.Context;
import android.content.Intent;

public class BadgeUtil {

	public static void applyBadgeCount(Context context, int count) {
		context.startService(new Intent(context, BadgeIntentService.class).putExtra("badgeCount", count));
	}

	public static void removeBadgeCount(Context context) {
		applyBadgeCount(context, 0);
	}

}
