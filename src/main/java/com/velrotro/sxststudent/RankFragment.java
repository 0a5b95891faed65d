/*
 * Shows the student ranking with a class tab and a grade tab, a black list panel under the class
 * tab, and a pinned row for the current user. Data flows from HoRankAlgorithm into two
 * RankAdapters. Network tasks call back into executeSuccess, executeSuccessUpdate and
 * executeFailure, which only post messages to mHandler, so list rebuilds, toasts and loading
 * changes all happen in handleMessage. A like click stores its target in curZanStudent and
 * curZanState, and a later success message applies the change locally and recomputes the ranking.
 * The isGrade flag and curRankIndex are shared by tab switching, data reloads and scroll handling.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotro.sxststudent.adapter.RankAdapter;
import com.velrotro.sxststudent.algorithm.HoRankAlgorithm;
import com.velrotro.sxststudent.db.extra.RankZanHelper;
import com.velrotro.sxststudent.entity.holder.RankStudentHolder;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.network.getTask.GetStudentInfoTask;
import com.velrotro.sxststudent.network.getTask.GetStudentListInfoTask;
import com.velrotro.sxststudent.network.operateTask.UpdateStudentLikeNumTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.xh_sxstshared.util.TimeUtil;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

public class RankFragment extends BaseFragment implements
		View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Message codes sent to mHandler; each one maps to one branch of handleMessage.
	 */
	private static final int UPDATE_STUDENT_LIKE_NUM = 0x01;
	private static final int STUDENT_INFO_UPDATE = 0x02;
	private static final int UPDATE_STUDENT_LIKE_NUM_FAILURE = 0x03;
	private static final int CLOSE_LOADING = 10;
	/**
	 * Intent extra keys that jumpToAchieve uses to pass the chosen student's ids.
	 */
	public static final String US_ID = "us_id";
	public static final String CL_ID = "CL_ID";
	private TextView txtLocalClass;
	private View txtLocalClassLine;
	private TextView txtLocalGrade;
	private View txtLocalGradeLine;
	private LinearLayout layoutLocalClass;
	private LinearLayout layoutLocalGrade;
	private LinearLayout layoutBlackList;
	private ListView listView;
	private ListView listViewBlack;
	private View selfView;

	private StudentActivity parent;

	private RankAdapter blackRankAdapter;
	private RankAdapter rankAdapter;
	private RankZanHelper rankZanHelper;
	private HoRankAlgorithm hoRankAlgorithm;
	private ProgressDialog progress;

	private RankStudentHolder holder;

	private ZTYParam ztyParam;

	private int mUsid;
	private int mClId;

	/**
	 * The student and the 0/1 state of the last like click, kept until the network answer arrives
	 * so updateZanWhenNetSuccess knows which student to update.
	 */
	private TStudentDetail curZanStudent;
	private int curZanState;

	/**
	 * A zero-based position in whichever list showSelfData last read, compared with the visible
	 * range in onScroll.
	 */
	private int curRankIndex;//当前学生的排名（用于控制是否显示底部item）
	
	private View parentView;
	/**
	 * 当前显示的是年级(true)还是班级(false)
	 */
	private boolean isGrade;

	/**
	 * Created without a Looper, so it handles messages on the thread that built the fragment; task
	 * callbacks go through it instead of touching views directly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_STUDENT_LIKE_NUM) {
				closeProgress();
				TipUtils.toast(parent, "操作成功!");
				// The local like record and the ranking change only after the server has accepted
				// the like.
				updateZanWhenNetSuccess();
			} else if (msg.what == UPDATE_STUDENT_LIKE_NUM_FAILURE) {
				closeProgress();
				TipUtils.toast(parent, "操作失败!");
			} else if (msg.what == STUDENT_INFO_UPDATE) {
				populateWhenDateUpdate();
			}else if (msg.what == CLOSE_LOADING) {//关闭加载页面
				// Guards against a message arriving before onAttach has set parent.
				if(parent!=null){
					parent.hideLoadingView(parentView, R.id.loading_view);
				}
			}
			super.handleMessage(msg);
		}
		
	};
	
	
	@Override
	public void onAttach(Activity activity) {
		LogUtils.showFlow();
		// Fails with ClassCastException if the host is not StudentActivity; parent serves
		// throughout as context and as owner of the loading view.
		parent = (StudentActivity) activity;
		ztyParam = ZTYParam.getInstance(parent);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.showFlow();
		parentView = inflater.inflate(R.layout.fragment_rank, null);
		initViews(parentView);
		return parentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtils.showFlow();
		// initArgc must run first because populateData uses the adapters and algorithm it creates,
		// and selectLocalClass reads the adapter lists and black list count that populateData
		// fills; local data is shown before the network tasks answer.
		initArgc();
		populateData();
		initTask();
		selectLocalClass();
	}


	@Override
	public void onRealResume() {
		super.onRealResume();
		LogUtils.showFlow();
		// Null checks cover a resume that comes before onActivityCreated has created the adapters.
		if(rankAdapter != null){
			rankAdapter.resetClickTime();
		}
		if(blackRankAdapter!=null){
			blackRankAdapter.resetClickTime();
		}
	}

	@Override
	public void onRealPause() {
		super.onRealPause();
	}

	private void initViews(View view) {
		LogUtils.showFlow("初始化视图");
		layoutLocalClass = (LinearLayout) view.findViewById(R.id.rank_local_class);
		txtLocalClass = (TextView) view.findViewById(R.id.rank_local_class_text);
		txtLocalClassLine = view.findViewById(R.id.rank_local_class_line);
		layoutLocalClass.setOnClickListener(this);
		layoutLocalGrade = (LinearLayout) view.findViewById(R.id.rank_local_grade);
		txtLocalGrade = (TextView) view.findViewById(R.id.rank_local_grade_text);
		txtLocalGradeLine = view.findViewById(R.id.rank_local_grade_line);
		layoutLocalGrade.setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		layoutBlackList = (LinearLayout) view.findViewById(R.id.rank_layout_black_list);
		listViewBlack = (ListView) view.findViewById(R.id.list_black);

		selfView = view.findViewById(R.id.self_item);
		selfView.setOnClickListener(this);
		holder = new RankStudentHolder();
		holder.index = (TextView) selfView.findViewById(R.id.item_index);
		holder.avator = (ImageView) selfView.findViewById(R.id.item_avatar);
		holder.name = (TextView) selfView.findViewById(R.id.item_name);
		holder.mclass = (TextView) selfView.findViewById(R.id.item_class);
		holder.totalLevel = (TextView) selfView.findViewById(R.id.item_total_level);
		holder.totalScore = (TextView) selfView.findViewById(R.id.item_total_score);
		holder.layoutZan = (LinearLayout) selfView.findViewById(R.id.item_zan);
		holder.zanImg = (ImageView) selfView.findViewById(R.id.item_zan_img);
		holder.zanNum = (TextView) selfView.findViewById(R.id.item_zan_num);
		
		// Needs parentView, which onCreateView assigns before calling this method.
		parent.findLoadingView(parentView, R.id.loading_view);
	}

	private void initArgc() {

		LogUtils.showFlow("初始化参数");
		rankZanHelper = new RankZanHelper(parent);
		// mUsid marks the current user in the list rows and the pinned row; 0 is passed as the
		// fallback.
		mUsid = NumberUtils.toInt(ztyParam.getUsId(), 0);
		mClId = ztyParam.getXhClId();
		// Both adapters share one RankZanHelper, so they read like states from the same local
		// table; the boolean flag marks the second one as the black list adapter.
		rankAdapter = new RankAdapter(parent, false, rankZanHelper, mUsid);
		blackRankAdapter = new RankAdapter(parent, true, rankZanHelper, mUsid);
		hoRankAlgorithm = new HoRankAlgorithm(parent, mUsid);
	}

	private void populateData() {
		LogUtils.showFlow("装入数据");
		// start must run before the getters so that they return freshly computed lists; the same
		// sequence runs again after each like and each data update.
		hoRankAlgorithm.start();
		rankAdapter.setStudentDetails(hoRankAlgorithm.getAllStudents());
		rankAdapter.setLocalClassStudentDetails(hoRankAlgorithm.getLocalClassStudents());
		rankAdapter.setOnClickListener(this);
		blackRankAdapter.setLocalClassBlackStudents(hoRankAlgorithm.getLocalClassBlackStudents());
		listView.setAdapter(rankAdapter);
		listViewBlack.setAdapter(blackRankAdapter);
	}

	private void initTask() {
		LogUtils.showFlow("获取学生信息和学生列表");
		// The loading view stays until a GetStudentListInfo success or failure posts
		// CLOSE_LOADING; the student-info task never closes it.
		parent.showLoadingView(parentView, R.id.loading_view);
		// 学生信息
		GetStudentInfoTask getStudentInfoTask = new GetStudentInfoTask(Util.getNetEntity(parent));
		getStudentInfoTask.setCallback(this);
		getStudentInfoTask.executeTask();
		// 学生列表
		GetStudentListInfoTask getStudentListInfoTask = new GetStudentListInfoTask(Util.getNetEntity(parent));
		getStudentListInfoTask.setCallback(this);
		getStudentListInfoTask.executeTask();
	}
	
	private void selectLocalClass() {
		LogUtils.showFlow("选中本班的一些操作");
		isGrade = false;
		txtLocalClass.setTextColor(ViewUtil.getTextColor(parent, R.color.bg_color_orange));
		txtLocalClassLine.setVisibility(View.VISIBLE);
		txtLocalGrade.setTextColor(ViewUtil.getTextColor(parent, R.color.black));
		txtLocalGradeLine.setVisibility(View.GONE);
		// In the class tab, the black list panel appears only when its adapter has rows.
		if (blackRankAdapter.getCount() == 0) {
			layoutBlackList.setVisibility(View.GONE);
		} else {
			layoutBlackList.setVisibility(View.VISIBLE);
		}
		rankAdapter.setLocalGrade(false);
		rankAdapter.notifyDataSetChanged();
		showSelfData(false);
	}
	
	private void showSelfData(final boolean isLocalGrade){
		// If mUsid is not in the list, self stays 0 and the first student's data fills the pinned
		// row.
		int self = 0;
		ArrayList<TStudentDetail> vs;
		if (isLocalGrade) {
			vs = rankAdapter.getStudentDetails();
		} else {
			vs = rankAdapter.getLocalClassStudentDetails();
		}
		// An empty list returns early and leaves the pinned row and curRankIndex unchanged.
		if(vs.size() == 0){
			return;
		}
		for (int i = 0; i < vs.size(); i ++) {
			if (vs.get(i).getUs_id() == mUsid) {
				self = i;
				break;
			}
		}
		curRankIndex = self;
		TStudentDetail student = vs.get(self);
		// The displayed rank is one-based: a user found at index 3 shows "4".
		holder.index.setText(String.valueOf(self + 1));
		holder.name.setText(student.getUs_name());
		// The class name is shown only in grade view; the class tab clears it.
		if (isLocalGrade) {
			holder.mclass.setText(student.getCl_name());
		} else {
			holder.mclass.setText("");
		}
		int history_score = student.getSt_history_score();
		// The higher value wins, and 0 means no history: history 80 with total 95 shows 95, while
		// history 100 with total 95 shows 100.
		if(history_score == 0 || history_score < student.getSt_total_credit()){
			holder.totalLevel.setText("历史最高" + student.getSt_total_credit() + "分");
		}else{
			holder.totalLevel.setText("历史最高" + history_score + "分");
		}
		
		holder.totalScore.setText(student.getSt_total_credit() + "分");
		holder.zanNum.setText(String.valueOf(student.getSt_like_num()));
	}

	private void selectLocalGrade() {
		LogUtils.showFlow("选中本年级的一些操作");
		isGrade = true;
		txtLocalClass.setTextColor(ViewUtil.getTextColor(parent, R.color.black));
		txtLocalClassLine.setVisibility(View.GONE);
		txtLocalGrade.setTextColor(ViewUtil.getTextColor(parent, R.color.bg_color_orange));
		txtLocalGradeLine.setVisibility(View.VISIBLE);
		if (blackRankAdapter.getCount() >= 0) {
			layoutBlackList.setVisibility(View.GONE);
		}
		rankAdapter.setLocalGrade(true);
		rankAdapter.notifyDataSetChanged();
		showSelfData(true);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(layoutLocalClass)) {
			selectLocalClass();
		} else if (v.equals(layoutLocalGrade)) {
			selectLocalGrade();
		} else if (v.equals(selfView)) {
			jumpToAchieve(mUsid, mClId);
		} else {
			// Any other view is treated as a like button from rankAdapter, which received this
			// fragment as its listener in populateData; its tags carry the state and the student.
			clickOnZanButton(v);
		}
	}
	/**
	 * 点击“赞”按钮
	 * 
	 * @param v
	 */
	private void clickOnZanButton(View v) {
		LogDevelopmentKit.i("06_23:enter");
		int state = 0;
		try {
			// tag_first holds the like state as text; if parsing throws NumberFormatException, the
			// click is ignored.
			state = NumberUtils.toInt(v.getTag(R.id.tag_first).toString());
		} catch (NumberFormatException e) {
			return;
		}
		LogDevelopmentKit.i("06_23:state:"+state+",v:"+v);
		TStudentDetail studentDetail = (TStudentDetail) v.getTag(R.id.tag_second);
		int usid = studentDetail.getUs_id();
		// State 0 sends a like; state 1 sends the same task with -1 to withdraw it.
		if (state == 0) {// 赞
			LogDevelopmentKit.i("06_23:赞");
			LogUtils.showFlow("赞操作");
			UpdateStudentLikeNumTask updateStudentLikeNumTask = new UpdateStudentLikeNumTask(Util.getNetEntity(parent), usid);
			updateStudentLikeNumTask.setCallback(this);
			updateStudentLikeNumTask.executeTask();
			LogDevelopmentKit.i("06_23:赞任务放入");
		} else if (state == 1) {// 取消赞
			LogUtils.showFlow("取消赞操作");
			LogDevelopmentKit.i("06_23:取消赞");
			UpdateStudentLikeNumTask updateStudentLikeNumTask = new UpdateStudentLikeNumTask(Util.getNetEntity(parent), usid, -1);
			updateStudentLikeNumTask.setCallback(this);
			updateStudentLikeNumTask.executeTask();
			LogDevelopmentKit.i("06_23:取消赞任务");
		}
		// The dialog and the stored student and state are set after the task starts; the handler
		// message that reads them is posted from the task callback.
		showProgress();
		curZanStudent = studentDetail;
		curZanState = state;
		LogDevelopmentKit.i("06_23:exist");
	}

	
	
	private void updateZanWhenNetSuccess(){
		// The toggle follows today's row in the local table, not curZanState: a stored state of 1
		// becomes 0 and the like count drops by one, and any other state is recorded through
		// insertOrUpdate and the count rises by one.
		if(curZanState!=-1&&curZanStudent!=null&&rankAdapter!=null){
			int oldState = rankZanHelper.queryState(curZanStudent.getUs_id(), TimeUtil.currentDay());
			if(oldState == 1){
				rankZanHelper.updateZan(curZanStudent.getUs_id(), TimeUtil.currentDay(), 0);
				hoRankAlgorithm.updateStudentLikeNum(curZanStudent.getUs_id(), -1);
			}else{
				rankZanHelper.insertOrUpdate(curZanStudent.getUs_id(), TimeUtil.currentDay());
				hoRankAlgorithm.updateStudentLikeNum(curZanStudent.getUs_id(), 1);
			}

			// 2.2 重新计算排名所需要的数据
			hoRankAlgorithm.start();
			// The ranking is recomputed because a changed like count can reorder students and
			// change who is in the black list.
			rankAdapter.setStudentDetails(hoRankAlgorithm.getAllStudents());
			rankAdapter.setLocalClassStudentDetails(hoRankAlgorithm.getLocalClassStudents());
			rankAdapter.notifyDataSetChanged();
			// 2.3加入黑名单
			blackRankAdapter.setLocalClassBlackStudents(hoRankAlgorithm.getLocalClassBlackStudents());
			if (blackRankAdapter != null && blackRankAdapter.getCount() >= 0) {
				blackRankAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * 学生信息数据更新时的重新装入
	 */
	private void populateWhenDateUpdate(){
		
		// 1. 记住滚动条位置
		int index = listView.getFirstVisiblePosition();
		// populateData sets the adapters again, so the first visible row and its pixel offset are
		// saved here and restored afterwards; for example, row 5 scrolled 30 px out of view gives
		// index 5 and top -30.
		View v = listView.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
		
		LogUtils.showTimeStart();
		
		// 2. 重新装入数据
		populateData();
		
		LogUtils.showTime();
		
		// Reapplying the current tab refreshes the adapter mode, the black list panel and the
		// pinned row for the new data.
		if(isGrade){
			this.selectLocalGrade();
		}else{
			this.selectLocalClass();
		}
		LogUtils.showTime();
		
		// 3.滚动条位置回位 
		if (index != 0 || top != 0)
			listView.setSelectionFromTop(index, top);
	}
	
	
	
	@Override
	public void executeSuccess(String method) {
		LogUtils.showFlow("OperateSuccess : " + method);
		// Method names are compared as strings; only like updates and the student list affect the
		// UI here.
		if (method.equals("UpdateStudentLikeNum")) {
			mHandler.sendEmptyMessage(UPDATE_STUDENT_LIKE_NUM);
		}else if("GetStudentListInfo".equals(method)){
			mHandler.sendEmptyMessage(CLOSE_LOADING);
		}
	}

	@Override
	public void executeSuccessUpdate(String method) {
		LogUtils.showFlow("executeSuccessUpdate : " + method);
		// New data from either fetch task triggers a full reload on the handler.
		if (method.equals("GetStudentInfo")||method.equals("GetStudentListInfo")) {
			mHandler.sendEmptyMessage(STUDENT_INFO_UPDATE);
		}
	}

	@Override
	public void executeFailure(String method) {
		LogUtils.showFlow("executeFailure : " + method);
		if (method.equals("UpdateStudentLikeNum")) {
			mHandler.sendEmptyMessage(UPDATE_STUDENT_LIKE_NUM_FAILURE);
		}else if("GetStudentListInfo".equals(method)){
			mHandler.sendEmptyMessage(CLOSE_LOADING);
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		LogDevelopmentKit.i("firstVisibleItem:"+firstVisibleItem+",visibleItemCount:"+visibleItemCount+",totalItemCount:"+totalItemCount+",curRankIndex:"+curRankIndex);
		if(selfView==null||visibleItemCount==0){
			return;
		}
		// In class view, a user who is in the black list gets no pinned row.
		if (!isGrade && hoRankAlgorithm.isSelfInBlack()) {
			if (selfView.getVisibility() != View.GONE) {
				// Visibility changes are posted 50 ms later through mHandler instead of being
				// applied inside the scroll callback; the getVisibility checks skip posting when
				// the row is already in the target state.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						selfView.setVisibility(View.GONE);
					}
				}, 50);
			}
		} else {
			// The pinned row hides when the user's own row is on screen: with curRankIndex 12,
			// firstVisibleItem 10 and visibleItemCount 5, rows 10 to 14 are visible, so it is
			// hidden.
			if (curRankIndex>= firstVisibleItem && curRankIndex< firstVisibleItem+visibleItemCount) {
				if (selfView.getVisibility() != View.GONE) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							selfView.setVisibility(View.GONE);
						}
					}, 50);
				}
			} else {
				if (selfView.getVisibility() != View.VISIBLE) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							selfView.setVisibility(View.VISIBLE);
						}
					}, 50);
				}
			}
		}
		
	}

	/**
	 * item的点击监听
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parameter parent shadows the field; only listView registers this listener, so the
		// item comes from rankAdapter.
		TStudentDetail student = (TStudentDetail) parent.getAdapter().getItem(position);
		jumpToAchieve(student.getUs_id(), student.getCl_id());
	}
	
	private void jumpToAchieve(int usId, int cl_id){
		Intent intent = new Intent(parent, AchieveActivity.class);
		// The target student's ids travel as extras under US_ID and CL_ID.
		intent.putExtra(US_ID, usId);
		intent.putExtra(CL_ID, cl_id);
		parent.startActivity(intent);
	}

	public void showProgress() {
		String text = this.getResources().getString(R.string.is_operating);
		// A new dialog is created only when none is showing, so quick repeated clicks share one
		// dialog.
		if (progress == null || !progress.isShowing()) {
			progress = TipUtils.showSpinnerPd(parent, text);
		}
	}

	public void closeProgress() {
		TipUtils.closeProgressDialog(progress);
	}

	@Override
	public void closeExamDB() {
	}

	@Override
	public void onDestroyView() {
		// Closing the dialog here keeps it from outliving the fragment's views.
		closeProgress();
		super.onDestroyView();
	}

	@Override
	public void exeTask() {
		// Runs both network requests again and shows the loading view again.
		initTask();
	}

}
