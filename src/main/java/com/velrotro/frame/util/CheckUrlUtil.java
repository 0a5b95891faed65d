/*
 * Checks whether a server base address answers a CheckUrl request and reports the working address
 * through a CallBack. After a first failure it retries once with an alternate address from the
 * UrlEntity, picked by network type; a failure on that retry ends the chain. The static currentUrl
 * is the only state carried from the first attempt to the retry.
 */
package com.velrotro.frame.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velrotro.frame.http.NetResponse;
import com.velrotro.frame.http.NetworkClient;
import com.velrotro.frame.http.RequestResultCallback;
import com.velrotro.frame.obj.NetType;
import com.velrotro.frame.obj.UrlEntity;
import com.velrotro.frame.request.CheckUrl;
import com.velrotro.frame.rsponse.SimpleNetResponse;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

/**
 * 验证url的工具类
 */
public class CheckUrlUtil {
	/**
	 * Shared by check and asyncCheck. It is null before the first attempt and holds the fallback
	 * address during a retry. The failure paths reset it to null; a success on the first try
	 * leaves it null.
	 */
	static String currentUrl = null;

	/**
	 * 验证url
	 * 
	 * @param activity
	 * @param url
	 * @param back1
	 */
	public static void check(final Context activity, final String url,
							 final UrlEntity entity, int timeOutValue, final CallBack back1) {
		CheckUrl checkUrl = new CheckUrl(url);
		LogDevelopmentKit.v("0228 checkURL--timeOutValue:" + timeOutValue);
		NetworkClient client = new NetworkClient(new RequestResultCallback() {

			@Override
			public void onSuccess(NetResponse response) {
				// On a first-try success currentUrl is still null, so the report is
				// entity.getUrl() and not the url argument.
				String reportUrl = currentUrl;
				if (reportUrl == null) {
					reportUrl = entity.getUrl();
				}
				if (back1 != null) {
					back1.back(Constants.TAGSUCCESS, reportUrl);
				}
			}

			@Override
			public void onFail(NetResponse response) {
				// A null currentUrl marks the first attempt, where a retry is still possible.
				if (currentUrl == null) {
					NetType type = getNetType(activity);
					// With no active network the caller gets TAGFAIL at once and no retry runs.
					if (type.equals(NetType.Wifi)) {
						currentUrl = entity.getUrl_dx();
					} else if (type.equals(NetType.THREEG)) {
						currentUrl = entity.getUrl_lt();
					} else {
						back1.back(Constants.TAGFAIL, "当前的网络不可用");
						return;
					}
					// The wrapper ignores the inner result object and reads currentUrl before
					// clearing it. A Wi-Fi retry that succeeds therefore reports url_dx and then
					// resets the state for the next call.
					check(activity, currentUrl, entity, timeOutValue,
							new CallBack() {
								@Override
								public void back(int tag, Object obj) {
									if (tag == 1) {
										back1.back(Constants.TAGSUCCESS,
												currentUrl);
									} else {
										back1.back(Constants.TAGFAIL, "");
									}
									currentUrl = null;
								}
							});
				} else {
					// Inside a retry this text goes to the wrapper, which forwards TAGFAIL with an
					// empty message instead.
					back1.back(Constants.TAGFAIL, "网络有问题");
					currentUrl = null;
				}
			}
		});
		// The cache flag comes from com.velrotro.frame.config.Constants, not from the same-named
		// field in this package.
		client.sendMsg(true, false, checkUrl, new SimpleNetResponse(),
				timeOutValue, com.velrotro.frame.config.Constants.System_Interfaces_Check_Url_Cache_Flag);

	}

	/**
	 * 验证url
	 * 
	 * @param activity
	 * @param url
	 * @param back1
	 */
	public static void asyncCheck(final Context activity, final String url,
			final UrlEntity entity, int timeOutValue, final CallBack back1) {
		// Same flow as check, except that the retry recurses into asyncCheck. Both attempts
		// therefore use the sendMsg overload with the extra true argument.
		CheckUrl checkUrl = new CheckUrl(url);
		NetworkClient client = new NetworkClient(new RequestResultCallback() {

			@Override
			public void onSuccess(NetResponse response) {
				String reportUrl = currentUrl;
				if (reportUrl == null) {
					reportUrl = entity.getUrl();
				}
				if (back1 != null) {
					back1.back(Constants.TAGSUCCESS, reportUrl);
				}
			}

			@Override
			public void onFail(NetResponse response) {
				if (currentUrl == null) {
					NetType type = getNetType(activity);
					if (type.equals(NetType.Wifi)) {
						currentUrl = entity.getUrl_dx();
					} else if (type.equals(NetType.THREEG)) {
						currentUrl = entity.getUrl_lt();
					} else {
						back1.back(Constants.TAGFAIL, "当前的网络不可用");
						return;
					}
					asyncCheck(activity, currentUrl, entity, timeOutValue,
							new CallBack() {
								@Override
								public void back(int tag, Object obj) {
									if (tag == 1) {
										back1.back(Constants.TAGSUCCESS,
												currentUrl);
									} else {
										back1.back(Constants.TAGFAIL, "");
									}
									currentUrl = null;
								}
							});
				} else {
					back1.back(Constants.TAGFAIL, "网络有问题");
					currentUrl = null;
				}
			}
		});
		client.sendMsg(true, false, checkUrl, new SimpleNetResponse(),
				timeOutValue, com.velrotro.frame.config.Constants.System_Interfaces_Check_Url_Cache_Flag,
				true);
	}

	/**
	 * 获取当前的网络类型
	 * 
	 * @param context
	 * @return
	 */
	public static NetType getNetType(Context context) {
		// Stays None when there is no active network or its type is neither TYPE_WIFI nor
		// TYPE_MOBILE.
		NetType type = NetType.None;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
			type = NetType.Wifi;
		} else if (activeNetInfo != null
				&& (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
			type = NetType.THREEG;
		}
		return type;
	}
}
