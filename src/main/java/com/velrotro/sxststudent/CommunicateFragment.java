/*
 * Shows the teacher–student exchange list under two tabs, all posts and teacher posts, and loads
 * more rows as the user scrolls. Each page of posts is read from CommunicateController. Their
 * problem ids are then sent to the server to fetch courseware, and the rows are drawn only when
 * that request answers, whether it succeeds or fails. Task callbacks are turned into message codes
 * for mHandler, which does the UI work. page, curTab and communicates are shared state:
 * refreshListView sets page to -1 so the next addContent loads page 0 and clears the layout.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotro.sxststudent.component.LoadMoreScrollHelper;
import com.velrotro.sxststudent.controller.CommunicateController;
import com.velrotro.sxststudent.controller.StudentController;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.listener.ChangeImgResTouchListener;
import com.velrotro.sxststudent.network.getTask.GetCommunicateListTask;
import com.velrotro.sxststudent.network.getTask.GetTeacherTopicCoursewareTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.ProblemUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.xh_sxstshared.cwp.CwpDeleteCoursewareCallback;
import com.velrotro.xh_sxstshared.cwp.CwpHelper;
import com.velrotro.xh_sxstshared.view.LoadMoreScrollView;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.ViewDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 师生交流
 */
public class CommunicateFragment extends BaseFragment implements View.OnClickListener {
	
	// Handler消息
	private static final int GET_COMMUNICATE_LIST = 1;
	/**
	 * Success and failure of the courseware request are both routed to the same branch of the
	 * handler, so the page is drawn either way.
	 */
	private static final int GET_TOPIC_COURSEWARE = 2;
	private static final int GET_TOPIC_COURSEWARE_FAIL = 3;
	/**
	 * Sent on both success and failure of the list request; it only hides the loading view.
	 */
	private static final int CLOSE_LOADING = 10;
	
	/**
	 * curTab starts at -1, which matches neither tab, so the first setTab(TAB_ALL) is not skipped.
	 */
	private static final int TAB_ALL = 1;
	private static final int TAB_TEACHER = 2;
	
	// 加载更多，每页显示的item个数
	private static final int PAGE_SIZE = 5;
	
	/**
	 * Values passed to showUI to choose which screen opens for a row.
	 */
	private static final int FLAG_IS_ANSWERED = 11;
	private static final int FLAG_LET_ME_ANSWER = 12;
	
	/**
	 * Set by a cast in onAttach, so the host activity must be a StudentActivity or attaching
	 * throws ClassCastException.
	 */
	private StudentActivity activity;
	
	private View communicateLayout;
	private LoadMoreScrollView scrollView;
	private LinearLayout layout;	
	
	private CommunicateController controller; //数据库访问者
	private StudentController stuController; //数据库访问者
	
	private CwpHelper cwpHelper;
	
	@ViewInject(R.id.tab_all_layout)
	private View tabAllLayout;
	@ViewInject(R.id.tab_all_line)
	private View tabAllLine;
	@ViewInject(R.id.tab_all_tv)
	private TextView tabAllTv;

	@ViewInject(R.id.tab_teacher_layout)
	private View tabTeacherLayout;
	@ViewInject(R.id.tab_teacher_line)
	private View tabTeacherLine;
	@ViewInject(R.id.tab_teacher_tv)
	private TextView tabTeacherTv;
	
	/**
	 * Parsed from ZTYParam strings; a value that is not a number becomes 0.
	 */
	private int usid, trId;
	private ZTYParam ztyParam;
	private LoadMoreScrollHelper loadMoreScrollHelper;
	/**
	 * Incremented before every query, so after a refresh the first query is page 0, and each
	 * footer load asks for page 1, 2, and so on.
	 */
	private int page; // 分页起始页
	private TTopicHelper topicHelper;
	
