package com.velrotro.xh_sxstshared.util;

import com.velrotro.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Day and clock texts in local time, on top of the shared "yyyy-MM-dd HH:mm:ss" dates. */
public class TimeUtil extends DateUtils {

	/** Today, "yyyy-MM-dd". */
	public static String currentDay() {
		return currentDate().substring(0, 10);
	}

	/** The clock time of a moment in milliseconds, "HH:mm". */
	public static String millsToTime(long millis) {
		return format("HH:mm", new Date(millis));
	}

	protected static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}
}
