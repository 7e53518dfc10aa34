/*
 * Builds a one-button AlertDialog from a title, a message, a button label and a listener, all
 * passed to the constructor.
 */
package com.galmetra.android.defaults.dis.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 提示框：标题（可空）、内容和一个按钮；按钮关闭提示框，并调用传入的 listener（可为 null）
 */
public class DisDeleteDialog extends AlertDialog {

	public DisDeleteDialog(Context context, String title, DialogInterface.OnClickListener listener,
			String message, String button) {
		super(context);
		// A null or empty title skips setTitle, so the dialog shows only the message.
		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		}
		setMessage(message);
		setButton(BUTTON_POSITIVE, button, listener);
	}
}
