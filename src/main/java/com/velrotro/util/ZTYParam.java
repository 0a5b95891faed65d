package com.velrotro.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.velrotro.syncexamsnew.obj.UserType;

import java.util.ArrayList;

/**
 * Launch and session parameters: what the launcher hands over in the start extras, plus what the
 * splash works out (semester, course, class, exam bank). Every value lives in the preference file
 * "ztyparam", so each instance reads the same values and they survive clean(), which only drops
 * the shared instance, and a restart of the process.
 */
public class ZTYParam {

	/** Reply values of the interfaces are gzip text (CompressString). */
	public static boolean isCompress = true;

	/** Launch extras: the launcher's names, then those read for the values it gives no name to. */
	public static final String EXTRA_USID = "usid";
	public static final String EXTRA_USUID = "usuid";
	public static final String EXTRA_USNAME = "usname";
	public static final String EXTRA_USPASSWORD = "uspassword";
	public static final String EXTRA_USSESSIONID = "ussessionid";
	public static final String EXTRA_USERTYPE = "usertype";
	public static final String EXTRA_VERSION = "version";
	public static final String EXTRA_KEYCODE = "keycode";
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TRID = "trid";
	public static final String EXTRA_URLDX = "urldx";
	public static final String EXTRA_URLLT = "urllt";
	public static final String EXTRA_SCHOOLID = "schoolid";
	public static final String EXTRA_MACHINECODE = "machinecode";
	public static final String EXTRA_ISONLINE = "isonline";
	public static final String EXTRA_CACHEFLAG = "cacheflag";
	public static final String EXTRA_CHECKURLTIMEOUT = "checkurltimeout";
	public static final String EXTRA_PROCESSXMLDATATIMEOUT = "processxmldatatimeout";

	private static final String PREFERENCES = "ztyparam";
	private static final String PACKAGENAME = "packagename";
	private static final String XHQCID = "xhqcid";
	private static final String XHCOID = "xhcoid";
	private static final String XHCLID = "xhclid";
	private static final String XHCLIDS = "xhclids";
	private static final String XHTRID = "xhtrid";
	private static final String XHLINKURL = "xhlinkurl";

	private static ZTYParam instance;

	private final Context context;
	private final SharedPreferences preferences;

	public static synchronized ZTYParam getInstance(Context context) {
		if (instance == null) {
			instance = new ZTYParam(context);
		}
		return instance;
	}

	/**
	 * Drops the shared instance; the values stay stored.
	 */
	public static synchronized void clean() {
		instance = null;
	}

	private ZTYParam(Context context) {
		Context app = context.getApplicationContext();
		this.context = app == null ? context : app;
		preferences = this.context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		if (!preferences.contains(PACKAGENAME)) {
			setPackageName(this.context.getPackageName());
		}
	}

