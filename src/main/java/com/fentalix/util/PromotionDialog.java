/*
 * Builds a two-button AlertDialog and shows it from inside the constructor, so a subclass gets a
 * visible dialog as soon as its super call returns.
 */
package com.fentalix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的提示对话框，构造后立即显示。
 * <p>
 * 确定按钮调用 {@link #onConfirm()}，取消按钮调用 {@link #onCancel()}；
 * 子类覆盖它们来执行各自的动作，基类实现只关闭对话框。
 */
public class PromotionDialog {

	private AlertDialog dialog;

	public PromotionDialog(Context context, String title, String message, String positiveText,
			String negativeText) {
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// onConfirm is called on the outer instance, so a subclass override runs
						// here in place of the base dismiss; the negative button works the same
						// way through onCancel.
						onConfirm();
					}
				}).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						onCancel();
					}
				}).create();
		dialog.show();
	}

	public void onConfirm() {
		dialog.dismiss();
	}

	public void onCancel() {
		dialog.dismiss();
	}
}
