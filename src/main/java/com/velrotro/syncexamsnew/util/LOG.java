package com.velrotro.syncexamsnew.util;

import android.util.Log;

/**
 * Log lines of the exam sync. i, e and v write under one tag; d takes the caller's tag.
 */
public class LOG {

	public static final String TAG = "SyncExam";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
