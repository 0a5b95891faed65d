/*
 * Shows one communicate item's problem content above a paged list of its responses. init reads the
 * TCommunicate passed in the intent, binds views and helpers, loads the problem by its ho id,
 * renders it, and loads page 0 of responses from the local controller. It then binds MainService;
 * once connected, a GetCommunicateResponseTask runs, and its success posts a message to mHandler
 * that reloads page 0. Scrolling to the footer runs LoadDataTask to append the next page, and the
 * page counter and datasource are shared, main-thread state. A courseware change reported by
 * CwpHelper updates the stored topic and posts FLAG_REFRESH_VIEW so the listening icon is
 * re-evaluated.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.sxststudent.adapter.CommAnsweredAdapter;
import com.velrotro.sxststudent.algorithm.BigDataAlgorithm;
import com.velrotro.sxststudent.component.LoadMoreScrollHelper;
import com.velrotro.sxststudent.controller.CommunicateController;
import com.velrotro.sxststudent.controller.StudentController;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.network.getTask.GetCommunicateResponseTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.ProblemUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.cwp.CwpDeleteCoursewareCallback;
import com.velrotro.xh_sxstshared.cwp.CwpHelper;
import com.velrotro.xh_sxstshared.view.LinearListView;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.zhitongyuntool.xdevelopmentkit.ViewDevelopmentKit;

import java.util.ArrayList;

public class CommIsAnsweredActivity extends BaseActivity {

	/**
	 * Message code for a successful response fetch; it must differ from FLAG_REFRESH_VIEW (0xd)
	 * because both go through mHandler.
	 */
	private static final int GetCommunicateResponse = 0x1;
	/**
	 * Row count passed with the page index to every response query, and used to decide whether
	 * another page may exist.
	 */
	private static final int PAGE_SIZE = 10;

	private TaskCallback taskCallback;
	private MainService mainService;
	private ServiceConnection connection;

	private CommunicateController commController;
	private StudentController stuController;
	private LoadMoreScrollHelper loadMoreScrollHelper;
	private CwpHelper cwpHelper;
	private TTopicHelper topicHelper;

	private TextView nameTv;
	private LinearLayout contentLayout;
	private ScrollView contentScrollView;
	private LinearLayout layoutLoading;
	private ScrollView scrollView;
	private LinearListView linearListView;
	private ImageView listening_iv;
	private TextView emptyView;

	private TCommunicate communicate;
	private DoBaseTopic baseTopic;
	private ArrayList<TCommunicateResponse> datasource;
	private CommAnsweredAdapter adapter;

	/**
	 * Index of the last page merged into datasource; refreshDatas resets it to 0 and LoadDataTask
	 * advances it.
	 */
	private int page;
	/**
	 * Kept in a field so the listener can remove itself after its first measured pass.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

	public void back(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.showFlow();
		setContentView(R.layout.activity_comm_is_answered);
		ViewDevelopmentKit.inject(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		LogUtils.showFlow();
		BigDataAlgorithm.clearBitmapCache();
		if (baseTopic != null) {
			baseTopic.onDestroy();
		}
		// Both fields are set only after onServiceConnected, so the callback is unregistered only
		// when it was actually registered.
		if (mainService != null && taskCallback != null) {
			mainService.removeInstantTaskBack(taskCallback);
		}
		// connection is assigned just before bindService, so a non-null value means a bind was
		// requested.
		if (connection != null) {
			unbindService(connection);
		}
		super.onDestroy();
	}

	private void getIntentDatas() {
		LogUtils.showFlow();
		communicate = (TCommunicate) getIntent().getSerializableExtra("communicate");
	}

	private void init() {
		LogUtils.showFlow();
		// 获取传递过来的数据
		getIntentDatas();
		// The order matters: views must exist before initArgc hands scrollView and linearListView
		// to LoadMoreScrollHelper, and initDatas must set problem before showProblemContent
		// renders it. initService comes last so any reload it triggers finds the adapter already
		// built.
		initViews();
		initArgc();
		initDatas();
		// 设置监听事件
		setListener();
		// 显示题目内容
		showProblemContent();
		// 显示刷新数据
		refreshDatas();
		// 初始化服务
		initService();
	}

	/**
	 * 初始化参数
	 */
	private void initArgc() {
		commController = new CommunicateController(this);
		stuController = new StudentController(this);

		loadMoreScrollHelper = new LoadMoreScrollHelper(scrollView, linearListView, this);
		cwpHelper = new CwpHelper(this);
		topicHelper = TTopicHelper.newInstance();
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		LogUtils.showFlow();
		// 获取题目
		try {
			// If the query throws, problem stays null, and showProblemContent then hides the
			// listening icon.
			problem = topicHelper.queryWithLruCache(communicate.getHoId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设置名字
		nameTv.setText(stuController.getStudentName(communicate.getUsId(), true));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		LogUtils.showFlow();
		nameTv = (TextView) findViewById(R.id.name_tv);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		contentScrollView = (ScrollView) findViewById(R.id.content_scrollview);
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		linearListView = (LinearListView) findViewById(R.id.linear_listview);
		listening_iv = (ImageView) findViewById(R.id.listening_iv);
		emptyView = (TextView) findViewById(R.id.empty_view);
	}

	/**
	 * 初始化服务
	 */
	private void initService() {
		LogUtils.showFlow();
		Intent intent = new Intent(this, MainService.class);
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// requestReaponseTask is started here because it needs mainService, which is only
				// available once the bind completes.
				mainService = ((MainService.MainBind) service).getService();
				requestReaponseTask();
			}
		};
		bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		LogUtils.showFlow();
		loadMoreScrollHelper.setListener(new LoadMoreScrollHelper.OnUpdatingListener() {

			@Override
			public void onFooterUpdating(LoadMoreScrollHelper puller) {
				// A full last page suggests more rows exist. For example, with page 0 and 10 rows,
				// 10 >= 10 triggers a load; with 7 rows, only the toast appears.
				if (datasource.size() >= (page + 1) * PAGE_SIZE) {
					new LoadDataTask().execute();
				} else {
					Toast.makeText(CommIsAnsweredActivity.this, "已经加载完了", Toast.LENGTH_LONG).show();
				}
				// The footer is reset at once; LoadDataTask resets it again when it finishes or is
				// cancelled.
				loadMoreScrollHelper.setFooterUpdatingComplete();
			}
		});
	}

	/**
	 * 显示刷新数据
	 */
	private void refreshDatas() {
		LogUtils.showFlow();
		page = 0;
		// This assigns a new list, so a LoadDataTask still running sees that its snapshot differs
		// and discards its rows.
		datasource = commController.selectAllCommunicateResponses(communicate.getCmId(), page, PAGE_SIZE);
		// The loading view stays up while the item reports responses that are not stored locally
		// yet; the handler hides it after the server fetch succeeds.
		if (communicate.getResponseNum() != 0) {
			// 如果没有数据那么就继续显示正在加载中
			if (datasource.size() != 0) {
				layoutLoading.setVisibility(View.GONE);
			}
		} else {
			layoutLoading.setVisibility(View.GONE);
		}
		adapter = new CommAnsweredAdapter(this, stuController, datasource);
		linearListView.setEmptyView(emptyView);
		linearListView.setAdapter(adapter);
		// Fewer rows than a page means nothing more to load, so the footer is closed right away.
		if (datasource.size() < PAGE_SIZE) {
			loadMoreScrollHelper.setFooterUpdatingComplete();
		}
	}

	/**
	 * 显示题目内容
	 */
	private void showProblemContent() {
		LogUtils.showFlow();
		// Clearing first keeps repeated calls from stacking problem views.
		contentLayout.removeAllViews();
		baseTopic = ProblemUtils.showNotTransparentProblemContent(this, problem, contentLayout);
		// 判断课件是不是为空
		if (problem == null || problem.getCourseWareFile().equals("")) {
			listening_iv.setVisibility(View.INVISIBLE);
		} else {
			listening_iv.setVisibility(View.VISIBLE);
		}
		// 显示当前课件列表
		listening_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cwpHelper != null) {
					cwpHelper.showCwpListDialog(problem, Util.getNetEntity(CommIsAnsweredActivity.this),
							new CwpDeleteCoursewareCallback() {
								@Override
								public void Callback(int type, int ho_id, String jpkj_list) {
									if (topicHelper != null) {
										topicHelper.updateExamTopicHomeworkContentCourseware(ho_id + "", jpkj_list);
										// The stored courseware list is updated first, so the
										// re-query in the FLAG_REFRESH_VIEW branch reads the new
										// value.
										mHandler.sendEmptyMessage(FLAG_REFRESH_VIEW);
									}
								}
							});
				}
			}
		});
		// 防止內容佈局過長，限制contentLayout高度
		onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				int layoutHeight = contentLayout.getHeight();
				System.out.println("layoutHeight:" + layoutHeight);
				// A height of 0 means the layout has not been measured yet, so the listener stays
				// registered for the next pass.
				if (layoutHeight == 0) {
					return;
				}
				int thirdHeight = ProblemUtils.thirdScreenHeight(CommIsAnsweredActivity.this);
				// This caps the scroll area at the height from thirdScreenHeight. For example,
				// content 1200 px tall with a 600 px cap gives a fixed 600 px scroll view; 400 px
				// content is left unchanged.
				if (contentLayout.getHeight() > thirdHeight) {
					contentScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, thirdHeight));
				}
				// removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN); older devices
				// use the deprecated name.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
				} else {
					contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
				}
			}
		};
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	private ZuotiProblem problem;
	/**
	 * Message code for re-reading the problem after its courseware list changed.
	 */
	private int FLAG_REFRESH_VIEW = 0xd;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == GetCommunicateResponse) {
				/*
				 * 当有收到新回复后的回调，如果layoutLoading一直都是显示着那么就要让它隐藏掉，因为已经接收到消息了
				 */
				if (communicate.getResponseNum() != 0) {
					if (layoutLoading.getVisibility() == View.VISIBLE) {
						layoutLoading.setVisibility(View.GONE);
					}
				}
				// This rebuilds from page 0 with a new adapter, then registers the footer listener
				// again.
				refreshDatas();
				setListener();
			} else if (msg.what == FLAG_REFRESH_VIEW) {
				try {
					problem = topicHelper.queryWithLruCache(communicate.getHoId());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the re-query failed, the icon keeps its previous visibility.
				if (problem != null) {
					// 判断课件是不是为空
					if (problem.getCourseWareFile().equals("")) {
						listening_iv.setVisibility(View.INVISIBLE);
					} else {
						listening_iv.setVisibility(View.VISIBLE);
					}
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 发起获取回复任务
	 */
	private void requestReaponseTask() {
		LogUtils.showFlow("请求获取回复任务");
		// mainService is non-null here because this runs only from onServiceConnected.
		if (communicate != null) {
			taskCallback = new TaskCallback() {
				@Override
				public void executeSuccess(String method) {
					LogUtils.showFlow("executeSuccess : " + method);
					// Only this method name triggers a reload; failures are just logged.
					if ("GetCommunicateResponse".equals(method)) {
						mHandler.sendEmptyMessage(GetCommunicateResponse);
					}
				}

				@Override
				public void executeFailure(String method) {
					LogUtils.showFlow("executeFailure : " + method);
				}

				@Override
				public void executeSuccessUpdate(String method) {
				}
			};
			// Registering with the service lets later results reach the same callback until
			// onDestroy removes it.
			mainService.setInstantTaskBack(taskCallback);
			GetCommunicateResponseTask getCommunicateResponseTask = new GetCommunicateResponseTask(
					Util.getNetEntity(this), communicate.getCmId());
			getCommunicateResponseTask.setCallback(taskCallback);
			getCommunicateResponseTask.executeTask();
		}
	}

	private class LoadDataTask extends AsyncTask<Void, Void, Void> {

		private int nextPage;
		private ArrayList<TCommunicateResponse> list;
		private ArrayList<TCommunicateResponse> items;

		@Override
		protected void onPreExecute() {
			// The next page is chosen on the main thread, so the first load-more asks for page 1
			// after refreshDatas has loaded page 0.
			nextPage = page + 1;
			// A reference snapshot used to detect whether refreshDatas replaced the list while the
			// query ran.
			list = datasource;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The query runs off the main thread; only the result is stored, and merging waits for
			// onPostExecute.
			if (!isCancelled()) {
				items = commController.selectAllCommunicateResponses(
						communicate.getCmId(), nextPage, PAGE_SIZE);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// New rows are appended on the main thread to the list the adapter holds, unless the
			// list was replaced or that page was already added meanwhile.
			if (items != null && list == datasource && page == nextPage - 1) {
				// For example, if two tasks both start at page 0, the first to finish sets page to
				// 1. The second then sees page 1 instead of 0 and drops its duplicate rows.
				page = nextPage;
				datasource.addAll(items);
			}
			// The adapter is refreshed even when nothing was appended, so the list always reflects
			// the current datasource.
			adapter.setDataSource(datasource);
			loadMoreScrollHelper.setFooterUpdatingComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			loadMoreScrollHelper.setFooterUpdatingComplete();
		}

	}
}
