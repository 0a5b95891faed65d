/*
 * Runs one practice session of topics inside a host Activity: it binds the Activity's views, picks
 * the topics on a background AsyncTask through TaskZuotiAlgorithm, then shows them one at a time
 * with a DoBaseTopic renderer that matches each topic's kind. Control runs from onCreate to
 * LoadingAsyncTask, to mHandler, to initElapsedTimeTask and then nextProblem; after that, each
 * press of the shared submit/next/report button alternates between submit and nextProblem until no
 * topic is left and jumpToPracticeReport opens the report Activity. Answers are judged and stored
 * through the algorithm, while WrongStateController counts consecutive wrong answers and can end
 * the session with a rest dialog. A failed storage step goes to chooseContinueOrBack with
 * doAgainCallback. The host calls onCreate once its layout is set, save to keep the current
 * answer, and onDestroy to release the renderer, the surprise timer and the EventBus registration.
 */
package com.velrotro.sxststudent.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.ReportPracticeActivity;
import com.velrotro.sxststudent.TaskCatalogActivity;
import com.velrotro.sxststudent.algorithm.SurpriseAlgorithm;
import com.velrotro.sxststudent.algorithm.TaskZuotiAlgorithm;
import com.velrotro.sxststudent.controller.WrongStateController;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.events.InitFastTopicEvent;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.MFileUtil;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.zhitongyundotitle.components.ZuotiImageAndTextButton;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.velrotro.zhitongyundotitle.problem.DoCompletionProblem;
import com.velrotro.zhitongyundotitle.problem.DoMultiChoiceProblem;
import com.velrotro.zhitongyundotitle.problem.DoSingleChoiceProblem;
import com.velrotro.zhitongyundotitle.problem.DoSubjectProblem;
import com.velrotro.zhitongyundotitle.util.ZuotiConstants;
import com.velrotro.zhitongyundotitle.util.ZuotiContentType;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.Contract;

/**
 * Acts as the click listener for every interactive view it binds, so onClick tells them apart by
 * identity. It also holds the whole session state shared between the loading task, the handler and
 * the click paths. Most methods read taskZuotiAlgorithm, which is only assigned once the loading
 * task runs, so nothing except the constructor, the setters and onCreate may be called before
 * loading finishes.
 */
public class TaskZuotiView implements View.OnClickListener {
    /**
     * Bundle keys shared with ReportPracticeActivity. Every report jump in this class fills a
     * subset of them, together with a literal "UP_TYPE_NAME" entry whose value depends on why the
     * session ended.
     */
    public static final String TASK_UP_ID = "up_id";
    public static final String TASK_TITLE = "TASK_TITLE";
    public static final String TASK_SCORE = "score";
    public static final String TASK_SCORE_FIVE_SUCCESS = "score_five_success";
    public static final String TASK_SCORE_SURPRISE = "score_five_surprise";
    public static final String TASK_DO_TOPIC_LEVEL = "do_topic_level";
    public static final String TASK_TOPIC_SUMMARY = "topic_summary";
    public static final String TASK_CHOICE_ABC_TOPICS = "choice_abc_topics";
    /**
     * Message codes for mHandler. The first starts showing topics once loading has finished; the
     * second only swaps the loading text when an InitFastTopicEvent arrives.
     */
    private static final int INIT_ELAPSED_TIME_TASK = 0;
    private static final int INIT_FAST_TOPIC_TASK = 1;
    /**
     * Source of the student id and the school id. Both the constructor and clearWrongState read
     * the student id from it.
     */
    private final ZTYParam ztyParam;
    /**
     * Student id parsed once at construction, with 0 when parsing fails. updateWrongState and
     * judgeWrongState use this cached value, while clearWrongState parses the id again on each
     * call.
     */
    private final int us_id;
    private final int up_type;
    private final int up_type_id;
    private final Activity activity;
    /**
     * Passed on to the algorithm only when it is non-zero. It must be set through setUp_ao_id
     * before onCreate, because the background loading task reads it while building the algorithm.
     */
    private int up_ao_id;
    /**
     * Gates clicks on the external A to D buttons. initExternalRadioButtons sets it to true for
     * each new choice topic, and submitting a choice topic sets it to false, so the chosen answer
     * cannot change after it has been judged.
     */
    private boolean isExternalRadioButtonsEnable;
    private Button radioButtonA;
    private Button radioButtonB;
    private Button radioButtonC;
    private Button radioButtonD;
    /**
     * Renderer of the topic now on screen. nextProblemDisplayProblem destroys the previous one
     * before replacing it, and submit casts it to the concrete class that matches the current
     * topic's kind.
     */
    private DoBaseTopic doProblem;
    private Dialog mDialog;
    /**
     * Timer for surprise topics. It is created in initArgc and started per topic in
     * nextProblemDisplayInfo. It is stopped on submit, on timeout and in onDestroy.
     */
    private SurpriseAlgorithm surpriseAlgorithm;
    private TaskZuotiCallback taskZuotiCallback;
    private WrongStateController wrongStateController;
    /**
     * Handed to TaskZuotiAlgorithm so that errors inside the algorithm reach the host's
     * reportError. If no callback has been set yet, the error is dropped.
     */
    private IZuotiError zuotiError = new IZuotiError() {
        @Override
        public void reportError(StackTraceElement error) {
            if (taskZuotiCallback != null) {
                taskZuotiCallback.reportError(error);
            }
        }
    };
    /**
     * Bound to the Looper of the thread that constructs this object. Posting to it moves the end
     * of loading and EventBus notifications onto that thread before any view is touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading task posts this code only after selection succeeded, so
            // initElapsedTimeTask can assume taskZuotiAlgorithm is ready.
            if (msg.what == INIT_ELAPSED_TIME_TASK) {
                initElapsedTimeTask();
            } else if (msg.what == INIT_FAST_TOPIC_TASK) {
                // loadingTxt is null until initViews has run, so an event that arrives before
                // onCreate is ignored.
                if (loadingTxt != null) {
                    loadingTxt.setText(MainApplication.getXHApplication().getString(R.string.init_fast_topic_txt));
                }
            }
            super.handleMessage(msg);
        };
    };
    /**
     * Owns the topic list, the current index, the scores and all storage. It is created on the
     * background thread in initSelectProblemAlgorithm and used from the UI thread afterwards.
     */
    private TaskZuotiAlgorithm taskZuotiAlgorithm;
    private TextView txtTopicIndex;
    private TextView txtTopicLevel;
    private TextView txtTopicScore;
    private ImageView imgTopicStar;
    private Button btnSubmitNext;
    /**
     * Toggles handwriting between write and erase mode. Its label text is the state flag that
     * clickOnPizhuBtn and nextProblemPrepare compare against.
     */
    private ZuotiImageAndTextButton btnPiZhuWrite;      //批注
    private Button btnSubjectRight;
    private Button btnSubjectWrong;
    private TextView txtInfo;
    private LinearLayout linearLayout;
    private LinearLayout layoutExternalChoices;
    private LinearLayout layoutStarHome;
    private LinearLayout subjectProofreadLayout;
    private TextView txtAnswer;
    private FrameLayout layoutBigImg;
    private ImageView imgBigImg;
    private TextView txtBigImg;
    private TextView txtRightTotalTopic;
    private TextView txtTotalTopicNum;
    private TextView loadingTxt;
    private ImageView imgSurprise;
    private ImageView imgSurpriseOver;
    private LinearLayout layoutLoading;
    private LinearLayout layoutMainLayout;
    /**
     * Debounce flag for onClick. It is cleared on each accepted click and set again 200 ms later.
     */
    private boolean isCanClick = true;
    /**
     * Given to every chooseContinueOrBack call, so recovering from a failed step moves straight on
     * to the next topic.
     */
    private CallBack doAgainCallback = new CallBack() {
        @Override
        public void back(int type, Object data) {
            nextProblem();
        }
    };

    /**
     * Returns null until the first topic has been rendered.
     */
    public ZuotiProblem getCurProblem() {
        return doProblem == null ? null : doProblem.getProblemBean();
    }

    /**
     * Returns this so it can be chained after the constructor. It only has an effect when called
     * before onCreate.
     */
    public TaskZuotiView setUp_ao_id(int up_ao_id) {
        this.up_ao_id = up_ao_id;
        return this;
    }

    public void setTaskZuotiCallback(TaskZuotiCallback taskZuotiCallback) {
        this.taskZuotiCallback = taskZuotiCallback;
    }

    /**
     * 初始化动作
     *
     * @param activity
     * @param up_type
     * @param up_type_id
     */
    public TaskZuotiView(Activity activity, int up_type, int up_type_id) {
        // Only stores state and registers with EventBus; views are bound later in onCreate, so the
        // Activity's layout need not exist yet.
        this.ztyParam = ZTYParam.getInstance(activity);
        // A student id that cannot be parsed becomes 0 here instead of throwing.
        this.us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
        this.up_type = up_type;
        this.up_type_id = up_type_id;
        this.activity = activity;
        this.wrongStateController = new WrongStateController(activity);
        // Every construction must be matched by onDestroy, which unregisters; otherwise EventBus
        // keeps a reference to this object and its Activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 监听初始化完成事件
     *
     * @param initFastTopicEvent
     */
    @Subscribe
    public void initFastTopicEvent(InitFastTopicEvent initFastTopicEvent) {
        // EventBus may deliver on any thread, so the text change is relayed through mHandler
        // rather than done here.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(INIT_FAST_TOPIC_TASK);
        }
    }

    /**
     * Must run after the Activity has set its content view, because initViews looks every control
     * up by id. The loading task then builds the algorithm off the UI thread.
     */
    public void onCreate() {
        // 加载控件
        initViews();
        // A new task is built for each call, since an AsyncTask instance can run only once.
        LoadingAsyncTask loadingAsyncTask = new LoadingAsyncTask();
        loadingAsyncTask.execute();
    }

