/*
 * Builds one bottom-bar tab in code: an icon frame holding the icon, a dot badge and a count
 * badge, with a text line under it. Icon resources, text and both text colors come from the
 * layout's attributes, with defaults when they are absent. BottomBarLayout drives the
 * package-private methods, using setStatus for selection and showNotify, setMsg and hideMsg for
 * the badges.
 */
package com.tellera.lib.view.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellera.lib.view.R;

/**
 * One tab of BottomBarLayout: an icon above a text, both switching between their normal and
 * selected look, with a red dot or a red count badge at the icon's top right.
 */
public class BottomBarItem extends LinearLayout {

    /**
     * A resource id of 0 means no icon, and setStatus then leaves the current image as it is.
     */
    private int mIconNormalResId;
    private int mIconSelectedResId;
    /**
     * Text colors used when the layout gives none.
     */
    private int mTextColorNormal = 0xFF999999;
    private int mTextColorSelected = 0xFFEE1C16;
    /**
     * Remembered so that setSelectedIcon knows whether to show the new icon right away.
     */
    private boolean mSelected;

    private ImageView mImageView;
    private TextView mTextView;
    private TextView mTvMsg;
    private View mTvNotify;

    public BottomBarItem(Context context) {
        this(context, null);
    }

    public BottomBarItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BottomBarItem);
        mIconNormalResId = ta.getResourceId(R.styleable.BottomBarItem_iconNormal, 0);
        mIconSelectedResId = ta.getResourceId(R.styleable.BottomBarItem_iconSelected, 0);
        String text = ta.getString(R.styleable.BottomBarItem_itemText);
        mTextColorNormal = ta.getColor(R.styleable.BottomBarItem_textColorNormal, mTextColorNormal);
        mTextColorSelected = ta.getColor(R.styleable.BottomBarItem_textColorSelected, mTextColorSelected);
        // Recycled once every attribute has been read; the text is passed on as a plain value.
        ta.recycle();
        initView(context, text);
    }

    private void initView(Context context, String text) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClipChildren(false);

        FrameLayout iconFrame = new FrameLayout(context);
        // The badges are moved past the icon's right edge, so neither the frame nor the item may clip them.
        iconFrame.setClipChildren(false);
        mImageView = new ImageView(context);
        // The icon is fixed at 24 dp square and centered in its frame.
        iconFrame.addView(mImageView, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));

        mTvNotify = new View(context);
        mTvNotify.setBackground(badge(GradientDrawable.OVAL));
        // Pushed 4 dp past the frame's top-right corner, so the dot sits on the icon's edge.
        mTvNotify.setTranslationX(dp(4));
        mTvNotify.setVisibility(GONE);
        iconFrame.addView(mTvNotify, new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.END));

        mTvMsg = new TextView(context);
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTvMsg.setTextColor(Color.WHITE);
        mTvMsg.setGravity(Gravity.CENTER);
        // With a 16 dp height and an 8 dp corner radius, a single digit shows as a circle and
        // longer text as a pill.
        mTvMsg.setMinWidth(dp(16));
        mTvMsg.setPadding(dp(4), 0, dp(4), 0);
        mTvMsg.setBackground(badge(GradientDrawable.RECTANGLE));
        // Shifted 10 dp right and 4 dp up from the top-right corner, further out than the dot.
        mTvMsg.setTranslationX(dp(10));
        mTvMsg.setTranslationY(-dp(4));
        mTvMsg.setVisibility(GONE);
        iconFrame.addView(mTvMsg, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setText(text);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(2);
        addView(mTextView, textParams);

        // Each tab starts in the normal look; BottomBarLayout then marks the selected one.
        setStatus(false);
    }

    private GradientDrawable badge(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(0xFFFF3B30);
        // The radius only changes the rectangle; the oval dot ignores it.
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: dp(10) at density 1.25 is 12.5 + 0.5, which gives 13.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Shows the selected or the normal icon and text color.
     */
    void setStatus(boolean selected) {
        mSelected = selected;
        int icon = selected ? mIconSelectedResId : mIconNormalResId;
        // With no icon for this state, the previous image stays.
        if (icon != 0) {
            mImageView.setImageResource(icon);
        }
        mTextView.setTextColor(selected ? mTextColorSelected : mTextColorNormal);
    }

    /**
     * Replaces the selected icon; shown at once when this tab is the selected one.
     */
    public void setSelectedIcon(int resId) {
        mIconSelectedResId = resId;
        if (mSelected) {
            // When the tab is not selected, the icon is only stored and shows on the next
            // setStatus(true).
            mImageView.setImageResource(resId);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    void showNotify() {
        // The count badge is left as it is.
        mTvNotify.setVisibility(VISIBLE);
    }

    /**
     * Shows msg in the count badge, which replaces the dot. Empty text hides the count badge.
     */
    void setMsg(String msg) {
        // Empty or null text hides only the count, and the dot keeps its state.
        if (TextUtils.isEmpty(msg)) {
            mTvMsg.setVisibility(GONE);
            return;
        }
        mTvMsg.setText(msg);
        mTvMsg.setVisibility(VISIBLE);
        // The dot is hidden whenever a count is shown.
        mTvNotify.setVisibility(GONE);
    }

    /**
     * Hides both the count badge and the dot.
     */
    void hideMsg() {
        mTvMsg.setVisibility(GONE);
        mTvNotify.setVisibility(GONE);
    }
}
