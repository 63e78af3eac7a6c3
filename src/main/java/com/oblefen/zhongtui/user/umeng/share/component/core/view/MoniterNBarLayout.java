/*
 * A LinearLayout that watches the usable screen height across layout passes and posts an NBarEvent
 * through the default EventBus when that height changes while a navigation bar height is reported.
 * init records the starting height at construction. onLayout compares against it after the
 * superclass has placed the children and sends the size and direction of the change. The stored
 * height is then updated, so the next change is measured from it.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.oblefen.zhongtui.user.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;

public class MoniterNBarLayout extends LinearLayout {
	/**
	 * Last usable height seen, from ScreenUtil.getResolution2()[1]. It is set in init and
	 * refreshed only when an event is posted.
	 */
	private int mAppHeight = 0;

	public MoniterNBarLayout(Context context) {
		super(context);
		init();
	}

	public MoniterNBarLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MoniterNBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public MoniterNBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int currentAppHeight = ScreenUtil.getResolution2()[1];
		if (changed) {
			// 可用高度变小表示导航栏显示，变大表示导航栏隐藏
			if (mAppHeight != currentAppHeight && ScreenUtil.getNavigationBarHeight() > 0) {
				// Example: a stored height of 1920 and a current height of 1800 give h = 120 and
				// isShow true, because a smaller height is read as the bar appearing. Equal
				// heights never reach this line.
				sendNBarEvnet(Math.abs(mAppHeight - currentAppHeight), !(mAppHeight < currentAppHeight));
				mAppHeight = currentAppHeight;
			}

		}
	}

	private void init() {
		mAppHeight = ScreenUtil.getResolution2()[1];
	}

	private void sendNBarEvnet(int h, boolean isShow) {
		EventBus.getDefault().post(new NBarEvent(h, isShow));
	}


	public static class NBarEvent {
		private int nBarH;
		private boolean isShow;

		public NBarEvent(int nBarH, boolean isShow) {
			this.nBarH = nBarH;
			this.isShow = isShow;
		}

		public boolean isNBarShow() {
			return isShow;
		}

		public int getNBarH() {
			return nBarH;
		}
	}
}
