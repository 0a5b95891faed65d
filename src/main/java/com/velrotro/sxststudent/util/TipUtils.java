/*
 * Shows the app's short toasts and modal alerts. Every alert overload passes its texts to show,
 * which builds one dialog that can't be cancelled. That dialog always has a positive button and
 * adds negative and neutral buttons only for non-null labels. Each button reports its fixed code
 * to the same CallBack through listener.
 */
package com.velrotro.sxststudent.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.velrotro.frame.util.CallBack;

/**
 * The app's toasts and alerts, on top of the shared ones (alertDialog, showSpinnerPd,
 * closeProgressDialog). Buttons call back with 1 for the first (positive) button, 2 for the
 * negative one and 3 for the middle (neutral) one of a three-button alert.
 */
public class TipUtils extends com.velrotro.velrotroSplash.util.TipUtils {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void alertDialog(Context context, String title, String msg, CallBack callBack) {
		show(context, title, msg, "确定", null, null, callBack);
	}

	public static void alertCancleDialog(Context context, String msg, CallBack callBack) {
		alertCancleDialog(context, null, msg, callBack);
	}

	public static void alertCancleDialog(Context context, String title, String msg, CallBack callBack) {
		// "确定" reports 1 and "取消" reports 2.
		show(context, title, msg, "确定", "取消", null, callBack);
	}

	public static void alertDialogHasCallback(Context context, String msg, String positive,
			String negative, CallBack callBack) {
		show(context, null, msg, positive, negative, null, callBack);
	}

	public static void alertDialogHasCallback2(Context context, String title, String msg,
			String positive, String negative, CallBack callBack) {
		show(context, title, msg, positive, negative, null, callBack);
	}

	public static void alertDialogHasCallbackWithTitle(Context context, String title, String msg,
			String positive, CallBack callBack) {
		show(context, title, msg, positive, null, null, callBack);
	}

	public static void alertDialogHasCallbackWithTitle(Context context, String title, String msg,
			String positive, String negative, CallBack callBack) {
		show(context, title, msg, positive, negative, null, callBack);
	}

	/** Buttons in order: positive (1), neutral (3), negative (2). */
	public static void alertDialogHasCallbackWithTitle(Context context, String title, String msg,
			String positive, String neutral, String negative, CallBack callBack) {
		// show takes negative before neutral, so the two are swapped here: the neutral label
		// becomes button 3 and the negative label button 2.
		show(context, title, msg, positive, negative, neutral, callBack);
	}

	private static void show(Context context, String title, String msg, String positive,
			String negative, String neutral, CallBack callBack) {
		// setCancelable(false) means back or an outside touch won't dismiss the dialog; it closes
		// through one of its buttons.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg).setCancelable(false)
				.setPositiveButton(positive, listener(callBack, 1));
		// A null negative label adds no button, so a one-button alert reports only code 1.
		if (negative != null) {
			builder.setNegativeButton(negative, listener(callBack, 2));
		}
		if (neutral != null) {
			builder.setNeutralButton(neutral, listener(callBack, 3));
		}
		builder.show();
	}
}
