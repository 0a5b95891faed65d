package com.velrotro.frame.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Standard Base64. encode writes one line without breaks; decode accepts line breaks.
 */
public class BASE64 {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * Characters outside the alphabet are skipped, as android.util.Base64 does; null, or text
	 * that still does not decode (bad length or padding), throws UnsupportedEncodingException.
	 */
	public static byte[] decode(String str) throws UnsupportedEncodingException {
		if (str == null) {
			throw new UnsupportedEncodingException("null is not Base64");
		}
		try {
			return Base64.decode(str, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}
}
