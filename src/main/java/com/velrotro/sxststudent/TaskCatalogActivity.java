/*
 * Catalog screen that shows the student's ranks, scores, average time and five-right count above a
 * fragment area that switches between a catalog list and a catalog detail page. onCreate depends
 * on its order: ButterKnife binds the text fields, then initArgc creates the helpers and
 * controller that initViews reads, then initService binds MainService and starts a
 * GetCatalogStatisticTask under a loading view. The task's callbacks post to mHandler, which hides
 * the loading view or refreshes the figures from the local tables. Fragments report back through
 * callBack to switch pages, and the back button queues the current selection before finishing.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.sxststudent.controller.CatalogController;
import com.velrotro.sxststudent.db.subject.TAchieveHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TAchieve;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.network.getTask.GetCatalogStatisticTask;
import com.velrotro.sxststudent.network.operateTask.SetStuCatalogRangeTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.velrotroAppInterface.CallBack;
import com.velrotro.velrotroAppInterface.TaskCallback;

public class TaskCatalogActivity extends BaseActivity {

    /**
     * Codes that the fragments pass as the first argument of callBack to choose the page to show.
     */
    public static final int INDEX_CATALOG = 1;
    public static final int INDEX_CATALOG_DETAIL = 2;
    public static final int INDEX_CATALOG_SELECT_NUM = 10;
    /**
     * Bundle key that holds the ad_id for the detail fragment.
     */
    public static final String CATALOG_ADID = "catalog_adid";

    /**
     * Messages handled by mHandler; the task callbacks send these instead of touching views
     * themselves.
     */
    private static final int CLOSE_LOADING = 0x0d;
    private static final int REFRESH_VIEW = 0x0e;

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

    private MainService mainService;
    private ServiceConnection conn;
    private TaskCallback taskCallback;

    /**
     * The fragment currently shown, which receives forwarded task updates in executeSuccessUpdate.
     * Both fragment instances are created once and reused on every switch.
     */
    private BaseFragment curFragment;
    private TaskCatalogFragment catalogFragment;
    private TaskCatalogDetailFragment catalogDetailFragment;

    private Button btnBack;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;


    private CatalogController catalogController;
    private ZTYParam ztyParam;

    private TStudentDetailHelper mStudentDetailHelper;
    private TAchieveHelper mAchieveHelper;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        LogUtils.showFlow();
        setContentView(R.layout.activity_task_catalog);
        ButterKnife.bind(this);
        // Must run before initViews, which reads ztyParam, catalogController and both helpers.
        initArgc();
        initViews();
        initLocalClassLevelTable();
        initService();
        showCatalogFragment();
    }

    private void initViews() {
        LogUtils.showFlow();


        btnBack = (Button) findViewById(R.id.task_top_back);
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before leaving, the current selection is queued as a priority task on
                // MainService. mainService is set only in onServiceConnected, so the task runs by
                // itself if the bind has not completed yet.
                String selectNumsStr = catalogController.getSelectAdidsStr(ztyParam.getUsId(),ztyParam.getXhTrId());
                SetStuCatalogRangeTask setStuCatalogRangeTask = new SetStuCatalogRangeTask(Util.getNetEntity(TaskCatalogActivity.this),selectNumsStr);
                if (mainService != null) {
                    mainService.offerPriorityInstantTask(setStuCatalogRangeTask);
                    mainService.executeInstantTask();
                } else {
                    setStuCatalogRangeTask.executeTask();
                }
                finish();
            }
        });

        initAchieveViews();

        // Registers the loading view used by showLoadingView and hideLoadingView.
        super.findLoadingView(R.id.loading_view);
    }

    /**
     * The null check skips everything if ButterKnife did not bind the fields. All figures are read
     * from the local tables for the user id parsed from ZTYParam.
     */
    private void initAchieveViews() {
        if(mCatalogHistoryTotalScore!=null) {
            int userId = NumberUtils.toInt(ztyParam.getUsId());
            TAchieve mAchieve = mAchieveHelper.query(userId);
            TStudentDetail mStudentDetail = mStudentDetailHelper.query(userId);

            // Class rank uses the class id from ZTYParam; the grade rank below is computed across
            // all classes.
            int classCurRank = mStudentDetailHelper.getLocalClassCurRank(userId,ztyParam.getXhClId());
            mCatalogClassRank.setText(String.valueOf(classCurRank));//班级排名
            int gradeCurRank = mStudentDetailHelper.getAllClassCurRank(userId);
            mCatalogGradeRank.setText(String.valueOf(gradeCurRank));//年级排名


            //历史总分数
            if(mAchieve.getHistory_score()==0||mAchieve.getHistory_score()<mStudentDetail.getSt_total_credit()) {
                mCatalogHistoryTotalScore.setText(String.valueOf(mStudentDetail.getSt_total_credit()));
            }else{
                mCatalogHistoryTotalScore.setText(String.valueOf(mAchieve.getHistory_score()));
            }

            //当前总分数
            mCatalogCurTotalScore.setText(String.valueOf(mStudentDetail.getSt_total_credit()));//总分



            //平均用时
            if(mAchieve.getTotalGameNum()!=0) {
                String avgSecond = Util.formatAvgTime(mAchieve.getTotalTime()/mAchieve.getTotalGameNum()/1000);
                mCatalogAvgTime.setText(avgSecond);
            }else{
                mCatalogAvgTime.setText("暂无");
            }
            mCatalogFiveRight.setText(String.valueOf(mAchieve.getTotalFiveRight()));
        }
    }

    private void initArgc() {
        LogUtils.showFlow();
        ztyParam = ZTYParam.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        catalogFragment = new TaskCatalogFragment();
        catalogDetailFragment = new TaskCatalogDetailFragment();

        catalogController = new CatalogController(this);

        mAchieveHelper = new TAchieveHelper(MainApplication.getXHApplication());
        mStudentDetailHelper = new TStudentDetailHelper(MainApplication.getXHApplication());
    }

    private void initLocalClassLevelTable() {
        LogUtils.showFlow();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // CLOSE_LOADING follows either success or failure of the statistics task; REFRESH_VIEW
            // rereads the figures.
            if (msg.what == CLOSE_LOADING) {
                hideLoadingView();
            } else if (msg.what == REFRESH_VIEW) {
                initAchieveViews();
            }
            super.handleMessage(msg);
        }
    };

    private void initService() {
        LogUtils.showFlow();
        Intent intent = new Intent(this, MainService.class);
        taskCallback = new TaskCallback() {
            @Override
            public void executeSuccess(String action) {
                LogUtils.showFlow("executeSuccess : " + action);
                // Only the "GetCatalogStatistics" action affects the loading view; other actions
                // are ignored here.
                if (action.equals("GetCatalogStatistics")) {
                    mHandler.sendEmptyMessage(CLOSE_LOADING);
                }
            }

            @Override
            public void executeSuccessUpdate(String action) {
                if (action.equals("GetCatalogStatistics")) {
                    mHandler.sendEmptyMessage(REFRESH_VIEW);//刷新排名和时间
                }
                // Update notices for every action also reach the fragment currently shown, if
                // there is one.
                if (curFragment != null) {
                    curFragment.executeSuccessUpdate(action);
                }
            }

            @Override
            public void executeFailure(String action) {
                LogUtils.showFlow("executeFailure : " + action);
                if (action.equals("GetCatalogStatistics")) {
                    mHandler.sendEmptyMessage(CLOSE_LOADING);
                }
            }
        };

        conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mainService = ((MainService.MainBind) service).getService();
            }
        };
        // Binding is asynchronous, so mainService stays null until onServiceConnected. The
        // statistics task below is started directly and does not go through the service.
        bindService(intent, conn, Service.BIND_AUTO_CREATE);

        // The loading view stays up until the statistics task reports success or failure.
        super.showLoadingView();
        GetCatalogStatisticTask getStuCatalogStatisticsTask = new GetCatalogStatisticTask(Util.getNetEntity(TaskCatalogActivity.this));
        getStuCatalogStatisticsTask.setCallback(taskCallback);
        getStuCatalogStatisticsTask.executeTask();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void back(int code, int index, Object data) {
            // The index argument is the ad_id for the detail page and is ignored for the catalog
            // page.
            if (code == INDEX_CATALOG) {
                showCatalogFragment();
            } else if (code == INDEX_CATALOG_DETAIL) {
                showCatalogDetailFragment(index);
            }
        }
    };

    private void showCatalogFragment() {
        LogUtils.showFlow();
        curFragment = catalogFragment;
        curFragment.setCallback(callBack);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, curFragment);
        // commitAllowingStateLoss does not throw if the activity state has already been saved, at
        // the cost that such a change can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showCatalogDetailFragment(final int ad_id) {
        LogUtils.showFlow("显示目录列表");
        curFragment = catalogDetailFragment;
        curFragment.setCallback(callBack);
        Bundle extra = new Bundle();
        extra.putInt(CATALOG_ADID, ad_id);
        // Each time the detail fragment is shown, a new Bundle with the chosen ad_id replaces its
        // arguments.
        curFragment.setArguments(extra);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_content, curFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        LogUtils.showFlow();
        // conn is created in initService during onCreate, so this check matters only if onCreate
        // did not reach that point.
        if (conn != null) {
            unbindService(conn);
        }
        super.onDestroy();
    }
}
