package com.velrotro.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as text "yyyy-MM-dd HH:mm:ss", which sorts and compares as text.
 */
public class DateUtils {

	public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Now, in the device's time zone.
	 */
	public static String currentDate() {
		return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
	}

	/**
	 * Now less the given milliseconds, in UTC like SQLite's CURRENT_TIMESTAMP, which the caller
	 * compares it with.
	 */
	public static String currentDiffDate(int millis) {
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(System.currentTimeMillis() - millis));
	}

	/**
	 * Text in FORMAT (device time zone) as epoch milliseconds; null or other text gives 0.
	 */
	public static long getTimeMillis(String date) {
		if (date == null) {
			return 0;
		}
		try {
			return new SimpleDateFormat(FORMAT, Locale.getDefault()).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
