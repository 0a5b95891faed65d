/*
 * Integer and string codes for login interface parameters.
 */
package com.velrotro.frame.request;

/**
 * 参数代码
 * 
 */
public class RequestCode {

	// ==============================登录接口==============================
	public static final int REQUEST_LOGIN_USUID = 102; // 登录接口usuid
	public static final int REQUEST_KEYCODE = 103; // 安全key接口key
	public static final String REQUEST_LOGIN_USID = "";

}
