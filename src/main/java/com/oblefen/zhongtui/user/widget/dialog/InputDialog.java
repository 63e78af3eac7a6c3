/*
 * The Builder collects strings and a listener, then create() assembles a BaseDialog: the title
 * through addText, an EditText in a padded box through addContent, and then the button row through
 * addButtons, each appended in that order. The listener is called only from the confirm click and
 * from the dialog's cancel listener. Confirm dismisses rather than cancels, so onConfirm and
 * onCancel exclude each other for one showing. The window asks for the soft keyboard, and the
 * field takes focus before show().
 */
package com.oblefen.zhongtui.user.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Dialog with a title and a one-line text field (prefilled with the content, hint when empty),
 * with the keyboard shown. Confirm closes it and hands over the trimmed text; cancel, back key
 * and outside touch report onCancel.
 */
public final class InputDialog {

    private InputDialog() {
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }

    /**
     * Setters only store values, and nothing is built until create(), so they may be called in any
     * order.
     */
    public static final class Builder {
        private final Context mContext;
        private String mTitle;
        private String mContent;
        private String mHint;
        private String mConfirm;
        private String mCancel;
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setHint(String hint) {
            mHint = hint;
            return this;
        }

        public Builder setConfirm(String confirm) {
            mConfirm = confirm;
            return this;
        }

        public Builder setCancel(String cancel) {
            mCancel = cancel;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog create() {
            final BaseDialog dialog = new BaseDialog(mContext);
            // A null or empty title adds nothing, since addText skips empty text.
            dialog.addText(mTitle, 17, Color.parseColor("#333333"), true);
            final EditText input = new EditText(mContext);
            input.setSingleLine(true);
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            input.setTextColor(Color.parseColor("#333333"));
            // A null hint leaves the field without one.
            input.setHint(mHint);
            GradientDrawable frame = new GradientDrawable();
            // The stroke width of 1 is in raw pixels, while the corner radius is converted from
            // dp.
            frame.setStroke(1, Color.parseColor("#DDDDDD"));
            frame.setCornerRadius(dialog.dp(4));
            input.setBackground(frame);
            int pad = dialog.dp(10);
            input.setPadding(pad, pad, pad, pad);
            if (mContent != null) {
                input.setText(mContent);
                // The cursor goes to the end of the prefilled text, so typing appends to it.
                input.setSelection(input.getText().length());
            }
            LinearLayout box = new LinearLayout(mContext);
            // There is no bottom padding, because the button row's line brings its own 14 dp top
            // margin.
            box.setPadding(dialog.dp(20), dialog.dp(8), dialog.dp(20), 0);
            box.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.addContent(box);
            // A null or empty mCancel or mConfirm leaves that button out.
            dialog.addButtons(mCancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() is used rather than dismiss(), so the cancel listener below runs
                    // and reports onCancel the same way as the back key does.
                    dialog.cancel();
                }
            }, mConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs; the text is read
                    // afterwards from the field, which still holds it.
                    dialog.dismiss();
                    if (mListener != null) {
                        // The text is trimmed, so input made only of spaces arrives as an empty
                        // string.
                        mListener.onConfirm(dialog, input.getText().toString().trim());
                    }
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mListener != null) {
                        mListener.onCancel(dialog);
                    }
                }
            });
            if (dialog.getWindow() != null) {
                // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window gets focus.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
            // Focus is requested before show, so the field is focused when the window appears.
            input.requestFocus();
            return dialog;
        }

        public BaseDialog show() {
            // The same as create() followed by show(); the returned dialog is already visible.
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