    /**
     * Binds every control by id and registers this object as the click listener, so onClick can
     * route by comparing the clicked view with these fields.
     */
    private void initViews() {
        // 加载布局底下的提交按钮
        btnSubmitNext = activity.findViewById(R.id.btn_submit_or_next);
        btnSubmitNext.setOnClickListener(this);
        btnPiZhuWrite = activity.findViewById(R.id.btn_write);
        // Starts in write mode with the blue pen icon; clickOnPizhuBtn and nextProblemPrepare
        // switch between this state and erase mode by comparing the label text.
        btnPiZhuWrite.init(activity,
                R.drawable.zuoti_ic_blue,
                null, "书写", false, R.drawable.zuoti_btn_write_selector);
        btnPiZhuWrite.setOnClickListener(this);
        // When ZuotiConstants reports this condition, the write button is kept invisible but still
        // occupies its layout space.
        if (ZuotiConstants.isCanOverWebview()) {
            btnPiZhuWrite.setVisibility(View.INVISIBLE);
        }

        linearLayout = activity.findViewById(R.id.layout_problem);
        layoutExternalChoices = activity.findViewById(R.id.layout_external_choices);
        radioButtonA = activity.findViewById(R.id.radio_a);
        // The letter tag under R.id.tag_first identifies each option. The multi-choice handler
        // builds the reply string from these tags, so they must stay the single letters A to D.
        radioButtonA.setTag(R.id.tag_first, "A");
        radioButtonA.setOnClickListener(this);
        radioButtonB = activity.findViewById(R.id.radio_b);
        radioButtonB.setTag(R.id.tag_first, "B");
        radioButtonB.setOnClickListener(this);
        radioButtonC = activity.findViewById(R.id.radio_c);
        radioButtonC.setTag(R.id.tag_first, "C");
        radioButtonC.setOnClickListener(this);
        radioButtonD = activity.findViewById(R.id.radio_d);
        radioButtonD.setTag(R.id.tag_first, "D");
        radioButtonD.setOnClickListener(this);
        txtInfo = activity.findViewById(R.id.task_zuoti_info);
        txtAnswer = activity.findViewById(R.id.task_zuoti_answer);
        subjectProofreadLayout = activity.findViewById(R.id.layout_subject_judge);
        // The judge layout for subjective topics stays hidden until a subjective answer is
        // submitted.
        subjectProofreadLayout.setVisibility(View.GONE);
        btnSubjectRight = activity.findViewById(R.id.btn_subject_right);
        btnSubjectRight.setOnClickListener(this);
        btnSubjectWrong = activity.findViewById(R.id.btn_subject_wrong);
        btnSubjectWrong.setOnClickListener(this);
        layoutBigImg = activity.findViewById(R.id.layout_big_img);
        txtBigImg = activity.findViewById(R.id.txt_big_img);
        imgBigImg = activity.findViewById(R.id.img_big_img);
        layoutStarHome = activity.findViewById(R.id.start_home);
        txtTopicIndex = activity.findViewById(R.id.txt_topic_index);
        txtTopicLevel = activity.findViewById(R.id.txt_topic_level);
        txtTopicScore = activity.findViewById(R.id.txt_topic_score);
        imgTopicStar = activity.findViewById(R.id.img_star);
        txtRightTotalTopic = activity.findViewById(R.id.txt_right_topic_index);
        txtTotalTopicNum = activity.findViewById(R.id.txt_right_total_topic);
        //loading layout
        layoutLoading = activity.findViewById(R.id.layout_loading);
        loadingTxt = activity.findViewById(R.id.zuoti_loading_txt);
        //主layout
        layoutMainLayout = activity.findViewById(R.id.layout_main);
        //惊喜题layout
        imgSurprise = activity.findViewById(R.id.task_bg_surprise);
        imgSurpriseOver = activity.findViewById(R.id.task_bg_surprise_over);
    }

    /**
     * 初始化选题算法
     *
     * @return
     */
    private boolean initSelectProblemAlgorithm(int up_type, int up_type_id) {
        // Runs on the loading task's worker thread. Selection happens inside executeAlgorithm, and
        // its result decides whether onPostExecute starts the session or shows the reselect
        // dialog.
        taskZuotiAlgorithm = new TaskZuotiAlgorithm(activity, up_type, up_type_id, zuotiError);
        // A value of 0 means no value was set, so the algorithm keeps its own default.
        if (up_ao_id != 0) {
            taskZuotiAlgorithm.setUp_ao_id(up_ao_id);
        }
        //是否开始选题成功
        return taskZuotiAlgorithm.executeAlgorithm();
    }

    /**
     * 初始化选题完成，展示题目出来
     */
    private void initElapsedTimeTask() {
        // Tells the host first, before the main layout replaces the loading layout.
        if (taskZuotiCallback != null) {
            taskZuotiCallback.loadingAsyncTaskFinish();
        }
        // The main layout is made visible here and hidden again below whenever the session cannot
        // start, so no topic stays on screen behind a dialog.
        layoutMainLayout.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);

        // Refreshes the host's score, builds surpriseAlgorithm and rebuilds the star row from
        // stored history before the first topic is drawn.
        if (initArgc()) {
            populateData();
            // Even after loading succeeds, selection may have produced too few topics. In that
            // case a dialog listing the picked choice topics is shown, and confirming finishes the
            // Activity.
            if (taskZuotiAlgorithm.isSelectSuccess()) {
                // A student still in a rest period after consecutive wrong answers gets the rest
                // dialog from judgeWrongState instead of a topic.
                if (judgeWrongState()) {
                    nextProblem();
                } else {
                    layoutMainLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                layoutMainLayout.setVisibility(View.INVISIBLE);
                TipUtils.alertDialogHasCallbackWithTitle(activity,
                        "凑不到十题,请检查题库是否完整",
                        taskZuotiAlgorithm.getChoiceABCTopics(),
                        "确定", "取消", new CallBack() {
                            @Override
                            public void back(int type, Object data) {
                                activity.finish();
                            }
                        });
            }
        }
    }

    /**
     * 计算选题错误后，返回具体的逻辑处理
     */
    private void operateWhenSelectFailureOld() {
        if (taskZuotiAlgorithm.getUp_as_id() > 0) {
            String message = "";
            if (taskZuotiAlgorithm.existSelectCatalogAllMaxLevel()) {
                message = "教师开放的章节都已经达到满级，凑不到10题，该局布置可不做，请联系老师开启剩余小节！";
            } else {
                message = "凑不到十题，该局布置可不做！";
            }
            // Only when the algorithm manages to cancel the current assignment does the user get a
            // dialog that leads to the report.
            if (taskZuotiAlgorithm.cancelCurAssign(taskZuotiAlgorithm.existSelectCatalogAllMaxLevel())) {
                if (up_type == 2) {
                    dealUnFinishPkWhenAssignNoTopic(message, taskZuotiAlgorithm.getChoiceABCTopics());
                } else {
                    final String finalMessage = message;
                    TipUtils.alertDialogHasCallbackWithTitle(activity,
                            message,
                            taskZuotiAlgorithm.getChoiceABCTopics(),
                            "跳转战报",
                            new CallBack() {

                                @Override
                                public void back(int type, Object data) {
                                    jumpToReportFromNotGetTopic(finalMessage,
                                            taskZuotiAlgorithm.existSelectCatalogAllMaxLevel());
                                }
                            });
                }
            }
        } else {
            boolean keyTeacherChapterStuStatus = PreferenceUtil.getKeyTeacherChapterStuStatus(activity);
            String message = "";
            if (taskZuotiAlgorithm.existSelectCatalogAllMaxLevel()) {
                message = "教师开放的章节都已经达到满级，你现在可以自己控制做题范围了！";
                if (!keyTeacherChapterStuStatus) {
                    PreferenceUtil.updateTeacherChapterStuStatus2Finish(activity);
                }
            } else {
                message = "凑不到十题，休息一下吧！或者提示老师开启更多章节，就可以继续做题了。";
            }
            if (up_type == 2) {
                dealUnFinishPkWhenNoTopic(message, taskZuotiAlgorithm.getChoiceABCTopics());
            } else if (up_type == 6) {
                dealUnFinishWrongTopicWhenNoTopic();
            } else {
                if (!keyTeacherChapterStuStatus) {
                    TipUtils.alertDialogHasCallbackWithTitle(activity, message,
                            taskZuotiAlgorithm.getChoiceABCTopics(), "确定", "取消", new CallBack() {

                                @Override
                                public void back(int type, Object data) {
                                    activity.finish();
                                }
                            });
                } else {
                    dealUnFinishPracticeWhenNoTopic();
                }
            }
        }
    }


    /**
     * 处理布置的pk题目，当凑不到题的时候
     *
     * @param title
     * @param message
     */
    private void dealUnFinishPkWhenAssignNoTopic(String title, final String message) {
        // Two-button dialog. Type 1 is the cancel-PK button, which deletes the PK record first and
        // opens the report only if that succeeded; any other type opens the report directly.
        TipUtils.alertDialogHasCallbackWithTitle(activity,
                title,
                message,
                "取消PK并跳转战报", "跳转战报",
                new CallBack() {

                    @Override
                    public void back(int type, Object data) {
                        if (type == 1) {  //如果是取消PK并跳转战报，则先将pk关闭
                            if (cancelPk()) {
                                jumpToReportFromNotGetTopic(message,
                                        taskZuotiAlgorithm.existSelectCatalogAllMaxLevel());
                            }
                        } else {   //直接跳转到战报
                            jumpToReportFromNotGetTopic(message,
                                    taskZuotiAlgorithm.existSelectCatalogAllMaxLevel());
                        }
                    }
                });
    }

    /**
     * Returns false and reports the calling site if deleting the PK record throws, so the callers
     * keep the Activity open.
     */
    private boolean cancelPk() {
        TPKDetailHelper tpkDetailHelper = new TPKDetailHelper(activity);
        boolean result = false;
        try {
            tpkDetailHelper.deleteSetPk();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            reportError();
        }
        return result;
    }

