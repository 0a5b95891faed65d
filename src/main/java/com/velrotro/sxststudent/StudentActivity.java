/*
 * Runs the student app's main screen: five bottom tabs each backed by a fragment, a bound
 * background service that runs network tasks, and a startup check that the local question database
 * is ready. onCreate calls init, which binds the service, selects the first tab and posts
 * SYNC_EXAM to mHandler. SyncExam downloads or updates the exam data when needed, then
 * operateOnExamDone compares the question table with the fast question table and rebuilds the fast
 * one in a background task if their counts differ. Progress travels as InitFastTopicEvent through
 * EventBus to initFastTopicEvent, then through mHandler to a progress dialog on the main thread.
 * The clear-student-data prompt needs two flags: one set when the exam is ready and one set from a
 * service result, in either order.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;
import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.activities.lead.ui.impl.LeadActivity;
import com.velrotro.sxststudent.controller.JudgeController;
import com.velrotro.sxststudent.db.TCourseClassWrapHelper;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.entity.subject.TJudgeForStuJudge;
import com.velrotro.sxststudent.events.InitFastTopicEvent;
import com.velrotro.sxststudent.network.getTask.GetClearDataStudentTask;
import com.velrotro.sxststudent.network.getTask.GetCollectInfoTask;
import com.velrotro.sxststudent.network.getTask.GetUpLevelRuleTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.Constants;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.StaticCleanManager;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.syncexamsnew.SyncExamFunction;
import com.velrotro.syncexamsnew.SyncExamHandler;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.obj.HandlerResultType;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.velrotroSplash.SplashDbHolder;
import com.velrotro.velrotroSplash.SplashMainActivityCallback;
import com.velrotro.velrotroSplash.SplashMainActivityHelper;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.ViewDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.view.annotation.ViewInject;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面
 */
