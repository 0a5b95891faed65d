package com.umeng.analytics;

/** Plain stand-in for the Umeng analytics settings: nothing is sent, so there is nothing to encrypt. */
public class AnalyticsConfig {

    public static void enableEncrypt(boolean encrypt) {
    }
}
