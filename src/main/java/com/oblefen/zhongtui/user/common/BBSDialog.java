/*
 * Wraps a layout supplied by the caller in a themed dialog and forwards each button click, as the
 * clicked view id, to one registered listener. The constructor sets the content view and wires the
 * buttons right away. With a count of 2, the layout must contain the ok and cancel ids; with a
 * count of 3, it also needs the delete id. The title and content setters look their TextViews up
 * by id on every call instead of caching them.
 */
package com.oblefen.zhongtui.user.common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblefen.zhongtui.user.R;

public class BBSDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mView;
    private int mBtnNum;
    private Button mBtnCancel;
    private Button mBtnOk;
    private Button mBtnDelete;
    private DialogOnclickListener mDialogOnclickListener;
    private boolean modify;

    /**
     *
     * @param mContext
     * @param view
     * @param btnNum 按钮数量
     * @param modify  修改按钮状态
     */
    public BBSDialog(Context mContext, View view, int btnNum , boolean modify) {
        super(mContext, R.style.myDialogTheme);
        this.mContext = mContext;
        this.mBtnNum = btnNum;
        this.mView = view;
        this.modify  = modify;
        setContentView(view);
        // initView runs only after the fields are assigned, because it reads mBtnNum, modify and
        // mView.
        initView();
    }

    private void initView() {

        // Any count other than 2 or 3 wires no buttons. The button fields then stay null, and the
        // button-text setters below do nothing.
        if (mBtnNum == 2) {
            mBtnOk = (Button) mView.findViewById(R.id.bbs_post_dialog_ok);
            mBtnOk.setOnClickListener(this);
            mBtnCancel = (Button) mView.findViewById(R.id.bbs_post_dialog_cancel);
            mBtnCancel.setOnClickListener(this);
            // When modify is set, the layout's own labels are replaced with the save and cancel
            // strings. A later setBtnOkText or setBtnCancelText call can still override them.
            if(modify){
                mBtnOk.setText(mContext.getString(R.string.bbs_post_save));
                mBtnCancel.setText(mContext.getString(R.string.bbs_post_cancel));
            }
        }

        if (mBtnNum == 3) {
            mBtnOk = (Button) mView.findViewById(R.id.bbs_post_dialog_ok);
            mBtnOk.setOnClickListener(this);
            mBtnCancel = (Button) mView.findViewById(R.id.bbs_post_dialog_cancel);
            mBtnCancel.setOnClickListener(this);
            mBtnDelete = (Button) mView.findViewById(R.id.bbs_post_dialog_delete_pic);
            mBtnDelete.setOnClickListener(this);

            if(modify){
                mBtnOk.setText(mContext.getString(R.string.bbs_post_save));
                mBtnCancel.setText(mContext.getString(R.string.bbs_post_cancel));
            }
        }

    }

    public void setText(String text) {
        ((TextView) mView.findViewById(R.id.bbs_post_dialog_content)).setText(text);
    }

    /**
     * A String argument resolves to this overload rather than Dialog's setTitle(CharSequence), so
     * the text goes into the layout's title view and not the window title.
     */
    public void setTitle(String title){
        ((TextView) mView.findViewById(R.id.bbs_post_dialog_title)).setText(title);
    }

    public void setBtnCancelText(String text) {
        // Null or empty text keeps the current label, as does a dialog built without wired
        // buttons.
        if(mBtnCancel != null && !TextUtils.isEmpty(text)) {
            mBtnCancel.setText(text);
        }
    }

    public void setBtnOkText(String text) {
        if(mBtnOk != null && !TextUtils.isEmpty(text)) {
            mBtnOk.setText(text);
        }
    }

    public void setDialogOnclickListener(DialogOnclickListener dialogOnclickListener) {
        this.mDialogOnclickListener = dialogOnclickListener;
    }

    @Override
    public void onClick(View v) {

        // Each case passes the id through unchanged, so the listener tells buttons apart by
        // comparing btnID with these same resource ids. Clicks are dropped while no listener is
        // set.
        switch (v.getId()) {
            case R.id.bbs_post_dialog_ok:
                if(mDialogOnclickListener != null) {
                    mDialogOnclickListener.onClick(v.getId());
                }
                break;
            case R.id.bbs_post_dialog_cancel:
                if(mDialogOnclickListener != null) {
                    mDialogOnclickListener.onClick(v.getId());
                }
                break;
            case R.id.bbs_post_dialog_delete_pic:
                if(mDialogOnclickListener != null) {
                    mDialogOnclickListener.onClick(v.getId());
                }
                break;
        }
    }

    public interface DialogOnclickListener{
        void onClick(int btnID);
    }
}
