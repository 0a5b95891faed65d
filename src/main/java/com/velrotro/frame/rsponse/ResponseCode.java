/*
 * Names of login response fields such as us_id and us_name and of homework interface results, kept
 * as exact strings grouped by interface.
 */
package com.velrotro.frame.rsponse;

/**
 * 回答代码
 * 
 */
public class ResponseCode {

	// ==============================登录接口==============================
	public static final String RESPONSE_LOGIN_WEBLOGINURL = "webloginurl";
	public static final String RESPONSE_LOGIN_USTYPE = "us_type";
	public static final String RESPONSE_LOGIN_USID = "us_id";
	public static final String RESPONSE_LOGIN_USNAME = "us_name";
	public static final String RESPONSE_LOGIN_USFLAG = "us_flag";

	/**
	 * Same name as the us_session_id element that request bodies send.
	 */
	public static final String RESPONSE_LOGIN_USSESSIONID = "us_session_id";

	// ==============================作业接口==============================
	public static final String RESPONSE_GETHOMEWORKSPEAKLANGUAGE = "GetStudentHomeWorkSpokenLanguageLists";
	public static final String RESPONSE_SETSTUDENTHOMEWORKCONTENTSPOKENLANGUAGE = "";// 保存录音
}
