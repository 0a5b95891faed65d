/*
 * Callback for file downloads, with the result codes that onFailure receives; ZtyHttpDownload
 * forwards start, percent progress, success and failure through it.
 */
package com.velrotro.syncexamsnew.util;

/**
 * 定义下载回调
 */
public interface ZtyDownloadBack {
    public static final int DOWNLOAD_FILE_RCODE = 1001;
    public static final int DOWNLOAD_FILE_NOT_FOUND = 1002;
    public static final int SOURCE_FILE_ZERO_RCODE = 1003;
    public static final int SO_NOT_FOUND_RCODE = 1004;
    public static final int DOWNLOAD_FILE_FAIL = 1005;

    public void onStart();

    public void onLoading(int percent);

    public void onSuccess();

    public void onFailure(int code);
}
