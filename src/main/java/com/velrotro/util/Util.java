/*
 * Small platform helpers: network state comes from NetControl, and package info is read for this
 * app's own package name with flags 0.
 */
package com.velrotro.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalnerex.crashhandler.util.NetControl;

public class Util {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		return NetControl.isNetworkAvailable(context);
	}

	/**
	 * This application's package info.
	 */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The checked lookup failure is rethrown as unchecked, which
			// ZTYParam.loadDataFromExtra catches as RuntimeException.
			throw new IllegalStateException(e);
		}
	}
}
