package com.velrotro.frame.util;

import java.io.File;

public class FileUtil {

	/**
	 * Adds content to the end of the file at path, creating it and its folders when missing.
	 */
	public static boolean writeFile(String path, String content) {
		return com.velrotro.util.FileUtil.getInstance().write2SD(new File(path),
				content == null ? null : content.getBytes(), true);
	}
}
