/*
 * Makes a RelativeLayout panel draggable up and down by changing its own top margin, between 0.4
 * and 0.7 of the screen height. A text view posts an event on the default EventBus when its text
 * or size changes. This view is registered only while attached, and on each event it resets the
 * margin to the maximum. It then compares the text height with the scroll view height, read
 * through the two listener interfaces, and picks a drag mode. dispatchTouchEvent moves the panel
 * by the finger's raw Y change and decides, for each move, whether the child views still get the
 * event.
 */
package com.oblefen.zhongtui.user.widget.picture.msg;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.oblefen.zhongtui.user.widget.picture.msg.event.TextContentChangeEvent;
import com.oblefen.zhongtui.user.widget.picture.msg.listener.IScrollListener;
import com.oblefen.zhongtui.user.widget.picture.msg.listener.ITextListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PictureRootView extends RelativeLayout {
    /**
     * MOVE_CANT ignores drags, MOVE_ONLY_PARENT moves only this panel within the text's overflow,
     * and MOVE_ALL moves the panel between both bounds while the inner scroll view is at its top.
     */
    private enum MoveEnum {
        MOVE_CANT, MOVE_ONLY_PARENT, MOVE_ALL
    }

    private int MARGIN_TOP_MAX;  // 0.7倍屏幕高度
    private int MARGIN_TOP_MIN;  // 0.4倍屏幕高度
    /**
     * Stays 0 until the first TextContentChangeEvent sets it to MARGIN_TOP_MAX; while it is 0 or
     * less, dispatchTouchEvent does no dragging at all.
     */
    private int mDefaultMarginTop = 0;
    /**
     * How far the text overflows the scroll view, in pixels: -1 before any event with both
     * listeners set, 0 when nothing overflows.
     */
    private int mMoveDistance = -1;
    private MoveEnum mMoveEnum = MoveEnum.MOVE_CANT;
    private IScrollListener iScrollListener;
    private ITextListener iTextListener;
    /**
     * Raw Y of the previous move in the current gesture, or -1 when no move has been seen since
     * the last up or cancel.
     */
    private int mLasetY = -1;

    public PictureRootView(Context context) {
        super(context);
        init();
    }

    public PictureRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PictureRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PictureRootView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so the check guards repeated
        // attaches.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean flag = true;
        if (mMoveEnum != MoveEnum.MOVE_CANT && mDefaultMarginTop > 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDefaultMarginTop = getMarginTop();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw Y is screen-based, so changing this view's margin does not shift the
                    // coordinate used for the next delta.
                    int disY = (int) event.getRawY();
                    if (mLasetY > -1) {
                        int dis = disY - mLasetY;
                        // Example: on a 2000-pixel-high screen the bounds are 800 and 1400, so a
                        // margin of 1000 plus a 50-pixel drag down gives 1050, inside the bounds.
                        int margin = getMarginTop() + dis;
                        if(mMoveEnum != MoveEnum.MOVE_ONLY_PARENT) {
                            if (margin >= MARGIN_TOP_MIN && margin <= MARGIN_TOP_MAX) {
                                // The panel moves only while the inner content is scrolled to its
                                // top; otherwise the event goes on to the children so the content
                                // scrolls instead.
                                if (getScrollViewScrollY() == 0) {
                                    move(margin);
                                    flag = false;
                                } else {
                                    if (getMarginTop() == MARGIN_TOP_MAX) {// marginTop在最大值了
                                        flag = false;
                                    }
                                }
                            } else if (margin < MARGIN_TOP_MIN) { // 往上移动超过最小值  停在最小值
                                margin = MARGIN_TOP_MIN;
                                move(margin);
                            } else {  // 往下移动  margin在最大值得时候还往下动
                                // Dragging down past the maximum pins the margin and swallows the
                                // event only when the content is at its top.
                                if (getScrollViewScrollY() == 0) {
                                    margin = MARGIN_TOP_MAX;
                                    move(margin);
                                    flag = false;
                                }
                            }
                        }else { // 只移动父布局  范围限定在 MARGIN_TOP_MAX - mMoveDistance 到 MARGIN_TOP_MAX 之间
                            // Example: an overflow of 300 with a maximum of 1400 limits the margin
                            // to 1100 through 1400, so the panel rises exactly as far as the text
                            // overflows.
                            if(mMoveDistance > 0){
                                if(margin > MARGIN_TOP_MAX){
                                    margin = MARGIN_TOP_MAX;
                                }else if(margin < MARGIN_TOP_MAX - mMoveDistance){ // marginTop值 太小 不让动
                                    margin = MARGIN_TOP_MAX - mMoveDistance;
                                }
                                move(margin);
                            }
                            flag = false;
                        }
                    } else {
                        // The first move of a gesture only records its raw Y and is not passed to
                        // the children.
                        flag = false;
                    }
                    mLasetY = disY;
                    break;
                // Ending a gesture clears the last Y so that the next gesture does not jump by the
                // gap between the two touches.
                case MotionEvent.ACTION_CANCEL:
                    flag = true;
                    reset();
                    break;
                case MotionEvent.ACTION_UP:
                    flag = true;
                    reset();
                    break;
            }
        }
        // Returning false without calling super keeps this event from reaching any child and
        // reports it as not handled.
        if (!flag) {
            return false;
        } else if(mMoveEnum != MoveEnum.MOVE_ONLY_PARENT) {
            return super.dispatchTouchEvent(event);
        }else {  // 只移动父布局时  不分发给子View
            return true;
        }
    }

    /**
     * Integer truncation applies: a 2001-pixel height gives a maximum of 1400 and a minimum of
     * 800.
     */
    private void init() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        MARGIN_TOP_MAX = (int) (dm.heightPixels * 0.7F);
        MARGIN_TOP_MIN = (int) (dm.heightPixels * 0.4F);
    }

    /**
     * setLayoutParams requests a new layout so the margin change shows; before layout params exist
     * this does nothing.
     */
    private void move(int marginTop) {
        if (getLayoutParams() != null) {
            LayoutParams layoutParams = (LayoutParams) getLayoutParams();
            layoutParams.topMargin = marginTop;
            setLayoutParams(layoutParams);
        }
    }

    private int getMarginTop() {
        int marginTop = -1;
        if (getLayoutParams() != null) {
            marginTop = ((LayoutParams) getLayoutParams()).topMargin;
        }
        return marginTop;
    }

    /**
     * Without a scroll listener the content counts as scrolled to the top.
     */
    private int getScrollViewScrollY() {
        return iScrollListener != null ? iScrollListener.getScrollHeight() : 0;
    }

    private void reset() {
        mLasetY = -1;
        mDefaultMarginTop = getMarginTop();
    }

    private void setDefaultMarginTop() {
        mDefaultMarginTop = MARGIN_TOP_MAX;
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.topMargin = MARGIN_TOP_MAX;
        setLayoutParams(layoutParams);
    }

    public void setIScrollListener(IScrollListener iScrollListener) {
        this.iScrollListener = iScrollListener;
    }

    public void setITextListener(ITextListener iTextListener) {
        this.iTextListener = iTextListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setNeedMoveDistance(TextContentChangeEvent stringEvent) {
        setDefaultMarginTop();
        if (iScrollListener != null && iTextListener != null) {
            // Example: a 1000-pixel text in a 700-pixel scroll view gives 300. That fits a
            // 600-pixel margin range, so the mode is MOVE_ONLY_PARENT; an overflow of 900 would
            // give MOVE_ALL.
            int spaceHeight = iTextListener.getTextViewHeight() - iScrollListener.getScrollViewHeight();
            if (spaceHeight > 0) {
                mMoveDistance = spaceHeight;
                if(MARGIN_TOP_MAX - MARGIN_TOP_MIN >= mMoveDistance){
                    mMoveEnum = MoveEnum.MOVE_ONLY_PARENT;
                }else {
                    mMoveEnum = MoveEnum.MOVE_ALL;
                }
            } else {
                mMoveDistance = 0;
                mMoveEnum = MoveEnum.MOVE_CANT;
            }
        }
    }
}
