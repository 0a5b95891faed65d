/*
 * Shows the signed-in user's first pending PK challenge from the local database and lets them
 * accept or reject it through OperatePKTask. Network callbacks post message codes to mHandler,
 * which runs on the main thread to update the progress dialog, move through the pending list, or
 * fetch PK history and open TaskPKActivity. When the screen opens, a challenge whose sender level
 * differs from the user's is rejected automatically with operation code 6. With no pending
 * challenges, the screen opens TaskChoosePkActivity and finishes.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.network.getTask.GetPKHistoryTask;
import com.velrotro.sxststudent.network.operateTask.OperatePKTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

/**
 * 处理pk
 */
public class TaskOperatePkActivity extends BaseActivity implements View.OnClickListener {

	//返回
	private Button btnBack;
	//开始做题
	private Button btnAskForDoTopic;
	//拒绝做题
	private Button btnCancel;

	// pk 名字，级别，分数
	private TextView txtPkName, txtLevel, txtTotalScore;

	private TPKDetailHelper pkDetailHelper;
	private TStudentDetailHelper studentDetailHelper;
	/**
	 * Pending challenges for us_id. Index 0 is always the one shown and operated on, and it is
	 * removed only after an OPERATE_PK_REFUSE message is handled.
	 */
	private ArrayList<TPKDetail> pkDetails;
	private TPKDetail curPk;

	/**
	 * Message codes 1 to 5 for mHandler. OPERATE_PK_REFUSE is posted whenever an OperatePK task
	 * reports executeSuccess, and OPERATE_PK_ACCEPT when it reports executeSuccessUpdate.
	 */
	private static final int OPERATE_PK_ACCEPT = 0x01;
	private static final int OPERATE_PK_REFUSE = OPERATE_PK_ACCEPT + 1;
	private static final int GET_PK_HISTORY = OPERATE_PK_ACCEPT + 2;
	private static final int OPERATE_PK_FAILURE = OPERATE_PK_ACCEPT + 3;
	private static final int CLOSE_DIALOG = OPERATE_PK_ACCEPT + 4;
	private ProgressDialog progressDialog;

	private TaskCallback taskCallback;
	private ZTYParam ztyParam;
	/**
	 * The signed-in user's id, parsed from ZTYParam with 0 passed as the fallback to toInt.
	 */
	private int us_id;

	/**
	 * The user's own level, compared with the sender level stored on each pending PK.
	 */
	private int ho_level;

	// progress
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.showFlow();

		// 获取页面布局
		setContentView(R.layout.activity_get_pk);

		// initArgc must run first because populateData reads pkDetails, and initService's checkPk
		// needs both pkDetails and ho_level.
		initArgc();
		initViews();
		populateData();

