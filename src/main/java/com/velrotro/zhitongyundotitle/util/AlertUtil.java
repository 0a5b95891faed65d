/*
 * Asks the user a yes/no question in a modal dialog and passes the chosen button to the caller's
 * AlertConfirm callback.
 */
package com.velrotro.zhitongyundotitle.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertUtil {

	/**
	 * A question with 确认 (doOk) and 取消 (doNo); it must be answered.
	 */
	public static void confirm(Context context, String msg, final AlertConfirm confirm) {
		// setCancelable(false) stops Back and outside taps from closing the dialog, so the user
		// can leave it only through a button. show() returns at once, and the answer arrives later
		// on the callback.
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirm.doOk();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						confirm.doNo();
					}
				}).show();
	}
}
