package com.velrotro.sxststudent.util;

import java.util.Date;

/** The shared day and clock texts, plus the stamp the app puts in file names. */
public class TimeUtil extends com.velrotro.xh_sxstshared.util.TimeUtil {

	/** A date from year to second without separators, e.g. "20180622093005", fit for a file name. */
	public static String getYear2Second2FromDate(Date date) {
		return format("yyyyMMddHHmmss", date);
	}
}