		// 初始化网络交互
		initService();

	}

	/**
	 * 自定义,初始化页面元素
	 */
	private void initViews() {
		LogUtils.showFlow();
		// 返回
		btnBack = (Button) findViewById(R.id.task_top_back);
		btnBack.setOnClickListener(this);
		// 发起挑战
		btnAskForDoTopic = (Button) findViewById(R.id.btn_ask_for_do_topic);
		btnAskForDoTopic.setOnClickListener(this);
		// 拒绝挑战
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		txtPkName = (TextView) findViewById(R.id.pk_name);
		txtLevel = (TextView) findViewById(R.id.pk_level);
		txtTotalScore = (TextView) findViewById(R.id.pk_total_score);
	}

	/**
	 * 初始化参数
	 */
	private void initArgc() {
		LogUtils.showFlow();
		// 获取参数
		ztyParam = ZTYParam.getInstance(this);
		us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
		// TPK
		pkDetailHelper = new TPKDetailHelper(this);
		studentDetailHelper = new TStudentDetailHelper(this);
		pkDetails = pkDetailHelper.getUnoperatePkInfo(us_id);
		
		TStudentDetail studentDetail = studentDetailHelper.query(us_id);
		ho_level = studentDetail.getSt_ho_level();
	}

	private void populateData() {
		showChallenge();
	}

	private void initService() {
		LogUtils.showFlow();
		taskCallback = new TaskCallback() {

			@Override
			public void executeSuccess(String taskName) {
				LogUtils.showFlow("executeSuccess : " + taskName);
				// A plain success is routed to the refuse handler whichever operation code (1, 2
				// or 6) was sent.
				if (taskName.equals("OperatePK")) {
					mHandler.sendEmptyMessage(OPERATE_PK_REFUSE);
				} else if (taskName.equals("GetPKHistory")) {
					mHandler.sendEmptyMessage(GET_PK_HISTORY);
				}
			}

			@Override
			public void executeSuccessUpdate(String taskName) {
				LogUtils.showFlow("executeSuccessUpdate : " + taskName);
				if (taskName.equals("OperatePK")) {
					mHandler.sendEmptyMessage(OPERATE_PK_ACCEPT);
				}
			}

			@Override
			public void executeFailure(String taskName) {
				LogUtils.showFlow("executeFailure : " + taskName);
				if (taskName.equals("OperatePK")) {
					mHandler.sendEmptyMessage(OPERATE_PK_FAILURE);
				} else if (taskName.equals("GetPKHistory")) {
					mHandler.sendEmptyMessage(CLOSE_DIALOG);
				}
			}
		};
		// taskCallback is assigned before this call because hoLevelDifferent hands it to the task.
		// If populateData already left on an empty list, the size check inside makes this call do
		// nothing.
		checkPk();
	}

	/**
	 * 显示已发起挑战信息
	 */
	private void showChallenge() {

		LogUtils.showFlow("显示挑战");

		// 如果数据库里有 pk 信息
		if (pkDetails.size() > 0) {
			curPk = pkDetails.get(0);
			// 从数据库里拿出此次 pk 对手简介
			TStudentDetail student = studentDetailHelper.query(curPk.getPk_source_us_id());

			// If the sender is not in the local student table, the labels keep their layout text.
			if (student != null) {
				txtPkName.setText(student.getUs_name());
				txtLevel.setText(student.getSt_ho_level() + "级");
				txtTotalScore.setText("" + student.getSt_total_credit());
			}
		} else {
			// 跳转挑选pk界面
			jumpToChoosePk();
		}
	}

	/**
	 * 检测pk
	 */
	private void checkPk() {
		// 如果有未操作的 pk, 且发起人做题等级与自己不同
		if (pkDetails.size() > 0 && pkDetails.get(0).getPk_src_up_ho_level() != ho_level) {
			// The mismatch is rejected without user input, and its result returns through the same
			// callback.
			hoLevelDifferent();
		}
	}

	/**
	 * 跳转选择pk
	 */
	private void jumpToChoosePk() {
		LogUtils.showFlow("挑战选择pk");
		Intent intent = new Intent(TaskOperatePkActivity.this, TaskChoosePkActivity.class);
		startActivity(intent);
		// finish() removes this screen, so pressing Back from the next screen does not return
		// here.
		finish();
	}

	/**
	 * 跳转到 pk界面
	 */
	private void jumpToPk() {
		LogUtils.showFlow("跳转pk ");
		Intent intent = new Intent(TaskOperatePkActivity.this, TaskPKActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnBack)) {
			LogUtils.showFlow("退出");
			finish();
		} else if (v.equals(btnAskForDoTopic)) {
			// 开始接受 pk
			acceptPkOperate();
		} else if (v.equals(btnCancel)) {
			// 拒绝 pk
			refusePkOperate();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == OPERATE_PK_REFUSE) {

				if (progressDialog != null && progressDialog.isShowing()) {
					// flag is true only between a successful accept and the next
					// OPERATE_PK_REFUSE. That one message is consumed here without removing the
					// entry or closing the dialog.
					if (flag) {
						flag = false;
					} else {
						LogDevelopmentKit.i("task--拒绝pk成功");
						progressDialog.dismiss();
						// 删除列表里已操作pk记录
						pkDetails.remove(0);
						// showChallenge either displays the new first entry or opens
						// TaskChoosePkActivity when the list is empty. checkPk then auto-rejects
						// the new entry if its level differs. For example, three pending
						// challenges that all have mismatched levels are removed one by one
						// through this branch.
						showChallenge();
						checkPk();
						btnEnable();
					}
				}

			} else if (msg.what == OPERATE_PK_ACCEPT) {
				if (progressDialog != null && progressDialog.isShowing()) {
					LogDevelopmentKit.i("task--接受pk成功");
					progressDialog.setMessage("正在拿取pk列表,请稍后... ...");
					// The history request below starts while the dialog is still showing, so its
					// GET_PK_HISTORY or CLOSE_DIALOG message is what closes it.
					flag = true;
					GetPKHistoryTask getPKHistoryTask = new GetPKHistoryTask(Util.getNetEntity(TaskOperatePkActivity.this));
					getPKHistoryTask.setCallback(taskCallback);
					getPKHistoryTask.executeTask();
				}
			} else if (msg.what == GET_PK_HISTORY) {

				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// The jump runs even if the dialog was already closed, for example by onDestroy.
				jumpToPk();

			} else if (msg.what == OPERATE_PK_FAILURE) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// The alert appears only while the dialog is showing, so a failure that
					// arrives after the dialog closed is silent.
					TipUtils.alertDialog(TaskOperatePkActivity.this, "操作pk失败，请检测网络！");
				}
			}else if(msg.what == CLOSE_DIALOG){
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		LogUtils.showFlow();
		// The dialog is dismissed before the activity is destroyed so its window is not leaked.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 拒绝 pk
	 */
	private void refusePkOperate() {
		LogUtils.showFlow("拒绝pk,请稍后..");
		// The buttons stay disabled until a refuse success re-enables them in mHandler. That is
		// the only call to btnEnable.
		btnUnEnable();
		progressDialog = TipUtils.showSpinnerPd(this, "拒绝pk中,请稍后... ...");
		progressDialog.show();
		// 获取第一条 pk 信息,并开始操作
		TPKDetail item = pkDetails.get(0);
		// Operation code 2 is sent for a reject. Accept sends 1 and the level-mismatch path sends
		// 6.
		OperatePKTask operatePKTask = new OperatePKTask(Util.getNetEntity(this), item.getPk_id(), 2);
		operatePKTask.setCallback(taskCallback);
		operatePKTask.executeTask();
	}

	/**
	 * 开始 pk
	 */
	private void acceptPkOperate() {
		LogUtils.showFlow("接受pk,请稍后..");
		btnUnEnable();
		progressDialog = TipUtils.showSpinnerPd(this, "接受pk中,请稍后... ...");
		progressDialog.show();
		// 获取第一条 pk 信息,并开始操作
		TPKDetail item = pkDetails.get(0);
		OperatePKTask operatePKTask = new OperatePKTask(Util.getNetEntity(this), item.getPk_id(), 1);
		operatePKTask.setCallback(taskCallback);
		operatePKTask.executeTask();
	}

	private void btnEnable() {
		btnAskForDoTopic.setEnabled(true);
		btnCancel.setEnabled(true);
	}

	/**
	 * 两个按钮不可用
	 */
	private void btnUnEnable() {
		btnAskForDoTopic.setEnabled(false);
		btnCancel.setEnabled(false);
	}

	private void hoLevelDifferent() {
		LogUtils.showFlow("做题等级不同,pk无法继续,pk拒绝中,请稍后..");
		// No button press starts this request. Its success is handled exactly like a manual
		// reject, which removes the entry and checks the next one.
		progressDialog = TipUtils.showSpinnerPd(this, "做题等级不同,pk无法继续,pk拒绝中,请稍后.. ...");
		progressDialog.show();
		// 获取第一条 pk 信息,并开始操作
		TPKDetail item = pkDetails.get(0);
		OperatePKTask operatePKTask = new OperatePKTask(Util.getNetEntity(this), item.getPk_id(), 6);
		operatePKTask.setCallback(taskCallback);
		operatePKTask.executeTask();
	}
}