	/**
	 * Holds only the page most recently queried; each addContent(boolean) call replaces it.
	 */
	private ArrayList<TCommunicate> communicates = null;
	private int curTab;
	
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the fragment.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GET_COMMUNICATE_LIST){
				// A list update from the server leads to a reload from page 0 of the local data.
				refreshListView();
			}else if(msg.what == CLOSE_LOADING){
				if(activity!= null)activity.hideLoadingView(communicateLayout, R.id.loading_view);
			}else if(msg.what == GET_TOPIC_COURSEWARE || msg.what == GET_TOPIC_COURSEWARE_FAIL) {
				if(activity!= null) activity.hideLoadingView(communicateLayout, R.id.loading_view);
				// Always passes true, so the footer's loading state is reset after each courseware
				// reply.
				addContentIml(true);
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onAttach(Activity activity) {
		LogUtils.showFlow();
		this.activity = (StudentActivity) activity;
		ztyParam = ZTYParam.getInstance(activity);
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogUtils.showFlow();
		communicateLayout = View.inflate(activity, R.layout.fragment_communicate, null);
		// Injection must run before init, because setListener and setTab use the injected tab
		// views.
		ViewDevelopmentKit.inject(this, communicateLayout);
		
		init();
		return communicateLayout;
	}
	/**
	 * 初始化
	 */
	private void init(){
		LogUtils.showFlow();
		initArgc();
		initViews();
		initTask();
		setListener();
		
		// This is what triggers the first page load, through refreshListView.
		setTab(TAB_ALL);
	}

	/**
	 * 初始化参数
	 */
	private void initArgc() {
		LogUtils.showFlow();
		controller = new CommunicateController(activity);
		stuController = new StudentController(activity);
		cwpHelper = new CwpHelper(activity);
		topicHelper = TTopicHelper.newInstance();
		
		usid =  NumberUtils.toInt(ztyParam.getUsId(), 0);
		trId = NumberUtils.toInt(ztyParam.getXhTrId(), 0);
		// -1 so that the first setTab call is not treated as the current tab.
		curTab = -1;
	}
	/**
	 * 初始化控件
	 */
	private void initViews(){
		LogUtils.showFlow();
		scrollView = (LoadMoreScrollView) communicateLayout.findViewById(R.id.communicate_scrollview);
		layout = (LinearLayout)communicateLayout.findViewById(R.id.communicate_layout);
		loadMoreScrollHelper = new LoadMoreScrollHelper(scrollView, layout, activity);
		// Scrolling to the footer loads the next page and appends it, because page is above 0 and
		// the layout is not cleared.
		loadMoreScrollHelper.setListener(new LoadMoreScrollHelper.OnUpdatingListener() {
			@Override
			public void onFooterUpdating(LoadMoreScrollHelper puller) {
				addContent(true);
			}
		});
		activity.findLoadingView(communicateLayout, R.id.loading_view);
	}
	
	/**
	 * 获取服务器数据
	 */
	private void initTask(){
		LogUtils.showFlow();
		
		// 显示进度条
		activity.showLoadingView(communicateLayout, R.id.loading_view);
		
		// The rows come from CommunicateController. This task's callbacks only hide the loading
		// view or trigger a refresh.
		GetCommunicateListTask getCommunicateListTask = new GetCommunicateListTask(Util.getNetEntity(activity));
		getCommunicateListTask.setCallback(this);
		getCommunicateListTask.executeTask();
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener(){
		LogUtils.showFlow();
		tabAllLayout.setOnClickListener(this);
		tabTeacherLayout.setOnClickListener(this);
	}
	
	/*
	 *  继续执行
	 */
	@Override
	public void onRealResume() {
		super.onRealResume();
		LogUtils.showFlow();
		
		// The server list request is sent again on every real resume, not only on first creation.
		initTask();
	}
	@Override
	public void onRealPause() {
		super.onRealPause();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the one used in showUI for the answer screen. Result code 1
		// reloads the list from page 0 so a new answer shows up.
		if(requestCode == 1 && resultCode == 1){
			// 完成刷新
			refreshListView();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * 刷新内容
	 */
	private void refreshListView(){
		LogUtils.showFlow("刷新列表");
		// addContent increments before querying, so starting at -1 gives page 0.
		page = -1;
		addContent(false);
	}
	
	/**
	 * 添加新内容
	 */
	private void addContent(boolean isFromUpdate){
		LogUtils.showFlow();
		page++;
		LogUtils.showTimeStart();
		// Any curTab other than TAB_ALL uses the teacher query, which is filtered by trId alone.
		if(curTab == TAB_ALL){
			communicates = controller.selectAllStuCommunicates(usid, trId, page, PAGE_SIZE);
		}else{
			communicates = controller.selectAllTeaCommunicates(trId, page, PAGE_SIZE);
		}
		
		exeGetTeacherTopicCoursewareTask(isFromUpdate);
	}
	
	/**
	 *  按题目ID获取课件
	 */
	private void exeGetTeacherTopicCoursewareTask(boolean isFromUpdate) {
		// If the page has no rows, it is drawn straight away with no network call; on page 0 that
		// leaves the layout empty.
		if(Util.isListEmpty(communicates)) {
			addContentIml(isFromUpdate);
		}else  {
			// 显示进度条
			activity.showLoadingView(communicateLayout, R.id.loading_view);
			// Builds a comma-separated id list; for problem ids 12, 34 and 56 it gives "12,34,56".
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < communicates.size(); i++) {
				if(i != 0) { stringBuilder.append(","); }
				stringBuilder.append(communicates.get(i).getHoId());
			}
			
			GetTeacherTopicCoursewareTask getTeacherTopicCoursewareTask = new GetTeacherTopicCoursewareTask(Util.getNetEntity(activity), stringBuilder.toString());
			getTeacherTopicCoursewareTask.setCallback(this);
			getTeacherTopicCoursewareTask.executeTask();
		}
	}
	
	private void addContentIml(boolean isFromUpdate) {
		// Only the first page clears old rows; later pages append below them.
		if (page == 0) {
			layout.removeAllViews();
		}
		int size = communicates.size();
		LogDevelopmentKit.i("page : " + page + ", length : " + size);
		
		for (TCommunicate tCommunicate : communicates) {
			addContent(tCommunicate);
		}
		
		// Example: page 2 returning 3 rows (3 < 5) shows the toast, while page 1 returning 3 rows
		// does not, because page must be above 1.
		if (size < PAGE_SIZE && page > 1) {// 完成
			Toast.makeText(activity, "已加载完成", Toast.LENGTH_LONG).show();
		}
		
		if (isFromUpdate) {
			loadMoreScrollHelper.setFooterUpdatingComplete();
		}
	}
	/*
	 * 动态加载
	 */
	private void addContent(final TCommunicate curItem) {
		View convertView = View.inflate(activity, R.layout.item_communicate_list, null);
		// 收听按钮
		ImageView listeningIv = (ImageView) convertView.findViewById(R.id.listening_iv);
		// 名字
		TextView nameTv = (TextView) convertView.findViewById(R.id.name_tv);
		// 日期
		TextView dateTv = (TextView) convertView.findViewById(R.id.date_tv);
		// 内容
		LinearLayout contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
		// 已回答题数
		TextView isAnsweredNumTv = (TextView) convertView.findViewById(R.id.is_answered_num_tv);
		// 已回复菜单
		View isAnsweredLayout = convertView.findViewById(R.id.is_answered_layout);
		// 我来回答菜单
		View letMeAnswerLayout = convertView.findViewById(R.id.let_me_answer_layout);
		
		ZuotiProblem problem = null;
		try {
			
			// Any exception leaves problem null, including the NullPointerException thrown once
			// closeExamDB has set topicHelper to null.
			problem = topicHelper.queryWithLruCache(curItem.getHoId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A post whose problem is not found locally gets no row, so a page may show fewer than
		// PAGE_SIZE items.
		if (problem != null){
			
			// 发布者名称
			String usName = stuController.getStudentName(curItem.getUsId(), true);
			nameTv.setText(usName);
			// 日期
			if(!TextUtils.isEmpty(curItem.getDate()) && !curItem.getDate().equals("null")){
				dateTv.setText(curItem.getDate());
			}else{
				dateTv.setText("");
			}
			// 已回复题数
			isAnsweredNumTv.setText(curItem.getResponseNum() + "");
			
			// 显示题目内容
			ProblemUtils.showTextViewProblemContent(activity, problem, contentLayout);
			
			// The touch listener swaps between the default and pressed drawables to give press
			// feedback.
			isAnsweredLayout.setOnTouchListener(new ChangeImgResTouchListener(R.drawable.button_communicate_left_default, R.drawable.button_communicate_left_press));
			isAnsweredLayout.setTag(curItem);
			isAnsweredLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUI(FLAG_IS_ANSWERED , curItem);
				}
			});
			
			letMeAnswerLayout.setOnTouchListener(new ChangeImgResTouchListener(R.drawable.button_communicate_right_default, R.drawable.button_communicate_right_press));
			letMeAnswerLayout.setTag(curItem);
			letMeAnswerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUI(FLAG_LET_ME_ANSWER , curItem);
				}
			});
			// The click handler reads the problem from the view's own tag rather than from the
			// loop variable.
			listeningIv.setTag(problem); // 防止position问题
			listeningIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(cwpHelper != null && v.getTag() != null){
						ZuotiProblem problem = (ZuotiProblem) v.getTag();
						if(problem != null){
							cwpHelper.showCwpListDialog(problem, Util.getNetEntity(activity), new CwpDeleteCoursewareCallback() {
								@Override
								public void Callback(int type, int ho_id, String jpkj_list) {
									// Writes the courseware list returned by the dialog into the
									// local topic store, keyed by ho_id as text.
									if(topicHelper != null) { topicHelper.updateExamTopicHomeworkContentCourseware("" + ho_id, jpkj_list); }
								}
							});
						}
					}
				}
			});
			// INVISIBLE rather than GONE keeps the button's space, so rows with and without
			// courseware line up.
			if(problem.getCourseWareFile().equals("")) {
				listeningIv.setVisibility(View.INVISIBLE);
			}else {
				listeningIv.setVisibility(View.VISIBLE);
			}
			
			layout.addView(convertView);
		}
	}
	/*
	 *  跳转UI
	 */
	private void showUI(int flag, Object obj){
		// Ignores a second tap that arrives too soon after the first, so one tap cannot open two
		// screens.
		if (Util.isFastDoubleClickForStartActivity()) {
			return;
		}
		LogUtils.showFlow();
		Intent intent = null;
		switch (flag) {
		case FLAG_IS_ANSWERED:
			intent = new Intent(activity, CommIsAnsweredActivity.class);
			intent.putExtra("communicate", ((TCommunicate)obj));
			startActivity(intent);
			break;
		case FLAG_LET_ME_ANSWER:
			intent = new Intent(activity, CommLetMeAnswerActivity.class);
			intent.putExtra("communicate", ((TCommunicate)obj));
			// Request code 1 is matched in onActivityResult to refresh the list after answering.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 设置标签页
	 * @param flag
	 */
	private void setTab(int flag){
		LogUtils.showFlow("设置tab页");
		// Tapping the tab that is already selected does nothing, so the list is not reloaded.
		if (curTab != flag) {
			clearCurTabState(curTab);
			curTab = flag;
			updateTabState(curTab);
			
			refreshListView();
		}
	}
	/**
	 * 清除tab页
	 */
	private void clearCurTabState(int flag){
		LogUtils.showFlow("清除tab页状态");
		// Opaque black in ARGB. Both tabs are reset whatever flag is passed, and updateTabState
		// then highlights one.
		int textColor = 0xFF000000;
		tabAllTv.setTextColor(textColor);
		tabAllLine.setVisibility(View.INVISIBLE);
		tabTeacherTv.setTextColor(textColor);
		tabTeacherLine.setVisibility(View.INVISIBLE);
	}
	/**
	 * 更新tab状态
	 */
	private void updateTabState(int flag){
		LogUtils.showFlow("更新tab页状态");
		int textColor = ViewUtil.getTextColor(getActivity(), R.color.bg_color_orange);
		switch (flag) {
		case TAB_ALL:
			tabAllTv.setTextColor(textColor);
			tabAllLine.setVisibility(View.VISIBLE);
			break;
		case TAB_TEACHER:
			tabTeacherTv.setTextColor(textColor);
			tabTeacherLine.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == tabAllLayout){
			setTab(TAB_ALL);
		}else  if(v == tabTeacherLayout){
			setTab(TAB_TEACHER);
		}
	}
	
	
	// ---------------- 任务回调 start--------------------------
	@Override
	public void executeSuccess(String method) {
		// The method name tells which task answered: a finished list request only hides the
		// loading view, and a finished courseware request triggers drawing.
		if("GetCommunicateList".equals(method)){
			mHandler.sendEmptyMessage(CLOSE_LOADING);
		} else if("GetTeacherTopicCourseware".equals(method)) {
			mHandler.sendEmptyMessage(GET_TOPIC_COURSEWARE);
		}
	}

	@Override
	public void executeSuccessUpdate(String method) {
		if("GetCommunicateList".equals(method)){
			mHandler.sendEmptyMessage(GET_COMMUNICATE_LIST);
		}
	}

	@Override
	public void executeFailure(String method) {
		if("GetCommunicateList".equals(method)){
			mHandler.sendEmptyMessage(CLOSE_LOADING);
		} else if("GetTeacherTopicCourseware".equals(method)) {
			mHandler.sendEmptyMessage(GET_TOPIC_COURSEWARE_FAIL);
		}
	}

	@Override
	public void closeExamDB() {
		// Setting the field to null after closing makes later lookups in addContent fail inside
		// its try block, so no rows are drawn.
		if(topicHelper != null) {
			topicHelper.close();
			topicHelper = null;
		}
	}
	// ---------------- 任务回调 end--------------------------
	@Override
	public void exeTask() {
		initTask();
	}
}
