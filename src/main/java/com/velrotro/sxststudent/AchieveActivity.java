/*
 * Shows one student's achievement screen: class and grade rank, current and best total score,
 * average time per game, a five-right count and a catalog statistics list. onCreate reads us_id
 * and CL_ID from the extras and binds the views. It then loads the student detail, achievement
 * record and both ranks from local helpers, starts GetCatalogStatisticTask, and fills the views
 * from local data. The task's callback posts messages to handler. On success the middle fields and
 * list are refreshed; on success or failure the loading view is hidden.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.sxststudent.adapter.CatalogForAchieveAdapter;
import com.velrotro.sxststudent.controller.CatalogController;
import com.velrotro.sxststudent.db.subject.TAchieveHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TAchieve;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.network.getTask.GetCatalogStatisticTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.TaskCallback;

import java.util.Locale;

public class AchieveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields stay non-private so the ViewBinder can assign them during ButterKnife.bind.
     */
    @Bind(R.id.task_top_back)
    Button mTaskTopBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.catalog_class_rank)
    TextView mCatalogClassRank;
    @Bind(R.id.catalog_history_total_score)
    TextView mCatalogHistoryTotalScore;
    @Bind(R.id.catalog_avg_time)
    TextView mCatalogAvgTime;
    @Bind(R.id.catalog_grade_rank)
    TextView mCatalogGradeRank;
    @Bind(R.id.catalog_cur_total_score)
    TextView mCatalogCurTotalScore;
    @Bind(R.id.catalog_five_right)
    TextView mCatalogFiveRight;
    @Bind(R.id.task_do_num_spit_view)
    View mTaskDoNumSpitView;
    @Bind(R.id.list)
    ListView mList;

    private CatalogController catalogController;
    private CatalogForAchieveAdapter catalogAdapter;

    private TAchieveHelper achieveHelper;
    private TStudentDetailHelper studentDetailHelper;
    private TAchieve achieve;
    private TStudentDetail studentDetail;
    private ZTYParam ztyParam;

    /**
     * Both stay 0 when the intent has no extras. A usId of 0 skips every local query and all
     * initial population.
     */
    private int usId, clId;
    /**
     * Both stay 0 when usId is 0, and localClassRank also stays 0 when no student detail is found.
     */
    private int localClassRank, allClassRank;

    private TaskCallback taskCallback;

    private static final int GET_CATALOG = 3;
    private static final int CLOSE_PROGRESS = 4;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == GET_CATALOG) {
                refreshView();
                hideLoadingView();
            }else if (msg.what == CLOSE_PROGRESS) {
                hideLoadingView();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achieve);

        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            usId = bundle.getInt("us_id");
            clId = bundle.getInt("CL_ID");
        }
        // The order matters: initArgc must run before populateData, which reads achieve,
        // studentDetail, the ranks, catalogController and catalogAdapter.
        initViews();
        initArgc();
        initService();
        populateData();
    }

    private void initViews() {
        mTaskTopBack = (Button) findViewById(R.id.task_top_back);
        mTaskTopBack.setOnClickListener(this);
        super.findLoadingView(R.id.loading_view);
    }

    private void initArgc() {
        ztyParam = ZTYParam.getInstance(this);

        achieveHelper = new TAchieveHelper(this);
        studentDetailHelper = new TStudentDetailHelper(this);

        // With usId 0, achieve and studentDetail stay null.
        if (usId != 0) {
            studentDetail = studentDetailHelper.query(usId);
            achieve = achieveHelper.query(usId);
            if (studentDetail != null) {
                localClassRank = calculateLocalClassRank(usId, studentDetail.getCl_id());
            }
            allClassRank = calculateAllClassRank(usId);
        }
        catalogController = new CatalogController(AchieveActivity.this, String.valueOf(usId), clId);
        catalogAdapter = new CatalogForAchieveAdapter(AchieveActivity.this);
    }

    private void initService() {
        LogUtils.showFlow();
        taskCallback = new TaskCallback() {
            @Override
            public void executeSuccess(String method) {
                LogUtils.showFlow("executeSuccess : " + method);
                // Only results for GetCatalogStatistics reach the handler. Other method names are
                // only logged.
                if ("GetCatalogStatistics".equals(method)) {
                    handler.sendEmptyMessage(GET_CATALOG);
                }
            }

            @Override
            public void executeFailure(String method) {
                LogUtils.showFlow("executeFailure : " + method);
                if ("GetCatalogStatistics".equals(method)) {
                    handler.sendEmptyMessage(CLOSE_PROGRESS);
                }
            }

            @Override
            public void executeSuccessUpdate(String method) {
            }
        };
        // The loading view shown here is hidden by handler on both the success and the failure
        // message.
        super.showLoadingView();
        GetCatalogStatisticTask getCatalogStatisticTask = new GetCatalogStatisticTask(Util.getNetEntity(this), usId, clId, 0);
        getCatalogStatisticTask.setCallback(taskCallback);
        getCatalogStatisticTask.executeTask();
    }

    private void refreshView() {
        // Only achieve is re-read. studentDetail and both ranks keep the values loaded in
        // onCreate.
        achieve = achieveHelper.query(usId);
        populateDataMid();
        refreshBottom();
    }

    private void refreshBottom() {
        // The adapter is attached to mList only when usId was non-zero in populateDataBottom, so
        // otherwise this refresh has no visible list.
        catalogAdapter.setCatalogs(catalogController.initSelectAdids().buildCatalogList());
        catalogAdapter.notifyDataSetChanged();
    }

    private int calculateAllClassRank(int curUsid) {
        return studentDetailHelper.getAllClassCurRank(curUsid);
    }

    private int calculateLocalClassRank(int curUsid, int clId) {
        return studentDetailHelper.getLocalClassCurRank(curUsid, clId);
    }

    /**
     * 填充数据
     */
    private void populateData() {
        if (usId != 0) {
            populateDataTitle();
            populateDataMid();
            populateDataBottom();
        }
    }

    /**
     * 填充中间几条数据
     */
    private void populateDataMid() {
        // After onDestroy unbinds, this field is null, so a late handler message updates nothing.
        if (mCatalogClassRank != null) {
            int tmpClsRank = localClassRank;
            int tmpAllClsRank = allClassRank;

            mCatalogClassRank.setText(String.valueOf(tmpClsRank));
            mCatalogGradeRank.setText(String.valueOf(tmpAllClsRank));

            if (achieve == null || studentDetail == null) {
                String tmpNone = "暂无";
                mCatalogHistoryTotalScore.setText(tmpNone);
                mCatalogAvgTime.setText(tmpNone);
                mCatalogCurTotalScore.setText(tmpNone);
                mCatalogFiveRight.setText(tmpNone);
            } else {
                // Both achieve and studentDetail are non-null here.
                mCatalogCurTotalScore.setText(String.valueOf(studentDetail.getSt_total_credit()));
                // The best score is shown only when it is non-zero and at least the current one.
                // Example: history 80 and current 95 shows 95, and history 0 always shows the
                // current score.
                if (achieve.getHistory_score() != 0 && achieve.getHistory_score() >= studentDetail.getSt_total_credit()) {
                    mCatalogHistoryTotalScore.setText(String.valueOf(achieve.getHistory_score()));
                } else {
                    mCatalogHistoryTotalScore.setText(String.valueOf(studentDetail.getSt_total_credit()));
                }

                if (achieve.getTotalGameNum() != 0) {
                    // Divides the total time by the game count and then by 1000. Example: 90000
                    // over 3 games gives 30000, then 30, which is passed to formatAvgTime.
                    String avgTimeStr = Util.formatAvgTime(achieve.getTotalTime() / achieve.getTotalGameNum() / 1000);
                    mCatalogAvgTime.setText(avgTimeStr);
                } else {
                    mCatalogAvgTime.setText("暂无");
                }

                mCatalogFiveRight.setText(String.format(Locale.getDefault(), "%s次", achieve.getTotalFiveRight()));
            }
        }
    }

    /**
     * 填充标题
     */
    private void populateDataTitle() {
        // The title is set only when viewing another user. For the user's own achievements the
        // layout's title is kept.
        int selfUsid = NumberUtils.toInt(ztyParam.getUsId(), 0);
        if (selfUsid != usId) {
            mTitle.setText(String.format(Locale.getDefault(), "%s的成就", studentDetail.getUs_name()));
        }
    }

    /**
     * 填充下面的章节目录统计数据
     */
    private void populateDataBottom() {
        // Attaches the adapter once. Later refreshes through refreshBottom only replace its
        // catalogs.
        catalogAdapter.setCatalogs(catalogController.initSelectAdids()
                .buildCatalogList());
        mList.setAdapter(catalogAdapter);
    }

    @Override
    protected void onDestroy() {
        LogUtils.showFlow("解绑");
        // Clears the bound fields, which populateDataMid checks before writing.
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener registered.
        if (v.equals(mTaskTopBack)) {
            finish();
        }
    }
}
