/*
 * The Builder gathers a title, a message kept in a SpannableStringBuilder, button texts, an
 * outside-touch flag and a listener. create() turns these into a BaseDialog by adding the title,
 * the message and the button row, in that order. setMessage resets the buffer while append keeps
 * adding to it, so styled pieces can follow plain text. The cancel button goes through
 * dialog.cancel(), so it, the back key and outside touches all reach onCancel through one
 * listener.
 */
package com.oblefen.zhongtui.user.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.TextView;

/**
 * Message dialog with a title, a text (plain, or built from appended spans such as links) and
 * cancel / confirm buttons. A button closes the dialog, then calls the listener; closing it with
 * the back key (or an outside touch, when allowed) counts as cancel.
 */
public final class MessageDialog {

    private MessageDialog() {
    }

    public interface OnListener {
        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder {
        private final Context mContext;
        private String mTitle;
        /**
         * Grows with each append, and setMessage clears it; create() hands this buffer to addText.
         */
        private final SpannableStringBuilder mMessage = new SpannableStringBuilder();
        private MovementMethod mMovementMethod;
        private String mConfirm;
        private String mCancel;
        /**
         * Defaults to true, so outside touches cancel the dialog unless this is turned off.
         */
        private boolean mCanceledOnTouchOutside = true;
        private OnListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        /**
         * Replaces the text; append adds to it.
         */
        public Builder setMessage(String message) {
            // A null message clears the text without adding any.
            mMessage.clear();
            if (message != null) {
                mMessage.append(message);
            }
            return this;
        }

        public Builder append(CharSequence text) {
            // Passing a Spannable keeps its spans, so styled or clickable pieces can be mixed with
            // plain text.
            mMessage.append(text);
            return this;
        }

        /**
         * E.g. LinkMovementMethod, so that clickable spans in the text react to taps.
         */
        public Builder setMovementMethod(MovementMethod movementMethod) {
            mMovementMethod = movementMethod;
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

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public BaseDialog create() {
            final BaseDialog dialog = new BaseDialog(mContext);
            dialog.addText(mTitle, 17, Color.parseColor("#333333"), true);
            // An empty message adds no view, but the returned TextView still exists and gets the
            // movement method below without ever being shown.
            TextView message = dialog.addText(mMessage, 15, Color.parseColor("#666666"), false);
            if (mMovementMethod != null) {
                message.setMovementMethod(mMovementMethod);
                // A transparent highlight hides the coloured background that a tapped link would
                // otherwise get.
                message.setHighlightColor(Color.TRANSPARENT);
            }
            dialog.addButtons(mCancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() is used rather than dismiss(), so the OnCancelListener below
                    // reports onCancel.
                    dialog.cancel();
                }
            }, mConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before onConfirm, so the listener sees a closed
                    // dialog.
                    dialog.dismiss();
                    if (mListener != null) {
                        mListener.onConfirm(dialog);
                    }
                }
            });
            // Only outside touches depend on this flag; the back key still cancels, because
            // cancelable keeps the Dialog default.
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mListener != null) {
                        mListener.onCancel(dialog);
                    }
                }
            });
            return dialog;
        }

        public BaseDialog show() {
            BaseDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
