/*
 * Lists the stored TReduceScore records and refreshes them from the network. onCreate creates the
 * database helper, binds the views, starts a GetReduceScoreTask and fills the list from the
 * database at once. The task's callbacks post message codes to mHandler. Only the update code
 * re-queries the database and rebuilds the adapter; every code stops the swipe spinner. Tapping a
 * row opens ReduceDetailActivity with the record held in that row view's tag.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.velrotro.sxststudent.adapter.ReduceScoreAdapter;
import com.velrotro.sxststudent.db.subject.TReduceScoreHelper;
import com.velrotro.sxststudent.entity.subject.TReduceScore;
import com.velrotro.sxststudent.network.getTask.GetReduceScoreTask;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;

import java.util.ArrayList;

public class ReduceScoreActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,TaskCallback,AdapterView.OnItemClickListener{
	private ListView listView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Button btnBack;
	
	private ReduceScoreAdapter adapter;
	private ArrayList<TReduceScore> reduceScores;
	private TReduceScoreHelper reduceScoreHelper;
	/**
	 * Message codes from the three TaskCallback methods to mHandler, one code per method.
	 */
	private static final int GetReduceScore= 0;
	private static final int GetReduceScoreUpdate= 1;
	private static final int GetReduceScoreFailed= 2 ;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Only the update code reloads data; success and failure just end the refresh
			// indicator.
			if (msg.what == GetReduceScoreUpdate) {
				refreshView();
				mSwipeRefreshLayout.setRefreshing(false);
			
			}else if(msg.what == GetReduceScoreFailed){
				mSwipeRefreshLayout.setRefreshing(false);
			}else if(msg.what == GetReduceScore){
				mSwipeRefreshLayout.setRefreshing(false);
			}
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_reduce_score);
		
		initArgc();
		initViews();
		// The task starts before populateDate, so the list shows local data immediately and the
		// task's later update callback replaces it.
		getReduce();
		populateDate();
	}

	private void initArgc() {
		reduceScoreHelper=new TReduceScoreHelper(this);
	}
	private void initViews() {
		listView=(ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		mSwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue1, R.color.holo_blue2, R.color.holo_blue3,
                R.color.holo_blue4);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		
		btnBack=(Button) findViewById(R.id.task_top_back);
		btnBack.setOnClickListener(this);
	}

	private void populateDate(){
		reduceScores=reduceScoreHelper.queryAllForDisplay();
		adapter=new ReduceScoreAdapter(this, reduceScores);
		listView.setAdapter(adapter);
	}
	@Override
	protected void onDestroy() {
		// The callbacks check for null, so after this line any task results that arrive late are
		// dropped instead of posted.
		if(mHandler!=null){
			mHandler=null;
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		if(v.equals(btnBack)){
			finish();
		}
	}

	@Override
	public void onRefresh() {
	getReduce();
	}
	private void getReduce() {
		GetReduceScoreTask getReduceScoreTask=new GetReduceScoreTask(Util.getNetEntity(this));
		getReduceScoreTask.setCallback(this);
		getReduceScoreTask.executeTask();
	}
	@Override
	public void executeFailure(String arg0) {
		// Only results for the "GetReduceScore" method drive the handler.
		if(arg0.equals("GetReduceScore")&&mHandler!=null){
			mHandler.sendEmptyMessage(GetReduceScoreFailed);
		}	
		
	}
	@Override
	public void executeSuccess(String arg0) {
		if(arg0.equals("GetReduceScore")&&mHandler!=null){
			mHandler.sendEmptyMessage(GetReduceScore);
		}	
		
	}
	@Override
	public void executeSuccessUpdate(String arg0) {
		if(arg0.equals("GetReduceScore")&&mHandler!=null){
			mHandler.sendEmptyMessage(GetReduceScoreUpdate);
		}	
		
	}
	
	/**
	 * Re-reads every row and installs a new adapter rather than updating the existing one.
	 */
	protected void refreshView() {
		reduceScores=reduceScoreHelper.queryAllForDisplay();
		adapter=new ReduceScoreAdapter(this, reduceScores);
		listView.setAdapter(adapter);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The record is read from the row view's tag under tag_reduce_id, not from the position,
		// so a row without that tag does nothing.
		TReduceScore reduceScore=(TReduceScore) view.getTag(R.id.tag_reduce_id);
		if(reduceScore!=null){
			Intent intent=new Intent(this, ReduceDetailActivity.class);
			intent.putExtra("KEY_REDUCE", reduceScore);
			startActivity(intent);
		}
	}

}
