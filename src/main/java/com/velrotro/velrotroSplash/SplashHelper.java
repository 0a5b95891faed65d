/*
 * Drives a splash screen's startup. It loads launch parameters into the shared ZTYParam, then does
 * one of three things: continues with locally synced data, syncs semesters, course classes,
 * students and question banks from the network, or runs offline from the local tables. Control
 * moves as a chain of messages on mHandler. Each network result posts the next step's message, so
 * only one request is in flight at a time, and the single result listener on SplashNetworkHelper
 * can be swapped before each call. Question-bank downloads run one tr id at a time through
 * rsyExamHandler. Callers call start first, and onDestroy and closeDb when finished.
 */
package com.velrotro.velrotroSplash;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.zalnerex.crashhandler.CrashHandler;
import com.zalnerex.rsyexams.RsyExam;
import com.zalnerex.zhitongyuninterfaces.NdkBack;
import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.frame.util.CallBack;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;
import com.velrotro.syncexamsnew.obj.UserType;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroSplash.components.ChooseSemesterCallback;
import com.velrotro.velrotroSplash.db.TCourseClassHelper;
import com.velrotro.velrotroSplash.db.TSemesterHelper;
import com.velrotro.velrotroSplash.db.TStudentHelper;
import com.velrotro.velrotroSplash.entity.TCourseClass;
import com.velrotro.velrotroSplash.entity.TSemester;
import com.velrotro.velrotroSplash.entity.TStudent;
import com.velrotro.velrotroSplash.net.SplashNetworkHelper;
import com.velrotro.velrotroSplash.parser.GetClassStudentListParser;
import com.velrotro.velrotroSplash.parser.GetSemesterListParser;
import com.velrotro.velrotroSplash.parser.GetStudentClassParser;
import com.velrotro.velrotroSplash.parser.GetTeacherClassParser;
import com.velrotro.velrotroSplash.util.Splash;
import com.velrotro.velrotroSplash.util.TipUtils;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class SplashHelper {
	/**
	 * Codes handed to SplashCallback.alertInfo; 101 is sent when a non-debug start finds no intent
	 * extras.
	 */
	public static final int ALERT_INFO_USER_TYPE_NOT_MATCH = 100;
	public static final int ALERT_INFO_MUST_LAUNCH_FROM_100FEN = 101;
	
	private Activity activity;
	/**
	 * Read for launch values, and written with the chosen semester id, class ids, course id, tr
	 * ids, link and class id as the flow goes on.
	 */
	private ZTYParam ztyParam;
	private SplashHolder splashHolder;
	/**
	 * Options read throughout: skip-semester mode via isOverGetSemester, skipping the exam
	 * download, cc_id for picking a course class, and the coach flag passed on each request.
	 */
	private SplashDbHolder splashDbHolder;
	
	/**
	 * Created in initNet inside the delayed start runnable, so it is null until then; the judge
	 * methods and every RsyExam builder read it afterwards.
	 */
	private NetEntity netEntity;
	private SplashCallback splashCallback;
	
	/**
	 * Created in initArgc, so these stay null when start returns before that; closeDb checks for
	 * this.
	 */
	private TSemesterHelper semesterHelper;
	private TCourseClassHelper courseClassHelper;
	private TStudentHelper studentHelper;
	
	/**
	 * Set by judgeDataExist or judgeDataExistOverSemester and possibly cleared in start; when
	 * online, true posts ON_LINE_HAVE_DATA and false posts ON_LINE_NO_DATA.
	 */
	private boolean localDataExists;
	/**
	 * While true, the judge methods never report local data, and the next class-sync result clears
	 * it and opens the semester chooser instead of moving on.
	 */
	private boolean isForceChooseSemester;
	/**
	 * Chooses the path that fetches classes for every stored semester in turn, and makes
	 * initXhDatas collect all stored tr ids and class ids instead of one chosen course class.
	 */
	private boolean isSelectAllSemester;
	private SplashNetworkHelper networkHelper;
	
	private ProgressBar loadingProgressBar;
	private TextView versionTextView;
	private TextView infoTextView;
	
	/**
	 * Cursor over semester ids for the all-semester class sync; curQcIdIndex starts at -1 so the
	 * first Next call moves it to index 0.
	 */
	private ArrayList<Integer> qcIdArrayList;
	private int curQcIdIndex;
	/**
	 * Every class-sync result sets classListIndex to 0 and nothing here increments it, so
	 * GetClassStudentList always recreates the student table before inserting.
	 */
	private ArrayList<Integer> classList;
	private int classListIndex;
	private RsyExam rsyExam;
	/**
	 * Comma-split tr id string from ztyParam; rsynExamIndex walks it one download at a time.
	 */
	private String[] tr_ids;
	private int rsynExamIndex;
	/**
	 * Holds -1 until the running download's callback reports; only the first result per download
	 * is forwarded to rsyExamHandler.
	 */
	private int rsyExamResult=-1;
	
	/**
	 * Message codes for mHandler; each step posts one of these so the next step and any view
	 * change run inside handleMessage on the handler's thread.
	 */
	private final int OFF_LINE=0;
	private final int GET_SEMESTER_LIST_INFO=1;
	private final int GET_STUDENT_CLASS=2;
	private final int GET_STUDENT_CLASS_INFO=3;
	private final int START_DEFAULT_SEMESTER_PAGE=4;
	private final int GET_CLASS_STUDENT_LIST=5;
	private final int GET_CLASS_STUDENT_LIST_INFO=6;
	private final int DOWN_RSY_EXAM=7;
	private final int EXECUTE_TASK=8;
	private final int JUMP_TO_NEXT=9;
	private final int GET_TEACHER_CLASS=10;
	private final int GET_TEACHER_CLASS_INFO=11;
	private final int FORCE_CHOOSE_SEMESTER=12;
	private final int FAIL_DIALOG_TIP=13;
	private final int ON_LINE_NO_DATA=14;
	private final int ON_LINE_HAVE_DATA=15;
	private final int GET_STUDENT_CLASS_BY_SELECT_ALL_SEMESTER=16;
	private final int GET_TEACHER_CLASS_BY_SELECT_ALL_SEMESTER=17;
	
	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs SplashHelper; that thread needs a Looper, and the view calls below need it to be
	 * the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Branches either update the status views or start the next step; network callbacks
			// reach these steps only by posting messages.
			if(msg.what==ON_LINE_NO_DATA){
				onlineNoDataOperate();
			}else if(msg.what==ON_LINE_HAVE_DATA){
				onlineHaveDataOperate();
			}else if(msg.what==OFF_LINE){
				offlineOperate();
			}else if(msg.what==GET_SEMESTER_LIST_INFO){
				infoTextView.setText("得到学期列表");
			}else if(msg.what==FORCE_CHOOSE_SEMESTER){
				infoTextView.setText("请选择默认学期");
				Toast.makeText(activity, "请重新选择学期！", Toast.LENGTH_LONG).show();
				startDefaultSemesterPage();
			}else if(msg.what==GET_STUDENT_CLASS){
				if(!isSelectAllSemester){
					GetStudentClass();
				}else{
					GetStudentClassBySelectAllSemester();
				}
			}else if(msg.what==GET_STUDENT_CLASS_INFO){
				infoTextView.setText("得到学生课程班级");
			}else if(msg.what==GET_TEACHER_CLASS){
				if(!isSelectAllSemester){
					GetTeacherClass();
				}else{
					GetTeacherClassBySelectAllSemester();
				}
			}else if(msg.what==GET_TEACHER_CLASS_INFO){
				infoTextView.setText("得到教师课程班级");
			}else if(msg.what==START_DEFAULT_SEMESTER_PAGE){
				// Reached when a semester has no classes or the semester sync finds no current
				// semester.
				infoTextView.setText("该学期没有班级，选择默认学期");
				Toast.makeText(activity, "该学期下没有班级，请重新选择学期！", Toast.LENGTH_LONG).show();
				startDefaultSemesterPage();
			}else if(msg.what==GET_CLASS_STUDENT_LIST){
				GetClassStudentList();
			}else if(msg.what==GET_CLASS_STUDENT_LIST_INFO){
				infoTextView.setText("得到班级中学生列表");
			}else if(msg.what==DOWN_RSY_EXAM){
				downRsyExam();
			}else if(msg.what==EXECUTE_TASK){
				// msg.obj must be non-null here and for FAIL_DIALOG_TIP, because toString is
				// called on it.
				infoTextView.setText("执行任务"+msg.obj.toString());
			}else if(msg.what==JUMP_TO_NEXT){
				jumpToNextActivity(false);
			}else if(msg.what==FAIL_DIALOG_TIP){
				// Network failures land here with the server's message; confirming the dialog
				// finishes the activity and exits the process.
				failDialogTip(msg.obj.toString());
			}else if(msg.what==GET_STUDENT_CLASS_BY_SELECT_ALL_SEMESTER){
				// Posted after each semester's class result in all-semester mode, advancing the
				// semester cursor.
				GetStudentClassSimpleNext();
			}else if(msg.what==GET_TEACHER_CLASS_BY_SELECT_ALL_SEMESTER){
				GetTeacherClassSimpleNext();
			}
			super.handleMessage(msg);
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler rsyExamHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0)
			{
				infoTextView.setText("题库正在下载.. ...");
			}else if(msg.what==1)
			{
				// Code 1 shows a short toast before advancing; code 3 advances without one.
				Toast.makeText(activity, "题库正在下载.. ...", Toast.LENGTH_SHORT).show();
				downRsyExamFinish();
			}//下载正常发通知执行下一条
			else if(msg.what==2){
				Toast.makeText(activity, "题目下载失败", Toast.LENGTH_SHORT).show();
				loadingProgressBar.setVisibility(View.INVISIBLE);
				infoTextView.setText("题目下载失败");
			}
			else if(msg.what==3)
			{
				downRsyExamFinish();
			}
			else if(msg.what==4)
			{
				Toast.makeText(activity, "题库下载不成功", Toast.LENGTH_SHORT).show();
				loadingProgressBar.setVisibility(View.INVISIBLE);
				infoTextView.setText("题库下载不成功");
			}
			super.handleMessage(msg);
		}
	};
	
	private CrashHandler crashHandler;
	/**
	 * Read only in loadDataFromExtra, so setDebug has effect only when called before start.
	 */
	private boolean debug=false;
	/**
	 * Used only in getCacheFlag for the web key-code request; the NdkBack given in the constructor
	 * ignores every event.
	 */
	private VelroTroTools interfacesnativetool;
	
	public void setDebug(boolean debug){
		this.debug=debug;
	}
	
	/**
	 * Only stores references and builds the native tool; views, database helpers and networking
	 * are created later by start.
	 */
	public SplashHelper(Activity _activity,SplashHolder holder,SplashCallback _callback,SplashDbHolder splashDbHolder){
		interfacesnativetool=new VelroTroTools(new NdkBack() {

			@Override
			public void OperateStart(Object... arg0) {

			}

			@Override
			public void OperateProcess(Object... arg0) {

			}

			@Override
			public void OperateEnd(Object[] arg0, Object... arg1) {

			}

			@Override
			public void OperateDownFileSize(Object... arg0) {

			}

			@Override
			public void TaskOperateStart(Object... arg0) {

			}

			@Override
			public void TaskOperateProcess(Object... arg0) {

			}

			@Override
			public void TaskOperateEnd(Object... arg0) {

			}
		});
		
		this.activity=_activity;
		this.ztyParam=ZTYParam.getInstance(activity);
		
		this.splashHolder=holder;
		this.splashCallback=_callback;
		
		this.splashDbHolder=splashDbHolder;
	}
	
	public SplashHelper(Activity _activity,SplashHolder holder,SplashCallback _callback){
		// Supplies a default SplashDbHolder for callers that have none.
		this(_activity, holder, _callback, new SplashDbHolder(11, false, 0, false,true));
	}
	
	/**
	 * Does nothing when Splash.getCrashHandlerFlag() is true. Otherwise it builds the CrashHandler
	 * from ztyParam values as they stand now, including key code and cache flag, so values set
	 * later are not seen by it. getCacheFlag calls it right after those are loaded.
	 */
	protected void initSendErrorLog(){
		//错误报告收集
		if(!Splash.getCrashHandlerFlag()){
			int schoolId= NumberUtils.toInt(ztyParam.getSchoolId());
			CrashHandler.setSchoolID(schoolId);
			crashHandler = CrashHandler.getInstance(ztyParam.getURL(),activity,ztyParam.getUsId(),ztyParam.getUsUId(),SessionMD5.getMd5Session(ztyParam.getUsSessionId(), ztyParam.getSingleKeyCode()),ztyParam.getVersion(),ztyParam.getSingleCacheFlag());
			crashHandler.setOnListeningError();
			crashHandler.sendErrorLogs(false);
			// Crash messages are logged and passed to MobclickAgent.reportError.
			crashHandler.setCrashCallBack(new CrashHandler.CrashCallBack() {
				@Override
				public void callBack(final Context context, String message) {
					Log.e("tag", message);
					MobclickAgent.reportError(context, message);
				}
			});
		}
	}
	
	//Start
	public void start(){
		start(false);
	}
	public void start(boolean isForceChooseSemester){
		start(isForceChooseSemester, false, true);
	}
	/**
	 * Stores both flags, then returns at once if loadDataFromExtra fails. Otherwise it sets up
	 * helpers and views and defers the data check by 200 ms on mHandler. islocalExamDataExists is
	 * not read.
	 */
	public void start(boolean isForceChooseSemester,boolean isSelectAllSemester,boolean islocalExamDataExists){
		this.isForceChooseSemester=isForceChooseSemester;
		this.isSelectAllSemester=isSelectAllSemester;
		boolean result=loadDataFromExtra();
		if(result){
			initArgc();
			initViews();
			populateControl();
			
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// initNet must run first, because both judge methods build RsyExam objects
					// from netEntity.
					initNet();
					// Skip-semester mode checks all stored classes regardless of semester.
					if(splashDbHolder.isOverGetSemester()){
						judgeDataExistOverSemester();
					}else{
						judgeDataExist();
					}
					if(splashDbHolder.getIsOverRsyExam())//如果跳过下载题库，就使用本地数据
					{
						// When the holder skips the download but reports no local exam, this
						// forces the online no-data sync even if the judge found data.
						if(!splashDbHolder.isExistExam())
						{
							localDataExists=false;
						}
					}
					// Offline always goes to offlineOperate, whatever localDataExists says.
					if(ztyParam.isOnline()){
						if(localDataExists){
							mHandler.sendEmptyMessage(ON_LINE_HAVE_DATA);
						}else{
							mHandler.sendEmptyMessage(ON_LINE_NO_DATA);
						}
					}else{
						
						mHandler.sendEmptyMessage(OFF_LINE);
					}
				}
			}, 200);
		}
	}
	
	private void initArgc(){
		semesterHelper=new TSemesterHelper(activity);
		courseClassHelper=new TCourseClassHelper(activity);
		studentHelper=new TStudentHelper(activity);
	}
	
	private void initViews(){
		versionTextView=(TextView) activity.findViewById(splashHolder.versionNumberResId);
		infoTextView=(TextView) activity.findViewById(splashHolder.infoViewResId);
		loadingProgressBar=(ProgressBar) activity.findViewById(splashHolder.loadingProgressBar);
	}
	
	private void populateControl(){
		if(versionTextView!=null){
			versionTextView.setText("Version:"+ztyParam.getVersion());
		}
	}
	
	/**
	 * In debug mode extras are optional, only whether a session id is present is logged, and the
	 * result is always true. Otherwise missing extras raise ALERT_INFO_MUST_LAUNCH_FROM_100FEN and
	 * return false, which stops start before any view or database work.
	 */
	@SuppressLint("NewApi")
	private boolean loadDataFromExtra(){
		
		boolean result=true;
		if(debug){//在调用者申请debug=true时允许调试
			if(activity.getIntent().getExtras() != null)
			{
				String sessionid=activity.getIntent().getExtras().getString("ussessionid", "");
				LogDevelopmentKit.i("session:"+(sessionid.isEmpty()?"":"***"));
			}
			ztyParam.loadDataWhenDebug(activity);
		}else{
			Bundle extras=activity.getIntent().getExtras();
			if(extras==null){
				splashCallback.alertInfo(ALERT_INFO_MUST_LAUNCH_FROM_100FEN);
				result=false;
			}else{
				ztyParam.loadDataFromExtra(activity);
			}
		}
		
		return result;
	}
	
	//判断本地有无数据
	private void judgeDataExist(){
		// Starts false and becomes true only at the end of a path where every check passes. The
		// checks are: online, student rows present, no forced choice, a current semester other
		// than -1, and a non-empty class list for it. Then either the exam download is skipped or
		// every exam database is found complete. Along the way it writes the semester, class ids
		// and selected course into ztyParam.
		localDataExists=false;
		if(ztyParam.isOnline()){//在线判断有无同步过的数据（班级，学生，题库）
			int dataExist=studentHelper.dataExist();
			if(dataExist>0&&!isForceChooseSemester){
				//有数据
				int xh_qc_id = semesterHelper.getCurrentSemesterID();
				ztyParam.setXhQcId(xh_qc_id);
				if(xh_qc_id!=-1){
					ArrayList<Integer> xh_cl_ids=courseClassHelper.getClassList(ztyParam.getXhQcId());
					// A null class list is replaced by an empty one, so ztyParam never stores null
					// on this path.
					if(xh_cl_ids==null){
						xh_cl_ids=new ArrayList<Integer>();
					}
					ztyParam.setXhClIds(xh_cl_ids);
					if(xh_cl_ids!=null&&xh_cl_ids.size()!=0){
						// Runs before the exam check because it sets the tr id string that the
						// loop below splits.
						initXhDatas();
						if(splashDbHolder.getIsOverRsyExam())//如果不执行下载题库，不进行下方的异常处理
						{
							localDataExists=true;
						}
						else
						{
							String path=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+ztyParam.getPathZalnerex()+
												File.separator+ztyParam.getSchoolId()+File.separator+ztyParam.getPathDatabase()+File.separator+
												ztyParam.getPackageName()+File.separator;
                            
							// Every tr_id must have book_exam<tr_id>.db under <external
							// storage>/<pathZalnerex>/<schoolId>/<pathDatabase>/<packageName>/ and
							// must pass judgeDatasComplete. The first missing file or incomplete
							// set returns with localDataExists still false, which sends the online
							// start into a full sync.
							tr_ids=ztyParam.getTrId().split(",");
							for(String tr_id:tr_ids){
								String filePath=path+"book_exam"+tr_id+".db";//本地数据库地址
								LogDevelopmentKit.i("03_03--downRsyExam"+filePath);
								File file=new File(filePath);
								if(!file.exists()){
									return;
								}
								// Each tr id builds a new RsyExam over the previous one, so
								// onDestroy releases only the last one built.
								rsyExam=new RsyExam(netEntity.getBaseService(),activity,ztyParam.getURL(),
										ztyParam.getUsId(),ztyParam.getUsUId(),ztyParam.getUsSessionId(),
										ztyParam.getUserType().getCode(),tr_id,5,ztyParam.getSingleKeyCode(),ztyParam.getExMachineCode(),
										ztyParam.getProcessxmldatatimeout(),ztyParam.getSchoolId(),netEntity.getPackageName(),ztyParam.getSingleCacheFlag(),true,splashDbHolder.isNeedDownloadAudio());
			
								//判断资源是否完整。
								boolean datasComplete=rsyExam.judgeDatasComplete();
								
								if(!datasComplete){
									return;
								}
							}
							localDataExists=true;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Like judgeDataExist but ignores semesters: it takes every stored class id, uses
	 * initXhDatasOverSemester, and leaves ztyParam's semester id unchanged.
	 */
	private void judgeDataExistOverSemester(){
		localDataExists=false;
		if(ztyParam.isOnline()){//在线判断有无同步过的数据（班级，学生，题库）
			int dataExist=studentHelper.dataExist();
			if(dataExist>0&&!isForceChooseSemester){
				//有数据
					ArrayList<Integer> xh_cl_ids = courseClassHelper.getAllClIds();
					ztyParam.setXhClIds(xh_cl_ids);
					// Unlike judgeDataExist, a null list is stored as null here and simply fails
					// this check.
					if(xh_cl_ids!=null&&xh_cl_ids.size()!=0){
						initXhDatasOverSemester();
						if(splashDbHolder.getIsOverRsyExam())//如果不执行下载题库，不进行下方的异常处理
						{
							localDataExists=true;
						}
						else
						{
							String path=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+ztyParam.getPathZalnerex()+
												File.separator+ztyParam.getSchoolId()+File.separator+ztyParam.getPathDatabase()+File.separator+
												ztyParam.getPackageName()+File.separator;
							// Same per-tr-id file and completeness check as judgeDataExist; the
							// first failure returns with localDataExists false.
							tr_ids=ztyParam.getTrId().split(",");
							for(String tr_id:tr_ids){
								String filePath=path+"book_exam"+tr_id+".db";//本地数据库地址
								LogDevelopmentKit.i("03_03--downRsyExam"+filePath);
								File file=new File(filePath);
								if(!file.exists()){
									return;
								}
								rsyExam=new RsyExam(netEntity.getBaseService(),activity,ztyParam.getURL(),
										ztyParam.getUsId(),ztyParam.getUsUId(),ztyParam.getUsSessionId(),
										ztyParam.getUserType().getCode(),tr_id,5,ztyParam.getSingleKeyCode(),ztyParam.getExMachineCode(),
										ztyParam.getProcessxmldatatimeout(),ztyParam.getSchoolId(),netEntity.getPackageName(),ztyParam.getSingleCacheFlag(),true,splashDbHolder.isNeedDownloadAudio());
			
								//判断资源是否完整。
								boolean datasComplete=rsyExam.judgeDatasComplete();
								
								if(!datasComplete){
									return;
								}
							}
							localDataExists=true;
						}
					}
			}
		}
	}
	
	//初始化网络
	private void initNet(){
		// The callback supplies the NetEntity, and every network step goes through the one
		// SplashNetworkHelper built from it here.
		netEntity=splashCallback.initNetEntity(activity);
		networkHelper=new SplashNetworkHelper(netEntity);
	}
	
	/**
	 * 在线没有数据
	 */
	private void onlineNoDataOperate(){
		// Cache flag and key code are settled before the first sync request goes out.
		getCacheFlag();
		GetSemesterList();
	}
	/**
	 * 获取System_Interfaces_Cache_Flag
	 */
	public void getCacheFlag(){
		// Requests only when no key code is set yet; otherwise only the log below runs, and
		// initSendErrorLog is not called from here.
		if(ztyParam.getSingleKeyCode()==null||"".equals(ztyParam.getSingleKeyCode())){
			String tmp=interfacesnativetool.JNIGetWebAuthKeyCodeSchool(ztyParam.getURL(),"getkeycode_getcacheflag",ztyParam.getCheckurltimeout());

			LogDevelopmentKit.i("Splash"+"  getkeycode_getcacheflag received="+(tmp!=null));
			// A null, empty or "0" reply leaves cache flag and key code as they were. Otherwise
			// the reply is split on "~@~". The first part becomes the cache flag, falling back to
			// 2 if that conversion throws. A second part, when present, becomes the key code; e.g.
			// "1~@~k" gives flag 1 and key code "k".
			if(tmp != null && !tmp.equals("") && !tmp.equals("0")){
				String tmps[] = tmp.split("~@~");
				try{
					ztyParam.setCacheFlag(NumberUtils.toInt(tmps[0]));
				}catch (Exception e) {
					ztyParam.setCacheFlag(2);
				}
				if(tmps.length>1)
					ztyParam.setKeyCode(tmps[1]);
			}
			initSendErrorLog();
		}
		
		LogDevelopmentKit.i("Splash"+"  System_Interfaces_Cache_Flag="+ztyParam.getSingleCacheFlag());
	}
	
	/**
	 * 在线有数据
	 */
	private void onlineHaveDataOperate(){
		// The only jump that passes true; every other jump passes false.
		jumpToNextActivity(true);
	}
	
	//初始化ztyParam学习笔参数
	private void initXhDatas(){
		// All-semester mode takes every stored tr id and class id. Otherwise one course class is
		// chosen. With no cc_id, it is the current semester's row marked current, or the first row
		// when none is. With a cc_id, it is that row, which is also marked current. The chosen row
		// fills course, tr ids, first tr id, link and class id, and the class ids narrow to this
		// semester and course.
		if(isSelectAllSemester){
			String tr_id = courseClassHelper.getAllTrIds();
			ztyParam.setTrId(tr_id);
			ArrayList<Integer> xh_cl_ids=courseClassHelper.getAllClIds();
			ztyParam.setXhClIds(xh_cl_ids);
		}else{
			TCourseClass item=null;//选中班级
			if(splashDbHolder.getCc_id()==0){//setCc_id有值则代表需要传输过来
				ArrayList<TCourseClass> courseClasses = courseClassHelper.query(ztyParam.getXhQcId());
					// The loop does not break, so if several rows are marked current the last one
					// in query order wins.
					for(TCourseClass tCourseClass:courseClasses){
						if(tCourseClass.getIsCurrent()==1){
							item=tCourseClass;
						}
					}
					if(item==null){
						item=courseClasses.get(0);
					}
			}else{
				item=courseClassHelper.queryById(splashDbHolder.getCc_id());
				courseClassHelper.setIsCurrent(splashDbHolder.getCc_id());//如果是切换当前本
				LogDevelopmentKit.i("03_05--切书，变化默认cc_id:"+splashDbHolder.getCc_id());
				// A cc_id with no row shows a dismiss-only dialog and leaves the course fields in
				// ztyParam unchanged; the calling step still continues.
				if(item==null){
					alertCancleDialog(activity, "所传参数有问题，请重新进入！错误参数，cc_id:"+splashDbHolder.getCc_id());
					return;
				}
			}
			if(item!=null){
				ztyParam.setXhCoId(item.getCo_id());
				ztyParam.setTrId(item.getTr_id());
				// Example: a row whose tr id is "12,15" stores "12,15" as the tr id list and "12"
				// as the single tr id.
				ztyParam.setXhTrId(item.getTr_id().split(",")[0]);
				ztyParam.setXhLinkUrl(item.getLinkurl());
				ztyParam.setXhClId(item.getCl_id());
				ArrayList<Integer> xh_cl_ids=courseClassHelper.getClassListByQcidCoid(ztyParam.getXhQcId(),ztyParam.getXhCoId());
				ztyParam.setXhClIds(xh_cl_ids);
			}
		}
	}
	
	/**
	 * Same as initXhDatas except that with no cc_id it picks from all stored course classes, not
	 * just the current semester's.
	 */
	private void initXhDatasOverSemester(){
		if(isSelectAllSemester){
			String tr_id = courseClassHelper.getAllTrIds();
			ztyParam.setTrId(tr_id);
			ArrayList<Integer> xh_cl_ids=courseClassHelper.getAllClIds();
			ztyParam.setXhClIds(xh_cl_ids);
		}else{
			TCourseClass item=null;//选中班级
			if(splashDbHolder.getCc_id()==0){//setCc_id有值则代表需要传输过来
				ArrayList<TCourseClass> courseClasses = courseClassHelper.query();
					for(TCourseClass tCourseClass:courseClasses){
						if(tCourseClass.getIsCurrent()==1){
							item=tCourseClass;
						}
					}
					if(item==null){
						item=courseClasses.get(0);
					}
			}else{
				item=courseClassHelper.queryById(splashDbHolder.getCc_id());
				courseClassHelper.setIsCurrent(splashDbHolder.getCc_id());//如果是切换当前本
				LogDevelopmentKit.i("03_05--切书，变化默认cc_id:"+splashDbHolder.getCc_id());
				if(item==null){
					alertCancleDialog(activity, "所传参数有问题，请重新进入！错误参数，cc_id:"+splashDbHolder.getCc_id());
					return;
				}
			}
			if(item!=null){
				ztyParam.setXhCoId(item.getCo_id());
				ztyParam.setTrId(item.getTr_id());
				ztyParam.setXhTrId(item.getTr_id().split(",")[0]);
				ztyParam.setXhLinkUrl(item.getLinkurl());
				ztyParam.setXhClId(item.getCl_id());
				// Uses ztyParam's semester id as it stands, which on the offline skip-semester
				// path is -1.
				ArrayList<Integer> xh_cl_ids=courseClassHelper.getClassListByQcidCoid(ztyParam.getXhQcId(),ztyParam.getXhCoId());
				ztyParam.setXhClIds(xh_cl_ids);
			}
		}
	}
	
	//不传递数据，直接进入时候的离线操作
	private void offlineOperate(){
		// With no student rows the dialog ends the app. Otherwise only local tables are read: a
		// forced choice opens the chooser first, skip-semester mode uses every stored class, and
		// the default uses the stored current semester.
		Toast.makeText(activity, "当前离线，请检查网络！", Toast.LENGTH_LONG).show();
		int dataExist=studentHelper.dataExist();
		if(dataExist<=0){
			TipUtils.alertDialog(activity, "当前离线，数据不存在，请检查网络，重新进入！", new CallBack() {
				@Override
				public void back(int code, Object data) {
					activity.finish();
					System.exit(0);
					System.exit(1);  
				}
			});
		}else{
			if(isForceChooseSemester){
				startDefaultSemesterPageAndJumpToNext();
			}else{
				
				if(splashDbHolder.isOverGetSemester()){
					// The class ids read next do not depend on this value.
					ztyParam.setXhQcId(-1);
					getLocalDataAndJumpOverGetSemester();
				}else{
					int xh_qc_id = semesterHelper.getCurrentSemesterID();
					ztyParam.setXhQcId(xh_qc_id);
					getLocalDataAndJump();
				}
			}
		}
	}
	
	private void getLocalDataAndJump(){
		// An empty class list reopens the chooser, whose callback comes back here, so this repeats
		// until a semester with classes is picked; a false flag from the chooser stops it without
		// a jump.
		ArrayList<Integer> xh_cl_ids=courseClassHelper.getClassList(ztyParam.getXhQcId());
		ztyParam.setXhClIds(xh_cl_ids);
		if(ztyParam.getXhClIds()==null||ztyParam.getXhClIds().size()==0){
			Toast.makeText(activity, "该学期下没有数据，请重新选择学期！", Toast.LENGTH_LONG).show();//学期没有班级
			//通知界面去选择学期界面
			startDefaultSemesterPageAndJumpToNext();
		}else{
			initXhDatas();
			jumpToNextActivity(false);
		}
	}
	
	private void getLocalDataAndJumpOverGetSemester(){
		ArrayList<Integer> xh_cl_ids=courseClassHelper.getAllClIds();
		ztyParam.setXhClIds(xh_cl_ids);
		if(ztyParam.getXhClIds()==null||ztyParam.getXhClIds().size()==0)
		{
			// No jump follows this dialog, so the splash stays on screen.
			TipUtils.alertDialog(activity, "不存在课程班级数据！");
		}
		else
		{
			initXhDatasOverSemester();
			jumpToNextActivity(false);
		}
	}
	
	private void downRsyExam(){
		// Restarts the download cursor at the first tr id; the first download runs as its own
		// message after this one returns.
		tr_ids=ztyParam.getTrId().split(",");
		rsynExamIndex=0;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				downRsyExam(tr_ids[rsynExamIndex]);
			}
		});
	}
	
	//下载题目
	private void downRsyExamOld(String tr_id){
		rsyExam=new RsyExam(netEntity.getBaseService(),activity,ztyParam.getURL(),
							ztyParam.getUsId(),ztyParam.getUsUId(),ztyParam.getUsSessionId(),
							ztyParam.getUserType().getCode(),tr_id,5,ztyParam.getSingleKeyCode(),ztyParam.getExMachineCode(),
							ztyParam.getProcessxmldatatimeout(),ztyParam.getSchoolId(),netEntity.getPackageName(),ztyParam.getSingleCacheFlag(),true,splashDbHolder.isNeedDownloadAudio());
		CallBack callBack=new CallBack() {
			@Override
			public void back(int resultCode, Object data) {
				LogDevelopmentKit.e("rsyExams arg0:"+resultCode);
				if(rsyExamResult==-1){
					rsyExamResult=resultCode;
					rsyExamHandler.sendEmptyMessage(resultCode);
				}
			}
		};
		rsyExamHandler.sendEmptyMessage(0);
		rsyExamResult=-1;
		rsyExam.rsyExams(callBack);//调用下载题库接口
	}
	//下载题目
	private void downRsyExam(String tr_id){
		// Builds a fresh RsyExam for one tr id; its callback reports through rsyExamHandler, which
		// decides whether to advance.
		rsyExam=new RsyExam(netEntity.getBaseService(),activity,ztyParam.getURL(),
							ztyParam.getUsId(),ztyParam.getUsUId(),ztyParam.getUsSessionId(),
							ztyParam.getUserType().getCode(),tr_id,5,ztyParam.getSingleKeyCode(),ztyParam.getExMachineCode(),
							ztyParam.getProcessxmldatatimeout(),ztyParam.getSchoolId(),netEntity.getPackageName(),ztyParam.getSingleCacheFlag(),true,splashDbHolder.isNeedDownloadAudio());
		CallBack callBack=new CallBack() {
			@Override
			public void back(int resultCode, Object data) {
				LogDevelopmentKit.e("rsyExams arg0:"+resultCode);
				if(rsyExamResult==-1){
					rsyExamResult=resultCode;
					rsyExamHandler.sendEmptyMessage(resultCode);
				}
			}
		};
		// Code 0 is queued before the download starts, so the status text appears ahead of any
		// result message.
		rsyExamHandler.sendEmptyMessage(0);
		// The reset must come before rsyExams, or this download's result would be dropped as a
		// repeat of the previous one.
		rsyExamResult=-1;
		rsyExam.rsyExams(callBack);//调用下载题库接口
	}
	
	private void downRsyExamFinish(){
		// Example: tr ids ["3","7"] download 3, advance to index 1 and download 7, then index 2
		// equals the length, so the status is set and JUMP_TO_NEXT is posted.
		rsynExamIndex++;
		if(rsynExamIndex!=tr_ids.length){
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					downRsyExam(tr_ids[rsynExamIndex]);
				}
			});
		}else{
			infoTextView.setText("题库下载完成");
			mHandler.sendEmptyMessage(JUMP_TO_NEXT);
		}
	}
	
	/**
	 * 同步学期
	 */
	private void GetSemesterList(){
		// Skip-semester mode sends no semester request: it sets semester id 0 and goes straight to
		// the class sync, student or otherwise teacher.
		if(splashDbHolder.isOverGetSemester()){
			ztyParam.setXhQcId(0);
			if(ztyParam.getUserType().getCode()==UserType.STUDENT.getCode()){
				mHandler.sendEmptyMessage(GET_STUDENT_CLASS);
			}else{
				mHandler.sendEmptyMessage(GET_TEACHER_CLASS);
			}
		}else{
			infoTextView.setText("取学期列表");
			LogDevelopmentKit.i("11-26"+"--取学期");
			// Replaces the helper's single result listener; it has to be set before the request
			// call below.
			networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
				@Override
				public void OperateFailure(String message) {
					Message mes=new Message();
					mes.what=FAIL_DIALOG_TIP;
					mes.obj=message;
					mHandler.sendMessage(mes);
				}
				@Override
				public boolean OperateSuccess(String method, String oprateCode,Map map) {
					boolean result=true;
					
					mHandler.sendEmptyMessage(GET_SEMESTER_LIST_INFO);
					LogDevelopmentKit.i("11-26"+"--得到学期");
					// When the reply holds the method's key, the semester table is dropped and
					// refilled; otherwise stored rows are kept. Either way the current semester is
					// then read from the table.
					if(map.containsKey(method)){
						GetSemesterListParser getSemesterListParser=new GetSemesterListParser();
						getSemesterListParser.setContent(method,map.get(method).toString());
						ArrayList<TSemester> semesters=getSemesterListParser.getSemesters();
						boolean b=semesterHelper.dropAndCreateTable();
						if(!b){
							result=false;
						}
						if(!semesterHelper.insert(semesters)){
							result=false;
						}
					}
					
					int xh_qc_id = semesterHelper.getCurrentSemesterID();
					ztyParam.setXhQcId(xh_qc_id);
					// -1 means no current semester; the chooser's callback sets one and restarts
					// the class sync. The boolean result goes back to SplashNetworkHelper, and
					// drop or insert failures only change that value.
					if(ztyParam.getXhQcId()==-1){
						//没有当前学期，通知选择默认学期
						mHandler.sendEmptyMessage(START_DEFAULT_SEMESTER_PAGE);
						result=false;
					}else{
						if(ztyParam.getUserType().getCode()==UserType.STUDENT.getCode()){
							mHandler.sendEmptyMessage(GET_STUDENT_CLASS);
						}else{
							mHandler.sendEmptyMessage(GET_TEACHER_CLASS);
						}
					}
					return result;
				}
			});
			networkHelper.GetSemesterList(splashDbHolder.getCo_coach_flag());
		}
	}
	
	/**
	 * 提示失败信息，确认后退出
	 */
	private void failDialogTip(String message){
		// Skips the dialog once onDestroy has nulled the activity or it is finishing.
		if(activity!=null&&!activity.isFinishing()){
			TipUtils.alertDialog(activity, message, new CallBack() {
				@Override
				public void back(int code, Object data) {
					activity.finish();
					System.exit(0);
					System.exit(1);  
				}
			});
		}
	}
	
	/**
	 * 同步学生的班级
	 */
	public void GetStudentClass(){
		// Syncs the current semester's course classes. Three outcomes open the chooser: a reply
		// with zero classes, an empty class list afterwards, or a forced choice. Each also removes
		// splashUpidHelper's entry under this request's key. Only a non-empty list without a
		// forced choice goes on to the student list.
		infoTextView.setText("取学生课程班级");
		LogDevelopmentKit.i("11-26"+"--取学生课程班级");
		networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
			@Override
			public void OperateFailure(String message) {
				Message mes=new Message();
				mes.what=FAIL_DIALOG_TIP;
				mes.obj=message;
				mHandler.sendMessage(mes);
			}
			@Override
			public boolean OperateSuccess(String method, String oprateCode,Map map) {
				boolean result=true;
				mHandler.sendEmptyMessage(GET_STUDENT_CLASS_INFO);
				LogDevelopmentKit.i("11-26"+"--得到学生课程班级");
				if(map.containsKey(method)){
					GetStudentClassParser getStudentClassParser=new GetStudentClassParser(ztyParam.getXhQcId());
					getStudentClassParser.setContent(method,map.get(method).toString());
					if(getStudentClassParser.getClassNum()==0){
						mHandler.sendEmptyMessage(START_DEFAULT_SEMESTER_PAGE);
						LogDevelopmentKit.i("11-26"+"--该学期没有班级，选择默认学期");
						String key = networkHelper.GetStudentClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						return false;
					}
					ArrayList<TCourseClass> list=getStudentClassParser.getCourseClasses();
					// Replaces only this semester's rows, leaving other semesters' classes in
					// place.
					boolean b=courseClassHelper.deleteByQcid(ztyParam.getXhQcId());
					if(!b){
						result=false;
					}
					if(!courseClassHelper.insert(list)){
						result=false;
					}
				}
				// Read back from the database, so when the reply lacked the method key the
				// previously stored classes are used.
				classList=courseClassHelper.getClassList(ztyParam.getXhQcId());
				ztyParam.setXhClIds(classList);
				classListIndex=0;
				// Trace: start(true) reaches here, clears the flag and shows the chooser; the
				// chosen semester posts GET_STUDENT_CLASS again, which now proceeds normally.
				if(isForceChooseSemester){
					isForceChooseSemester=false;
					LogDevelopmentKit.i("11-25"+"--强制选择学期");
					mHandler.sendEmptyMessage(FORCE_CHOOSE_SEMESTER);
					String key = networkHelper.GetStudentClassKey();
					SplashNetworkHelper.splashUpidHelper.delete(key);
					result=false;
				}else{
					if(classList.size()==0){
						String key = networkHelper.GetStudentClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						LogDevelopmentKit.i("11-25"+"--该学期没有班级，选择默认学期");
						mHandler.sendEmptyMessage(START_DEFAULT_SEMESTER_PAGE);
						result=false;
					}else{
						mHandler.sendEmptyMessage(GET_CLASS_STUDENT_LIST);
					}
				}
				return result;
			}
		});
		networkHelper.GetStudentClass(splashDbHolder.getCo_coach_flag());
	}
	/*
	 * 获取所有学期课程班级
	 */
	private void GetStudentClassBySelectAllSemester(){
		// An empty id list goes straight on to the student list without any class request.
		qcIdArrayList = semesterHelper.queryAlllAcids();
		curQcIdIndex = -1;
		GetStudentClassSimpleNext();
	}
	private void GetStudentClassSimpleNext(){
		curQcIdIndex++;
		// Example: ids [5, 6] fetch classes for 5, then 6, then index 2 equals the size and
		// GET_CLASS_STUDENT_LIST follows, with ztyParam's semester id left at 6.
		if(curQcIdIndex<qcIdArrayList.size()){
			int xh_qc_id = qcIdArrayList.get(curQcIdIndex);
			ztyParam.setXhQcId(xh_qc_id);
			GetStudentClassSimple();
		}else{
			mHandler.sendEmptyMessage(GET_CLASS_STUDENT_LIST);
		}
	}
	
	/**
	 * 同步学生课程课程班级
	 */
	private void GetStudentClassSimple(){
		// Parses and stores like GetStudentClass, but every outcome posts
		// GET_STUDENT_CLASS_BY_SELECT_ALL_SEMESTER. A semester without classes is skipped rather
		// than opening the chooser, though the boolean result is still false in those cases.
		infoTextView.setText("取学生课程班级");
		LogDevelopmentKit.i("11-26"+"--取学生课程班级");
		networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
			@Override
			public void OperateFailure(String message) {
				Message mes=new Message();
				mes.what=FAIL_DIALOG_TIP;
				mes.obj=message;
				mHandler.sendMessage(mes);
			}
			@Override
			public boolean OperateSuccess(String method, String oprateCode,Map map) {
				boolean result=true;
				mHandler.sendEmptyMessage(GET_STUDENT_CLASS_INFO);
				LogDevelopmentKit.i("11-26"+"--得到学生课程班级");
				if(map.containsKey(method)){
					GetStudentClassParser getStudentClassParser=new GetStudentClassParser(ztyParam.getXhQcId());
					getStudentClassParser.setContent(method,map.get(method).toString());
					if(getStudentClassParser.getClassNum()==0){
						mHandler.sendEmptyMessage(GET_STUDENT_CLASS_BY_SELECT_ALL_SEMESTER);
						String key = networkHelper.GetStudentClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						return false;
					}
					ArrayList<TCourseClass> list=getStudentClassParser.getCourseClasses();
					boolean b=courseClassHelper.deleteByQcid(ztyParam.getXhQcId());
					if(!b){
						result=false;
					}
					if(!courseClassHelper.insert(list)){
						result=false;
					}
				}
				classList=courseClassHelper.getClassList(ztyParam.getXhQcId());
				ztyParam.setXhClIds(classList);
				classListIndex=0;
				// A forced choice is cleared on the first semester processed and never opens the
				// chooser in this mode.
				if(isForceChooseSemester){
					isForceChooseSemester=false;
					String key = networkHelper.GetStudentClassKey();
					SplashNetworkHelper.splashUpidHelper.delete(key);
					mHandler.sendEmptyMessage(GET_STUDENT_CLASS_BY_SELECT_ALL_SEMESTER);
					result=false;
				}else{
					if(classList.size()==0){
						String key = networkHelper.GetStudentClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						mHandler.sendEmptyMessage(GET_STUDENT_CLASS_BY_SELECT_ALL_SEMESTER);
						result=false;
					}else{
						mHandler.sendEmptyMessage(GET_STUDENT_CLASS_BY_SELECT_ALL_SEMESTER);
					}
				}
				return result;
			}
		});
		networkHelper.GetStudentClass(splashDbHolder.getCo_coach_flag());
	}
	/**
	 * 同步班级的教师
	 */
	public void GetTeacherClass(){
		// Teacher version of GetStudentClass, using GetTeacherClassParser and the teacher request
		// key; the outcomes match.
		infoTextView.setText("取教师课程班级");
		networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
			@Override
			public void OperateFailure(String message) {
				Message mes=new Message();
				mes.what=FAIL_DIALOG_TIP;
				mes.obj=message;
				mHandler.sendMessage(mes);
			}
			@Override
			public boolean OperateSuccess(String method, String oprateCode,Map map) {
				boolean result=true;
				mHandler.sendEmptyMessage(GET_TEACHER_CLASS_INFO);
				if(map.containsKey(method)){
					GetTeacherClassParser getTeacherClassParser=new GetTeacherClassParser(ztyParam.getXhQcId());
					getTeacherClassParser.setContent(method,map.get(method).toString());
					if(getTeacherClassParser.getClassNum()==0){
						LogDevelopmentKit.i("11-25"+"--该学期没有班级，选择默认学期");
						mHandler.sendEmptyMessage(START_DEFAULT_SEMESTER_PAGE);
						String key = networkHelper.GetTeacherClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						return false;
					}
					ArrayList<TCourseClass> list=getTeacherClassParser.getCourseClasses();
					boolean b=courseClassHelper.deleteByQcid(ztyParam.getXhQcId());
					if(!b){
						result=false;
					}
					if(!courseClassHelper.insert(list)){
						result=false;
					}
				}
				classList=courseClassHelper.getClassList(ztyParam.getXhQcId());
				ztyParam.setXhClIds(classList);
				classListIndex=0;
				
				if(isForceChooseSemester){
					isForceChooseSemester=false;
					LogDevelopmentKit.i("11-25"+"--强制选择学期");
					mHandler.sendEmptyMessage(FORCE_CHOOSE_SEMESTER);
					String key = networkHelper.GetTeacherClassKey();
					SplashNetworkHelper.splashUpidHelper.delete(key);
					result=false;
				}else{
					if(classList.size()==0){
						String key = networkHelper.GetTeacherClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						LogDevelopmentKit.i("11-25"+"--该学期没有班级，选择默认学期");
						mHandler.sendEmptyMessage(START_DEFAULT_SEMESTER_PAGE);
						result=false;
					}else{
						mHandler.sendEmptyMessage(GET_CLASS_STUDENT_LIST);
					}
				}
				return result;
			}
		});
		networkHelper.GetTeacherClass(splashDbHolder.getCo_coach_flag());
	}
	/**
	 * 获取所有学期的教师课程课程班级 */
	private void GetTeacherClassBySelectAllSemester(){
		// Same semester walk as the student version, but each step runs GetTeacherClassSimple.
		qcIdArrayList = semesterHelper.queryAlllAcids();
		curQcIdIndex = -1;
		GetTeacherClassSimpleNext();
	}
	private void GetTeacherClassSimpleNext(){
		curQcIdIndex++;
		if(curQcIdIndex<qcIdArrayList.size()){
			int xh_qc_id = qcIdArrayList.get(curQcIdIndex);
			ztyParam.setXhQcId(xh_qc_id);
			GetTeacherClassSimple();
		}else{
			mHandler.sendEmptyMessage(GET_CLASS_STUDENT_LIST);
		}
	}
	/**
	 * 同步班级的教师
	 */
	public void GetTeacherClassSimple(){
		// Teacher version of GetStudentClassSimple; every outcome advances to the next semester.
		infoTextView.setText("取教师课程班级");
		networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
			@Override
			public void OperateFailure(String message) {
				Message mes=new Message();
				mes.what=FAIL_DIALOG_TIP;
				mes.obj=message;
				mHandler.sendMessage(mes);
			}
			@Override
			public boolean OperateSuccess(String method, String oprateCode,Map map) {
				boolean result=true;
				mHandler.sendEmptyMessage(GET_TEACHER_CLASS_INFO);
				if(map.containsKey(method)){
					GetTeacherClassParser getTeacherClassParser=new GetTeacherClassParser(ztyParam.getXhQcId());
					getTeacherClassParser.setContent(method,map.get(method).toString());
					if(getTeacherClassParser.getClassNum()==0){
						mHandler.sendEmptyMessage(GET_TEACHER_CLASS_BY_SELECT_ALL_SEMESTER);
						String key = networkHelper.GetTeacherClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						return false;
					}
					ArrayList<TCourseClass> list=getTeacherClassParser.getCourseClasses();
					boolean b=courseClassHelper.deleteByQcid(ztyParam.getXhQcId());
					if(!b){
						result=false;
					}
					if(!courseClassHelper.insert(list)){
						result=false;
					}
				}
				classList=courseClassHelper.getClassList(ztyParam.getXhQcId());
				ztyParam.setXhClIds(classList);
				classListIndex=0;
				
				if(isForceChooseSemester){
					isForceChooseSemester=false;
					mHandler.sendEmptyMessage(GET_TEACHER_CLASS_BY_SELECT_ALL_SEMESTER);
					String key = networkHelper.GetTeacherClassKey();
					SplashNetworkHelper.splashUpidHelper.delete(key);
					result=false;
				}else{
					if(classList.size()==0){
						String key = networkHelper.GetTeacherClassKey();
						SplashNetworkHelper.splashUpidHelper.delete(key);
						mHandler.sendEmptyMessage(GET_TEACHER_CLASS_BY_SELECT_ALL_SEMESTER);
						result=false;
					}else{
						mHandler.sendEmptyMessage(GET_TEACHER_CLASS_BY_SELECT_ALL_SEMESTER);
					}
				}
				return result;
			}
		});
		networkHelper.GetTeacherClass(splashDbHolder.getCo_coach_flag());
	}
	/**
	 * 通知用户去选择默认学期
	 */
	private void startDefaultSemesterPage(){
		// A false flag is ignored. A chosen semester becomes ztyParam's semester and the stored
		// default, then the online class sync for the user type starts again.
		ChooseSemesterCallback callback=new ChooseSemesterCallback() {
			@Override
			public void back(boolean flag, int semester) {
				if(flag){
					ztyParam.setXhQcId(semester);
					semesterHelper.setDefaultSemester(semester);
					if(ztyParam.getUserType().getCode()==UserType.STUDENT.getCode()){
						mHandler.sendEmptyMessage(GET_STUDENT_CLASS);
					}else{
						mHandler.sendEmptyMessage(GET_TEACHER_CLASS);
					}
				}
			}
		};
		splashCallback.showChooseSemesterDialog(callback);
	}
	
	//选择学期后读取本地数据并跳转
	private void startDefaultSemesterPageAndJumpToNext(){
		// Offline version: after a choice it reads that semester's local classes and jumps,
		// without syncing.
		ChooseSemesterCallback callback=new ChooseSemesterCallback() {
			@Override
			public void back(boolean flag, int semester) {
				if(flag){
					ztyParam.setXhQcId(semester);
					semesterHelper.setDefaultSemester(semester);
					getLocalDataAndJump();
				}
			}
		};
		splashCallback.showChooseSemesterDialog(callback);
	}
	
	/**
	 * 同步班级中所有学生
	 */
	private void GetClassStudentList(){
		// Fills ztyParam's tr ids and course fields from the freshly stored classes; downRsyExam
		// later splits that tr id string.
		initXhDatas();
		infoTextView.setText("取班级中学生列表");
		LogDevelopmentKit.i("11-25"+"--取班级中学生列表");
		networkHelper.setmNetworkOperationResult(new INetworkOperationResult() {
			@Override
			public void OperateFailure(String message) {
				Message mes=new Message();
				mes.what=FAIL_DIALOG_TIP;
				mes.obj=message;
				mHandler.sendMessage(mes);
			}
			@Override
			public boolean OperateSuccess(String method, String oprateCode,Map map) {
				boolean result=true;
				mHandler.sendEmptyMessage(GET_CLASS_STUDENT_LIST_INFO);
				LogDevelopmentKit.i("11-25"+"--得到班级中学生列表");
				if(map.containsKey(method)){
					GetClassStudentListParser getClassStudentList=new GetClassStudentListParser();
					getClassStudentList.setContent(method,map.get(method).toString());
					ArrayList<TStudent> list=getClassStudentList.getStudents();
					
					// classListIndex is 0 on every path here, so the student table is always
					// dropped and recreated before the insert.
					if(classListIndex==0){
						boolean b=studentHelper.dropAndCreateTable();
						if(!b){
							result=false;
						}
					}
					boolean b=studentHelper.insert(list);
					if(!b){
						result=false;
					}
				}
				
				// Skipping the exam download also forces the reported result to true.
				if(splashDbHolder.getIsOverRsyExam())//如果跳过下载题库，就直接进去了
				{
					mHandler.sendEmptyMessage(JUMP_TO_NEXT);
					result = true;
				}
				else
				{
					mHandler.sendEmptyMessage(DOWN_RSY_EXAM);
				}
				return result;
			}
		});
		networkHelper.GetClassStudentList(0);
	}
	
	/**
	 * The only button dismisses the dialog; nothing else runs.
	 */
	public static void alertCancleDialog(Context context,String message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					} 
				}).create().show();
	}
	/**
	 * 跳转
	 * @param runBackSplashDataRequest
	 */
	private void jumpToNextActivity(boolean runBackSplashDataRequest){
		// A null callback makes the jump do nothing.
		if(splashCallback!=null){
			splashCallback.jumpToNext(runBackSplashDataRequest);
		}
	}

	public void onDestroy(){
		if(networkHelper!=null){
			networkHelper.closeNetwork();
		}
		if(rsyExam!=null)
		{
			rsyExam.onDestroy();
		}
		// A null token removes every queued message and runnable of both handlers, including the
		// delayed start and pending download steps; the activity is cleared afterwards, which
		// failDialogTip checks for.
		mHandler.removeCallbacksAndMessages(null);
		rsyExamHandler.removeCallbacksAndMessages(null);
		activity=null;
	}

	/**
	 * Separate from onDestroy; the null checks cover a start that returned before initArgc.
	 */
	public void closeDb() {
		if(semesterHelper!=null){
			semesterHelper.close();
		}
		
		if(courseClassHelper!=null){
			courseClassHelper.close();
		}
		
		if(studentHelper!=null){
			studentHelper.close();
		}
	}
}
