package com.velrotro.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters of the UTF-8 bytes.
 */
public class SessionMD5 {

	/**
	 * null is digested as "".
	 */
	public static String getMD5Str(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest((str == null ? "" : str).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The session value sent as us_session_id (and JSON "S"): the MD5 of the session id followed
	 * by the key code, a null part counting as "".
	 */
	public static String getMd5Session(String sessionId, String keyCode) {
		return getMD5Str((sessionId == null ? "" : sessionId) + (keyCode == null ? "" : keyCode));
	}
}