    /**
     * 不能做题，跳转到战报界面
     *
     * @param title
     */
    private void jumpToReportFromNotGetTopic(String title, boolean subCatalog) {
        // Sends the report an empty choice-topic list and the message as its title. Finishing
        // afterwards removes this Activity from the back stack.
        if (activity != null) {
            // 创建数据
            Bundle bundle = new Bundle();
            bundle.putInt(TASK_UP_ID, taskZuotiAlgorithm.getUp_id());
            bundle.putString(TASK_TITLE, title);
            bundle.putInt("UP_TYPE_NAME", 7);
            bundle.putInt(TaskZuotiView.TASK_DO_TOPIC_LEVEL, taskZuotiAlgorithm.getHo_level());
            bundle.putSerializable(TaskZuotiView.TASK_TOPIC_SUMMARY, taskZuotiAlgorithm.getTopicSummaries());
            bundle.putSerializable(TaskZuotiView.TASK_CHOICE_ABC_TOPICS, "");
            // 传递数据
            Intent intent = new Intent();
            intent.setClass(activity, ReportPracticeActivity.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            //main跳转到report Activity 后，删除activity栈内Activity记录
            activity.finish();
        }
    }

    /**
     * 记录错误
     */
    private void reportError() {
        if (taskZuotiCallback != null) {
            // Takes a fixed depth of the current stack so that the reported element points at the
            // method that called reportError, not at this helper.
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            taskZuotiCallback.reportError(stackTraceElement);
        }
    }

    /**
     * 处理在凑不到题的情况下进行弹对话框
     */
    private void dealUnFinishPracticeWhenNoTopic() {
        // The message depends on whether every selected catalog has reached maximum level. Type 1,
        // the add-chapter button, opens TaskCatalogActivity, and every button finishes this
        // Activity.
        String message;
        if (taskZuotiAlgorithm.existSelectCatalogAllMaxLevel()) {
            message = "开发的章节都已经达到满级，请开启剩余小节！";
        } else {
            message = "新题已经做完啦，请开启剩余章小节！！";
        }
        TipUtils.alertDialogHasCallbackWithTitle(activity,
                message,
                taskZuotiAlgorithm.getChoiceABCTopics(),
                "添加章节", "取消", new CallBack() {
                    @Override
                    public void back(int type, Object data) {
                        if (type == 1) {
                            jumpToCatalogActivity();
                        }
                        activity.finish();
                    }
                });
    }

    private void dealUnFinishPracticeWhenNoTopicTeacherChapterSecond() {
        TipUtils.alertDialogHasCallback(activity, "教师开放章节下的题目已全部做完，可点击回去自练！",
                "确定", "取消", new CallBack() {

                    @Override
                    public void back(int type, Object data) {
                        activity.finish();
                    }
                });
    }

    private void dealUnFinishWrongTopicWhenNoTopic() {
        TipUtils.alertDialogHasCallback(activity, "抽错题重做题失败！",
                "确定", "取消", new CallBack() {

                    @Override
                    public void back(int type, Object data) {
                        activity.finish();
                    }
                });
    }

    /**
     * 处理PK时在凑不到题的情况下进行弹对话框
     */
    private void dealUnFinishPkWhenNoTopic(String title, String message) {
        // Three-button dialog. Type 1 opens the chapter screen and finishes. Type 3 cancels the PK
        // and finishes only if that succeeded, so the dialog's outcome is lost on failure. Any
        // other type just finishes.
        TipUtils.alertDialogHasCallbackWithTitle(activity,
                title,
                message,
                "添加章节", "取消PK", "取消",
                new CallBack() {

                    @Override
                    public void back(int type, Object data) {
                        if (type == 1) {
                            jumpToCatalogActivity();
                            activity.finish();
                        } else if (type == 3) {
                            if (cancelPk()) {
                                activity.finish();
                            }
                        } else {
                            activity.finish();
                        }
                    }
                });
    }


    /**
     * 打开新增加章节的activity
     */
    private void jumpToCatalogActivity() {
        // Starts the catalog screen without finishing; the callers decide whether this Activity
        // closes.
        Intent intent = new Intent(activity, TaskCatalogActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 初始化参数
     * 当前的index
     * 显示当前的闯关分数
     * <p/>
     * 判断有没有做完题目
     *
     * @return
     */
    private boolean initArgc() {
        // Sends the current index and score to the host before any topic is shown, so the header
        // is right even when the session stops right after this.
        if (taskZuotiCallback != null) {
            taskZuotiCallback.scoreRefresh(taskZuotiAlgorithm.getCurIndex(), taskZuotiAlgorithm.getScore());
        }
        try {
            // The check throws or returns false only through isDoProblemFail; either case stops
            // initialisation before the surprise timer exists.
            if (!isDoProblemFail()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            reportError();
            return false;
        }
        // Sized to the screen width for its animation. Its callback fires when a surprise topic
        // runs out of time.
        surpriseAlgorithm = new SurpriseAlgorithm(imgSurpriseOver, Util.getScreenWidth(activity),
                new CallBack() {

                    @Override
                    public void back(int type, Object data) {
                        // On timeout the topic stops counting as a surprise, both in the algorithm
                        // and for the host, the score label is lowered, and the star icon switches
                        // to the empty star.
                        surpriseAlgorithm.stopSurpriseTopic();
                        taskZuotiAlgorithm.setCurProblemIsSurprise(false);
                        if (taskZuotiCallback != null) {
                            taskZuotiCallback.isSurprise(false);
                        }
                        surpriseTimeOut();
                        imgTopicStar.setBackgroundResource(R.drawable.ic_unstar);
                    }
                });
        return true;
    }

    /**
     * 惊喜题超时
     */
    public void surpriseTimeOut() {
        // The algorithm applies its timeout rule first; the label then shows the current score
        // less 6 when it is above 6. For example, 10 is shown as 4 and 5 is shown as 5.
        taskZuotiAlgorithm.surpriseTimeOut();
        int score = taskZuotiAlgorithm.getCurTopicScore();
        if (score > 6) {
            score = score - 6;
        }
        txtTopicScore.setText(score + "分");
    }

    /**
     * 游戏数据建立
     */
    private void populateData() {
        // Clearing first keeps the star row from doubling when stored history is replayed.
        clearStarHome();
        initStarList();
    }

    private void initStarList() {
        // Replays stored results: 1 adds an empty star, 2 adds a filled star, and any other value
        // adds nothing.
        if (taskZuotiAlgorithm.getStarList() != null) {
            for (Integer item : taskZuotiAlgorithm.getStarList()) {
                if (item == 1) {
                    addStarOrUnstarToStarHome(false);
                } else if (item == 2) {
                    addStarOrUnstarToStarHome(true);
                }
            }
        }
    }

    /**
     * 初始化外部的RadioButton
     */
    private void initExternalRadioButtons() {
        // Resets all four options to the unselected blue-outline look and allows clicks again. The
        // single-choice handler also calls it so that only the newly clicked option stays
        // highlighted.
        isExternalRadioButtonsEnable = true;
        radioButtonA.setTextColor(ViewUtil.getTextColor(activity, R.color.bg_color_blue));
        radioButtonA.setBackgroundResource(R.drawable.ic_circle);
        radioButtonB.setTextColor(ViewUtil.getTextColor(activity, R.color.bg_color_blue));
        radioButtonB.setBackgroundResource(R.drawable.ic_circle);
        radioButtonC.setTextColor(ViewUtil.getTextColor(activity, R.color.bg_color_blue));
        radioButtonC.setBackgroundResource(R.drawable.ic_circle);
        radioButtonD.setTextColor(ViewUtil.getTextColor(activity, R.color.bg_color_blue));
        radioButtonD.setBackgroundResource(R.drawable.ic_circle);
    }

    /**
     * 下一题
     */
    private void nextProblem() {

        // Closes the score image of the previous answer and puts the write button back into
        // enabled write mode, before the next topic is picked.
        nextProblemPrepare();

        // 如果选题出错，函数返回false
        if (!taskZuotiAlgorithm.getOneTopic()) {
            // getOneTopic returning false means the stored data for this topic could not be
            // loaded. The message shows the topic's hoId, and confirming judges the topic, as
            // right or wrong depending on isWrongTopic, before skipping it.
            String s = String.format(Locale.getDefault(), "做题数据损坏,hoid为%d,点击确认跳转下一题",
                    taskZuotiAlgorithm.getCurProblem().getHoId());
            TipUtils.alertDialog(activity, s, new CallBack() {
                @Override
                public void back(int type, Object data) {
                    // The broken topic is removed only if judging it was stored; otherwise the
                    // dialog closes and the session stays on this topic.
                    boolean updateStatus = subjectProofread(taskZuotiAlgorithm.isWrongTopic());
                    if (updateStatus) {
                        taskZuotiAlgorithm.removeOneTopic();
                        nextProblem();
                    }
                }
            });
            return;
        }

        // The host is told whether this topic is a surprise before the null check below, so a
        // session that has ended also reports its surprise state.
        if (taskZuotiCallback != null) {
            taskZuotiCallback.isSurprise(taskZuotiAlgorithm.isCurProblemIsSurprise());
        }

        // Running out of topics is signalled by a null current topic; the report jump then checks
        // and clears the session data.
        if (taskZuotiAlgorithm.getCurProblem() == null) {
            jumpToPracticeReport();
        } else {
            // 如果不是选择题
            if (taskZuotiAlgorithm.getCurProblem().getType() != ZuotiContentType.AUTO_CHOICE.getCode()) {
                // Builds the key of up id, tr id and hoId to look up this topic in the upload
                // table.
                TUploadContent uploadContent = new TUploadContent();
                uploadContent.setUc_up_id(taskZuotiAlgorithm.getUp_id());
                uploadContent.setUc_tr_id(taskZuotiAlgorithm.getTr_id());
                uploadContent.setUc_ho_id(taskZuotiAlgorithm.getCurProblem().getHoId());

                //如果上传库中有数据,代表这道主观题是已做过的题目
                if (taskZuotiAlgorithm.judgeUploadContentExistsDatas(uploadContent)) {
                    //这里的参数，默认false
                    boolean updateStatus = subjectProofread(false);
                    //更新状态失败时不继续
                    if (updateStatus) {
                        // A non-choice topic that already has an upload record was answered
                        // before. It is judged as wrong through subjectProofread(false), removed,
                        // and the method recurses to the next topic without drawing this one.
                        taskZuotiAlgorithm.removeOneTopic();
                        nextProblem();
                    }
                    return;
                }
            }

            // Header and surprise state go first, then the topic body. The host's nextProblem
            // callback fires only after both are on screen.
            nextProblemDisplayInfo();
            nextProblemDisplayProblem();

            if (taskZuotiCallback != null) {
                taskZuotiCallback.nextProblem();
            }
        }
    }

    /**
     * 下一题之前的准备工作
     */
    private void nextProblemPrepare() {
        // Hides the big score image left over from the last answer.
        if (layoutBigImg.getVisibility() == View.VISIBLE) {
            layoutBigImg.setVisibility(View.GONE);
        }

        // submit disables the write button, so each new topic enables it again.
        if (btnPiZhuWrite != null) {
            if (!btnPiZhuWrite.isEnabled()) {
                btnPiZhuWrite.setEnabled(true);
            }
            //恢复非擦除状态
            if (btnPiZhuWrite.getText().equals("擦除")) {
                // Erase mode would otherwise carry over into the next topic's canvas.
                btnPiZhuWrite.setText("书写");
                btnPiZhuWrite.setImageResource(R.drawable.zuoti_ic_blue);
            }
        }
    }

    private void nextProblemDisplayInfo() {
        //更新当前index
        int index = taskZuotiAlgorithm.getCurIndex();
        // The same index feeds both the topic label and the progress counter, for example "第3题"
        // and "3" over the total count.
        txtTopicIndex.setText("第" + index + "题");
        txtTopicLevel.setText(taskZuotiAlgorithm.getCurTopicLevel());
        // Score of the current topic, which surpriseTimeOut may lower later.
        int score = taskZuotiAlgorithm.getCurTopicScore();
        txtTopicScore.setText(score + "分");

        //更新回答正确题目数和正在做的题目index
        txtRightTotalTopic.setText("" + index);
        txtTotalTopicNum.setText("/" + taskZuotiAlgorithm.getTotalTopicNum());

        // 如果是惊喜题
        boolean res = taskZuotiAlgorithm.isCurProblemIsSurprise();
        // For a surprise topic, the star and both surprise images are shown and the timer starts
        // at the topic's level. Otherwise the star is kept invisible, still taking its space, and
        // the surprise images are removed from layout.
        if (res) {
            imgTopicStar.setVisibility(View.VISIBLE);
            imgSurprise.setVisibility(View.VISIBLE);
            imgSurpriseOver.setVisibility(View.VISIBLE);
            surpriseAlgorithm.startSurpriseTopic(taskZuotiAlgorithm.getCurProblem().getLevel());
        } else {
            imgTopicStar.setVisibility(View.INVISIBLE);
            imgSurprise.setVisibility(View.GONE);
            imgSurpriseOver.setVisibility(View.GONE);
        }

        //如果校对主观题布局出现,恢复一下
        if (subjectProofreadLayout.getVisibility() == View.VISIBLE) {
            // After a subjective topic, the judge layout is still showing and the main button is
            // hidden, so the button comes back labelled as submit and the judge layout goes away.
            btnSubmitNext.setVisibility(View.VISIBLE);
            btnSubmitNext.setText(activity.getString(R.string.task_submit));
            subjectProofreadLayout.setVisibility(View.GONE);
        }
    }

    private void nextProblemDisplayProblem() {
        // 调试模式或指定学校时，显示答案
        if (ConstantsUtil.isDebug || showAnswerOnXHYZ()) {
            // Writes up to 20 characters of the answer into txtAnswer when the debug flag is on or
            // the school matches.
            showDebugAnswer();
        }
        //确保doProblem被销毁
        if (doProblem != null) {
            // The old renderer is released before the new one is built over the same linearLayout.
            doProblem.onDestroy();
        }
        ZuotiProblem mProblem = taskZuotiAlgorithm.getCurProblem();
        // Choice topics use the external A to D buttons for input, so their row is shown here and
        // hidden for all other kinds.
        if (ConstantsUtil.isChoice(mProblem)) {
            if (layoutExternalChoices.getVisibility() == View.GONE) {
                layoutExternalChoices.setVisibility(View.VISIBLE);
            }
            initExternalRadioButtons();
            // The single-choice and multi-choice renderers differ only in their class; both are
            // set up the same way, shown without their own controls, and get back any saved reply.
            if (!ConstantsUtil.isMutiChoice(mProblem)) {
                doProblem = new DoSingleChoiceProblem(activity, linearLayout, mProblem);
                initProblem(doProblem);
                // displayWithNoFunction draws the topic without its built-in option controls,
                // because the external A to D buttons supply the answer.
                DoSingleChoiceProblem tmpDoProblem = (DoSingleChoiceProblem) doProblem;
                tmpDoProblem.displayWithNoFunction();
                //还原上次保存的数据
                TUploadContent uploadContent = taskZuotiAlgorithm.existSavedProblem();
                // A saved answer restores the reply, adds the time already spent to this topic's
                // timer, and highlights the matching external options in blue.
                if (uploadContent != null) {
                    tmpDoProblem.setReply(uploadContent.getUc_answer());
                    taskZuotiAlgorithm.setOneTopicTimeWithExtraTime(uploadContent.getUc_spend_time());
                    changeSpecificExternalRadioButton(uploadContent.getUc_answer(), R.color.bg_color_white,
                            R.drawable.ic_blue_circle);
                }
            } else {
                // For multi-choice, the saved answer is a comma-separated list such as "A,C".
                // changeSpecificExternalRadioButton then highlights each letter it contains.
                doProblem = new DoMultiChoiceProblem(activity, linearLayout, mProblem);
                initProblem(doProblem);

                DoMultiChoiceProblem tmpDoProblem = (DoMultiChoiceProblem) doProblem;
                tmpDoProblem.displayWithNoFunction();

                //还原上次保存的数据
                TUploadContent uploadContent = taskZuotiAlgorithm.existSavedProblem();
                if (uploadContent != null) {
                    tmpDoProblem.setReply(uploadContent.getUc_answer());
                    taskZuotiAlgorithm.setOneTopicTimeWithExtraTime(uploadContent.getUc_spend_time());
                    changeSpecificExternalRadioButton(uploadContent.getUc_answer(), R.color.bg_color_white,
                            R.drawable.ic_blue_circle);
                }
            }
        } else {
            if (layoutExternalChoices.getVisibility() == View.VISIBLE) {
                layoutExternalChoices.setVisibility(View.GONE);
            }

            // 如果是填空题
            if (ConstantsUtil.isCompletionProblem(mProblem)) {
                // Fill-in topics draw their own inputs, so the saved replies are set before
                // display() is called.
                doProblem = new DoCompletionProblem(activity, linearLayout, taskZuotiAlgorithm.getCurProblem());
                initProblem(doProblem);

                //还原上次保存的数据
                TUploadContent uploadContent = taskZuotiAlgorithm.existSavedProblem();
                if (uploadContent != null) {
                    // The first entry is the main answer; when uc_subtopic_num is above 1, the
                    // sub-topic answers stored for the same up, tr and hoId are appended after it,
                    // so a record with 3 sub-topics gives the main answer followed by what that
                    // lookup returns.
                    ArrayList<String> strokes = new ArrayList<>();
                    strokes.add(uploadContent.getUc_answer());
                    //获取子题目
                    if (uploadContent.getUc_subtopic_num() > 1) {
                        ArrayList<String> tmps = taskZuotiAlgorithm.getSubTopicsByUpTrHoId(uploadContent.getUc_up_id(),
                                uploadContent.getUc_tr_id(), uploadContent.getUc_ho_id());
                        strokes.addAll(tmps);
                    }
                    DoCompletionProblem doCompletionProblem = (DoCompletionProblem) doProblem;
                    // Restoring also adds the stored spend time to this topic's timer, so time
                    // from earlier visits is kept.
                    doCompletionProblem.setReplys(strokes);
                    taskZuotiAlgorithm.setOneTopicTimeWithExtraTime(uploadContent.getUc_spend_time());
                }

                // Called whether or not a saved answer exists.
                doProblem.display();
            } else {
                // Subjective topics render as a canvas. It is displayed first, then the answer
                // image is drawn and any saved strokes are replayed on top.
                doProblem = new DoSubjectProblem(activity, linearLayout, taskZuotiAlgorithm.getCurProblem());
                initProblem(doProblem);

                DoSubjectProblem doSubjectProblem = (DoSubjectProblem) doProblem;
                // 不显示校对
                doSubjectProblem.setShowProofread(false);
                // Proofreading stays hidden until submit, which shows the external judge layout
                // instead.
                doSubjectProblem.display();
                // 显示答案图
                MFileUtil.showPlotByAnswerImage(activity, mProblem.getAnswerImage(), doSubjectProblem);

                //还原上次保存的数据
                TUploadContent uploadContent = taskZuotiAlgorithm.existSavedProblem();
                if (uploadContent != null) {
                    ArrayList<String> strokes = new ArrayList<>();
                    strokes.add(uploadContent.getUc_answer());
                    //获取子题目
                    if (uploadContent.getUc_subtopic_num() > 1) {
                        ArrayList<String> tmps = taskZuotiAlgorithm.getSubTopicsByUpTrHoId(uploadContent.getUc_up_id(),
                                uploadContent.getUc_tr_id(), uploadContent.getUc_ho_id());
                        strokes.addAll(tmps);
                    }
                    // Strokes follow the same order as fill-in replies: main answer first, then
                    // sub-topic answers.
                    doSubjectProblem.recoverStrokes(strokes);
                    taskZuotiAlgorithm.setOneTopicTimeWithExtraTime(uploadContent.getUc_spend_time());
                }
            }
        }
    }

    /**
     * 初始化doProblem
     */
    private void initProblem(DoBaseTopic doProblem) {
        // 设置可以书写题目
        doProblem.setTopicCanWrite(true);
        // 关闭手写
        doProblem.closeHandWrite();
    }

    /**
     * Compares the school id with two fixed ids. A match shows answers just as the debug flag
     * does.
     */
    private boolean showAnswerOnXHYZ() {
        String schoolId = ztyParam.getSchoolId();
        return schoolId.equals("3563") || schoolId.equals("2747");
    }

    private void showDebugAnswer() {
        // The text starts with a surprise marker when needed, then the main answer, then each
        // sub-answer in order.
        StringBuilder string = new StringBuilder();
        if (taskZuotiAlgorithm.isCurProblemIsSurprise()) {
            string.append("惊喜题,");
        }
        string.append(taskZuotiAlgorithm.getCurProblem().getDaoContent());
        if (taskZuotiAlgorithm.getCurProblem().getSubContents() != null) {
            for (int i = 0; i < taskZuotiAlgorithm.getCurProblem().getSubContents().size(); i++) {
                string.append(taskZuotiAlgorithm.getCurProblem().getSubContents().get(i).getDaoContent());
            }
        }
        // Only the first 20 characters are kept, so long answers fit the label.
        if (string.length() > 20) {
            string.setLength(20);
        }
        txtAnswer.setText(string);
    }

    /**
     * 提交按钮，逻辑
     */
    private void submit(boolean isDirectJudgeWrong) {
        // A null current topic here means the topic list and the button state have drifted apart.
        // The algorithm then offers to continue or go back, and continuing calls nextProblem.
        if (taskZuotiAlgorithm.getCurProblem() == null) {
            // A fixed stack depth points the error record at submit's caller.
            StackTraceElement e = Thread.currentThread().getStackTrace()[2];
            taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
        } else {
            // 判断当前题目是否是惊喜题
            if (taskZuotiAlgorithm.isCurProblemIsSurprise()) {
                // Stops the surprise timer so its timeout callback cannot lower the score after
                // the answer has been given.
                surpriseAlgorithm.stopSurpriseTopic();
            }
            // Handwriting is locked until nextProblemPrepare enables it for the next topic.
            if (btnPiZhuWrite != null && btnPiZhuWrite.isEnabled()) {
                btnPiZhuWrite.setEnabled(false);
            }

            // Choice topics are judged right away, stored, scored and animated. Objective fill-in
            // topics are judged the same way, one part at a time. Subjective topics wait for the
            // student's own verdict through the judge buttons.
            if (ConstantsUtil.isChoice(taskZuotiAlgorithm.getCurProblem())) {
                isExternalRadioButtonsEnable = false;
                // The renderer is cast to the single-choice class on both single-choice and
                // multi-choice topics.
                DoSingleChoiceProblem tmpDoProblem = (DoSingleChoiceProblem) doProblem;
                tmpDoProblem.proofread();

                String yourResult = tmpDoProblem.getReply();
                // A missing reply is stored and shown as the literal "空", so later string
                // comparisons never see null.
                if (yourResult == null) {
                    yourResult = "空";
                }
                String daoResult = taskZuotiAlgorithm.getCurProblem().getDaoContent();
                boolean isRight = false;
                if (tmpDoProblem.getResult()) {
                    isRight = true;
                    // The wrong-answer streak is reset before the star is added. If that storage
                    // step fails, the method stops before the answer is judged.
                    if (!clearWrongState()) {
                        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                        taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                        return;
                    }
                    // A filled star for a surprise topic, an empty star otherwise. updateStarInfo
                    // runs first with the current streak.
                    addStarOrUnstarToStarHome(taskZuotiAlgorithm.isCurProblemIsSurprise());
                } else {
                    isRight = false;
                    // A wrong answer extends the stored streak, clears the star row and marks the
                    // chosen and correct options.
                    if (!updateWrongState()) {
                        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                        taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                        return;
                    }
                    clearStarHome();
                    // Red marks the chosen options and blue the correct ones; see showWrongOption
                    // for how overlaps resolve.
                    showWrongOption(yourResult, daoResult);
                }
                // Stores the judged result and the reply with score flag 0. The big score image
                // and the animation show only once this has succeeded.
                if (!taskZuotiAlgorithm.judgeCurProblem(isRight, yourResult, 0)) {
                    StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                    taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                    return;
                }

                // getAddScore is read after judging, so it holds the points this answer earned.
                txtBigImg.setText("获" + taskZuotiAlgorithm.getAddScore() + "分");
                //注意第三个参数，这里只针对选择题可以做
                showResultAnimation(isRight, daoResult, taskZuotiAlgorithm.getAddScore(),
                        ConstantsUtil.isChoice(taskZuotiAlgorithm.getCurProblem()));

                if (taskZuotiCallback != null) {
                    taskZuotiCallback.scoreRefresh(taskZuotiAlgorithm.getCurIndex(), taskZuotiAlgorithm.getScore());
                }

                try {
                    // 测试函数
                    if (!isDoProblemFail()) {
                        return;
                    }
                } catch (Exception e) {
                    StackTraceElement ex = Thread.currentThread().getStackTrace()[2];
                    taskZuotiAlgorithm.chooseContinueOrBack(ex, doAgainCallback);
                    return;
                }

                // The result is not checked here; judgeWrongState itself shows the rest dialog
                // when the streak has reached a pause.
                judgeWrongState();
            } else if (ConstantsUtil.isObjectCompletionProblem(taskZuotiAlgorithm.getCurProblem())) {
                // The host hears about the submit and the proofread together, because this kind is
                // judged without a separate proofread step.
                if (taskZuotiCallback != null) {
                    taskZuotiCallback.subjectProblemSubmit();
                    taskZuotiCallback.subjectProblemProofread();
                }

                // The renderer's proofread marks each part; the topic is right only if the main
                // part and every sub-part are marked right.
                DoCompletionProblem tmpDoProblem = (DoCompletionProblem) doProblem;
                tmpDoProblem.proofread();
                ZuotiProblem yourResult = tmpDoProblem.getProblemBean();
                // For example, a main part marked right with sub-parts right, wrong and right
                // makes the topic wrong. The loop stops at the first wrong sub-part.
                boolean isRight = true;
                if (!yourResult.isResult()) {
                    isRight = false;
                }
                // Without sub-contents, only the main part's result counts.
                if (isRight && yourResult.getSubContents() != null) {
                    for (int i = 0; i < yourResult.getSubContents().size(); i++) {
                        if (!yourResult.getSubContents().get(i).isResult()) {
                            isRight = false;
                            break;
                        }
                    }
                }
                // The streak and the star row are updated exactly as for choice topics.
                if (isRight) {
                    if (!clearWrongState()) {
                        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                        taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                        return;
                    }
                    addStarOrUnstarToStarHome(taskZuotiAlgorithm.isCurProblemIsSurprise());
                } else {
                    if (!updateWrongState()) {
                        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                        taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                        return;
                    }
                    clearStarHome();
                }
                // 1提交答案 2提交得分
                if (!taskZuotiAlgorithm.judgeCurProblem(yourResult, 2)) {
                    // Per the inline note, flag 2 stores the score record; the overall right or
                    // wrong is stored next in a separate call.
                    StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                    taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                    return;
                }

                // Both calls must succeed before the score image and the host's score are updated.
                if (!taskZuotiAlgorithm.judgeCurProblem(isRight)) {
                    StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                    taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                    return;
                }

                // Formats the earned points the same way as the choice branch.
                txtBigImg.setText(String.format(Locale.getDefault(), "获%d分", taskZuotiAlgorithm.getAddScore()));

                //注意第三个参数，这里只针对选择题可以做,主观题不可以
                showResultAnimation(isRight, "", taskZuotiAlgorithm.getAddScore(),
                        ConstantsUtil.isChoice(taskZuotiAlgorithm.getCurProblem()));

                if (taskZuotiCallback != null) {
                    taskZuotiCallback.scoreRefresh(taskZuotiAlgorithm.getCurIndex(), taskZuotiAlgorithm.getScore());
                }

                try {
                    // 测试函数
                    if (!isDoProblemFail()) {
                        return;
                    }
                } catch (Exception e) {
                    StackTraceElement ex = Thread.currentThread().getStackTrace()[2];
                    taskZuotiAlgorithm.chooseContinueOrBack(ex, doAgainCallback);
                    return;
                }

                judgeWrongState();
            } else {
                // 如果题目是主观题
                if (taskZuotiCallback != null) {
                    // No verdict yet: the answer trace is stored and the judge layout waits for
                    // the student to mark it right or wrong.
                    taskZuotiCallback.subjectProblemSubmit();
                }

                // 提交作答痕迹
                doProblem.proofread();

                // -1 tells updateStarInfo to hide the star row and show the proofread prompt.
                updateStarInfo(-1);
                // The main button is hidden so the student cannot move on before judging;
                // subjectProofread shows it again.
                btnSubmitNext.setVisibility(View.GONE);
                subjectProofreadLayout.setVisibility(View.VISIBLE);

                //如果是主观题数填空提交答案
                if (ConstantsUtil.isSubjectCompletionProblem(taskZuotiAlgorithm.getCurProblem())) {
                    //1提交答案 2提交得分 3提交答案状态
                    if (!taskZuotiAlgorithm.judgeCurProblemNotMatch(doProblem.getProblemBean(), 3)) {
                        // Subjective fill-in topics store answer status with flag 3; all other
                        // subjective topics store the answer with flag 1.
                        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                        taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                    }
                } else {
                    // 1提交答案 2提交得分
                    if (!taskZuotiAlgorithm.judgeCurProblem(doProblem.getProblemBean(), 1)) {
                        StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                        taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                    }
                }

                // 未做完直接提交时，按错误处理
                if (isDirectJudgeWrong) {
                    // An answer submitted unfinished, after the confirm dialog, is judged wrong at
                    // once, without waiting for the judge buttons.
                    subjectProofread(false);
                }

            }
            // The host's surprise indicator is cleared after any submit that did not return early.
            if (taskZuotiCallback != null) {
                taskZuotiCallback.isSurprise(false);
            }
        }
    }

    /**
     * 显示错误的题目
     *
     * @param yourResult
     * @param daoResult
     */
    private void showWrongOption(String yourResult, String daoResult) {
        // Nothing changes when the reply equals the answer. Otherwise red is applied before blue,
        // so an option in both keeps blue: reply "A,C" against answer "A,B" leaves A and B blue
        // and C red.
        if (!yourResult.equals(daoResult)) {
            changeSpecificExternalRadioButton(yourResult, R.color.bg_color_white, R.drawable.ic_red_circle);
            changeSpecificExternalRadioButton(daoResult, R.color.bg_color_white, R.drawable.ic_blue_circle);
        }
    }

    /**
     * 改变specific external RadioButton
     *
     * @param value
     * @param color
     * @param backResource
     */
    private void changeSpecificExternalRadioButton(String value, int color, int backResource) {
        // Single-choice needs an exact letter match; multi-choice colours every letter the value
        // contains.
        if (ConstantsUtil.isMutiChoice(taskZuotiAlgorithm.getCurProblem())) {
            changeSpecificExternalRadioButtonWhenMutiChoice(value, color, backResource);
        } else {
            changeSpecificExternalRadioButtonWhenSingleChoice(value, color, backResource);
        }
    }

    /**
     * 改变specific single external RadioButton
     *
     * @param value
     * @param color
     * @param backResource
     */
    private void changeSpecificExternalRadioButtonWhenSingleChoice(String value, int color, int backResource) {
        // Only one of the four buttons can change; a value other than A to D, such as the "空"
        // placeholder, changes none.
        if (value.equals("A")) {
            radioButtonA.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonA.setBackgroundResource(backResource);
        } else if (value.equals("B")) {
            radioButtonB.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonB.setBackgroundResource(backResource);
        } else if (value.equals("C")) {
            radioButtonC.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonC.setBackgroundResource(backResource);
        } else if (value.equals("D")) {
            radioButtonD.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonD.setBackgroundResource(backResource);
        }
    }

    /**
     * 改变specific Multi Choice external RadioButton
     *
     * @param value
     * @param color
     * @param backResource
     */
    private void changeSpecificExternalRadioButtonWhenMutiChoice(String value, int color, int backResource) {
        // Each letter is tested on its own, so "A,C" colours A and C and leaves B and D as they
        // were.
        if (value.contains("A")) {
            radioButtonA.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonA.setBackgroundResource(backResource);
        }
        if (value.contains("B")) {
            radioButtonB.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonB.setBackgroundResource(backResource);
        }
        if (value.contains("C")) {
            radioButtonC.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonC.setBackgroundResource(backResource);
        }
        if (value.contains("D")) {
            radioButtonD.setTextColor(ViewUtil.getTextColor(activity, color));
            radioButtonD.setBackgroundResource(backResource);
        }
    }

    /**
     * 测试函数，判断层是否开发
     *
     * @return
     * @throws Exception
     */
    @Contract(pure = true, value = " -> true")
    private boolean isDoProblemFail() throws Exception {
        return true;
    }

    /**
     * 显示失败的对话框
     */
    private void displayFailDialog() {
        LinearLayout popMenuView = (LinearLayout) View.inflate(activity, R.layout.dialog_dotopic_fail, null);
        mDialog = new Dialog(activity, R.style.dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(popMenuView);
        Button cancelBtn = popMenuView.findViewById(R.id.cancel);
        cancelBtn.setText(activity.getResources().getString(R.string.task_report));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.cancel();
                jumpToReportFromFailOneGame();
            }

        });
        mDialog.show();

    }

    // 从某一层连续做错跳转到战报
    private void jumpToReportFromFailOneGame() {
        // 创建数据
        Bundle bundle = new Bundle();
        bundle.putInt(TASK_UP_ID, taskZuotiAlgorithm.getUp_id());

        bundle.putInt("UP_TYPE_NAME", 5);
        bundle.putInt(TaskZuotiView.TASK_DO_TOPIC_LEVEL, taskZuotiAlgorithm.getHo_level());
        bundle.putSerializable(TaskZuotiView.TASK_TOPIC_SUMMARY, taskZuotiAlgorithm.getTopicSummaries());
        // 传递数据
        Intent intent = new Intent();
        intent.setClass(activity, ReportPracticeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        //main跳转到report Activity 后，删除activity栈内Activity记录
        activity.finish();
    }

    /**
     * 显示连续错题后关闭的对话框
     */
    private void displayContinuousWrongDialog(int num, String msg) {
        LinearLayout popMenuView = (LinearLayout) View.inflate(activity, R.layout.dialog_dotopic_fail, null);
        TextView dacuoTextView = popMenuView.findViewById(R.id.task_dacuo_textview);
        TextView numTextView = popMenuView.findViewById(R.id.task_wrong_num_textview);
        TextView infoTextView = popMenuView.findViewById(R.id.task_dacuo_info_textview);
        dacuoTextView.setText("连错");
        // The rest dialog shows the streak code as the count and the wait text built in
        // judgeWrongState.
        numTextView.setText("" + num);
        infoTextView.setText(msg);
        // The dialog cannot be dismissed by back or by an outside touch, so its single button,
        // which finishes the Activity, is the only way out.
        mDialog = new Dialog(activity, R.style.dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(popMenuView);
        Button cancelBtn = popMenuView.findViewById(R.id.cancel);
        cancelBtn.setText(activity.getResources().getString(R.string.task_back));
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mDialog.cancel();
                activity.finish();
            }

        });
        mDialog.show();

    }

    /**
     * 显示对错动画
     *
     * @param isTrue
     * @param daoResult
     */
    private void showResultAnimation(boolean isTrue, String daoResult, int score, boolean isChoice) {
        // A new animation object is made for each answer. Only choice topics pass isChoice as
        // true, which lets the animation show the correct option.
        ShowAnimationResult showAnimationResult = new ShowAnimationResult(activity);
        showAnimationResult.start(isTrue, daoResult, score, isChoice);
    }

    /**
     * 主观题校对结果
     *
     * @param isRight:true,正确，false,错误
     */
    public boolean subjectProofread(boolean isRight) {
        // Returns true only if both storage steps succeeded and the wrong-answer streak still
        // allows continuing. nextProblem uses this to decide whether to skip a topic.
        boolean result = false;
        if (taskZuotiCallback != null) {
            taskZuotiCallback.subjectProblemProofread();
        }
        // A right verdict adds the star before the streak is cleared, and a wrong verdict clears
        // the stars before the streak is updated. Either storage failure returns false through
        // chooseContinueOrBack.
        if (isRight) {
            addStarOrUnstarToStarHome(taskZuotiAlgorithm.isCurProblemIsSurprise());
            if (!clearWrongState()) {
                StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                return result;
            }
        } else {
            clearStarHome();
            if (!updateWrongState()) {
                StackTraceElement e = Thread.currentThread().getStackTrace()[2];
                taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
                return result;
            }
        }

        // Stores the verdict. On success, the subjective score ball and the earned points are
        // prepared and the host's score is refreshed.
        if (!taskZuotiAlgorithm.judgeCurProblem(isRight)) {
            StackTraceElement e = Thread.currentThread().getStackTrace()[2];
            taskZuotiAlgorithm.chooseContinueOrBack(e, doAgainCallback);
        } else {
            imgBigImg.setBackgroundResource(R.drawable.task_subject_big_ball);
            txtBigImg.setText("获" + taskZuotiAlgorithm.getAddScore() + "分");
            if (taskZuotiCallback != null) {
                taskZuotiCallback.scoreRefresh(taskZuotiAlgorithm.getCurIndex(), taskZuotiAlgorithm.getScore());
            }

            boolean doProblemFail;
            try {
                doProblemFail = isDoProblemFail();
            } catch (Exception e) {
                StackTraceElement ex = Thread.currentThread().getStackTrace()[2];
                taskZuotiAlgorithm.chooseContinueOrBack(ex, doAgainCallback);
                return result;
            }

            // Only when the streak allows continuing does the main button return, the judge layout
            // close and the score ball appear; after a rest dialog the topic stays on screen.
            if (doProblemFail && judgeWrongState()) {
                btnSubmitNext.setVisibility(View.VISIBLE);
                subjectProofreadLayout.setVisibility(View.GONE);
                layoutBigImg.setVisibility(View.VISIBLE);
                result = true;
            }
        }
        return result;
    }

    /**
     * 跳转到做题结束界面
     */
    private void jumpToPracticeReport() {
        // Guards against a second report Activity from repeated taps.
        if (Util.isFastDoubleClickForStartActivity()) {
            return;
        }
        // Data is checked before it is cleared, because clearing finishes the game and a failed
        // check must still be able to cancel it instead.
        if (!jumpToPracticeReportDataCheck()) {
            return;
        }

        // Stops without opening the report when the streak reset or finishOneGame fails; the error
        // dialog then closes the Activity.
        if (!jumpToPracticeReportClearDate()) {
            return;
        }

        // 创建数据
        Bundle bundle = new Bundle();
        // Full report data: total score, the five-in-a-row bonus, the surprise bonus, the level
        // and the per-topic summaries, with up_type as the report type.
        bundle.putInt(TASK_UP_ID, taskZuotiAlgorithm.getUp_id());
        bundle.putInt("UP_TYPE_NAME", up_type);
        bundle.putInt(TaskZuotiView.TASK_SCORE, taskZuotiAlgorithm.getScore());
        bundle.putInt(TaskZuotiView.TASK_SCORE_FIVE_SUCCESS, taskZuotiAlgorithm.getScoreFiveSuccess());
        bundle.putInt(TaskZuotiView.TASK_SCORE_SURPRISE, taskZuotiAlgorithm.getScoreSurprise());
        bundle.putInt(TaskZuotiView.TASK_DO_TOPIC_LEVEL, taskZuotiAlgorithm.getHo_level());
        bundle.putSerializable(TaskZuotiView.TASK_TOPIC_SUMMARY, taskZuotiAlgorithm.getTopicSummaries());
        // 传递数据
        Intent intent = new Intent();
        intent.setClass(activity, ReportPracticeActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // main跳转到report Activity 后，删除activity栈内Activity记录
        activity.finish();
    }

    /**
     * 临时数据清除
     */
    private boolean jumpToPracticeReportClearDate() {
        // The streak is cleared first, and finishOneGame only runs when that succeeded. Any
        // failure shows the same error dialog, which finishes the Activity.
        boolean result = true;
        //清除连错状态
        if (!clearWrongState()) {
            result = false;
            jumpToPracticeReportClearDateReportError();
        } else {
            try {
                // An exception from finishing the game counts as a failure instead of propagating.
                taskZuotiAlgorithm.finishOneGame();
            } catch (Exception e) {
                result = false;
                jumpToPracticeReportClearDateReportError();
            }
        }
        return result;
    }

    private void jumpToPracticeReportClearDateReportError() {
        TipUtils.alertDialog(activity, "临时数据清除失败...", new CallBack() {

            @Override
            public void back(int type, Object data) {
                activity.finish();
            }
        });
    }

    /**
     * 数据检查
     */
    private boolean jumpToPracticeReportDataCheck() {
        // Four checks from the algorithm, plus equality of the summary count with the total topic
        // count, must all pass. The answers-same check must be false. Any exception fails the
        // whole check.
        boolean result = false;
        //检查是否做完了十道题目
        //检查该层批注的未上传题目的数量与上传记录一致
        //检查答案是否一致
        boolean tempTopicIsFinish = false;
        boolean isUnUploadNumRight = false;
        boolean isUpCount = false;
        boolean isAnswerSame = false;
        boolean isException = false;
        Exception e = null;
        try {
            // The calls share one try block, so an exception in an early check leaves the later
            // flags false.
            tempTopicIsFinish = taskZuotiAlgorithm.tempTopicIsFinish();
            isUnUploadNumRight = taskZuotiAlgorithm.isUnuploadNumRight();
            isUpCount = taskZuotiAlgorithm.isUploadcontentFinish();
            isAnswerSame = taskZuotiAlgorithm.isAnswersSame();
        } catch (Exception e1) {
            e1.printStackTrace();
            e = e1;
            isException = true;
        }

        // For example, 9 summaries against a total of 10 fails even if every flag is fine, and the
        // dialog then shows 9 as the error code.
        if (taskZuotiAlgorithm.getTopicSummaries().size() == taskZuotiAlgorithm.getTotalTopicNum()
                && tempTopicIsFinish && isUnUploadNumRight && isUpCount && !isAnswerSame && !isException) {
            result = true;
        } else {
            String headMsg = "查询出错";
            StringBuilder stringBuilder = new StringBuilder();
            if (e != null) {
                // With an exception, the message names the class, method and line of its top
                // frame, joined by underscores.
                StackTraceElement stackTraceElement = e.getStackTrace()[0];
                stringBuilder.append("错误代码：").append(stackTraceElement.getClassName()).append("_")
                        .append(stackTraceElement.getMethodName()).append("_")
                        .append(stackTraceElement.getLineNumber());
            } else {
                stringBuilder.append("做题有误，点击确认删除错误数据。").append("错误代码:")
                        .append(taskZuotiAlgorithm.getTopicSummaries().size());
            }
            TipUtils.alertCancleDialog(activity, headMsg, stringBuilder.toString(), new CallBack() {

                @Override
                public void back(int type, Object data) {
                    // Type 1, the confirm button, calls updateBenefitScore(6) and cancels the game
                    // before finishing; errors there are only printed. Every other button just
                    // finishes.
                    if (type == 1) {
                        try {
                            taskZuotiAlgorithm.updateBenefitScore(6);
                            taskZuotiAlgorithm.cancelOneGame();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        activity.finish();
                    } else {
                        activity.finish();
                    }
                }
            });
        }
        return result;
    }

    private void addStarOrUnstarToStarHome(boolean isStar) {
        // The info text reflects the streak before the new star is drawn.
        updateStarInfo(taskZuotiAlgorithm.getLinkSuccessNum());
        ImageView star = new ImageView(activity);
        // Each star is a 40 dp square, converted to pixels with the screen density.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                activity.getResources().getDisplayMetrics());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
        star.setLayoutParams(params);
        if (isStar) {
            star.setBackgroundResource(R.drawable.ic_star);
        } else {
            star.setBackgroundResource(R.drawable.ic_unstar);
        }
        layoutStarHome.addView(star);
    }

    private void clearStarHome() {
        // Called on every wrong answer, so the row only ever shows the current run of right
        // answers.
        updateStarInfo(taskZuotiAlgorithm.getLinkSuccessNum());
        layoutStarHome.removeAllViews();
    }

    /**
     * 更新闯关信息
     *
     * @param num
     */
    private void updateStarInfo(int num) {
        // With index 0 no topic has been answered, so the info text is just cleared.
        int index = taskZuotiAlgorithm.getCurIndex();

        if (index == 0) {
            txtInfo.setText("");
        } else {
            if (layoutStarHome.getVisibility() == View.GONE) {
                layoutStarHome.setVisibility(View.VISIBLE);
            }
            // Streak counts map to messages: 0 has its own text, 4 and 5 have their own texts, and
            // 1 to 3 or anything above 5 share the generic text, so 7 shows the same text as 2.
            switch (num) {
                case 0:
                    txtInfo.setText(activity.getString(R.string.task_zuoti_zero_right));
                    break;
                case 1:
                    txtInfo.setText(activity.getString(R.string.task_zuoti_other_right));
                    break;
                case 2:
                    txtInfo.setText(activity.getString(R.string.task_zuoti_other_right));
                    break;
                case 3:
                    txtInfo.setText(activity.getString(R.string.task_zuoti_other_right));
                    break;
                case 4:
                    txtInfo.setText(activity.getString(R.string.task_zuoti_four_right));
                    break;
                case 5:
                    txtInfo.setText(activity.getString(R.string.task_zuoti_five_right));
                    break;
                //主观题批注
                case -1:
                    // -1 comes from subjective submit: the star row is hidden and the proofread
                    // prompt is shown.
                    layoutStarHome.setVisibility(View.GONE);
                    txtInfo.setText(activity.getString(R.string.task_zuoti_subject_proofread));
                    break;
                default:
                    txtInfo.setText(activity.getString(R.string.task_zuoti_other_right));
                    break;
            }
        }
    }

    /**
     * 清除错题计划状态
     */
    private boolean clearWrongState() {
        // Parses the student id again instead of using the cached us_id.
        return wrongStateController.clearWrongState(NumberUtils.toInt(ztyParam.getUsId()));
    }

    /**
     * 更新错题计划状态
     */
    private boolean updateWrongState() {
        // Records a wrong answer for this student and session; a false result stops the caller's
        // judging.
        return wrongStateController.insertOrUpdateWrongState(us_id, taskZuotiAlgorithm.getUp_id());
    }

    /**
     * 判断错题计划状态
     *
     * @return boolean 如果可以继续则为true，否则为false
     */
    private boolean judgeWrongState() {
        boolean result = false;
        // Asks the controller whether the stored streak calls for a pause. Codes 3 and 4 show a
        // rest dialog with the returned time; every other code lets the session continue.
        WrongStateController.WrongType wrongType = wrongStateController.isNeedPause(us_id, taskZuotiAlgorithm.getUp_id());
        if (3 == wrongType.getCode()) {
            displayContinuousWrongDialog(wrongType.getCode(), "状态不佳哦, 先休息10分钟吧!\n等" + wrongType.getTime() + "后，可以再回来哦。");
        } else if (4 == wrongType.getCode()) {
            displayContinuousWrongDialog(wrongType.getCode(), "又错了, 好好反思15分钟吧!\n等" + wrongType.getTime() + "后，可以再回来哦。");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Gives the host the submit button as the anchor view for its menu.
     */
    public View getMenuShowParent() {
        return btnSubmitNext;
    }

    /**
     * 当activity执行destroy的时候，调用这个方法
     * doProblem需在前面先销毁
     */
    public void onDestroy() {
        // The renderer is destroyed before the timer is stopped and EventBus is unregistered. Both
        // the renderer and the timer may be null when destroy comes before loading has finished.
        if (doProblem != null) {
            doProblem.onDestroy();
        }
        if (surpriseAlgorithm != null) {
            surpriseAlgorithm.stopSurpriseTopic();
        }
        // Matches the registration in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks during the 200 ms after an accepted one. This covers every bound control,
        // including the option buttons.
        if (isCanClick) {
            isCanClick = !isCanClick;
            // The reset is posted to a new Handler on the click thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isCanClick = true;
                }
            }, 200L);
            if (v.equals(btnSubmitNext)) {
                // The main button's label is its state: submit judges the topic, next-topic loads
                // the next one, and report ends the session. clickOnSubmit sets the label after
                // each submit.
                if (btnSubmitNext.getText().equals(activity.getString(R.string.task_submit))) {
                    // An unfinished topic asks for confirmation first; only type 1, the confirm
                    // button, submits, and then with the unfinished flag set.
                    if (judgeUndone()) {
                        TipUtils.alertCancleDialog(activity, "该题未做完，是否提交？", new CallBack() {

                            @Override
                            public void back(int type, Object data) {
                                if (type == 1) {
                                    clickOnSubmit(true);
                                }
                            }
                        });
                    } else {
                        clickOnSubmit();
                    }
                } else if (btnSubmitNext.getText().equals(activity.getString(R.string.task_next_topic))) {
                    // The label goes back to submit before the next topic is drawn.
                    btnSubmitNext.setText(activity.getString(R.string.task_submit));
                    nextProblem();
                } else if (btnSubmitNext.getText().equals(activity.getString(R.string.task_report))) {
                    // Shown after the last topic, because clickOnSubmit sets this label when no
                    // topic remains.
                    jumpToPracticeReport();
                }
            } else if (v.equals(btnSubjectRight)) {
                subjectProofread(true);
            } else if (v.equals(btnSubjectWrong)) {
                subjectProofread(false);
            } else if (v.equals(btnPiZhuWrite)) {
                clickOnPizhuBtn();
            } else if (v.equals(radioButtonA) || v.equals(radioButtonB) || v.equals(radioButtonC)
                    || v.equals(radioButtonD)) {
                // Option clicks after a choice submit are ignored until the next choice topic
                // enables them again.
                if (isExternalRadioButtonsEnable) {
                    onCheckedChanged(v);
                }
            }
        }
    }

    private void clickOnPizhuBtn() {
        // Nothing happens before the first topic exists. Otherwise the label is flipped and the
        // renderer's canvas is switched to match it.
        if (doProblem != null) {
            if (btnPiZhuWrite.getText().equals("书写")) {
                // 设置擦除状态
                btnPiZhuWrite.setText("擦除");
                btnPiZhuWrite.setImageResource(R.drawable.zuoti_ic_rubber);
                if (doProblem != null) {
                    doProblem.setHandViewOverTopicToRubber();
                }
            } else {
                // 设置书写状态
                btnPiZhuWrite.setText("书写");
                btnPiZhuWrite.setImageResource(R.drawable.zuoti_ic_blue);
                if (doProblem != null) {
                    doProblem.setHandViewOverTopicToWrite();
                }
            }
        }
    }

    /**
     * 提交当前题目
     *
     * @param isDirectJudgeWrong 未做完直接提交时为true，主观题按错误处理
     */
    private void clickOnSubmit(boolean isDirectJudgeWrong) {
        // The topic is removed whether or not submit stored it successfully. The label then
        // depends on how many topics remain.
        submit(isDirectJudgeWrong);
        // Removing after judging means remainTopic counts only the topics still to show: with 1
        // left the label becomes next-topic, with 0 it becomes report.
        taskZuotiAlgorithm.removeOneTopic();
        // 如果不是最后一道题目
        if (taskZuotiAlgorithm.remainTopic() != 0) {
            // A subjective topic hides this button until it is judged, so the new label appears
            // only then.
            btnSubmitNext.setText(activity.getString(R.string.task_next_topic));
        } else {
            btnSubmitNext.setText(activity.getString(R.string.task_report));
        }
    }

    private void clickOnSubmit() {
        clickOnSubmit(false);
    }

    private boolean judgeUndone() {
        // Delegates to the renderer, so it must only run while a topic is shown.
        return !doProblem.isTopicDone();
    }

    public void onCheckedChanged(View buttonView) {
        // Multi-choice clicks toggle one option in the reply; single-choice clicks replace the
        // selection.
        if (ConstantsUtil.isMutiChoice(taskZuotiAlgorithm.getCurProblem())) {
            // 如果是多选题，实现点击不一样
            onCheckedChangedWhenMultiChoice(buttonView);
        } else {
            onCheckedChangedWhenSingleChoice(buttonView);
        }
    }

    /**
     * 单选题 onCheckedChangedWhenSingleChoice
     *
     * @param buttonView
     */
    private void onCheckedChangedWhenSingleChoice(View buttonView) {
        // Resets all options, then highlights the clicked one in blue, so exactly one option looks
        // selected.
        initExternalRadioButtons();
        Button radioButton = (Button) buttonView;
        radioButton.setTextColor(ViewUtil.getTextColor(activity, R.color.white));
        radioButton.setBackgroundResource(R.drawable.ic_blue_circle);
        DoSingleChoiceProblem choiceProblem = (DoSingleChoiceProblem) doProblem;
        choiceProblem.onResultChecked(NumberUtils.toInt(radioButton.getTag().toString(), 0));
    }

    /**
     * 多选题 onCheckedChangedWhenMultiChoice
     *
     * @param buttonView
     */
    private void onCheckedChangedWhenMultiChoice(View buttonView) {
        // Keeps the reply as a comma-separated list in A to D order, built from the buttons'
        // letter tags.
        Button radioButton = (Button) buttonView;
        DoMultiChoiceProblem choiceProblem = (DoMultiChoiceProblem) doProblem;
        // A null or empty reply means nothing is chosen yet, so the clicked letter becomes the
        // whole reply.
        String oldReply = choiceProblem.getReply();
        String answer = radioButton.getTag(R.id.tag_first).toString();
        // 如果老的答案为空，则直接添加
        if (oldReply == null || oldReply.equals("")) {
            // 点击改变颜色
            radioButton.setTextColor(ViewUtil.getTextColor(activity, R.color.white));
            radioButton.setBackgroundResource(R.drawable.ic_blue_circle);
            choiceProblem.setReply(answer);
        } else {
            // 如果老的答案存在
            // 1. 如果包含了这个选项，则去掉
            if (oldReply.contains(answer)) {
                // Clicking a chosen option removes it: "A,B,C" with B clicked splits into parts
                // and rejoins the others as "A,C", and the button goes back to its outline look.
                radioButton.setTextColor(ViewUtil.getTextColor(activity, R.color.bg_color_blue));
                radioButton.setBackgroundResource(R.drawable.ic_circle);
                StringBuilder stringBuilder = new StringBuilder();
                // Splitting on commas compares whole letters, not substrings.
                String[] tmps = oldReply.split(",");
                for (int i = 0; i < tmps.length; i++) {
                    if (!tmps[i].equals(answer)) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        stringBuilder.append(tmps[i]);
                    }
                }
                choiceProblem.setReply(stringBuilder.toString());
            } else {
                // 2. 如果不包含这个选项，则添加,按照字典顺序
                oldReply = oldReply + "," + answer;
                // A new option is appended and the reply is rebuilt in button order: "A,C" plus B
                // becomes "A,C,B", which is then rebuilt as "A,B,C".
                radioButton.setTextColor(ViewUtil.getTextColor(activity, R.color.white));
                radioButton.setBackgroundResource(R.drawable.ic_blue_circle);
                String a = radioButtonA.getTag(R.id.tag_first).toString();
                String b = radioButtonB.getTag(R.id.tag_first).toString();
                String c = radioButtonC.getTag(R.id.tag_first).toString();
                String d = radioButtonD.getTag(R.id.tag_first).toString();
                // Testing each letter in A to D order puts the reply in that order no matter the
                // click order.
                StringBuilder stringBuilder = new StringBuilder();
                if (oldReply.contains(a)) {
                    stringBuilder.append(a);
                }
                if (oldReply.contains(b)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(b);
                }
                if (oldReply.contains(c)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(c);
                }
                if (oldReply.contains(d)) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(d);
                }
                // The renderer receives the sorted reply, which is also the form the saved answer
                // is restored from.
                choiceProblem.setReply(stringBuilder.toString());
            }
        }
    }

