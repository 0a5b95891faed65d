/*
 * Runs an exam-bank sync on its own looper thread. It checks a redownload id with the server,
 * downloads and unpacks media and database archives when needed, and then fetches the content
 * tree, the list of item ids and each item's content, inserting, updating and deleting local
 * records. Server replies and download callbacks become Messages with the what_ codes, which
 * doHandleWorkMsg handles one at a time, each reply starting the next request. The item-content
 * phase runs through a native multi-thread tool: OperateEnd fires once per item and TaskOperateEnd
 * once per batch, moving from insert to update to delete to the final check. Run state (exParams,
 * progressDialog, syncHandler, counters, downloadtype) lives on one shared instance that
 * getInstance rebinds on each call, and a run finishes in showSuccess or showFaild.
 */
package com.velrotro.syncexamsnew.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zalnerex.velrotro7za.Velrotro7zaTools;
import com.zalnerex.zhitongyuninterfaces.NdkBack;
import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.httpclient.LoadRes;
import com.velrotro.syncexamsnew.SyncExamFunction;
import com.velrotro.syncexamsnew.SyncExamHandler;
import com.velrotro.syncexamsnew.db.ZtyDatabaseFactory;
import com.velrotro.syncexamsnew.db.ZtyHomeWorkContentDao;
import com.velrotro.syncexamsnew.db.ZtyHomeWorkTreeDao;
import com.velrotro.syncexamsnew.db.ZtyHomeWorkTreeDataDao;
import com.velrotro.syncexamsnew.db.ZtyUpdateEntityDao;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTree;
import com.velrotro.syncexamsnew.entity.ZtyUpdateEntity;
import com.velrotro.syncexamsnew.net.ZtyRequestHelper;
import com.velrotro.syncexamsnew.obj.ExamConfig;
import com.velrotro.syncexamsnew.obj.ExamDownloadStatus;
import com.velrotro.syncexamsnew.obj.HandlerResultType;
import com.velrotro.syncexamsnew.response.HomeWorkExamHoResponse;
import com.velrotro.syncexamsnew.response.HomeWorkExamTreeResponse;
import com.velrotro.syncexamsnew.response.ReDownExamTopicResponse;
import com.velrotro.syncexamsnew.util.JsonParseHelper;
import com.velrotro.syncexamsnew.util.LOG;
import com.velrotro.syncexamsnew.util.Util;
import com.velrotro.syncexamsnew.util.ZtyDownloadBack;
import com.velrotro.syncexamsnew.util.ZtyHttpDownload;
import com.velrotro.syncexamsnew.util.ZtyUpdateAlertBack;
import com.velrotro.syncexamsnew.view.ZtyProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * A HandlerThread, so the looper it prepares is where doHandleWorkMsg and the steps it starts run.
 * One instance is shared by the process and is created lazily by getInstance.
 */
public class ExamDownloadManager extends HandlerThread {

	private Context context;
	private ZtyDatabaseFactory dbFactory;
	private ZtyRequestHelper request;
	private ZtyProgressDialog progressDialog;
	private SyncExamHandler syncHandler;
	/**
	 * The single shared instance, read and written only under sLock in getInstance.
	 */
	private static ExamDownloadManager sInstance;
	/**
	 * Parameters of the current run. They are replaced on each getInstance call and read by most
	 * steps, including the native callbacks.
	 */
	private ExamsParams exParams;

	private static String TAG = "ExamDownloadManager";

	// message 协议
	private static final int what_redownload_exam = 101;
	/**
	 * Download progress and result codes. The 105x and 109x codes carry the specific failure kinds
	 * that ZtyHttpDownload reports through onFailure, and each one maps to its own message string.
	 */
	private static final int what_download_db_start = 102;
	private static final int what_download_db_ing = 103;
	private static final int what_download_db_sccess = 104;
	private static final int what_download_db_fail = 105;
	private static final int what_download_media_start = 106;
	private static final int what_download_media_ing = 107;
	private static final int what_download_media_sccess = 108;
	private static final int what_download_media_fail = 109;
	private static final int what_download_db_not_found = 1051; // 下载数据库文件解压缩包不存在
	private static final int what_download_db_empty_file = 1052; // 下载数据库文件解压缩包文件为空文件
	private static final int what_download_db_so_not_found = 1053; // 下载数据库文件解压缩包文件的so不存在
	private static final int what_download_media_not_found = 1091; // 下载音频文件解压缩包不存在
	private static final int what_download_media_empty_file = 1092; // 下载音频文件解压缩包文件为空文件
	private static final int what_download_media_so_not_found = 1093; // 下载音频文件解压缩包文件的so不存在

	/**
	 * Codes for the content-update phase. Each matches a reply Message that a request helper
	 * fills, with arg2 of 0 treated as a failed request.
	 */
	private static final int what_check_app_update_operate = 200;

	private static final int what_rsync_homework_tree = 202;
	private static final int what_rsync_homeWork_exam_allHOID = 203;

	private static final int what_insert_homework_content = 1000;
	private static final int what_update_homework_content = 1001;
	private static final int what_update_delete_homework_content = 1002;

	private static Object sLock = new Object();

	/**
	 * Created on the looper thread in onLooperPrepared. work() blocks until it exists, so methods
	 * that post to it must only be used on an instance returned by getInstance.
	 */
	private Handler mHandler;
	/**
	 * Guards the handoff of mHandler between the looper thread and the thread that calls work().
	 */
	private Object mHandlerLock = new Object();

	/**
	 * Native tool that fetches item content in parallel and reports back through the NdkBack
	 * callbacks set up in the constructor.
	 */
	private VelroTroTools interfacesnativetool;

	/**
	 * Type of the current content batch. TaskOperateStart clears it, the first OperateEnd of the
	 * batch sets it, and TaskOperateEnd reads it to choose the next phase.
	 */
	private String downloadtype;
	/**
	 * Number of items finished in the current batch, divided by the batch size to get the progress
	 * fraction.
	 */
	private int downloadContentIndex = 0;
	private boolean downloadContentStatu = true;
	/**
	 * Reset to true in preExecInsertOprate and set to false whenever an item fails.
	 * checkRsyncExamComplete reads it to choose between success and failure.
	 */
	private boolean downloadTotalContentStatu = true;
	/**
	 * Type strings passed to the native tool in each params row and returned in OperateEnd. They
	 * also select the working folder and the post body.
	 */
	private static final String OprateHomeWorkInsert = "insert";
	private static final String OprateHomeWorkUpdate = "update";
	private static final String OprateHomeWorkCallBackUpdate = "CallbackUpdate";
	private static final String OprateHomeWorkCallBackDelete = "CallbackDelete";

