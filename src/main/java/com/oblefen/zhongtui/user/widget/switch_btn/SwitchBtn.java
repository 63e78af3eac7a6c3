/*
 * Draws a two-option toggle: a rounded background pill with a half-width highlight pill that
 * slides between the left and right halves under two label TextViews. Layout attributes set the
 * colors, paddings, text size and labels, and the labels are inflated from a layout and carry the
 * click listeners. A tap animates mStartX between 0 and mMaxStart, half the width taken in
 * onLayout, over 300 ms, and each frame invalidates so dispatchDraw repaints the highlight at the
 * new offset. Text colors swap when the slide starts, but mState changes only when it ends, and
 * isMoving turns away new moves until then. The ISwitchClick listener then receives the state, and
 * switchLR lets code request a side.
 */
package com.oblefen.zhongtui.user.widget.switch_btn;

import static com.oblefen.zhongtui.user.widget.switch_btn.State.LEFT;
import static com.oblefen.zhongtui.user.widget.switch_btn.State.RIGHT;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.oblefen.zhongtui.user.R;

/**
 * 左右切换按钮
 */

public class SwitchBtn extends LinearLayout {
    /**
     * Highlight offset for the left side.
     */
    private final float DEFAULT_START = 0;
    private final int DEFFAULT_PADDING = 0;
    private final int DEFFAULT_SWITCH_BTN_PADDING = 0;
    /**
     * Text size fallback, read as a pixel dimension.
     */
    private final int DEFFAULT_SWITCH_BTN_TEXT_SIZE = 20;
    private final int DEFFAULT_BG_COLOR = Color.parseColor("#FF0000");
    private final int DEFFAULT_SWITCH_BTN_MOVE_BG = Color.parseColor("#0000FF");
    private final int DEFFAULT_SWITCH_BTN_TEXT_COLOR = Color.parseColor("#000000");

    private TextView mLeftChild = null;
    private TextView mRightChild = null;
    /**
     * Starts on LEFT, matching addChild coloring the left label as checked.
     */
    private State mState = LEFT;
    private int mBgColor;
    private int mMoveColor;
    private float mPaddingLeft;
    private float mPaddingRight;
    private float mPaddingTop;
    private float mPaddingBottom;
    private float mTextSize;//字体大小
    private int mTextCheckColor;//选中字体颜色
    private String mLeftContent;//左边字体内容
    private String mRightContent;//右边字体内容
    private int mTextUnCheckColor;//未选中字体颜色
    /**
     * Current highlight offset from the left edge, animated between 0 and mMaxStart.
     */
    private float mStartX = 0;
    /**
     * Stays 0 until the first layout, so a move before then animates from 0 to 0.
     */
    private float mMaxStart = 0;
    /**
     * True from the start of a slide until it ends or is cancelled; moveToLeft and moveToRight
     * return early while set.
     */
    private boolean isMoving = false;


    private ISwitchClick mSwitchClick;


    public SwitchBtn(Context context) {
        super(context);
        init(null);
    }

    public SwitchBtn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SwitchBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwitchBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Integer division of the width, so a 301 px wide view gives 150.
        mMaxStart = (getRight() - getLeft()) / 2;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Background first, then the highlight, then the children, so the labels paint above both
        // pills.
        drawBacground(canvas);
        drawMove(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the listeners that onDetachedFromWindow clears.
        setListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, taps do nothing until reattached, when onAttachedToWindow sets the
        // listeners again.
        mLeftChild.setOnClickListener(null);
        mRightChild.setOnClickListener(null);
    }

    private void init(AttributeSet attrs) {
        //设置横向布局
        setOrientation(HORIZONTAL);
        //从布局文件中获取属性
        initFromLayoutParams(attrs);

        //添加子控件
        addChild();

        setListener();
    }

    /**
     * 从布局文件中初始化一些参数
     *
     * @param attrs
     */
    private void initFromLayoutParams(AttributeSet attrs) {
        // With the one-argument constructor attrs is null and every read below falls back to its
        // default.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchBtn);
        if (typedArray != null) {
            // Attributes are read by raw index into the SwitchBtn styleable array, so each index
            // must match that array's attribute order.
            mBgColor = typedArray.getColor(0, DEFFAULT_BG_COLOR);
            mMoveColor = typedArray.getColor(2, DEFFAULT_SWITCH_BTN_MOVE_BG);
            // A common padding, when present, replaces all four side paddings.
            if (typedArray.hasValue(3)) {
                float commonPadding = typedArray.getDimension(3, DEFFAULT_PADDING);
                mPaddingLeft = commonPadding;
                mPaddingRight = commonPadding;
                mPaddingTop = commonPadding;
                mPaddingBottom = commonPadding;
            } else {
                mPaddingLeft = typedArray.getDimension(5, DEFFAULT_PADDING);
                mPaddingRight = typedArray.getDimension(6, DEFFAULT_PADDING);
                mPaddingTop = typedArray.getDimension(7, DEFFAULT_PADDING);
                mPaddingBottom = typedArray.getDimension(4, DEFFAULT_PADDING);
            }
            // Kept in pixels because addChild applies it with COMPLEX_UNIT_PX.
            mTextSize = typedArray.getDimension(10, DEFFAULT_SWITCH_BTN_TEXT_SIZE);
            mTextCheckColor = typedArray.getColor(9, DEFFAULT_SWITCH_BTN_TEXT_COLOR);
            mTextUnCheckColor = typedArray.getColor(11, DEFFAULT_SWITCH_BTN_TEXT_COLOR);
            mLeftContent = initSwitchBtnContent(typedArray, 1);
            mRightContent = initSwitchBtnContent(typedArray, 8);
            // Recycled only after every read, since the array can't be used afterwards.
            typedArray.recycle();
        }
    }

