package com.velrotro.syncexamsnew.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Parses value with the given SimpleDateFormat pattern; text that does not match gives null.
	 */
	public static Date stringToDate(String value, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
		} catch (ParseException e) {
			LOG.e("stringToDate " + value + ": " + e.getMessage());
			return null;
		}
	}
}
