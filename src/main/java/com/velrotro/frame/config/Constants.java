/*
 * Holds app-wide static settings. These are the message codes that NetworkClient uses as Handler
 * message ids, the cache flags it passes to the native call, request parameter key names, progress
 * texts, and mutable fields for the logged-in user's session. WebURL is built from URL once, when
 * the class loads, so assigning URL later leaves WebURL unchanged.
 */
package com.velrotro.frame.config;

import android.os.Build;

import org.apache.http.cookie.Cookie;

/**
 * 系统常量设置
 * 
 */
public class Constants {
	/** 应用名称 */
	public static final String appName 			= "DemoCourse";
	/** 应用版本 */
	public static String version 				= "build201311131";
	/** 应用包名 */
	public static String appPackage 			= "com.zalnerex.stucourse";
	
	/** 操作成功 */
	public static final int TAGSUCCESS 		= 1;
	/** 操作失败 */
	public static final int TAGFAIL 		= 2;

	public static final int doTask = 8;

	/**--------------接口请求结果缓存开关---------------*/
	public static int System_Interfaces_Cache_Flag 	  				= 0;
	/**--------------接口请求结果校验缓存开关------------------*/
	public static int System_Interfaces_Check_Url_Cache_Flag 	  	= 0;
	/** 服务器地址 **/
	public static String URL 				= "http://server.example";
	/**---------------Web接口地址--------------*/
	public static final String WebURL 			= URL + "/interfaces/";
	public static final boolean isCompress 		= true;
	/** 是否在线 */
	public static boolean isOnline 				= false;
	/** 日志开关 */
	public static final boolean LoggerSwitch 		= true;
	/** 通信请求返回后日志输出开关 */
	public static final boolean LogNetworkClient1 	= true;
	/**
	 * 日志控制开关
	 */
	public static boolean isopen = false;
	/**
	 * 是否debug
	 */
	public static final boolean isDebug 		= false;
	/**
	 * 是否允许崩溃
	 */
	public static final boolean canCrash 		= false;

	// ---------------通信参数-------------------
	public static final String timeOutValue 	= "timeOutValue";
	public static final String functionName 	= "functionName";
	public static final String interfaceName 	= "interfaceName";
	public static final String threadNumber 	= "threadNumber";
	public static final String activityName 	= "activityName";
	public static final String reqparams 		= "request_params";//	请求参数
	public static final String resparams 		= "response_params";//	返回参数
	public static final String oprateCode 		= "oprateCode";//	操作码
	/**
	 * pensec验证
	 */
	public static final String PENSEC 		= "sec_e-pen";
	/**
	 * Key string for the touchscreen check, paired with PENSEC above.
	 */
	public static final String TOUCHSEC 	= "sec_touchscreen";



	/**
	 * Buffer size in bytes: 8 * 1024 = 8192.
	 */
	public static final int buffSize = 8 * 1024;// 8k
	/**
	 * Progress texts shown while work runs: initializing, loading, copying and saving.
	 */
	public static final String PRO_INIT		= "正在初始化数据...";
	public static final String PRO_LOAD 	= "正在努力加载...";
	public static final String PRO_COPY		= "正在复制...";
	public static final String PRO_SAVE		= "正在保存批改结果...";

	/** 当前用户ID */
	public static String usId 				= "";
	/** 当前用户UID */
	public static String usUid				= "";
	/** 当前用户姓名 */
	public static String usName 			= "";
	/** 当前用户密码 */
	public static String usPassword			= "";
	/** 当前登录用户sessionId */
	public static String usSessionId		= "";
	/** 登录地址除了主页 */
	public static String webLoginUrl		= "";
	/** 记录登录cookie */
	public static Cookie cookie 			= null;

	/** 接口校验key */
	public static String System_Interfaces_Auth_Key_Code = "YOUR_AUTH_KEY";

	/**
	 * 获取系统版本号
	 * @return
	 */
	public static int getSDKVersionNumber() {
		// Build.VERSION.SDK holds the API level as a string and is parsed to an int, so "19" gives
		// 19. Any text that is not a whole number gives 0 instead of throwing.
		int sdkVersion;
		try {
			sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			sdkVersion = 0;
		}
		return sdkVersion;
	}
	
}
