/*
 * Keeps one book's exam question bank in step with a server, storing it in local SQLite databases
 * on external storage, showing progress dialogs on an Android activity and reporting the outcome
 * to a CallBack with codes 1 to 4. A run starts at an rsyExams overload. It asks
 * ReDownExamtopicHelper whether a newer package exists and downloads and unpacks the compressed
 * bank, plus an optional media archive, when the local .db file is missing. It then requests the
 * directory tree, the full id lists and finally each question through a native multi-threaded
 * request tool. Work passes between worker threads and three Handlers that act as state machines
 * keyed by message numbers: progressHandler for download and unpacking, handler for database
 * progress and sync phases, and backHandler for final results. Every phase shares mutable fields
 * (id lists, the current dialog, counters, failure flags) and global Constant values that the
 * constructor sets and handleTree rewrites.
 */
package com.zalnerex.rsyexams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.zalnerex.ZtysLib.java.download.DownloadCallback;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;
import com.zalnerex.ZtysLib.java.type.ReturnType;
import com.zalnerex.rsyexams.net.ReDownCallBack;
import com.zalnerex.rsyexams.net.ReDownExamtopicHelper;
import com.zalnerex.velrotro7za.Velrotro7zaTools;
import com.zalnerex.zhitongyuninterfaces.NdkBack;
import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.baseapplication.frame.service.MainServer;
import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.velrotro.BaseVelroTro;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.HttpDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;
import com.zhitongyuntool.xdevelopmentkit.exception.HttpException;
import com.zhitongyuntool.xdevelopmentkit.http.ResponseInfo;
import com.zhitongyuntool.xdevelopmentkit.http.callback.RequestCallBack;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements BaseVelroTro so that InterfaceFunction requests issued with this object return their
 * results to refreshUI.
 */
public class RsyExam implements BaseVelroTro{

	/**
	 * Folder holding both databases and the downloaded archives, built in the constructor from the
	 * storage root, the school id and the app package name.
	 */
	private String databasePath = "";
	/**
	 * Password passed to every DbDevelopmentKit.create call, for both the tree database and the
	 * per-book exam database.
	 */
	private String password = "db_password_placeholder";
	private int version = 1;
	
	// 需要插入（下载）的题目id
	private ArrayList<String> allHoIds;
	private String machine_code = "";
	/**
	 * Number of worker threads handed to the native request tool in download; the constructor
	 * always overwrites this default.
	 */
	private int threadNums = 50;
	private ProgressDialog pd;
	/**
	 * Finished native operations in the current download phase; download resets it to zero and
	 * each OperateEnd adds one.
	 */
	private int count = 0;
	/**
	 * Rows in homework_list_base before the id sync, set by requestExams; a value of zero makes
	 * TaskOperateEnd report completion straight away.
	 */
	private int examCount = 0;
	/**
	 * Size of the list passed to the current download call; handler message 6 dismisses the bar
	 * once progress reaches this number.
	 */
	private int downloadCount = 0;
	
	/**
	 * Exam database for the current book, named book_exam plus Constant.ad_source_id; it is opened
	 * lazily by whichever check or sync step reaches it first.
	 */
	private DbDevelopmentKit dbmgr;
	/**
	 * Tree database TK_DATABASE, opened in judgeHaveDatas. handleTree uses it without opening it,
	 * which works because every path to requestTrees passes through rsyExamsLaterOperation first.
	 */
	private DbDevelopmentKit dbmgrtree;
	private boolean haveDatas = false;
	/**
	 * Set on the first request failure in refreshUI, so later failures neither close the databases
	 * again nor send a second report.
	 */
	private boolean isFail = false;
	/**
	 * Book name read from tree_homework_list in handleTree and shown in the download dialogs; it
	 * stays empty until then.
	 */
	private String title = "";
	/**
	 * Horizontal bar for archive downloads, created by showProgressDialog on progressHandler codes
	 * 10 and 20.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Spinner shown while an archive is unpacked, created on progressHandler code 2.
	 */
	private ProgressDialog mSpinnerDialog;
	private Activity context;
	
	/**
	 * File name of the shared directory-tree database, kept beside the per-book exam databases.
	 */
	private static final String TK_DATABASE = "zhitongyunbook.db";

	/**
	 * Makes close shut the databases down only once.
	 */
	private boolean isClose = false;
	
	/**
	 * Package name, then "-", then the book id; sent as app_package in getUpId and split again in
	 * checkDbFile to build the media folder.
	 */
	private String appPackage;
	private MainServer mainServer;

	
	private boolean iscallbackupdate = false;
	private NetEntity netEntity;
	
	/** 是否显示获取目录树的进度框 */
	private boolean showTreeDialog = true;
	
	/** 是否显示获取题库id、下载题库的进度框 */
	private boolean showDownloadDialog = true;
	
	/** 是否显示更新操作的进度框 */
	private boolean showUpdateDialog = true;
	
	/** 是否显示回调删除操作的进度框 */
	private boolean showDeleteCallBackDialog = true;
	
	/**
	 * When false, checkDbFile skips the "checking" dialog; only rsyExamsWithShowInsertUpdate
	 * clears it.
	 */
	private boolean showWaiting = true;
	
	/**
	 * When set, a failed bank download in downCompressContent posts code 11, which carries on with
	 * any local data, instead of 41, which ends the run with result 2.
	 */
	private boolean needDownloadSingleFile = false;
	
	/**
	 * Takes effect only if called before the download starts, since downCompressContent reads the
	 * flag at that moment.
	 */
	public void isNeedDownloadSingleFile() {
		needDownloadSingleFile = true;
	}

	
	/**
	 * Receives per-request and whole-task events from the native tool started in download. Each
	 * arg0 row is the params entry built there: the response file name under the phase folder, the
	 * phase type, and the rs_id.
	 */
	private VelroTroTools interfacesnativetool = new VelroTroTools(new NdkBack(){
		@Override
		public void OperateEnd(Object[] arg0, Object... arg1) {
			String type = (String) arg0[1];
			String rs_id = (String) arg0[2];
			LogDevelopmentKit.v("wq 0105 OperateEnd方法:"+(++endNum));
			LogDevelopmentKit.i("wq 0105 OperateEnd任务结束arg1[0]:"+arg1[0]);
			LogDevelopmentKit.i("wq 0105 OperateEnd任务结束type:"+type);
			LogDevelopmentKit.i("wq 0105 OperateEnd任务结束rs_id:"+rs_id);
			LogDevelopmentKit.i("wq 0105 OperateEnd任务结束arg0[0]:"+arg0[0]);
			// arg1[0] carries the per-request outcome; anything other than "Success" marks the
			// phase failed, so TaskOperateEnd sends result 4.
			if("Success".equals(arg1[0])){
				GetHomeworkExamFromFile out = new GetHomeworkExamFromFile();
				// Each response file is read into the parser and then deleted. Insert files are
				// named by ho_id under path; update files are named by rs_id under update_path.
				if("insert".equals(type)){
					LogDevelopmentKit.v("insert_path------>"+path+arg0[0]);
					out.setContent("",Util.getStringFromFile(path+arg0[0]));
					Util.DeleteFile(path+arg0[0]);
				}else if("update".equals(type)){
					LogDevelopmentKit.v("0105 update_path------>"+update_path+arg0[0]);
					String filecontents = Util.getStringFromFile(update_path+arg0[0]);
					LogDevelopmentKit.v("0105 setContent start------>"+update_path+arg0[0]);
					LogDevelopmentKit.v("0105 filecontents:"+filecontents);
					out.setContent("",filecontents);
					LogDevelopmentKit.v("0105 DeleteFile start------>"+update_path+arg0[0]);
					Util.DeleteFile(update_path+arg0[0]);
					// Clearing the update id list keeps TaskOperateEnd from starting the update
					// phase again when it ends, so the chain moves on to delete acknowledgements.
					update_allHoids = null;
				}else if("CallbackDelete".equals(type)){
					// Clearing the callback lists makes TaskOperateEnd fall through to completion
					// after a callback phase instead of starting it again.
					deleteSuccessRsIds = null;
					Util.DeleteFile(delete_path+arg0[0]);
				}else if("CallbackUpdate".equals(type)){
					updateSuccessRsIds = null;
					Util.DeleteFile(delete_path +arg0[0]);
				}
				String status = out.getStatusStr();
				if("Success".equals(status)){
					// Decoded payload of the response, handed to a parser chosen by phase type.
					String fileContents = out.getBase64Datas();
					if("insert".equals(type)){
						GetHomeworkExam out1 = new GetHomeworkExam();
						out1.setContent("homeworkexam", fileContents);
						ArrayList<HomeworkExam> homeworkExams = out1.getRsyncHomeWorkExams();
						ArrayList<HashMap<String, String>> homeworkExamsEx = out1.getRsyncHomeWorkExamsEx();
						// arg0[0] is the ho_id that also names the response file, which insertData
						// removes if it is still there.
						insertData(homeworkExams,homeworkExamsEx,""+arg0[0]);
					}else if("update".equals(type)){
						LogDevelopmentKit.v("wq 0105 update");
						RsyncHomeWorkExamUpdateOneOut out1 = new RsyncHomeWorkExamUpdateOneOut();
						out1.setContent("RsyncHomeWorkExamUpdate", fileContents);
						ArrayList<HomeworkExam> homeworkExams = out1.getRsyncHomeWorkExams();
						// Only a true result, meaning the list was present and no statement threw,
						// records the rs_id and acknowledges it through callBackUpdate1.
						boolean updateSuccess = doUpdates(homeworkExams);
						LogDevelopmentKit.v("更新结果-----------------"+updateSuccess);
						if(updateSuccess){
							LogDevelopmentKit.v("更新成功rsid-----------------"+rs_id);
							if(updateSuccessRsIds == null){
								updateSuccessRsIds = new ArrayList<String>();
							}
							updateSuccessRsIds.add(rs_id);
							callBackUpdate1(rs_id);
						}
					}else if("CallbackDelete".equals(type)){
						LogDevelopmentKit.v("删除回调------>"+arg0[0] +"-----------成功---------");
					}else if("CallbackUpdate".equals(type)){
						LogDevelopmentKit.v("更新回调------>"+arg0[0] +"-----------成功---------");
					}
				}
			}else {
				isExamFailed = true;
			}
			// Advances the database bar by one for every finished request, whether it succeeded or
			// failed.
			handler.sendEmptyMessage(6);
			count++;
			LogDevelopmentKit.v("0105-------------------------------------");
		}

		@Override
		public void OperateProcess(Object... arg0) {
		}

		@Override
		public void OperateStart(Object... arg0) {
			LogDevelopmentKit.v("wq 0105 OperateStart "+(++startNum));
		}
		
		@Override
		public void TaskOperateEnd(Object... arg0) {
			
			LogDevelopmentKit.i("wq 0104 整体任务结束arg0[0]:"+arg0[0]);
			LogDevelopmentKit.i("wq 0104  整体任务结束arg0[0]:"+arg0[0]);
			// After a successful task the next step is chosen in this order: pending updates
			// (message 7), then delete acknowledgements (message 9), then result 3. A per-request
			// failure sends result 4 instead.
			if("Success".equals(arg0[0])){
				// 根据标志位
				if(examCount == 0){
					LogDevelopmentKit.v("返回完成0");
					// When the local table was empty before this sync, result 3 is sent here
					// before the branch below chooses the next step.
					backHandler.sendMessage(backHandler.obtainMessage(3, ""));
					
				}
				
				if(!isExamFailed && update_allHoids != null && update_allHoids.size() > 0){
					LogDevelopmentKit.v("TaskOperateEnd update_allHoids----------->" + String.valueOf(update_allHoids));
					handler.sendEmptyMessage(7);
				}else if(!isExamFailed && deleteSuccessRsIds != null && deleteSuccessRsIds.size() > 0){
					LogDevelopmentKit.v("TaskOperateEnd delete deleteSuccessRsIds----------->" + String.valueOf(deleteSuccessRsIds));
					handler.sendEmptyMessage(9);
				}else if(isExamFailed){
					backHandler.sendMessage(backHandler.obtainMessage(4, ""));
				}else{
					LogDevelopmentKit.v("返回完成0");
					backHandler.sendMessage(backHandler.obtainMessage(3, ""));
				}
			}else {
				backHandler.sendMessage(backHandler.obtainMessage(4, ""));
			}
		}

		@Override
		public void TaskOperateProcess(Object... arg0) {
		}

		@Override
		public void TaskOperateStart(Object... arg0) {
			
			// Reset at the start of every native task, so a failure in one phase does not carry
			// into the next.
			isExamFailed = false;
		}
		@Override
		public void OperateDownFileSize(Object... arg0) {
		}
		
	});
	/**
	 * Working folders for native responses: one for insert, one for update, and one shared by both
	 * callback types. download empties the chosen folder before each phase.
	 */
	private String path =  Environment.getExternalStorageDirectory()+"/rsyexams/";
	private String update_path =  Environment.getExternalStorageDirectory()+"/rsyexams/update/";
	private String delete_path =  Environment.getExternalStorageDirectory()+"/rsyexams/delete/";
	/**
	 * Server ids of questions to update, paired by index with update_allRsIds; cleared after each
	 * successful update response.
	 */
	private ArrayList<String> update_allHoids;
	// 题库更新收到的id，也是回调接口需要用到的id。
	private ArrayList<String> update_allRsIds;
	
