/*
 * Shows one collected topic in full. It reads the topic id and overall number from the intent,
 * looks the topic up through TTopicHelper, and renders it into content_layout with ProblemUtils.
 * The DoBaseTopic that rendering returns is released in onDestroy.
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

public class CollectDetailActivity extends BaseActivity {

    private TTopicHelper topicHelper;
    private ZuotiProblem problem;
    private LinearLayout contentLayout;
    private TextView numberTv;
    private DoBaseTopic baseTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_detail);
        init();
    }

    /**
     * initView must run before getIntentDatas, which writes the number into numberTv.
     */
    private void init() {
        initArgc();
        initView();
        getIntentDatas();
        initDatas();
    }

    private void initArgc() {
        topicHelper = TTopicHelper.newInstance();
    }

    private void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        numberTv = (TextView) findViewById(R.id.number_tv);
    }

    private void getIntentDatas() {
        Intent intent = getIntent();
        intent.getIntExtra("KEY", -1);
        int index = intent.getIntExtra("KEY_INDEX",-1);
        int hoId = intent.getIntExtra("id" , -1);

        // A failed lookup leaves problem null, so the header number still shows but no content is
        // drawn.
        try {
            problem = topicHelper.queryWithLruCache(hoId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // index is the overall number computed by CollectActivity, or -1 when the extra is absent.
        numberTv.setText("第" + index + "题");
    }

    private void initDatas() {
        showProblemContent();
    }

    private void showProblemContent() {
        LogUtils.showFlow();
        if(problem != null) {
            baseTopic = ProblemUtils.showProblemContent(this, problem, contentLayout);
        }
    }

    public void backClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // baseTopic stays null when no problem was found, so there is nothing to release.
        if(baseTopic != null) {
            baseTopic.onDestroy();
        }
        super.onDestroy();
    }
}