	private ArrayList<String> updateRsIds;

	/**
	 * Id lists from the all-HOID reply. The insert, update and delete phases each take their list
	 * from it, so it must be set before preExecInsertOprate runs.
	 */
	private HomeWorkExamHoResponse homeworkHoRes;

	/**
	 * Working folders on external storage, one per batch type. OperateEnd reads each item's result
	 * back from a file named hoId_rsId in the folder for that type.
	 */
	private String base_path = Environment.getExternalStorageDirectory() + "/zalnerex/rsyexams/";
	private String insert_path = base_path + "insert/";
	private String update_path = base_path + "update/";
	private String callback_path = base_path + "callback/";

	// 题库下载结果成功状态码
	public static final int code_exec_success = 2000;
	// 获取重复下载题库 UP id 失败状态码
	public static final int code_get_redown_fail = 2001;
	// 拒绝下载题库状态码
	public static final int code_refuse_update_exam_fail = 2002;
	// 下载题库音频文件失败状态码
	public static final int code_download_media_fail = 2003;
	// 下载题库数据库文件失败状态码
	public static final int code_download_database_fail = 2004;
	// 解压数据库文件失败状态码
	public static final int code_uncompress_database_fail = 2005;

	// 获取题库更新失败
	public static final int code_check_exam_update_fail = 2006;

	// 更新题库内容之， 获取题库目录树失败
	public static final int code_get_exam_tree_fail = 2007;

	/**
	 * On the first call this creates and starts the thread, and work() blocks the caller until the
	 * looper has made mHandler. Later calls reuse the instance but swap in the new params, handler
	 * and dialog, which also changes what a run already in progress uses.
	 */
	public static ExamDownloadManager getInstance(Context ctx, ExamsParams exParams, SyncExamHandler examHandler,
			ZtyProgressDialog progressDialog) {
		synchronized (sLock) {
			if (sInstance == null) {
				sInstance = new ExamDownloadManager(ctx);
				sInstance.start();
				sInstance.work();
			}
			sInstance.exParams = exParams;
			sInstance.syncHandler = examHandler;
			sInstance.progressDialog = progressDialog;
			return sInstance;
		}
	}

	/**
	 * Builds the request helper and the native tool whose callbacks drive the content phase.
	 * Nothing is posted until the looper starts.
	 */
	private ExamDownloadManager(Context context) {
		super("ExamDownloadManager");
		this.context = context;
		request = new ZtyRequestHelper();
		dbFactory = ZtyDatabaseFactory.getInstance();

		interfacesnativetool = new VelroTroTools(new NdkBack() {

			@Override
			public void TaskOperateStart(Object... arg0) {
				// At the start of a batch, the counter and type are reset so that OperateEnd
				// computes the percentage from zero and takes the type from the first finished
				// item.
				downloadContentIndex = 0;
				downloadContentStatu = false;
				downloadtype = null;
				updateRsIds = new ArrayList<String>();
				progressDialog.setProgressTitle(context.getString(LoadRes.string(context,
						"sync_exam_update_content_tip")));
			}

			@Override
			public void TaskOperateProcess(Object... arg0) {
			}

			@Override
			public void TaskOperateEnd(Object... arg0) {

				// Runs when a whole batch has finished. It clears that batch's folder and starts
				// the next phase: insert leads to update, update leads to delete, and delete leads
				// to the final check. Any other type starts nothing further.
				LOG.i("更新题目内容 整体任务结束arg0[0]:" + arg0[0] + downloadtype);
				if (OprateHomeWorkInsert.equals(downloadtype)) {
					Util.deleteAllFile(insert_path);
					preExecUpdateOprate();
				} else if (OprateHomeWorkUpdate.equals(downloadtype)) {
					Util.deleteAllFile(update_path);
					preExecDeleteOprate();
				} else if (OprateHomeWorkCallBackDelete.equals(downloadtype)) {
					Util.deleteAllFile(callback_path);
					checkRsyncExamComplete();
				}
			}

			@Override
			public void OperateStart(Object... arg0) {
			}

			@Override
			public void OperateProcess(Object... arg0) {
			}

			@Override
			public void OperateEnd(Object[] arg0, Object... arg1) {
				// arg0 is the params row built in downloadHomeWorkContentByHoId: hoId, type, rsId
				// (empty unless the type is update) and the batch size as a string. arg1[0] is the
				// item's status.
				String status = (String) arg1[0];
				String hoId = (String) arg0[0];
				String type = (String) arg0[1];
				String rs_id = (String) arg0[2];
				int hoidSize = Integer.valueOf((String) arg0[3]);
				LOG.i("hl OperateEnd任务结束arg1[0]:" + status);
				LOG.i("hl OperateEnd任务结束type:" + type);
				LOG.i("hl OperateEnd任务结束rs_id:" + rs_id);
				LOG.i("hl OperateEnd任务结束arg0[0]:" + hoId);

				// Only the first finished item of a batch sets the type. TaskOperateStart clears
				// it again before the next batch.
				if (downloadtype == null) {
					downloadtype = type;
				}
				downloadContentIndex++;
				// This uses float division. With hoidSize 4 and the third item finished, percent
				// is 0.75.
				float percent = (float) downloadContentIndex / hoidSize;
				int preIndex = 70;
				if ("Success".equals(status)) {
					String jsonContent = null;
					// The saved reply is unwrapped and parsed. Only a record with a positive ho_id
					// is stored; any other result is dropped without marking a failure.
					if (OprateHomeWorkInsert.equals(type)) {
						jsonContent = JsonParseHelper.parseMainResult(Util.getStringFromFile(insert_path + hoId + "_"
								+ rs_id));
						ZtyHomeWorkContentDao homeWorkContentDao = ZtyDatabaseFactory.getInstance()
								.createHomeWorkContentDao(context, exParams);
						ZtyHomeWorkContent homeWorkContent = JsonParseHelper.parseHomeWorkContentByJson(jsonContent);
						if (homeWorkContent != null && homeWorkContent.getHo_id() > 0) {
							homeWorkContentDao.insertOrUpdate(homeWorkContent, true);
						}
					} else if (OprateHomeWorkUpdate.equals(type)) {
						jsonContent = JsonParseHelper.parseMainResult(Util.getStringFromFile(update_path + hoId + "_"
								+ rs_id));
						ZtyHomeWorkContentDao homeWorkContentDao = ZtyDatabaseFactory.getInstance()
								.createHomeWorkContentDao(context, exParams);
						// An update reply is merged onto the local record, looked up by hoId (0
						// when hoId is empty), before it is saved. After a save the server gets
						// the update/delete callback request. A merge that yields no valid record
						// marks both the item and the whole run as failed.
						ZtyHomeWorkContent localHomeWorkContent = homeWorkContentDao.queryHomeWorkContentByHoId(TextUtils
								.isEmpty(hoId) ? 0 : Integer.valueOf(hoId));
						ZtyHomeWorkContent homeWorkContent = JsonParseHelper.parseUpdateHomeWorkContentByJson(localHomeWorkContent,
								jsonContent);
						if (homeWorkContent != null && homeWorkContent.getHo_id() > 0) {
							homeWorkContentDao.insertOrUpdate(homeWorkContent, true);
							rsyncHomeWorkExamUpdateDeleteCallBack(hoId, rs_id);
						} else {
							downloadContentStatu = false;
							downloadTotalContentStatu = false;
						}

					} else if (OprateHomeWorkCallBackDelete.equals(type)) {
					}
				} else {
					// A non-Success status from the native tool marks the run as failed, but the
					// batch continues so that TaskOperateEnd still fires.
					downloadContentStatu = false;
					downloadTotalContentStatu = false;
					LOG.e("Error " + type + "操作失败！！！");
				}
				// Each phase fills its own band of ten points: insert 70–80, update 80–90 and
				// delete 90–100. Example: the third of four insert items gives 0.75 × 10 + 70 =
				// 77.
				if (OprateHomeWorkInsert.equals(type)) {
					preIndex = (int) ((10 * percent) + 70);
				} else if (OprateHomeWorkUpdate.equals(type)) {
					preIndex = (int) ((10 * percent) + 80);
				} else if (OprateHomeWorkCallBackDelete.equals(type)) {
					preIndex = (int) ((10 * percent) + 90);
				}
				// The title shows the running count, for example "…3/4".
				showProgress(preIndex,
						context.getString(LoadRes.string(context, "sync_exam_update_content_tip")) + "..."
								+ downloadContentIndex + "/" + hoidSize);
			}

			@Override
			public void OperateDownFileSize(Object... arg0) {

			}
		});
	}

