package com.velrotro.sxststudent.util;

import android.net.TrafficStats;
import android.os.Bundle;
import android.os.SystemClock;

/** Process-wide state of the app: launch extras, restart flags and the last server ban. */
public class Constants {
	/** The launcher's extras, handed on to every restart through SplashActivity. */
	public static Bundle extras2;
	/** Set before a restart that follows a server-requested clear of the student's data. */
	public static boolean isClearStudent;
	/** Set before a restart that must show the semester chooser. */
	public static boolean isForceChooseSemester;
	public static int qs_cc_id;
	/** Days of the last communicate ban ("" = none, "永久" = for ever). */
	public static String BLOCK_DAY = "";

	private static long lastRxBytes = -1;
	private static long lastTime;

	/** Download speed since the previous call, e.g. "12KB/s". */
	public static synchronized String getNetSpeed() {
		long bytes = TrafficStats.getTotalRxBytes();
		long now = SystemClock.elapsedRealtime();
		long speed = 0;
		if (lastRxBytes >= 0 && bytes >= lastRxBytes && now > lastTime) {
			speed = (bytes - lastRxBytes) * 1000 / 1024 / (now - lastTime);
		}
		lastRxBytes = bytes;
		lastTime = now;
		return speed + "KB/s";
	}
}
