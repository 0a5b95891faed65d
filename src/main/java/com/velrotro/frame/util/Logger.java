package com.velrotro.frame.util;

import android.util.Log;

/**
 * One shared logger writing to android.util.Log under the tag "velrotro".
 */
public class Logger {

	private static final String TAG = "velrotro";
	private static Logger logger;

	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = new Logger();
		}
		return logger;
	}

	public void e(String message) {
		Log.e(TAG, String.valueOf(message));
	}
}