	/**
	 * Stores the launcher's extras; a value it leaves out is reset to its default. Numbers may
	 * come as numbers or as text.
	 */
	public void loadDataFromExtra(Activity activity) {
		Bundle extras = activity.getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		String version = text(extras, EXTRA_VERSION, "");
		if (version.length() == 0) {
			try {
				PackageInfo info = Util.getPackageInfo(context);
				version = info.versionName == null ? "" : info.versionName;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		preferences.edit()
				.putString(EXTRA_USID, text(extras, EXTRA_USID, ""))
				.putString(EXTRA_USUID, text(extras, EXTRA_USUID, ""))
				.putString(EXTRA_USNAME, text(extras, EXTRA_USNAME, ""))
				.putString(EXTRA_USPASSWORD, text(extras, EXTRA_USPASSWORD, ""))
				.putString(EXTRA_USSESSIONID, text(extras, EXTRA_USSESSIONID, ""))
				.putInt(EXTRA_USERTYPE, number(text(extras, EXTRA_USERTYPE, ""), UserType.Unknown.getCode()))
				.putString(EXTRA_VERSION, version)
				.putString(EXTRA_KEYCODE, text(extras, EXTRA_KEYCODE, ""))
				.putString(EXTRA_URL, text(extras, EXTRA_URL, ""))
				.putString(EXTRA_TRID, text(extras, EXTRA_TRID, ""))
				.putString(EXTRA_URLDX, text(extras, EXTRA_URLDX, ""))
				.putString(EXTRA_URLLT, text(extras, EXTRA_URLLT, ""))
				.putString(EXTRA_SCHOOLID, text(extras, EXTRA_SCHOOLID, ""))
				.putString(EXTRA_MACHINECODE, text(extras, EXTRA_MACHINECODE, ""))
				.putBoolean(EXTRA_ISONLINE, isTrue(text(extras, EXTRA_ISONLINE, "true")))
				.putInt(EXTRA_CACHEFLAG, number(text(extras, EXTRA_CACHEFLAG, ""), 0))
				.putInt(EXTRA_CHECKURLTIMEOUT, number(text(extras, EXTRA_CHECKURLTIMEOUT, ""), 5))
				.putInt(EXTRA_PROCESSXMLDATATIMEOUT, number(text(extras, EXTRA_PROCESSXMLDATATIMEOUT, ""), 10))
				.apply();
	}

	/**
	 * Debug start: the extras are taken as they are, and a start without extras gets the defaults.
	 */
	public void loadDataWhenDebug(Activity activity) {
		loadDataFromExtra(activity);
	}

	private static String text(Bundle extras, String key, String defaultValue) {
		Object value = extras.get(key);
		return value == null ? defaultValue : String.valueOf(value);
	}

	private static int number(String value, int defaultValue) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private static boolean isTrue(String value) {
		return "true".equalsIgnoreCase(value) || "1".equals(value);
	}

	private String get(String key) {
		return preferences.getString(key, "");
	}

	private void put(String key, String value) {
		preferences.edit().putString(key, value == null ? "" : value).apply();
	}

	private void put(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public String getUsId() {
		return get(EXTRA_USID);
	}

	public String getUsUId() {
		return get(EXTRA_USUID);
	}

	public String getUsName() {
		return get(EXTRA_USNAME);
	}

	public String getUsPassword() {
		return get(EXTRA_USPASSWORD);
	}

	public String getUsSessionId() {
		return get(EXTRA_USSESSIONID);
	}

	public UserType getUserType() {
		return UserType.toUserType(preferences.getInt(EXTRA_USERTYPE, UserType.Unknown.getCode()));
	}

	public String getVersion() {
		return get(EXTRA_VERSION);
	}

	/** Server root, ending in "/". */
	public String getURL() {
		return get(EXTRA_URL);
	}

	public void setURL(String url) {
		put(EXTRA_URL, url);
	}

	public String getLTURL() {
		return get(EXTRA_URLLT);
	}

	public String getDXURL() {
		return get(EXTRA_URLDX);
	}

	public String getSchoolId() {
		return get(EXTRA_SCHOOLID);
	}

	public String getExMachineCode() {
		return get(EXTRA_MACHINECODE);
	}

	/** The key code and cache flag are each one value, under two names each. */
	public String getKeyCode() {
		return get(EXTRA_KEYCODE);
	}

	public String getSingleKeyCode() {
		return getKeyCode();
	}

	public void setKeyCode(String keyCode) {
		put(EXTRA_KEYCODE, keyCode);
	}

	public int getCacheFlag() {
		return preferences.getInt(EXTRA_CACHEFLAG, 0);
	}

	public int getSingleCacheFlag() {
		return getCacheFlag();
	}

	public void setCacheFlag(int cacheFlag) {
		put(EXTRA_CACHEFLAG, cacheFlag);
	}

	/** Seconds. */
	public int getCheckurltimeout() {
		return preferences.getInt(EXTRA_CHECKURLTIMEOUT, 5);
	}

	/** Seconds. */
	public int getProcessxmldatatimeout() {
		return preferences.getInt(EXTRA_PROCESSXMLDATATIMEOUT, 10);
	}

	public boolean isOnline() {
		return preferences.getBoolean(EXTRA_ISONLINE, true);
	}

	/** Folder names under external storage, as the exam and database code write them. */
	public String getPathZalnerex() {
		return "zalnerex";
	}

	public String getPathDatabase() {
		return "databases_sqlcrypt";
	}

	public String getPathFilebase() {
		return "filebases";
	}

	public String getPackageName() {
		return preferences.getString(PACKAGENAME, null);
	}

	public void setPackageName(String packageName) {
		preferences.edit().putString(PACKAGENAME, packageName).apply();
	}

	public int getXhQcId() {
		return preferences.getInt(XHQCID, 0);
	}

	public void setXhQcId(int xhQcId) {
		put(XHQCID, xhQcId);
	}

	public int getXhCoId() {
		return preferences.getInt(XHCOID, 0);
	}

	public void setXhCoId(int xhCoId) {
		put(XHCOID, xhCoId);
	}

	public int getXhClId() {
		return preferences.getInt(XHCLID, 0);
	}

	public void setXhClId(int xhClId) {
		put(XHCLID, xhClId);
	}

	/** Empty, never null, when nothing or null was set. */
	public ArrayList<Integer> getXhClIds() {
		String ids = preferences.getString(XHCLIDS, "");
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String id : ids.split(",")) {
			if (id.length() > 0) {
				list.add(number(id, 0));
			}
		}
		return list;
	}

	public void setXhClIds(ArrayList<Integer> xhClIds) {
		StringBuilder ids = new StringBuilder();
		if (xhClIds != null) {
			for (Integer id : xhClIds) {
				ids.append(ids.length() == 0 ? "" : ",").append(id);
			}
		}
		put(XHCLIDS, ids.toString());
	}

	/** Exam bank ids, a comma list such as "12,15". */
	public String getTrId() {
		return get(EXTRA_TRID);
	}

	public void setTrId(String trId) {
		put(EXTRA_TRID, trId);
	}

	public String getXhTrId() {
		return get(XHTRID);
	}

	public void setXhTrId(String xhTrId) {
		put(XHTRID, xhTrId);
	}

	public String getXhLinkUrl() {
		return get(XHLINKURL);
	}

	public void setXhLinkUrl(String xhLinkUrl) {
		put(XHLINKURL, xhLinkUrl);
	}
}
