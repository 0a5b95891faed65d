package com.tencent.bugly.crashreport;

import android.content.Context;

import com.tencent.bugly.crashreport.inner.InnerAPI;

/** Plain stand-in for the Bugly crash-report service: it keeps the context and sends nothing. */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        InnerAPI.context = context;
    }

    public static void setUserId(String userId) {
    }

    public static void putUserData(Context context, String key, String value) {
    }

    public static void postCatchedException(Throwable thr) {
    }
}
