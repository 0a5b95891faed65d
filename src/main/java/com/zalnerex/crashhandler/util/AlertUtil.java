/*
 * Shows Android alert dialogs built with AlertDialog.Builder and passes button presses to callers
 * through AlertConfirm or CallBack. The first two methods take button labels from string
 * resources, and the others use fixed Chinese labels. alert only informs, while the confirm
 * variants report the choice.
 */
package com.zalnerex.crashhandler.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zalnerex.crashhandler.R;

public class AlertUtil {

	/**
	 * 带定制view的alert框输出
	 * 
	 * @param context
	 * @param titleId
	 * @param view
	 * @param confirm
	 */
	public static void alertWithView(Context context, int titleId, View view,
			final AlertConfirm confirm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(titleId);
		builder.setView(view);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirm.doOk();// 默认确定按钮
			}
		});
		// A null listener makes Cancel just dismiss the dialog without calling confirm.
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * 纯文字的alert框输出。标题使用message
	 * 
	 * @param context
	 * @param message
	 * @param confirm
	 */
	public static void alertWithMessage(Context context, String message,
			final AlertConfirm confirm) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The text is used as the title and no message body is set.
		builder.setTitle(message);
		builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				confirm.doOk();// 默认确定按钮
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * alert框输出一条信息
	 * 
	 * @param view
	 * @param msg
	 */
	public static void alert(Activity view, String msg) {
		// A dialog needs a live window, so nothing is shown when there is no activity or it is
		// finishing.
		if (view == null || view.isFinishing())
			return;
		new AlertDialog.Builder(view).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * alert框的确认提示
	 * 
	 * @param view
	 * @param msg
	 *            提示消息
	 * @param confirm
	 *            对话框 点击确认的回调函数
	 * @return void
	 */
	public static void confirm(Activity view, String msg,
			final AlertConfirm confirm) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(view);
		// Not cancelable: back and outside taps do nothing, so only a button press closes the
		// dialog.
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						// Only OK calls back; Cancel closes the dialog without telling the caller.
						confirm.doOk();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						dialog.cancel();
					}
				});
		builder.show();
	}

	/**
	 * alert框的确认提示 带回调
	 * 
	 * @param view
	 * @param msg
	 *            提示消息
	 * @param back
	 *            带int 和Object 参数的回调函数
	 * @return void
	 */
	public static void confirm2Btn2(Activity view, String msg,
			final CallBack back) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(view);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						// Reports TAGSUCCESS (8) with an empty message before closing, and Cancel
						// reports TAGFAIL (9), so the caller learns either choice.
						back.back(Constant.TAGSUCCESS, "");
						dialog.cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int id) {
						back.back(Constant.TAGFAIL, "");
						dialog.cancel();
					}
				});
		builder.show();
	}

}
