/*
 * Shows one appeal (judgement) record and lets the user rule it right or wrong. The record comes
 * by id from the intent, and the screen shows the question and the student's submitted answer:
 * plain text, numbered text items, or handwriting images fetched by MD5. On create, init loads the
 * record, the question and any locally stored submission, then binds MainService; once connected
 * with no submission found, it fetches one over the network. Task results reach the UI as handler
 * messages, which either re-render the answer or, for a verdict, return the record to the caller
 * and finish.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.algorithm.BigDataAlgorithm;
import com.velrotro.sxststudent.controller.JudgeController;
import com.velrotro.sxststudent.controller.StudentController;
import com.velrotro.sxststudent.controller.UploadController;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.subject.TJudgeForStuJudge;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.entity.subject.TUploadContentSubTopic;
import com.velrotro.sxststudent.network.getTask.GetUploadContentByUsidHoidTask;
import com.velrotro.sxststudent.network.operateTask.OperateJudgeTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.MFileUtil;
import com.velrotro.sxststudent.util.ProblemUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.velrotro.zhitongyundotitle.util.PlotImageUtil;
import com.zhitongyuntool.xdevelopmentkit.ViewDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 异议处理主界面<br>
 * 学生<br>
 */
@SuppressWarnings("deprecation")
public class AppealDealActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Message codes that taskCallback and handleMessage use to pass task outcomes to the handler.
	 */
	private static final int OPERATE_JUDGE_SUCCESS = 1;
	private static final int OPERATE_JUDGE_FAILURE = 2;
	private static final int GET_UPLOAD_CONTENT_BY_USID_HOID = 3;
	private static final int GET_UPLOAD_CONTENT_BY_USID_HOID_FAILUE = 4;
	private static final int GET_MONGDB_CONTENT = 5;
	private static final int GET_MONGDB_CONTENT_FAILURE = 6;

	/**
	 * Verdict flags sent with OperateJudgeTask; the chosen one is also kept in flag so the handler
	 * can pick the matching toast.
	 */
	private static final int FLAG_IS_RIGHT = 1;
	private static final int FLAG_IS_WRONG = 2;

	/**
	 * Last verdict flag sent by oprateAppealTask, read when the success message arrives.
	 */
	private int flag;

	/**
	 * Read from the "fromStudentActivity" extra, false when absent.
	 */
	private boolean isFromStuActivity = false;

	/**
	 * Record loaded by id from the intent; null means the intent data was invalid, and every
	 * loading and verdict step checks it before use.
	 */
	private TJudgeForStuJudge appeal;

	private DoBaseTopic baseTopic;
	private ZuotiProblem problem;
	private JudgeController controller;

	private TUploadContent uploadContent;// 学生提交记录

	@ViewInject(R.id.time_tv)
	private TextView txtTime;// 时间
	@ViewInject(R.id.number_tv)
	private TextView numberTv;// 异议单编号
	@ViewInject(R.id.name_tv)
	private TextView nameTv;// 姓名
	@ViewInject(R.id.response_tv)
	private TextView responseTv;
	@ViewInject(R.id.is_right_button_layout)
	private LinearLayout isRightButtonLayout;
	@ViewInject(R.id.is_wrong_button_layout)
	private LinearLayout isWrongButtonLayout;
	@ViewInject(R.id.scroll_head)
	private ScrollView mHeadScrollView;

	@ViewInject(R.id.hand_write_layout)
	private LinearLayout handWriteLayout;// 手写答案布局
	@ViewInject(R.id.content_layout)
	private LinearLayout contentLayout;
	/**
	 * Looked up by hand in initView rather than injected, so it stays null until initView has run.
	 */
	private LinearLayout layoutLoadingData;// 数据加载Loading
	@ViewInject(R.id.txt_load_data_error)
	private TextView txtLoadDataError;// 图片显示失败的错误提示
	@ViewInject(R.id.btn_refresh)
	private Button btnRefresh;// 加载数据失败重试按钮
	/**
	 * Replaced on every downloadDatasByMD5 call; download callbacks use the instance passed back
	 * as their result, not this field.
	 */
	private BigDataAlgorithm bigDataAlgorithm;// 获取大数据算法类
	/**
	 * Time in ms of the last click onClick accepted, used to drop clicks that follow within 200
	 * ms.
	 */
	private long clickTime;
	private StudentController studentController;

	private UploadController uploadController;

	/**
	 * Set in initService; onDestroy unbinds only when it is non-null.
	 */
	private ServiceConnection connection;
	private MainService mainService;
	private TaskCallback taskCallback;
	private TTopicHelper topicHelper;
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

	public MainService getMainService() {
		return mainService;
	}

	/**
	 * The Handler is created with no looper argument while the activity is built, so messages run
	 * on the activity's thread and can touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == OPERATE_JUDGE_SUCCESS) {
				closeProgress();
				if (flag == FLAG_IS_RIGHT) {
					TipUtils.toast(AppealDealActivity.this, "裁判正确处理成功!");
				}
				else
				{
					TipUtils.toast(AppealDealActivity.this, "裁判错误处理成功!");
				}
				// Reuses the launching intent, so the caller gets back its own extras with "judge"
				// replaced by the full record; result code 1 marks success.
				Intent intent = getIntent();
				intent.putExtra("judge", appeal);
				setResult(1, intent);// 向上个页面传递数据
				finish();
			} else if (msg.what == OPERATE_JUDGE_FAILURE) {
				closeProgress();
				// Buttons are enabled again so the user can retry the verdict.
				enable();
				TipUtils.toast(AppealDealActivity.this, "操作失败");
			} else if (msg.what == GET_UPLOAD_CONTENT_BY_USID_HOID) {
				// Re-running initAnswerDatas reads the submission again through uploadController
				// after the fetch reports success.
				initAnswerDatas();
			} else if (msg.what == GET_MONGDB_CONTENT) {
				initAnswerDatas();
			} else if (msg.what == GET_MONGDB_CONTENT_FAILURE) {
				// Hides the spinner and shows the error text, from which btnRefresh can retry.
				txtLoadDataError.setVisibility(View.VISIBLE);
				layoutLoadingData.setVisibility(View.GONE);

			} else if (msg.what == GET_UPLOAD_CONTENT_BY_USID_HOID_FAILUE) {
				txtLoadDataError.setVisibility(View.VISIBLE);
				layoutLoadingData.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_appeal_deal);
		init();
	}

	@Override
	protected void onDestroy() {
		// Removes the service callback before unbinding, so the service no longer reports to this
		// finished screen.
		LogUtils.showFlow();
		closeProgress();
		BigDataAlgorithm.clearBitmapCache();
		if (baseTopic != null) {
			baseTopic.onDestroy();
		}
		if (mainService != null && taskCallback != null)
			mainService.removeInstantTaskBack(taskCallback);
		if (connection != null)
			unbindService(connection);
		super.onDestroy();
	}

	/**
	 * @Title: init
	 * @Description: 初始化
	 * @return void 返回类型
	 */
	private void init() {
		LogUtils.showFlow();
		// Must run before initView, which uses the injected views.
		ViewDevelopmentKit.inject(this);

		initArgc();// 参数
		initView();

		disable();

		// getIntentDatas must come before initDatas, which needs appeal, and initService runs last
		// so onServiceConnected sees the result of the local uploadContent lookup.
		getIntentDatas();
		initDatas();// 初始化数据

		initService();// 初始化服务
		enable();
	}

	private void initArgc() {
		controller = new JudgeController(this);
		topicHelper = TTopicHelper.newInstance();
		studentController = new StudentController(this);
		uploadController = new UploadController(this);
	}

	/**
	 * @Title: initView
	 * @Description: 初始化布局
	 * @return void 返回类型
	 */
	private void initView() {
		LogUtils.showFlow();
		layoutLoadingData = (LinearLayout) findViewById(R.id.layout_loading);

		btnRefresh.setOnClickListener(this);
		isRightButtonLayout.setOnClickListener(this);
		isWrongButtonLayout.setOnClickListener(this);
		setTopicHeight();
	}

	/**
	 * After layout, caps the question's scroll view at one third of the screen height when the
	 * content is taller. Example: content 900 px high with a third of 640 px gives the scroll view
	 * a height of 640, while 500 px content leaves it unchanged. The listener removes itself only
	 * once a nonzero height is measured.
	 */
	private void setTopicHeight() {
		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				int layoutHeight = contentLayout.getHeight();
				if (layoutHeight != 0) {
					int thirdHeight = ProblemUtils
							.thirdScreenHeight(AppealDealActivity.this);// 1/3屏幕高度
					if (layoutHeight > thirdHeight) {
						mHeadScrollView
								.setLayoutParams(new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										thirdHeight));
					}
					// Below API 16 only the older removeGlobalOnLayoutListener exists.
					if (Build.VERSION.SDK_INT < 16) {
						contentLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(
										onGlobalLayoutListener);
					} else {
						contentLayout.getViewTreeObserver()
								.removeOnGlobalLayoutListener(
										onGlobalLayoutListener);
					}

				}

			}
		};

		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				onGlobalLayoutListener);
	}

	/**
	 * @Title: getIntentDatas
	 * @Description: 获取界面间传值
	 * @return void 返回类型
	 */
	private void getIntentDatas() {
		LogUtils.showFlow();
		Intent intent = getIntent();
		// An id of 0 or less, including the missing-extra default, leaves appeal null. The dialog
		// then finishes the screen when dismissed, but init still continues, and later steps skip
		// their work on the null appeal.
		int juId = intent.getIntExtra("judge", 0);
		isFromStuActivity = intent.getBooleanExtra("fromStudentActivity",
				false);
		if (juId > 0) {
			appeal = controller.selcectJudgeOrAppeal(juId);
		}

		if (appeal == null) {
			// 数据异常
			TipUtils.alertDialog(this, "操作失败", "取得的数据无效，请退出重取。。。",
					new CallBack() {

						@Override
						public void back(int code, Object data) {
							finish();
						}

					});
		}
	}

	/**
	 * @Title: initAnswerDatas
	 * @Description: 初始化答案数据
	 * @return void 返回类型
	 */
	private void initAnswerDatas() {

		// Renders the submission by answer type: 0 puts the text in responseTv, 1 shows
		// handwriting images in numbered items, and 2 or 3 shows text in numbered items. Any other
		// type renders nothing beyond hiding the spinner. It is called from initDatas, from the
		// handler after a fetch, and from refresh.
		if (appeal != null) {
			LogUtils.showFlow("initAnswerDatas");

			nameTv.setText(studentController.getStudentName(appeal.getUsId(),
					false));

			// Clears earlier items so that re-runs from refresh or the handler start numbering
			// again at (1) instead of adding duplicates.
			handWriteLayout.removeAllViews();
			// 学生原答案
			uploadContent = uploadController.selectUserUploadContentByHoid(
					appeal.getUsId(), appeal.getTrId(), appeal.getHoId());

			if (uploadContent == null) {
				// 未找到答案原数据
				if (txtLoadDataError.getVisibility() == View.GONE) {
					txtLoadDataError.setVisibility(View.VISIBLE);
				}
				layoutLoadingData.setVisibility(View.GONE);
			} else {
				if (txtLoadDataError.getVisibility() == View.VISIBLE) {
					txtLoadDataError.setVisibility(View.GONE);
				}
				if (layoutLoadingData.getVisibility() == View.VISIBLE) {
					layoutLoadingData.setVisibility(View.GONE);
				}
				int type = uploadContent.getUc_answer_type();
				String answer = uploadContent.getUc_answer();
				if (type == 0) {
					layoutLoadingData.setVisibility(View.GONE);
					responseTv.setText("" + (answer));
					responseTv.setVisibility(View.VISIBLE);
					handWriteLayout.setVisibility(View.GONE);

				} else if (type == 1) {
					// 手写
					responseTv.setVisibility(View.GONE);
					handWriteLayout.setVisibility(View.VISIBLE);

					if (answer == null || answer.equals("")) {
						layoutLoadingData.setVisibility(View.GONE);
					}
					LinearLayout layout = addHandwriteLayoutChild(handWriteLayout);
					downloadDatasByMD5(layout, answer);

					// With more than one subtopic, the main answer is item (1) and each subtopic
					// answer follows as (2), (3) and so on. A failure reading the subtopic list is
					// only logged, so the main answer still shows.
					if (uploadContent.getUc_subtopic_num() > 1) {
						try {
							dealUploadContentSubTopic(uploadController
									.getUploadContentSubTopicList(uploadContent),
									true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else if (type == 2
						|| type == 3) {
					// 文本
					responseTv.setVisibility(View.GONE);
					handWriteLayout.setVisibility(View.VISIBLE);
					layoutLoadingData.setVisibility(View.GONE);

					LinearLayout layout = addHandwriteLayoutChild(handWriteLayout);

					FrameLayout itemChildLayout = (FrameLayout) layout
							.findViewById(R.id.item_child_layout);
					TextView txtView = new TextView(this);
					txtView.setText(uploadContent.getUc_answer());
					itemChildLayout.addView(txtView);

					if (uploadContent.getUc_subtopic_num() > 1) {
						try {
							dealUploadContentSubTopic(uploadController
									.getUploadContentSubTopicList(uploadContent),
									false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private void dealUploadContentSubTopic(
			ArrayList<TUploadContentSubTopic> subTopicList, boolean isHandWrite) {

		if (subTopicList != null) {
			int size = subTopicList.size();
			LinearLayout layout;
			FrameLayout itemChildLayout;
			for (int i = 0; i < size; i++) {
				layout = addHandwriteLayoutChild(handWriteLayout);
				if (isHandWrite) {
					downloadDatasByMD5(layout, subTopicList.get(i)
							.getUcsAnswer());
				} else {
					itemChildLayout = (FrameLayout) layout
							.findViewById(R.id.item_child_layout);
					TextView txtView = new TextView(this);
					txtView.setText(subTopicList.get(i).getUcsAnswer());
					itemChildLayout.addView(txtView);
				}
			}
		}
	}

	/**
	 * Inflates one numbered answer item and appends it. Its number is the parent's current child
	 * count plus one, so an empty parent yields "(1)"; the same number is stored under tag_first.
	 */
	private LinearLayout addHandwriteLayoutChild(LinearLayout parentLayout) {

		LinearLayout layout = (LinearLayout) View.inflate(this,
				R.layout.item_subtopic_stu_answer, null);

		int position = parentLayout.getChildCount() + 1;
		layout.setTag(R.id.tag_first, position);
		TextView textView = (TextView) layout.findViewById(R.id.item_no);
		textView.setText("(" + position + ")");
		parentLayout.addView(layout);
		return layout;
	}

	/**
	 * @Title: downloadDatasByMD5
	 * @Description: 通过MD5命名去下载数据
	 * @param layout
	 * @param md5
	 * @return void 返回类型
	 */
	private void downloadDatasByMD5(LinearLayout layout, String md5) {

		// An invalid MD5 only hides the spinner and leaves that item empty. A cached bitmap or
		// local file is shown at once; otherwise a download runs, where code 0 means success. The
		// target item travels with the algorithm object through setObj.
		if (!Util.isValidMd5(md5)) {
			layoutLoadingData.setVisibility(View.GONE);
		} else {
			bigDataAlgorithm = new BigDataAlgorithm(this, md5);
			bigDataAlgorithm.setObj(layout);
			if (bigDataAlgorithm.exsitBitmapContent()
					|| bigDataAlgorithm.judgeLocalFileExist()) {
				layoutLoadingData.setVisibility(View.GONE);
				showHandwriteBitmap(bigDataAlgorithm);
			} else {
				bigDataAlgorithm.downloadByHttpDevelopmentKit(new com.velrotro.velrotroAppInterface.CallBack() {
					@Override
					public void back(int code, int extra, Object result) {
						// 下载返回回调
						if (code == 0) {
							BigDataAlgorithm bAlgorithm = (BigDataAlgorithm) result;
							layoutLoadingData.setVisibility(View.GONE);
							showHandwriteBitmap(bAlgorithm);
						} else {
							txtLoadDataError.setVisibility(View.VISIBLE);
							layoutLoadingData.setVisibility(View.GONE);
						}

					}
				});
			}
		}
	}

	/**
	 * @Title: showHandwriteBitmap
	 * @Description: 显示手写图
	 * @param bigDataAlgorithm
	 * @return void 返回类型
	 */
	private void showHandwriteBitmap(BigDataAlgorithm bigDataAlgorithm) {
		// When the question has an answer image, a plot view is added to the FrameLayout first, so
		// the handwriting image added after it is drawn on top.
		LinearLayout layout = (LinearLayout) bigDataAlgorithm.getObj();
		FrameLayout itemChildLayout = (FrameLayout) layout
				.findViewById(R.id.item_child_layout);

		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(bigDataAlgorithm.getBitmapContent());
		if (problem != null && !TextUtils.isEmpty(problem.getAnswerImage())) {
			ImageView plotImageView = PlotImageUtil.buildPlotImageView(this);
			itemChildLayout.addView(plotImageView);
			MFileUtil.showPlotByAnswerImage(this, problem.getAnswerImage(),
					plotImageView);
		}
		itemChildLayout.addView(imageView);

	}

	/**
	 * @Title: initDatas
	 * @Description: 初始化数据
	 * @return void 返回类型
	 */
	private void initDatas() {
		LogUtils.showFlow();
		// Any exception while loading the question by HoId leaves problem null, which
		// showProblemContent treats as missing.
		if (appeal != null) {
			numberTv.setText("" + appeal.getJuId());
			txtTime.setText(appeal.getDate());
			try {
				problem = topicHelper.queryWithLruCache(appeal.getHoId());
			} catch (Exception e) {
				e.printStackTrace();
			}
			showProblemContent();// 显示题目
			initAnswerDatas();// 初始化数据
		}
	}

	/**
	 * @Title: showProblemContent
	 * @Description: 显示题目内容
	 * @return void 返回类型
	 */
	private void showProblemContent() {
		LogUtils.showFlow();
		// For a missing question, confirming (choice 1) sends verdict flag 1, the same value as
		// the right-verdict flag.
		if (problem == null || TextUtils.isEmpty(problem.getContent())) {
			TipUtils.alertCancleDialog(this, "裁判数据有误，题目未找到，点击确认处理错误数据并跳转下一题。", new CallBack() {
				@Override
				public void back(int choice, Object data) {
					if (choice == 1)// 是
					{
						oprateAppealTask(1);
					}
				}
			});
		} else {
			// The previous topic view is destroyed before replacement, because refresh can call
			// this again.
			if (baseTopic != null) {
				baseTopic.onDestroy();
			}
			baseTopic = ProblemUtils.showProblemContent(this, problem,
					contentLayout);
		}
	}

	/**
	 * @Title: initService
	 * @Description: 初始化服务
	 * @return void 返回类型
	 */
	private void initService() {
		LogUtils.showFlow();

		// Maps task method names to handler messages. "OperateJudge" and
		// "GetUploadContentByUsidHoid" are the only names recognised, and others are ignored.
		// Routing through the handler keeps the UI work in handleMessage.
		taskCallback = new TaskCallback() {
			@Override
			public void executeSuccess(String method) {
				LogUtils.showFlow("executeSuccess : " + method);
				if ("OperateJudge".equals(method)) {
					handler.sendEmptyMessage(OPERATE_JUDGE_SUCCESS);
				} else if ("GetUploadContentByUsidHoid".equals(method)) {
					handler.sendEmptyMessage(GET_UPLOAD_CONTENT_BY_USID_HOID);
				}
			}

			@Override
			public void executeFailure(String method) {
				LogUtils.showFlow("executeFailure : " + method);
				if ("OperateJudge".equals(method)) {
					handler.sendEmptyMessage(OPERATE_JUDGE_FAILURE);
				} else if ("GetUploadContentByUsidHoid".equals(method)) {
					handler.sendEmptyMessage(GET_UPLOAD_CONTENT_BY_USID_HOID_FAILUE);
				}
			}

			@Override
			public void executeSuccessUpdate(String method) {

			}
		};

		Intent intent = new Intent(this, MainService.class);
		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is cast to MainService.MainBind, and taskCallback is registered as
				// the service's instant callback.
				mainService = ((MainService.MainBind) service).getService();
				mainService.setInstantTaskBack(taskCallback);
				// A network fetch is needed only when the local lookup in initDatas found no
				// submission.
				if (uploadContent == null) {
					layoutLoadingData.setVisibility(View.VISIBLE);
					txtLoadDataError.setVisibility(View.GONE);
					getUplodContentByUsIdHoId();
				}
			}
		};
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * @Title: getUplodContentByUsIdHoId
	 * @Description: 取得学生提交数据
	 * @return void 返回类型
	 */
	private void getUplodContentByUsIdHoId() {
		LogUtils.showFlow();
		// Nothing is returned here. Success posts a message that re-runs initAnswerDatas, and
		// failure shows the error text.
		if (appeal != null) {
			GetUploadContentByUsidHoidTask getUploadContentByUsidHoidTask = new GetUploadContentByUsidHoidTask(
					Util.getNetEntity(this), appeal.getUsId(),
					appeal.getHoId(), appeal.getUpId());
			getUploadContentByUsidHoidTask.setCallback(taskCallback);
			getUploadContentByUsidHoidTask.executeTask();
		}
	}

	/**
	 * 裁判结果处理上传
	 * 
	 * @Title: oprateAppealTask
	 * @param flag
	 * @return void 返回类型
	 */
	private void oprateAppealTask(int flag) {
		// Stores the flag for the handler's toast, shows progress, and sends the record converted
		// by toJudge together with the flag. Nothing is sent when appeal is null.
		LogUtils.showFlow();
		if (appeal != null) {
			this.flag = flag;
			showProgressForOperate();
			OperateJudgeTask operateJudgeTask = new OperateJudgeTask(
					Util.getNetEntity(this), appeal.toJudge(), flag);
			operateJudgeTask.setCallback(taskCallback);
			operateJudgeTask.executeTask();
		}
	}

	/**
	 * @Title: disable
	 * @Description: 禁止点击
	 * @return void 返回类型
	 */
	public void disable() {
		// Called before each verdict task so a second verdict cannot start while one is running.
		LogUtils.showFlow();
		isRightButtonLayout.setEnabled(false);
		isWrongButtonLayout.setEnabled(false);
	}

	/**
	 * @Title: enable
	 * @Description: 允许点击
	 * @return void 返回类型
	 */
	public void enable() {
		LogUtils.showFlow();
		isRightButtonLayout.setEnabled(true);
		isWrongButtonLayout.setEnabled(true);
	}

	/**
	 * @Title: backClick
	 * @Description: 顶部返回
	 * @return void 返回类型
	 */
	public void backClick(View view) {
		// Ends the screen without setting a result.
		finish();
	}

	/**
	 * @Title: isRightClick
	 * @Description: 正确处理
	 * @return void 返回类型
	 */
	public void isRightClick() {
		LogUtils.showFlow();
		disable();
		oprateAppealTask(FLAG_IS_RIGHT);
	}

	/**
	 * @Title: isWrongClick
	 * @Description: 错误处理
	 * @return void 返回类型
	 */
	public void isWrongClick() {
		LogUtils.showFlow();
		disable();
		oprateAppealTask(FLAG_IS_WRONG);
	}

	/**
	 * Debounce example: clicks at 1000 ms and 1150 ms accept only the first, and a click at 1250
	 * ms is accepted because clickTime only moves on accepted clicks.
	 */
	@Override
	public void onClick(View v) {
		// 防止多次快速点击
		if ((System.currentTimeMillis() - clickTime) <= 200)
			return;
		clickTime = System.currentTimeMillis();
		if (v.equals(btnRefresh)) {
			layoutLoadingData.setVisibility(View.VISIBLE);
			txtLoadDataError.setVisibility(View.GONE);
			// Refresh reloads the question only when it is missing or empty, then either fetches
			// the submission over the network or re-renders the one already loaded.
			if (problem == null || problem.getContent() == null || problem.getContent()
					.equals("")) {
				try {
					problem = topicHelper.queryWithLruCache(appeal.getHoId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				showProblemContent();
			}

			if (uploadContent == null) {
				getUplodContentByUsIdHoId();
			} else {
				initAnswerDatas();
			}
		} else if (v.equals(isWrongButtonLayout)) {
			isWrongClick();
		} else if (v.equals(isRightButtonLayout)) {
			isRightClick();
		}

	}

}
