/*
 * Receives the response NetworkClient filled, once its request ends.
 */
package com.velrotro.frame.http;

/**
 * 请求返回结果回调接口
 */
public interface RequestResultCallback {
	public abstract void onSuccess(NetResponse response);

	public abstract void onFail(NetResponse response);
}
