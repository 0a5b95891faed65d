/*
 * Coordinates exam data synchronisation and single media downloads through one process-wide
 * instance. syncExam refuses to start while the stored status is Downloading; otherwise it records
 * the caller's context weakly, the handler and the parameters, marks the status Downloading, then
 * creates the progress dialog and ExamDownloadManager in init before asking that manager to check
 * for topics to re-download. downloadMedia works on its own, saving a file under a path built from
 * user and exam fields and relaying each download event to an optional callback. A static
 * application context is kept for string lookups.
 */
package com.velrotro.syncexamsnew;

import android.app.Application;
import android.content.Context;

import com.velrotro.httpclient.LoadRes;
import com.velrotro.syncexamsnew.db.ZtyDBHelper;
import com.velrotro.syncexamsnew.download.ExamDownloadManager;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.obj.ExamDownloadStatus;
import com.velrotro.syncexamsnew.obj.HandlerResultType;
import com.velrotro.syncexamsnew.obj.UserType;
import com.velrotro.syncexamsnew.util.FileUtil;
import com.velrotro.syncexamsnew.util.ZtyDownloadBack;
import com.velrotro.syncexamsnew.util.ZtyHttpDownload;
import com.velrotro.syncexamsnew.view.ZtyProgressDialog;

import java.io.File;
import java.lang.ref.WeakReference;

public class SyncExamFunction {
	private WeakReference<Context> context;
	private ExamDownloadManager edMng;
	private ZtyProgressDialog progressDialog;
	private SyncExamHandler syncHandler;
	private ExamsParams examsParams;
	private ExamDownloadStatus downloadStatus;
	/**
	 * Always an application context, so holding it statically does not retain an Activity.
	 */
	private static Context appContext;

	private SyncExamFunction() {}

	private static SyncExamFunction instance;

	/**
	 * Created on first use and kept for the life of the process.
	 */
	public static SyncExamFunction getInstance() {
		if (instance == null) {
			instance = new SyncExamFunction();
		}
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static void setAppContext(Context mappContext) {
		// Any other context is swapped for its application context.
		if (mappContext instanceof Application) {
			appContext = mappContext;
		} else {
			appContext = mappContext.getApplicationContext();
		}
	}

	public ExamDownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(ExamDownloadStatus downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	
	public void syncExam(Context context, String url, String schoolId, UserType userType, String tr_id, boolean show, int cache_flag, SyncExamHandler syncHandler){
		ExamsParams examsParams = new ExamsParams();
		examsParams.setUrl(url);
		examsParams.setSchoolId(schoolId);
		examsParams.setUserType(userType);
		examsParams.setTrId(tr_id);
		examsParams.setCacheFlag(cache_flag);
		syncExam(context, examsParams, show, syncHandler);
	}
	
	public void syncExam(Context context, ExamsParams examsParams, boolean show, SyncExamHandler syncHandler) {
		// A second sync only reports SyncExamDownloading to the new handler; the running sync
		// keeps its own handler and parameters.
		if (downloadStatus == ExamDownloadStatus.Downloading) {
			syncHandler.handlerResult(HandlerResultType.SyncExamDownloading, context.getString(
					LoadRes.string(context, "sync_exam_downloading")));
		} else {
			this.context = new WeakReference<Context>(context);
			appContext = context.getApplicationContext();
			this.syncHandler = syncHandler;
			// Stays Downloading until setDownloadStatus changes it, and every syncExam call is
			// refused while it does.
			this.downloadStatus = ExamDownloadStatus.Downloading;
			examsParams.setAppPackage(context.getPackageName());
			this.examsParams = examsParams;
			// init needs the context, handler and parameters stored just above, and must run
			// before edMng is used.
			this.init();
			edMng.checkReDownExamtopic();
		}
	}
	
	public void downloadMedia(Context mcontext, String downloadUrl, String trId, String schoolId, String appPackage, 
			String md5, String wdName, String hoId, final boolean showDialog, final ZtyDownloadBack back){
		this.context = new WeakReference<Context>(mcontext);
		appContext = mcontext.getApplicationContext();
		// The dialog is only prepared here; it is shown when the download reports onStart. It uses
		// the same progressDialog field as init.
		if(showDialog){
			progressDialog = ZtyProgressDialog.getInstance(context);
			progressDialog.initProgress(appContext.getString(
					LoadRes.string(appContext, "sync_download_media_file_tip")));
		}
		String savePath = FileUtil.getMp3DownloadPath(trId, schoolId, appPackage, md5);
		File file = new File(savePath);
		// mkdirs creates the whole directory chain; its result is not checked before the download
		// starts.
		if(!file.exists()){
			file.mkdirs();
		}
		// The file name is the hoId followed by the extension FileUtil.getExtension derives from
		// wdName, with ".mp3" given as the fallback.
		savePath = savePath + hoId + FileUtil.getExtension(wdName, ".mp3");
		ZtyHttpDownload ztyDownload = new ZtyHttpDownload();
		ztyDownload.download(downloadUrl, savePath, new ZtyDownloadBack() {
			@Override
			public void onSuccess() {
				// On both success and failure the dialog is cancelled and the field cleared before
				// the caller's callback runs.
				if(showDialog && progressDialog!=null){
					progressDialog.cancel();
					progressDialog = null;
				}
				if(back!=null){
					back.onSuccess();
				}
			}
			
			@Override
			public void onStart() {
				if(showDialog && progressDialog!=null){
					progressDialog.show();
				}
				if(back!=null){
					back.onStart();
				}
			}
			
			@Override
			public void onLoading(int progress) {
				if(showDialog && progressDialog!=null){
					progressDialog.setProgress(progress);
				}
				if(back!=null){
					back.onLoading(progress);
				}
			}
			
			@Override
			public void onFailure(int rcode) {
				if(showDialog && progressDialog!=null){
					progressDialog.cancel();
					progressDialog = null;
				}
				if(back!=null){
					back.onFailure(rcode);
				}
			}
		});
	}

	private void init() {
		// The dialog is refreshed with the latest weak context so it attaches to the screen that
		// started this sync.
		progressDialog = ZtyProgressDialog.getInstance(context);
		progressDialog.initProgress(appContext.getString(LoadRes.string(appContext, "sync_exam_start_tip")));
		progressDialog.updateContext(context);
		// The manager receives the application context rather than the Activity, plus the same
		// handler and dialog stored on this object.
		edMng = ExamDownloadManager.getInstance(context.get().getApplicationContext(), this.examsParams, this.syncHandler,
				this.progressDialog);
	}

	public static boolean checkDatabBaseExist(ExamsParams examsParams) {
		// Existence is checked from user id, school, app package, teacher id and database version
		// together.
		return ZtyDBHelper.checkDataBaseExsit(examsParams.getUsId(), examsParams.getSchoolId(), examsParams.getAppPackage(),
				examsParams.getTrId(), examsParams.getDbVersion());
	}

}
