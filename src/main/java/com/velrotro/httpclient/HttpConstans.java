/*
 * Holds the HTTP status constants, the log tag and three global switches that start false;
 * debug(), request() and test() only ever turn them on.
 */
package com.velrotro.httpclient;

public final class HttpConstans {
    /**
     * 成功
     */
    public static final int RESULT_OK = 200;
    /**
     * NetworkClient sets msg.what to this value to send a message to onError instead of finish.
     */
    public static final int RESULT_ERROR = -200;
    public static final String SUCCESS = "Success";
    public static final String TAG = "HttpClient";
    public static String HTTP_PRE = "http://";
    public static boolean DEBUG = false;

    public static boolean HTTP_REQUEST = false;

    public static boolean TEST = false;

    public static void debug() {
        DEBUG = true;
    }

    public static void request() {
        HTTP_REQUEST = true;
    }

    public static void test() {
        TEST = true;
    }
}
