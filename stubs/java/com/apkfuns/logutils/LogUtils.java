package com.apkfuns.logutils;

import android.util.Log;

/** Stand-in for the LogUtils library (not served): android.util.Log with one tag. */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
