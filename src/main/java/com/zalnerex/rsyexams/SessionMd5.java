package com.zalnerex.rsyexams;

import com.velrotro.util.SessionMD5;

/**
 * The session token of the old exam sync, from the session and key code its Constant holds.
 */
public class SessionMd5 {

	public static String getMd5Session() {
		return SessionMD5.getMd5Session(Constant.usSessionId, Constant.System_Interfaces_Auth_Key_Code);
	}
}
