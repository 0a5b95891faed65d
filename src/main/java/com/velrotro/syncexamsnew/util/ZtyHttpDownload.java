/*
 * Starts a download through the library's curl-based downloader and translates its callback into
 * ZtyDownloadBack calls, mapping library error codes to this package's result codes.
 */
package com.velrotro.syncexamsnew.util;

import com.zalnerex.ZtysLib.java.download.DownloadCallback;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;

import java.io.File;

public class ZtyHttpDownload {
    private ZTYCurlHttpDownload ztyCurlHttpDownload = null;

    /**
     * Intro:下载功能
     * 
     * @param downloadUrl 下载地址
     * @param savePath 保存路径
     * @param ztyDownloadBack 回调
     */
    public void download(String downloadUrl, final String savePath,
            final ZtyDownloadBack ztyDownloadBack) {

        DownloadCallback callback = new DownloadCallback() {
            // Content length reported by onStart; stays 0 if the download never started.
            int opSize = 0;

            @Override
            public void onSuccess(int opType, String rqstUrl, String localPath) {
                ztyDownloadBack.onSuccess();
            }

            @Override
            public void onStart(int opType, int contentLen) {
                this.opSize = contentLen;
                ztyDownloadBack.onStart();
            }

            @Override
            public void onLoading(int opType, int percent) {
                ztyDownloadBack.onLoading(percent);
            }

            @Override
            public void onFailure(int opType, String rqstUrl, int errorCode) {

                // The file at savePath is deleted when no content length was reported or the error
                // code is 0, so no partial or empty file is left behind.
                if (opSize == 0 || errorCode == 0) {
                    FileUtil.getInstance().deleteFile(new File(savePath));
                }
                // Example: errorCode 0 gives DOWNLOAD_FILE_NOT_FOUND whatever opSize is; errorCode
                // 5 with opSize 0 gives SOURCE_FILE_ZERO_RCODE; errorCode 5 with opSize 2048 gives
                // DOWNLOAD_FILE_FAIL and keeps the file.
                int rcode = errorCode == 0 ? ZtyDownloadBack.DOWNLOAD_FILE_NOT_FOUND : opSize == 0 ? ZtyDownloadBack.SOURCE_FILE_ZERO_RCODE
                        : ZtyDownloadBack.DOWNLOAD_FILE_FAIL;
                ztyDownloadBack.onFailure(rcode);

            }
        };

        ztyCurlHttpDownload = Util.createVelroTroDownload(callback);

        if (null != ztyCurlHttpDownload) {
            // The URL's hash code serves as the request id; a null downloader is reported as
            // SO_NOT_FOUND_RCODE without any onStart call.
            ztyCurlHttpDownload.downloadFile2SD(downloadUrl.hashCode(), downloadUrl, savePath);
        } else {
            ztyDownloadBack.onFailure(ZtyDownloadBack.SO_NOT_FOUND_RCODE);
        }
    }
}
