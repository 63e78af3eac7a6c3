/*
 * Shows a dialog built from the multi_image_pic_dialog layout, with an ok button and a cancel
 * button whose labels callers set. A click on either button passes that button's view id to the
 * registered DialogOnclickListener, and the listener tells the two apart by that id.
 */
package com.obtavel.image.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obtavel.image.R;

/**
 * 自定义弹出
 */
public class ImageDialog extends Dialog implements View.OnClickListener {


	private DialogOnclickListener mPriceAssembleDialogOnclickListener;

	private Button firstButton,secondButton,thirdButton;

	public ImageDialog(Context context) {
		super(context,R.style.myDialogTheme);
		// initView must run in the constructor, because the text setters use the buttons it looks
		// up.
		initView();
	}

	private void initView(){
		// 加载布局文件
		View view = this.getLayoutInflater().inflate(
				R.layout.multi_image_pic_dialog, null);
		this.setContentView(view);

		firstButton=(Button)view.findViewById(R.id.multi_image_dialog_ok);
		firstButton.setOnClickListener(this);

		secondButton = (Button)view.findViewById(R.id.multi_image_dialog_cancel);
		secondButton.setOnClickListener(this);
	}

	public void setFirtButtonText(String text){
		// Also makes the button visible, so a layout that hides it shows it once text is set.
		firstButton.setVisibility(View.VISIBLE);
		firstButton.setText(text);
	}

	public void setSecondButtonText(String text){
		secondButton.setVisibility(View.VISIBLE);
		secondButton.setText(text);
	}

	

	public interface DialogOnclickListener {
		public void onClick(int vId);
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.multi_image_dialog_ok) {
			// Without a listener, clicks do nothing and the dialog stays open.
			if(mPriceAssembleDialogOnclickListener != null)
				mPriceAssembleDialogOnclickListener.onClick(v.getId());
		} else if (vId == R.id.multi_image_dialog_cancel) {
			if(mPriceAssembleDialogOnclickListener != null)
				mPriceAssembleDialogOnclickListener.onClick(v.getId());
		}
	}

	public void setDialogOnclickListener(
			DialogOnclickListener normalDialogOnclickListener) {
		mPriceAssembleDialogOnclickListener = normalDialogOnclickListener;
	}

	
}
