/*
 * Runs a PK answering session. On create it reads the stored PK target id from TPKDetailHelper. A
 * target of 0 means answering an accepted challenge (subject type 3), with the opponent's running
 * per-question totals shown beside the user's score; any other target starts a new challenge
 * (subject type 2). Callbacks from TaskZuotiView set the proofreading and surprise flags, which
 * decide the confirmation dialog shown on leaving. When stored PK data is unusable, the user can
 * end the game and refetch history through GetPKHistoryTask; its TaskCallback results, like the
 * view's error reports, are turned into mHandler messages that show a dialog and close the
 * activity.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.component.TaskZuotiView;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.sxststudent.network.getTask.GetPKHistoryTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

public class TaskPKActivity extends BaseActivity implements View.OnClickListener,TaskCallback {
	private ZTYParam ztyParam;
	// 做题视图
	private TaskZuotiView taskZuotiView;
	// 头
	private Button backBtn;
	private TextView txtScore,txtOpponentState;
	private ProgressDialog progressDialog;
	//获取对方pk情况
	private final int FLAG_SUCCESS = 11;
	private final int FLAG_ERROE   = 12;
	/**
	 * Message codes for mHandler; REPORT_ERROR is always handled, while FLAG_SUCCESS and
	 * FLAG_ERROE are acted on only after a refetch was started.
	 */
	private final int REPORT_ERROR = 6;
	
	private TPKDetailHelper pkDetailHelper;
	/**
	 * Set by the view's isSurprise callback; backPre and onKeyDown check isProofread first, so
	 * proofreading takes priority over a surprise question.
	 */
	private boolean isSurprise = false;
	private boolean isProofread = false;
	/**
	 * Becomes true only when the user chooses to refetch in whenPkIsError; onCreate resets it.
	 */
	private boolean isReGetPkDate = false;
	/**
	 * Opponent's cumulative score per question; it stays null for a new challenge, so scoreRefresh
	 * shows "?" instead of an opponent score.
	 */
	private ArrayList<Integer> srcUsScoreList;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		LogUtils.showFlow();
		setContentView(R.layout.activity_task_pk);
		ztyParam = ZTYParam.getInstance(this);
		
		initHeadViews();
		this.isReGetPkDate = false;
		createZuoti();
		
	}
	@Override
	protected void onDestroy() {
		LogUtils.showFlow();
		TipUtils.closeProgressDialog(this.progressDialog);
		if(taskZuotiView!=null)
			taskZuotiView.onDestroy();
		super.onDestroy();
	}
	/**
	 * 初始化头部
	 */
	private void initHeadViews(){
		LogUtils.showFlow("初始化头部");
		// 返回
		backBtn = (Button) findViewById(R.id.task_zuoti_back);
		backBtn.setOnClickListener(this);
		// score
		txtScore = (TextView) findViewById(R.id.task_zuoti_score);
		//PK信息
		txtOpponentState = (TextView) findViewById(R.id.task_your_info);
	}
	/**
	 * 创建做题视图
	 */
	private void createZuoti(){
		LogUtils.showFlow("创建做题视图");
		pkDetailHelper = new TPKDetailHelper(this);
		int dest_usid = -1;
		// dest_usid keeps -1 if the query throws, so an exception and a -1 result both lead to the
		// error dialog.
		try{
			 dest_usid = pkDetailHelper.getSetPkDestUsId();
		}catch(Exception e){}
		
		if(dest_usid==-1){
			//查询出错
			String headMessage = "查询出错，错误代码：TaskPkActivity_createZuoti107";
			TipUtils.alertDialog(this, headMessage);
		}else{
			int subject_type ,up_type_id;
			if(dest_usid==0){
				subject_type = 3;
				//查询是否存在PK数据
				TPKDetail itemDetail= pkDetailHelper.getAgreePkInfo(ztyParam.getUsId());
				// With no usable record, the reset dialog is offered and the method returns before
				// any view is created, so taskZuotiView stays null and the back button stays
				// enabled.
				if(itemDetail == null || itemDetail.getPk_id()==0)
				{
					whenPkIsError(subject_type);
					return ;
				}
				else
				{
				    up_type_id = itemDetail.getPk_id();
					
					//PK增序列表
					srcUsScoreList = new ArrayList<Integer>();
					String PkSrcUpLoadScoreList = itemDetail.getPk_src_up_score_list();
					int score = itemDetail.getPk_src_up_score();
					srcUsScoreList = createZuotiGeneteScoreList(PkSrcUpLoadScoreList,score);
					
					// 对方已经做完
					txtOpponentState.setText("对方已做完");
				}
			}
			else
			{
				subject_type = 2;
				up_type_id = 0;
			}

			// The back button is disabled until the view's loadingAsyncTaskFinish callback
			// re-enables it.
			taskZuotiView = new TaskZuotiView(this,subject_type,up_type_id);
			taskZuotiView.setTaskZuotiCallback(taskZuotiCallback);
			taskZuotiView.onCreate();
			//禁用返回
			backBtn.setEnabled(false);
		}
		
	}
	/**
	 * 增序列表分数
	 * @param items 逗号分隔的每题分数
	 * @param score 对方上传的总分
	 */
	private ArrayList<Integer> createZuotiGeneteScoreList(String items,int score)
	{
		// The value 9 is both the initial list capacity and the count of entries the short-list
		// branch fills before it appends the opponent's uploaded total as a tenth entry.
		int 最后一题不算上传的分数=9;
		int totalScore =0;
		ArrayList<Integer> aSrcUsScore = new ArrayList<Integer>(最后一题不算上传的分数);
		String itemsWithFormat = "";
		// An empty list becomes nine zeros plus the total, e.g. score 80 gives ten entries and the
		// result [0,0,0,0,0,0,0,0,0,80].
		if("".equals(items)) {				
			//无任何一道题时的处理;
			itemsWithFormat = "0,0,0,0,0,0,0,0,0,"+score;		
		}else
			itemsWithFormat = items;
		
		String[] temp = itemsWithFormat.split(",");			
		// Example "5,10,0" with score 70: the running totals are 5,15,15, then 15 is repeated up
		// to nine entries, then 70 is appended. With more than nine entries but not ten, no
		// padding is added and the list grows past ten.
		if(temp.length != 10)
		{						
			//1.已有分数累加;
			for(int i = 0 ;i<temp.length; i++)
			{			
				
				totalScore += NumberUtils.toInt(temp[i]);
				aSrcUsScore.add(totalScore);
			}
		
			//2.不足的题补齐;
			for(int d = temp.length ;d<最后一题不算上传的分数; d++)
			{					
			
				totalScore += 0;
				aSrcUsScore.add(totalScore);
			}		
			//3.对方最后一题分数(对方)
			aSrcUsScore.add(score);

			return aSrcUsScore;
		}else
		{
			// With exactly ten entries, all ten are summed, e.g. ten entries of 10 give
			// 10,20,…,100, so the last value comes from the list, not from score.
			for (final String i : temp) {
				if(i.length()>= 0)
				{
				   totalScore += NumberUtils.toInt(i);
				   aSrcUsScore.add(totalScore);
				}
			}
		} 
		return aSrcUsScore;
	}
	/**
	 * 获取PK数据
	 */
	private void whenPkIsError(final int up_type){
		LogDevelopmentKit.v("zaze 0521-- whenPkIsError");
		//重新获取PK数据
		TipUtils.alertDialogHasCallback(this, "当前PK数据有误！", "初始化PK数据", "返回", new CallBack() {
			
			@Override
			public void back(int result, Object extra) {
				// Result 1 is the confirm button. The current game is ended first; if that throws,
				// the activity closes without refetching.
				if(result==1){
					progressDialog = TipUtils.showSpinnerPd(TaskPKActivity.this, "正在初始化PK数据...");
					TTempTopicHelper tempTopicHelper = new TTempTopicHelper(TaskPKActivity.this);
					int us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
					int tr_id = NumberUtils.toInt(ztyParam.getXhTrId(), 0);
					try{
						tempTopicHelper.finishOneGame(us_id, tr_id, up_type);
					}catch(Exception e){
						e.printStackTrace();
						finish();
						return ;
					}
					
					progressDialog.setMessage("重新获取PK数据...");
					// This must be set before the task starts, or mHandler would ignore the
					// success or failure message it produces.
					isReGetPkDate = true;
					//获取PK数据
					GetPKHistoryTask getPkDetailTask = new GetPKHistoryTask(Util.getNetEntity(TaskPKActivity.this));
					getPkDetailTask.setCallback(TaskPKActivity.this);
					getPkDetailTask.executeTask();
				}else{
					finish();
				}
			}
		});
	
	}

	/**
	 * 监听
	 */
	private TaskZuotiView.TaskZuotiCallback taskZuotiCallback = new TaskZuotiView.TaskZuotiCallback() {
		
		@Override
		public void subjectProblemSubmit() {
			isProofread = true;
		}
		
		@Override
		public void subjectProblemProofread() {
			isProofread = false;
		}
		
		@Override
		public void scoreRefresh(int i, int score) {
			LogDevelopmentKit.i("12-30--index:"+i+",score:"+score);
			
			// i counts questions from 1; e.g. i=3 shows the opponent's total after the third
			// question, and i below 1 shows 0.
			if(srcUsScoreList==null)
				txtScore.setText(score+": ?");
			else
			{	
				 if(i>=1)
				   txtScore.setText(score+": "+srcUsScoreList.get(i - 1));	
				 else if(i<1)
					txtScore.setText(score+": 0");
			}
		}
		
		@Override
		public void nextProblem() {
			isProofread = false;
		}

		@Override
		public void loadingAsyncTaskFinish() {
			backBtn.setEnabled(true);
		}
		
		@Override
		public void isSurprise(boolean is_Surprise) {
			isSurprise = is_Surprise;
		}
		
		@Override
		public void reportError(StackTraceElement error) {
			// The error is posted to mHandler rather than shown here, so the dialog is built in
			// handleMessage on the handler's thread.
			Message message = new Message();
			message.what = REPORT_ERROR;
			message.obj = error;
			mHandler.sendMessage(message);
		}
		
		@Override
		public void close() {
			finish();
		}

	};
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			if(msg.what == REPORT_ERROR){
				StackTraceElement stackTraceElement = (StackTraceElement) msg.obj;
				reportError(stackTraceElement);
			}else if(isReGetPkDate)
			{
				// Either outcome first closes the progress dialog, then shows a result dialog
				// whose dismissal finishes the activity.
				TipUtils.closeProgressDialog(progressDialog);
				switch(what)
				{
				case FLAG_SUCCESS:
					TipUtils.alertDialog(TaskPKActivity.this, "PK数据获取成功!", new CallBack() {
						@Override
						public void back(int result, Object extra) {
							finish();
						}
					});
					break;
				case FLAG_ERROE:
					TipUtils.alertDialog(TaskPKActivity.this, "PK数据获取失败!", new CallBack() {
						@Override
						public void back(int result, Object extra) {
							finish();
						}
					});
					break;
				}
		   }
		}
	};

	
	@Override
	public void onClick(View v) {
		if(v.equals(backBtn))
			backPre();
	}
	/**
	 * 退出
	 */
	private void backPre(){
		LogUtils.showFlow("退出 ");
		//校对中退出, 该题判错
		if(isProofread){
			TipUtils.alertDialogHasCallback(this, "退出校对页面, 该题将直接判错!", "直接判错", "继续校对", new CallBack() {
				@Override
				public void back(int result, Object extra) {
					if(1 == result){
						if(taskZuotiView != null){
							taskZuotiView.subjectProofread(false);
							taskZuotiView.save();
						}
						finish();
					}
				}
			});
		}
		//退出时惊喜题消失
		else if(isSurprise){
			// Confirming expires the surprise question and saves before closing.
			TipUtils.alertDialogHasCallback(this, "退出做题页面, 惊喜题将消失!", "退出做题", "继续做题", new CallBack() {
				@Override
				public void back(int result, Object extra) {
					if(1 == result){
						if(taskZuotiView != null){
							taskZuotiView.surpriseTimeOut();
							taskZuotiView.save();
						}
						finish();
					}
				}
			});
		}else{
			// With no pending proofread or surprise, progress is saved and the activity closes
			// directly.
			if(taskZuotiView != null)
				taskZuotiView.save();
			finish();
		}
		
	}
	
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// This mirrors backPre for the back and home keys, but does not save. The surprise branch
		// also passes the original key to the base class instead of calling finish. Returning true
		// consumes the key while the dialog is open.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			if(isProofread){
				TipUtils.alertDialogHasCallback(this, "退出校对页面, 该题将直接判错!", "直接判错", "继续校对", new CallBack() {
					@Override
					public void back(int result, Object extra) {
						if(1 == result){
							taskZuotiView.subjectProofread(false);
							TaskPKActivity.this.finish();
						}
					}
				});
				return true;
			}else if(isSurprise){
				TipUtils.alertDialogHasCallback(this, "退出做题页面, 惊喜题将消失!", "退出应用", "继续做题", new CallBack() {
					@Override
					public void back(int result, Object extra) {
						if(1 == result){
							taskZuotiView.surpriseTimeOut();
							TaskPKActivity.super.onKeyDown(keyCode, event);
						}
					}
				});
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void executeFailure(String arg0) {
		LogUtils.showFlow("executeFailure : " + arg0);
		// Only the "GetPKHistory" task tag is acted on; other tags are only logged.
		if(arg0.equals("GetPKHistory"))
			mHandler.sendEmptyMessage(FLAG_ERROE);
		
	}
	
	@Override
	public void executeSuccess(String arg0) {
		LogUtils.showFlow("executeSuccess : " + arg0);
		if(arg0.equals("GetPKHistory"))
			mHandler.sendEmptyMessage(FLAG_SUCCESS);
		
		
	}
	
	@Override
	public void executeSuccessUpdate(String arg0) {
		LogUtils.showFlow("executeSuccessUpdate : " + arg0);
		// An update result is treated the same as a success.
		if(arg0.equals("GetPKHistory"))
			mHandler.sendEmptyMessage(FLAG_SUCCESS);
		
	}
	
	/**
	 * 报告错误代码
	 * @param stackTraceElement
	 */
	private void reportError(StackTraceElement stackTraceElement){
		String headMsg = "查询出错";
		// The code joins class, method and line number with underscores after "错误代码：", and closing
		// the dialog finishes the activity.
		TipUtils.alertDialog(this, headMsg, "错误代码：" + stackTraceElement.getClassName() + "_" +
				stackTraceElement.getMethodName() + "_" + stackTraceElement.getLineNumber(), new CallBack() {
					
					@Override
					public void back(int result, Object extra) {
						finish();
					}
				});
	}
	
	
}
