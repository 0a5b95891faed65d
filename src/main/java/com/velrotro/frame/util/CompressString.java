package com.velrotro.frame.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Wire text of the interface values: Base64 (standard alphabet, padded, one line) of the gzip of
 * the UTF-8 bytes. See the README, "Wire codecs".
 */
public class CompressString {

	/**
	 * null and "" give "".
	 */
	public static String gzipCompressString(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(str.getBytes("UTF-8"));
			gzip.close();
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * null and "" give "". Line breaks in the Base64 text are allowed. Text that is not Base64 of
	 * gzip data is returned unchanged.
	 */
	public static String gzipUnCompressString(String str) {
		if (str == null || str.trim().length() == 0) {
			return "";
		}
		try {
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = gzip.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			gzip.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return str;
		} catch (IllegalArgumentException e) {
			return str;
		}
	}
}
