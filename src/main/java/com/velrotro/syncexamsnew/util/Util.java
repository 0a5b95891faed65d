package com.velrotro.syncexamsnew.util;

import android.content.Context;

import com.velrotro.xh_sxstshared.util.TopicUtil;
import com.velrotro.zhitongyundotitle.util.ZuotiConstants;
import com.zalnerex.ZtysLib.java.download.DownloadCallback;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the exam sync. getStringFromFile and deleteAllFile come from the old sync's Util.
 */
public class Util extends com.zalnerex.rsyexams.Util {

	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** True when the URL answers HTTP 200. */
	public static boolean checkURL(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("HEAD");
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			LOG.e("checkURL " + url + ": " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Null when the download library cannot be loaded. */
	public static ZTYCurlHttpDownload createVelroTroDownload(DownloadCallback callback) {
		return TopicUtil.createVelroTroDownload(callback);
	}

	public static int dipToPX(Context context, int dp) {
		return ZuotiConstants.dip2px(context, dp);
	}
}
