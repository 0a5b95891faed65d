package com.velrotro.xh_sxstshared.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.velrotro.frame.util.CallBack;
import com.velrotro.velrotroSplash.util.TipUtils;

/** One-button alerts of the shared screens. */
public class AlertUtil {

	/** An alert that cannot be dismissed otherwise: OK closes the activity. */
	public static void showCloseAlert(final Activity activity, int strRes) {
		new AlertDialog.Builder(activity).setMessage(strRes).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).show();
	}

	public static void showTipDialog(Context context, String msg) {
		TipUtils.alertDialog(context, msg);
	}

	/** callBack gets back(1, null) on OK. */
	public static void showTipDialogHasBack(Context context, String msg, CallBack callBack) {
		TipUtils.alertDialog(context, msg, callBack);
	}

	public static void showAlert(Context context, String msg) {
		TipUtils.alertDialog(context, msg);
	}
}