	/**
	 * Blocks the caller until onLooperPrepared has created mHandler and called notify. It waits
	 * only while mHandler is still null, so a notify that happened before this lock was taken is
	 * not missed. If the wait is interrupted, it returns after printing the trace.
	 */
	public void work() {
		synchronized (mHandlerLock) {
			if (mHandler == null) {
				try {
					LOG.d(TAG, "wait " + mHandler);
					mHandlerLock.wait();
					LOG.d(TAG, "after wait " + mHandler);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onLooperPrepared() {
		LOG.d(TAG, "onLooperPrepared -> " + Thread.currentThread().getName());
		synchronized (mHandlerLock) {
			mHandler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					doHandleWorkMsg(msg);
					super.handleMessage(msg);
				}
			};
			LOG.d(TAG, "new mHandler ~~~~");
			mHandlerLock.notify();
		}
		super.onLooperPrepared();
	}

	private void doHandleWorkMsg(Message msg) {
		switch (msg.what) {
		case what_redownload_exam:
			// A reply with arg2 of 0 means the redownload request failed, and the run ends there.
			if (msg.arg2 == 0) {
				showFaild(HandlerResultType.SyncExamGetRedownFail,
						LoadRes.string(context, "sync_exam_get_redown_fail"));
				return;
			}
			ReDownExamTopicResponse res = (ReDownExamTopicResponse) msg.obj;
			LOG.i("ReDown : " + res.getUpId());
			showProgress(5, context.getString(LoadRes.string(context, "sync_exam_check_db_update_tip")));
			// The server's id is kept so that updateReDownUpId can store it once a DB is in place.
			exParams.setNewrdUpId(res.getUpId());
			boolean mediaUrlValidate = true, dbUrlValidate = true;
			// Without the download-helper flag, the media check uses isExistMedia alone and the DB
			// URL counts as valid. With the flag, both URLs are probed with Util.checkURL.
			if (!ExamConfig.isDownloadHelper) {
				mediaUrlValidate = exParams.isExistMedia();
			} else {
				mediaUrlValidate = Util.checkURL(exParams.getMediaDownloadUrl());
			}
			if (!ExamConfig.isDownloadHelper) {
				dbUrlValidate = true;
			} else {
				dbUrlValidate = Util.checkURL(exParams.getDbDownloadUrl());
			}
			exParams.setMediaUrlValidate(mediaUrlValidate);
			exParams.setDbUrlValidate(dbUrlValidate);
			// Captured as final so the alert callback below can use it.
			final boolean dbFileExit = exParams.checkDbFileExist();
			// The stored redownload id, read in checkReDownExamtopic, is compared with the
			// server's id. When they are equal, no new DB is needed and the run goes on to the
			// content update check.
			if (res.getUpId() != null && !res.getUpId().equals(exParams.getRdUpId())) {
				// When a DB is present and the server id differs, a non-"0" id asks the user
				// before deleting the DB and re-checking. An id of "0" is stored and the existing
				// DB is re-checked without asking.
				if (dbFileExit) {
					if (!res.getUpId().equals("0")) {
						progressDialog.showUpdateExamAlert(new ZtyUpdateAlertBack() {
							@Override
							public void doRefuse() {
								showFaild(HandlerResultType.SyncExamRefuseUpdateFail,
										LoadRes.string(context, "sync_exam_refuse_update_fail"));
							}

							@Override
							public void doAccess() {
								if (dbFileExit) {
									exParams.deleteDBFile();
								}
								doJudgeDownloadDBOprate();
							}
						});
					} else {
						updateReDownUpId();
						doJudgeDownloadDBOprate();
					}
				} else {
					// When there is no local DB, media is downloaded first if it exists and its
					// URL is valid; its success handler then moves on to the DB. Otherwise only
					// the DB is downloaded. With no usable URL, the id is stored and the run falls
					// back to doJudgeDownloadDBOprate.
					if (exParams.isExistMedia()) {
						if (exParams.isMediaUrlValidate()) {
							downloadMediaFile();
						} else if (exParams.isDbUrlValidate()) {
							downloadDBFile();
						} else {
							LOG.i("数据库文件不存在&链接失败 —》走原先的题库下载流程");
							updateReDownUpId();
							doJudgeDownloadDBOprate();
						}
					} else {
						if (exParams.isDbUrlValidate()) {
							downloadDBFile();
						} else {
							LOG.i("数据库文件不存在&链接失败 —》走原先的题库下载流程");
							updateReDownUpId();
							doJudgeDownloadDBOprate();
						}
					}

				}
			} else {
				// Ids are equal or the server sent none, so the existing state is judged without
				// downloading.
				doJudgeDownloadDBOprate();
			}
			break;
		case what_download_db_start:
			LOG.i("开始下载数据库文件...");
			break;
		case what_download_db_ing:
			LOG.i("正在下载数据库文件..." + msg.arg1);
			showProgress(msg.arg1, context.getString(LoadRes.string(context, "sync_exam_download_database_tip")));
			break;
		case what_download_db_sccess:
			LOG.i("下载数据库文件完成...");
			// The download lands in a temp path and is renamed to the final name. If neither the
			// temp file nor the final file exists, the run fails.
			if (Util.isFileExist(exParams.getDBLocalTempCompressPath())) {
				fielRenameTo(exParams.getDBLocalTempCompressPath(), exParams.getDBLocalCompressPath());
			} else if (!Util.isFileExist(exParams.getDBLocalCompressPath())) {
				showFaild(HandlerResultType.SyncExamOprateDatabaseFileFail,
						LoadRes.string(context, "sync_exam_oprate_dabasefile_fail"));
				return;
			}
			int mstatus = -1;
			try {
				// Unpacks into the base DB path. A return of 2 is treated like 0, and an exception
				// leaves the status at -1 so the run fails.
				mstatus = Velrotro7zaTools.UnCompressFile(exParams.getBaseDBPath(), exParams.getDBLocalCompressPath());
				
				LOG.i("解压数据返回的状态码：" + mstatus);
				if(mstatus == 2){
					mstatus = 0;
				}
			} catch (Exception ignore) {
				ignore.printStackTrace();
			}
			// The archive is deleted whatever the result. The backup DB is removed only after a
			// good unpack; on failure showFaild calls checkAndRevertBackDBFile first.
			Util.deleteAllFile(exParams.getDBLocalCompressPath());
			if (mstatus == 0) {
				exParams.deleteBackDBFile();
			}
			if (mstatus != 0) {
				showFaild(HandlerResultType.SyncExamOprateDatabaseFileFail,
						LoadRes.string(context, "sync_exam_oprate_dabasefile_fail"));
				return;
			}
			LOG.i("数据库文件： 重命名-》解压->删除" + mstatus);
			showProgress(55, "更新题库标志位...");
			// The new redownload id is stored only after a successful unpack. The DB is then
			// judged again, which leads to the content update check.
			updateReDownUpId();
			doJudgeDownloadDBOprate();
			break;
		case what_download_db_fail:
			LOG.i("下载数据库文件失败...");
			showFaild(HandlerResultType.SyncExamDownloadDatabaseFail,
					LoadRes.string(context, "sync_exam_download_database_fail"));
			break;
		case what_download_media_start:
			LOG.i("开始下载音频文件...");
			break;
		case what_download_media_ing:
			LOG.i("正在下载音频文件..." + msg.arg1);
			showProgress(msg.arg1, context.getString(LoadRes.string(context, "sync_exam_download_media_tip")));
			break;
		case what_download_media_sccess:
			// Same temp-to-final rename as for the DB. Here only a return of 0 from the directory
			// unpack counts as success.
			if (Util.isFileExist(exParams.getMediaLocalTempCompressPath())) {
				fielRenameTo(exParams.getMediaLocalTempCompressPath(), exParams.getMediaLocalCompressPath());
			} else if (!Util.isFileExist(exParams.getMediaLocalCompressPath())) {
				showFaild(HandlerResultType.SyncExamOprateMediaFileFail,
						LoadRes.string(context, "sync_exam_oprate_mediafile_fail"));
				return;
			}
			LOG.i("开始解压：" + exParams.getBaseMediaPath() + "\n" + exParams.getMediaLocalCompressPath());
			int status = Velrotro7zaTools.UnCompressDir(exParams.getAndCreateMediatrPath(),
					exParams.getMediaLocalCompressPath());
			Util.deleteAllFile(exParams.getMediaLocalCompressPath());

			if (status != 0) {
				showFaild(HandlerResultType.SyncExamOprateMediaFileFail,
						LoadRes.string(context, "sync_exam_oprate_mediafile_fail"));
				return;
			}
			showProgress(30, "检测题库附件...");
			// After media, the DB is downloaded if its URL is valid. Otherwise the id is stored
			// and the content update check starts directly.
			if (exParams.isDbUrlValidate()) {
				downloadDBFile();
			} else {
				updateReDownUpId();
				checkAppSetUpdateOperate();
			}

			break;
		case what_download_media_fail:
			showFaild(HandlerResultType.SyncExamDownloadMediaFail,
					LoadRes.string(context, "sync_exam_download_media_fail"));
			break;
		// Specific failure kinds from onFailure. Each one ends the run with its own message.
		case what_download_db_not_found:
			showFaild(HandlerResultType.SyncExamDownloadDatabaseFail,
					LoadRes.string(context, "sync_exam_download_database_not_found"));
			break;
		case what_download_db_empty_file:
			showFaild(HandlerResultType.SyncExamDownloadDatabaseFail,
					LoadRes.string(context, "sync_exam_download_database_empty_file"));
			break;
		case what_download_db_so_not_found:
			showFaild(HandlerResultType.SyncExamDownloadDatabaseFail,
					LoadRes.string(context, "sync_exam_download_database_so_not_found"));
			break;
		case what_download_media_not_found:
			showFaild(HandlerResultType.SyncExamDownloadMediaFail,
					LoadRes.string(context, "sync_exam_download_media_not_found"));
			break;
		case what_download_media_empty_file:
			showFaild(HandlerResultType.SyncExamDownloadMediaFail,
					LoadRes.string(context, "sync_exam_download_media_empty_file"));
			break;
		case what_download_media_so_not_found:
			showFaild(HandlerResultType.SyncExamDownloadMediaFail,
					LoadRes.string(context, "sync_exam_download_media_so_not_found"));
			break;
		//////////////////////////// 以下是更新题库内容 ////////////////////////////
		case what_check_app_update_operate:
			// msg.obj is the server's content id. If it equals the stored id (stored as "0" when
			// there is no DB file), there is nothing to sync and the run succeeds at once;
			// otherwise the tree sync starts.
			LOG.i("检查题库内容是否有更新..." + getExamUpdateUpId() + "->" + (String) msg.obj);
			if (msg.arg2 == 0) {
				showFaild(HandlerResultType.SyncExamContentUpdateFail,
						LoadRes.string(context, "sync_exam_content_update_fail"));
				return;
			}
			exParams.setCpUpId((String) msg.obj);
			if (getExamUpdateUpId().equals(exParams.getCpUpId())) {
				LOG.i("数据库已经是最新的了，不需要再更新...");
				showSuccess();
			} else {
				LOG.i("数据库有更新...");
				rsyncHomeWorkTree();
			}
			break;
		case what_rsync_homework_tree:
			LOG.i("获取题库目录树...");
			if (msg.arg2 == 0) {
				showFaild(HandlerResultType.SyncExamGetTreeFail, LoadRes.string(context, "sync_exam_get_tree_fail"));
				return;
			}
			HomeWorkExamTreeResponse treeResp = (HomeWorkExamTreeResponse) msg.obj;
			// A missing or empty tree list fails the run. Otherwise the trees and each tree's data
			// rows are saved before the request for all item ids.
			if (treeResp != null && treeResp.getHomeWorkTrees().size() != 0) {
				ZtyHomeWorkTreeDao ztyTreeDao = dbFactory.createHomeWorkTreeDao(context, exParams);
				ztyTreeDao.insertOrUpdate(treeResp.getHomeWorkTrees());
				ZtyHomeWorkTreeDataDao ztyTreeDataDao = dbFactory.createHomeWorkTreeDataDao(context, exParams);
				for (ZtyHomeWorkTree tree : treeResp.getHomeWorkTrees()) {
					ztyTreeDataDao.insertOrUpdate(tree.getTreeDatas());
				}
				LOG.i("操作题库目录树成功...");
				rsyncHomeWorkExamAllHOID();
			} else {
				showFaild(HandlerResultType.SyncExamGetTreeFail, LoadRes.string(context, "sync_exam_get_tree_fail"));
			}
			break;

		case what_rsync_homeWork_exam_allHOID:
			if (msg.arg2 == 0) {
				showFaild(HandlerResultType.SyncExamGetAllHoIdFail,
						LoadRes.string(context, "sync_exam_get_allhoid_fail"));
				return;
			}
			showProgress(70, context.getString(LoadRes.string(context, "sync_exam_update_content_tip")));
			// The reply is kept in homeworkHoRes because all three content phases read their lists
			// from it.
			homeworkHoRes = (HomeWorkExamHoResponse) msg.obj;
			preExecInsertOprate();
			break;

		default:
			break;
		}
	}

	/**
	 * Chooses the next step from the state of the local DB. A DB that can't be opened, or that has
	 * content rows but no completion mark, is deleted and reported as a DB download failure. A
	 * sound DB goes on to the update check. With no DB, the same media/DB choice as in the
	 * redownload reply is made.
	 */
	private void doJudgeDownloadDBOprate() {
		LOG.i("doJudgeDownloadDBOprate");
		boolean exist = exParams.checkDbFileExist();
		if (exist) {
			
			showProgress(55, "检查数据库是否完整");
			if(!judgeDataBaseCanOpen()){
				exParams.deleteDBFile();
				// The failure Message is handled after this method returns, on this same looper,
				// so showFaild runs after the cancel below.
				mHandler.sendEmptyMessage(what_download_db_fail);
				progressDialog.cancel();
			}else if (judgeHaveDatas() && !judgeDatasComplete()) {
				LOG.i("数据不完整 -》 获取目录树");
				exParams.deleteDBFile();
				mHandler.sendEmptyMessage(what_download_db_fail);
				progressDialog.cancel();
			} else {
				LOG.i("数据完整 -》 查看是否有更新 --有更新-》 获取目录树");
				checkAppSetUpdateOperate();
			}
		} else {
			LOG.i("数据库DB不存在-》下载数据库文件");
			if (exParams.isExistMedia()) {
				if (exParams.isMediaUrlValidate()) {
					downloadMediaFile();
				} else if (exParams.isDbUrlValidate()) {
					downloadDBFile();
				} else {
					updateReDownUpId();
					checkAppSetUpdateOperate();
				}
			} else {
				if (exParams.isDbUrlValidate()) {
					downloadDBFile();
				} else {
					updateReDownUpId();
					checkAppSetUpdateOperate();
				}
			}

		}
	}

	/**
	 * Stores exParams' new redownload id under the redownload key. The next checkReDownExamtopic
	 * then sends it and compares the server's id with it.
	 */
	private void updateReDownUpId() {
		LOG.i("updateReDownUpId");
		ZtyUpdateEntityDao updateEnDao = dbFactory.createUpdateEntityDao(context, exParams);
		ZtyUpdateEntity entity = new ZtyUpdateEntity();
		entity.setUpdate_key(exParams.getReDownUpKey());
		entity.setUpdate_value(exParams.getNewrdUpId());
		updateEnDao.insertOrUpdate(entity);
	}

	// 获取重复下载题目数据UP id
	public void checkReDownExamtopic() {
		// Entry point of a run. It shows the dialog, reads the stored id ("0" when there is no DB
		// file) and sends the request whose reply comes back as what_redownload_exam.
		LOG.i("checkReDownExamtopic");
		progressDialog.show();
		showProgress(1, context.getString(LoadRes.string(context, "sync_exam_check_db_update_tip")));
		Message msg = mHandler.obtainMessage(what_redownload_exam);
		exParams.setRdUpId(getReDownUpId());
		request.requestReDownExamtopic(context, msg, exParams, exParams.getRdUpId());
	}

	// 下载数据库文件
	public void downloadDBFile() {
		// Progress starts at 30 when media came first, since the media download and unpack fill
		// 5–25; otherwise it starts at 5.
		showProgress(exParams.isExistMedia() ? 30 : 5,
				context.getString(LoadRes.string(context, "sync_exam_download_database_tip")));
		String downloadUrl = exParams.getDbDownloadUrl();
		String localDBPath = exParams.getDBLocalCompressPath();
		String localDBTempPath = exParams.getDBLocalTempCompressPath();
		LOG.i("下载数据库文件：" + downloadUrl + "\n" + localDBPath);
		ZtyHttpDownload httpDownload = new ZtyHttpDownload();
		// Downloads to the temp path. The success handler renames the file before unpacking it.
		httpDownload.download(downloadUrl, localDBTempPath, new ZtyDownloadBack() {

			@Override
			public void onSuccess() {
				LOG.i("download http success");
				if (exParams.isExistMedia()) {
					showProgress(50, context.getString(LoadRes.string(context, "sync_exam_uncompress_database_tip")));
				} else {
					showProgress(45, context.getString(LoadRes.string(context, "sync_exam_uncompress_database_tip")));
				}
				// Posting to mHandler moves the unpack onto the looper thread, whatever thread the
				// download callback runs on.
				Message msg = mHandler.obtainMessage(what_download_db_sccess, exParams);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				mHandler.sendEmptyMessage(what_download_db_start);
			}

			@Override
			public void onLoading(int progress) {
				Message message = new Message();
				message.what = what_download_db_ing;
				// Maps the download percent into the DB's share of the bar. With media the share
				// is 30–50, so 50% gives 40; without media it is 5–45, so 50% gives 25.
				if (exParams.isExistMedia()) {
					message.arg1 = (int) ((progress / 100.0f) * 20) + 30;
				} else {
					message.arg1 = (int) ((progress / 100.0f) * 40) + 5;
				}
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(int rcode) {
				// The codes 1002, 1003 and 1004 each get their own Message, and any other code
				// gets the generic DB failure.
				if (rcode == 1002) {
					mHandler.sendEmptyMessage(what_download_db_not_found);
				} else if (rcode == 1003) {
					mHandler.sendEmptyMessage(what_download_db_empty_file);
				} else if (rcode == 1004) {
					mHandler.sendEmptyMessage(what_download_db_so_not_found);
				} else {
					mHandler.sendEmptyMessage(what_download_db_fail);
				}
			}
		});
	}

	// 下载音频文件
	public void downloadMediaFile() {
		showProgress(5, context.getString(LoadRes.string(context, "sync_exam_download_media_tip")));
		String downloadUrl = exParams.getMediaDownloadUrl();
		String localMediaTempPath = exParams.getMediaLocalTempCompressPath();
		LOG.d(TAG, "downloadMediaFile url:" + downloadUrl);
		ZtyHttpDownload httpDownload = new ZtyHttpDownload();
		httpDownload.download(downloadUrl, localMediaTempPath, new ZtyDownloadBack() {

			@Override
			public void onSuccess() {
				showProgress(25, context.getString(LoadRes.string(context, "sync_exam_uncompress_files_tip")));
				Message msg = mHandler.obtainMessage(what_download_media_sccess);
				mHandler.sendMessage(msg);
			}

			@Override
			public void onStart() {
				mHandler.sendEmptyMessage(what_download_media_start);
			}

			@Override
			public void onLoading(int progress) {
				Message message = mHandler.obtainMessage(what_download_media_ing);
				// Media progress fills 5–25, so 50% gives 15.
				message.arg1 = (int) ((progress / 100.0f) * 20) + 5;
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(int rcode) {
				if (rcode == 1002) {
					mHandler.sendEmptyMessage(what_download_media_not_found);
				} else if (rcode == 1003) {
					mHandler.sendEmptyMessage(what_download_media_empty_file);
				} else if (rcode == 1004) {
					mHandler.sendEmptyMessage(what_download_media_so_not_found);
				} else {
					mHandler.sendEmptyMessage(what_download_media_fail);
				}

			}
		});
	}

	/**
	 * 执行操作hollerwork content
	 * 
	 * type 为 insert、update 或 CallbackDelete
	 */
	@SuppressWarnings("unused")
	public void downloadHomeWorkContentByHoId(ArrayList<ZtyHomeWorkContent> allHoIds, String type) {
		// Builds parallel arrays with one slot per item: the same interface URL, a post body
		// chosen by type, a result name hoId_rsId, and a four-field params row that comes back in
		// OperateEnd. It then hands everything to the native tool with exParams' timeout, thread
		// count and cache flag.
		String[] weburls = new String[allHoIds.size()];
		String[] xmpPostDatas = new String[allHoIds.size()];
		String[] homeworkunique = new String[allHoIds.size()];
		int[] dimensions = { allHoIds.size(), 4 };
		String[][] params = new String[dimensions[0]][dimensions[1]];

		String path = base_path;
		if (OprateHomeWorkInsert.equals(type)) {
			path = insert_path;
		} else if (OprateHomeWorkUpdate.equals(type)) {
			path = update_path;
		} else if (OprateHomeWorkCallBackDelete.equals(type)) {
			path = callback_path;
		}
		// The folder is emptied and created before the batch, so OperateEnd reads only this
		// batch's result files.
		if (!("").equals(path)) {
			Util.deleteAllFile(path);
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		for (int i = 0; i < allHoIds.size(); i++) {
			String hoId = allHoIds.get(i).getHo_id() + "";
			// An rs_id of 0 becomes an empty string, so hoId 12 with rs_id 0 is named "12_".
			String rsId = ((allHoIds.get(i).getRs_id() == 0) ? "" : allHoIds.get(i).getRs_id() + "") + "";
			weburls[i] = exParams.getUrl() + "/interfaces_exam/" + "manage_client_exam_interfaces.php";
			xmpPostDatas[i] = getPostData(hoId, rsId, type);
			homeworkunique[i] = hoId + "_" + rsId;
			params[i][0] = hoId;
			params[i][1] = type;
			if (OprateHomeWorkUpdate.equals(type)) {
				params[i][2] = rsId;
			} else {
				params[i][2] = "";
			}
			// Every row carries the batch size, which OperateEnd uses as the divisor for progress.
			params[i][3] = allHoIds.size() + "";
		}
		String[] res = interfacesnativetool.JNIMultiOperateInterfaceContentByPthread(weburls, xmpPostDatas,
				exParams.getTimeout(), path, homeworkunique, params, exParams.getThreadNumber(),
				exParams.getCacheFlag());

		// The native call's first result only says whether the threads started. A failure to start
		// ends the run; otherwise the per-item results arrive later through OperateEnd and
		// TaskOperateEnd.
		if (res[0].equals("Success")) {
			LOG.v("开启线程成功----------->");
		} else {
			LOG.v("开启线程失败----------->");
			showFaild(HandlerResultType.SyncExamOprateHomeWorkContentFail,
					LoadRes.string(context, "sync_exam_content_not_complete"));
		}
	}

	/*-------------------------------------------------------------------------------------------*/
	/*-------------------------------下面是更新题库内容的相关操作-----------------------------------*/

	public void checkAppSetUpdateOperate() {
		// Sends the stored content id. The reply comes back as what_check_app_update_operate.
		LOG.i("checkAppSetUpdateOperate 检查题库是否有更新");
		showProgress(55, context.getString(LoadRes.string(context, "sync_exam_check_content_update_tip")));
		Message respMsg = mHandler.obtainMessage(what_check_app_update_operate);
		request.requestCheckAppUpdateExamTopicOperate(context, respMsg, exParams, getExamUpdateUpId());
	}

	/**
	 * 获取目录树
	 * 
	 */
	public void rsyncHomeWorkTree() {
		LOG.i("rsyncHomeWorkTree");
		// The reply comes back as what_rsync_homework_tree, which saves the tree and then asks for
		// all item ids.
		showProgress(60, context.getString(LoadRes.string(context, "sync_exam_get_tree_tip")));
		Message respMsg = mHandler.obtainMessage(what_rsync_homework_tree);
		request.requestRsyncHomeWorkTree(context, respMsg, exParams);
	}

	/**
	 * 获取题目的所有ID
	 */
	public void rsyncHomeWorkExamAllHOID() {
		LOG.i("rsyncHomeWorkExamAllHOID");
		showProgress(65, context.getString(LoadRes.string(context, "sync_exam_get_all_hoid_tip")));
		// The reply comes back as what_rsync_homeWork_exam_allHOID, which starts the insert phase.
		Message respMsg = mHandler.obtainMessage(what_rsync_homeWork_exam_allHOID);
		request.requestRsyncHomeWorkExamAllHOID(context, respMsg, exParams);
	}

	/*
	 * 同步 更新/删除的标准题目内容
	 */
	public void rsyncHomeWorkExamUpdateDeleteCallBack(String hoid, String rsId) {
		LOG.i("rsyncHomeWorkTree");
		// No Message is passed, so the content flow does not wait on this request's reply.
		request.requestRsyncHomeWorkExamUpdateDeleteCallBack(context, exParams, hoid, rsId);
	}

	/*
	 * 判断数据库中是否有hollerwork content 的数据
	 */
	public boolean judgeHaveDatas() {
		// Used to tell an empty DB, which is allowed through, from a DB with partial content.
		ZtyHomeWorkContentDao hwContentDao = dbFactory.createHomeWorkContentDao(context, exParams);
		return hwContentDao.checkDataExist();
	}

	/*
	 * 数据库文件是否完好且能够打开，判断数据库是否为空文件
	 */
	public boolean judgeDataBaseCanOpen() {
		// The first integrity check in doJudgeDownloadDBOprate; a false result deletes the DB.
		ZtyHomeWorkContentDao hwContentDao = dbFactory.createHomeWorkContentDao(context, exParams);
		return hwContentDao.checkDataBaseCanOpen();
	}

	/*
	 * 判断数据库中的数据是否完整 通过最后下载的状态标志位
	 */
	public boolean judgeDatasComplete() {
		// Read only when content rows exist; a false result means a partial download and deletes
		// the DB.
		ZtyHomeWorkContentDao hwContentDao = dbFactory.createHomeWorkContentDao(context, exParams);
		return hwContentDao.checkDataDownloadComplete();
	}

	/**
	 * Renames only when the source exists and the target does not, and it ignores renameTo's
	 * result.
	 */
	private void fielRenameTo(String oldName, String newName) {
		File file = new File(oldName);
		if (file.exists()) {
			File newFile = new File(newName);
			if (!newFile.exists()) {
				file.renameTo(newFile);
			}
		}
	}

	/*
	 * 数据库数据准备完成：检查标志位 再决定 是否 插入或更新(已有标志位且不为2的题目跳过)
	 */
	public void preExecInsertOprate() {
		// Keeps an insert item unless its stored tmp flag is non-empty and not 2. For example,
		// with flags {5:"1", 7:"2"}, id 7 is kept and any id missing from the map is kept, while 5
		// is skipped. Kept rows are saved first and then fetched as an insert batch; if none are
		// kept, the update phase starts directly.
		ArrayList<ZtyHomeWorkContent> insertArrs = new ArrayList<ZtyHomeWorkContent>();
		ZtyHomeWorkContentDao homeWorkContentDao = dbFactory.createHomeWorkContentDao(context, exParams);
		Map<String, String> contents = homeWorkContentDao.queryHavaTmpflagContents();
		if (contents.size() == 0) {
		}

		for (ZtyHomeWorkContent entity : homeworkHoRes.getInsertRets()) {
			String tmpFlag = contents.get(entity.getHo_id() + "");
			if (!TextUtils.isEmpty(tmpFlag) && Integer.valueOf(tmpFlag) != 2) {
				continue;
			}
			insertArrs.add(entity);
		}
		LOG.i("preExecInsertOprate 执行插入操作..." + homeworkHoRes.getInsertRets().size() + "->" + insertArrs.size());
		// The run's success flag is reset here because this is the first step of the content
		// phase.
		downloadTotalContentStatu = true;
		if (insertArrs.size() > 0) {
			dbFactory.createHomeWorkContentDao(context, exParams).insertOrUpdate(insertArrs);
			downloadHomeWorkContentByHoId(insertArrs, OprateHomeWorkInsert);
		} else {
			preExecUpdateOprate();
		}
	}

	/*
	 * 数据库数据更新
	 */
	public void preExecUpdateOprate() {
		LOG.i("preExecUpdateOprate 执行更新操作...");
		showProgress(80, context.getString(LoadRes.string(context, "sync_exam_update_content_tip")));
		// Update items are taken straight from the reply without the tmp-flag filter. An empty
		// list moves on to the delete phase.
		ArrayList<ZtyHomeWorkContent> updateArrs = homeworkHoRes.getUpdateRets();
		if (updateArrs.size() > 0) {
			downloadHomeWorkContentByHoId(updateArrs, OprateHomeWorkUpdate);
		} else {
			preExecDeleteOprate();
		}
	}

	/*
	 * 数据库数据部分删除
	 */
	public void preExecDeleteOprate() {
		// Local rows are removed only when a DB with content exists. The callback batch still runs
		// for the same ids, and the end of that batch leads to checkRsyncExamComplete.
		ArrayList<ZtyHomeWorkContent> deleteArrs = homeworkHoRes.getDeleteRets();
		LOG.i("preExecDeleteOprate 执行删除操作..." + deleteArrs.size());
		showProgress(90, context.getString(LoadRes.string(context, "sync_exam_update_content_tip")));
		if (deleteArrs.size() > 0) {
			if (exParams.checkDbFileExist() && judgeHaveDatas()) {
				ZtyHomeWorkContentDao hwContentDao = dbFactory.createHomeWorkContentDao(context, exParams);
				hwContentDao.deleteEntity(deleteArrs);
			}
			downloadHomeWorkContentByHoId(deleteArrs, OprateHomeWorkCallBackDelete);
		} else {
			checkRsyncExamComplete();
		}
	}

	/*
	 * 删除题目 在服务器的回调操作
	 */
	public void execDeleteCallBackOprate(ArrayList<String> deleteRsIds) {
	}

	/**
	 * Insert and update post by hoId, while both callback types post by rsId. Any other type gets
	 * an empty body.
	 */
	private String getPostData(String hoId, String rsId, String type) {
		String data = "";
		if (OprateHomeWorkInsert.equals(type)) {
			data = request.getHomeWorkExamPostData(context, exParams, hoId);
		} else if (OprateHomeWorkUpdate.equals(type)) {
			data = request.getHomeWorkExamUpdatePostData(context, exParams, hoId);
		} else if (OprateHomeWorkCallBackUpdate.equals(type) || OprateHomeWorkCallBackDelete.equals(type)) {
			data = request.getHomeWorkExamCallBackUpdateDeletePostData(context, exParams, rsId);
		}
		return data;
	}

	/**
	 * Returns "0" when there is no DB file; otherwise it returns the value stored under the
	 * redownload key.
	 */
	private String getReDownUpId() {
		String upValue = "0";
		if (exParams.checkDbFileExist()) {
			ZtyUpdateEntityDao upEnrirtDao = dbFactory.createUpdateEntityDao(context, exParams);
			upValue = upEnrirtDao.getUpValueForKey(exParams.getReDownUpKey());
		}
		return upValue;
	}

	/**
	 * Same as getReDownUpId, but for the content-update key that checkRsyncExamComplete writes.
	 */
	private String getExamUpdateUpId() {
		String upValue = "0";
		if (exParams.checkDbFileExist()) {
			ZtyUpdateEntityDao upEnrirtDao = dbFactory.createUpdateEntityDao(context, exParams);
			upValue = upEnrirtDao.getUpValueForKey(exParams.getExamUpdateUpKey());
		}
		return upValue;
	}

	/**
	 * The dialog is set to null after it is cancelled, so no showProgress may follow in this run.
	 * Marking the download status free lets a new run start.
	 */
	private void showSuccess() {
		LOG.i("showSuccess 题库更新成功");
		String updateSuccessTip = context.getString(LoadRes.string(context, "sync_exam_title_tip"));
		showProgress(100, updateSuccessTip);
		progressDialog.cancel();
		progressDialog = null;
		syncHandler.handlerResult(HandlerResultType.SyncExamSuccess, updateSuccessTip);
		SyncExamFunction.getInstance().setDownloadStatus(ExamDownloadStatus.DownloadFree);
	}

	/**
	 * Tries to restore the backup DB before reporting. descId is a string resource id, resolved
	 * here for both the log and the result.
	 */
	private void showFaild(HandlerResultType type, int descId) {
		LOG.i("showFaild 题库更新失败:" + type.getCode() + "->" + context.getString(descId));
		exParams.checkAndRevertBackDBFile();
		showProgress(100, context.getString(descId));
		progressDialog.cancel();
		progressDialog = null;
		syncHandler.handlerResult(type, context.getString(descId));
		SyncExamFunction.getInstance().setDownloadStatus(ExamDownloadStatus.DownloadFree);
	}

	/**
	 * Mirrors the same value and title to the dialog and to syncHandler. It requires a non-null
	 * dialog, which is true from getInstance until showSuccess or showFaild.
	 */
	private void showProgress(int progressIndex, String title) {
		progressDialog.setProgress(progressIndex);
		progressDialog.setProgressTitle(title);
		syncHandler.handleProgress(progressIndex, title);
	}

	/*
	 * 最后检查题目内容是否全部处理成功，成功时按需更新upid
	 */
	private void checkRsyncExamComplete() {
		// The server's content id is stored as the new content id only when no item failed and
		// isCheckAppUpdate is set. After a failure the old id stays, so the next run's update
		// check finds a difference and syncs again.
		LOG.i("checkRsyncExamComplete 检查更新题库是否成功 和 是否需要更新upid");
		if (downloadTotalContentStatu) {
			if (exParams.isCheckAppUpdate()) {
				ZtyUpdateEntityDao updateEnDao = dbFactory.createUpdateEntityDao(context, exParams);
				ZtyUpdateEntity entity = new ZtyUpdateEntity();
				entity.setUpdate_key(exParams.getExamUpdateUpKey());
				entity.setUpdate_value(exParams.getCpUpId());
				updateEnDao.insertOrUpdate(entity);
			}
			showSuccess();
		} else {
			showFaild(HandlerResultType.SyncExamOprateHomeWorkContentFail,
					LoadRes.string(context, "sync_exam_content_not_complete"));
		}
	}

}
