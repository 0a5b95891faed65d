/*
 * Every method is empty, so unlike Umeng's agent nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

/** Plain stand-in for the Umeng analytics service: every call records nothing and sends nothing. */
public class MobclickAgent {

    public static void onEvent(Context context, String event) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void openActivityDurationTrack(boolean open) {
    }

    public static void reportError(Context context, String error) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
