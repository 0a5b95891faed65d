/*
 * Shows the report for one finished round, built from the intent extras, and lets the user upload
 * the round. onCreate binds views, reads the extras, styles one button per topic summary, builds
 * the upload callback and then picks a display by UP_TYPE_NAME: 4 and 7, 5, 6, or anything else.
 * The default and 6 paths build a FinishOneGameAlgorithm and run readyToUpload in
 * LoadingAsyncTask, keeping the back button disabled meanwhile and then showing any level change.
 * When the back button's label reads "上传", a tap loads the stored TUploadOneGame for up_id and
 * starts an UploadOneGameTask. That task's callbacks reach mHandler, which resets the label,
 * closes the progress dialog and reports the result.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.activities.comment.ui.impl.CommentActivity;
import com.velrotro.sxststudent.algorithm.FinishOneGameAlgorithm;
import com.velrotro.sxststudent.db.extra.TUploadOneGameHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.serial.TopicSummary;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.entity.subject.TUploadOneGame;
import com.velrotro.sxststudent.network.operateTask.UploadOneGameTask;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.DateUtils;
import com.velrotro.util.FileUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.util.ZuotiLevelType;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class ReportPracticeActivity extends BaseActivity implements View.OnClickListener , TaskCallback {
	/**
	 * Extras key for the round id; the same key carries it on to CommentActivity.
	 */
	public static final String TASK_UP_ID = "up_id";
	private Button btnBack;
	private Button btnComment;
	private TextView txtTopicScore;
	private TextView txtTopicResult;
	private TextView txtTotalScore;
	private TextView txtAdditionScore;
	private TextView txtRemark;
	private Button btnTopic1;
	private Button btnTopic2;
	private Button btnTopic3;
	private Button btnTopic4;
	private Button btnTopic5;
	private Button btnTopic6;
	private Button btnTopic7;
	private Button btnTopic8;
	private Button btnTopic9;
	private Button btnTopic10;
	private TextView txtTop;
	
	private ZTYParam ztyParam;
	private TUploadOneGameHelper uploadOneGameHelper;
	private TUploadHelper mUploadHelper;
	
	private FinishOneGameAlgorithm finishOneGameAlgorithm;
	private TaskCallback taskCallback;	//上传一局游戏回调
	private UploadOneGameTask uploadOneGameTask;
	
	private ArrayList<TopicSummary> topicSummaries;
	private int up_id;
	private int ho_level;
	private int up_type;
	private String title;

	private ProgressDialog progress;

	private static final int UPLOAD_ONE_GAME_SUCCESS = 1;
	private static final int UPLOAD_ONE_GAME_SUCCESS_FAILURE = 2;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPLOAD_ONE_GAME_SUCCESS) {
				btnBack.setText("返回");
				// The comment button appears only for up_type values other than 4, 5 and 7.
				if (up_type != 5 && up_type != 4 && up_type != 7) {
					btnComment.setVisibility(View.VISIBLE);
				} else {
					btnComment.setVisibility(View.GONE);
				}
				closeProgress();
				// A non-empty server response string is shown in a dialog in place of the plain
				// success toast.
				if(!TextUtils.isEmpty(uploadOneGameTask.getResponseStr())){
					TipUtils.alertDialog(ReportPracticeActivity.this, uploadOneGameTask.getResponseStr());
				}else{
					Toast.makeText(ReportPracticeActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == UPLOAD_ONE_GAME_SUCCESS_FAILURE) {
				btnBack.setText("返回");
				closeProgress();
				Toast.makeText(ReportPracticeActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_report);
		LogUtils.showFlow();

		// Order matters: views must exist before initDatas styles the topic buttons, ztyParam must
		// be set before the populate methods read the user id, and taskCallback must exist before
		// any upload can start.
		initViews(); // --1
		initArgc(); // --2
		initHeadTxt();// --3
		initDatas(); // --4
		initTask(); // --5
		// Only the default and 6 branches create finishOneGameAlgorithm; branch 6 differs only in
		// its remark text.
		switch (up_type) {
		case 4:
		case 7:
			populateDateForNotGetTopic();return;
		case 5:
			populateDateForFailOneGame();return;
		case 6:
			populateDateForWrongTopic();return;
		default:
			populateDateForPracPk();return;
		}
	}

	/**
	 * @Description:错题本
	 */
	private void populateDateForWrongTopic() {
		populateDateForPracPk();
		txtRemark.setText(getString(R.string.task_wrong_topic_info));
	}

	/**
	 * @Description:init Views
	 */
	private void initViews() {
		LogUtils.showFlow();
		btnBack = (Button) findViewById(R.id.task_practice_report_back);
		btnComment = (Button) findViewById(R.id.task_practice_comment_appraise);
		btnBack.setOnClickListener(this);
		btnComment.setOnClickListener(this);

		txtTopicScore = (TextView) findViewById(R.id.task_topic_score);
		txtTopicResult = (TextView) findViewById(R.id.task_topic_result);
		txtTotalScore = (TextView) findViewById(R.id.task_total_score);
		txtAdditionScore = (TextView) findViewById(R.id.task_addition_score);
		txtRemark = (TextView) findViewById(R.id.task_remark);

		btnTopic1 = (Button) findViewById(R.id.task_btn1);
		btnTopic2 = (Button) findViewById(R.id.task_btn2);
		btnTopic3 = (Button) findViewById(R.id.task_btn3);
		btnTopic4 = (Button) findViewById(R.id.task_btn4);
		btnTopic5 = (Button) findViewById(R.id.task_btn5);
		btnTopic6 = (Button) findViewById(R.id.task_btn6);
		btnTopic7 = (Button) findViewById(R.id.task_btn7);
		btnTopic8 = (Button) findViewById(R.id.task_btn8);
		btnTopic9 = (Button) findViewById(R.id.task_btn9);
		btnTopic10 = (Button) findViewById(R.id.task_btn10);
		txtTop = (TextView) findViewById(R.id.txt_top);
	}

	/**
	 * @Description: init argc
	 */
	private void initArgc() {
		ztyParam = ZTYParam.getInstance(this);
		uploadOneGameHelper = new TUploadOneGameHelper(this);
	}

	/**
	 * @Description:init head Txt
	 */
	private void initHeadTxt() {
		txtTop.setText(getString(R.string.task_practice_report));
	}

	/**
	 * @Description:init datas
	 */
	@SuppressWarnings("unchecked")
	private void initDatas() {

		// The starting intent must carry extras. Absent int keys read as 0, so a missing
		// UP_TYPE_NAME takes the default branch.
		Bundle bundle = getIntent().getExtras();
		up_id = bundle.getInt(TASK_UP_ID);
		up_type = bundle.getInt("UP_TYPE_NAME");
		title = bundle.getString("TASK_TITLE");
		topicSummaries = (ArrayList<TopicSummary>) bundle.getSerializable("topic_summary");
		LogUtils.showFlow();

		// Summaries map in order to the ten topic buttons through the pre-incremented counter; for
		// example, the third summary gets tmp 3 and so btnTopic3.
		Button btnButton = null;
		int tmp = 0;
		// A null list leaves every topic button as the layout defines it.
		if (topicSummaries != null)
			for (TopicSummary topicSummary : topicSummaries) {
				switch (++tmp) {
				case 1:
					btnButton = btnTopic1;
					break;
				case 2:
					btnButton = btnTopic2;
					break;
				case 3:
					btnButton = btnTopic3;
					break;
				case 4:
					btnButton = btnTopic4;
					break;
				case 5:
					btnButton = btnTopic5;
					break;
				case 6:
					btnButton = btnTopic6;
					break;
				case 7:
					btnButton = btnTopic7;
					break;
				case 8:
					btnButton = btnTopic8;
					break;
				case 9:
					btnButton = btnTopic9;
					break;
				case 10:
					btnButton = btnTopic10;
					break;
				}
				initTopicBtn(btnButton, topicSummary.isRight(), topicSummary.getLevel());
			}
	}

	/**
	 * @Description: 初始化题目button的显示
	 * @Return: void
	 */
	private void initTopicBtn(final Button btn, final int isRight, final int level) {
		LogUtils.showFlow();
		// isRight equal to 1 gives the blue circle and any other value gives red. Level codes
		// matching LEVEL_THREE or LEVEL_TWO pick the hard or middle label, and every other level
		// gets the easy label.
		btn.setVisibility(View.VISIBLE);
		if (isRight == 1) {
			btn.setBackgroundResource(R.drawable.ic_blue_circle);
		} else {
			btn.setBackgroundResource(R.drawable.ic_red_circle);
		}
		if (level == ZuotiLevelType.LEVEL_THREE.getCode()) {
			btn.setText(getString(R.string.task_hard));
		} else if (level == ZuotiLevelType.LEVEL_TWO.getCode()) {
			btn.setText(getString(R.string.task_middle));
		} else {
			btn.setText(getString(R.string.task_easy));
		}

	}

	/**
	 * Called only when ConstantsUtil.isDebug is set. It shows the level rule stored for the
	 * student's current level, the number of rounds done and the recent score, falling back to
	 * user id 0 if the id cannot be converted.
	 */
	private void initNewRuleShow() {
		TextView txt = (TextView) findViewById(R.id.txt);
		txt.setVisibility(View.VISIBLE);
		TStudentDetailHelper studentDetailHelper = new TStudentDetailHelper(this);
		int us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
		TStudentDetail studentDetail = studentDetailHelper.query(us_id);
		int hoLevel = studentDetail.getSt_ho_level();
		String upLevelRuleNew = PreferenceUtil.getUpLevelRule(this, hoLevel);
		int topicDoneNum = studentDetail.getSt_topic_done_num();

		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("新规则：" + upLevelRuleNew + ";");
		stringBuilder.append("\n已做局数：" + topicDoneNum + ";");
		TUploadHelper uploadHelper = new TUploadHelper(this);
		int score = uploadHelper.getRecentlyScoreExcludeExtraScore(ztyParam.getUsId(), topicDoneNum);
		// A result of -1 from the helper is shown as 0.
		if (score == -1) {
			stringBuilder.append("\n当前得分：" + 0 + ";");
		} else {
			stringBuilder.append("\n当前得分：" + score + ";");
		}
		txt.setText(stringBuilder.toString());
		// The same text, with the current date and the score, is also appended to the log file.
		logFile(score, DateUtils.currentDate(), stringBuilder.toString());
	}

	private void logFile(int score, String upDate, String stringBulder) {
		String s = "\n时间:" + upDate;
		String s1 = "\n局数id:" + score;
		String s2 = "\n" + stringBulder;
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/upLevel.txt");

		// The append flag is true, so each call adds one block framed by separator lines to
		// upLevel.txt in the external storage root.
		FileUtil.getInstance().write2SD(file, ("\n=============================================" + s + s1 + s2 + "\n=============================================").getBytes(), true);
	}

	/**
	 * @Description: 初始化task
	 * @Return: void
	 */
	private void initTask() {
		// This callback is separate from the activity's own TaskCallback methods and is the only
		// one given to UploadOneGameTask.
		taskCallback = new TaskCallback() {
			@Override
			public void executeFailure(String method) {
				LogUtils.showFlow("executeFailure : " + method);
				// Only "UploadOneGame" results post to mHandler; update notifications are only
				// logged.
				if (method.equals("UploadOneGame")) {
					mHandler.sendEmptyMessage(UPLOAD_ONE_GAME_SUCCESS_FAILURE);
				}
			}

			@Override
			public void executeSuccess(String method) {
				LogUtils.showFlow("executeSuccess : " + method);
				if (method.equals("UploadOneGame")) {
					mHandler.sendEmptyMessage(UPLOAD_ONE_GAME_SUCCESS);
				}
			}

			@Override
			public void executeSuccessUpdate(String method) {
				LogUtils.showFlow("executeSuccessUpdate : " + method);
			}
		};
	}

	/**
	 * @Description:显示结果报告的内容
	 */
	private void populateDateForPracPk() {
		Bundle bundle = this.getIntent().getExtras();
		// The topic score is the total minus both bonuses; for example, score 50, five_success 10
		// and score_surprise 5 give "做题分35". A missing bonus extra reads as 0.
		int score = bundle.getInt("score", 0);// 当前局获取的总分
		int five_success = bundle.getInt("score_five_success");// 当前局获取的连对奖分
		int score_surprise = bundle.getInt("score_five_surprise");// 当前局获取的惊喜题奖分

		txtTotalScore.setText(String.format(Locale.getDefault(), "(总分%d)", score));
		txtTopicScore.setText(String.format(Locale.getDefault(), "做题分%d", score - five_success - score_surprise));
		txtAdditionScore.setText(String.format(Locale.getDefault(), "五连对奖%d,惊喜题奖%d", five_success, score_surprise));
		finishOneGameAlgorithm = new FinishOneGameAlgorithm(this, up_id, score, five_success, score_surprise, topicSummaries, up_type);
		// On a data-damage report, Looper.prepare and Looper.loop let a dialog be shown on the
		// thread that invokes the callback. That thread blocks until the user confirms, which
		// finishes the activity and quits the looper. The invoking thread must not already have a
		// looper, because Looper.prepare throws if it does.
		finishOneGameAlgorithm.setWrongTipCallback(new CallBack() {
			@Override
			public void back(int i, Object o) {
				String head = "数据损坏";
				String msg = "点击确认，删除损坏数据！";
				if(o!=null){
					msg+=o.toString();
				}
				Looper.prepare();
				final Looper looper = Looper.myLooper();
				TipUtils.alertDialog(ReportPracticeActivity.this, head, msg, new CallBack() {
					@Override
					public void back(int arg0, Object arg1) {
						ReportPracticeActivity.this.finish();
						looper.quit();
					}
				});
				Looper.loop();
			}
		});
		// Must follow the line that creates finishOneGameAlgorithm, since doInBackground calls it
		// off the main thread.
		new LoadingAsyncTask().execute();
	}

	/**
	 * These activity-level methods only log; upload results go through taskCallback.
	 */
	@Override
	public void executeSuccess(String method) {
		LogUtils.showFlow(method);
	}

	@Override
	public void executeSuccessUpdate(String method) {
		LogUtils.showFlow(method);
	}

	@Override
	public void executeFailure(String method) {
		LogUtils.showFlow(method);
	}

	/**
	 * @Description:失败一局
	 */
	private void populateDateForFailOneGame() {
		mUploadHelper = new TUploadHelper(this);
		txtTotalScore.setText("答错5题 失败一局");
		// Shows today's failure count for the current user, read from the local upload table.
		txtAdditionScore.setText(String.format(Locale.getDefault(), "当天失败次数最多5次，当前已失败%d次", mUploadHelper.getTodayFailNum(ztyParam.getUsId())));
		txtTopicScore.setVisibility(View.GONE);
		txtRemark.setText(getString(R.string.task_dacuo_info));
	}

	/**
	 * @Description:错过局了
	 */
	private void populateDateForNotGetTopic() {

		Bundle bundle = this.getIntent().getExtras();
		String choiceTopicCount = bundle.getString("choice_abc_topics");
		txtTotalScore.setText(title);
		// choice_abc_topics is optional; if it is missing or empty, the addition line is hidden.
		if(TextUtils.isEmpty(choiceTopicCount)){
			txtAdditionScore.setVisibility(View.GONE);
		}else{
			txtAdditionScore.setVisibility(View.VISIBLE);
			txtAdditionScore.setText(String.format(Locale.getDefault(), "可抽题数：%s", choiceTopicCount));
		}
		txtTopicScore.setVisibility(View.GONE);
		txtRemark.setText("注:如果该次布置局数较多，请耐心点掉");
	}

	/**
	 * @Description:显示升级降级对话框
	 */
	private void showUpDownLevelDialog(int hoLevelDelta) {
		// Only deltas of 1 and -1 show a message; any other value leaves the result line
		// untouched.
		if (hoLevelDelta == 1) {
			txtTopicResult.setVisibility(View.VISIBLE);
			txtTopicResult.setText("恭喜你，升级了!");
		} else if (hoLevelDelta == -1) {
			txtTopicResult.setVisibility(View.VISIBLE);
			txtTopicResult.setText("很遗憾，降级了!");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnBack)) {
			// When no stored upload record is found, the label switches to "返回" so the next tap
			// leaves. While an upload runs, the label stays until mHandler resets it.
			if (btnBack.getText().toString().equals("上传")) {
				if (!execIntervalTask()) {
					btnBack.setText("返回");
				}
			} else {
				// Disabling first ignores further taps while the activity finishes.
				btnBack.setEnabled(false);
				finish();
			}
		} else if (v.equals(btnComment)) {
			Bundle bundle = new Bundle();
			bundle.putInt(TASK_UP_ID, up_id);
			Intent intent = new Intent();
			intent.setClass(this, CommentActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private boolean execIntervalTask() {
		// The stored record is keyed by up_id, and its identity and task payload are what gets
		// sent. If there is no record, the method returns false after a failure toast.
		TUploadOneGame task = uploadOneGameHelper.queryTask(up_id);
		if (task == null) {
			TipUtils.toast(this, "上传失败！");
			return false;
		}
		showProgress();
		uploadOneGameTask = new UploadOneGameTask(Util.getNetEntity(this),up_id,task.getIdentity(),task.getTask());
		uploadOneGameTask.setCallback(taskCallback);
		uploadOneGameTask.executeTask();
		return true;
	}

	@Override
	protected void onDestroy() {
		LogUtils.showFlow();
		// Closes the upload dialog so it does not outlive the activity window.
		this.closeProgress();
		super.onDestroy();
	}

	public void showProgress() {
		LogUtils.showFlow();
		String msg = this.getResources().getString(R.string.is_uploading);
		// A new dialog is created only when none is showing, so repeated calls do not stack
		// dialogs.
		if (progress == null || !progress.isShowing())
			progress = TipUtils.showSpinnerPd(this, msg);
	}

	@Override
	public void closeProgress() {
		LogUtils.showFlow();
		TipUtils.closeProgressDialog(progress);
	}

	/**
	 * @Description: 异步处理算法
	 */
	private class LoadingAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Leaving and uploading are blocked while readyToUpload computes the round.
			btnBack.setEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return finishOneGameAlgorithm.readyToUpload();
		}

		@Override
		protected void onPostExecute(final Boolean isSuccess) {

			btnBack.setEnabled(true);
			// On false the label becomes "返回"; on true the label is kept and any level change is
			// shown.
			if (!isSuccess) {
				btnBack.setText("返回");
			} else {
				showUpDownLevelDialog(finishOneGameAlgorithm.getHoLevelDelta());
				if(ConstantsUtil.isDebug){
					initNewRuleShow();
				}
			}
		}
	}
}
