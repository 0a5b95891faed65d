/*
 * Static wrapper around the Umeng MobclickAgent SDK for page tracking, custom events and SDK
 * settings. Activity sessions pair onPageStart and onResume with onPageEnd and onPause. The
 * fragment overloads only mark page start and end, so each start needs an end with the same class
 * name. Two static flags set by log() and save() control debug logging and whether events are also
 * written to a private SharedPreferences file. getDeviceInfo builds a JSON string from the MAC and
 * a device identifier chosen by fallbacks.
 */
package com.velrotro.xh_sxstshared.mob.analytics;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public final class Analytics {
    /**
     * Process-wide switches, both false until log() or save() is called.
     */
    private static boolean LOG = false;
    private static boolean SAVE_EVENT = false;
    private static final String EVENT_FILE = "event_file";
    private static final String TAG = "Analytics";
    private static final String TAG_EVENT = "Analytics_event";

    public static void log(boolean log) {
        LOG = log;
    }

    public static void save(boolean save) {
        SAVE_EVENT = save;
    }

    public static void onStartSession(Context activity) {
        if (LOG) Log.d(TAG, "dev 0615 Class Name : " + activity.getClass().getName());
        // Turns off the SDK's automatic activity duration tracking for FragmentActivity contexts;
        // this runs on every start, not once.
        if (activity instanceof FragmentActivity){
            MobclickAgent.openActivityDurationTrack(false);
        }
        // SDK exceptions are printed and swallowed so lifecycle callbacks never throw from here.
        try {
            // The page name is the fully qualified class name, so onEndSession must get a context
            // of the same class to close the same page.
            MobclickAgent.onPageStart(activity.getClass().getName());
            MobclickAgent.onResume(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEndSession(Context activity) {
        try {
            MobclickAgent.onPageEnd(activity.getClass().getName());
            MobclickAgent.onPause(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Framework fragments only mark the page; no resume or pause is sent.
     */
    public static void onStartSession(Fragment f) {
        if (LOG) Log.d(TAG, "dev 0615 Class Name : " + f.getClass().getName());
        try {
            MobclickAgent.onPageStart(f.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEndSession(Fragment f) {
        try {
            MobclickAgent.onPageEnd(f.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onStartSession(android.support.v4.app.Fragment f) {
        if (LOG) Log.d(TAG, "dev 0615 Class Name : " + f.getClass().getName());
        try {
            MobclickAgent.onPageStart(f.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEndSession(android.support.v4.app.Fragment f) {
        try {
            MobclickAgent.onPageEnd(f.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the simple class name as the event id, so an AnalyticsFragment instance gives
     * "AnalyticsFragment"; a null object throws inside the try and is only printed.
     */
    public static void onEvent(Context context, Object object) {
        try {
            onEvent(context, object.getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the session wrappers, this has no try block, so SDK or preference errors reach the
     * caller.
     */
    public static void onEvent(Context context, String event) {
        if (LOG) Log.d(TAG_EVENT, "dev 0615 event : " + event);

        if (SAVE_EVENT){
            SharedPreferences sp = context.getSharedPreferences(EVENT_FILE, Context.MODE_PRIVATE);
            // For "startRead" the stored value is "startRead;startRead;;0" under key "startRead";
            // a repeat overwrites it, so each name keeps one entry.
            sp.edit().putString(event, event + ";" + event + ";;0").apply();
        }
        // Sent to the SDK whether or not the event was saved.
        MobclickAgent.onEvent(context, event);
    }

    public static void setDebugMode() {
        MobclickAgent.setDebugMode(true);
    }

    public static void closeCatchUncaughtExceptions() {
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    public static void updateOnlineConfig(Context context) {
        MobclickAgent.updateOnlineConfig(context);
    }

    public static void enableEncrypt(boolean is) {
        AnalyticsConfig.enableEncrypt(is);
    }

    /**
     * Returns JSON with "mac" and "device_id", or null if any step throws, such as a
     * SecurityException when telephony access is not granted.
     */
    public static String getDeviceInfo(Context context) {
        String device_id = null;
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            // Fallback order for device_id: telephony id, then MAC, then ANDROID_ID, each used
            // only when the previous one is empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void onKillProcess(Context ctx) {
        MobclickAgent.onKillProcess(ctx);
    }
}
