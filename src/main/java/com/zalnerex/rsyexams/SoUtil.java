/*
 * Builds the resumable download engine, returning null with a log line when construction throws an
 * Error.
 */
package com.zalnerex.rsyexams;

import android.util.Log;

import com.zalnerex.ZtysLib.java.download.DownloadCallback;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;

class SoUtil {

	/**
	 * 创建zhitongyun断点下载引擎
	 */
	public static ZTYCurlHttpDownload createVelroTroDownload(DownloadCallback callback){
		ZTYCurlHttpDownload ztyUtil=null;
		try{
			ztyUtil=new ZTYCurlHttpDownload(callback);
		}catch(Error e){
			e.printStackTrace();
			Log.e("so error", "make sure the libztysiface.so is exists!");
		}
		// Null whenever construction threw.
		return ztyUtil;
	}
	
	
}