    /**
     * 保存的时候调用
     */
    public void save() {
        // Saves only while a renderer and a current topic exist, so calling it during loading or
        // after the last topic does nothing.
        if (doProblem != null) {
            if (taskZuotiAlgorithm != null && taskZuotiAlgorithm.getCurProblem() != null) {
                taskZuotiAlgorithm.save(doProblem);
            }
        }
    }

    /**
     * 自定义回调接口
     */
    public interface TaskZuotiCallback {

        /**
         * 关闭当前界面
         */
        void close();

        /**
         * 顶部分数刷新
         *
         * @param index
         * @param score
         */
        void scoreRefresh(int index, int score);

        /**
         * 下一题
         */
        void nextProblem();

        /**
         * 记录错误信息
         *
         * @param stackTraceElement
         */
        void reportError(StackTraceElement stackTraceElement);

        /**
         * 主观题提交
         */
        void subjectProblemSubmit();

        /**
         * 主观题批注
         */
        void subjectProblemProofread();

        /**
         * 惊喜题
         */
        void isSurprise(boolean result);

        /**
         * loading异步任务执行完成
         */
        void loadingAsyncTaskFinish();
    }

    /**
     * 错误的回调
     */
    public interface IZuotiError {
        /**
         * Implemented by the zuotiError field, which forwards to the host's TaskZuotiCallback when
         * one is set.
         */
        void reportError(StackTraceElement e);
    }

