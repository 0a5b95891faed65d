/*
 * Lets a student write a reply to a communication item passed in the launching Intent, either as
 * typed text or as handwritten strokes, and submit it to the server. onCreate runs init(), which
 * injects views, creates helpers, reads the TCommunicate extra, loads the related problem from the
 * local topic cache and shows its content and the handwriting pad. It also binds MainService.
 * sendClick builds a TCommunicateResponse and runs a SaveCommunicateResponseTask. Its result comes
 * back through taskCallback as a SUCCESS or FAILURE message, and the handler closes the progress
 * dialog, re-enables sending and either finishes or shows a ban notice.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.sxststudent.controller.StudentController;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.network.operateTask.SaveCommunicateResponseTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.Constants;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.ProblemUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.cwp.CwpDeleteCoursewareCallback;
import com.velrotro.xh_sxstshared.cwp.CwpHelper;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.velrotro.zhitongyundotitle.problem.DoSubjectProblem;
import com.zhitongyuntool.xdevelopmentkit.ViewDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.view.annotation.ViewInject;

/**
 * 交流题目回答Activity
 */

public class CommLetMeAnswerActivity  extends BaseActivity
{
	
	/**发送结果消息码*/
	private static final int SUCCESS = 1;
	/**
	 * Message codes that taskCallback posts to the handler, which branches on them.
	 */
	private static final int FAILURE = 2;
	
	@ViewInject(R.id.bottom_layout)        private  LinearLayout bottomLayout;
	
	@ViewInject(R.id.drawable_layout)       private  FrameLayout drawableLayout; 
	
	@ViewInject(R.id.hand_write_layout)      private LinearLayout handWriteLayout;
	
	@ViewInject(R.id.content_layout)        private LinearLayout contentLayout;//整个题目布局
	
	
	@ViewInject(R.id.listening_iv)    private  ImageView listeningIv;
	
	@ViewInject(R.id.response_et)     private  EditText  responseEditText;
	
	
	@ViewInject(R.id.name_tv)    private TextView  nameTv;
	
	/**当前输入方式: 0 文字, 1 手写*/
	private int STATE_CURINPUT = 0;
	
	/**
	 * Stays null until onServiceConnected runs, because bindService connects asynchronously.
	 */
	private MainService  mainService;
	
	/**
	 * Filters on the task method name so that only SaveCommunicateResponse outcomes reach the
	 * handler. The same instance is registered with the service and also set directly on each
	 * task.
	 */
	private TaskCallback taskCallback;
	
	private  TCommunicate communicate;
	
	/**
	 * Created only when the Intent carries a communicate extra; while it is null, sendClick does
	 * nothing.
	 */
	private  TCommunicateResponse  communicateResponse;
	
	
	private StudentController  stuController;
	
	private ProgressDialog  progress;
	
	private  DoBaseTopic  baseTopic;
	
	private ServiceConnection  connection;
	
	/**题目*/
	private ZuotiProblem  problem;
	
	private  TTopicHelper   topicHelper;
	
	
	private  CwpHelper   cwpHelper;
	
	/**获取用户信息*/
	private  ZTYParam  ztyParam;
	
	private  DoSubjectProblem zuotiDoSubjuctProblem;
	
	
	/**
	 * Acts as a lock against double submission: false from the moment a task starts until the
	 * handler receives its success or failure.
	 */
	private   boolean   isSend;
	
	/**界面已销毁后不再处理发送结果*/
	private   boolean   destroyed;
	
	
	/**
	 * Sets destroyed and clears queued messages first, so a result that arrives after teardown is
	 * dropped instead of touching released views or dialogs.
	 */
	@Override
	protected void onDestroy()
	{
		LogUtils.showFlow();
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		closeProgress();
		
		if (baseTopic != null)
		{
			baseTopic.onDestroy();
		}
		
		if (zuotiDoSubjuctProblem != null) {
			zuotiDoSubjuctProblem.onDestroy();
		}
		
		// Only detaches the callback when the service actually connected; taskCallback is created
		// before binding, so it alone does not prove a connection.
		if (mainService != null && taskCallback != null)
		{
			mainService.removeInstantTaskBack(taskCallback);
		}
		
		if (connection != null)
		{
			this.unbindService(connection);
		}
		
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LogUtils.showFlow();
		
		setContentView(R.layout.activity_comm_let_me_answer);
		
		init();
	}
	
