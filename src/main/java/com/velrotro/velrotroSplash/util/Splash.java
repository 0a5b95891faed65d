/*
 * Process-wide flag, false at start, that CloseCrashHandler turns on; nothing shown resets it.
 */
package com.velrotro.velrotroSplash.util;

public class Splash
{

	private static boolean crashHandlerFlag = false;

	public static void CloseCrashHandler()
	{
		crashHandlerFlag = true;
	}

	public static boolean getCrashHandlerFlag()
	{
		return crashHandlerFlag;
	}

}