	// 题库删除的id
	private ArrayList<String> delete_allHoids;
	/**
	 * rs_ids paired by index with delete_allHoids; an rs_id is acknowledged only when the delete
	 * of its row succeeded.
	 */
	private ArrayList<String> delete_allRsIds;
	/**
	 * Set when CheckAppSetUpdateOperate returns a non-"0" up_id, so that a complete sync
	 * acknowledges it with upidCallback.
	 */
	private boolean isNeedUpdateCallback = false;
	/**
	 * up_id from the last update check; "0" means there is nothing new.
	 */
	private String curUpid;
	// 更新操作成功的id，用于更新的回调
	private ArrayList<String> updateSuccessRsIds;
	// 删除操作成功的id，用于删除的回调
	private ArrayList<String> deleteSuccessRsIds;
	
	/**
	 * Decides in rsyExamsLaterOperation whether a complete local bank first asks the server for an
	 * update id.
	 */
	private boolean isNeedCheckUpdate  = false;
	/**
	 * Whether the media archive is downloaded and unpacked along with the question bank.
	 */
	private boolean isNeedDownMedia  = false;
	
	/**
	 * Counters used only in log lines.
	 */
	int startNum = 0;
	int endNum = 0;
	// 标志位，是否运行错误
	private boolean isExamFailed = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds RsyExam, so messages
	 * posted by worker threads run their dialog and phase code there. Message 1 starts the phases,
	 * 2 opens a bar sized arg1, 4 and 6 step it, 5 closes it, and 7 to 9 start the update and
	 * callback phases.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 1){
				LogDevelopmentKit.v("hand1 -- "+" getHomeworkExamByHoId()");
				getHomeworkExamByHoId();
			}else if(msg.what == 2){
				LogDevelopmentKit.v("hand2 -- "+" 正在操作数据库... ");
				// arg1 is the number of server ids to check; with zero ids, or with download
				// dialogs off, no bar is created.
				int size = msg.arg1;
				LogDevelopmentKit.v("size-------->"+size);
				// 关闭已打开的进度条
				if(pd != null && pd.isShowing()){
					pd.dismiss();
				}
				// 说明系统有写入等操作可以显示进度条
				if(showDownloadDialog && size > 0){
					// 显示进度条
					pd = new ProgressDialog(context);
					pd.setMessage("正在操作数据库...");
					pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pd.setMax(size);
					pd.setCancelable(false);
					pd.setCanceledOnTouchOutside(false);
					pd.setIndeterminate(false);
					try {
						Activity activity = context;
						if (pd != null && !pd.isShowing() && activity != null && !activity.isFinishing()) {
							LogDevelopmentKit.v("显示进度条----------->");
							pd.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(msg.what == 4){
				try {
					if(pd != null && pd.isShowing()){
						pd.incrementProgressBy(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(msg.what == 5){
           try {
           	Activity activity = context;
				if(pd != null && pd.isShowing() && activity != null && !activity.isFinishing()){
					pd.dismiss();
				}
	       	  } catch (Exception e) {
	       		  e.printStackTrace();
				}
			}else if(msg.what == 6){
				LogDevelopmentKit.v("hand6 -- "+" pd.dismiss() ");
		           try {
		           	Activity activity = context;
		       		if(pd != null && pd.isShowing() && activity != null && !activity.isFinishing()){
		       			pd.incrementProgressBy(1);
		           		// Equality with downloadCount means every native operation has answered;
		           		// for example, 12 ids close the bar on the twelfth step.
		           		if(pd.getProgress() == downloadCount){
		           			pd.dismiss();
		           		}
		       		}
		       	  } catch (Exception e) {
		       		  e.printStackTrace();
				}
			}else if(msg.what == 7){
				LogDevelopmentKit.v("hand7 -- "+" download");
				// The update phase starts with an empty list of acknowledged rs_ids.
				updateSuccessRsIds = new ArrayList<String>();
				download(update_allHoids, "update");
			}else if(msg.what == 8){
				LogDevelopmentKit.v("wq 0105 hand8 -- "+" download ");
				LogDevelopmentKit.v("updateSuccessRsIds --   "+String.valueOf(updateSuccessRsIds));
				download(updateSuccessRsIds, "CallbackUpdate");
			}else if(msg.what == 9){
				LogDevelopmentKit.v("hand9 -- "+" download ");
				LogDevelopmentKit.v("deleteSuccessRsIds --   "+String.valueOf(deleteSuccessRsIds));
				download(deleteSuccessRsIds, "CallbackDelete");
			}
			 
		};
	};
	
	// 后台线程返回主线程用handler处理
	Handler backHandler  = new Handler(){
		// Any open dialog is closed first for every result. Codes passed to back: 1 success, 2
		// failure, 3 complete, 4 question download failed.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 关闭进度框
			if (pd != null && pd.isShowing()){
				if (checkContext(context)) {
					pd.dismiss();
				}
			}
			if(msg.what == 1){
				LogDevelopmentKit.v("返回成功");
				back.back(1,msg.obj);
			}else if(msg.what == 2){
				// On failure the helper clears the stored up-id for the book before the failure is
				// reported.
				reDownExamtopicHelper.deleteUpid(Constant.tr_id);
				LogDevelopmentKit.v("返回失败");
				back.back(2,msg.obj);
			}else if(msg.what == 3){
				LogDevelopmentKit.v("返回完成");
				back.back(3,msg.obj);
			}else if(msg.what == 4){
				LogDevelopmentKit.v("题库下载失败");
				back.back(4,msg.obj);
			}
		};
	};

	private CallBack back;
	
	/**
	 * Optional hook asked whether to proceed when the server has a newer package; when it is null,
	 * reDownTopic is used directly.
	 */
	private ReDownCallBack reDownCallBack;
	
	/**
	 * destPath is the compressed bank, destPathTmp its partial download, destDir the unpack
	 * target, and localDestPath the unpacked .db whose presence skips the download. checkDbFile
	 * sets all of them.
	 */
	private String destPath = null;
	private String destDir = null;
	private String downUrl = null;
	private String localDestPath = null;
	private String destPathTmp = null;
	
	/**
	 * Same roles for the media archive, which unpacks into mediaDir.
	 */
	private String mediaDownUrl = null;
	private String mediaDestUrl = null;
	private String mediaDestUrlTmp = null;
	private String mediaDir = null;
	
	private ReDownExamtopicHelper reDownExamtopicHelper;
	
	/**
	 * Message number for continuing after the update check; progressHandler case 100 handles it.
	 */
	private final int CHECK_DB_FILE_LATER = 100;
	
	/**
	 * Set by the one-argument rsyExams; rsyExamsLaterOperation then shows the tree and update
	 * dialogs only when no local data exists.
	 */
	private boolean UseRsyExamsWithNoParams = false;
	
	/**
	 * Drives the download and unpack chain. Each download uses three codes (start, failure,
	 * success) chosen by its caller: bank alone 10, 11 or 41, 12; media first 20, 31, 32 and then
	 * bank 10, 41, 42; bank then media 20, 21, 22. Code 2 shows the unpack spinner and code 1 sets
	 * bar progress.
	 */
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new Handler() {
		
		public void handleMessage(final android.os.Message msg) {
			
			switch (msg.what) {
			case 1:
				LogDevelopmentKit.i("7z---开启的进度条增加进度" + msg.arg1);
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					mProgressDialog.setProgress(msg.arg1);
				}
				break;
			case 10:
				System.out.println("7z---开启下载进度条");
				showProgressDialog(MESSAGE_DOWN);
				break;
			// Code 11 means the bank download failed but sync goes on with local data;
			// rsyExamsLaterOperation runs only while the bar is showing and the activity is alive.
			case 11:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载题库异常，关闭进度条,进入后续操作");
					mProgressDialog.dismiss();
					// 异常后，直接进入后续操作
					rsyExamsLaterOperation();
				}
				break;
			// Code 12 means the bank arrived, so its temp file gets the final name before
			// unpacking; the rename is skipped if the bar is already gone.
			case 12:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载题库完成，关闭进度条,下载音频");
					mProgressDialog.dismiss();
					// 修改下载题库的临时文件名
					fielRenameTo(destPathTmp, destPath);
				}
				
                // With media, the media download (20, 21, 22) runs next and unpacking waits;
                // otherwise the bank is unpacked now and continues on 15.
                if (isNeedDownMedia) {
					// 然后下载音频内容
					 downMediaContent();	
				}else {
					// 否则，直接解压题库
					uncompressFile(destDir, destPath, 15);
				}
				break;
				
			// Code 41 ends the sync with result 2 and passes the message object along.
			case 41:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载题库失败，关闭进度条,进入后续操作解压题库操作-41");
					mProgressDialog.dismiss();
				}
				
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				
				backHandler.sendMessage(backHandler.obtainMessage(2, msg.obj));
				
				break;
				
			case 100:
				checkDbFileLaterOperate();
				break;
				
			case -1:
				if(mSpinnerDialog != null && mSpinnerDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---解压题库完成");
					mSpinnerDialog.dismiss();
				}
				break;
				
			// Code 2 is posted by uncompressFile and uncompressDir before their worker thread
			// starts.
			case 2:
				System.out.println("7z---开启等待进度条");
				showSpinnyProgressDialog();
				break;
			
			// Code 15 means unpacking finished without media. The dismiss, the archive delete and
			// the continuation all happen only inside this check.
			case 15:
				if(mSpinnerDialog != null && mSpinnerDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---音频下载失败后，解压题库完成，直接下个操作");
					mSpinnerDialog.dismiss();
					deleteFile(destPath);
					// 音频下载失败，并不影响后续操作
					rsyExamsLaterOperation();
				}
				break;
				
		// Code 16 means the bank was unpacked after a media download; the media archive is now
		// unpacked into mediaDir and finishes on 26.
		case 16:
			if(mSpinnerDialog != null && mSpinnerDialog.isShowing() 
					&& checkContext(context)){
				System.out.println("7z---解压题库完成，解压音频");
				mSpinnerDialog.dismiss();
				createMediaDir();
				uncompressDir(mediaDir, mediaDestUrl, 26);
				}
			break;
				
			// Code 32 means media was fetched first; its temp file is renamed, then the bank is
			// fetched with codes 10, 41, 42.
			case 32:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载音频完成-关闭+后续解压操作-32");
					mProgressDialog.dismiss();
					// 修改下载音频的临时文件名
					fielRenameTo(mediaDestUrlTmp, mediaDestUrl);
				}
				
				// 然后下载题库
				downCompressContentNew();
				break;
				
				
			// Code 42 means the bank arrived after media; media is unpacked first (43) and then
			// the bank (44).
			case 42:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载题库完成-关闭+后续解压音频操作-42");
					mProgressDialog.dismiss();
					// 修改下载题库的临时文件名
					fielRenameTo(destPathTmp, destPath);
				}
				
				// 先解压音频，然后再解压题库
				createMediaDir();
				uncompressDir(mediaDir, mediaDestUrl, 43);
				break;
				
			case 43:
				if(mSpinnerDialog != null && mSpinnerDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---解压音频完成，解压题库-43");
					mSpinnerDialog.dismiss();
				}
				// 然后解压题库
				uncompressFile(destDir, destPath,44);
				break;
				
			// Codes 44 and 26 end the two media chains: both archives are removed once unpacked,
			// then sync continues.
			case 44:
				if(mSpinnerDialog != null && mSpinnerDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---解压音频完成，删除题库、音频文件，进入下一操作-44");
					mSpinnerDialog.dismiss();
					// 题库、媒体文件下载且解压完成后，删除题库，媒体文件
					deleteFile(mediaDestUrl);
					deleteFile(destPath);
					rsyExamsLaterOperation();
				}
				break;
				
			case 20:
				System.out.println("7z---开启下载音频进度条");
				showProgressDialog(MESSAGE_DOWN_MEDIA);
				break;
				
			// Code 21 means the media download failed, which does not block sync; the bank is
			// renamed and unpacked, continuing on 15.
			case 21:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载音频失败，关闭进度条,进入后续操作解压题库操作");
					mProgressDialog.dismiss();
					// 修改下载题库的临时文件名
					fielRenameTo(destPathTmp, destPath);
				}
				uncompressFile(destDir, destPath,15);
				break;
				
			case 22:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载音频完成-关闭+后续解压操作");
					mProgressDialog.dismiss();
					// 修改下载音频的临时文件名
					fielRenameTo(mediaDestUrlTmp, mediaDestUrl);
				}
				uncompressFile(destDir, destPath,16);
				break;
				
			case 26:
				if(mSpinnerDialog != null && mSpinnerDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---解压音频完成，删除题库、音频文件，进入下一操作");
					mSpinnerDialog.dismiss();
					// 题库、媒体文件下载且解压完成后，删除题库，媒体文件
					deleteFile(mediaDestUrl);
					deleteFile(destPath);
					rsyExamsLaterOperation();
				}
				break;
				
			// Code 31 is a media failure in the media-first chain and ends the sync with result 2,
			// unlike code 21.
			case 31:
				if(mProgressDialog != null && mProgressDialog.isShowing() 
						&& checkContext(context)){
					System.out.println("7z---下载音频失败，关闭进度条,进入后续操-31");
					mProgressDialog.dismiss();
					backHandler.sendMessage(backHandler.obtainMessage(2, msg.obj));
				}
				break;
				
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	private final String MESSAGE_DOWN = "正在下载题库，请稍后... ...";
	private final String MESSAGE_DOWN_MEDIA = "正在下载音频，请稍后... ...";
	/**
	 * Stores session values in Constant's static fields, which every user of Constant shares, so a
	 * second instance overwrites them. Constant.ad_source_id starts as tr_id, and handleTree later
	 * sets both from the server tree.
	 */
	public RsyExam(final MainServer mainServer, final Activity context,String url,String us_id,String us_uid,String us_sessionid,int usertype,String tr_id,
			int threadNums,String systemcode, String machine_code,int processxmldatatimeout,String school_id,String appPackage,
			int cache_flag,final boolean isNeedCheckUpdate, boolean isNeedDownMedia){
		this.context = context;
		this.mainServer = mainServer;
		this.isNeedCheckUpdate = isNeedCheckUpdate;
		LogDevelopmentKit.v("获取到的this.mainServer:"+this.mainServer);
		this.isNeedDownMedia = isNeedDownMedia;
		Constant.URL = url; 
		// Exam requests go to manage_exam_interfaces.php under WebURL; update checks go under URL
		// plus interfaces_public.
		Constant.WebURL = Constant.URL+"interfaces/"; 
		Constant.usId = us_id; 
		Constant.usUid = us_uid;
		Constant.usSessionId = us_sessionid;
		Constant.userType = UserType.toUserType(usertype);	
		Constant.tr_id = tr_id;
		Constant.school_id = school_id;
		Constant.System_Interfaces_Auth_Key_Code = systemcode;
		Constant.System_Interfaces_Cache_Flag = cache_flag;
		Constant.ad_source_id = tr_id;
		this.threadNums = threadNums;
		this.machine_code = machine_code;
		
		Constant.processxmldatatimeout = processxmldatatimeout;
		// Example: appPackage "demo" with tr_id "12" gives "demo-12".
		this.appPackage = appPackage+"-"+tr_id;
		// If getPackageName throws, this falls back to the appPackage argument, without the tr_id
		// suffix.
		String appPackageName = getAppPackageName(context);
		if(appPackageName == null){
			appPackageName = appPackage;
		}
		// Example: school 5 gives the storage root, then xuehaidatasavepath, then 5, then
		// xuehaidatabasesavepath, then the package name.
		databasePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+Constant.xuehaidatasavepath
				+File.separator +school_id+File.separator+Constant.xuehaidatabasesavepath+File.separator+appPackageName;
		netEntity = new NetEntity(context, mainServer, appPackage,null);
	}
	
	
	/**
	 * Returns null when the context throws, which lets the constructor fall back.
	 */
	private String getAppPackageName(Context context) {
		String packagename = null;
		try {
			packagename = context.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packagename;
	}
	
	/**
	 * Result sink for InterfaceFunction. objects[0] is -3001 for success or -3002 for failure,
	 * objects[1] is the method name, objects[2] the operate code, and objects[3] the result map or
	 * the error text.
	 */
	@Override
	public void refreshUI(Object... objects) {
			LogDevelopmentKit.v("method:"+objects[0]+","+objects[1]);
			switch ((Integer)objects[0]) {
			case -3002:
			{
				Toast.makeText(context, (String)objects[3], Toast.LENGTH_SHORT).show();
				LogDevelopmentKit.v("fail:"+objects[3]);
				// A failure of the rs_id acknowledgement RsyncHomeWorkExamUpdateDelete only shows
				// a toast; any other first failure closes both databases and reports 2, then 3.
				if(isFail == false && !"RsyncHomeWorkExamUpdateDelete".equals(objects[1])){
					// 避免弹两个提示窗口
					isFail = true;
					close();
					LogDevelopmentKit.v("返回完成0000");
					handler.sendEmptyMessage(5);
					backHandler.sendMessage(backHandler.obtainMessage(2, objects[1]));
					backHandler.sendMessage(backHandler.obtainMessage(3, ""));
				}
				break;
			}
			case -3001:
			{
				@SuppressWarnings("unchecked")
				Map<String, String> result = (Map<String, String>) objects[3];
				doSuccess((String)objects[1], result,(String)objects[2]);
				
				break;
			}
			default:
				break;
			}
	}
	
	/**
	 * Routes each successful request to its next step by method name; the acknowledgement method
	 * RsyncHomeWorkExamUpdateDelete only logs.
	 */
	private void doSuccess(String method, Map<String, String> result,String operate_code) {
		
			if("RsyncHomeWorkTree".equals(method)){
				handleTree(result);
			}
			
			if("RsyncHomeWorkExamAllHOID".equals(method)){
				LogDevelopmentKit.e("0806--"+System.currentTimeMillis());
				handleHomeworkAllHoId(result);
			}
			
			if("CheckAppSetUpdateOperate".equals(method)){
				curUpid = result.get("up_id");
				LogDevelopmentKit.e("0806--"+System.currentTimeMillis());
				Log.i("upid_check", "up_id:" + curUpid);
				// A non-"0" up_id means there is new data: the sync runs, and once it is complete
				// handleHomeworkAllHoId acknowledges the up_id.
				if (!curUpid.equals("0")) {
					// 存在更新数据
					Log.i("upid_check", "请求目录树");
					isNeedUpdateCallback = true;
					requestTrees();
				} else {
					Log.i("upid_check", "直接退出");
					backHandler.sendMessage(backHandler.obtainMessage(3, ""));	
				}
			}
			// The server's acknowledgement of the up_id ends the run with result 3.
			if("CallbackAppSetUpdateOperate".equals(method)){
				LogDevelopmentKit.e("0806--"+System.currentTimeMillis());
				Log.i("upid_check", "CallbackAppSetUpdateOperate回调成功");
				LogDevelopmentKit.v("CallbackAppSetUpdateOperate 回调成功！");
				backHandler.sendMessage(backHandler.obtainMessage(3, ""));
			}
			if("RsyncHomeWorkExamUpdateDelete".equals(method)){
				LogDevelopmentKit.v("wq 0105 RsyncHomeWorkExamUpdateDelete  执行到这里没有反应了");
			}
		
	}
	
	/**
	 * Returns whichever dialog is current; the field is replaced at each phase.
	 */
	public ProgressDialog getProgressDialog() {
		return pd;
	}
	
	/**
	 * Starts a sync with dialogs chosen by the caller; showWaiting keeps its current value.
	 */
	public void rsyExams(CallBack back,boolean showTreeDialog,boolean showDownloadDialog,boolean showUpdateDialog,boolean showDeleteCallBackDialog){
		this.back = back;
		this.showTreeDialog = showTreeDialog;
		this.showDownloadDialog = showDownloadDialog;
		this.showUpdateDialog = showUpdateDialog;
		this.showDeleteCallBackDialog = showDeleteCallBackDialog;
		checkDbFile();
	}
	
	/**
	 * Starts a sync whose dialogs depend on whether local data exists, which
	 * rsyExamsLaterOperation decides later.
	 */
	public void rsyExams(CallBack back){
		this.back = back;
		UseRsyExamsWithNoParams = true;
		reDownCallBack = null;
		checkDbFile();
	}
	
	/**
	 * Starts a sync with the four phase dialogs off; showWaiting keeps its current value.
	 */
	public void rsyExams(CallBack back, ReDownCallBack reDownCallBack){
		this.back = back;
		this.reDownCallBack = reDownCallBack;
		showTreeDialog = false;
		showDownloadDialog = false;
		showUpdateDialog = false;
		showDeleteCallBackDialog = false;
		checkDbFile();
		
	}
	
	/**
	 * Hides the checking and tree dialogs but shows download, update and callback progress.
	 */
	public void rsyExamsWithShowInsertUpdate(CallBack back, ReDownCallBack reDownCallBack){
		this.back = back;
		this.reDownCallBack = reDownCallBack;
		showWaiting = false;
		showTreeDialog = false;
		showDownloadDialog = true;
		showUpdateDialog = true;
		showDeleteCallBackDialog = true;
		checkDbFile();
	}
	
	public void rsyExamsWithShowDialog(CallBack back, ReDownCallBack reDownCallBack){
		this.back = back;
		this.reDownCallBack = reDownCallBack;
		showWaiting = true;
		showTreeDialog = true;
		showDownloadDialog = true;
		showUpdateDialog = true;
		showDeleteCallBackDialog = true;
		checkDbFile();
	}
	
	/**
	 * Entry point for every rsyExams overload. It derives all download and database paths for
	 * Constant.tr_id, then asks ReDownExamtopicHelper whether the server has a newer package. Each
	 * continuation goes through progressHandler code 100 or through the re-download hook.
	 */
	private void checkDbFile(){
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		
		// 如果被指定显示等待进度条
		if (showWaiting) {
			pd = new ProgressDialog(context);
			pd.setMessage("正在检查题库...");
			
			if(pd != null && !pd.isShowing() 
					&& checkContext(context)){
				pd.show();
					}
					}
         
		// For tr_id 12 the requested file name is book_exam12.100fen, and the unpacked database is
		// book_exam12.db.
		downUrl = Constant.URL + "interfaces_system/examdownload.php?tr_id="
				+ Constant.tr_id + "&school_id=" + Constant.school_id
				+ "&filename=book_exam" + Constant.tr_id + ".100fen" + "&sqlcrypt="
				+ 1;
		
		// 加密过后的数据库地址
		localDestPath = databasePath + File.separator + "book_exam"
				+ Constant.tr_id + ".db";

		// 加密过后的压缩文件
		destDir = databasePath + File.separator;
		destPath = databasePath + File.separator + "book_exam" + Constant.tr_id
				+ ".100fen";
		
		// Downloads write to the temp name and are renamed only by the success handlers, so
		// downloadByHttpDevelopmentKit treats a file at destPath as finished.
		destPathTmp = destPath + "temp";
		
		// split("-")[0] strips the "-tr_id" suffix; a package name that contains a hyphen keeps
		// only its first part.
		mediaDir = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+Constant.xuehaidatasavepath
				+File.separator +Constant.school_id+File.separator+Constant.xuehaidatafilebasepath+File.separator+(this.appPackage.split("-"))[0]+
				File.separator +Constant.tr_id+File.separator;

		LogDevelopmentKit.v("wq 0105 localDestPath:"+localDestPath);
		// 检查题库是否有更新，再决定后续操作
        System.out.println("7z--ReDownExamtopicHelper.DEBUG:"+ ReDownExamtopicHelper.DEBUG);
		reDownExamtopicHelper = new ReDownExamtopicHelper(netEntity);
		reDownExamtopicHelper.setmNetworkOperationResult(new INetworkOperationResult() {
			
			@Override
			public boolean OperateSuccess(String method, String operate_code, Map map) {
				boolean haveUpdate = false;
				// An update exists when the reply map holds both the method key and sys_out_up_id.
				// reDownCallBack decides what to do; without one, reDownTopic deletes the local
				// bank and downloads again.
				if (map.containsKey(method) && map.containsKey("sys_out_up_id")) {
					System.out.println("7z--有更新,题库存在则删除题库"+map.containsKey(method));
					if(reDownCallBack != null){
						haveUpdate = reDownCallBack.callback();
					}else {
						System.out.println("7z---有更新，是闪屏页面，直接下载题库");
						haveUpdate = reDownTopic(Constant.tr_id);
					}
					
				}else {
					System.out.println("7z--没有更新");
					// With no update, code 100 continues and downloads only if the .db file is
					// missing.
					progressHandler.sendEmptyMessage(100);
					haveUpdate = true;
				}
				return haveUpdate;
			}
			
			@Override
			public void OperateFailure(String message) {
				backHandler.sendMessage(backHandler.obtainMessage(2, ""));
			}
		});
		// Sends the check; the listener above runs when the reply arrives.
		reDownExamtopicHelper.ReDownExamtopic(Constant.tr_id);
	
}
	
	/**
	 * trIds is comma-separated, so "12,15" clears the up-id of both books, but only localDestPath,
	 * the current book's database, is deleted. A failed up-id delete or file delete returns false
	 * and starts no download. checkDbFile must have set the helper and the paths first.
	 */
	public boolean reDownTopic(String trIds){
		boolean result = false;
		if(reDownExamtopicHelper != null){
	   	  String[] blocks = trIds.split(",");
	   	   for (String tr_id : blocks) {
	   		// 删除upid
			boolean b = reDownExamtopicHelper.deleteUpid(tr_id);
			// 删除不成功的话直接返回。
			if (!b){
				return result;
			}
	   	  }
			// 删除题库文件
			File file = new File(localDestPath);
			if (file.exists()) {
				boolean b = file.delete();
				// 删掉题库不成功直接返回
				if (!b){
					return result;
				}
			}
			// 重新打开显示进度圈圈
			showTreeDialog = true;
			showDownloadDialog = true;
			showUpdateDialog = true;
			showDeleteCallBackDialog = true;
			// Dialogs are switched back on so the re-download is visible; code 100 then finds no
			// .db file and downloads.
			progressHandler.sendEmptyMessage(100);
			return true;
   	}
  	return result;
	}
	
	// 只删除upid和题库文件，不重新下载
	public void reDownTopicDelete(String trIds){
		// Same deletions as reDownTopic, but failures are ignored and no download starts.
		if(reDownExamtopicHelper != null){
	   	  String[] blocks = trIds.split(",");
	   	   for (String tr_id : blocks) {
	   		// 删除upid
			 reDownExamtopicHelper.deleteUpid(tr_id);
	   	  }
			// 删除题库文件
			File file = new File(localDestPath);
			if (file.exists()) {
				file.delete();
			}
   	}
	}
	
	/**
	 * Runs on progressHandler after the update check; an existing .db file skips all downloading.
	 */
	private void checkDbFileLaterOperate(){
			// 判断题库是否存在
			File file = new File(localDestPath);
			if (file.exists()) {
				// 存在就直接进入下一步操作，不存在则下载解压题库
				System.out.println("7z--目标文件存在则跳过");
				rsyExamsLaterOperation();
				
			}else {
				System.out.println("7z--目标文件不存在则则下载压缩题库");
				// Without media only the bank is fetched; with media the media archive comes
				// first, then the bank.
				if (!isNeedDownMedia) {
					downCompressContent();
				}else {
					downMediaContentNew();
				}
				
			}
	}
	
	// 先下载音频，完成后再下载题库
	private void downMediaContentNew() {
		System.out.println("7z--下载音频内容");
		// The media file name is file plus tr_id, for example file12.100fen, stored next to the
		// bank archive.
		mediaDownUrl  = Constant.URL + "interfaces_system/examdownload.php?tr_id="+Constant.tr_id+"&school_id="+Constant.school_id+"&filename=file"+Constant.tr_id+".100fen"
		+"&sqlcrypt="+1;
		mediaDestUrl = databasePath+File.separator+"file" + Constant.tr_id+".100fen";
		mediaDestUrlTmp = mediaDestUrl+"temp";		downloadByHttpDevelopmentKit(mediaDownUrl, 
				mediaDestUrlTmp, 
				mediaDestUrl, 
				20, 31, 32);
	}
	
	
	// 音频下载完成后下载压缩题库
	private void downCompressContentNew() {
		System.out.println("7z--下载压缩题库");
		// With codes 10, 41, 42, a failed bank download here ends the sync, and success unpacks
		// media first and then the bank.
		downloadByHttpDevelopmentKit(downUrl, 
				destPathTmp, 
				destPath, 
				10, 41, 42);
	}
	
	
	// 下载压缩题库
	private void downCompressContent() {
		LogDevelopmentKit.i("下载压缩题库");
		
		// Only the failure code differs: 11 continues with local data, while 41 ends with result
		// 2.
		if (needDownloadSingleFile){
			downloadByHttpDevelopmentKit(downUrl,
					destPathTmp,
					destPath,
					10, 11, 12);
		} else {
			downloadByHttpDevelopmentKit(downUrl,
					destPathTmp,
					destPath,
					10, 41, 12);
		}
	}
	
	/**
	 * Shared download step. If the finished file already exists it posts successFlag at once;
	 * otherwise it tries the curl downloader and falls back to HttpDevelopmentKit when none is
	 * available. Both report through progressHandler with the three given codes.
	 */
	private void downloadByHttpDevelopmentKit(String downUrl,
			final String destPathTmp, final String destPath,
			final int startFlag, final int failFlag, final int successFlag) {
		System.out.println("7z--下载  downUrl : " + downUrl);
		System.out.println("7z--下载 destPath : " + destPath);
		System.out.println("7z--下载 destPathTmp : " + destPathTmp);
		File file = new File(destPath);
		
		if (file.exists()) {
			// 如果完整目标文件已经存在，就不需要再下了
			System.out.println("7z--进入下载完成，由于存在目标文件" + destPath);
			progressHandler.sendEmptyMessage(successFlag);
		} else {
			// curl下载不可用时改用HttpDevelopmentKit下载
			if (!downloadByCurlHttpDownload(downUrl, destPathTmp, destPath, startFlag, failFlag, successFlag)) {
				HttpDevelopmentKit http = new HttpDevelopmentKit();
				// Writes into the temp path; success is signalled through successFlag, and the
				// handler for that code does the rename.
				http.download(downUrl, destPathTmp, true, true,
						new RequestCallBack<File>() {

					@Override
					public void onStart() {
						onDownloadStart(startFlag);
					}

					@Override
							public void onLoading(long total, long current,
							boolean isUploading) {
							Message message = new Message();
							message.what = 1;
							float f_total = total;
							float f_current = current;
									// Percent done; for example, 500 of 2000 bytes gives 25. Float
									// division keeps the ratio from truncating to 0.
									message.arg1 = (int) ((f_current / f_total) * 100);
							progressHandler.sendMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						progressHandler.sendEmptyMessage(successFlag);
					}

					@Override
					public void onFailure(HttpException error,
							final String msg) {
							// This failure text is treated as success, because it reports that the
							// file is already complete.
							if("maybe the file has downloaded completely".equals(msg)){
							progressHandler.sendEmptyMessage(successFlag);
							return;
							}
							
							System.out.println("7z--下载异常：" + msg);
							progressHandler.sendEmptyMessage(failFlag);
					}

				});
			}
		}
	}

	/**
	 * Returns true when SoUtil supplied a downloader and the download started; false makes the
	 * caller use HttpDevelopmentKit instead. Results arrive later through the callback.
	 */
	private boolean downloadByCurlHttpDownload(String downUrl,
			final String destPathTmp, final String destPath,
			final int startFlag, final int failFlag, final int successFlag) {
		boolean isDownload = false;
		ZTYCurlHttpDownload ztyCurlHttpDownload = SoUtil.createVelroTroDownload(new DownloadCallback() {

			@Override
			public void onStart(int status, int fileSize) {
				System.out.println("curlHttp fileSize --  " + fileSize);

				onDownloadStart(startFlag);

			}

			@Override
			public void onSuccess(int requestKey, String path, String extra) {
				System.out.println("curlHttp -- 下载成功 ");
				progressHandler.sendEmptyMessage(successFlag);
			}

			@Override
			public void onLoading(int requestKey, int fileSizeDown) {
				Message message = new Message();
				message.what = 1;
				// The curl callback passes its value to the bar as is, without the percentage step
				// used for HttpDevelopmentKit.
				message.arg1 = fileSizeDown;
				progressHandler.sendMessage(message);
			}


			@Override
			public void onFailure(int requestKey, String msg, int code) {
				System.out.println("curlHttp--下载异常："+ReturnType.toReturnType(code).name());
				progressHandler.sendEmptyMessage(failFlag);
			}
		});
		if (ztyCurlHttpDownload != null) {
			System.out.println("curlHttp -- 开始下载");
			// The request key is the current time in whole seconds.
			ztyCurlHttpDownload.downloadFile2SD((int) (System.currentTimeMillis() / 1000), downUrl, destPathTmp);
			isDownload = true;
		} 
		return isDownload;
	}

	private void onDownloadStart(int startFlag) {
		Message message = new Message();
		message.what = startFlag;
		progressHandler.sendMessage(message);
	}

	/**
	 * True for a non-null activity that is not finishing; onDestroy sets the field to null, which
	 * makes every guarded dialog step fail.
	 */
	private boolean checkContext(Activity context) {
		boolean isAlive = false;
		if(context != null){
			if(context instanceof Activity && context.isFinishing()){
				isAlive = false;
			}else {
				isAlive = true;
			}
		}
		return isAlive;
	}

	/**
	 * 显示进度条
	 * 
	 */
	private void showProgressDialog(String message) {

		// The bar is built only while the activity is alive; otherwise mProgressDialog keeps its
		// earlier instance.
		if (checkContext(context)) {
			mProgressDialog = new ProgressDialog(context);

			mProgressDialog.setMessage(message);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setIndeterminate(false);

			mProgressDialog.show();
		}

	}
	
	/**
	 * 显示等待进度圈
	 * 
	 */
	private void showSpinnyProgressDialog() {

		if (checkContext(context)) {
			mSpinnerDialog = new ProgressDialog(context);

			mSpinnerDialog.setMessage("正在解压缩文件，请稍后... ...");
			mSpinnerDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mSpinnerDialog.setCancelable(false);
			mSpinnerDialog.setCanceledOnTouchOutside(false);

			mSpinnerDialog.show();
		}

	}

	// 解压题库，完成后发送successFlag
	private void uncompressFile(final String objectfilename, final String sourcefilename,final int successFlag) {
		System.out.println("7z-- uncompressFile objectfilename : "+objectfilename);
		System.out.println("7z-- uncompressFile sourcefilename : "+sourcefilename);
		
		// Shows the spinner first; the worker then unpacks and posts successFlag after
		// UnCompressFile returns, without checking the outcome.
		progressHandler.sendEmptyMessage(2);
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 解压缩库
				Velrotro7zaTools.UnCompressFile(objectfilename, sourcefilename);
				progressHandler.sendEmptyMessage(successFlag);
			}
		}).start();
	}
	
	// 解压音频，和解压题库比较，最主要的不同是解压的是“目录”
	private void uncompressDir(final String objectfilename, final String sourcefilename,final int successFlag) {
		// Same as uncompressFile but calls UnCompressDir; used for the media archive, unpacked
		// into mediaDir.
		System.out.println("7z--"+objectfilename+"_"+sourcefilename);
		progressHandler.sendEmptyMessage(2);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 解压缩库
				Velrotro7zaTools.UnCompressDir(objectfilename,sourcefilename);
				progressHandler.sendEmptyMessage(successFlag);
			}
		}).start();
	}
	
	// 下载音频内容
	// 和下载题库大同小异，主要区别在于成功后调用的handler
	private void downMediaContent() {
		
		// Same URL pattern as downMediaContentNew, but codes 20, 21, 22 make a media failure
		// non-fatal and continue by unpacking the bank.
		System.out.println("7z--下载音频内容");
		
		mediaDownUrl  = Constant.URL + "interfaces_system/examdownload.php?tr_id="+Constant.tr_id+"&school_id="+Constant.school_id+"&filename=file"+Constant.tr_id+".100fen"
				+"&sqlcrypt="+1;
		mediaDestUrl = databasePath+File.separator+"file" + Constant.tr_id+".100fen";
		mediaDestUrlTmp = mediaDestUrl+"temp";
		
	
		downloadByHttpDevelopmentKit(mediaDownUrl, mediaDestUrlTmp, mediaDestUrl, 
				20, 21, 22);
		
	}

	/**
	 * Renames only when the temp file exists and the target does not, so an existing final file is
	 * never replaced.
	 */
	private void fielRenameTo(String oldName, String newName) {
		System.out.println("oldName : " + oldName + ", newName : " + newName);
		File file = new File(oldName);
		if (file.exists()) {
			File newFile = new File(newName);
			if (!newFile.exists()) {
				file.renameTo(newFile);
			}
		}
	}

	/**
	 * Removes an archive once it has been unpacked; a missing file is ignored.
	 */
	private void deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			LogDevelopmentKit.i("暂时的压缩文件存在，删了它");
			file.delete();
		}
	}
	
	/**
	 * Unpacking media needs its target folder to exist.
	 */
	private void createMediaDir() {
		System.out.println("7z--创建音频目录文件:"+mediaDir);
		File file = new File(mediaDir);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	
	// 题库文件就绪后的后续操作
	private void rsyExamsLaterOperation() {	
		// Runs once the .db file is in place. Missing or incomplete data goes straight to the tree
		// request; complete data first asks for an update id when isNeedCheckUpdate is set.
		haveDatas = judgeHaveDatas();
		// Example: with local data present, the one-argument overload hides the tree, update and
		// delete dialogs but keeps the download one.
		if (UseRsyExamsWithNoParams) {
			showTreeDialog = !haveDatas;
			showDownloadDialog = true;
			showUpdateDialog = !haveDatas;
			showDeleteCallBackDialog = !haveDatas;
		}
		LogDevelopmentKit.v("havaDatas?"+haveDatas);
		if(haveDatas){
			if(!judgeDatasComplete()){
				// 如果还没有数据或者题库残缺不全，则按照第一次进入的逻辑执行
				requestTrees();
			}else{
				// 需要检查更新时先查询是否有更新，否则直接请求目录树
				if (isNeedCheckUpdate) {
					LogDevelopmentKit.v("需要更新");
					getUpId();
				}else {
					LogDevelopmentKit.v("不需要更新");
					requestTrees();	
				}
			}
		}else{
			
			requestTrees();
		}
	}
	
	/**
	 * 判断题库中的数据是否完整
	 * @return false不完整，true完整
	 */
	public boolean judgeDatasComplete() {
		// Complete means homework_list_base exists and no row still has ho_tmpflag=1, the
		// placeholder flag set by handleHomeworkAllHoId. A missing table or any exception gives
		// false.
		boolean isComplete = false;
		Cursor cursor = null;
		try {
			if (dbmgr == null) {
				// 用book_exam+tr_id可以唯一确认一个库,用sd卡建
				dbmgr = DbDevelopmentKit.create(context,databasePath,"book_exam"+Constant.ad_source_id+".db",
						password,version, null);
			}
			dbmgr.configAllowTransaction(false);
			
			// 先判断homework_list_base这个表是否存在，不存在则数据不完整
			if (judgeExamTable()) {
				String countExam = "select ho_id from homework_list_base where ho_tmpflag=1";
				cursor = dbmgr.execQuery(countExam);
				// 如果没有ho_tmpflag=1的记录，说明所有都已经下载完成了。
				if (cursor.getCount() == 0) {
					isComplete = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
			LogDevelopmentKit.v("判断题库中的数据是否完整:"+isComplete);
		}
		return isComplete;
	}
	
	/**
	 * Requests the book's directory tree with RsyncHomeWorkTree; the result comes back through
	 * refreshUI to handleTree.
	 */
	private void requestTrees(){
		//弹出进度条
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (showTreeDialog) {
				pd = new ProgressDialog(context);
				pd.setMessage("正在获取目录树...");
				Activity activity = context;
				if (pd != null && !pd.isShowing() && activity != null && !activity.isFinishing()) {
					pd.show();
				}
			}
		} catch (Exception e) {
			LogDevelopmentKit.v("数据库异常");
			e.printStackTrace();
		}
		
		String teacher_id = "0";
		String student_id = "0";
		// Only the id for the user's role is sent; the other stays "0".
		if (UserType.STUDENT.equals(Constant.userType)) {
			student_id = Constant.usId;
		}else if (UserType.TEACHER.equals(Constant.userType)) {
			teacher_id  = Constant.usId;
		}
		Map<String,String> map = new HashMap<String,String>();
		map.put("us_id", Constant.usId);
		map.put("us_uid", Constant.usUid);
		// Constant.isCompress selects an MD5-derived session in place of the raw session id; every
		// request below makes the same choice.
		String session_id = Constant.isCompress ? SessionMd5.getMd5Session(): Constant.usSessionId;
		map.put("us_session_id", session_id);
		map.put("school_id", "0");
		map.put("teacher_id",teacher_id);
		map.put("student_id",student_id);
		map.put("exam_tr_id",Constant.tr_id);
		
		ArrayList<String> list = new ArrayList<String>();//需要返回的字段名
		
		// Names of the fields the server must return, which GetHomeworkTree reads.
		list.add("tablestructure");
		list.add("tablestructure1");
		list.add("tablestructure2");
		list.add("tablestructure3");
		list.add("homeworktree");
		LogDevelopmentKit.v("获取目录树");
		LogDevelopmentKit.v("mainServer:"+mainServer);
		InterfaceFunction.getInstance().function(mainServer,this,
				 Constant.WebURL+"manage_exam_interfaces.php",
				"RsyncHomeWorkTree","",map,list,Constant.processxmldatatimeout);
	}
	
	/**
	 * Applies the tree reply: it records the first tree's book id in Constant, stores the tree row
	 * and the book title, then hands the table SQL and tree values to getHomeWork. An empty tree
	 * ends the run with result 3.
	 */
	private void handleTree(Map<String, String> result) {
		GetHomeworkTree out = new GetHomeworkTree();
		for (String key : result.keySet()) {
			out.setContent(key, result.get(key));
		}
		String[] SQLStrs = out.getSQLStrs();
		String createTreeTable = out.getCreateTreeTable();
		ArrayList<HomeWorkTree> homeWorkTrees = out.getHomeWorkTrees();
		ArrayList<HomeWorkTreeValue> list = out.getHomeWorkTreeValues();
		ArrayList<HashMap<String, String>> alters = out.getAlters();
		
		String total = out.getTotalExams();
		int totalExamCount = 0;
		// A missing or non-numeric total leaves 0.
		try {
			totalExamCount  = Integer.parseInt(total);
		} catch (Exception e) {
			
		}

		Constant.totalExams = totalExamCount;
		LogDevelopmentKit.v("total:"+totalExamCount+",size:"+homeWorkTrees.size());
		if(homeWorkTrees.size() > 0){
			HomeWorkTree ht = homeWorkTrees.get(0);
			String tr_id = ht.getHomework_tree_tr_id();
			String tr_source_id = ht.getHomework_tree_tr_source_tr_id();
			// The server's ids replace tr_id and ad_source_id; later book_exam database names
			// built from ad_source_id use the new value.
			Constant.tr_id = tr_id;
			Constant.ad_source_id = tr_id;
			try {
				String tr_sql = ht.getHomework_tree_sql();
				// Every lookup below quotes its ids through sqlLiteral.
				if (!judgeTableExists(dbmgrtree,"tree_homework_list")) {
					dbmgrtree.execNonQuery(createTreeTable);
				} 
				
				// 判断tr_source_tr_id是否存在目录树中
				Cursor cursor = dbmgrtree.execQuery("select tr_source_tr_id from tree_homework_list where tr_source_tr_id = "+sqlLiteral(tr_source_id));
				// The tree row is inserted only if its tr_source_tr_id is not yet stored, so
				// repeated syncs do not duplicate it.
				if(cursor.getCount() > 0){
					//存在就不用新增了
				}else {
					// 不存在新增
					dbmgrtree.execNonQuery(tr_sql);
				}
				cursor.close();
				
				// 把书名拿出来
				Cursor c = dbmgrtree.execQuery("select tr_name from tree_homework_list where tr_id = "+sqlLiteral(tr_id));
				if(c.getCount() > 0 && c.moveToNext()){
					title = c.getString(c.getColumnIndex("tr_name"));
				}
				c.close();
			} catch (Exception e) {
				LogDevelopmentKit.v("数据库异常");
			e.printStackTrace();
				
			}
			getHomeWork(SQLStrs,list,alters);
		}else {
			handler.sendEmptyMessage(5);
			LogDevelopmentKit.v("返回完成0000");
			backHandler.sendMessage(backHandler.obtainMessage(3, ""));
		}
	}

			
	/**
	 * Creates the exam tables on the first sync, runs the server's tree-value SQL for the current
	 * book, adds the columns listed in alters, then starts the id sync. Database errors are logged
	 * and the id sync still starts.
	 */
	private void getHomeWork(String[] SQLStrs, ArrayList<HomeWorkTreeValue> list, ArrayList<HashMap<String, String>> alters){
		try {
			if (dbmgr == null) {
				// 用book_exam+tr_id可以唯一确认一个库,用sd卡建
				dbmgr = DbDevelopmentKit.create(context,databasePath,"book_exam"+Constant.ad_source_id+".db",
						password,version, null);
				LogDevelopmentKit.v("path:"+databasePath+",basename:"+"book_exam"+Constant.ad_source_id+".db");
			}
			
			dbmgr.configAllowTransaction(false);
			
			// 先判断homework_list_base这个表是否存在，不存在则先建表
			if (!judgeExamTable()) {
				// 表不存在
			if (SQLStrs != null) {
				for (int i = 0; i < SQLStrs.length; i++) {
					if (SQLStrs[i] != null && !"".equals(SQLStrs[i])) {
						dbmgr.execNonQuery(SQLStrs[i]);
					}
				}
			}
				
			}
		for (int i = 0; i < list.size(); i++) {
			HomeWorkTreeValue hwtv = list.get(i);
			// 需要替换表名，把^TABLE_NAME^替换成address_items_tree_user
			String sqlStr = hwtv.getHomework_tree_value_sql();	
			// The placeholder ^TABLE_NAME^ in server SQL is bound to address_items_tree_user.
			sqlStr = sqlStr.replace("^TABLE_NAME^", "address_items_tree_user");
			hwtv.setHomework_tree_value_sql(sqlStr);
			String sqlUpdate = hwtv.getHomework_tree_value_update_sql();
				if (sqlUpdate != null && !"".equals(sqlUpdate)) {
				sqlUpdate = sqlUpdate.replace("^TABLE_NAME^", "address_items_tree_user");
				hwtv.setHomework_tree_value_update_sql(sqlUpdate);
				// 只对当前题库对应的实体执行
					if (hwtv.getHomework_tree_value_tr_id().equals(Constant.tr_id)) {
					// Update SQL runs on every sync for entries of this book; the insert SQL below
					// runs only when ad_id1 is absent.
					dbmgr.execNonQuery(sqlUpdate);
					}
				}
				
				// sql语句的引号转义
				sqlStr = sqlStr.replaceAll("\\\\'", "''");
			
				// By this point each backslash-quote in the statement has become two quotes,
				// SQLite's escape, so it\'s becomes it''s; the copy stored back in hwtv keeps the
				// original form.
				Cursor cursor = dbmgr.execQuery("select ad_id1 from address_items_tree_user"
					+ " where ad_id1 = "
					+ sqlLiteral(hwtv.getHomework_tree_value_ad_id1()));
				
				if (cursor.getCount() <= 0) {
						if (hwtv.getHomework_tree_value_tr_id().equals(
								Constant.tr_id)) {
							dbmgr.execNonQuery(sqlStr);
					}
				}

				cursor.close();
		}
		} catch (Exception e) {
			LogDevelopmentKit.v("数据库异常");
			e.printStackTrace();
		}
			
			// 拆分修改表结构操作 
			if (alters != null) {
				// Each alter entry names a table, a column and a type; updateColumn adds the
				// column only if it is missing.
				for (int i = 0; i < alters.size(); i++) {
					HashMap<String, String> map = alters.get(i);
					String tableName = map.get("tableName");
					String tableField = map.get("tableField");
					String tableFieldType = map.get("tableFieldType");
					// 逐个判断field，是否存在，不存在则插入
					updateColumn(tableName, tableField, tableFieldType);
				}
					}
				handler.sendEmptyMessage(5);
			requestExams();
	}
	
	// 返回记录数
	private int getRsyCount(){
		// Row count of homework_list_base, or 0 when the table is missing or a query fails.
		int flag1 = 0;
		int count = 0;
		try {
			Cursor cursor = dbmgr.execQuery("select * from sqlite_master where name = 'homework_list_base'");	
			
			if(cursor.getCount() > 0){
				flag1 = 1;
			}
			cursor.close();
			
			if(flag1 == 1){
				Cursor c = dbmgr.execQuery("select count(ho_id) from homework_list_base");
				c.moveToNext();
				count = c.getInt(c.getColumnIndex("count(ho_id)"));
			c.close();
			}

		} catch (Exception e) {
			LogDevelopmentKit.v("数据库异常");
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * True only when the tree database lists this book and its exam table holds at least one row.
	 * As a side effect it opens both databases lazily and switches transactions off on each.
	 */
	private boolean judgeHaveDatas(){
		try {
			if(dbmgrtree == null){
				LogDevelopmentKit.v("databasePath:"+databasePath+",tk_database:"+TK_DATABASE
						+",version:"+ version);
				dbmgrtree = DbDevelopmentKit.create(context,databasePath,TK_DATABASE,
						password,version, null);
			}
			dbmgrtree.configAllowTransaction(false);
			// 先看树中有没有对应的表
			Cursor cursor = dbmgrtree.execQuery("select * from sqlite_master where name = 'tree_homework_list'");	
			if(cursor.getCount() > 0){
				cursor.close();
				// 如果存在：
				cursor = dbmgrtree.execQuery("select tr_source_tr_id from tree_homework_list where tr_id = "+sqlLiteral(Constant.tr_id));
				if (cursor.moveToNext()) {
					cursor.close();
					// 再读取题库
					if(dbmgr == null){
						dbmgr = DbDevelopmentKit.create(context,databasePath,"book_exam"+Constant.ad_source_id+".db",
								password,version, null);
					}
					dbmgr.configAllowTransaction(false);
					// 先判断表是否存在
					if (judgeExamTable()) {
						cursor = dbmgr.execQuery("select ho_id from homework_list_base");
							
						if(cursor.getCount() > 0){
							// 说明存在数据了
							cursor.close();
							return true;
						}
						cursor.close();
					}
				}else {
					cursor.close();
				}
			}else {
				cursor.close();
			}
		} catch (Exception e) {
			LogDevelopmentKit.v("数据库异常");
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Needs dbmgr to be open; with dbmgr null the query throws inside the try and the method
	 * returns false.
	 */
	private boolean judgeExamTable(){
		try {
			Cursor cursor = dbmgr.execQuery("select * from sqlite_master where name = 'homework_list_base'");	
			
			if(cursor.getCount() > 0){
				// 表存在
				cursor.close();
				LogDevelopmentKit.v("表存在");
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			LogDevelopmentKit.v("数据库异常");
			e.printStackTrace();
		}
		LogDevelopmentKit.v("表不存在");
		return false;
	}
	
	// 请求所有的id，在数据库中判断是否已经存在
	private void  requestExams(){
		// Snapshot taken before the id sync, so TaskOperateEnd can tell a first-time fill.
		int count = getRsyCount();
		examCount = count;
		Log.i("rsyexams", "本地题库总数："+examCount+",服务器题库总数："+Constant.totalExams);
		requestHomeWorkAllHoId();
	}

	// 同步题库所有id
	private void requestHomeWorkAllHoId(){
		// Requests RsyncHomeWorkExamAllHOID, which returns all question ids plus the ids to update
		// and delete for this book and machine; handleHomeworkAllHoId receives the reply.
		LogDevelopmentKit.v("进入了requestHomeWorkAllHoId");
		try {
			if(pd != null && pd.isShowing()){
				pd.dismiss();
			}
			if (showDownloadDialog) {
				pd = new ProgressDialog(context);
				pd.setMessage("正在获取服务器题库id...");
				Activity activity = context;
				if (pd != null && !pd.isShowing() && activity != null && !activity.isFinishing()) {
					pd.show();
				}
			}
		} catch (Exception e) {
			LogDevelopmentKit.v("数据库异常");
			LogDevelopmentKit.v("下载题库异常");
			e.printStackTrace();
		}
		//同步后需要根据同步后的题库id列表，一个个下载题库
		Map<String,String> map = new HashMap<String,String>();
		map.put("us_id", Constant.usId);
		map.put("us_uid", Constant.usUid);
		String session_id = Constant.isCompress ? SessionMd5.getMd5Session(): Constant.usSessionId;
		map.put("us_session_id", session_id);
		map.put("tr_id", Constant.tr_id);
		map.put("tr_source_tr_id", Constant.tr_id);
		map.put("ad_id", "0");
		map.put("school_id", "0");
		map.put("ex_machine_code",machine_code);
		
		ArrayList<String> list = new ArrayList<String>();//需要返回的字段名
		list.add("homeworkexam");
		list.add("updatehomeworkexam");
		list.add("deletehomeworkexam");
		LogDevelopmentKit.v("执行了RsyncHomeWorkExamAllHOID");
		InterfaceFunction.getInstance().function(mainServer,this,
				 Constant.WebURL+"manage_exam_interfaces.php",
				"RsyncHomeWorkExamAllHOID","",map,list,Constant.processxmldatatimeout);
		
	}
	
	// HO_id统一在这处理，可以处理之后去同步题库，包括更改状态值的
	private void handleHomeworkAllHoId(Map<String, String> result){
		// Deletes removed questions, then on a worker thread inserts a placeholder row for each
		// new id and collects the ids still to download. Handler message 1 then starts the
		// download phases.
		GetHomeworkAllHoIds out = new GetHomeworkAllHoIds();
		for(String key :result.keySet()){
			out.setContent(key, result.get(key));
		}
		// The server's full id list; the field this.allHoIds, filled below, holds only the ids
		// that need a download.
		final ArrayList<String> allHoIds = out.getHomeworkAllHoIds();
		// 所有需要更新及删除的id，同时需要遍历起来发回调
		update_allHoids = out.getUpdateHomeworkAllHoIds();
		// 同步收到的rs_id
		update_allRsIds = out.getUpdateHomeworkAllRsIds();
		delete_allHoids = out.getDeleteHomeworkAllHoIds();
		delete_allRsIds = out.getDeleteHomeworkAllRsIds();
		LogDevelopmentKit.v("allHoIds------------->"+allHoIds+",size---->"+allHoIds.size());
		LogDevelopmentKit.v("update_allHoIds------------->"+update_allHoids);
		LogDevelopmentKit.v("update_allRsIds------------->"+update_allRsIds);
		// The delete lists are paired by index; an rs_id is kept only if its delete ran without an
		// exception, so only those rs_ids are acknowledged later.
		deleteSuccessRsIds = new ArrayList<String>();
		// 遍历删除题目，删除成功的rs_id用于回调
		for (int i = 0 ; i< delete_allHoids.size();i++) {
			try {
				dbmgr.execNonQuery("delete from homework_list_base where ho_id = " + sqlLiteral(delete_allHoids.get(i)));
				deleteSuccessRsIds.add(delete_allRsIds.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LogDevelopmentKit.v("delete_allHoIds------------->"+delete_allHoids);
		LogDevelopmentKit.v("delete_allRsIds------------->"+delete_allRsIds);
		// Reset before the worker fills it, so getHomeworkExamByHoId sees only this sync's ids.
		this.allHoIds = new ArrayList<String>();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 开启操作数据库进度条
					Message message = handler.obtainMessage();
					message.what = 2;
					// The bar's maximum is the server id count; message 4 steps it once per id.
					message.arg1 = allHoIds.size();
					handler.sendMessage(message);
					Cursor cursor = null;
					boolean insertflag = false;
					
					try {
						for (int i = 0; i < allHoIds.size(); i++) {
							String ho_id = allHoIds.get(i);
							// 先看数据库有没有这个数据，
							if(dbmgr == null){
								dbmgr = DbDevelopmentKit.create(context,databasePath,"book_exam"+Constant.ad_source_id+".db",
										password,version, null);
							}
							cursor = dbmgr.execQuery("select ho_tmpflag from homework_list_base where ho_id = "+sqlLiteral(ho_id));
							
							// An existing row is downloaded again only while ho_tmpflag is 1,
							// meaning its content never arrived. A missing row is queued and gets
							// a placeholder row.
							if(cursor.getCount() > 0){
								if(cursor.moveToNext()){
									// 存在，ho_tmpflag等于1说明还未下载，加入需要下载的集合
									int ho_tmpflag = cursor.getInt(cursor.getColumnIndex("ho_tmpflag"));
									if(ho_tmpflag == 1){
										RsyExam.this.allHoIds.add(ho_id);
									}
								}
							}else {
								RsyExam.this.allHoIds.add(ho_id);	
								// The placeholder fills every column with a default and sets
								// ho_tmpflag to 1, so judgeDatasComplete reports incomplete until
								// insertData replaces it.
								dbmgr.execNonQuery("INSERT INTO homework_list_base(ho_id, ho_title, ho_zycontent, ho_zypath, ho_dapath, ho_dacontent, ho_ord, ho_dates, ho_zypath_name, ho_dapath_name, ho_tmpflag, ho_us_id, ho_status, ho_wdpath_name, ho_wdpath, ho_bbs_id, ho_fraction, ho_zytype, ho_zydatype, ho_question, ho_answer, ho_tr_id, ho_nd_id, ho_ad_id_text, ho_ad_id_id, ho_ad_id, ho_courseware_file, ho_courseware_file_name, ho_courseware_kjnetid, ho_courseware_kjlocalid, ho_tm_tx_id, ho_fj_tm_id, ho_parent_id, ho_child_flag, ho_gl_title, ho_zypath1, ho_zypath1_name, ho_homework_type, ho_homework_kc_name, ho_homework_kc_path, ho_homework_jdm, ho_homework_pm, ho_parent_id1, ho_tkcode, ho_flagnew, ho_auto_gl_flag, ho_param_flag, ho_material_flag, ho_edit_content, ho_cloze_flag, ho_locking, ho_sy_id, ho_click_count, ho_root_flag, ho_school_id, ho_author, ho_tzyd_lb, ho_sh_ho_id, ho_copy_ho_id, ho_zypath2, ho_zypath2_name, ho_tl_autosubmitsec, ho_ky_limitsec, ho_system_flag, ho_sys_ho_id,ho_source_tr_id,ho_rsync_flag,ho_fl_sy_id,ho_input_mode) VALUES (" + sqlLiteral(ho_id) + ", '', '', '', '', '', '', '', '', '', '1', '', '1', '', '', '0', '0', '2', '1', '', '', '0', '0', '', '', '0', '', '', '0', '0', '0', '0', '0', '0', '', '', '', '0', '', '', '', '', '0', '', '0', '0', '0', '0', '', '0', '0', '0', '0', '0', '0', '', '0', '0', '0', '', '', '10', '480', '0', '0', '0', '0', '0', '0')");
								insertflag = true;
								// 先插入占位记录，题目内容后续下载
							}
							handler.sendEmptyMessage(4);
							cursor.close();
						}
					} catch (DbException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						if(cursor != null){
							cursor.close();
						}
					}
					handler.sendEmptyMessage(5);
					
					LogDevelopmentKit.v("检查insertflag："+insertflag);
					LogDevelopmentKit.v("检查update_allHoids："+String.valueOf(update_allHoids));
					if (update_allHoids != null) {
						LogDevelopmentKit.v("检查update_allHoids.size()："+update_allHoids.size());
					}
					
					// With nothing new and no updates, complete data reports result 3 now and
					// acknowledges any pending up_id.
					if(insertflag == false && (update_allHoids == null || update_allHoids.size() == 0)){
						if(judgeDatasComplete()){
							backHandler.sendMessage(backHandler.obtainMessage(3, ""));
							if (isNeedUpdateCallback) {
								upidCallback(curUpid);
							}
						}
					}
					// Sent in every case; getHomeworkExamByHoId then picks the first non-empty
					// phase or reports result 3.
					handler.sendEmptyMessage(1);
				}

			}).start();
	}
	
	// 做完查询数据库操作后，依次处理插入、更新、删除回调
	private void getHomeworkExamByHoId() {
		// Phase order is insert, then update, then delete acknowledgements; later phases start
		// from TaskOperateEnd when the earlier one ends.
		if(allHoIds != null && allHoIds.size() > 0){
			LogDevelopmentKit.v("insert_allHoids-----11------>"+update_allHoids);
			download(allHoIds,"insert");
		}else {
			if(update_allHoids != null && update_allHoids.size() > 0){
				download(update_allHoids,"update");
			}else if(deleteSuccessRsIds != null && deleteSuccessRsIds.size() > 0){
				download(deleteSuccessRsIds,"CallbackDelete");
			}else {
				LogDevelopmentKit.v("没有插入、更新、删除 ，即视为成功啊");
				backHandler.sendMessage(backHandler.obtainMessage(3, ""));
			}
		}
	}
	
	// 按type区分insert、update及回调的download
	private void download(final ArrayList<String> allHoIds,final String type){
		// Starts one native batch for ids of one type: insert, update, CallbackUpdate or
		// CallbackDelete. The dialog opens on the calling thread, while request building and the
		// native call run on a new thread; results arrive through OperateEnd.
		downloadCount = allHoIds.size();
		count = 0;
		if(pd != null && pd.isShowing()){
			pd.dismiss();
		}
		boolean showDialog = false;
		// insert uses showDownloadDialog, CallbackDelete uses showDeleteCallBackDialog, and both
		// update and CallbackUpdate use showUpdateDialog.
		if ("insert".equals(type)) {
			showDialog = showDownloadDialog;	
		}else if ("CallbackDelete".equals(type)){
			showDialog = showDeleteCallBackDialog;	
		}else {
			showDialog = showUpdateDialog;	
		}
		if (showDialog) {
			pd = new ProgressDialog(context);
			 pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			 if(!"".equals(title) && title != null){
					// 用4种状态区分不同提示
					if("insert".equals(type)){
						pd.setMessage("正在下载题库  "+title);						
					}else if("update".equals(type)){
						pd.setMessage("正在更新题库 "+title);
					}else if("CallbackUpdate".equals(type)){
						pd.setMessage("正在处理更新题库(服务端)...");
					}else if("CallbackDelete".equals(type)){
						pd.setMessage("正在处理题库中删除的题目(服务端)...");
					}
					
				}else {
					if("insert".equals(type)){
						pd.setMessage("正在努力初始化题库...");						
					}else if("update".equals(type)){
						pd.setMessage("正在努力更新题库...");
					}else if("CallbackUpdate".equals(type)){
						pd.setMessage("正在处理更新题库(服务端)...");
					}else if("CallbackDelete".equals(type)){
						pd.setMessage("正在处理题库中删除的题目(服务端)...");
					}
				}
			 pd.setMax(allHoIds.size());
			  pd.setCancelable(false);
			  pd.setCanceledOnTouchOutside(false);
			  pd.setIndeterminate(false);
			  
				try {
					Activity activity = context;
					if (pd != null && !pd.isShowing() && activity != null && !activity.isFinishing()) {
						LogDevelopmentKit.v("显示进度条----------->");
						pd.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
		}

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String weburls[] =  new String[allHoIds.size()];
				String xmpPostDatas[] = new String[allHoIds.size()];
				String homeworkunique[] = new String[allHoIds.size()];
				String[][] params = new String[allHoIds.size()][3];
				String newpath = "";
				if ("insert".equals(type)) {
					newpath = path;
				}else if ("update".equals(type)) {
					newpath = update_path;
				}else if ("CallbackUpdate".equals(type)) {
					newpath = delete_path;
				}else if ("CallbackDelete".equals(type)) {
					newpath = delete_path;
				}
				if(!"".equals(newpath)){
					// The phase folder is emptied first, so files from an earlier batch are not
					// read as responses.
					Util.deleteAllFile(newpath);
					File file = new File(newpath);
					if(!file.exists()){
						file.mkdirs();
					}
				}
				LogDevelopmentKit.v("wq 0105 allHoIds:"+String.valueOf(allHoIds));
				LogDevelopmentKit.v("wq 0105 allHoIds.size():"+allHoIds.size());
				LogDevelopmentKit.v("wq 0105 update_allRsIds:"+String.valueOf(update_allRsIds));
				LogDevelopmentKit.v("wq 0105 update_allRsIds.size():"+update_allRsIds.size());
				LogDevelopmentKit.v("wq 0105 delete_allRsIds:"+String.valueOf(delete_allRsIds));
				LogDevelopmentKit.v("wq 0105 type:"+type);
				for (int i = 0 ; i < allHoIds.size();i++) {
					weburls[i] = Constant.WebURL+"manage_exam_interfaces.php";
					if("insert".equals(type)){
						xmpPostDatas[i] = getXmpPostData(allHoIds.get(i));
					}else if ("update".equals(type)){
						xmpPostDatas[i] = getUpdateXmpPostData(allHoIds.get(i));
					}else if ("CallbackUpdate".equals(type)){
						xmpPostDatas[i] = getUpdateDeleteXmpPostData(allHoIds.get(i));
					}else if ("CallbackDelete".equals(type)){
						xmpPostDatas[i] = getUpdateDeleteXmpPostData(allHoIds.get(i));
					}
					// By default each request is keyed by its id, and the key also names the
					// response file.
					homeworkunique[i] = allHoIds.get(i);
					params[i][0] = allHoIds.get(i);
					params[i][1] = type;
					if ("update".equals(type)) {
						// Update entries use the rs_id at the same index as key, file name and
						// rs_id, so update_allRsIds must be at least as long as the id list.
						homeworkunique[i] = update_allRsIds.get(i);
						params[i][2] = update_allRsIds.get(i);
						params[i][0] = update_allRsIds.get(i);
					}else {
						params[i][2] = "";
					}
				}
				LogDevelopmentKit.v("params:"+params);
				// Runs up to threadNums requests at once; each posts its SOAP body to the same URL
				// and saves the response under newpath.
				String obj[] = interfacesnativetool.JNIMultiOperateInterfaceContentByPthread(weburls, xmpPostDatas, Constant.processxmldatatimeout,
						newpath,homeworkunique, params,threadNums,Constant.System_Interfaces_Cache_Flag);
				// obj[0] says only whether the threads started; per-request results come later.
				String result = obj[0];
				if(result.equals("Success")){
					LogDevelopmentKit.v("开启线程成功----------->");
				}else{
					LogDevelopmentKit.v("开启线程失败----------->");
					backHandler.sendMessage(backHandler.obtainMessage(4, ""));
				}
			}
		}).start();
	}
	
	
	/**
	 * SOAP body for RsyncHomeWorkExam, which fetches one question's content by ho_id along with
	 * the session and book ids.
	 */
	private String getXmpPostData(String ho_id){
		String xmlpostData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	    	xmlpostData+="<SOAP-ENV:Envelope SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">";	
	    	xmlpostData+="<SOAP-ENV:Body>";
	    	xmlpostData+="<ns:RsyncHomeWorkExam xmlns:ns=\"http://tempuri.org\">";
     xmlpostData+="<person>";
			 xmlpostData+="<us_id xsi:type=\"xsd:string\">"+Constant.usId+"</us_id>";
			 xmlpostData+="<us_uid xsi:type=\"xsd:string\">"+Constant.usUid+"</us_uid>";
			String session_id = Constant.isCompress ? SessionMd5.getMd5Session(): Constant.usSessionId;
			 xmlpostData+="<us_session_id xsi:type=\"xsd:string\">"+session_id+"</us_session_id>";
			 xmlpostData+="<tr_id xsi:type=\"xsd:string\">"+Constant.tr_id+"</tr_id>";
			 xmlpostData+="<tr_source_tr_id xsi:type=\"xsd:string\">"+Constant.tr_id+"</tr_source_tr_id>";
			 xmlpostData+="<ex_machine_code xsi:type=\"xsd:string\">"+machine_code+"</ex_machine_code>";
			xmlpostData+="<object_ho_id xsi:type=\"xsd:string\">"+ho_id+"</object_ho_id>";
     xmlpostData+="</person>";            
	        
				xmlpostData+="</ns:RsyncHomeWorkExam>";
				xmlpostData+="</SOAP-ENV:Body>";
          xmlpostData+="</SOAP-ENV:Envelope>";
		return xmlpostData;
	}
	
	/**
	 * SOAP body for RsyncHomeWorkExamUpdate, which fetches the new content of one question; it
	 * sends tr_source_tr_id but no tr_id.
	 */
	private String getUpdateXmpPostData(String ho_id){
		String xmlpostData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    	xmlpostData+="<SOAP-ENV:Envelope SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">";	
    	xmlpostData+="<SOAP-ENV:Body>";
    	xmlpostData+="<ns:RsyncHomeWorkExamUpdate xmlns:ns=\"http://tempuri.org\">";
     xmlpostData+="<person>";
		 xmlpostData+="<us_id xsi:type=\"xsd:string\">"+Constant.usId+"</us_id>";
		 xmlpostData+="<us_uid xsi:type=\"xsd:string\">"+Constant.usUid+"</us_uid>";
		String session_id = Constant.isCompress ? SessionMd5.getMd5Session(): Constant.usSessionId;
		 xmlpostData+="<us_session_id xsi:type=\"xsd:string\">"+session_id+"</us_session_id>";
		 xmlpostData+="<tr_source_tr_id xsi:type=\"xsd:string\">"+Constant.tr_id+"</tr_source_tr_id>";
		 xmlpostData+="<ex_machine_code xsi:type=\"xsd:string\">"+machine_code+"</ex_machine_code>";
		xmlpostData+="<object_ho_id xsi:type=\"xsd:string\">"+ho_id+"</object_ho_id>";
     xmlpostData+="</person>";            
        
			xmlpostData+="</ns:RsyncHomeWorkExamUpdate>";
			xmlpostData+="</SOAP-ENV:Body>";
      xmlpostData+="</SOAP-ENV:Envelope>";
	return xmlpostData;
	}
	
	/**
	 * SOAP body for RsyncHomeWorkExamUpdateDelete, which acknowledges one rs_id; both callback
	 * types use it.
	 */
	private String getUpdateDeleteXmpPostData(String rs_id){
		String xmlpostData = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    	xmlpostData+="<SOAP-ENV:Envelope SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">";	
    	xmlpostData+="<SOAP-ENV:Body>";
    	xmlpostData+="<ns:RsyncHomeWorkExamUpdateDelete xmlns:ns=\"http://tempuri.org\">";
    	
     xmlpostData+="<person>";
			 xmlpostData+="<us_id xsi:type=\"xsd:string\">"+Constant.usId+"</us_id>";
			 xmlpostData+="<us_uid xsi:type=\"xsd:string\">"+Constant.usUid+"</us_uid>";
			String session_id = Constant.isCompress ? SessionMd5.getMd5Session(): Constant.usSessionId;
			 xmlpostData+="<us_session_id xsi:type=\"xsd:string\">"+session_id+"</us_session_id>";
			 xmlpostData+="<tr_id xsi:type=\"xsd:string\">"+Constant.tr_id+"</tr_id>";
			 xmlpostData+="<tr_source_tr_id xsi:type=\"xsd:string\">"+Constant.tr_id+"</tr_source_tr_id>";
			 xmlpostData+="<school_id xsi:type=\"xsd:string\">"+Constant.school_id+"</school_id>";
			 xmlpostData+="<ex_machine_code xsi:type=\"xsd:string\">"+machine_code+"</ex_machine_code>";
			xmlpostData+="<rs_id xsi:type=\"xsd:string\">"+rs_id+"</rs_id>";
     xmlpostData+="</person>";            
        
			xmlpostData+="</ns:RsyncHomeWorkExamUpdateDelete>";
			xmlpostData+="</SOAP-ENV:Body>";
      xmlpostData+="</SOAP-ENV:Envelope>";

      return xmlpostData;
	
	}

	/**
	 * Acknowledges one applied update straight away through InterfaceFunction, outside the native
	 * batch; the reply reaches only doSuccess's log, and a failure only shows a toast.
	 */
	private void callBackUpdate1(String rs_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("us_id", Constant.usId);
		map.put("us_uid", Constant.usUid);
		String session_id = Constant.isCompress ? SessionMd5
						.getMd5Session() : Constant.usSessionId;
		map.put("us_session_id",session_id);
		
		map.put("tr_id", Constant.tr_id);
		map.put("tr_source_tr_id", Constant.tr_id);
		map.put("ad_id", "0");
		map.put("school_id", Constant.school_id);
		map.put("ex_machine_code", machine_code);
		map.put("rs_id", rs_id);

		
		ArrayList<String> list = new ArrayList<String>();// 需要返回的字段名
		InterfaceFunction.getInstance().function(mainServer,
				this,
				Constant.WebURL + "manage_exam_interfaces.php",
				"RsyncHomeWorkExamUpdateDelete", "", map, list,Constant.processxmldatatimeout);
		
		LogDevelopmentKit.v("wq 0105 执行下来了rs_id:"+rs_id);
	}
	
	// 表数据处理
	private void insertData(ArrayList<HomeworkExam> homeworkExams,ArrayList<HashMap<String,String>> homeworkExamsEx,String ho_id1){
		// Replaces placeholders with downloaded content. For each question the ho_tmpflag=1 row is
		// deleted and the server INSERT runs with ^TABLE_NAME^ bound to homework_list_base.
		// Extension rows go into expand_homework_base only if absent. An exception stops the rest
		// of the batch.
		try {
				for (int i = 0; i < homeworkExams.size(); i++) {
				HomeworkExam he = homeworkExams.get(i);
				// 插入前先删除占位记录
				dbmgr.execNonQuery("delete from homework_list_base where ho_id = "
						+ sqlLiteral(he.getHomework_exam_ho_id()) + " and ho_tmpflag = 1");

				String heSql = he.getHomework_exam_sql();
				heSql = heSql.replace("^TABLE_NAME^", "homework_list_base");
				he.setHomework_exam_sql(heSql);
				dbmgr.execNonQuery(he.getHomework_exam_sql());

			}
				for (int i = 0; i < homeworkExamsEx.size(); i++) {
					HashMap<String, String> map = homeworkExamsEx.get(i);
					String ho_id = map.get("ho_id");
					
					// 扩展数据已存在则跳过，不存在则插入
					Cursor cursor = dbmgr.execQuery("select ex_ho_id from expand_homework_base where ex_ho_id = "
							+ sqlLiteral(ho_id));
					if(cursor.getCount() > 0){
						cursor.close();
					}else{
						cursor.close();
						String heSql = map.get("sql");
						if(heSql != null && !"".equals(heSql)){
							heSql = heSql.replace("^TABLE_NAME_EX^", "expand_homework_base");
							map.put("sql", heSql);
							dbmgr.execNonQuery(heSql);
						}
					}
					
				}
				// OperateEnd has already deleted this response file, so this removes it only if
				// that delete failed.
				File file = new File(path+ho_id1);
				if(file.exists()){
					file.delete();
				}
			} catch (Exception e) {
				LogDevelopmentKit.v("下载题库异常");
				e.printStackTrace();
			}
		
	}
	
	/**
	 * Applies update SQL only to questions already stored. Returns true when the list is non-null
	 * and no statement threw, and false otherwise.
	 */
	private boolean doUpdates(ArrayList<HomeworkExam> homeworkExams){
		LogDevelopmentKit.v("homeworkExams:"+homeworkExams);
		if(homeworkExams != null){
			LogDevelopmentKit.v("homeworkExams:"+homeworkExams.size());
		}
		try {
			if (homeworkExams != null) {
				for (int i = 0; i < homeworkExams.size(); i++) {
					HomeworkExam he = homeworkExams.get(i);
					// 先判断题目是否存在，存在才更新

					Cursor cursor = dbmgr
							.execQuery("select ho_id from homework_list_base where ho_id = "
									+ sqlLiteral(he.getHomework_exam_ho_id()));

					if (cursor.getCount() > 0) {
						cursor.close();
						String heSql = he.getHomework_exam_sql();
						// Update SQL uses the lowercase placeholder ^table_name^, unlike the
						// insert SQL.
						heSql = heSql.replace("^table_name^",
								"homework_list_base");
						he.setHomework_exam_sql(heSql);
						dbmgr.execNonQuery(he.getHomework_exam_sql());
					} else {
						cursor.close();
					}
				}
				return true;
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	/**
	 * Reads the column names from a one-row query, which carries them even for an empty table, and
	 * compares them case-insensitively before ALTER TABLE ADD. Example: an existing column HO_X
	 * matches ho_x, so nothing is altered.
	 */
	private void updateColumn(String tableName,String columnName,String columnType){
		try {
			 Cursor c = dbmgr.execQuery( "SELECT * from "+tableName+" limit 1");
			 boolean flag=false;
			 for(int i=0;i<c.getColumnCount();i++){
			  if(columnName.equalsIgnoreCase(c.getColumnName(i))){
				  flag=true;
				  break;
					  }
				  }
			 if(flag==false){
				  String sql="alter table "+tableName+" add "+columnName+" "+columnType;
				  dbmgr.execNonQuery(sql);
			  }
			 c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks the name up in sqlite_master; any query error gives false.
	 */
	private boolean judgeTableExists(DbDevelopmentKit sd,String tableName){
		
		try {
			Cursor cursor = sd.execQuery("select * from sqlite_master where name = "+sqlLiteral(tableName));
			if(cursor.getCount() > 0){
				cursor.close();
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}
	
	/**
	 * After this, checkContext fails, so dialogs stop appearing and the chain steps guarded by it
	 * stop.
	 */
	public void onDestroy(){
		context = null;
		pd = null;
	}
	
	// 将值转换为带引号的SQL字符串常量
	private static String sqlLiteral(Object value) {
		// sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so
		// O'Neil becomes 'O''Neil'; a null value becomes the text null in quotes.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	/**
	 * Closes both databases by file name the first time; later calls do nothing.
	 */
	private void close(){
		//关闭数据库操作
		if (!isClose) {
			if(dbmgr != null){
				dbmgr.closeDB("book_exam"+Constant.ad_source_id+".db");
			}
			if(dbmgrtree != null){
				dbmgrtree.closeDB(TK_DATABASE);
			}

			isClose = true;
		}
	}
	
	/**
	 * Asks the update service for an up_id under update_examtopic for this package and machine;
	 * doSuccess handles the reply.
	 */
	private void getUpId(){
		Map<String,String> map = new HashMap<String,String>();
		map.put("us_id", Constant.usId);
		map.put("us_uid", Constant.usUid);
		String session_id = Constant.isCompress ? SessionMd5.getMd5Session(): Constant.usSessionId;
		map.put("us_session_id", session_id);
		map.put("app_package", appPackage);
		map.put("app_operate_code", "update_examtopic");
		map.put("machine_code", machine_code);
		ArrayList<String> list = new ArrayList<String>();//需要返回的字段名
		list.add("up_id");
		LogDevelopmentKit.v("wq 1126 发送数据 getUpId");
		InterfaceFunction.getInstance().function(mainServer,this,
				 Constant.URL+"interfaces_public/server_client_update_interfaces.php",
				"CheckAppSetUpdateOperate","",map,list,Constant.processxmldatatimeout);
	}
	
	/**
	 * Tells the update service that this up_id has been applied; a successful reply ends the run
	 * with result 3.
	 */
	private void upidCallback(String upId){
		Map<String,String> map = new HashMap<String,String>();
		map.put("us_id", Constant.usId);
		map.put("us_uid", Constant.usUid);
		String session_id = Constant.isCompress ? SessionMd5.getMd5Session(): Constant.usSessionId;
		map.put("us_session_id", session_id);
		map.put("machine_code", machine_code);
		map.put("up_id", upId);
		ArrayList<String> list = new ArrayList<String>();//需要返回的字段名
		InterfaceFunction.getInstance().function(mainServer,this,
				 Constant.URL+"interfaces_public/server_client_update_interfaces.php",
				"CallbackAppSetUpdateOperate","",map,list,Constant.processxmldatatimeout);
	}


	/**
	 * Required by BaseVelroTro; this class does nothing here.
	 */
	@Override
	public void startVelroTroService(Context arg0, Class arg1) {
		
	}
}