public class StudentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes for mHandler. Each value selects one branch in handleMessage, so the values
     * must stay distinct.
     */
    private static final int SPLASH_DATA_UPDATE = 10; // 处理界面的数据更新
    private static final int FLAG_REDOWN_EXAM = 11; // 处理更新题库
    private static final int GET_DELETE_STUDENT_UPDATE = 12; // 需要清除学生数据，回到闪屏页处理
    private static final int SPLASH_CHANGE_BOOK = 13; // 换教材
    private static final int GET_UP_LEVEL_RULE = 14; // 获取升级规则完成
    private static final int INIT_FAST_TOPIC_EVENT = 15; // 显示进度条，进行数据初始化
    private static final int OPERATE_ON_EXAM_DONE_AFTER_FAST_TOPIC = 16; //优化快速题目表后，执行后续操作
    private static final int SYNC_EXAM = 17; // 下载或更新试卷

    /**
     * These views are filled by ViewDevelopmentKit.inject in onCreate and stay null until then, so
     * setListener and the tab state methods must run after injection.
     */
    @ViewInject(R.id.main_bottom_first)
    private LinearLayout taskLayout;
    @ViewInject(R.id.main_bottom_second)
    private LinearLayout rankLayout;
    @ViewInject(R.id.main_bottom_third)
    private LinearLayout communicateLayout;
    @ViewInject(R.id.main_bottom_fourth)
    private LinearLayout appealLayout;
    @ViewInject(R.id.main_bottom_fifth)
    private LinearLayout moreLayout;

    @ViewInject(R.id.main_bottom_first_img)
    private ImageView taskImg;
    @ViewInject(R.id.main_bottom_second_img)
    private ImageView rankImg;
    @ViewInject(R.id.main_bottom_third_img)
    private ImageView communicateImg;
    @ViewInject(R.id.main_bottom_fourth_img)
    private ImageView appealImg;
    @ViewInject(R.id.main_bottom_fifth_img)
    private ImageView moreImg;

    @ViewInject(R.id.main_bottom_first_txt)
    private TextView taskTxt;
    @ViewInject(R.id.main_bottom_second_txt)
    private TextView rankTxt;
    @ViewInject(R.id.main_bottom_third_txt)
    private TextView communicateTxt;
    @ViewInject(R.id.main_bottom_fourth_txt)
    private TextView appealTxt;
    @ViewInject(R.id.main_bottom_fifth_txt)
    private TextView moreTxt;

    /**
     * Tab indices used by setCurTab, onClick and the tab state switches. curIndex starts at -1,
     * which means no tab is selected yet.
     */
    public static final int INDEX_TASK = 0;
    public static final int INDEX_RANK = 1;
    public static final int INDEX_COMMUNICATE = 2;
    public static final int INDEX_APPEAL = 3;
    public static final int INDEX_MORE = 4;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. EventBus events, service callbacks and splash helper callbacks all come
     * through here, so dialogs and view work run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SPLASH_DATA_UPDATE) {
                if (!isFinishing()) {
                    Toast.makeText(StudentActivity.this, "学期课程数据有更新！",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == FLAG_REDOWN_EXAM) {
                tipReDownExam();
            } else if (msg.what == GET_DELETE_STUDENT_UPDATE) {
                // The flag is set before the check. The dialog appears at once only if
                // flagFinishExam is already true; otherwise operateOnExamDoneAfterFastTopic
                // repeats the check when the exam is ready.
                flagNeedDeleteDataToStudent = true;
                exeJumpToSplashWithDeleteAllDataToStudent();
            } else if (msg.what == SPLASH_CHANGE_BOOK) {
                // A book change is handled the same way as a re-download request: the user is
                // asked whether to update the question bank.
                tipReDownExam();
            } else if (msg.what == GET_UP_LEVEL_RULE) {
                // 无需处理
            } else if (msg.what == INIT_FAST_TOPIC_EVENT) {
                // The return skips super.handleMessage only when showFastTopicDialog returns true,
                // which it does only while the activity is finishing.
                if (showFastTopicDialog(msg)) return;
            } else if (msg.what == OPERATE_ON_EXAM_DONE_AFTER_FAST_TOPIC) {
                operateOnExamDoneAfterFastTopic();
            } else if (msg.what == SYNC_EXAM) {
                SyncExam();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Returns null until onServiceConnected has run. The dialog handlers that call
     * stopInstantThread rely on the binding having completed.
     */
    public MainService getMainService() {
        return mainService;
    }

    /**
     * Returns false when msg.obj is not an InitFastTopicEvent and after any normal update. When
     * Util.isDialogEmpty reports the dialog as unusable, any old instance is dismissed and a new
     * non-cancelable horizontal dialog (0 to 100) is shown starting at 0. Otherwise the dialog's
     * progress and non-empty message are updated, but only while it is showing. Example: events 0,
     * 5, 10 and 100 create the dialog, move the bar twice while keeping the first message, and
     * then close it.
     */
    private boolean showFastTopicDialog(Message msg) {
        if (msg.obj == null || !(msg.obj instanceof InitFastTopicEvent))
            return false;
        LogDevelopmentKit.i("msg.what ：" + msg.what + ",msg.obj：" + msg.obj);
        if (isFinishing()) return true;
        InitFastTopicEvent instance = (InitFastTopicEvent) msg.obj;
        int progress = instance.getProgress();
        String msg1 = instance.getMsg();
        if (Util.isDialogEmpty(progressBar)) {
            if (progressBar != null) {
                progressBar.dismiss();
                progressBar = null;
            }
            progressBar = new ProgressDialog(this);
            progressBar.setCancelable(false);
            progressBar.setCanceledOnTouchOutside(false);
            progressBar.setMessage(msg1);
            progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
        } else {
            if (progressBar.isShowing()) {
                if (!TextUtils.isEmpty(msg1)) {
                    progressBar.setMessage(msg1);
                }
                progressBar.setProgress(progress);
            }
        }
        // A progress of 100 or more closes the dialog and nulls the reference, so the next 0 event
        // builds a new one. In the equal-count path the 0 event and the 100 event arrive back to
        // back, so the dialog opens and closes almost at once.
        if (progress >= 100 && !Util.isDialogEmpty(progressBar)) {
            progressBar.dismiss();
            progressBar = null;
        }
        return false;
    }

    private ProgressDialog progressBar;
    /**
     * isExamUpdate switches to true whenever Constants.extras2 is non-null when SyncExam runs.
     * flagFinishExam is set once the fast question table is ready.
     */
    private boolean isExamExist;
    private boolean isExamUpdate;
    private boolean flagNeedDeleteDataToStudent; // 是否需要清除学生数据
    private boolean flagFinishExam;
    /**
     * Created only by backSplashRun when the intent asks for it, so it is null otherwise.
     */
    private SplashMainActivityHelper splashMainActivityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.showFlow();
        // The layout must be set and the views injected before init, because setListener and
        // setCurTab use the injected views.
        setContentView(R.layout.activity_main);
        ViewDevelopmentKit.inject(this);
        // Registration comes before init so that the progress events posted during the exam steps
        // reach initFastTopicEvent.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting clickFlag to now makes setCurTab ignore tab taps for 200 ms after each resume.
        clickFlag = System.currentTimeMillis();
        // Only the fragment of the selected tab is told about resume and pause; hidden tabs get no
        // call here.
        if (curFragment != null)
            curFragment.onRealResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (curFragment != null)
            curFragment.onRealPause();
    }

    /**
     * super is not called, so the framework saves no state for this activity. init removes any
     * tagged tab fragments and rebuilds the tabs from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * 接收优化题库的进度，转到主线程显示进度条
     */
    @Subscribe
    public void initFastTopicEvent(InitFastTopicEvent instance) {
        // EventBus delivers on the posting thread, which is a background thread when
        // doInBackground posts. The handler moves the event onto the main thread.
        LogDevelopmentKit.i("msg.initFastTopicEvent ：" + instance);
        if (mHandler != null) {
            Message message = new Message();
            message.what = INIT_FAST_TOPIC_EVENT;
            message.obj = instance;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 初始化界面和原始数据
     */
    private void init() {
        // Order matters here. initArgc fills ztyParam before configCrashReport reads it.
        // removeAllFragments clears old tags before setCurTab(0) adds the first fragment.
        // SYNC_EXAM is queued, so the exam work starts after onCreate returns, and binding the
        // service only begins the asynchronous connection.
        LogUtils.showFlow();
        initArgc();
        configCrashReport();
        initService();
        setListener();
        removeAllFragments();
        // On this first call clickFlag is still 0 and curIndex is -1, so the 200 ms guard and the
        // same-tab guard both pass.
        setCurTab(0);
        mHandler.sendEmptyMessage(SYNC_EXAM);
    }

    /**
     * 下载或更新试卷
     */
    private void SyncExam() {
        // operateOnExamDone runs directly only when isExamExist is true and no update is pending.
        // In every other case the sync path runs, and that path also reaches operateOnExamDone on
        // success.
        ExamsParams examsParams = Util.getExamsParams();
        if (Constants.extras2 != null) {
            isExamUpdate = true;
        }
        if (isExamExist && !isExamUpdate) {
            operateOnExamDone();
        } else {
            // If a database already exists, the static caches are cleared before syncing, so
            // values cached from the old data are dropped.
            if (SyncExamFunction.checkDatabBaseExist(examsParams)) {
                //清除静态变量
                StaticCleanManager.getInstance().clearAllStatic();
            }
            // handleProgress is left empty; the progress dialog is driven only by
            // InitFastTopicEvent.
            SyncExamFunction.getInstance().syncExam(this, examsParams, true, new SyncExamHandler() {
                @Override
                public void handleProgress(int i, String s) {
                }

                @Override
                public void handlerResult(HandlerResultType handlerResultType, String desc) {
                    if (handlerResultType == HandlerResultType.SyncExamSuccess) {
                        // For an update, the local book update is recorded using the course, class
                        // and teacher ids from ztyParam before continuing.
                        if (isExamUpdate) {
                            TCourseClassWrapHelper instance = TCourseClassWrapHelper.getInstance();
                            instance.updateLocalBookUpdate(ztyParam.getXhQcId(), ztyParam.getXhCoId(), ztyParam.getTrId());
                        }
                        operateOnExamDone();
                    } else {
                        String message = "下载题库失败!";
                        if (!TextUtils.isEmpty(desc)) {
                            message += "\n" + desc;
                        }
                        TipUtils.toast(StudentActivity.this, message);
                        new AlertDialog.Builder(StudentActivity.this).setTitle(message + "，点击确定关闭当前应用。").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                //清除静态变量
                                StaticCleanManager.getInstance().clearAllStatic();
                                getMainService().stopInstantThread();
                                finish();
                                BaseActivity.closeAllActivity();
                                System.exit(0);
                                System.exit(1);
                            }
                        }).create().show();
                    }
                }
            });
        }
    }

    /**
     * 有了题库，操作题库
     */
    private void operateOnExamDone() {
        {// 显示进度条--正在检索题库
            // Progress 0 makes showFastTopicDialog create the dialog with this message.
            InitFastTopicEvent report = new InitFastTopicEvent(0);
            report.setMsg("正在检索题库");
            EventBus.getDefault().post(report);
            LogDevelopmentKit.i("msg.正在优化题库 ：" + report);
        }
        // The helpers are stored in fields because LoadingAsyncTask reads them on its background
        // thread.
        fastTopicHelper = TFastTopicHelper.newInstance();
        topicHelper = TTopicHelper.newInstance();
        long tmp = System.currentTimeMillis();
        // Both counts are timed and printed. The cost of these queries grows with the size of the
        // question bank.
        int topicNum = topicHelper.queryTopicTotalNum();
        System.out.println(String.format(Locale.getDefault(), "题目表题目数：%d, 耗时：%s", topicNum, System.currentTimeMillis() - tmp));
        tmp = System.currentTimeMillis();
        int fastTopicNum = fastTopicHelper.queryTopicTotalNum();
        System.out.println(String.format(Locale.getDefault(), "快速题目表题目数：%d, 耗时：%s", fastTopicNum, System.currentTimeMillis() - tmp));
        // There are three outcomes. With no questions, a fatal dialog is shown. With counts that
        // differ (for example 1200 against 1180), the fast table is rebuilt in the background.
        // With equal counts (1200 and 1200), progress 100 closes the dialog and the follow-up
        // steps run.
        if (topicNum == 0) {
            showTopicNoDataDialog();
        } else if (fastTopicNum != topicNum) {
            // 执行耗时操作[显示进度条--正在给快速题目表插入数据，优化题库]
            new LoadingAsyncTask().execute();
        } else {
            {// 显示进度条--正在检索题库
                InitFastTopicEvent report = new InitFastTopicEvent(100);
                report.setMsg("正在检索题库");
                EventBus.getDefault().post(report);
                LogDevelopmentKit.i("msg.正在优化题库 ：" + report);
            }
            // The follow-up steps are queued through the handler, the same way the background task
            // queues them after a rebuild.
            mHandler.sendEmptyMessage(OPERATE_ON_EXAM_DONE_AFTER_FAST_TOPIC);
        }
    }

    /**
     * 当前题库为空，请检测题库是否下载完整！
     */
    private void showTopicNoDataDialog() {
        String message = "当前题库题目为空，请检测题库是否下载完整！";
        // Unlike the download-failure dialog, this one keeps the default cancelable setting. Its
        // button stops the service thread and finishes only this activity, without ending the
        // process.
        new AlertDialog.Builder(StudentActivity.this).setTitle(message + "点击确定关闭当前应用。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //清除静态变量
                StaticCleanManager.getInstance().clearAllStatic();
                getMainService().stopInstantThread();
                finish();
            }
        }).create().show();
    }

    /**
     * 优化题库后需要操作
     */
    private void operateOnExamDoneAfterFastTopic() {
        // The flag is set before exeJumpToSplashWithDeleteAllDataToStudent, so a clear-data
        // request that came in earlier now shows its dialog.
        flagFinishExam = true;// 题库已就绪
        exeJumpToSplashWithDeleteAllDataToStudent();// 判断数据是否需要清除，需要就跳转闪屏页处理
        hasUnJudged();// 检验是否有遗留的未裁判的题
        backSplashRun();// 不在闪屏页执行更新检测，则在此执行更新检测
        firstEnterLeadPage();// 判断是否要转跳到引导页
        // The current fragment is notified only while it is attached.
        if(curFragment != null && curFragment.isAdded())
            curFragment.operateOnExamDoneAfterFastTopicEvent();
    }

    /**
     * 第一次进入跳转到引导页面
     */
    private void firstEnterLeadPage() {
        // Opens LeadActivity on top of this screen whenever the stored preference returns true;
        // this activity stays open.
        if (PreferenceUtil.getLeadPage()) {
            Intent intent = new Intent(this, LeadActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 设置异常收集--帮助快速定位信息
     */
    private void configCrashReport() {
        // Runs only in non-debug builds. The crash user id is the school id and user name joined
        // by "_", and one custom entry under "key" holds the user, class, teacher and course ids.
        if (!ConstantsUtil.isDebug) {
            CrashReport.setUserId(ztyParam.getSchoolId() + "_" + ztyParam.getUsName());//上报发生crash的用户信息
            CrashReport.putUserData(getApplicationContext(), "key", "usid:" + ztyParam.getUsId() + ",usuid:" + ztyParam.getUsUId() + ",schoolId:" + ztyParam.getSchoolId() + ",xhClId:" + ztyParam.getXhClId() + ",xhTrId:" + ztyParam.getXhTrId() + ",xhCoId:" + ztyParam.getXhCoId() + ",xhQcId:" + ztyParam.getXhQcId());//自定义的键值对
        }
    }

    /**
     * 删除所有的fragment
     */
    private void removeAllFragments() {
        // Tab fragments are found by their class simple name, the same tags turnToFragment uses
        // when adding them.
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment taskFragment = (BaseFragment) fragmentManager.findFragmentByTag(TaskFragment.class.getSimpleName());
        BaseFragment rankFragment = (BaseFragment) fragmentManager.findFragmentByTag(RankFragment.class.getSimpleName());
        BaseFragment communicateFragment = (BaseFragment) fragmentManager.findFragmentByTag(CommunicateFragment.class.getSimpleName());
        BaseFragment appealFragment = (BaseFragment) fragmentManager.findFragmentByTag(AppealFragment.class.getSimpleName());
        BaseFragment moreFragment = (BaseFragment) fragmentManager.findFragmentByTag(MoreFragment.class.getSimpleName());

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (taskFragment != null) {
            fragmentTransaction.remove(taskFragment);
        }
        if (rankFragment != null) {
            fragmentTransaction.remove(rankFragment);
        }
        if (communicateFragment != null) {
            fragmentTransaction.remove(communicateFragment);
        }
        if (appealFragment != null) {
            fragmentTransaction.remove(appealFragment);
        }
        if (moreFragment != null) {
            fragmentTransaction.remove(moreFragment);
        }
        // executePendingTransactions applies the removals at once, so the setCurTab call that
        // follows cannot find a fragment that is about to be removed.
        fragmentTransaction.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 不在闪屏页执行更新检测，则在此执行更新检测
     */
    private void backSplashRun() {
        // The extra defaults to false, so the update check runs here only when the launching
        // intent asks for it.
        boolean mRunBackSplashDataRequest = getIntent().getBooleanExtra("mRunBackSplashDataRequest", false);
        if (mRunBackSplashDataRequest) {
            NetEntity netEntity = new NetEntity(this, StudentService.getInstance(), ConstantsUtil.PackageName, "");
            SplashDbHolder _sDbHolder = new SplashDbHolder(ConstantsUtil.qs_co_coach_flag, false, 0, true, true);
            splashMainActivityHelper = new SplashMainActivityHelper(this, netEntity, _sDbHolder);
            splashMainActivityHelper.start(new SplashMainActivityCallback() {
                @Override
                public void TheEnd(boolean isUpdate, boolean isChangeBook, String message) {
                    if (isUpdate) {
                        if (isChangeBook) {
                            mHandler.sendEmptyMessage(SPLASH_CHANGE_BOOK);
                        } else {
                            mHandler.sendEmptyMessage(SPLASH_DATA_UPDATE);
                        }
                    }
                }

                public void reDownExam() {// 重下题库逻辑处理
                    // A request to re-download goes through the handler so the dialog is shown on
                    // the main thread.
                    mHandler.sendEmptyMessage(FLAG_REDOWN_EXAM);
                }
            });
        }
    }

    /**
     * tip重下题库
     */
    public void tipReDownExam() {
        // Delegates with false.
        tipReDownExam(false);
    }

    /**
     * tip重下题库
     */
    public void tipReDownExam(boolean isExamUpdate) {
        // The dialog appears only while the activity is not finishing. Agreeing deletes the
        // downloaded topics through the splash helper when that helper exists, then runs SyncExam
        // again, which leads back through operateOnExamDone.
        if (!isFinishing()) {
            new AlertDialog.Builder(StudentActivity.this).setTitle("是否需要更新题库？").setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                    if (splashMainActivityHelper != null) {
                        splashMainActivityHelper.reDownTopicDelete();
                    }
                    SyncExam();
                }
            }).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    /**
     * 检验是否有遗留的未裁判的题
     */
    private void hasUnJudged() {
        // A stored judge id greater than 0 marks a judging task that was left open. An id of 0 or
        // less skips the whole check.
        int juId = PreferenceUtil.getCurJudge(this);
        if (juId > 0) {
            JudgeController judgeController = new JudgeController(this);
            TJudgeForStuJudge judge = judgeController.selcectJudgeOrAppeal(juId);
            // When the judge record or its question is missing, the stored id is reset to 0 so the
            // prompt does not come back on later launches.
            if (judge == null) {
                PreferenceUtil.updateCurJudge(this, 0);
            } else {
                TTopicHelper topicHelper = TTopicHelper.newInstance();
                ZuotiProblem topic = null;
                // An exception from the cached query is treated the same as a missing question.
                try {
                    topic = topicHelper.queryWithLruCache(judge.getHoId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (topic == null || TextUtils.isEmpty(topic.getContent())) {// 裁判的这道题不存在
                    PreferenceUtil.updateCurJudge(this, 0);
                } else {
                    LogUtils.showFlow("有裁判的题， 有进入裁判界面");
                    // The id is copied into a final local because anonymous classes can only
                    // capture final locals on older Java language levels.
                    final int finalJuId = juId;
                    TipUtils.alertCancleDialog(this, "有未裁判的题， 是否进入裁判界面裁判该题？", new CallBack() {
                        @Override
                        public void back(int arg0, Object arg1) {
                            // Only a callback value of 1 opens AppealDealActivity, passing the
                            // judge id and a marker that the request came from this screen.
                            if (arg0 == 1) {
                                Intent intent = new Intent(StudentActivity.this, AppealDealActivity.class);
                                intent.putExtra("fromStudentActivity", true);
                                intent.putExtra("judge", finalJuId);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断数据是否需要清除，需要就跳转闪屏页处理
     */
    private void exeJumpToSplashWithDeleteAllDataToStudent() {
        // Both flags must be true. Example: if the server asks for a data clear before the exam is
        // ready, only flagNeedDeleteDataToStudent is set and no dialog appears. The dialog shows
        // later, once operateOnExamDoneAfterFastTopic sets flagFinishExam and calls this method.
        if (flagFinishExam && flagNeedDeleteDataToStudent) {
            jumpToSplashWithDeleteAllDataToStudent();
        }
    }

    /**
     * 给当前控件添加监听
     */
    private void setListener() {
        LogUtils.showFlow();
        // All five tabs share this activity as their listener; onClick tells them apart by view
        // identity.
        taskLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        communicateLayout.setOnClickListener(this);
        appealLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    private ZTYParam ztyParam;

    /**
     * 初始化参数
     */
    private void initArgc() {
        LogUtils.showFlow();
        // ztyParam supplies the ids used for crash reporting and for recording book updates.
        ztyParam = ZTYParam.getInstance(this);
    }

    private MainService mainService;

    private ServiceConnection connection;
    private TaskCallback taskCallback;

    /**
     * 初始化加载服务
     */
    private void initService() {
        LogUtils.showFlow(" 初始化服务");
        Intent intent = new Intent(this, MainService.class);
        // onServiceConnected runs on the main thread. It stores the service and starts the task
        // setup, and it runs again after every reconnection.
        connection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mainService = ((MainService.MainBind) service).getService();
                // 第一次启动
                initTask();
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running. The binding is
        // released in onDestroy.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 初始化加载任务
     */
    private void initTask() {
        LogUtils.showFlow(
                "加入即时任务");
        // Every task result is forwarded to the current tab's fragment. Two method names, compared
        // case-sensitively, also post handler messages.
        taskCallback = new TaskCallback() {// 为即时任务加入回调

            @Override
            public void executeFailure(String methodName) {
                if (curFragment != null) {
                    curFragment.executeFailure(methodName);
                }

            }

            @Override
            public void executeSuccess(String methodName) {
                LogUtils.showFlow("executeSuccess : " + methodName);
                if (curFragment != null) {
                    curFragment.executeSuccess(methodName);
                }
                if (methodName.equals("GetUpLevelRule")) {
                    mHandler.sendEmptyMessage(GET_UP_LEVEL_RULE);
                }

            }

            @Override
            public void executeSuccessUpdate(String methodName) {
                LogUtils.showFlow("executeSuccessUpdate : " + methodName);
                if (curFragment != null) {
                    curFragment.executeSuccessUpdate(methodName);
                }

                // The clear-data task's update result starts the flow that ends in the prompt to
                // clear student data and return to the splash screen.
                if (methodName.equals("getClearDataStudent")) {
                    mHandler.sendEmptyMessage(GET_DELETE_STUDENT_UPDATE);
                }

            }

        };
        // The callback is registered before any task is queued, so no result arrives without a
        // receiver.
        mainService.setInstantTaskBack(taskCallback);
        initIntervalTask();
        initInstanttask();
        // curFragment is normally set already by setCurTab(0) in init, so the visible tab also
        // starts its own background work.
        if (curFragment != null) {
            curFragment.exeBackTask();
        }
    }

    /**
     * 初始化随间隔执行的任务
     */
    private void initIntervalTask() {
        LogUtils.showFlow("定时任务，开启");
    }

    /**
     * 执行即时的任务
     */
    private void initInstanttask() {
        LogUtils.showFlow("执行即时任务");
        // Three tasks are queued: the upgrade rule, the collect info with full update allowed, and
        // the clear-data check. executeInstantTask then runs them.
        GetUpLevelRuleTask getUpLevelRuleTask = new GetUpLevelRuleTask(
                Util.getNetEntity(this));
        mainService.offerInstantTask(getUpLevelRuleTask);
        GetCollectInfoTask getCollectInfoTask = new GetCollectInfoTask(
                Util.getNetEntity(this));
        getCollectInfoTask.setIsCanUpdateAlll();// 是否可以更新全部信息
        mainService.offerInstantTask(getCollectInfoTask);
        // 删除数据
        GetClearDataStudentTask getClearDataStudentTask = new GetClearDataStudentTask(
                Util.getNetEntity(this));
        mainService.offerInstantTask(getClearDataStudentTask);
        mainService.executeInstantTask();
    }

    /**
     * -1 is the "no tab yet" state. It makes the first setCurTab call differ from curIndex, and
     * clearCurTabState(-1) matches no case.
     */
    private int curIndex = -1;

    /**
     * 控制当前的tab的位置
     */
    public void setCurTab(int index) {
        // A call is ignored for the current tab or within 200 ms of the last switch or resume.
        // Example: with clickFlag at 1000, a tap at 1150 (a gap of 150) is ignored, while a tap at
        // 1250 switches tabs.
        if (curIndex != index && System.currentTimeMillis() - clickFlag > 200) {
            clickFlag = System.currentTimeMillis();
            // The old tab is styled back to normal before curIndex changes, because both style
            // methods take the index as a parameter.
            clearCurTabState(curIndex);
            curIndex = index;
            updateCurTabState(curIndex);
            setCurTabShowFragment();
        }
    }

    private BaseFragment curFragment;

    /**
     * 根据不同的fragment的index显示相应的界面
     */
    private void setCurTabShowFragment() {
        // Any index outside 0 to 4 throws IllegalArgumentException. By then curIndex has already
        // changed and the tab styles have already been updated.
        Class<? extends BaseFragment> newFragment;
        switch (curIndex) {
            case INDEX_TASK:
                newFragment = TaskFragment.class;
                break;
            case INDEX_RANK:
                newFragment = RankFragment.class;
                break;
            case INDEX_COMMUNICATE:
                newFragment = CommunicateFragment.class;
                break;
            case INDEX_APPEAL:
                newFragment = AppealFragment.class;
                break;
            case INDEX_MORE:
                newFragment = MoreFragment.class;
                break;
            default:
                throw new IllegalArgumentException("curIndex is -1");
        }
        // The returned fragment becomes curFragment, the target for lifecycle forwarding and task
        // callbacks.
        curFragment = turnToFragment(curFragment, newFragment);
    }

    @Override
    public void onClick(View v) {
        // Layouts are compared by identity with the injected fields.
        if (v == taskLayout) {
            setCurTab(INDEX_TASK);
        } else if (v == rankLayout) {
            setCurTab(INDEX_RANK);
        } else if (v == communicateLayout) {
            setCurTab(INDEX_COMMUNICATE);
        } else if (v == appealLayout) {
            setCurTab(INDEX_APPEAL);
        } else if (v == moreLayout) {
            setCurTab(INDEX_MORE);
        }
    }

    /**
     * 控制导航栏显示的的跳转
     */
    @SuppressLint("NewApi")
    private void clearCurTabState(int curIndex) {
        // The parameter hides the field of the same name. Each case restores the plain icon and
        // gray text and removes the background. Below API 16 the older setBackgroundDrawable is
        // used, because setBackground only exists from API 16.
        switch (curIndex) {
            case INDEX_TASK:
                taskImg.setImageResource(R.drawable.main_first);
                taskTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_gray));
                if (Build.VERSION.SDK_INT < 16) {
                    taskLayout.setBackgroundDrawable(null);
                } else {
                    taskLayout.setBackground(null);
                }
                break;
            case INDEX_RANK:
                rankImg.setImageResource(R.drawable.main_second);
                rankTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_gray));
                if (Build.VERSION.SDK_INT < 16) {
                    rankLayout.setBackgroundDrawable(null);
                } else {
                    rankLayout.setBackground(null);
                }
                break;
            case INDEX_COMMUNICATE:
                communicateImg.setImageResource(R.drawable.main_third);
                communicateTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_gray));
                if (Build.VERSION.SDK_INT < 16) {
                    communicateLayout.setBackgroundDrawable(null);
                } else {
                    communicateLayout.setBackground(null);
                }
                break;
            case INDEX_APPEAL:
                appealImg.setImageResource(R.drawable.main_fourth);
                appealTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_gray));
                if (Build.VERSION.SDK_INT < 16) {
                    appealLayout.setBackgroundDrawable(null);
                } else {
                    appealLayout.setBackground(null);
                }
                break;
            case INDEX_MORE:
                moreImg.setImageResource(R.drawable.main_fifth);
                moreTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_gray));
                if (Build.VERSION.SDK_INT < 16) {
                    moreLayout.setBackgroundDrawable(null);
                } else {
                    moreLayout.setBackground(null);
                }
                break;
        }
    }

    /**
     * 更新当前的界面颜色
     */
    private void updateCurTabState(int curIndex) {
        // The selected tab gets the "_f" icon, blue text and the highlighted background.
        switch (curIndex) {
            case INDEX_TASK:
                taskImg.setImageResource(R.drawable.main_first_f);
                taskTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_blue));
                taskLayout.setBackgroundResource(R.drawable.main_layout_f);
                break;
            case INDEX_RANK:
                rankImg.setImageResource(R.drawable.main_second_f);
                rankTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_blue));
                rankLayout.setBackgroundResource(R.drawable.main_layout_f);
                break;
            case INDEX_COMMUNICATE:
                communicateImg.setImageResource(R.drawable.main_third_f);
                communicateTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_blue));
                communicateLayout.setBackgroundResource(R.drawable.main_layout_f);
                break;
            case INDEX_APPEAL:
                appealImg.setImageResource(R.drawable.main_fourth_f);
                appealTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_blue));
                appealLayout.setBackgroundResource(R.drawable.main_layout_f);
                break;
            case INDEX_MORE:
                moreImg.setImageResource(R.drawable.main_fifth_f);
                moreTxt.setTextColor(ViewUtil.getTextColor(this,
                        R.color.main_blue));
                moreLayout.setBackgroundResource(R.drawable.main_layout_f);
                break;
        }
    }

    /**
     * Time in milliseconds of the last tab switch or resume, read by the 200 ms guard in
     * setCurTab.
     */
    private long clickFlag = 0;

    @Override
    protected void onDestroy() {
        LogUtils.showFlow("解绑");
        // The callback is removed before unbinding. The binding is released whenever it was made,
        // even if the connection callback has not arrived yet.
        if (mainService != null && taskCallback != null)
            mainService.removeInstantTaskBack(taskCallback);
        if (connection != null) {
            unbindService(connection);
        }
        // Dismissing a dialog that is still open prevents a leaked window when the activity is
        // destroyed.
        if (!Util.isDialogEmpty(progressBar)) progressBar.dismiss();
        // Unregistering balances the register call in onCreate, so events no longer reach this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 准备清除所有数据所有数据
     */
    private void jumpToSplashWithDeleteAllDataToStudent() {
        // The callback ignores its arguments. Without Constants.extras2 it only finishes this
        // activity. Otherwise it stops the service thread, clears statics, sets
        // Constants.isClearStudent and starts SplashActivity with extras2 before finishing.
        TipUtils.alertDialog(this,
                "当前有学生数据需要清除，点击确认跳转闪屏页面进行数据清除操作！", new CallBack() {
                    @Override
                    public void back(int which, Object data) {
                        if (Constants.extras2 == null) {
                            finish();
                        } else {
                            getMainService().stopInstantThread();
                            //清除静态变量
                            StaticCleanManager.getInstance().clearAllStatic();
                            Intent intent = new Intent(StudentActivity.this, SplashActivity.class);
                            Constants.isClearStudent = true;
                            intent.putExtras(Constants.extras2);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

    }

    /**
     * Looks for an existing fragment by its class simple name and creates a new one by reflection
     * if none is found, which needs a public no-argument constructor. A new fragment is added with
     * that tag, hiding the current one first if there is one. A fragment already added is shown,
     * the current one is hidden and exeTask is called. The commit allows state loss, so it works
     * even after state has been saved.
     */
    private BaseFragment turnToFragment(BaseFragment curFragment, Class<? extends BaseFragment> newFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        String simpleName = newFragment.getSimpleName();
        BaseFragment preFragment = (BaseFragment) fragmentManager.findFragmentByTag(simpleName);
        if (preFragment == null) {
            try {
                preFragment = newFragment.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        assert preFragment != null;
        if (!preFragment.isAdded()) {
            if (curFragment != null) {
                fragmentTransaction.hide(curFragment).add(R.id.main_content, preFragment, simpleName);
            } else {
                fragmentTransaction.add(R.id.main_content, preFragment, simpleName);
            }
        } else {
            fragmentTransaction.hide(curFragment).show(preFragment);
            preFragment.exeTask();
        }
        fragmentTransaction.commitAllowingStateLoss();
        return preFragment;
    }

    /**
     * Both helpers are set in operateOnExamDone before LoadingAsyncTask starts.
     */
    private TFastTopicHelper fastTopicHelper;
    private TTopicHelper topicHelper;

    /**
     * Rebuilds the fast question table off the main thread. onPreExecute and onPostExecute run on
     * the main thread and doInBackground on a worker. The progress this code reports is only 0, 5,
     * 10 and 100.
     */
    private class LoadingAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            {// 显示进度条--正在检索题库
                InitFastTopicEvent report = new InitFastTopicEvent(0);
                report.setMsg("正在检索题库");
                EventBus.getDefault().post(report);
                LogDevelopmentKit.i("msg.正在优化题库 ：" + report);
            }
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            LogUtils.showTimeStart();
            {// 显示进度条--正在删除旧数据
                InitFastTopicEvent report = new InitFastTopicEvent(5);
                EventBus.getDefault().post(report);
            }
            // Old rows are deleted before the refill so they are not kept alongside the new rows
            // copied from the question table.
            fastTopicHelper.deleteAll();// 删除旧数据
            {// 显示进度条--正在填充快速题目
                InitFastTopicEvent report = new InitFastTopicEvent(10);
                EventBus.getDefault().post(report);
            }
            LogUtils.showTime("删除数据");
            topicHelper.fillInFactTopic(fastTopicHelper);
            EventBus.getDefault().post(new InitFastTopicEvent(100));
            LogUtils.showTime();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Finishing is queued through mHandler, which leads to
            // operateOnExamDoneAfterFastTopic, the same step used when the counts already match.
            mHandler.sendEmptyMessage(OPERATE_ON_EXAM_DONE_AFTER_FAST_TOPIC);
            super.onPostExecute(result);
        }

    }
}
