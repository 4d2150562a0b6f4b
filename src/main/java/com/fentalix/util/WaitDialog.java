/*
 * Wraps a ProgressDialog that back presses cannot close; the caller dismisses it through the
 * public dialog field.
 */
package com.fentalix.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框：不可取消的进度框，由调用方通过 {@link #dialog} 关闭。
 */
public final class WaitDialog {

	public ProgressDialog dialog;

	public WaitDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
	}

	public final void show(String message) {
		dialog.setMessage(message);
		dialog.show();
	}
}
