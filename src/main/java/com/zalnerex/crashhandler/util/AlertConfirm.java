package com.zalnerex.crashhandler.util;

/**
 * Called only from the positive button. Cancelling closes the dialog without calling it.
 */
public interface AlertConfirm {
	/**
	 * dialog 弹出的提示对话框 点击确认的回调函数
	 */
	void doOk();
}
