package com.zalnerex.crashhandler.util;

import com.zalnerex.crashhandler.response.NetResponse;

/**
 * 网络请求回调接口
 * 
 * 
 */
public interface RequestResultCallback {
	/**
	 * 网络请求成功
	 * @param response
	 */
	void onSuccess(NetResponse response);

	/**
	 * 网络请求失败
	 * @param response
	 */
	void onFail(NetResponse response);

}
