package com.tencent.bugly.crashreport.inner;

import android.content.Context;

/** Plain stand-in for Bugly's inner API: the context given to CrashReport.initCrashReport. */
public class InnerAPI {

    public static Context context;
}
