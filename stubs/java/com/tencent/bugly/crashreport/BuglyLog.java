package com.tencent.bugly.crashreport;

/** Plain stand-in for the Bugly crash-report log: it sends nothing. */
public class BuglyLog {

    public static void e(String tag, String msg) {
    }
}
