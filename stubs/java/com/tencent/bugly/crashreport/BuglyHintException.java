package com.tencent.bugly.crashreport;

/** Plain stand-in for the Bugly hint exception: a message posted to the crash-report stand-in. */
public class BuglyHintException extends RuntimeException {

    public BuglyHintException(String msg) {
        super(msg);
    }
}
