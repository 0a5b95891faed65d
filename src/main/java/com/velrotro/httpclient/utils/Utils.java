/*
 * Small helpers for the request client: a network check passed through to Util, and lenient
 * integer parsing.
 */
package com.velrotro.httpclient.utils;

import android.content.Context;

import com.velrotro.util.Util;

public class Utils {

	public static boolean isNetworkConnected(Context context) {
		return Util.isNetworkAvailable(context);
	}

	/**
	 * null or non-numeric text gives 0.
	 */
	public static int strToInt(String str) {
		try {
			// A null str fails on trim, and that failure is caught below with
			// NumberFormatException, so both give 0; for example, " 42 " gives 42.
			return Integer.parseInt(str.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
