package com.velrotro.velrotroSplash.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velrotro.frame.util.CallBack;
import com.zalnerex.ZtysLib.java.util.ProgressFactory;

/**
 * Alerts and the waiting spinner of the splash and shared screens. A callback gets 1 for the
 * first (positive) button; the app's com.velrotro.sxststudent.util.TipUtils adds the other forms.
 */
public class TipUtils {

	public static void alertDialog(Context context, String msg) {
		alertDialog(context, msg, null);
	}

	/** One OK button; callBack (may be null) gets back(1, null) on OK. */
	public static void alertDialog(Context context, String msg, CallBack callBack) {
		new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", listener(callBack, 1)).show();
	}

	/** A shown, non-cancelable spinner. */
	public static ProgressDialog showSpinnerPd(Context context, String msg) {
		ProgressDialog dialog = ProgressFactory.createSpinnerPd(context, msg);
		dialog.show();
		return dialog;
	}

	/** Null-safe. */
	public static void closeProgressDialog(ProgressDialog dialog) {
		ProgressFactory.closeProgressDialog(dialog);
	}

	protected static DialogInterface.OnClickListener listener(final CallBack callBack, final int type) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (callBack != null) {
					callBack.back(type, null);
				}
			}
		};
	}
}
