package com.zalnerex.rsyexams;

import com.velrotro.frame.util.CompressString;
import com.zalnerex.crashhandler.util.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * File and text helpers of the exam sync; com.velrotro.syncexamsnew.util.Util extends this class.
 */
public class Util {

	/** Server values are base64 of gzip text. */
	public static String gzipUnCompressString(String value) {
		return CompressString.gzipUnCompressString(value);
	}

	/** The whole file as UTF-8 text, or null when the file is missing or unreadable. */
	public static String getStringFromFile(String path) {
		byte[] bytes = FileUtil.getInstance().readFromSD(new File(path));
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	public static void DeleteFile(String path) {
		FileUtil.getInstance().deleteFile(new File(path));
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteAllFile(String path) {
		return FileUtil.delAll(new File(path));
	}
}
