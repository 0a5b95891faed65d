/*
 * Probes a server base address and reports a usable one to the caller, trying at most one fallback
 * address. On failure the fallback is chosen by network type and probed by calling check again.
 * The static currentUrl tells the callbacks whether they are in that second attempt and is reset
 * once it ends. Results arrive as TAGSUCCESS with the address or TAGFAIL with an empty message.
 */
package com.zalnerex.crashhandler.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalnerex.crashhandler.request.CheckUrl;
import com.zalnerex.crashhandler.response.NetResponse;
import com.zalnerex.crashhandler.response.SimpleNetResponse;

public class CheckUrlUtil {
	static String currentUrl = null;

	public static void check(final Context context, String url, final UrlEntity entity,
			final CallBack callBack) {
		CheckUrl checkUrl = new CheckUrl(url);
		NetworkClient client = new NetworkClient(context, new RequestResultCallback() {
			
			@Override
			public void onSuccess(NetResponse obj) {
				// A first-try success reports entity.getUrl(), not the url that was probed.
				if(currentUrl == null){
					callBack.back(Constant.TAGSUCCESS, entity.getUrl());
					return;
				}
				callBack.back(Constant.TAGSUCCESS, currentUrl);
			}
			
			@Override
			public void onFail(NetResponse obj) {
				if(currentUrl == null){
					NetType netType = getNetType(context);
					if (netType.equals(NetType.Wifi)) {
						currentUrl = entity.getUrl_dx();
					}else if(netType.equals(NetType.THREEG)){
						currentUrl = entity.getUrl_lt();
					}else{
						// With no usable network, the caller is told of the failure and the
						// method returns.
						callBack.back(Constant.TAGFAIL, "");
						return;
					}
					// In this nested probe currentUrl is set, so its outcome goes through onFail's
					// else branch or onSuccess's second path and ends the chain without another
					// retry.
					CheckUrlUtil.check(context, currentUrl, entity, new CallBack() {
						
						@Override
						public void back(int tag, Object msg) {
							if(tag == Constant.TAGSUCCESS){
								callBack.back(Constant.TAGSUCCESS, currentUrl);
							}else{
								callBack.back(Constant.TAGFAIL,"");
							}
							currentUrl = null;
						}
					});
				}else{
					callBack.back(Constant.TAGFAIL, "");
					currentUrl = null;
				}
			}
		});
		client.sendMsg(checkUrl, new SimpleNetResponse());
	}

	public static NetType getNetType(Context context) {
		NetType netType = NetType.None;
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// No active network gives a null info; like any type other than Wi-Fi or mobile, it yields
		// None.
		if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
			netType = NetType.Wifi;
		} else if (info != null
				&& info.getType() == ConnectivityManager.TYPE_MOBILE) {
			netType = NetType.THREEG;
		}
		return netType;
	}
}
