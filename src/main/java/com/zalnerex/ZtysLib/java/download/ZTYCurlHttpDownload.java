/*
 * Runs downloads through ZtysCFace's native HTTP layer and reports them to a DownloadCallback. The
 * first instance created starts a static timer whose task calls JNILibRunMsg(IMAX_CT). Each public
 * method validates its input and calls reqCurlHttp with a request type fixed per method (122, 123,
 * 101 or 102), registering this instance's jFace under the task id. Events on jFace go to
 * dealEvent, which maps notification types to callback methods. Both success and failure remove
 * the task's listener from ZtysCFace.
 */
package com.zalnerex.ZtysLib.java.download;

import android.util.Log;

import com.zalnerex.ZtysLib.ZtysCFace;
import com.zalnerex.ZtysLib.ZtysJFace;
import com.zalnerex.ZtysLib.java.type.ReturnType;
import com.zalnerex.ZtysLib.java.util.FormatUtil;
import com.zalnerex.ZtysLib.java.util.timer.TimerExcutorHelper;

import java.io.File;

public class ZTYCurlHttpDownload {

	/**
	 * Static, so one timer serves all instances. Its Runnable reads the first instance's cFace,
	 * which is the same singleton every instance receives.
	 */
	private static TimerExcutorHelper timerExcutorHelper = null;
	private DownloadCallback downloadCallback = null;
	private ZtysCFace cFace = null;

	private final int IMAX_CT = 100;

	private final int CON_ID = 100;
	/**
	 * Applies only if this is the first getInstance call in the process; otherwise it is ignored.
	 */
	private final String LOG_PATH = "logpath=/sdcard/appdata/log/download/ztyLog.txt;";

	public ZTYCurlHttpDownload(DownloadCallback downloadCallback) {
		if (downloadCallback == null) {
			// Rejected here because every event path calls downloadCallback without a null check.
			throw new NullPointerException("param downloadCallback is null");
		}
		this.downloadCallback = downloadCallback;
		cFace = ZtysCFace.getInstance(LOG_PATH);
		// 开启定时器,收发数据
		if (timerExcutorHelper == null) {
			timerExcutorHelper = new TimerExcutorHelper(new Runnable() {
				@Override
				public void run() {
					cFace.JNILibRunMsg(IMAX_CT);
				}
			}, IMAX_CT);
			timerExcutorHelper.excutTimer();
		}
	}

	/**
	 * 下载并保存文件<br />
	 * 
	 * @param taskId
	 * @param url
	 * @param savePath
	 * @return
	 */
	public ReturnType downloadFile2SD(int taskId, String url, String savePath) {
		ReturnType result;

		// A null or empty save path is reported through onFailure as error_task_savepath_null and
		// returned, with no native call.
		if (savePath != null && !"".equals(savePath)) {
			File file = new File(savePath);
			File dir = file.getParentFile();
			// getParentFile is null for a bare name such as "a.txt", so no directory is created. A
			// parent that cannot be created fails the task before any request.
			if (dir != null && !dir.exists()) {
				if (!dir.mkdirs()) {
					System.out
							.println("excuteCurlHttp mkdirs : error_task_fail_create_dir -- "
									+ file.getParent());
					this.onFailure(taskId,
							ReturnType.error_task_fail_create_dir.name(),
							ReturnType.error_task_fail_create_dir.getCode());
					result = ReturnType.error_task_fail_create_dir;
					return result;
				}
			}
			result = excuteCurlHttp(taskId, url, savePath, 122);
		} else {
			this.onFailure(taskId, ReturnType.error_task_savepath_null.name(),
					ReturnType.error_task_savepath_null.getCode());
			result = ReturnType.error_task_savepath_null;
		}
		return result;

	}

	/**
	 * 下载并解析返回的结果<br />
	 * 
	 * @param taskId
	 *            : 任务id<br />
	 * @param url
	 *            : 任务url<br />
	 * @return
	 */
	public ReturnType downloadTranslation(int taskId, String url) {
		// Passes an empty save path, which checkRequestDatas does not inspect.
		ReturnType result = excuteCurlHttp(taskId, url, "", 123);
		return result;
	}

	/**
	 * 对下载任务的控制--->暂停<br />
	 * 
	 * @param taskId
	 *            :任务id<br />
	 * @param url
	 *            :任务url<br />
	 * @param savePath
	 *            :文件保存路径<br />
	 * @return
	 */
	public ReturnType pauseDownloadTask(int taskId, String url, String savePath) {
		ReturnType result = excuteCurlHttp(taskId, url, savePath, 101);
		return result;
	}

	/**
	 * 对下载任务的控制--->关闭<br />
	 * 
	 * @param taskId
	 * @param url
	 * @param savePath
	 * @return
	 */
	public ReturnType shutdownDownloadTask(int taskId, String url,
			String savePath) {
		ReturnType result = excuteCurlHttp(taskId, url, savePath, 102);
		return result;
	}