    /**
     * Prefers a string resource reference and falls back to the raw attribute string, which is
     * null when the attribute is unset.
     */
    private String initSwitchBtnContent(TypedArray typedArray, int index) {
        String result;
        int resId = typedArray.getResourceId(index, -1);
        // -1 is the not-found default, so any valid resource id takes this branch.
        if (resId > 0) {
            result = getResources().getString(resId);
        } else {
            result = typedArray.getString(index);
        }
        return result;
    }

    private void addChild() {
        // Clears earlier children so a repeated call doesn't leave two sets of labels.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        inflate(getContext(), R.layout.custom_switch_btn_layout, this);
        mLeftChild = findViewById(R.id.left);
        mRightChild = findViewById(R.id.right);
        mLeftChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        mRightChild.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // Left is checked and right unchecked, matching the initial LEFT state.
        mLeftChild.setTextColor(mTextCheckColor);
        mRightChild.setTextColor(mTextUnCheckColor);
        mLeftChild.setText(mLeftContent);
        mRightChild.setText(mRightContent);
    }

    private void setListener() {
        mLeftChild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the side already selected does nothing, because moveToLeft and
                // moveToRight return unless on the other side.
                moveToLeft();
            }
        });
        mRightChild.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToRight();
            }
        });
    }

    /**
     * 设置背景
     *
     * @param canvas
     */
    private void drawBacground(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mBgColor);
        // Half the height makes the ends semicircles; a 40 px tall view gives a radius of 20.
        float raduct = getHeight() / 2.0f;
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, raduct, raduct, paint);
    }

    /**
     * 绘制移动的颜色
     *
     * @param canvas
     */
    private void drawMove(Canvas canvas) {
        // With height 40 and top and bottom paddings of 4, the radius is 16.
        float raduct = (getHeight() - mPaddingTop - mPaddingBottom) / 2.0f;
        float left = mStartX + mPaddingLeft;
        // Width is half the view minus both side paddings; with width 300 and paddings of 4,
        // offset 0 gives 4 to 146 and offset 150 gives 154 to 296.
        float right = getWidth() / 2.0f + left - mPaddingLeft - mPaddingRight;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(mMoveColor);
        // Inset by the top and bottom paddings so the background shows around the highlight.
        RectF rectF = new RectF(left, mPaddingTop, right, getHeight() - mPaddingBottom);
        canvas.drawRoundRect(rectF, raduct, raduct, paint);
    }

    /**
     * 移动到右边
     */
    private void moveToRight() {
        // Only moves from LEFT, which also makes a second tap during or after the slide a no-op.
        if (!isState(LEFT)) {
            return;
        }
        if (isMoving) {
            return;
        }
        move(DEFAULT_START, mMaxStart, new ICallBack() {
            @Override
            public void start() {
                // Label colors swap as the slide begins, while mState still holds the old side.
                setTextColor(mRightChild, mTextCheckColor);
                setTextColor(mLeftChild, mTextUnCheckColor);
            }

            @Override
            public void end() {
                // State is committed only here, so getState and switchLR see the old side until
                // the slide ends.
                saveState(RIGHT);
            }
        });

    }

    /**
     * 移动到左边
     */
    private void moveToLeft() {
        if (!isState(RIGHT)) {
            return;
        }
        if (isMoving) {
            return;
        }
        move(mMaxStart, DEFAULT_START, new ICallBack() {
            @Override
            public void start() {
                setTextColor(mLeftChild, mTextCheckColor);
                setTextColor(mRightChild, mTextUnCheckColor);
            }

            @Override
            public void end() {
                saveState(LEFT);
            }
        });
    }

    /**
     * 移动
     *
     * @param start
     * @param end
     * @param callBack
     */
    private void move(float start, float end, final ICallBack callBack) {
        // Set before the animator starts so a second tap in the same frame is already blocked.
        this.isMoving = true;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        // 300 ms with ease-in and ease-out; each frame's value becomes the highlight offset.
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                refresh(value);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (callBack != null) {
                    callBack.start();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Clears the flag, commits the new state through the callback, then notifies, so
                // the listener receives the new side.
                isMoving = false;
                if (callBack != null) {
                    callBack.end();
                }
                if (mSwitchClick != null) {
                    mSwitchClick.click(mState);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled slide still commits the target side and notifies the listener.
                isMoving = false;
                if (callBack != null) {
                    callBack.end();
                }

                if (mSwitchClick != null) {
                    mSwitchClick.click(mState);
                }

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }

    private boolean isState(State state) {
        return mState == state;
    }

    private void saveState(State state) {
        this.mState = state;
    }

    private void setTextColor(TextView textView, int colorId) {
        textView.setTextColor(colorId);
    }

    private void refresh(float value) {
        mStartX = value;
        // Schedules a redraw in which dispatchDraw paints the highlight at the new offset.
        invalidate();
    }

    /**
     * 外部传入的切换按钮状态，进行左右移动
     *
     * @param switchBtnState
     */
    public void switchLR(State switchBtnState) {
        // Does nothing when already on the requested side; for example, on LEFT, switchLR(RIGHT)
        // calls moveToRight, which still returns early if a slide is running.
        if (!isState(switchBtnState)) {
            if (switchBtnState == LEFT) {
                moveToLeft();
            } else if (switchBtnState == RIGHT) {
                moveToRight();
            }
        }
    }

    public State getState() {
        // Returns the committed side, which does not change until a running slide ends.
        return this.mState;
    }

    public void setSwitchClick(ISwitchClick switchClick) {
        // The listener is called with mState each time a slide ends or is cancelled.
        this.mSwitchClick = switchClick;
    }

}
