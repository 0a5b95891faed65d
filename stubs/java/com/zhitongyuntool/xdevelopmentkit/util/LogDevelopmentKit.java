package com.zhitongyuntool.xdevelopmentkit.util;

import android.util.Log;

/** Stand-in for the maker's log kit (not served): android.util.Log with one tag, on until closeAllAllow(). */
public class LogDevelopmentKit {

    private static final String TAG = "LogDevelopmentKit";
    private static boolean allow = true;

    public static void closeAllAllow() {
        allow = false;
    }

    public static void d(String msg) {
        if (allow) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (allow) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (allow) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (allow) Log.v(TAG, String.valueOf(msg));
    }
}
