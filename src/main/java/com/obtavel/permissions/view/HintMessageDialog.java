/*
 * A dialog that shows a title and a message, set through chained setters that only store the
 * strings in fields. refreshView copies the fields into the views when the dialog is created and
 * again on every show, so values set after creation appear on the next show. Touching outside the
 * dialog does not cancel it.
 */
package com.obtavel.permissions.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtavel.permissions.R;

public class HintMessageDialog extends Dialog {
    private String title;
    private String message;
    private TextView titleTv;
    private TextView messageTv;

    public HintMessageDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hint_message_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
        // This must run after initView, since refreshView uses the TextViews found there.
        refreshView();
        initEvent();
    }

    private void refreshView() {
        // An empty or null title sets the title view to GONE, so the layout reserves no space for
        // it.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // An empty or null message leaves the view's current text as it is, whether from the
        // layout or an earlier show.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first show, so the views exist by this point.
        // Refreshing here picks up setters called between shows.
        refreshView();
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
    }

    private void initEvent() {
    }

    public String getMessage() {
        return message;
    }

    public HintMessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public HintMessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
