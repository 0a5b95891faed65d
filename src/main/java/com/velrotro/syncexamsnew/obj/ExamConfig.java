/*
 * Status tags passed to CallBack.back, plus a mutable static flag for the download prompt.
 */
package com.velrotro.syncexamsnew.obj;

public class ExamConfig {
	public static final int TAG_SUCCESS = 1;// 成功
	public static final int TAG_FAIL = 2;// 失败
	public static Boolean isDownloadHelper = false;// 下载提示
}