	/**
	 * 初始化控件
	 */
	private void init()
	{
		LogUtils.showFlow();
		
		// Must run first, because every later step reads the injected view fields.
		ViewDevelopmentKit.inject(this);
		
		initEditText();
		
		// Order matters: initArgc creates ztyParam, which getIntentDatas reads for the user id,
		// and the handwriting helper used by showHandWrite. getIntentDatas must also precede
		// initDatas, which reads communicate.
		initArgc();
		
		getIntentDatas();
		
		initDatas();
		
		showProblemContent();
		
		showHandWrite();
		
		initService();
		
	}
	private void initEditText()
	{
		// Returning false from onCreateActionMode cancels the text-selection action mode, so no
		// copy/paste menu appears on the reply field.
		responseEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback()
		{

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu)
			{
				return false;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu)
			{
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item)
			{
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode)
			{
				
			}});
	}
	
	
	
	/**
	 * 初始化变量
	 */
	private void initArgc()
	{
		LogUtils.showFlow();
		
		stuController = new StudentController(this);
		
		cwpHelper = new CwpHelper(this);
		
		topicHelper = TTopicHelper.newInstance();
		
		ztyParam = ZTYParam.getInstance(this);
		
		// Created with the pad closed; showHandWrite later calls displayHandwrite on the same
		// instance.
		zuotiDoSubjuctProblem =  new DoSubjectProblem(this, handWriteLayout,null);
		zuotiDoSubjuctProblem.closeHandWrite();
	}

	
	/**
	 * 初始化数据
	 */
	private void initDatas()
	{
		LogUtils.showFlow();
		
		// Starts unlocked so that the first sendClick can submit.
		isSend = true;
		
		STATE_CURINPUT = 0;
		
		try {
			// If the lookup throws, problem stays null and the listening icon keeps its layout
			// visibility.
			problem = topicHelper.queryWithLruCache(communicate.getHoId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		nameTv.setText(stuController.getStudentName(communicate.getUsId(), true));
		
		if (problem != null)
		{
			// The listening button is shown only when the problem has a non-empty courseware file.
			if (problem.getCourseWareFile().equals(""))
			{
				listeningIv.setVisibility(View.INVISIBLE);
			}else
			{
				listeningIv.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 获取意图传过来的对象
	 */
	private void getIntentDatas()
	{
		LogUtils.showFlow();
		
		communicate = (TCommunicate) getIntent().getSerializableExtra("communicate");
		
		if (communicate != null)
		{
			communicateResponse = new TCommunicateResponse();
			communicateResponse.setCmId(communicate.getCmId());
			// A user id that is missing or not numeric becomes 0.
			int us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
			communicateResponse.setUsId(us_id);
		}
	}


	/**
	 * 加载提交数据服务
	 */
	private void initService()
	{
		LogUtils.showFlow();
		
		Intent intent = new Intent(this, MainService.class);
		
		taskCallback = new TaskCallback()
		{
			@Override
			public void executeSuccess(String method)
			{
				if (method.equals("SaveCommunicateResponse"))
				{
					LogUtils.showFlow("executeSuccess : "+method);
					handler.sendEmptyMessage(SUCCESS);
				}
			}

			@Override
			public void executeSuccessUpdate(String method)
			{
				
			}

			@Override
			public void executeFailure(String method)
			{
				if (method.equals("SaveCommunicateResponse"))
				{
					LogUtils.showFlow("executeFailure : "+method);
					handler.sendEmptyMessage(FAILURE);
				}
			}};
			
			connection = new ServiceConnection()
			{
				@Override
				public void onServiceDisconnected(ComponentName name)
				{
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service)
				{
					// Unwraps the local binder to reach the service instance, then registers the
					// callback for its instant tasks.
					mainService = ((MainService.MainBind) service).getService();
					mainService.setInstantTaskBack(taskCallback);
				}
			};
			
			// BIND_AUTO_CREATE starts the service if it is not running; the binding is released in
			// onDestroy.
			this.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
	
	
	
	/**
	 * 显示题目内容
	 */
	private void showProblemContent()
	{
		LogUtils.showFlow("显示题目内容");
		
		baseTopic = ProblemUtils.showNotTransparentProblemContent(this,problem,contentLayout);
	}
	
	/**
	 * 显示手写板
	 */
	private void showHandWrite()
	{
		LogUtils.showFlow("显示手写");
		
		zuotiDoSubjuctProblem.displayHandwrite();
	}
	
	
	
	private String  getDrawPath(){
		
		return zuotiDoSubjuctProblem.getStrokes();
	}
	
	
	/**
	 * 发送响应数据
	 */
	private  void sendResponseTaskOld()
	{
		// Queues the task on the bound service instead of running it directly, so it needs
		// mainService to be non-null.
		LogUtils.showFlow();
		
		isSend = false;
		mainService.offerPriorityInstantTask(new SaveCommunicateResponseTask(Util.getNetEntity(this),communicateResponse));
		mainService.executeInstantTask();
	}
	
	
	private  void sendResponseTask()
	{
		LogUtils.showFlow();
		
		// Locks sending before the task starts; the handler unlocks it on either outcome.
		isSend = false;
		SaveCommunicateResponseTask saveCommunicateResponseTask=new SaveCommunicateResponseTask(Util.getNetEntity(this),communicateResponse);
		saveCommunicateResponseTask.setCallback(taskCallback);
		// The outcome is delivered through taskCallback, which forwards it to the handler.
		saveCommunicateResponseTask.executeTask();
	}
	
	
	
	/**
	 * 点击返回按钮
	 * @param view
	 */
	public void back(View view)
	{
		// Uses the same result code as a successful send.
		this.setResult(1);
		finish();
	}
	
	/**
	 * 点击录音按钮
	 * @param view
	 */
	public void recordingClick(View view)
	{
		// Only logs; no recording is started.
		LogDevelopmentKit.v("recordingClick");
		
	}
	
	/**
	 * 点击听力按钮
	 * @param view
	 */
	public void listeningClick(View view)
	{
		LogDevelopmentKit.v("listeningClick");
		
		if (cwpHelper != null && problem != null)
		{
			cwpHelper.showCwpListDialog(problem, Util.getNetEntity(this), new CwpDeleteCoursewareCallback()
			{
				@Override
				public void Callback(int type, int ho_id, String jpkj_list)
				{
					//固化缓存
					if (topicHelper != null)
					{
						// Writes the updated courseware list back to the local topic cache, keyed
						// by the problem id as a string.
						topicHelper.updateExamTopicHomeworkContentCourseware(""+ho_id, jpkj_list);
					}
				}
			});
		}
		
	}
	
	/**
	 * 点击毛笔按钮
	 * @param view
	 */
	public void paletteClick(View view)
	{
		// Runs before STATE_CURINPUT changes, so the toggle helper still sees text mode and hides
		// the keyboard.
		toggleSoftInputInputMethod();
		STATE_CURINPUT = 1;
		LogDevelopmentKit.v("paletteClick");
		drawableLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 点击发送按钮
	 * @param view
	 */
	public void sendClick(View view)
	{
		LogUtils.showFlow();
		
		// Ignores taps while a send is in flight or when no response object exists.
		if (isSend && communicateResponse != null)
		{
			// The answer type equals the input mode: 0 for text, 1 for handwriting strokes.
			communicateResponse.setAnswerType(STATE_CURINPUT);
			
			switch (STATE_CURINPUT)
			{
				case 0:
					String content = responseEditText.getText().toString().trim();
					// Input that is only whitespace, such as "   ", trims to "" and stops here
					// with a dialog.
					if(TextUtils.isEmpty(content)){
						TipUtils.alertDialog(this, "发送内容不能为空, 请输入内容！");
						return ;
					}
					communicateResponse.setAnswer(content);
					break;
				case 1:
					// The stroke data may be empty; the check below catches that case with a
					// toast.
					String drawPath=getDrawPath();
					
					communicateResponse.setAnswer(drawPath);
					break;
				default:
					LogDevelopmentKit.e("default");
					break;
			}
			
			if (communicateResponse.getAnswer() == null || "".equals(communicateResponse.getAnswer()))
			{
				TipUtils.toast(this, "回复内容不能为空...");
			}else
			{
				// The task is started before the spinner is shown.
				sendResponseTask();
				showProgress();
			}
		}
		
	}
	
	
	/**
	 * 手写板退出按钮
	 * @param view
	 */
	public void handWriteExitClick(View view) {
		toggleSoftInputInputMethod();
		STATE_CURINPUT = 0;
		drawableLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.VISIBLE);
	}
	
	private void toggleSoftInputInputMethod() {
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
		// Entering handwriting (still in text mode here) hides the keyboard outright; on exit it
		// is known to be hidden, so toggling shows it again.
		if (STATE_CURINPUT == 0)
		{
			inputMethodManager.hideSoftInputFromWindow(responseEditText.getWindowToken(), 0);
		}else
		{
			inputMethodManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * 显示进度框
	 */
	public void showProgress()
	{
		String msg = this.getResources().getString(R.string.is_operating);
		// Reuses a spinner that is already visible instead of stacking a second one.
		if (progress == null || !progress.isShowing())
		{
			progress = TipUtils.showSpinnerPd(this, msg);
		}
	}
	
	/**
	 * 关闭进度框
	 */
	@Override
	public void closeProgress()
	{
		TipUtils.closeProgressDialog(progress);
	}
	
	/**
	 * Created on the main thread, so the task callbacks can safely update views by posting
	 * messages here.
	 */
	private  @SuppressLint("HandlerLeak") Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Results that arrive after onDestroy are ignored.
			if (destroyed)
			{
				return;
			}
			if (msg.what == SUCCESS)
			{
				closeProgress();
				responseEditText.setText("");
				
				
				// An empty BLOCK_DAY means no ban, so the screen reports success, returns result 1
				// and closes.
				if (Constants.BLOCK_DAY.equals(""))
				{
					TipUtils.toast(CommLetMeAnswerActivity.this, "发送成功!");
					CommLetMeAnswerActivity.this.setResult(1);
					finish();
				}else
				{
					LinearLayout layout = (LinearLayout) LayoutInflater.from(CommLetMeAnswerActivity.this).inflate(R.layout.forbit_dialog, null);
					
					final Dialog dialog =  new AlertDialog.Builder(CommLetMeAnswerActivity.this).create();
					dialog.show();
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(layout);
					
					
					TextView dayTv = (TextView) layout.findViewById(R.id.day_tv);
					TextView tipTv = (TextView) layout.findViewById(R.id.tip_tv);
					
					// "永久" shows the permanent-ban text along with the extra tip. Any other value
					// is shown as a day count, so "3" becomes "禁言3天".
					if (Constants.BLOCK_DAY.equals("永久"))
					{
						dayTv.setText("永久禁言");
						tipTv.setVisibility(View.VISIBLE);
					}else
					{
						dayTv.setText("禁言"+ Constants.BLOCK_DAY +"天");
						tipTv.setVisibility(View.INVISIBLE);
					}
					
					
					Button knowBtn = (Button) layout.findViewById(R.id.know_btn);
					knowBtn.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				}
				
				// Re-enables sending while the ban dialog keeps this screen open.
				isSend = true;
				
			}else if (msg.what == FAILURE)
			{
				// On failure the typed text is kept, so the student can tap send again.
				closeProgress();
				isSend = true;
				TipUtils.toast(CommLetMeAnswerActivity.this, "发送失败, 请重新发送!");
			}
		}
		
	};
}
