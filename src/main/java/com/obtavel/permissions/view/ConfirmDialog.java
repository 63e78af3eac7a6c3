/*
 * A confirmation dialog with a tip text and OK and cancel buttons. Its layout is inflated in the
 * constructor, so the tip and button labels can be set before the dialog is shown. Clicks on both
 * buttons go through this dialog's own onClick, which reports them as a ClickType to the single
 * registered listener.
 */
package com.obtavel.permissions.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtavel.permissions.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context mCotext;
    private View mView;

    private DialogOnclickListener mDialogOnclickListener;

    private TextView mBtnCancel;

    private TextView mBtnOk;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialogTheme);
        mCotext = context;
        // The views are built here rather than in onCreate so the setters below can reach them
        // right after construction; otherwise mView and the buttons would still be null.
        initView();
    }

    private void initView() {
        mView = getLayoutInflater().inflate(R.layout.permissions_dialog_config, null);
        setContentView(mView);
        mBtnOk = (TextView) mView.findViewById(R.id.dialog_ok);
        mBtnOk.setOnClickListener(this);
        mBtnCancel = (TextView) mView.findViewById(R.id.dialog_cancel);
        mBtnCancel.setOnClickListener(this);
    }

    public void setTip(String tip) {
        TextView text = (TextView) mView.findViewById(R.id.dialog_tip);
        text.setText(tip);
    }

    /**
     * This overload takes a CharSequence so styled text can be shown. Both overloads look up the
     * tip view on each call instead of keeping it in a field.
     */
    public void setTip(CharSequence tip) {
        TextView text = (TextView) mView.findViewById(R.id.dialog_tip);
        text.setText(tip);
    }

    public void setBtnCancelText(String text) {
        if (mBtnCancel != null) {
            // A null or empty label is ignored, so the button keeps the text it already has.
            if (!TextUtils.isEmpty(text)) {
                mBtnCancel.setText(text);
            }
        }
    }

    public void setBtnOkText(String text) {
        if (mBtnOk != null) {
            if (!TextUtils.isEmpty(text)) {
                mBtnOk.setText(text);
            }
        }
    }

    public void setDialogOnclickListener(final DialogOnclickListener dialogOnclickListener) {
        mDialogOnclickListener = dialogOnclickListener;
    }

    @Override
    public void onClick(View v) {
        // The action is chosen by the clicked view's id, and other ids are ignored. If no listener
        // has been set, clicks do nothing, and this method never dismisses the dialog itself.
        int id = v.getId();
        if (id == R.id.dialog_ok) {
            if (null != mDialogOnclickListener) {
                mDialogOnclickListener.onClick(ClickType.OK);
            }
        } else if (id == R.id.dialog_cancel) {
            if (null != mDialogOnclickListener) {
                mDialogOnclickListener.onClick(ClickType.CANCEl);
            }
        }
    }

    public interface DialogOnclickListener {
        void onClick(ClickType clickType);
    }

    public enum ClickType {
        OK,
        CANCEl
    }
}
