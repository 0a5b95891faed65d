/*
 * Drives the student's task tab, which shows the student's scores, a rotating broadcast line, the
 * latest bulletin, the two newest score reductions and the chapter range with its lock icon, and
 * routes taps into the practice, PK, wrong-topic, catalog, book-switch and semester-switch flows.
 * Each real resume sets initSuccess, starts network tasks and repaints. Some tasks report back to
 * this fragment as callbacks, and others are queued on the activity's MainService.
 * executeSuccessUpdate turns each finished task name into a Handler message, and the handler
 * repaints only the matching section. populateData does nothing until operateOnExamDone is set by
 * operateOnExamDoneAfterFastTopicEvent. existTeaAssign and existTeaWrongAssing are written while
 * painting the practice/PK/wrong-topic buttons and read by the chapter-lock display and the click
 * checks, so the buttons must be painted first.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.activities.lead.ui.impl.LeadActivity;
import com.velrotro.sxststudent.component.SwapBookDialog;
import com.velrotro.sxststudent.controller.TimeLimitManager;
import com.velrotro.sxststudent.controller.WrongTopicController;
import com.velrotro.sxststudent.db.TCatalogHelper;
import com.velrotro.sxststudent.db.TCourseClassWrapHelper;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.subject.TAssignObjHelper;
import com.velrotro.sxststudent.db.subject.TBroadcastHelper;
import com.velrotro.sxststudent.db.subject.TBulletinHelper;
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TReduceScoreHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicAssignHelper;
import com.velrotro.sxststudent.entity.holder.ReduceScoreHolder;
import com.velrotro.sxststudent.entity.subject.TAssignObj;
import com.velrotro.sxststudent.entity.subject.TBulletin;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.sxststudent.entity.subject.TReduceScore;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.entity.subject.TWrongTopicAssign;
import com.velrotro.sxststudent.network.getTask.GetAssignInfoTask;
import com.velrotro.sxststudent.network.getTask.GetBroadcastInfoTask;
import com.velrotro.sxststudent.network.getTask.GetBulletinInfoTask;
import com.velrotro.sxststudent.network.getTask.GetCatalogStatisticTask;
import com.velrotro.sxststudent.network.getTask.GetCatalogTeacherSettingTask;
import com.velrotro.sxststudent.network.getTask.GetPKHistoryTask;
import com.velrotro.sxststudent.network.getTask.GetReduceScoreTask;
import com.velrotro.sxststudent.network.getTask.GetStuCatalogSettingTask;
import com.velrotro.sxststudent.network.getTask.GetStudentInfoTask;
import com.velrotro.sxststudent.network.getTask.GetStudentListInfoTask;
import com.velrotro.sxststudent.network.getTask.GetTeacherLearningTimeTask;
import com.velrotro.sxststudent.network.getTask.GetUploadTask;
import com.velrotro.sxststudent.network.getTask.GetWrongTopicAssignTask;
import com.velrotro.sxststudent.network.getTask.GetWrongTopicTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.Constants;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.StaticCleanManager;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.xh_sxstshared.mob.analytics.Analytics;
import com.velrotro.xh_sxstshared.util.AlertUtil;
import com.velrotro.xh_sxstshared.util.TimeUtil;
import com.velrotro.xh_sxstshared.util.TopicUtil;
import com.velrotro.velrotroSplash.components.ChooseSemesterCallback;
import com.velrotro.velrotroSplash.entity.TCourseClass;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.Contract;

/**
 * 任务fragment
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept as a field so the book-choice callback in displaySwapbookMenu can dismiss the same
     * dialog it was shown from.
     */
    SwapBookDialog swapBookDialog;
    // UI组件定义
    private StudentActivity parent;
    /**
     * Ticker for broadcast lines. Its child TextViews come from the factory set in configViews,
     * which must be installed before any setText call.
     */
    private TextSwitcher textSwitcher;
    private TextView txtBulletin, txtChapterRange;
    private TextView txtBenefitScore, txtIntegrity, txtScore, txtDoNum;
    private TextView txtTodayGetScore, txtTodayDest, txtZan, txtScoreIntroduction;
    private TextView taskTag, txtInningNum, txtLocalHoLevel;
    private ImageView imgRedPoint, imgLock;
    private Button practiceBtn, pkBtn, wrongTopicBtn, taskUnuploadInningBtn, btnSwapSemester;
    private ImageView taskUnuploadInningRedImg;
    // 广播定时器
    private Timer broadCastTimer;
    // 广播数据
    private ArrayList<String> broadcast;
    /**
     * Position in the broadcast list. It is reset to -1 whenever a new timer is created, so the
     * first tick, which fires with no delay, shows entry 0.
     */
    private int broadcastIndex;
    private TextView txtBroadcast2;
    // 数据持久层操作
    private TStudentDetailHelper studentDetailHelper;
    private TBroadcastHelper broadcastHelper;
    private TBulletinHelper bulletinHelper;
    private TUploadHelper uploadHelper;
    private TPKDetailHelper pkDetailHelper;
    private TTempTopicHelper tempTopicHelper;
    private TAssignObjHelper assignObjHelper;
    private TCatalogSettingHelper catalogSettingHelper;
    private TCatalogHelper catalogHelper;
    private TCourseClassWrapHelper courseClassHelper;
    private TTopicHelper topicHelper;
    // 用户当前信息
    private int us_id, tr_id;
    /**
     * Obtained in onAttach. It supplies the user, class and course ids used by queries and network
     * tasks.
     */
    private ZTYParam ztyParam;
    // 是否存在老师布置的任务
    private boolean existTeaAssign;
    // 是否存在老师布置的错题任务
    private boolean existTeaWrongAssing;
    // 教师布置的章节
    private boolean existTeacherChapterStuStatus;
    /**
     * Read from preferences together with the first-level flag. When false, the range shown is the
     * teacher's second-level chapters.
     */
    private boolean existTeacherChapterStuStatusSecond;
    /**
     * Teacher's chapter ids from preferences. If empty while both status flags are true, the
     * chapter is treated as not opened and practice is refused.
     */
    private String teacherChapter;
    // 获取课程
    private ArrayList<TCourseClass> courseClasses;
    private Button btnSwapbook;
    // 课程目录
    private String catalogSettings;
    private View rootView;
    /**
     * Day-precision format, so bulletin age is counted in whole calendar days.
     */
    private SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    // 是否不可做题
    private boolean canNotDoProblem;
    // 错题
    private WrongTopicController wrongTopicController;
    // 减分相关
    private View layout_reduce_score_info;
    private View layout_reduce_score_info2;
    // 减分的layout
    private LinearLayout btnReduceScore;
    // 减分相关的数据库操作
    private TReduceScoreHelper reduceScoreHelper;
    // 减分的scrollview
    private ScrollView scrollviewReduceScore;
    /**
     * Gate for populateData and for some of its sections. It stays false until
     * operateOnExamDoneAfterFastTopicEvent runs.
     */
    private boolean operateOnExamDone;
    /**
     * True only between onRealResume and onRealPause. Update messages that arrive outside that
     * window are dropped rather than painted.
     */
    private boolean initSuccess;
    private TextView downExamTxt;
    /**
     * Interval between broadcast changes, in milliseconds (10 s).
     */
    private static final int BROADCATS_SWITCH_TIME = 10000;
    /**
     * Message codes posted to mHandler. executeSuccessUpdate, executeSuccess and executeFailure
     * map task method names onto these codes.
     */
    private static final int Get_STUDENT_INFO_UPDATE = 1;
    private static final int GET_BROADCAST_INFO_UPDATE = 2;
    private static final int GET_BULLETIN_INFO_UPDATE = 3;
    private static final int GET_PK_HISTORY = 4;
    private static final int GET_ASSIGN_INFO_UPDATE = 5;
    private static final int BROADCAST_SWITCH = 8;
    private static final int GET_REDUCE_SCORE = 9;
    private static final int GET_WRONG_TOPIC_ASSIGN = 10;
    private static final int CLOSE_LOADING = 12;
    private static final int GET_TEACHER_LEARNING_TIME = 13;

    /**
     * The Handler is built with the no-argument constructor, so it uses the looper of the thread
     * that created the fragment. Timer ticks and task callbacks post here instead of touching
     * views from their own threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == GET_BROADCAST_INFO_UPDATE) {
                if (initSuccess) {
                    populateDataShowBroadcast();
                }
            } else if (msg.what == GET_BULLETIN_INFO_UPDATE) {
                if (initSuccess) {
                    populateDataShowBulletin();
                }
            } else if (msg.what == GET_REDUCE_SCORE) {
                if (initSuccess) {
                    populateDataShowReduceScoreList();
                }
            } else if (msg.what == Get_STUDENT_INFO_UPDATE) {
                if (initSuccess) {
                    populateDataShowStudentAndLevelInfo();
                }
            } else if (msg.what == GET_PK_HISTORY) {
                if (initSuccess) {
                    populateDataShowPracPkWrong();
                }
            } else if (msg.what == GET_ASSIGN_INFO_UPDATE) {
                if (initSuccess) {
                    // Assignment data affects both the task mode and the lock. The buttons are
                    // painted first because that step sets existTeaAssign and existTeaWrongAssing,
                    // which the lock display reads.
                    populateDataShowPracPkWrong();
                    populateDataShowCatalogLockInfo();
                }
            } else if (msg.what == BROADCAST_SWITCH) {
                // 切换广播内容
                changeBroadcastContent();
            } else if (msg.what == GET_WRONG_TOPIC_ASSIGN) {
                if (initSuccess) {
                    populateDataShowPracPkWrong();
                    populateDataShowCatalogLockInfo();
                }
            } else if (msg.what == CLOSE_LOADING) {
                // Sent when GetCatalogStatistics succeeds, or when it or GetWrongTopicAssign
                // fails.
                parent.hideLoadingView(rootView, R.id.loading_view);
            } else if (msg.what == GET_TEACHER_LEARNING_TIME) {
                // Only reads back and logs the learning-time values saved in preferences. No view
                // is changed here.
                int openOrClose = PreferenceUtil.getOpenOrClose(getActivity());
                String startTime = PreferenceUtil.getStartTime(getActivity());
                String endTime = PreferenceUtil.getEndTime(getActivity());
                Log.d("learning_time", openOrClose + " , " + startTime + "," + endTime);
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onAttach(Activity activity) {
        LogUtils.showFlow();
        // The host must be a StudentActivity; any other activity makes this cast throw
        // ClassCastException.
        parent = (StudentActivity) activity;
        ztyParam = ZTYParam.getInstance(parent);
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container.
        rootView = inflater.inflate(R.layout.fragment_task, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.showFlow();
        // initArgc needs the parent and ztyParam set in onAttach. configViews must run before the
        // first broadcast setText.
        initArgc();
        configViews();
    }

    private void configViews() {
        // TextSwitcher calls makeView once for each of its two children and alternates between
        // them on every setText.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                // 动画内容的样式
                TextView tv = new TextView(parent);
                tv.setTextColor(ViewUtil.getTextColor(parent, R.color.main_blue));
                return tv;
            }
        });
    }

    @Override
    public void onRealResume() {
        super.onRealResume();
        // Set before the tasks start, so updates that return quickly are not dropped by the
        // handler's initSuccess checks.
        initSuccess = true;
        initTask();
        populateData();
    }

    @Override
    public void onRealPause() {
        super.onRealPause();
        // Clearing the flag stops repaints while hidden. Nulling the timer lets the next broadcast
        // refresh create a fresh timer, which also resets the index.
        initSuccess = false;
        if (broadCastTimer != null) {
            broadCastTimer.cancel();
            broadCastTimer = null;
        }
    }

    @Override
    public void operateOnExamDoneAfterFastTopicEvent() {
        // Sets the gate that populateData and the reduce-score and chapter-lock sections wait for.
        // It then refetches the catalog, course-class and topic helpers before the first full
        // repaint.
        operateOnExamDone = true;
        catalogHelper = TCatalogHelper.getInstance();
        courseClassHelper = TCourseClassWrapHelper.getInstance();
        topicHelper = TTopicHelper.newInstance();
        populateData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View view) {
        LogUtils.showFlow();
        // layoutChapter is declared further down the class. Taps on it open the catalog picker
        // only when the range is unlocked.
        layoutChapter = view.findViewById(R.id.task_chapter);
        layoutChapter.setOnClickListener(this);
        imgLock = view.findViewById(R.id.task_chapter_lock);
        txtChapterRange = view.findViewById(R.id.task_chapter_range);
        textSwitcher = view.findViewById(R.id.textswitch);
        txtBulletin = view.findViewById(R.id.task_bulletin);
        txtBenefitScore = view.findViewById(R.id.task_benefit_score);
        txtIntegrity = view.findViewById(R.id.task_integrity);
        txtScore = view.findViewById(R.id.task_score);
        txtDoNum = view.findViewById(R.id.task_do_num);
        txtTodayGetScore = view.findViewById(R.id.task_today_get_score);
        txtTodayDest = view.findViewById(R.id.task_today_dest_score);
        txtZan = view.findViewById(R.id.task_zan);
        txtScoreIntroduction = view.findViewById(R.id.task_score_introduction);
        txtScoreIntroduction.setOnClickListener(this);
        taskTag = view.findViewById(R.id.task_tag);
        txtInningNum = view.findViewById(R.id.task_inning_num);
        txtLocalHoLevel = view.findViewById(R.id.task_local_ho_level);
        imgRedPoint = view.findViewById(R.id.task_red_point);
        practiceBtn = view.findViewById(R.id.task_practice);
        practiceBtn.setOnClickListener(this);
        pkBtn = view.findViewById(R.id.task_pk);
        pkBtn.setOnClickListener(this);
        wrongTopicBtn = view.findViewById(R.id.task_wrong_topic);
        wrongTopicBtn.setOnClickListener(this);
        taskUnuploadInningBtn = view.findViewById(R.id.task_unupload_inning_btn);
        taskUnuploadInningBtn.setOnClickListener(this);
        taskUnuploadInningRedImg = view.findViewById(R.id.task_unupload_inning_red_point);

        // 减分
        btnReduceScore = view.findViewById(R.id.task_score_change);
        btnReduceScore.setOnClickListener(this);
        scrollviewReduceScore = view.findViewById(R.id.task_scroll_score_change);
        scrollviewReduceScore.setOnClickListener(this);
        layout_reduce_score_info = view.findViewById(R.id.task_item_reduce_score_info);
        layout_reduce_score_info2 = view.findViewById(R.id.task_item_reduce_scor_info2);
        // 换书
        btnSwapbook = view.findViewById(R.id.task_top_swapbook);
        btnSwapbook.setOnClickListener(this);
        // 换学期
        btnSwapSemester = view.findViewById(R.id.task_top_swapsemester);
        btnSwapSemester.setOnClickListener(this);
        // loading视图
        parent.findLoadingView(view, R.id.loading_view);
        downExamTxt = view.findViewById(R.id.task_down_exam);
        downExamTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.tipReDownExam(true);
            }
        });
    }

    private void initArgc() {
        LogUtils.showFlow();
        studentDetailHelper = new TStudentDetailHelper(parent);
        broadcastHelper = new TBroadcastHelper(parent);
        bulletinHelper = new TBulletinHelper(parent);
        uploadHelper = new TUploadHelper(parent);
        pkDetailHelper = new TPKDetailHelper(parent);
        tempTopicHelper = new TTempTopicHelper(parent);
        assignObjHelper = new TAssignObjHelper(parent);
        catalogSettingHelper = new TCatalogSettingHelper(parent);
        catalogHelper = TCatalogHelper.getInstance();
        courseClassHelper = TCourseClassWrapHelper.getInstance();
        topicHelper = TTopicHelper.newInstance();
        reduceScoreHelper = new TReduceScoreHelper(parent);
        // Unparseable ids become 0, and the local queries then run with user or teacher id 0.
        us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
        tr_id = NumberUtils.toInt(ztyParam.getXhTrId(), 0);
        wrongTopicController = new WrongTopicController(parent);
    }

    private void populateData() {
        if (operateOnExamDone) {
            LogUtils.showFlow();
            // Order matters: populateDataShowPracPkWrong sets the assignment flags that
            // populateDataShowCatalogLockInfo reads next.
            showOrNotBnSwapbook();
            populateDataShowBroadcast();
            populateDataShowBulletin();
            populateDataShowReduceScoreList();
            populateDataShowStudentAndLevelInfo();
            populateDataShowPracPkWrong();
            populateDataShowCatalogLockInfo();
            populateDataShowRedPoint();
        }
    }

    private void populateDataShowRedPoint() {
        // Counts local results not yet uploaded for this user. Any count above zero shows the red
        // dot on the upload button.
        int unuploadNum = uploadHelper.getUnuploadNum(us_id);
        if (unuploadNum > 0) {
            taskUnuploadInningRedImg.setVisibility(View.VISIBLE);
        } else {
            taskUnuploadInningRedImg.setVisibility(View.INVISIBLE);
        }
    }

    private void showOrNotBnSwapbook() {
        if (operateOnExamDone) {
            // 是否有多课程
            courseClasses = courseClassHelper.queryAllGroupByCoid(ztyParam.getXhQcId());
            if (courseClasses != null && courseClasses.size() > 1) {
                btnSwapbook.setVisibility(View.VISIBLE);
            } else {
                btnSwapbook.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void populateDataShowBroadcast() {
        LogUtils.showFlow("播报 拿最新一条");
        broadcast = broadcastHelper.latestBroadcast();
        // With one line, the text is set directly. With none, the switcher keeps whatever it
        // showed before.
        if (broadcast.size() == 1) {
            // 显示一条
            textSwitcher.setText(broadcast.get(0));
        } else if (broadcast.size() > 1) {
            // 大于1条
            if (broadCastTimer == null) {
                broadcastIndex = -1;
                broadCastTimer = new Timer();
                // TimerTask runs on the Timer's background thread, so it only posts a message. The
                // switch itself happens on the handler. Example with 3 lines: the index goes -1→0,
                // 1, 2, then 3%3=0 every 10 s.
                broadCastTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // 每10s换一条播报数据
                        mHandler.sendEmptyMessage(BROADCAST_SWITCH);
                    }
                }, 0, BROADCATS_SWITCH_TIME);
            }
        }
    }


    private void populateDataShowBulletin() {
        txtBulletin.setText(bullinContent());
    }

    private void populateDataShowReduceScoreList() {
        if (operateOnExamDone) {
            // Handles at most two rows. Two or more fill both slots, one fills the first and hides
            // the second, and none hides both.
            ArrayList<TReduceScore> reduceScores = reduceScoreHelper.querySomeForDisplay(2);
            if (reduceScores.size() >= 2) {
                // 显示最近两次减分的情况
                populateReduceScoreLayout(layout_reduce_score_info, reduceScores.get(0));
                populateReduceScoreLayout(layout_reduce_score_info2, reduceScores.get(1));
            } else if (reduceScores.size() == 1) {
                // 只显示最近一次减分的情况
                populateReduceScoreLayout(layout_reduce_score_info, reduceScores.get(0));
                if (layout_reduce_score_info2.getVisibility() != View.INVISIBLE) {
                    layout_reduce_score_info2.setVisibility(View.INVISIBLE);
                }
            } else {
                populateReduceScoreLayoutWithNoDate();
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String bullinContent() {
        // Shows the newest bulletin only while its age in days is below bu_timeliness. Example:
        // timeliness 3, set 2 days ago gives betweenDay 2 < 3 and shows it; set 3 days ago gives 3
        // < 3 false and returns "". A null bulletin gives "". If either date fails to parse, the
        // content is still returned.
        TBulletin bulletin = bulletinHelper.latestBulletin();
        String result;
        if (bulletin == null) {
            result = "";
        } else {
            String setDate = bulletin.getBu_date();
            String curDate = TimeUtil.currentDay();
            int timeLine = bulletin.getBu_timeliness();
            result = bulletin.getBu_content();
            try {
                Date date = simpleDate.parse(setDate);
                Date date2 = simpleDate.parse(curDate);
                // Both dates are parsed at day precision, so the millisecond difference divided by
                // 86,400,000 gives whole days.
                long betweenDay = (date2.getTime() - date.getTime()) / (1000 * 60 * 60 * 24);
                boolean show = betweenDay < timeLine;
                if (!show) {
                    result = "";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Used when there are no reductions to show. Both row slots are made invisible rather than
     * gone, so the layout keeps its space.
     */
    private void populateReduceScoreLayoutWithNoDate() {
        // 显示无数据
        if (layout_reduce_score_info.getVisibility() != View.INVISIBLE) {
            layout_reduce_score_info.setVisibility(View.INVISIBLE);
        }
        if (layout_reduce_score_info2.getVisibility() != View.INVISIBLE) {
            layout_reduce_score_info2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Caches the row's child views in a holder stored as the view's tag, so repeated repaints of
     * the same two rows skip the findViewById calls.
     */
    private void populateReduceScoreLayout(View convertView, TReduceScore reduceScore) {
        ReduceScoreHolder holder;
        if (convertView.getTag() != null && convertView.getTag() instanceof ReduceScoreHolder) {
            holder = (ReduceScoreHolder) convertView.getTag();
        } else {
            holder = new ReduceScoreHolder();
            holder.txtDate = convertView.findViewById(R.id.item_date);
            holder.txtProblem = convertView.findViewById(R.id.item_problem);
            holder.txtScore = convertView.findViewById(R.id.item_score);
            holder.txtReason = convertView.findViewById(R.id.item_reason);
            convertView.setTag(holder);
        }
        //日期
        holder.txtDate.setText(reduceScore.getRe_date().split(" ")[0]);
        //减分原因
        String reason = getReason(reduceScore.getRe_type(), reduceScore.getRe_reason());
        holder.txtReason.setText(reason);
        // 查询数据库获取题目
        ZuotiProblem problem = getProblem(reduceScore.getRe_ho_id());
        // 设置分数
        int score = getScore(problem.getLevel());
        holder.txtScore.setText(score + "分");
        // 设置习题
        ViewUtil.setApplealText(parent, holder.txtProblem, problem, false);
        //显示数据
        if (convertView.getVisibility() != View.VISIBLE) {
            convertView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the problem up through the topic helper's LRU cache. A thrown exception or a null
     * result yields a placeholder carrying the id and an error text, so the row still renders.
     */
    private ZuotiProblem getProblem(int ho_id) {
        ZuotiProblem problem = null;
        try {
            problem = topicHelper.queryWithLruCache(ho_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (problem == null) {
            problem = new ZuotiProblem();
            problem.setHoId(ho_id);
            problem.setContent("题目有误，题目id" + ho_id);
        }
        return problem;
    }

    @Contract(pure = true)
    private int getScore(int level) {
        return TopicUtil.calculateScoreFromLevel(level);
    }

    @NonNull
    private String getReason(int reasonType, int re_reason) {
        if (reasonType == 0) {
            if (re_reason == 2) {
                return "做错";
            } else if (re_reason == 3) {
                return "乱做";
            }
        } else if (reasonType == 1) {
            return parent.getString(R.string.score_change_reason_two);
        }
        return "未知";
    }

    private void changeBroadcastContent() {
        // Guards against ticks that arrive before any list is loaded, or after a refresh returned
        // none.
        if (broadcast == null || broadcast.isEmpty()) {
            return;
        }
        broadcastIndex++;
        // Modulo keeps the index inside the current list even if a refresh shortened it. Example:
        // index 5 with a 2-line list shows entry 1.
        textSwitcher.setText(broadcast.get(broadcastIndex % broadcast.size()));
    }


    private void populateDataShowStudentAndLevelInfo() {
        LogUtils.showFlow("学生信息  ");
        TStudentDetail stuDetail = studentDetailHelper.query(us_id);
        // A missing row is replaced by a default entity, so each field shows its default value
        // instead of failing.
        if (stuDetail == null) {
            stuDetail = new TStudentDetail();
        }
        txtBenefitScore.setText(String.valueOf(stuDetail.getSt_benefit_score()));
        txtIntegrity.setText(String.valueOf(stuDetail.getSt_integrity()));
        txtScore.setText(String.valueOf(stuDetail.getSt_total_credit()));
        txtDoNum.setText(String.valueOf(stuDetail.getSt_done_num()));
        // Together with the next line, this renders as "X分/Y题", meaning today's earned points over
        // today's target count.
        txtTodayGetScore.setText(stuDetail.getSt_today_get_score() + "分/");
        txtTodayDest.setText(stuDetail.getSt_today_do_num() + "题");
        txtZan.setText(String.valueOf(stuDetail.getSt_like_num()));
    }

    /**
     * Branch priority: a teacher task, then a first-level chapter setting, then a second-level
     * one, then a teacher chapter that is not opened, and finally the student's own range. Only
     * the last branch shows the unlock icon, which matches the condition onClick checks before
     * opening TaskCatalogActivity.
     */
    private void populateDataShowCatalogLockInfo() {
        if (operateOnExamDone) {
            // 章节锁
            teacherChapter = PreferenceUtil.getTeacherChapter(parent);
            existTeacherChapterStuStatus = PreferenceUtil.getKeyTeacherChapterStuStatus(parent);
            existTeacherChapterStuStatusSecond = PreferenceUtil.getKeyTeacherChapterStuStatusSecond(parent);
            if (existTeaAssign) {
                // 教师有布置任务  不能选目录
                String adidsName = null;
                if (existTeaWrongAssing) {
                    // 是错题任务   显示查询的显示范围
                    TWrongTopicAssignHelper wrongTopicAssignHelper = new TWrongTopicAssignHelper(parent);
                    // In wrong-topic mode, the range comes from the class's wrong-topic
                    // assignment.
                    TWrongTopicAssign assign = wrongTopicAssignHelper.queryByClId(ztyParam.getXhClId());
                    adidsName = catalogHelper.queryAdsName(assign.getWa_ad_ids());
                } else {
                    // 普通任务
                    TAssignObj assignObj;
                    try {
                        // Any failure while finding the assignment or its ids is swallowed, so
                        // adidsName stays null and the plain teacher-range label is shown.
                        assignObj = populateDataShowCatalogLockInfoGetAssignObj();
                        adidsName = catalogHelper.queryAdsName(assignObj.getAo_ad_ids());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // With no resolvable chapter names, only the generic teacher-range label is shown,
                // without the parenthesised list.
                if (TextUtils.isEmpty(adidsName)) {
                    txtChapterRange.setText(getString(R.string.task_teacher_range));
                } else {
                    txtChapterRange.setText(String.format(Locale.getDefault(), "%s(%s)", getString(R.string.task_teacher_range), adidsName));
                }
                imgLock.setBackgroundResource(R.drawable.task_lock);
            } else if (!existTeacherChapterStuStatus) {
                String adidsName;
                adidsName = catalogHelper.queryAdsName(teacherChapter);
                if (TextUtils.isEmpty(adidsName)) {
                    txtChapterRange.setText(getString(R.string.task_teacher_range));
                } else {
                    txtChapterRange.setText(String.format(Locale.getDefault(), "%s(%s)", getString(R.string.task_teacher_set_range), adidsName));
                }
                imgLock.setBackgroundResource(R.drawable.task_lock);
            } else if (!existTeacherChapterStuStatusSecond) {
                // 检测老师有无设置过二级目录
                String chapterSecond = PreferenceUtil.getTeacherChapterSecond(parent);
                if (TextUtils.isEmpty(chapterSecond)) {
                    // 获取二级目录并保存
                    chapterSecond = catalogHelper.querySecondTeacherChapterAdsByAds(teacherChapter);
                    PreferenceUtil.updateTeacherChapterSecond(parent, chapterSecond);
                }
                String adidsName = catalogHelper.queryAdsName(chapterSecond);
                if (TextUtils.isEmpty(adidsName)) {
                    txtChapterRange.setText(getString(R.string.task_teacher_range));
                } else {
                    txtChapterRange.setText(String.format(Locale.getDefault(), "%s(%s)", getString(R.string.task_teacher_set_range), adidsName));
                }
                imgLock.setBackgroundResource(R.drawable.task_lock);
            } else if (TextUtils.isEmpty(teacherChapter)) {
                imgLock.setBackgroundResource(R.drawable.task_lock);
                txtChapterRange.setText(getString(R.string.task_teacher_unset_chapter));
                // Read even while locked, so clickOnPractiseJudge sees the student's current
                // selection.
                catalogSettings = catalogSettingHelper.getSelectAdIdsString(us_id, tr_id);
            } else {
                imgLock.setBackgroundResource(R.drawable.task_unlock);
                catalogSettings = catalogSettingHelper.getSelectAdIdsString(us_id, tr_id);
                if (catalogSettings == null || catalogSettings.equals("")) {
                    txtChapterRange.setText("点击选择范围");
                } else {
                    // 表中数据放入布局
                    if (catalogHelper == null) {
                        catalogHelper = TCatalogHelper.getInstance();
                    }
                    String adidsName = catalogHelper.queryAdsName(catalogSettings);
                    txtChapterRange.setText(adidsName);
                }
            }
        }
    }

    /**
     * Prefers the assignment of the problem currently in progress (ao_id > 0). Otherwise it falls
     * back to the most recent game. Either query may throw, and the caller catches it.
     */
    private TAssignObj populateDataShowCatalogLockInfoGetAssignObj() throws Exception {
        TAssignObj assignObj;
        int ao_id = uploadHelper.getDoingProblemAoId(us_id);
        if (ao_id > 0) {
            assignObj = assignObjHelper.queryByAoId(ao_id);
        } else {
            assignObj = assignObjHelper.queryRecentlyGame();
        }
        return assignObj;
    }

    private void populateDataShowPracPkWrong() {
        LogUtils.showFlow("是否有红点   是否未完成");
        /*查询pk是否有红点*/
        if (existUnoperatePkInfo()) {
            imgRedPoint.setVisibility(View.VISIBLE);
        } else {
            imgRedPoint.setVisibility(View.INVISIBLE);
        }
        boolean hasUnFinishPK = existUnFinishPk();
        boolean hasUnFinishPractise = existUnfinishPractise();
        boolean hasUnFinishWrongTopic = existUnfinishWrongTopic();
        int wrongTopicNum = wrongTopicController.getRemainTopicNum();
        // Any unfinished PK, practice or wrong-topic session, or any remaining wrong topic, marks
        // problems as not doable for the upload list.
        canNotDoProblem = hasUnFinishPK || hasUnFinishPractise || hasUnFinishWrongTopic || wrongTopicNum > 0;
        // 查询pk和修炼是否未完成
        if (hasUnFinishPK && hasUnFinishPractise) {
            try {
                tempTopicHelper.deleteUpType(1, us_id, tr_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasUnFinishPractise = false;
        }
        // PK显示
        if (hasUnFinishPK) {
            pkBtn.setText(parent.getString(R.string.task_pk_unfinish));
            practiceBtn.setEnabled(false);
            practiceBtn.setTextColor(ViewUtil.getTextColor(parent, R.color.text_gray));
        } else {
            pkBtn.setText(parent.getString(R.string.task_pk));
            practiceBtn.setEnabled(true);
            practiceBtn.setTextColor(ViewUtil.getTextColor(parent, R.color.main_blue));
        }
        // 修炼显示
        if (hasUnFinishPractise) {
            practiceBtn.setText(parent.getString(R.string.task_practice_unfinish));
            pkBtn.setEnabled(false);
            pkBtn.setTextColor(ViewUtil.getTextColor(parent, R.color.text_gray));
        } else {
            practiceBtn.setText(parent.getString(R.string.task_practice));
            pkBtn.setEnabled(true);
            pkBtn.setTextColor(ViewUtil.getTextColor(parent, R.color.main_blue));
        }
        if (hasUnFinishWrongTopic) {
            wrongTopicBtn.setText(parent.getString(R.string.task_wrong_topic_again_unfinish));
        } else {
            wrongTopicBtn.setText(parent.getString(R.string.task_wrong_topic_again));
        }
        // An unfinished wrong-topic session takes priority, then an unfinished PK or practice,
        // then any remaining wrong topics. Example: no open sessions and 3 wrong topics left shows
        // wrong-topic mode with "3题". An open PK with 3 left shows the PK/practice mode instead.
        if (hasUnFinishWrongTopic) {
            populateDataShowPracPkWrongForWrongTopic(wrongTopicNum);
        } else if (hasUnFinishPK || hasUnFinishPractise) {
            populateDataShowPracPkWrongForPracPk();
        } else {
            if (wrongTopicNum > 0) {
                populateDataShowPracPkWrongForWrongTopic(wrongTopicNum);
            } else {
                populateDataShowPracPkWrongForPracPk();
            }
        }
    }


    private void populateDataShowPracPkWrongForPracPk() {
        // This mode never counts as a wrong-topic task. It counts as a teacher task only when the
        // daily goal is above zero, and the goal is shown as a game count.
        existTeaWrongAssing = false;
        int todayInning = assignObjHelper.getDailyGoal();
        if (todayInning > 0) {
            existTeaAssign = true;
            txtInningNum.setVisibility(View.VISIBLE);
            txtInningNum.setText(todayInning + "局");
        } else {
            existTeaAssign = false;
            txtInningNum.setVisibility(View.GONE);
        }
        txtLocalHoLevel.setVisibility(View.GONE);
        taskTag.setText("任务");
        pkBtn.setVisibility(View.VISIBLE);
        practiceBtn.setVisibility(View.VISIBLE);
        wrongTopicBtn.setVisibility(View.GONE);
    }

    private void populateDataShowPracPkWrongForWrongTopic(int wrongTopicNum) {
        // Wrong-topic mode always counts as a teacher task, so the chapter range stays locked and
        // the practice and PK buttons are hidden until these topics are done.
        existTeaAssign = true;
        existTeaWrongAssing = true;
        txtInningNum.setVisibility(View.VISIBLE);
        txtInningNum.setText(wrongTopicNum + "题");
        txtLocalHoLevel.setVisibility(View.VISIBLE);
        txtLocalHoLevel.setText("（做完错题方可修炼、PK）");
        taskTag.setText("错题");
        pkBtn.setVisibility(View.GONE);
        practiceBtn.setVisibility(View.GONE);
        wrongTopicBtn.setVisibility(View.VISIBLE);
    }

    private void initTask() {
        LogUtils.showFlow();
        // Queues the service-run tasks first. The loading view shown next stays up until a
        // CLOSE_LOADING message, which depends on GetCatalogStatistics or GetWrongTopicAssign
        // reporting back.
        exeBackTask();
        // 网络请求
        parent.showLoadingView(rootView, R.id.loading_view);
        // Each of these tasks reports to this fragment through setCallback, which makes
        // executeSuccess, executeSuccessUpdate and executeFailure fire with its method name.
        GetPKHistoryTask getPkDetailTask = new GetPKHistoryTask(Util.getNetEntity(parent));
        getPkDetailTask.setCallback(this);
        getPkDetailTask.executeTask();
        GetAssignInfoTask getAssignInfoTask = new GetAssignInfoTask(Util.getNetEntity(parent));
        getAssignInfoTask.setCallback(this);
        getAssignInfoTask.executeTask();
        GetWrongTopicAssignTask getWrongTopicAssignTask = new GetWrongTopicAssignTask(Util.getNetEntity(parent));
        getWrongTopicAssignTask.setCallback(this);
        getWrongTopicAssignTask.executeTask();
        GetTeacherLearningTimeTask getTeacherLearningTimeTask = new GetTeacherLearningTimeTask(Util.getNetEntity(parent));
        getTeacherLearningTimeTask.setCallback(this);
        getTeacherLearningTimeTask.executeTask();
        GetCatalogTeacherSettingTask getCatalogTeacherSettingTask = new GetCatalogTeacherSettingTask(Util.getNetEntity(parent));
        getCatalogTeacherSettingTask.setCallback(this);
        getCatalogTeacherSettingTask.executeTask();
        GetCatalogStatisticTask getCatalogStatisticTask = new GetCatalogStatisticTask(Util.getNetEntity(parent), NumberUtils.toInt(ztyParam.getUsId()), ztyParam.getXhClId(), 0);
        getCatalogStatisticTask.setCallback(this);
        getCatalogStatisticTask.executeTask();
    }

    @Override
    public void exeBackTask() {
        super.exeBackTask();
        // 网络请求
        if (parent.getMainService() == null) {
            return;
        }
        MainService mainService = parent.getMainService();
        GetBroadcastInfoTask getBroadcastInfoTask = new GetBroadcastInfoTask(Util.getNetEntity(parent));
        mainService.offerPriorityInstantTask(getBroadcastInfoTask);
        GetBulletinInfoTask getBulletinInfoTask = new GetBulletinInfoTask(Util.getNetEntity(parent));
        mainService.offerPriorityInstantTask(getBulletinInfoTask);
        GetStuCatalogSettingTask getStuCatalogSettingTask = new GetStuCatalogSettingTask(Util.getNetEntity(parent));
        mainService.offerPriorityInstantTask(getStuCatalogSettingTask);
        GetUploadTask getUploadTask = new GetUploadTask(Util.getNetEntity(parent));
        mainService.offerPriorityInstantTask(getUploadTask);
        GetReduceScoreTask getReduceScoreTask = new GetReduceScoreTask(Util.getNetEntity(parent));
        mainService.offerPriorityInstantTask(getReduceScoreTask);
        GetWrongTopicTask getWrongTopicTask = new GetWrongTopicTask(Util.getNetEntity(parent));
        // Wrong topics use the non-priority queue, while the other tasks here use the priority
        // queue.
        mainService.offerInstantTask(getWrongTopicTask);
        GetStudentInfoTask getStudentInfoTask = new GetStudentInfoTask(Util.getNetEntity(parent));
        mainService.offerPriorityInstantTask(getStudentInfoTask);
        GetStudentListInfoTask getStudentListInfoTask = new GetStudentListInfoTask(Util.getNetEntity(parent));
        mainService.offerPriorityInstantTask(getStudentListInfoTask);
        // Starts processing of everything offered above. None of these tasks has a callback set
        // here, so only updates that reach this fragment by other means cause a repaint.
        parent.getMainService().executeInstantTask();
    }

    private LinearLayout layoutChapter;

    @Override
    public void onClick(View v) {
        // 防止快速点击触发多次事件
        if (Util.isFastDoubleClickForStartActivity()) {
            return;
        }
        // 处理逻辑
        if (v.equals(practiceBtn)) {
            clickOnPractise();
        } else if (v.equals(pkBtn)) {
            clickOnPk();
        } else if (v.equals(wrongTopicBtn)) {
            clickOnWrongTopics();
        } else if (v.equals(layoutChapter)) {
            // 无教师任务且章节已开放时才能选择范围
            LogUtils.showFlow("设置章节");
            // These are the same conditions under which populateDataShowCatalogLockInfo shows the
            // unlock icon.
            if (!existTeaAssign && existTeacherChapterStuStatus && existTeacherChapterStuStatusSecond && !TextUtils.isEmpty(teacherChapter)) {
                Intent intent = new Intent(getActivity(), TaskCatalogActivity.class);
                parent.startActivity(intent);
            }
        } else if (v.equals(taskUnuploadInningBtn)) {
            LogUtils.showFlow("点击上传未上传的");
            // Besides unfinished work, 5 or more failures today also mark problems as not doable
            // for the upload list.
            if (!canNotDoProblem) {
                // 失败次数
                int todayFailNum = uploadHelper.getTodayFailNum(ztyParam.getUsId());
                if (todayFailNum >= 5) {
                    canNotDoProblem = true;
                }
            }
            Intent intent = new Intent(parent, WorkListActivity.class);
            intent.putExtra("do_not_do_problem", canNotDoProblem);
            startActivity(intent);
        } else if (v.equals(btnSwapbook)) {
            displaySwapbookMenu();
        } else if (v.equals(btnSwapSemester)) {
            displaySwapSemester();
        } else if (v.equals(btnReduceScore) || v.equals(scrollviewReduceScore)) {
            jumpToReduceScore();
        } else if (v.equals(txtScoreIntroduction)) {
            Intent intent = new Intent(parent, LeadActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Asks for confirmation, then stops the service's instant thread, clears static state and
     * forces semester choice. It then restarts at SplashActivity, passing Constants.extras2 when
     * present, and finishes the host activity.
     */
    private void displaySwapSemester() {
        AlertDialog.Builder builder = new AlertDialog.Builder(parent);
        builder.setTitle("需进入欢迎页面选择学期，点击确认关闭当前应用。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 关闭service
                parent.getMainService().stopInstantThread();
                // 清空static变量
                StaticCleanManager.getInstance().clearAllStatic();
                // 销毁记录，重新跳转欢迎页
                Intent intent = new Intent(parent, SplashActivity.class);
                Constants.isForceChooseSemester = true;
                if (Constants.extras2 != null) {
                    Constants.isClearStudent = false;
                    intent.putExtras(Constants.extras2);
                }
                parent.startActivity(intent);
                parent.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    private void displaySwapbookMenu() {
        ChooseSemesterCallback chooseSemesterCallback = new ChooseSemesterCallback() {
            @Override
            public void back(boolean success, int coid) {
                // Choosing the course that is already current only shows a toast and closes the
                // dialog, without restarting anything.
                for (TCourseClass item : courseClasses) {
                    if (item.getIsCurrent() == 1 && item.getId() == coid) {
                        Toast.makeText(parent, "该课程为当前课程!", Toast.LENGTH_LONG).show();
                        swapBookDialog.dismiss();
                        return;
                    }
                }
                // 关闭service
                parent.getMainService().stopInstantThread();
                // 设置当前科目
                courseClassHelper.setIsCurrent(coid);
                // 提示
                TipUtils.alertDialog(parent, "切书成功，需重新进入应用，点击确认关闭当前应用。", new CallBack() {
                    @Override
                    public void back(int i, Object o) {
                        // 关闭service
                        parent.getMainService().stopInstantThread();
                        // 清空static变量
                        StaticCleanManager.getInstance().clearAllStatic();
                        // 销毁记录，重新跳转欢迎页
                        Intent intent = new Intent(parent, SplashActivity.class);
                        if (Constants.extras2 != null) {
                            Constants.isClearStudent = false;
                            intent.putExtras(Constants.extras2);
                        }
                        parent.startActivity(intent);
                        parent.finish();
                    }
                });
            }
        };
        // Reloaded here so the callback above compares against the same list the dialog displays.
        courseClasses = courseClassHelper.queryAllGroupByCoid(ztyParam.getXhQcId());
        swapBookDialog = new SwapBookDialog(parent, courseClasses, chooseSemesterCallback, 0);
        swapBookDialog.show();
    }

    private void jumpToReduceScore() {
        Intent intent = new Intent(parent, ReduceScoreActivity.class);
        startActivity(intent);
    }

    /**
     * 点击修炼之后的繁琐前置判断
     *
     * @param existInTempTopic
     * @return
     */
    private boolean clickOnPractiseJudge(boolean existInTempTopic) {
        LogUtils.showFlow("点击修炼的先前判断");
        // 可以点击修炼
        boolean canPractise = false;
        // 如果本地没有题,提示【所需的数据不存在,请稍后再试...】
        // 如果失败次数超过5次,提示【当天失败次数超过5次,请明天再做题...】
        // 如果没有缓存题目且没有老师布置的任务,章节未打开或没有设置目录时给出提示
        if (!selectTopicIsReady()) {
            AlertUtil.showTipDialog(parent, "所需的数据不存在,请稍后再试...");
            return canPractise;
        }
        int failNum = uploadHelper.getTodayFailNum(ztyParam.getUsId());
        LogDevelopmentKit.i("12-17--失败次数，failNum:" + failNum);
        // Example: failNum 5 or more shows the daily-limit tip and returns false.
        if (failNum >= 5) {
            AlertUtil.showTipDialog(parent, "当天失败次数超过5次,请明天再做题...");
            return canPractise;
        }
        // The catalog checks apply only to a fresh start: no pending temp session, no teacher
        // task, and both chapter flags open. Resuming a session or following a teacher task skips
        // them.
        if (!existInTempTopic && !existTeaAssign && existTeacherChapterStuStatus && existTeacherChapterStuStatusSecond) {
            if (TextUtils.isEmpty(teacherChapter)) {
                AlertUtil.showTipDialog(parent, "教师未打开章节，不可做题。");
                return canPractise;
            }
            if (TextUtils.isEmpty(catalogSettings)) {
                // The option returns i == 1, which opens the catalog picker with request code 1.
                // The check still returns false, so practice does not start from this tap.
                TipUtils.alertDialogHasCallback(parent, "请先选择目录范围！", "设置目录", "取消", new CallBack() {
                    @Override
                    public void back(int i, Object o) {
                        if (i == 1) {
                            Intent intent = new Intent(parent, TaskCatalogActivity.class);
                            TaskFragment.this.startActivityForResult(intent, 1);
                        }
                    }
                });
                return canPractise;
            }
        }
        canPractise = true;
        return canPractise;
    }


    private void clickOnWrongTopics() {
        //时间是否是可做题范围
        if (!TimeLimitManager.timeLimit(parent)) {
            TimeLimitManager.showLimitDialog(parent);
        } else {
            int failNum = uploadHelper.getTodayFailNum(ztyParam.getUsId());
            LogDevelopmentKit.i("12-17--失败次数，failNum:" + failNum);
            if (failNum >= 5) {
                AlertUtil.showTipDialog(parent, "当天失败次数超过5次,请明天再做题...");
            } else {
                // An empty local question bank shows the no-data dialog instead of starting
                // practice.
                int fastTopicNum = TFastTopicHelper.newInstance().queryTopicTotalNum();
                if (fastTopicNum == 0) {
                    showTopicNoDataDialog();
                } else {
                    Intent intent = new Intent(getActivity(), TaskPracticeActivity.class);
                    // Starts the practice screen with up type 6 and the wrong-topic assignment id
                    // from the controller.
                    intent.putExtra("UP_TYPE_NAME", 6);
                    intent.putExtra("UP_TYPE_ID", wrongTopicController.getWrongTopicAssignID());
                    startActivity(intent);
                }
            }
        }
    }

    private void clickOnPractise() {
        LogUtils.showFlow("点击修炼的一系列操作");
        //时间是否是可做题范围
        if (!TimeLimitManager.timeLimit(parent)) {
            TimeLimitManager.showLimitDialog(parent);
        } else {
            // 前置判断在clickOnPractiseJudge中进行
            boolean existInTempTopic = existUnfinishPractise();
            boolean result = clickOnPractiseJudge(existInTempTopic);
            if (result) {
                // 公益分是否足够
                if (!existInTempTopic && studentDetailHelper.getBenefitScore(us_id) < 6) {
                    benefitNotEnough();
                } else {
                    int fastTopicNum = TFastTopicHelper.newInstance().queryTopicTotalNum();
                    if (fastTopicNum == 0) {
                        showTopicNoDataDialog();
                    } else {
                        Analytics.onEvent(parent, "event_practice");
                        Intent intent = new Intent(getActivity(), TaskPracticeActivity.class);
                        intent.putExtra("UP_TYPE_NAME", 1);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private void showTopicNoDataDialog() {
        String message = "当前题库题目为空，请检测题库是否下载完整！";
        new AlertDialog.Builder(getActivity())
                .setTitle(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void clickOnPk() {
        // 与修炼公用判断
        LogUtils.showFlow("点击pk的一系列操作  ");
        //时间是否是可做题范围
        if (!TimeLimitManager.timeLimit(parent)) {
            TimeLimitManager.showLimitDialog(parent);
        } else {
            // Here existInTempTopic means an unfinished PK in the temp table, so
            // clickOnPractiseJudge skips its catalog checks when a PK is pending.
            boolean existInTempTopic = existUnFinishInTempTopic();
            boolean result = clickOnPractiseJudge(existInTempTopic);
            if (result) {
                // 准备
                boolean existInSetAgreePk = exsitUnFinishPkWhenSetAgree();
                //pk预检查
                boolean haddle = clickOnPkPreCheck(existInTempTopic, existInSetAgreePk);
                // Runs only when the pre-check showed no delete prompt. That is the case unless a
                // temp PK exists without a matching set or agreed PK record.
                if (!haddle) {
                    int fastTopicNum = TFastTopicHelper.newInstance().queryTopicTotalNum();
                    if (fastTopicNum == 0) {
                        showTopicNoDataDialog();
                    } else if (existInSetAgreePk) {
                        if (!existInTempTopic && studentDetailHelper.getBenefitScore(us_id) < 6) {
                            benefitNotEnough();
                        } else {
                            Intent intent = new Intent(getActivity(), TaskPKActivity.class);
                            startActivity(intent);
                        }
                    } else if (studentDetailHelper.getBenefitScore(us_id) < 6) {
                        benefitNotEnough();
                    } else if (existUnoperatePkInfo()) {
                        Intent intent = new Intent(getActivity(), TaskOperatePkActivity.class);
                        startActivity(intent);
                    } else {
                        Analytics.onEvent(parent, "event_pk");
                        Intent intent = new Intent(getActivity(), TaskChoosePkActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private boolean clickOnPkPreCheck(boolean existInTempTopic, boolean existInSetAgreePk) {
        boolean haddle = false;
        // Temp PK rows without a set or agreed PK record are treated as orphaned. Confirming
        // deletes up type 3 rows and repaints the buttons. Returning true tells clickOnPk to stop
        // either way.
        if (!existInSetAgreePk && existInTempTopic) {
            TipUtils.alertDialogHasCallback(parent, "未找到对应的pk，是否删除错误数据？", "删除", "取消", new CallBack() {
                @Override
                public void back(int i, Object o) {
                    if (i == 1) {
                        try {
                            tempTopicHelper.deleteUpType(3, us_id, tr_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        populateDataShowPracPkWrong();
                    }
                }
            });
            haddle = true;
            return haddle;
        }
        return haddle;
    }

    private void benefitNotEnough() {
        AlertUtil.showTipDialogHasBack(parent, "公益分不够,跳转获取公益分！", new CallBack() {
            @Override
            public void back(int i, Object o) {
                jumpToJudgeArea();
            }
        });
    }

    private void jumpToJudgeArea() {
        // Switches the host activity to tab 3, where benefit points can be earned.
        parent.setCurTab(3);
    }

    private boolean selectTopicIsReady() {
        return true;
    }

    /**
     * 是否存在未完成的pk
     *
     * @return true存在
     */
    private boolean existUnFinishPk() {
        // Unfinished means temp PK rows, a non-zero target user of a set PK, or an agreed PK
        // record. Any one of these is enough.
        LogUtils.showFlow("是否存在未完成的pk ");
        // 是否未开始自己刷的pk
        // 是否未开始设置过 同意的pk
        boolean tmpUnfinish = existUnFinishInTempTopic();
        int dest_us_id = 0;
        try {
            // A failing lookup leaves dest_us_id at 0, which is read as no set PK.
            dest_us_id = pkDetailHelper.getSetPkDestUsId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TPKDetail agreePkInfo = pkDetailHelper.getAgreePkInfo(ztyParam.getUsId());
        if (ConstantsUtil.isDebug) {
            LogDevelopmentKit.i("06-29--:" + "tmpUnfinish" + tmpUnfinish + ",dest_us_id:" + dest_us_id + ",agreePkInfo:" + agreePkInfo);
        }
        return tmpUnfinish || (dest_us_id != 0) || (agreePkInfo != null);
    }

    /**
     * 临时题目表中是否存在未完成的pk
     *
     * @return true存在
     */
    private boolean existUnFinishInTempTopic() {
        return tempTopicHelper.existUnfinishPk(us_id, tr_id);
    }

    /**
     * 是否存在设置过或同意过的未完成pk
     *
     * @return true存在
     */
    private boolean exsitUnFinishPkWhenSetAgree() {
        // Same as existUnFinishPk without the temp-table check. clickOnPk uses it to tell a real
        // pending PK from orphaned temp rows.
        int dest_us_id = 0;
        try {
            dest_us_id = pkDetailHelper.getSetPkDestUsId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TPKDetail agreePkInfo = pkDetailHelper.getAgreePkInfo(ztyParam.getUsId());
        if (ConstantsUtil.isDebug) {
            LogDevelopmentKit.i("06-29--:" + "dest_us_id:" + dest_us_id + ",agreePkInfo:" + agreePkInfo);
        }
        return (dest_us_id != 0) || (agreePkInfo != null);
    }

    /**
     * 是否存在未完成的修炼
     *
     * @return true存在
     */
    private boolean existUnfinishPractise() {
        LogUtils.showFlow("是否存在未完成的修炼");
        return tempTopicHelper.existUnfinishPractice(us_id, tr_id);
    }

    private boolean existUnfinishWrongTopic() {
        return tempTopicHelper.existUnfinishWrongTopic(us_id, tr_id);
    }

    /**
     * 是否存在未处理的pk信息
     *
     * @return true存在
     */
    private boolean existUnoperatePkInfo() {
        LogUtils.showFlow("是否未处理的pk信息  ");
        return pkDetailHelper.existUnoperatePkInfo(us_id);
    }

    @Override
    public void executeSuccess(String method) {
        LogUtils.showFlow("executeSuccess : " + method);
        // GetCatalogStatistics is the only task whose plain success closes the loading view.
        if (method.equals("GetUpload")) {
        }
        if (method.equals("GetCatalogStatistics")) {
            mHandler.sendEmptyMessage(CLOSE_LOADING);
        }
    }

    @Override
    public void executeSuccessUpdate(String method) {
        LogUtils.showFlow("executeSuccessUpdate : " + method);
        // 更新数据
        if (method.equals("GetStudentInfo")) {
            mHandler.sendEmptyMessage(Get_STUDENT_INFO_UPDATE);
        } else if (method.equals("GetBroadcastInfo")) {
            mHandler.sendEmptyMessage(GET_BROADCAST_INFO_UPDATE);
        } else if (method.equals("GetBulletinInfo")) {
            mHandler.sendEmptyMessage(GET_BULLETIN_INFO_UPDATE);
        } else if (method.equals("GetPKHistory")) {
            mHandler.sendEmptyMessage(GET_PK_HISTORY);
        } else if (method.equals("GetAssignInfo")) {
            mHandler.sendEmptyMessage(GET_ASSIGN_INFO_UPDATE);
        } else if (method.equals("GetReduceScore")) {
            mHandler.sendEmptyMessage(GET_REDUCE_SCORE);
        } else if (method.equals("GetWrongTopicAssign")) {
            mHandler.sendEmptyMessage(GET_WRONG_TOPIC_ASSIGN);
        } else if (method.equals("GetTeacherLearningTime")) {
            mHandler.sendEmptyMessage(GET_TEACHER_LEARNING_TIME);
        } else if (method.equals("GetCatalogTeacherSetting")) {
            // Teacher catalog settings reuse the assignment code, which repaints both the buttons
            // and the chapter lock.
            mHandler.sendEmptyMessage(GET_ASSIGN_INFO_UPDATE);
        }
    }

    @Override
    public void executeFailure(String method) {
        // Only these two failures close the loading view. Other failures leave it up until a later
        // success or failure of these tasks.
        if (method.equals("GetWrongTopicAssign") || method.equals("GetCatalogStatistics")) {
            mHandler.sendEmptyMessage(CLOSE_LOADING);
        }
    }

    @Override
    public void closeExamDB() {

    }

    @Override
    public void exeTask() {
        initTask();
    }
}
