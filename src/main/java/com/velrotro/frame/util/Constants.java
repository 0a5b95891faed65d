/*
 * Shared constants and mutable global state: callback result tags, progress messages, setting
 * keys, storage names, login session fields, server address settings, feature switches and an SDK
 * version helper. Its non-final static fields are process-wide values that any caller can
 * reassign.
 */
package com.velrotro.frame.util;

import android.os.Build;

import org.apache.http.cookie.Cookie;

public class Constants {
    /**
     * CheckUrlUtil's retry wrapper tests tag == 1 directly, which matches TAGSUCCESS only while it
     * stays 1.
     */
    public static final int TAGSUCCESS = 1;
    public static final int TAGFAIL = 2;
    public static final String PRO_INIT = "正在初始化数据...";
    public static final String PRO_SAVE = "正在保存批改结果...";
    public static final String PRO_LOAD = "正在努力加载...";
    public static final String PRO_COPY = "正在复制...";


    public static final String resparams = "response_params";
    public static final String reqparams = "request_params";
    public static final String activityName = "activityName";
    public static final String appName = "ZalnerexCourse";
    public static final String threadNumber = "threadNumber";
    public static final String timeOutValue = "timeOutValue";
    public static final String interfaceName = "interfaceName";
    public static final String functionName = "functionName";
    public static final String oprateCode = "oprateCode";
    public static final String xuehaidatasavepath = "正在复制...";
    public static final String zalnerexDataSavePath = "zalnerex";
    public static final String zalnerexDatabaseSavePath = "databases_sqlcrypt";

    /**
     * The session fields start empty and are plain mutable statics, so all threads share one copy.
     */
    public static String usId = "";
    public static String usUid = "";
    public static String usName = "";
    public static String usPassword = "";
    public static String usSessionId = "";
    public static String webLoginUrl = "";
    public static Cookie cookie = null;

    public static String System_Interfaces_Auth_Key_Code = "YOUR_AUTH_KEY_CODE";

    public static String URL = "http://zt.example";
    public static String version = "build201311131";
    public static String appPackage = "com.zalnerex.stucourse";
    public static int System_Interfaces_Cache_Flag = 0;
    public static int System_Interfaces_Check_Url_Cache_Flag = 0;
    /**
     * Evaluated once when the class initializes, so reassigning URL later leaves WebURL built from
     * the first value.
     */
    public static final String WebURL = URL + "/interfaces/";
    public static final boolean isDebug = false;
    public static boolean isopen = false;
    public static final boolean isCompress = true;
    public static boolean isOnline = false;
    public static final boolean LoggerSwitch = true;
    public static final int buffSize = 8192;
    public static final boolean canCrash = false;
    public static final boolean LogNetworkClient1 = true;
    public static final boolean Sys_Sqlcrypt_flag = true;
    public static final int doTask = 8;
    public static final String versioNextName = "sqlcrypt";
    public static final String PENSEC = "sec_e-pen";
    public static final String TOUCHSEC = "sec_touchscreen";



    public static int getSDKVersionNumber() {
        int sdkVersion;
        try {
            // Build.VERSION.SDK holds the API level as a string; a value that does not parse as an
            // integer yields 0.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkVersion = 0;
        }
        return sdkVersion;
    }
}
