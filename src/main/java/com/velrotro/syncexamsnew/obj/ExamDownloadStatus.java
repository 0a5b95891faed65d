/*
 * Download state enum keyed by an integer code. toExamDownloadStatus searches values() in order
 * and returns Unknown when no code matches, so 5 gives Unknown.
 */
package com.velrotro.syncexamsnew.obj;

/**
 * 下载状态
 */
public enum ExamDownloadStatus {
	Unknown(-1), DownloadFree(0), Downloading(1);

	private int code = 0;

	ExamDownloadStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * 转换为下载状态
	 * 
	 * @param code
	 * @return
	 */
	public static ExamDownloadStatus toExamDownloadStatus(int code) {

		for (ExamDownloadStatus type : values()) {
			if (type.getCode() == code) {
				return type;
			}
		}
		return Unknown;
	}
}
