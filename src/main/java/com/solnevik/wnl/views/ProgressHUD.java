/*
 * A small modal loading dialog with a spinning image and an optional message. The static show
 * methods build it with the ProgressHUD style and the progress_hud layout, and hide the message
 * view when the text is null or empty. They then apply cancelability and a cancel listener, centre
 * the window with a light dim, and show the dialog before returning it.
 */
package com.solnevik.wnl.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.wnl.R;

public class ProgressHUD extends Dialog {

	/**
	 * 数据加载系统的Dialog
	 * 
	 * @param context 上下文
	 */
	public ProgressHUD(Context context) {
		super(context);
	}

	public ProgressHUD(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Restarts the spin animation on every focus change, whether focus is gained or lost.
		ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.mettle_rotate);
		imageView.startAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * 设置显示的字符串
	 * 
	 * @param strMessage 要显示的字符串
	 */
	public void setMessage(CharSequence strMessage) {
		// A null or empty message leaves the current text and visibility unchanged, so this cannot
		// hide a message once shown.
		if (strMessage != null && strMessage.length() > 0) {
			findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView txt = ((TextView) findViewById(R.id.message));
			txt.setText(strMessage);
			txt.invalidate();
		}
	}

	/**
	 * show with tips
	 * 
	 * @param context         activity或者fragment的Context
	 * @param message         the tips
	 * @return going to loading dialog
	 */
	public static ProgressHUD show(Context context, CharSequence message) {
		return show(context, message, false, false, null);
	}

	/**
	 * 含自定义资源的方法
	 * 
	 * @param context         activity或者frament的Context
	 * @param message         the tips
	 * @param indeterminate   not used
	 * @param cancelable      是否可取消，<b>默认为false
	 * @param cancelListener  the listener invoking while canceling，<b>如果不设置监听者，则默认为null
	 * @return going to loading dialog
	 */
	public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
		dialog.setTitle("");
		dialog.setContentView(R.layout.progress_hud);
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			dialog.findViewById(R.id.message).setVisibility(View.VISIBLE);
			TextView txt = ((TextView) dialog.findViewById(R.id.message));
			txt.setText(message);
		}
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		// Gravity is set directly on the window's attributes object; the dim change below is
		// applied through setAttributes.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 0.2 darkens what is behind the dialog only lightly.
		lp.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(lp);
		dialog.show();

		return dialog;
	}

}
