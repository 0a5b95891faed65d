/*
 * String keys and int codes shared by the courseware classes, plus one mutable static flag.
 */
package com.velrotro.xh_sxstshared.cwp;

/**
 * 和CWP相关的常量
 */
public class CwpConstants {
	public static final String CWP_URL_KEY = "url";
	public static final String CWP_PARAMETER_KEY = "parameter";
	public static final String CWP_PATH_KEY = "path";
	public static final String CWP_ID_KEY = "id";

	public static final String CWP_TYPE_KEY = "type";

	public static final String CWP_US_ID_KEY = "us_id";
	public static final String CWP_US_UID_KEY = "us_uid";
	public static final String CWP_US_SESSION_ID_KEY = "us_session_id";
	public static final String CWP_NET_URL = "neturl";
	public static final String CWP_AUTH_CODE = "authcode";

	/**
	 * Used by CwpHelper as Intent extra names; "us_id" and "url" match the CWP_ keys' values.
	 */
	public static final String MAKER_US_ID = "us_id";
	public static final String MAKER_US_UID = "us_uid";
	public static final String MAKER_US_SESSION = "us_session";
	public static final String MAKER_TR_ID = "trid";
	public static final String MAKER_HO_ID = "hoid";
	public static final String MAKER_SOURCE_TR_ID = "source_trid";
	public static final String MAKER_BACK_IMG = "backgroud_image";
	public static final String MAKER_SECTION_NAME = "section_name";
	public static final String MAKER_URL = "url";
	public static final String MAKER_TIMEOUT = "timeout";
	public static final String MAKER_PACKAGENAME = "package_name";
	public static final String MAKER_UPLOAD_BroadcastReceiver = "upload_broadcast_receiver";

	// 是否正在使用CWP的录制功能
	public static boolean LUZHU_FALG = false;

	/**
	 * 课件播放的SHared_Preferences
	 */
	public static final String SHARED_PREFERENCE = "share_preference";

	/**
	 * The tag codes passed to CwpCallBack.back: the adapter sends TAG_PLAY and TAG_DELETE, and
	 * confirm2Btn sends TAGSUCCESS or TAGFAILURE. Values must stay distinct.
	 */
	public final static int TAG_PLAY = 0;
	public final static int TAG_DELETE = 1;
	public final static int TAGSUCCESS = 2;
	public final static int TAGFAILURE = 3;
	public final static int TAG_UPLOAD = 4;
}
