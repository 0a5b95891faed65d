package com.velrotro.syncexamsnew.util;

import com.velrotro.syncexamsnew.db.ZtyDBHelper;

/**
 * File helpers of the exam sync; saveBitmapToFile comes from the shared FileUtil.
 */
public class FileUtil extends com.velrotro.xh_sxstshared.util.FileUtil {

	public static com.zalnerex.crashhandler.util.FileUtil getInstance() {
		return com.zalnerex.crashhandler.util.FileUtil.getInstance();
	}

	/** The exam's media folder, where its media archive unpacks; ends with "/". */
	public static String getMp3DownloadPath(String trId, String schoolId, String appPackage, String md5) {
		return new ZtyDBHelper().getExamMediaPath(null, schoolId, appPackage) + trId + "/";
	}

	/** The name's extension with its dot, or defaultExt when the name has none. */
	public static String getExtension(String fileName, String defaultExt) {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0 && dot > fileName.lastIndexOf('/') && dot < fileName.length() - 1) {
				return fileName.substring(dot);
			}
		}
		return defaultExt;
	}
}
