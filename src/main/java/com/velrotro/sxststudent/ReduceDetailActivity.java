/*
 * Shows one problem for a score-reduction record passed in the intent under "KEY_REDUCE". onCreate
 * binds the views, reads the record's date and id, and looks the problem up through TTopicHelper.
 * It then either renders the problem without answers into contentLayout or shows an error dialog.
 * onDestroy releases whatever topic was rendered.
 */
package com.velrotro.sxststudent;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.subject.TReduceScore;
import com.velrotro.sxststudent.util.ProblemUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;

/**
 * 干扰项详情
 */
public class ReduceDetailActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TaskCallback {

	@Bind(R.id.reduce_top_back)Button btnBack;
	@Bind(R.id.reduce_time)TextView timeTv;
	@Bind(R.id.reduce_content_layout)LinearLayout contentLayout;

	private TReduceScore reduceScore;
	private String time;
	private int hoId;
	private ZuotiProblem problem;
	private TTopicHelper topicHelper;
	private DoBaseTopic baseTopic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reduce_details);
		ButterKnife.bind(this);
		initArgc();
		initViews();
		populateDate();
	}
	private void initArgc() {
		topicHelper = TTopicHelper.newInstance();
		// Without the extra, time stays null and hoId stays 0, and the lookup still runs with 0.
		reduceScore = (TReduceScore) getIntent().getSerializableExtra("KEY_REDUCE");
		if (reduceScore != null) {
			time = reduceScore.getRe_date();
			hoId = reduceScore.getRe_ho_id();
		}
		try {
			// Lookup exceptions are only printed; problem stays null, so populateDate shows the
			// error dialog.
			problem =  topicHelper.queryWithLruCache(hoId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initViews() {
		btnBack.setOnClickListener(this);
	}
	private void populateDate() {
		timeTv.setText(time);
		// A problem with empty content is also treated as bad data.
		if(problem!=null&&!TextUtils.isEmpty(problem.getContent())){
			baseTopic = ProblemUtils.showNoTransparentProblemContentWithNoAnswer(this, problem, contentLayout);
		}else{
			TipUtils.alertCancleDialog(this, "题目数据有误", new CallBack() {
				@Override
				public void back(int code, Object data) {
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		// baseTopic is set only when the problem was rendered.
		if(baseTopic!=null){
			baseTopic.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void executeSuccess(String method) {
	}

	@Override
	public void executeSuccessUpdate(String method) {
	}

	@Override
	public void executeFailure(String method) {
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnBack)) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		
	}

}
