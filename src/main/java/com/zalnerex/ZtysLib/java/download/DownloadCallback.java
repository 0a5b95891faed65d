/*
 * Receives a task's start with byte total, progress, success with message and path, and failure
 * with code.
 */
package com.zalnerex.ZtysLib.java.download;

public interface DownloadCallback {
	void onStart(int taskId, int bytesToDownload);

	void onLoading(int taskId, int currentBytesDown);

	void onSuccess(int taskId, String message, String path);

	void onFailure(int taskId, String resultMsg, int code);

}
