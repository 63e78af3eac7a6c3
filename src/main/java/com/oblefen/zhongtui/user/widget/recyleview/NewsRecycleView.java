/*
 * Tracks the vertical drag distance from the touch-down point and broadcasts an "action:show_hide"
 * intent carrying a show/hide flag and the offset. Every event is still passed on to
 * LRecyclerView's own handling. mDownY is -1 between gestures and is reset on up or cancel.
 */
package com.oblefen.zhongtui.user.widget.recyleview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.oblefen.zhongtui.user.widget.recyleview.recyclerview.LRecyclerView;

public class NewsRecycleView extends LRecyclerView {

    private int mMoveH = 100;
    private int mDownY = -1;// 按下位置的y轴坐标
    private int tempY;// 滑动过程中相对按下位置的y轴偏移

    public NewsRecycleView(Context context) {
        super(context);
    }

    public NewsRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 得到第一次按下位置的y轴坐标值
                mDownY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // A move with no recorded down, for example when ACTION_DOWN was not delivered
                // here, takes the current point as the start.
                if (mDownY < 0) {
                    mDownY = (int) ev.getRawY();
                }
                tempY = moveY - mDownY;
                // With mMoveH 100, offsets above 100 or at most -120 send true, and offsets of 1
                // to 80 or -99 to -1 send false. Offsets of 81 to 100 or -119 to -100 send
                // nothing. Every qualifying move event sends another broadcast.
                if(tempY > 0){
                    if(tempY > mMoveH){
                        // 向下滑动
                        callBack(true, tempY);
                    }else{
                        if(tempY <= mMoveH-20){
                            callBack(false, tempY);
                        }
                    }
                }else if(tempY < 0){
                    if(tempY > -mMoveH){
                        callBack(false, tempY);
                    }else{
                        if(tempY <= -mMoveH-20){
                            // 向上滑动
                            callBack(true, tempY);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                // 重置Y轴坐标值
                mDownY = -1;
                tempY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                tempY = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    // 广播显示/隐藏状态和滑动距离
    private void callBack(boolean state, int moveY){
        try {
            Intent intent = new Intent("action:show_hide");
            intent.putExtra("value:show_hide", state);
            intent.putExtra("value:move", moveY);
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

}
