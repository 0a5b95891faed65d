package com.velrotro.httpclient.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Wire text of the JSON interfaces: Base64 (standard alphabet, no line breaks) of the zlib stream of
 * the UTF-8 bytes. See the README, "Wire codecs".
 */
public class DeflateUtils {

	/**
	 * null and "" give "".
	 */
	public static String compressToString(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		try {
			Deflater deflater = new Deflater();
			deflater.setInput(str.getBytes("UTF-8"));
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			while (!deflater.finished()) {
				out.write(buffer, 0, deflater.deflate(buffer));
			}
			deflater.end();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * null and "" give ""; text that is not Base64 of a zlib stream gives null.
	 */
	public static String unCompressToString(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(Base64.decode(str, Base64.DEFAULT));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			while (!inflater.finished()) {
				int n = inflater.inflate(buffer);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return null;
				}
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IllegalArgumentException e) {
			return null;
		} catch (DataFormatException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} finally {
			inflater.end();
		}
	}
}
