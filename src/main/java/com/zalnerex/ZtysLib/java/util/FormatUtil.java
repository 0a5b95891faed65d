package com.zalnerex.ZtysLib.java.util;

import com.velrotro.util.NumberUtils;

public class FormatUtil {

	/** Null or non-numeric text gives defaultValue. */
	public static int parseInt(String value, int defaultValue) {
		return NumberUtils.toInt(value, defaultValue);
	}
}
