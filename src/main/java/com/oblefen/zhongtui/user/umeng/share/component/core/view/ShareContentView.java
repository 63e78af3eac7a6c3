/*
 * A RelativeLayout that shows a share preview: a title, description text converted from HTML by
 * HtmlUtil, and an image loaded with Glide. Every constructor runs init, which inflates
 * share_content_view_layout into this view and then looks up the child views. fillData is
 * therefore usable as soon as construction finishes.
 */
package com.oblefen.zhongtui.user.umeng.share.component.core.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.oblefen.zhongtui.user.R;
import com.oblefen.zhongtui.user.umeng.share.component.core.CheckParamsException;
import com.oblefen.zhongtui.user.umeng.share.component.core.Util;
import com.oblefen.zhongtui.user.umeng.share.component.core.model.share.INormalShareShowText;
import com.oblefen.zhongtui.user.utils.HtmlUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ShareContentView extends RelativeLayout {
	private TextView mTitle;
	private TextView mContent;
	private ImageView mImg;

	public ShareContentView(Context context) {
		super(context);
		init();
	}

	public ShareContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShareContentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public ShareContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		inflateView();
		// initView must follow inflateView, because the title, content and img ids exist only
		// after the layout has been inflated into this view.
		initView();
	}

	private void inflateView() {
		inflate(getContext(), R.layout.share_content_view_layout, this);
	}

	private void initView() {
		mTitle = findViewById(R.id.title);
		mContent = findViewById(R.id.content);
		mImg = findViewById(R.id.img);
	}

	public void fillData(INormalShareShowText showTextModel) {
		try {
			// If Util.check throws CheckParamsException, nothing below runs. The stack trace is
			// printed and the views keep whatever they showed before.
			Util.check(showTextModel);
			mTitle.setText(showTextModel.showTitle());
			mContent.setText(HtmlUtil.getLocalShowTextFromHtmlText(showTextModel.showDescrible()));


			// The same placeholder drawable is shown while loading and on failure, and dontAnimate
			// skips Glide's transition.
			RequestOptions options = new RequestOptions()
					.dontAnimate()
					.placeholder(R.drawable.ps_image_placeholder)
					.error(R.drawable.ps_image_placeholder);

			Glide.with(getContext())
					.load(showTextModel.showImgUrl())
					.apply(options)
					.into(mImg);

		} catch (CheckParamsException e) {
			e.printStackTrace();
		}
	}
}
