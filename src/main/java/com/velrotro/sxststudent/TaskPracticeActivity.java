/*
 * Runs a practice screen whose question flow lives in a TaskZuotiView, while the activity supplies
 * the header (level, score, back and menu buttons) and a popup menu for collecting the current
 * question or posting it to the communication area. onCreate first loads the student record for
 * the stored user id. Only when that record is found does it build the header and then the view;
 * otherwise an error dialog finishes the activity. Network tasks report back through the
 * TaskCallback methods, which turn each method name into a message code handled on mHandler, where
 * toasts, the progress dialog and follow-up steps run. Two flags set by view callbacks, isSurprise
 * and isProofread, decide whether leaving needs a confirmation first.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.component.TaskZuotiView;
import com.velrotro.sxststudent.controller.CommunicateController;
import com.velrotro.sxststudent.db.subject.TCollectHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.network.getTask.CheckCommunicateExistTask;
import com.velrotro.sxststudent.network.operateTask.AddCollectTask;
import com.velrotro.sxststudent.network.operateTask.SaveCommunicateTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

public class TaskPracticeActivity extends BaseActivity implements View.OnClickListener, TaskCallback{
	
	/**
	 * Message codes for mHandler; executeSuccess and executeFailure choose one by task method
	 * name, and the view's error callback uses REPORT_ERROR.
	 */
	private static final int ADD_COLLECT_SUCCESS = 1;
	private static final int SAVE_COMMUNICATE_UPDATE = 2;
	private static final int ADD_COLLECT_FAILURE = 3;
	private static final int CHECK_COMMU_EXIST_SUCCESS = 4;
	private static final int SAVE_COMMUNICATE_UPDATE_FAILURE = 5;
	private static final int REPORT_ERROR = 6;
	
	private Button backBtn;
	private TextView txtTopicLevel;
	private TextView txtScore;
	private Button btnMenu;
	private PopupWindow popMenu;
	private Button btnCollect;
	private Button btnMsg;
	private TCollectHelper collectHelper;					//题目收藏表
	/**
	 * ho_id of the last collect request sent, checked before the local table so a repeat tap on
	 * the same question is refused at once; reset to 0 when the request fails so it can be
	 * retried.
	 */
	private int collectHoid;
	/**
	 * Question captured when the message menu item is tapped and read again in the
	 * CHECK_COMMU_EXIST_SUCCESS branch after the server round trip, so it must stay set until
	 * then.
	 */
	private ZuotiProblem sendProblem;
	
	private TaskZuotiView taskZuotiView;
	private ProgressDialog progress;
	private CommunicateController communicateController;
	private TStudentDetail mStuDetail;
	
	private ZTYParam ztyParam ;
	/**
	 * Start time in milliseconds of the current question, used only to log how long each question
	 * took.
	 */
	long timetime ;
	/** 是否是惊喜题 */
	private boolean isSurprise = false ;
	/** 是否是校对题 */
	private boolean isProofread = false ;
	
	//handler对象
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// The no-argument Handler binds to the looper of the thread that builds the activity,
			// so these branches touch dialogs and toasts on the main thread whichever thread the
			// task callbacks run on.
			if(msg.what == ADD_COLLECT_SUCCESS){
				closeProgress();
				Toast.makeText(TaskPracticeActivity.this, "添加收藏成功", Toast.LENGTH_SHORT).show();
			}else if(msg.what == ADD_COLLECT_FAILURE){
				closeProgress();
				Toast.makeText(TaskPracticeActivity.this, "添加收藏失败", Toast.LENGTH_SHORT).show();
			}else if(msg.what == SAVE_COMMUNICATE_UPDATE){
				closeProgress();
				Toast.makeText(TaskPracticeActivity.this, "发送交流区成功", Toast.LENGTH_SHORT).show();
			}else if(msg.what == SAVE_COMMUNICATE_UPDATE_FAILURE){
				closeProgress();
				Toast.makeText(TaskPracticeActivity.this, "发送交流区失败", Toast.LENGTH_SHORT).show();
			}else if(msg.what == CHECK_COMMU_EXIST_SUCCESS){
				// A local record for this trId and hoId means the post already exists, so the user
				// is offered a jump to it; otherwise the save task starts and the progress dialog
				// stays open until SAVE_COMMUNICATE_UPDATE or its failure closes it.
				TCommunicate communicate = checkLocalOfCommunicateIsExist(sendProblem.getTrId(),sendProblem.getHoId());
				if(communicate != null){
					//本地已存在交流贴, 跳转到交流贴详情
					LogUtils.showFlow("服务器数据存在");
					closeProgress();
					jumpToCommIsAnswer(communicate);
				}else{
					//本地没有数据, 把题目发送到交流区
					LogUtils.showFlow("没有获取到数据 将交流题发送到交流区");
					saveCommunicateTask(sendProblem.getTrId(), sendProblem.getHoId());
				}
			}else if(msg.what == REPORT_ERROR){
				// msg.obj carries the frame placed there by the view's reportError callback.
				StackTraceElement stackTraceElement = (StackTraceElement)msg.obj;
				reportError(stackTraceElement);
			}
			super.handleMessage(msg);
		}
	};
	
	//做题TaskZuotiView回调函数
	private TaskZuotiView.TaskZuotiCallback taskZuotiCallback = new TaskZuotiView.TaskZuotiCallback(){
		@Override
		public void scoreRefresh(int index,final int score) {
			LogDevelopmentKit.i("12-30--index:" + index +",score:" + score);
			txtScore.setText(score + "");
		}
		@Override
		public void loadingAsyncTaskFinish() {
			// Both buttons were disabled in populateData, so the user cannot leave or open the
			// menu until the view has finished loading.
			backBtn.setEnabled(true);
			btnMenu.setEnabled(true);
		}
		@Override
		public void nextProblem() {
			LogDevelopmentKit.i("做题用时："+ (System.currentTimeMillis() - timetime));
			timetime = System.currentTimeMillis();
			// While a new question is being answered the menu is hidden and leaving needs no
			// proofread confirmation.
			btnMenu.setVisibility(View.INVISIBLE);
			isProofread = false ;
		}
		@Override
		public void subjectProblemSubmit() {
			// After a submit the question enters proofreading: the menu reappears and isProofread
			// makes any exit count the question wrong once the user confirms.
			btnMenu.setVisibility(View.VISIBLE);
			isProofread = true ;
		}
		@Override
		public void isSurprise(boolean isSurprise) {
			setSurprise(isSurprise);
		}
		@Override
		public void subjectProblemProofread() {
			isProofread = false ;
		}

		@Override
		public void close() {
			finish();
		}
		/**
		 * 错误调用方法
		 * @param stackTraceElement
		 */
		@Override
		public void reportError(StackTraceElement stackTraceElement) {
			// 生成Message
			Message message = new Message();
			// Posting through mHandler runs the error dialog on the main thread whatever thread
			// calls this callback.
			message.what = REPORT_ERROR;
			message.obj = stackTraceElement;
			mHandler.sendMessage(message);
		}
	};
	
	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.showFlow();
		setContentView(R.layout.activity_task_practice);
		
		ztyParam = ZTYParam.getInstance(this);
		// When no student record exists, the header and view are never built and their fields stay
		// null; the error dialog then finishes the activity.
		if(initmStuDetail()){
			initHeadViews();
			populateData();
		}
	}
	/**
	 * 初始化学生信息
	 * @return
	 */
	private boolean initmStuDetail(){
		boolean result = false ;
		LogUtils.showFlow();
		TStudentDetailHelper detailHelper = new TStudentDetailHelper(this);
		// 0 is passed as the fallback id for the conversion.
		int us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
		mStuDetail = detailHelper.query(us_id);
		if (mStuDetail == null) {
			// This stack frame supplies the class, method and line that appear in the error code
			// text.
			StackTraceElement stackTraceElement =  Thread.currentThread().getStackTrace()[2];
			reportError(stackTraceElement) ;
		} else {
			communicateController = new CommunicateController(this);
			result = true ;
		}
		return result;
	}
	
	
	@SuppressLint("NewApi")
	private void initHeadViews() {
		LogUtils.showFlow();
		backBtn = (Button)findViewById(R.id.task_zuoti_back);					//左上角返回按钮
		backBtn.setOnClickListener(this);
		btnMenu = (Button)findViewById(R.id.task_zuoti_menu);					//右上角菜单按钮
		btnMenu.setOnClickListener(this);
		
		txtScore = (TextView)findViewById(R.id.task_zuoti_score);				//当前得分
		txtTopicLevel = (TextView)findViewById(R.id.task_zuoti_topiclevel);		//当前题目等级
		// Shows the stored level with a suffix, e.g. level 3 becomes "3级".
		txtTopicLevel.setText(mStuDetail.getSt_ho_level() + "级");
		
	}
	/**
	 * 填充数据初始化TaskZuotiView
	 */
	private void populateData(){
		 timetime = System.currentTimeMillis() ;
		LogUtils.showFlow();
		// Missing extras fall back to type 1, type id 0 and ao id 0.
		int up_type = getIntent().getIntExtra("UP_TYPE_NAME", 1);				//做题类型
		int up_type_id = getIntent().getIntExtra("UP_TYPE_ID", 0);				//做题类型对应的id
		int up_ao_id = getIntent().getIntExtra("UP_TYPE_AO_ID", 0);
		
		taskZuotiView = new TaskZuotiView(this,up_type,up_type_id);
		taskZuotiView.setTaskZuotiCallback(taskZuotiCallback);
		taskZuotiView.setUp_ao_id(up_ao_id);
		
		// Re-enabled by loadingAsyncTaskFinish once the view has loaded.
		btnMenu.setEnabled(false);	//作题初始化返回时此按钮不可点击
		backBtn.setEnabled(false);
		// ----------------最为重要的 初始化TaskZuotiView ------------------
		taskZuotiView.onCreate();
		LogDevelopmentKit.i("做题用时：做题开始"+ (System.currentTimeMillis() - timetime));
	}
	
	@Override
	public void onClick(View v) {
		// btnCollect and btnMsg stay null until displayMenu first inflates the popup, and no view
		// equals null, so those branches cannot match before then.
		if(v.equals(backBtn)){
			backPre();
		}else if(v.equals(btnMenu)){
			displayMenu();
		}else if(v.equals(btnCollect)){
			dismissMenu();
			int tr_id = taskZuotiView.getCurProblem().getTrId();
			int ho_id = taskZuotiView.getCurProblem().getHoId();
			// Fast check against the last request sent; the local collect table is then checked
			// for questions collected earlier.
			if(ho_id == collectHoid){
				TipUtils.alertDialog(this, "当前题目已收藏，请勿重复收藏！");
				return;
			}
			if(collectHelper == null){
				collectHelper = new TCollectHelper(this);
			}
			if(collectHelper.exsitHoid(ho_id)){
				TipUtils.alertDialog(this, "当前题目已收藏，请勿重复收藏！");
				return;
			}
			// Set before the request goes out, so a second tap while it is pending is refused;
			// executeFailure clears it.
			collectHoid = ho_id;
			AddCollectTask task = new AddCollectTask(Util.getNetEntity(this),tr_id,ho_id);
			task.setCallback(this);
			task.executeTask();
			// Closed by ADD_COLLECT_SUCCESS or ADD_COLLECT_FAILURE in mHandler.
			showProgress();
			
		}else if(v.equals(btnMsg)){
			dismissMenu();
			// With no current question nothing is sent.
			sendProblem = taskZuotiView.getCurProblem();
			if(sendProblem == null)
				return;
			sendCommunicateOnClick(sendProblem.getTrId(),sendProblem.getHoId());
		}
	}
	/**
	 * 退出对话框回调
	 */
	
	private void backPre(){
		LogUtils.showFlow("退出 ");
		// Surprise is checked before proofreading, so if both flags are set the surprise dialog is
		// shown.
		if (isSurprise) {
			TipUtils.alertDialogHasCallback(this,
							"退出做题页面, 惊喜题将消失!", "退出做题", "继续做题",
							new CallBack() {
				@Override
				public void back(int result, final Object data) {
					// A result of 1 is the confirming choice; any other result keeps the user on
					// the page.
					if (1 == result) {
						if (taskZuotiView != null){
							// Expiry is applied before save, so the save runs after the surprise
							// question has been timed out.
							taskZuotiView.surpriseTimeOut();
							taskZuotiView.save();
						}
						finish();
					}
				}
			});
		} else if (isProofread) {
			TipUtils.alertDialogHasCallback(this,
							"退出校对页面, 该题将直接判错!", "直接判错", "继续校对",
							new CallBack() {
				@Override
				public void back(int result, final Object data) {
					if (1 == result) {
						if(taskZuotiView != null){
							// Passing false marks the proofread question wrong before progress is
							// saved.
							taskZuotiView.subjectProofread(false);
							taskZuotiView.save();
						}
						finish();
					}
				}
			});
		} else {
			// With neither flag set, progress is saved and the screen closes without a dialog.
			if (taskZuotiView != null){
				taskZuotiView.save();
			}
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent arg1) {
		// Returning true consumes the key, so the activity stays open until the dialog callback
		// calls finish.
		boolean result = true ;
		if(isSurprise && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)){
			TipUtils.alertDialogHasCallback(this, "退出做题页面, 惊喜题将消失!","退出应用", "继续做题", new CallBack() {
				@Override
				public void back(int result, final Object data) {
					if (1 == result) {	//退出做题 点击回调
						if(taskZuotiView != null){
							taskZuotiView.surpriseTimeOut();
							taskZuotiView.save();
						}
						
						finish();
					}
				}
			});
		}else if(isProofread && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)){
			TipUtils.alertDialogHasCallback(this, "退出校对页面, 该题将直接判错!", "直接判错", "继续校对", new CallBack() {
				@Override
				public void back(int result, final Object data) {
					if (1 == result) {	//退出校对 点击回调
						if(taskZuotiView != null){
							taskZuotiView.subjectProofread(false);
							taskZuotiView.save();
						}
						
						finish();
					}
				}
			});
		}else{
			// Other keys, or back with neither flag set, get the default Activity handling.
			result = super.onKeyDown(keyCode, arg1);
		}
		return result;
	}
	/**发送当前题目到交流区, 先检查交流帖是否已存在
	 * @param trId 主题id
	 * @param hoId 题目id
	 */
	private void sendCommunicateOnClick(int trId,int hoId){
		LogUtils.showFlow("发送交流区onClick");
		// Existence is checked on the server first; mHandler chooses between jumping and saving
		// once CHECK_COMMU_EXIST_SUCCESS arrives.
		checkCommunicateExistTask(hoId);
	}
	/**
	 * 检测本地是否存在交流区数据
	 * @param trId
	 * @param hoId
	 */
	private TCommunicate checkLocalOfCommunicateIsExist(int trId,int hoId){
		// communicateController exists only after initmStuDetail has found the student record.
		TCommunicate communicated = communicateController.selectCommunicate(trId,hoId);
		return communicated;
	}
	/**
	 * 跳转交流区是否回答
	 */
	private void jumpToCommIsAnswer(final TCommunicate communicate){
		TipUtils.alertCancleDialog(this, "该题目已存在交流区，是否跳转到该题的交流页面？", new CallBack(){
			@Override
			public void back(int result, Object data) {
				// Result 1 opens the post detail, passing the found record as the "communicate"
				// extra.
				if(result == 1){
					Intent intent = new Intent(TaskPracticeActivity.this,CommIsAnsweredActivity.class);
					intent.putExtra("communicate", communicate);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 交流帖是否已发表
	 * @param ho_id
	 */
	private void checkCommunicateExistTask(int ho_id){
		CheckCommunicateExistTask task = new CheckCommunicateExistTask(Util.getNetEntity(this), ho_id);
		task.setCallback(this);
		task.executeTask();
		// This dialog stays open through a possible save task and is closed by the jump branch,
		// the save result or any failure.
		showProgress();
	}
	/**
	 * 保存题目到交流区
	 * @param tr_id
	 * @param ho_id
	 */
	private void saveCommunicateTask(int tr_id, int ho_id){
		// No progress call is needed here because the dialog from the existence check is still
		// showing.
		SaveCommunicateTask task = new SaveCommunicateTask(Util.getNetEntity(this),tr_id,ho_id);
		task.setCallback(this);
		task.executeTask();
	}
	
	@Override
	protected void onDestroy() {
		LogUtils.showFlow();
		// The progress dialog is closed before teardown so it does not outlive the activity
		// window.
		closeProgress();
		if (taskZuotiView != null) {
			taskZuotiView.onDestroy();
		}
		super.onDestroy();
	}
	/**
	 * 显示菜单
	 */
	private void displayMenu(){
		LogUtils.showFlow(" 显示菜单");
		View view = View.inflate(this, R.layout.dialog_topic_menu, null);
		// A fresh popup is built on every open; the transparent background together with outside
		// touch lets a tap outside the menu dismiss it.
		popMenu = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		
		LinearLayout cancel = (LinearLayout)view.findViewById(R.id.task_menu_cancel);
		cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				dismissMenu();
			}
			
		});
		btnCollect = (Button)view.findViewById(R.id.task_menu_collect);
		btnCollect.setOnClickListener(this);
		btnMsg = (Button)view.findViewById(R.id.task_menu_msg);
		btnMsg.setOnClickListener(this);
		popMenu.setTouchable(true);
		popMenu.setFocusable(true);
		Drawable drawable = new PaintDrawable(Color.TRANSPARENT);
		popMenu.setBackgroundDrawable(drawable);
		popMenu.setOutsideTouchable(true);
		popMenu.update();
		// Anchored to a parent view supplied by TaskZuotiView, at the bottom centre.
		popMenu.showAtLocation(taskZuotiView.getMenuShowParent(),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
	}
	
	private void dismissMenu(){
		// Does nothing when the menu was never created or is already closed.
		if(popMenu != null && popMenu.isShowing())
			popMenu.dismiss();
	}
	public void setSurprise(boolean isSurprise) {
		this.isSurprise = isSurprise;
	}
	
	public void showProgress(){
		String msg = getResources().getString(R.string.is_operating);
		// Keeps a single dialog: a new one is created only when none exists or the last one is no
		// longer showing.
		if(progress == null || !progress.isShowing()){
			progress = TipUtils.showSpinnerPd(this, msg);
		}
	}
	
	@Override
	public void closeProgress(){
		TipUtils.closeProgressDialog(progress);
	}
	
	private void reportError(StackTraceElement stackTraceElement){
			String headMsg = "查询出错" ;
			// 异常后执行的操作
			TipUtils.alertDialog(this, headMsg,
					"错误代码：" + stackTraceElement.getClassName() + "_"  + stackTraceElement.getMethodName() + "_" + stackTraceElement.getLineNumber()
								, new CallBack() {
						@Override
						public void back(int result, final Object data) {
							finish();
						}
					});
	}
	
	@Override
	public void executeFailure(String method) {
		if(method.equals("AddCollect")){
			// Clearing the remembered id lets the same question be collected again after a failed
			// request.
			collectHoid = 0;
			mHandler.sendEmptyMessage(ADD_COLLECT_FAILURE);
		}else if(method.equals("CheckCommunicateExist") || method.equals("SaveCommunicate")){
			mHandler.sendEmptyMessage(SAVE_COMMUNICATE_UPDATE_FAILURE);
		}
		LogUtils.showFlow("executeFailure : " + method);
	}

	@Override
	public void executeSuccess(String method) {
		LogUtils.showFlow("executeSuccess : " + method);
		// Method names not listed here are only logged.
		if(method.equals("AddCollect")){
			mHandler.sendEmptyMessage(ADD_COLLECT_SUCCESS);
		}else if(method.equals("SaveCommunicate")){
			mHandler.sendEmptyMessage(SAVE_COMMUNICATE_UPDATE);
		}else if(method.equals("CheckCommunicateExist")){
			mHandler.sendEmptyMessage(CHECK_COMMU_EXIST_SUCCESS);
		}
	}

	@Override
	public void executeSuccessUpdate(String method) {
	}
	
}