    /**
     * 加载的异步任务
     *
     * 使用异步任务加载
     *
     * */
    private class LoadingAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Runs on the UI thread before the background work, hiding the main layout behind the
         * loading layout.
         */
        @Override
        protected void onPreExecute() {
            layoutMainLayout.setVisibility(View.INVISIBLE);
            layoutLoading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread, so the algorithm's selection must not touch views; the timing
         * logs bracket that work.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtils.showTimeStart();
            boolean result = initSelectProblemAlgorithm(up_type, up_type_id);
            LogUtils.showTime();
            return result;
        }

        /**
         * Runs on the UI thread. Success hands over to mHandler to start the session; failure
         * shows the reselect dialog.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                mHandler.sendEmptyMessage(INIT_ELAPSED_TIME_TASK);
            } else {
                // On failure the dialog's button cancels the half-built game, with errors only
                // printed, and asks the host to close.
                TipUtils.alertDialog(activity,
                        activity.getString(R.string.task_msg_wrong_date_select_topics_again)
                        , new CallBack() {
                            @Override
                            public void back(int type, Object data) {
                                try {
                                    taskZuotiAlgorithm.cancelOneGame();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Closing is left to the host; without a callback the Activity
                                // stays open after the dialog.
                                if (taskZuotiCallback != null) {
                                    taskZuotiCallback.close();
                                }
                            }
                        });
            }
            super.onPostExecute(result);
        }
    }
}
