package com.velrotro.util;

import com.velrotro.sxststudent.util.Util;

/**
 * Number parsing, done by com.velrotro.sxststudent.util.Util.toInt: null, empty or non-numeric
 * text gives the default (0 unless given), and text is cut at the first '.'.
 */
public class NumberUtils {

	public static int toInt(String intStr) {
		return Util.toInt(intStr);
	}

	public static int toInt(String intStr, int defaultValue) {
		return Util.toInt(intStr, defaultValue);
	}
}
