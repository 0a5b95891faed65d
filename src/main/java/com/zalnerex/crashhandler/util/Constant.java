/*
 * Holds process-wide settings in static fields: fixed names, keys and callback codes as constants,
 * and mutable values such as the server address, timeouts, debug flag and current user details
 * that other code reads and assigns at run time.
 */
package com.zalnerex.crashhandler.util;

public class Constant {

	public static final String SUBMENU = "subMenu";

	/**
	 * 8 * 1024 = 8192.
	 */
	public static final int buffSize = 8 * 1024;

	public final static String DATABASE_NAME = "zalnerex.db";

	// 崩溃之前请求的次数
	public static int requestNum = 0;

	// 学校id
	public final static String school_id = "0";

	// 包名
	public static String appPackage = "com.zalnerex.crashhandler";

	// 网络连接超时
	public static int connectionTimeOut = 5000;
	// 从服务器取数据超时
	public static int obtainTimeOut = 10000;
	// 缓存标志
	public static int System_Interfaces_Cache_Flag = 0;

	/**
	 * When true, NetResponse.parser reads each reply into the log before parsing it.
	 */
	public static boolean isDebug = false;

	public static String ad_source_id = "";
	// 比赛id
	public static String tr_id = "27";

	public static boolean synData = true;
	
	public static boolean exampt = false;
	// 服务器地址
	public static String URL = "";
	public static String interfaces = "challenge_interfaces.php";

	/**
	 * Computed once when the class loads from the empty URL, so it is "interfaces/" and does not
	 * follow later changes to URL.
	 */
	public static String WebURL = URL + "interfaces/";

	public static boolean isOnline = false;

	public static final boolean isCompress = true;
	/**
	 * 日志文件夹名称
	 */
	public final static String ERROR_REPORTS = "errorReports";

	public final static String RACE_ID = "raceID";
	public static final String COURSE_URL_DX = "urldx";
	public static final String COURSE_URL_LT = "urllt";

	// 处理UsID的XML字段
	public static String COURSE_USID = "usid";

	// 处理UsUID的XML字段
	public static String COURSE_USUID = "usuid";

	// 处理UsName的XML字段
	public static String COURSE_NAME = "usname";

	// 处理UsPassWord的XML字段
	public static String COURSE_PASSWORD = "uspassword";

	// 处理SESSIONID的XML字段
	public static String COURSE_SESSIONID = "ussessionid";

	// 处理webLoginUrl的XML字段
	public static String COURSE_WEBLOGINURL = "webloginurl";

	// 处理userType的XML字段
	public static String COURSE_USERTYPE = "usertype";

	// 处理appVersion的XML字段
	public static String COURSE_APPVERSION = "version";
	
	//处理keyCode的XML字段
	public static String COURSE_KEYCODE = "keycode";
	
	//处理url的XML字段
	public static String COURSE_URL = "url";
	//处理trid的XML字段
	public static String COURSE_TRID = "trid";
	//URL
	public static String webLoginUrl = "";
	// 学生信息
	public static String usId = "";
	public static String usUid = "";
	public static String usName = "";
	/**
	 * This field has no initializer, nor do several below it, so they start as null or 0, unlike
	 * the "" defaults nearby.
	 */
	public static String ex_machine_code;
	public static String usPassword = "";
	public static String usSessionId = "";
	
	public static String usNickname;
	public static String challengeDoTitleNum;
	public static int challengeNumberOfPeople;
	public static int challengeLimitNumberOfPeople;
	public static String userScore;
	
	public static String System_Interfaces_Auth_Key_Code = "AUTH_KEY_PLACEHOLDER";

	// 版本字段
	public static String version = "build20131009";

	// 判断当前login用户是否是测试用户
	public static boolean userIsFake = false;
	
	public static String userNickname;
	public static final String APPPACKAGE = "com.zalnerex.challenge.activity";
	
	/**
	 * Result codes passed to CallBack.back by AlertUtil and CheckUrlUtil.
	 */
	public static final int TAGSUCCESS = 8;
	public static final int TAGFAIL = 9;
	public static final int NUMBER_BUTTON = 1;
	/**
	 * Same value as TAGSUCCESS, so the number alone does not tell them apart.
	 */
	public static final int SET_HAS_LEARN_BUTTON = 8;
	
	public static boolean isUnGzip = true;
	//判断是否是图片标识
	public static String IMG_TAG = "data:image/x-icon;base64,";
}