	/**
	 * A validation failure is reported through onFailure without reaching native code. Otherwise
	 * the native return code is converted with ReturnType.toReturnType, and a result rejected by
	 * checkDownloadResult is also reported. In both failure cases onFailure removes any listener
	 * registered under that task id, including one from an earlier request.
	 */
	private ReturnType excuteCurlHttp(int taskid, String url,
			String savepath, int requestType) {
		ReturnType result = checkRequestDatas(taskid, url, requestType);
		if (ReturnType.success_task_ok != result) {
			System.out.println("excuteCurlHttp checkRequestDatas : "
					+ result.name() + " -- " + result);
			this.onFailure(taskid, result.name(), result.getCode());
		} else {
			int returnCode = cFace.reqCurlHttp(taskid, url, requestType,
					savepath, jFace);
			result = ReturnType.toReturnType(returnCode);
			System.out.println("excuteCurlHttp JNICurlHttp : "
					+ result.name() + " -- " + returnCode);
			// 检查下载请求是否成功
			if (!ReturnType.checkDownloadResult(result)) {
				this.onFailure(taskid, result.name(), result.getCode());
			}
		}
		return result;
	}

	/**
	 * One instance per downloader, registered under each of its task ids. Only OnZtyLibEvent
	 * forwards anything; the TCP callbacks just log.
	 */
	private ZtysJFace jFace = new ZtysJFace() {

		@Override
		public void OnZtyLibEvent(int taskId, int ntfType, byte[] message,
				int code, byte[] datas) {
			Log.v("ZtysJFace", "dev OnZtyLibEvent taskId : " + taskId + ", ntfType : " + ntfType + ",  msg: " + new String (message));
			Log.v("ZtysJFace", ZTYCurlHttpDownload.this.jFace.hashCode()+"");
			ZTYCurlHttpDownload.this.dealEvent(taskId, ntfType, message, code, datas);
		}

		@Override
		public void OnTcpNetOnConnect(int conid, int status) {
			Log.v("ZtysJFace", "dev OnTcpNetOnConnect id : " + conid + ", status : " + status);
			
		}

		@Override
		public void OnTcpNetOnRecMsg(int conid, byte[] data, int datalne) {
			Log.v("ZtysJFace", "dev OnTcpNetOnRecMsg id : " + conid + ", bytes : " + new String(data) + ", datalne : " + datalne);
			
		}		
	};

	private ReturnType checkRequestDatas(int taskId, String url,
			int requestType) {
		ReturnType result = ReturnType.success_task_ok;
		if (url == null || "".equals(url)) {
			return ReturnType.error_task_url_null;
		}
		// Only the URL and request type are checked; taskId is accepted as given.
		if (requestType <= 0) {
			return ReturnType.error_task_type;
		}
		return result;
	}

	/**
	 * 事件处理中心
	 * @param taskId
	 * @param ntfType
	 * @param message
	 * @param code
	 * @param datas
	 */
	private void dealEvent(int taskId, int ntfType, byte[] message,  int code, byte[] datas) {
		// Type 3 reports start and type 4 reports progress, using the first value in the message.
		// For these, FormatUtil.parseInt is given -1 and 0 respectively as its second argument.
		// Type 1 succeeds with datas as the path, and types 2 and 0 fail with code. Any other type
		// is ignored.
		if (ntfType == 3) {
			downloadCallback.onStart(taskId, FormatUtil.parseInt(dealMessageData(message), -1));
		} else if (ntfType == 4) {
			downloadCallback.onLoading(taskId, FormatUtil.parseInt(dealMessageData(message), 0));
		} else if (ntfType == 1) {
			onSuccess(taskId, new String(message), new String(datas));
		} else if (ntfType == 2 ||
					ntfType == 0) {
			onFailure(taskId, new String(message), code);
		}
	}

	/**
	 * 解析形如 key=value;...;... 的消息，返回第一段中的value
	 * 
	 * @param message
	 * @return
	 */
	private String dealMessageData(byte[] message) {
		// For example, "total=2048;x=1" yields "2048" and "k=v=w" yields "v". A first segment
		// without '=', or an empty message, yields "".
		String [] strs = new String(message).split(";");
		if (strs != null && strs.length > 0) {
			String [] indexs = strs[0].split("=");
			if (indexs != null && indexs.length > 1) {
				return indexs[1];
			}
		}
		return "";
	}

	/**
	 * 回调成功后，移除当前任务的回调映射
	 * @param id
	 * @param message
	 * @param result
	 */
	private void onSuccess(int id, String message, String result) {
		// The listener is removed after the callback, so later events for this id are dropped
		// unless the id is registered again.
		downloadCallback.onSuccess(id, message, result);
		// 清空当前任务
		cFace.removeCallback(id);
	}

	/**
	 * 回调失败后，移除当前任务的回调映射
	 * @param id
	 * @param message
	 * @param code
	 */
	private void onFailure(int id, String message, int code) {
		// Also used for local validation errors, so a rejected request still removes any listener
		// already stored under its id.
		downloadCallback.onFailure(id, message, code);
		cFace.removeCallback(id);
	}
}
