package com.velrotro.httpclient;

/**
 * 
 * 注册/登录超时提示
 */

public interface LoginTimeoutHandler {

	/**
	 * 超时提示
	 * @param activity 
	 * @param code
	 * @param message 
	 */
	public void execute(Object activity, int code, String message);
}
