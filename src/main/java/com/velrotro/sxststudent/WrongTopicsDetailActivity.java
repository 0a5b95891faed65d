/*
 * Shows one wrong topic in full, without its answer. init first gets topicHelper and the views,
 * since getIntentDatas needs both to load the problem by the intent's "id" and to set the
 * "KEY_INDEX" number label. populateData then draws the problem with ProblemUtils, and the
 * returned baseTopic is kept so onDestroy can call its onDestroy.
 */
package com.velrotro.sxststudent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.ProblemUtils;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;

public class WrongTopicsDetailActivity extends BaseActivity {

    private static final String TAG = WrongTopicsDetailActivity.class.getSimpleName();
    private static final boolean DEBUG = true;

    private ZuotiProblem problem;
    private DoBaseTopic baseTopic;
    private LinearLayout contentLayout;

    private TextView numberTv;

    private TTopicHelper topicHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_detail);

        init();
    }

    private void init() {
        initArgc();
        initViews();
        getIntentDatas();
        populateData();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        numberTv = (TextView) findViewById(R.id.number_tv);
    }

    //初始化变量
    private void initArgc() {
        topicHelper = TTopicHelper.newInstance();
    }


    private void getIntentDatas() {
        Intent intent = getIntent();
        // "KEY" is read but its value is not used.
        intent.getIntExtra("KEY", -1);
        int index = intent.getIntExtra("KEY_INDEX", -1);
        // A missing id defaults to -1; if the lookup throws, problem stays null and only the
        // number label is shown.
        int id = intent.getIntExtra("id", -1);
        try {
            problem = topicHelper.queryWithLruCache(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing index shows as "第-1题".
        numberTv.setText("第" + index + "题");
    }

    private void populateData() {
        showProblemContent();
    }

    private void showProblemContent() {
        LogUtils.showFlow();
        if (problem != null) {
            baseTopic = ProblemUtils.showProblemContentWithNoAnswer(WrongTopicsDetailActivity.this, problem, contentLayout);
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // baseTopic is only set when a problem was drawn, so it may be null here.
        if (baseTopic != null) {
            baseTopic.onDestroy();
        }
        super.onDestroy();
    }

}
