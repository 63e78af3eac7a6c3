/*
 * Contract for a detector fed touch events that reports scaling and notifies a listener.
 */
package com.oblefen.zhongtui.user.widget.picture.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);

}
