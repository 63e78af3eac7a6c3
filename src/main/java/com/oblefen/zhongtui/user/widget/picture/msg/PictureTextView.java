/*
 * A TextView that posts a new TextContentChangeEvent on the default EventBus after each text
 * change and each size change. It reports its laid-out height through ITextListener, so
 * subscribers can compare that height with the scroll view's.
 */
package com.oblefen.zhongtui.user.widget.picture.msg;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.oblefen.zhongtui.user.widget.picture.msg.event.TextContentChangeEvent;
import com.oblefen.zhongtui.user.widget.picture.msg.listener.ITextListener;

import org.greenrobot.eventbus.EventBus;

public class PictureTextView extends TextView implements ITextListener {

    public PictureTextView(Context context) {
        super(context);
    }

    public PictureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PictureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PictureTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Posting after super has stored the new size lets subscribers read the new height through
        // getTextViewHeight.
        super.onSizeChanged(w, h, oldw, oldh);
        TextContentChangeEvent stringEvent = new TextContentChangeEvent();
        EventBus.getDefault().post(stringEvent);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The height read right after setText can still be the old one, since layout has not run
        // yet; the onSizeChanged post covers any resize that follows.
        super.setText(text, type);
        TextContentChangeEvent stringEvent = new TextContentChangeEvent();
        EventBus.getDefault().post(stringEvent);
    }

    @Override
    public int getTextViewHeight() {
        return getHeight();
    }
}
