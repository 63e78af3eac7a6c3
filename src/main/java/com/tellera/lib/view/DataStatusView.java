/*
 * Shows either a progress indicator or a message-and-image panel inside a LinearLayout, switching
 * between them by a status value. Each constructor stores the context and inflates the child
 * layout, which looks up the text, image, progress and panel views and records LOADING as the
 * state, so the setters must run only after construction. setStatus picks a fixed string and
 * drawable for each status, while setCustomStatus takes the caller's text and image but acts only
 * for CUSTOMCONTENT. getCurrentStatus returns the last status given to either setter, or LOADING
 * if neither has run.
 */
package com.tellera.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 数据页面加载状态显示
 * 
 */
public class DataStatusView extends LinearLayout{
	private TextView mErrorText;
	private ImageView mErrorImage;
	private LinearLayout mProgressBarLayout,mErrorLayout;
	private ProgressBar mProgressBar;
	/**
	 * Starts as LOADING in inflateLayout, though no visibility is changed there, so the views
	 * first show whatever the inflated layout defines.
	 */
	private Status mCurrentStatus;
	private Context mContext;
	
	public DataStatusView(Context context) {
		super(context);
		mContext = context;
		inflateLayout();
	}

	/**
	 * 简述:DataStatusView 初始化
	 * 注释：xml 初始化
	 * @param context
	 * @param attrs
	 */
	public DataStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflateLayout();
	}
	
	@SuppressLint("NewApi")
	public DataStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		inflateLayout();
	}
	

	/**
	 * 
	 * 功能描述：加载状态布局并初始化控件，默认状态为加载中
	 *
	 *
	 */
	private void inflateLayout(){
		// Inflated with a null parent and then added, so layout attributes on the inflated root
		// are not applied and addView gives it default LinearLayout params.
		View view = LayoutInflater.from(mContext).inflate(R.layout.data_status, null);
		addView(view);

		// findViewById searches this view's own hierarchy, so these lookups only succeed after the
		// addView above.
		mErrorText = (TextView)findViewById(R.id.error_show_text);
		mErrorImage = (ImageView)findViewById(R.id.error_show_img);
		mProgressBarLayout = (LinearLayout)findViewById(R.id.progress_layout);
		mProgressBar  = (ProgressBar)findViewById(R.id.progressbar);
		mErrorLayout = (LinearLayout)findViewById(R.id.error_layout);
		mCurrentStatus = Status.LOADING;
	}
	
	/**
	 * 
	 * 功能描述： 根据各种页面状态，对应页面切换
	 *
	 * @param status 页面数据加载(Status)
	 */
	public void setStatus(Status status){
		// The status is recorded before the switch, so a value with no case here (CUSTOMCONTENT)
		// is still reported by getCurrentStatus while the screen stays unchanged.
		mCurrentStatus = status;
		switch (status) {
		case REVIEW:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_review));
			mErrorImage.setBackgroundResource(R.drawable.no_data_review);
			break;
			
		case POSTS:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_posts));
			mErrorImage.setBackgroundResource(R.drawable.no_data_posts);
			break;


		case DRAFTS:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_drafts));
			mErrorImage.setBackgroundResource(R.drawable.no_data_drafts);
			break;
		case HISTORY:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_history));
			mErrorImage.setBackgroundResource(R.drawable.no_data_history);
			break;
			
		case MESSAGE:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_message));
			mErrorImage.setBackgroundResource(R.drawable.no_data_message);
			break;
			
		case FILTER:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_filter));
			// FILTER pairs its own text with the posts image.
			mErrorImage.setBackgroundResource(R.drawable.no_data_posts);
			break;
		case COLLECT:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_collect));
			mErrorImage.setBackgroundResource(R.drawable.no_data_collect);
			break;
			
		case ERROR:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_error));
			mErrorImage.setBackgroundResource(R.drawable.no_data_error);
			
			break;
			
		case NOCONTENT:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			// NOCONTENT reuses the filter text but shows its own image.
			mErrorText.setText(mContext.getString(R.string.no_data_filter));
			mErrorImage.setBackgroundResource(R.drawable.no_data);
			break;
			
		case LOADING:
			// Only visibility changes here; the previous message text and image stay set in the
			// hidden panel.
			mErrorLayout.setVisibility(View.GONE);
			mProgressBarLayout.setVisibility(View.VISIBLE);
			break;
			
		case NOCOMMENT:
			mErrorLayout.setVisibility(View.VISIBLE);
			mProgressBarLayout.setVisibility(View.GONE);
			mErrorText.setText(mContext.getString(R.string.no_data_comment));
			// NOCOMMENT pairs its own text with the review image.
			mErrorImage.setBackgroundResource(R.drawable.no_data_review);
			break;

		default:
			break;
		}
	}

	/**
	 * Description:
	 *  用于定制无数据、网络处理等页面效果<br>
	 * @param status
	 * @param content
	 * @param imgResId
	 */
	public void setCustomStatus(Status status,String content,int imgResId){
		// As in setStatus, any other status is stored here even though nothing on screen changes.
		mCurrentStatus = status;
		switch (status) {
			case CUSTOMCONTENT:
				mErrorLayout.setVisibility(View.VISIBLE);
				mProgressBarLayout.setVisibility(View.GONE);
				mErrorText.setText(content);
				// Android resource ids are positive, so 0 or a negative value falls back to the
				// error image; for example, imgResId 0 shows no_data_error.
				if(imgResId>0) {
					mErrorImage.setBackgroundResource(imgResId);
				}else{
					mErrorImage.setBackgroundResource(R.drawable.no_data_error);
				}
				break;
			default:
				break;
		}
	}

	//获取当前页面状态
	public Status getCurrentStatus() {
		return mCurrentStatus;
	}

	public enum Status{
		REVIEW,
		POSTS,
		FILTER,
		COLLECT,
		LOADING,
		ERROR,
		NOCONTENT,
		DRAFTS,
		HISTORY,
		MESSAGE,
		NOCOMMENT,
		/**
		 * The only status acted on by setCustomStatus; setStatus has no case for it.
		 */
		CUSTOMCONTENT //自定义提示请求
		;
		private Status() {
		}
	}
}
