/*
 * Builds and runs one round of practice questions for the current student, with each round keyed
 * by us_id, tr_id and up_type. executeAlgorithm either resumes a round still held in the temp
 * topic table or draws a new one. Wrong-topic rounds take up to TopicNum stored wrong topics;
 * other rounds spread draws over chapters and levels, then fall back to a plain draw over the
 * ranges when the count is not exactly TopicNum. The caller then loops getOneTopic, one of the
 * judge or save methods, and removeOneTopic until selectTopics is empty, and ends with
 * finishOneGame, cancelOneGame or failOneGame. Scores, streaks and per-answer rows are written
 * through the database helpers as each topic is judged.
 */
package com.velrotro.sxststudent.algorithm;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.component.TaskZuotiView;
import com.velrotro.sxststudent.db.TCatalogHelper;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.extra.TUploadOneGameHelper;
import com.velrotro.sxststudent.db.subject.TAssignObjHelper;
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.db.subject.TCatalogStatisticHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadContentHelper;
import com.velrotro.sxststudent.db.subject.TUploadContentSubTopicHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicAssignHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicHelper;
import com.velrotro.sxststudent.entity.TCatalog;
import com.velrotro.sxststudent.entity.TopicLevelSpreadBeanNew;
import com.velrotro.sxststudent.entity.serial.TopicSummary;
import com.velrotro.sxststudent.entity.subject.TAssignObj;
import com.velrotro.sxststudent.entity.subject.TCatalogStatistics;
import com.velrotro.sxststudent.entity.subject.TIntervalTask;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.entity.subject.TTempTopic;
import com.velrotro.sxststudent.entity.subject.TUpload;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.entity.subject.TUploadOneGame;
import com.velrotro.sxststudent.entity.subject.TWrongTopicAssign;
import com.velrotro.sxststudent.events.InitFastTopicEvent;
import com.velrotro.sxststudent.test.TestZuoti;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.DateUtils;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.SessionMD5;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.util.TopicUtil;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.velrotro.zhitongyundotitle.problem.DoSingleChoiceProblem;
import com.velrotro.zhitongyundotitle.util.ZuotiContentType;
import com.velrotro.zhitongyundotitle.util.ZuotiLevelType;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Contract;

/**
 * 作题任务的算法实现：负责题目的选取、做题任务生成，题目一题一题出现
 * <p/>
 * 上传类型
 * 1修炼，2发起pk，3接受pk,4 布置但抽不到题,5失败一局,6错题,7布置但抽不到题
 */
public class TaskZuotiAlgorithm {

    /**
     * 总题数
     */
    public final static int TopicNum = 10;
    /**
     * Length of the run of right answers that earns SCORE_FIVE_SUCCESS. judgeCurProblemIml and
     * getCurTopicScore compare the streak to it with ==, so only the fifth right answer in a row
     * gets the bonus, not the sixth or seventh.
     */
    public final static int FAIL_NUM = 5;
    public final static int OLD_TOPIC_NUM = 10;
    /**
     * Exclusive upper bound for the surprise index in generateSurpriseTopic, so the surprise topic
     * is always one of the first seven entries of the reordered selectTopics.
     */
    public final static int SURPRISE_TOPIC_NUM = 7;
    /**
     * Bonus added to a right answer that brings the streak to exactly FAIL_NUM.
     */
    public final static int SCORE_FIVE_SUCCESS = 2;
    /**
     * Bonus added to a right answer on the topic flagged as the surprise topic.
     */
    public final static int SCORE_SURPRISE = 3;
    public static final int TOPIC_TYPE_CHOICE = 0;
    public static final int TOPIC_TYPE_SUBJECT = 1;
    public static final int TOPIC_TYPE_COMPLETION = 2;
    public static final int TOPIC_TYPE_SUBJECT_COMPLETION = 3;
    private TUploadContentHelper uploadContentHelper;
    private final TaskZuotiView.IZuotiError zuotiError;
    /**
     * Round type written into every upload row and used with us_id and tr_id to key the temp topic
     * table; the value 6 selects the wrong-topic draw in executeAlgorithm.
     */
    private final int up_type;
    private final int up_type_id;
    private boolean isDebug = false;
    /**
     * Read from ZTYParam in initArgc and falls back to 0 when the stored value does not parse.
     */
    private int tr_id;
    /**
     * 剩余做题集合
     */
    private ArrayList<Integer> selectTopics;
    /**
     * Stays null for a freshly drawn round; generateTopicSummary fills it on resume with 2 for a
     * right surprise topic and 1 for any other right answer, clearing it at each wrong one.
     */
    private ArrayList<Integer> starList;
    /**
     * 题目总数
     */
    private int totalTopicNum;
    /**
     * Number of topics handed out so far. Each getOneTopic call that finds a topic raises it, and
     * on resume it is set to total minus remaining.
     */
    private int curIndex = 0;
    private TTopicHelper topicHelper;
    /**
     * ho_id of the head topic last read by getOneTopic, used by surpriseTimeOut; -1 until the
     * first read.
     */
    private int currentHoId = -1;
    private TFastTopicHelper fastTopicHelper;
    /**
     * Outcome of the last draw. The boolean returned by executeAlgorithm only reports whether an
     * exception escaped, so callers read this flag to know whether a round exists.
     */
    private boolean selectSuccess;
    private TTempTopicHelper tempTopicHelper;
    /**
     * Millisecond stamp set when getOneTopic loads a topic; every spend time is the current time
     * minus this value.
     */
    private long getOneTopicTime;
    /**
     * Comma-separated catalog ids chosen by initUpasidAndRanges; both the level-spread draw and
     * the fallback draw use it.
     */
    private String selectTopicRanges;
    private ZuotiProblem curProblem;
    private int us_id;
    private TUploadHelper uploadHelper;
    /**
     * Current run of right answers; any wrong answer resets it to 0.
     */
    private int linkSuccessNum;
    /**
     * Score change from the last judged topic, negative after a wrong answer.
     */
    private int addScore;
    /**
     * Wrong answers in this round, reset when a new round is drawn or resumed.
     */
    private int failNum;
    private TCatalogSettingHelper catalogSettingHelper;
    private int up_as_id;
    private TAssignObjHelper assignObjHelper;
    private TCatalogHelper catalogHelper;
    private TCatalogStatisticHelper mCatalogStatisticHelper;
    /**
     * Assignment object id, 0 meaning none. A non-zero value set through setUp_ao_id before
     * executeAlgorithm makes initUpasidAndRanges load that assignment instead of the most recent
     * one, and finishOneGame closes it.
     */
    private int up_ao_id;
    /**
     * Running total for the round; resumed rounds restore it from getUnFinishScore before further
     * answers add to it.
     */
    private int score;
    /**
     * One entry per judged topic in answer order; it is replaced with a new list on each draw and
     * rebuilt from temp rows on resume.
     */
    private ArrayList<TopicSummary> topicSummaries = new ArrayList<>();
    private final Context mContext;
    /**
     * Id of this round's upload row. New rounds take it from insertUnfinishUpload, resumed rounds
     * negate the value from getUnfinishId, and every content and sub-topic row is keyed by it.
     */
    private int up_id;
    private TStudentDetail mStudentDetail;
    private final ZTYParam ztyParam;
    private boolean curProblemIsSurprise = false;
    private TUploadContentSubTopicHelper uploadContentSubTopicHelper;
    private TStudentDetailHelper studentDetailHelper;
    private TWrongTopicHelper wrongTopicHelper;
    private TWrongTopicAssignHelper wrongTopicAssignHelper;

    public int getHo_level() {
        return ho_level;
    }

    public void setHo_level(int holevel) {
        this.ho_level = holevel;
    }

    /**
     * Student level copied from the student detail in initArgc; it is stamped on each upload row
     * and checked by failCurGame before lowering it.
     */
    private int ho_level;

    public boolean isWrongTopic() {
        // True for the same round type that makes executeAlgorithm use
        // selectTopicWhenDoWrongTopic.
        return up_type == 6;
    }

    public int getUp_as_id() {
        return up_as_id;
    }

    public int getUp_ao_id() {
        return up_ao_id;
    }

    public void setUp_ao_id(int ao_id) {
        up_ao_id = ao_id;
    }

    public int getUp_id() {
        return up_id;
    }

    public int getTr_id() {
        return tr_id;
    }

    public boolean isSelectSuccess() {
        return selectSuccess;
    }

    public ArrayList<Integer> getSelectTopics() {
        return selectTopics;
    }

    public int getTotalTopicNum() {
        return totalTopicNum;
    }

    /**
     * Includes the head topic, since getOneTopic reads it without removing it; only removeOneTopic
     * shrinks the list.
     */
    public int remainTopic() {
        return selectTopics.size();
    }

    public ZuotiProblem getCurProblem() {
        return curProblem;
    }

    public boolean isCurProblemIsSurprise() {
        return curProblemIsSurprise;
    }

    public void setCurProblemIsSurprise(boolean isSurprise) {
        curProblemIsSurprise = isSurprise;
    }

    public int getLinkSuccessNum() {
        return linkSuccessNum;
    }

    public int getFailNum() {
        // Caps the wrong-answer count at the number of topics handed out and stores the capped
        // value; for example failNum 3 with curIndex 2 becomes 2.
        if (failNum > curIndex)
            failNum = curIndex;
        return failNum;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public String getChoiceABCTopics() {
        return choiceABCTopics;
    }

    /**
     * @param time 多增加时间
     */
    public void setOneTopicTimeWithExtraTime(int time) {
        // Moves the start stamp back, so the next spend time grows by the given milliseconds; a
        // stamp of 10000 with time 500 becomes 9500.
        getOneTopicTime -= time;
    }

    public int getScore() {
        return score;
    }

    public int getAddScore() {
        return addScore;
    }

    public ArrayList<TopicSummary> getTopicSummaries() {
        return topicSummaries;
    }

    public int getScoreFiveSuccess() {
        // judgeCurProblemIml sets it to SCORE_FIVE_SUCCESS when a streak bonus is earned, and
        // generateTopicSummary sums it per bonus row on resume; nothing resets it between topics.
        return scoreFiveSuccess;
    }

    public int getScoreSurprise() {
        return scoreSurprise;
    }

    private int scoreFiveSuccess;
    private int scoreSurprise;

    /**
     * @param up_type    上传类型
     * @param up_type_id 类型id
     */
    public TaskZuotiAlgorithm(Context activity, int up_type, int up_type_id, TaskZuotiView.IZuotiError zuotiError) {
        this.mContext = activity;
        ztyParam = ZTYParam.getInstance(mContext);
        this.up_type = up_type;
        this.up_type_id = up_type_id;
        this.zuotiError = zuotiError;
        // Helpers are created first because initArgc reads the student detail through
        // studentDetailHelper.
        initDBHelper(activity);
        initArgc();
    }

    /**
     * Returns null until generateTopicSummary has run for a resumed round.
     */
    public ArrayList<Integer> getStarList() {
        return starList;
    }


    /**
     * Some helpers come from static factories and the rest are built on the given context; all are
     * needed before initArgc and any draw.
     */
    private void initDBHelper(Context context) {
        uploadContentHelper = new TUploadContentHelper(context);
        topicHelper = TTopicHelper.newInstance();
        fastTopicHelper = TFastTopicHelper.newInstance();
        tempTopicHelper = new TTempTopicHelper(context);
        uploadHelper = new TUploadHelper(context);
        uploadContentSubTopicHelper = new TUploadContentSubTopicHelper(context);
        studentDetailHelper = new TStudentDetailHelper(context);
        assignObjHelper = new TAssignObjHelper(context);
        catalogSettingHelper = new TCatalogSettingHelper(context);
        catalogHelper = TCatalogHelper.getInstance();
        mCatalogStatisticHelper = new TCatalogStatisticHelper(context);
        wrongTopicAssignHelper = new TWrongTopicAssignHelper(context);
        wrongTopicHelper = new TWrongTopicHelper(context);
    }

    /**
     * 初始化全局变量
     */
    private void initArgc() {
        // Both ids fall back to 0 when the stored strings do not parse, and every temp, upload and
        // content query is keyed by them.
        tr_id = NumberUtils.toInt(ztyParam.getXhTrId(), 0);
        us_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
        // Both collections are sized for a full round of TopicNum topics.
        selectTopics = new ArrayList<>(TopicNum);
        selectTopicChapterAdId = new SparseIntArray(TopicNum);


        // Without a student detail row the error goes through jumpToBack and ho_level stays 0, but
        // the constructor still returns normally.
        mStudentDetail = studentDetailHelper.query(us_id);
        if (mStudentDetail == null) {
            jumpToBack();
            return;
        }
        ho_level = mStudentDetail.getSt_ho_level();
    }

    /**
     * 选题前抽题范围
     */
    private String choiceABCTopics;
    /**
     * Copy of the first-pass draw details taken by selectTopicSimple before its own details are
     * appended; it is written to the log file when the fallback draw succeeds.
     */
    private String choiceABCTopics2;

    /**
     * 按抽题范围抽题，抽题范围例如 "1,2,3"
     *
     * @throws Exception
     */
    private void selectTopic(String selectTopicRanges) throws Exception {
        LogUtils.showTimeStart();
        ArrayList<TCatalog> catalogs = catalogHelper.queryAds(selectTopicRanges);
        // With no catalog for the ranges it returns before touching selectTopics, leaving it empty
        // for a new round so executeAlgorithm falls back to selectTopicSimple;
        // adIdLevelSparseArray then keeps its earlier value.
        if (Util.isListEmpty(catalogs)) {
            return;
        }

        /**
         * 获取选中的章节所有单元 总题
         */
        adIdLevelSparseArray = getTopicLevelSpreadBeen(catalogs);
        // The result is passed down as the exclusion string for the first, new-topic stage of each
        // level draw.
        String doneTopicHoids = uploadHelper.queryDoneHoids(us_id);
        /**
         * 确定要抽的题目 集合
         */
        TopicLevelSpreadAlgorithmN topicLevelSpreadAlgorithm = new TopicLevelSpreadAlgorithmN(
                adIdLevelSparseArray);
        // After this call selectTopicsFromDB reads each bean's A, B and C counts to know how many
        // topics of each level to draw.
        topicLevelSpreadAlgorithm.doTopicLevelSpread();
        LogDevelopmentKit.i("SelectProblemAlgorithm--要抽的等级及题型分布：" + topicLevelSpreadAlgorithm.toString());
        LogUtils.showTime("确定各章节题目数耗时");

        /**
         * 随机抽选
         */
        choiceABCTopics = "抽题详情：";
        // choiceABCTopics was reset just above, so the per-chapter details appended inside
        // describe only this draw.
        ArrayList<ZuotiProblem> tmpSelectTopics = selectTopicsFromDB(adIdLevelSparseArray, doneTopicHoids);
        /**
         * 前选择题，后主观题
         */
        selectTopicLastAdjust(tmpSelectTopics);
        LogDevelopmentKit.i("SelectProblemAlgorithm--抽到的题目：" + selectTopics.toString());
        LogUtils.showTime("抽题完成");
    }

    /**
     * 按adId及level最终确定要抽的题
     */
    private ArrayList<TopicLevelSpreadBeanNew> adIdLevelSparseArray;

    /**
     * 标准抽题前最后的调整
     *
     * @param tmpSelectTopics
     */
    private void selectTopicLastAdjust(ArrayList<ZuotiProblem> tmpSelectTopics) {
        // Splits by type while keeping draw order inside each group: for [S1, C1, S2, C2], where C
        // marks AUTO_CHOICE topics, selectTopics becomes [C1, C2, S1, S2].
        ArrayList<Integer> tmpSelectTopicsChoice = new ArrayList<>();
        ArrayList<Integer> tmpSelectTopicsSubject = new ArrayList<>();
        for (int i = 0; i < tmpSelectTopics.size(); i++) {
            ZuotiProblem tmp = tmpSelectTopics.get(i);
            if (tmp.getType() == ZuotiContentType.AUTO_CHOICE.getCode()) {
                tmpSelectTopicsChoice.add(tmp.getHoId());
            } else {
                tmpSelectTopicsSubject.add(tmp.getHoId());
            }
        }
        // selectTopics is emptied first so a fallback draw replaces the first-pass result instead
        // of adding to it.
        if (selectTopics.size() != 0)
            selectTopics.clear();
        /**
         * 先选择题后主观题
         */
        selectTopics.addAll(tmpSelectTopicsChoice);
        selectTopics.addAll(tmpSelectTopicsSubject);
    }

    /**
     * Draws each bean's A, B and C counts and returns the topics in bean order, filling
     * selectTopicChapterAdId and the draw details along the way.
     */
    @NonNull
    private ArrayList<ZuotiProblem> selectTopicsFromDB(ArrayList<TopicLevelSpreadBeanNew> adIdLevelSparseArray,
                                                       String doneTopicHoids) throws Exception {
        ArrayList<ZuotiProblem> tmpSelectTopics = new ArrayList<>();
        // The ho_id to chapter map is rebuilt for each level-spread draw; insertUploadContent
        // reads it, so it must be filled before insertUpload runs.
        selectTopicChapterAdId.clear();
        LogUtils.showTime("开始转换");

        /**
         * 表中无数据时, 开始转换
         */
        if (!fastTopicHelper.tableHasData()) {
            // When the fast topic table has no data an InitFastTopicEvent is posted on the default
            // EventBus, the table is cleared and then refilled from topicHelper before any draw.
            EventBus.getDefault().post(new InitFastTopicEvent());
            fastTopicHelper.deleteAll();
            LogUtils.showTime("删除数据");
            topicHelper.fillInFactTopic(fastTopicHelper);
        }
        LogUtils.showTime("转换耗时");

        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < adIdLevelSparseArray.size(); i++) {

            ArrayList<ZuotiProblem> tmpSelectTopics2 = new ArrayList<>();
            TopicLevelSpreadBeanNew bean = adIdLevelSparseArray.get(i);
            stringBuilder.append("\n\r").append("章节(adId:").append(bean.getAd_id()).append(") [");
            stringBuilder.append(" 章等级(level): ").append(bean.getLevel()).append(",");
            stringBuilder.append(" 章节题数(num): ").append(bean.getNum());
            /**
             * 获得当前抽选章节id加包含子章节id的字符串逗号分割
             */
            String selectAdIdWithSub = getSelectAdIdWithSub(bean);
            // A level is drawn only when its count is positive, and the log records needed versus
            // drawn, for example 需3/实2 when only two of three A-level topics were found.
            int topicANum = bean.getTopic_a_num();
            int topicBNum = bean.getTopic_b_num();
            int topicCNum = bean.getTopic_c_num();
            /**
             * A级题
             */
            if (topicANum > 0) {
                ArrayList<ZuotiProblem> problemsA = generateProblemByLevelWishFast(bean, selectAdIdWithSub, topicANum,
                        doneTopicHoids, ZuotiLevelType.LEVEL_ONE.getCode());

                tmpSelectTopics2.addAll(problemsA);
                stringBuilder.append(", A级题: 需").append(topicANum).append("/实").append(problemsA.size());
            }

            /**
             * B级题
             */
            if (topicBNum > 0) {
                ArrayList<ZuotiProblem> problemsB = generateProblemByLevelWishFast(bean, selectAdIdWithSub, topicBNum,
                        doneTopicHoids, ZuotiLevelType.LEVEL_TWO.getCode());

                tmpSelectTopics2.addAll(problemsB);
                stringBuilder.append(", B级题: 需").append(topicBNum).append("/实").append(problemsB.size());
            }

            /**
             * C级题
             */
            if (topicCNum > 0) {
                ArrayList<ZuotiProblem> problemsC = generateProblemByLevelWishFast(bean, selectAdIdWithSub, topicCNum,
                        doneTopicHoids, ZuotiLevelType.LEVEL_THREE.getCode());
                tmpSelectTopics2.addAll(problemsC);
                stringBuilder.append(", C级题: 需").append(topicCNum).append("/实").append(problemsC.size()).append(")");
            }
            stringBuilder.append("]");
            // Every topic drawn for this bean maps to the bean's parent chapter id; a ho_id drawn
            // under two beans keeps the later one, since put overwrites.
            for (ZuotiProblem problem : tmpSelectTopics2) {
                selectTopicChapterAdId.put(problem.getHoId(), bean.getAd_id());
            }
            /**
             * 汇总当前节所有rangs的抽选结果
             */
            tmpSelectTopics.addAll(tmpSelectTopics2);

        }
        choiceABCTopics += stringBuilder.toString();
        LogUtils.showTime("急速优化后全章完成的耗时");
        return tmpSelectTopics;
    }

    /**
     * Fills topicANum topics of one level for one chapter group in three stages: topics not in
     * doneTopicHoids, then wrong topics, then any topic not already picked in this call.
     */
    @NonNull
    private ArrayList<ZuotiProblem> generateProblemByLevelWishFast(TopicLevelSpreadBeanNew bean, String selectAdIdWithSub,
                                                                   int topicANum, String doneTopicHoids, int level) throws Exception {
        /**
         * 抽新题
         */
        ArrayList<ZuotiProblem> problemsA = fastTopicHelper.queryRandomProblemHoidListByLevelLimit(
                selectAdIdWithSub, doneTopicHoids, level, topicANum);
        // Counts are added to the bean, so the A, B and C calls for one chapter accumulate into
        // the same topic_new_num, topic_wrong_num and topic_old_num.
        bean.setTopic_new_num(bean.getTopic_new_num() + problemsA.size());
        LogDevelopmentKit.i("抽新题：" + problemsA);

        /**
         * 抽错题
         */
        if (problemsA.size() != topicANum) {
            // Second stage asks only for the shortfall; needing 3 with 1 topic from the first
            // stage asks for 2 wrong ones.
            int remainNum = topicANum - problemsA.size();
            String wrongTopicHoIds = wrongTopicHelper.queryWrongTopicsByAdId(ztyParam.getUsId(),
                    ztyParam.getXhTrId(), selectAdIdWithSub);
            // a wrong topic already drawn above as a new one is not drawn twice
            ArrayList<String> wrongIds = new ArrayList<>(Arrays.asList(wrongTopicHoIds.split(",")));
            for (ZuotiProblem picked : problemsA) {
                wrongIds.removeAll(Collections.singleton(String.valueOf(picked.getHoId())));
            }
            wrongTopicHoIds = TextUtils.join(",", wrongIds);
            ArrayList<ZuotiProblem> problemsA2 = fastTopicHelper
                    .queryRandomWrongProblemHoidListByLevelLimit(selectAdIdWithSub, wrongTopicHoIds, level, remainNum);

            problemsA.addAll(problemsA2);
            bean.setTopic_wrong_num(bean.getTopic_wrong_num() + problemsA2.size());
            LogDevelopmentKit.i("抽新题：" + problemsA);
            /**
             * 抽老题
             */
            if (problemsA.size() != topicANum) {
                // Third stage excludes only topics picked in this call, not doneTopicHoids, so
                // earlier done topics can be drawn again to make up the count.
                int tmpNum = topicANum - problemsA.size();
                StringBuilder doneTopicHoidsTmp = new StringBuilder();
                for (int i = 0; i < problemsA.size(); i++) {
                    if (i != 0)
                        doneTopicHoidsTmp.append(",");
                    doneTopicHoidsTmp.append(problemsA.get(i).getHoId());
                }
                ArrayList<ZuotiProblem> problemsA3 = fastTopicHelper.queryRandomProblemHoidListByLevelLimit(
                        selectAdIdWithSub, doneTopicHoidsTmp.toString(), level, tmpNum);
                problemsA.addAll(problemsA3);
                bean.setTopic_old_num(bean.getTopic_old_num() + problemsA3.size());
            }
        }
        // Can still hold fewer than topicANum when all three stages run short; selectTopicsFromDB
        // logs the difference.
        return problemsA;
    }

    /**
     * Joins the bean's chapter ids with commas, for example [55, 56, 54] gives "55,56,54"; a bean
     * with no ids gives an empty string.
     */
    @NonNull
    private String getSelectAdIdWithSub(TopicLevelSpreadBeanNew bean) {
        String selectAdIdWithSub;
        if (Util.isListEmpty(bean.getSubAdIds())) {
            selectAdIdWithSub = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int j = 0; j < bean.getSubAdIds().size(); j++) {
                if (j != 0)
                    stringBuilder.append(",");
                stringBuilder.append(bean.getSubAdIds().get(j));
            }
            selectAdIdWithSub = stringBuilder.toString();
        }
        return selectAdIdWithSub;
    }


    /**
     * 按父章节归并，存储带有子章的
     *
     * @param catalogs
     * @return
     */
    @NonNull
    private ArrayList<TopicLevelSpreadBeanNew> getTopicLevelSpreadBeen(ArrayList<TCatalog> catalogs) {
        // Groups the selected catalogs into one bean per parent chapter, in the order parents are
        // first seen, with each bean listing the chapter ids to draw from.
        int num = catalogs.size();

        // tmp maps parent id to its bean so each parent gets one bean, while the returned list
        // keeps first-seen order.
        SparseArray<TopicLevelSpreadBeanNew> tmp = new SparseArray<>(num);
        ArrayList<TopicLevelSpreadBeanNew> adIdLevelSparseArray = new ArrayList<>(num);
        for (int i = 0; i < num; i++) {
            TCatalog catalog = catalogs.get(i);
            int tmpParentAdId = catalog.getAd_parentid();
            // Level comes from the statistics row of the parent chapter for this student, class
            // and tr_id, and is 0 when no row exists.
            TCatalogStatistics catalogStatistics = mCatalogStatisticHelper
                    .queryByUsClAdId(mStudentDetail.getUs_id(), mStudentDetail.getCl_id(), tmpParentAdId, tr_id);

            int tmpLevel;
            if (catalogStatistics == null) {
                tmpLevel = 0;
            } else {
                tmpLevel = catalogStatistics.getCt_level();
                catalogStatistics.getCt_total_score();
            }
            // Only the first catalog under a parent adds its ad_child list; later siblings add
            // just their own id. Catalogs 54 with children 55 and 56, then 57, under parent 20
            // give one bean holding [55, 56, 54, 57] at the level read for 54.
            if (tmp.get(tmpParentAdId) == null) {
                TopicLevelSpreadBeanNew bean = new TopicLevelSpreadBeanNew(tmpParentAdId, tmpLevel);
                ArrayList<Integer> list = new ArrayList<>();
                if (!Util.isListEmpty(catalog.getAd_child()))
                    list.addAll(catalog.getAd_child());
                list.add(catalog.getAd_id());
                bean.setSubAdIds(list);
                tmp.put(tmpParentAdId, bean);
                adIdLevelSparseArray.add(bean);
            } else {
                TopicLevelSpreadBeanNew beanTmp = tmp.get(tmpParentAdId);
                beanTmp.getSubAdIds().add(catalog.getAd_id());
            }
        }
        return adIdLevelSparseArray;
    }

    /**
     * 执行抽题；已有暂存题目时恢复未完成的一局
     */
    public boolean executeAlgorithm() {
        // Returns false only when an exception escapes, including the RuntimeException from
        // selectTopicWhenDoWrongTopic; a draw that yields no full round still returns true, so
        // callers check isSelectSuccess.
        LogUtils.showTimeStart();
        long time1 = System.currentTimeMillis();
        try {
            // Temp rows for this student, tr_id and up_type mean an unfinished round, which the
            // else branch resumes instead of drawing anew.
            boolean topicDataExist = tempTopicHelper.dataExist(us_id, tr_id, up_type);
            if (!topicDataExist) {
                // 重置错误的次数
                failNum = 0;
                // Wrong-topic rounds skip both the surprise topic and the -6 benefit score change
                // that operateWhenSelectTopicSuccess applies.
                if (6 == up_type) {
                    selectTopicWhenDoWrongTopic();
                    if (selectTopics.size() == 0) {
                        selectSuccess = false;
                    } else {
                        // 记录题目总数
                        totalTopicNum = selectTopics.size();
                        tempTopicHelper.insert(selectTopics, us_id, tr_id, up_type);
                        insertUpload();
                        // 重置答对成功的次数
                        topicSummaries = new ArrayList<>();
                        // 抽题成功
                        selectSuccess = true;
                    }
                } else {
                    // initUpasidAndRanges must run first, because selectTopic uses the ranges it
                    // sets and buildUpload stamps the assignment ids it sets.
                    initUpasidAndRanges();
                    selectTopic(selectTopicRanges);
                    boolean isOldTopicNumOver = isOldTopicNumOver();
                    // isOldTopicNumOver returns false, so the fallback runs whenever the
                    // level-spread draw did not give exactly TopicNum topics, and the round
                    // succeeds only if the fallback itself gives exactly TopicNum.
                    if (selectTopics.size() != TopicNum || isOldTopicNumOver) {
                        selectSuccess = false;
                        selectTopicSimple(selectTopicRanges);
                        if (selectTopics.size() == TopicNum) {
                            operateWhenSelectTopicSuccess();
                            // After a successful fallback only the first-pass details are logged;
                            // after a failed one the combined text from getChoiceABCTopics is
                            // logged.
                            ChoiceTopicLogManager.getInstance().fillInChoiceTopicInfoAndStore2File(choiceABCTopics2);
                            selectSuccess = true;
                        } else {
                            ChoiceTopicLogManager.getInstance().fillInChoiceTopicInfoAndStore2File(getChoiceABCTopics());
                            selectSuccess = false;
                        }
                    } else {
                        operateWhenSelectTopicSuccess();
                    }
                }
            } else {
                // On resume curIndex is total minus remaining, so 10 stored topics with 4 left
                // gives 6 already handed out.
                totalTopicNum = tempTopicHelper.queryNum(us_id, tr_id, up_type);
                selectTopics = tempTopicHelper.query(us_id, tr_id, up_type);
                curIndex = totalTopicNum - selectTopics.size();
                failNum = 0;
                // A result of 0 closes the temp rows through finishOneGame and returns false; any
                // other value is negated to give up_id.
                int _id = uploadHelper.getUnfinishId(us_id, up_type, -1);
                if (_id == 0) {
                    // 进行修复
                    tempTopicHelper.finishOneGame(us_id, tr_id, up_type);
                    return false;
                }
                up_id = -_id;
                TUpload upload = uploadHelper.getUploadByUpid(up_id);
                if (upload != null) {
                    up_as_id = upload.getUp_as_id();
                    up_ao_id = upload.getUp_ao_id();
                }
                // Score, streak, fail count, stars and bonuses are rebuilt from stored rows so the
                // resumed round continues its totals.
                score = uploadContentHelper.getUnFinishScore(up_id, us_id, tr_id);
                generateTopicSummary();
                selectSuccess = true;
                LogDevelopmentKit.i("SelectProblemAlgorithm--得到新upid:" + up_id + ",分数:" + score);
            }
        } catch (Exception e) {
            return false;
        }
        long time3 = System.currentTimeMillis() - time1;
        LogDevelopmentKit.i("SelectProblemAlgorithm--time-executeAlgorithm:" + time3);

        LogDevelopmentKit.i("SelectProblemAlgorithm--得到抽到的题目：" + selectTopics.toString());
        return true;
    }

    /**
     * Maps ho_id to the parent chapter of the draw that picked it. SparseIntArray.get returns 0
     * for ids it does not hold, which insertUploadContent then stores as the chapter id.
     */
    private SparseIntArray selectTopicChapterAdId;

    /**
     * Fallback draw of up to TopicNum topics from the raw ranges with no level spread; the result
     * replaces selectTopics, and its ids are appended to choiceABCTopics joined by underscores,
     * for example 12_34.
     */
    private void selectTopicSimple(String selectTopicRanges) throws Exception {
        LogUtils.showTimeStart();
        LogUtils.showTime("确定各章节题目数耗时");
        /**
         * 随机抽选
         */
        ArrayList<ZuotiProblem> tmpSelectTopics = selectTopicsSimpleFromDB(selectTopicRanges);
        // 前选择题，后主观题
        selectTopicLastAdjust(tmpSelectTopics);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("二次抽题详情:\n");
        stringBuilder.append("抽题范围：").append(selectTopicRanges)
                .append(";\r\n题目数：").append(tmpSelectTopics.size())
                .append(";\r\n题目详情：");
        for (int i = 0; i < tmpSelectTopics.size(); i++) {
            if (i != 0)
                stringBuilder.append("_");
            stringBuilder.append(tmpSelectTopics.get(i).getHoId());
        }
        // The first-pass text is kept before the fallback details are added, for the log written
        // after a successful fallback.
        choiceABCTopics2 = choiceABCTopics;
        choiceABCTopics += "\r\n" + stringBuilder.toString();
        LogDevelopmentKit.i("SelectProblemAlgorithm--抽到的题目：" + selectTopics.toString());
        LogUtils.showTime("抽题完成");
    }

    private ArrayList<ZuotiProblem> selectTopicsSimpleFromDB(String selectTopicRanges) throws DbException {
        ArrayList<ZuotiProblem> problems = fastTopicHelper.queryRandomProblemHoidListByLimit(
                selectTopicRanges, TopicNum);
        return problems;
    }

    /**
     * 选题后转存temp表中，并去抽一题惊喜题
     *
     * @throws Exception
     */
    private void operateWhenSelectTopicSuccess() throws Exception {
        // 记录题目总数
        totalTopicNum = selectTopics.size();
        // Order matters: temp rows go in before generateSurpriseTopic flags one of them, and
        // insertUpload needs selectTopics and the chapter map already filled. The -6 applied at
        // the end is given back by updateBenefitScore(6) in the cancel paths of the error dialogs.
        LogDevelopmentKit.i("SelectProblemAlgorithm--抽题成功，放入暂存题库表， 插入新的上传表记录");
        tempTopicHelper.insert(selectTopics, us_id, tr_id, up_type);
        // 生成惊喜题
        generateSurpriseTopic();
        LogDevelopmentKit.i("SelectProblemAlgorithm--抽题成功，插入新的上传表记录");
        insertUpload();
        // 重置答对成功的次数
        topicSummaries = new ArrayList<>();
        updateBenefitScore(-6);
        // 抽题成功
        selectSuccess = true;
    }

    private boolean isOldTopicNumOver() {
        return false;
    }

    private void debugSelectTopic() throws Exception {
        LogDevelopmentKit.i("SelectProblemAlgorithm--测试一个章2");
        selectTopic("60");
        LogDevelopmentKit.i("SelectProblemAlgorithm--测试双章");
        selectTopic("60,66");
        LogDevelopmentKit.i("SelectProblemAlgorithm--测试双节");
        selectTopic("54,57");
        LogDevelopmentKit.i("SelectProblemAlgorithm--测试三节一章一节");
        selectTopic("54,58,59, 60,71");
        LogDevelopmentKit.i("SelectProblemAlgorithm--特殊，其实就一章");
        selectTopic("20,54,57,58,59");
        LogDevelopmentKit.i("SelectProblemAlgorithm--测试6章,测试前面就多，后面不抽情况");
        selectTopic("20,60,66,72,80,85");

    }

    /**
     * 生成错题
     */
    private void selectTopicWhenDoWrongTopic() {
        // Wrong-topic draw. It throws when the class has no wrong-topic assignment, the assignment
        // date is empty, or no wrong list comes back, and executeAlgorithm turns any of these into
        // a false return.
        TWrongTopicAssign assign = wrongTopicAssignHelper.queryByClId(ztyParam.getXhClId());
        /**
         * 无布置不做
         */
        if (assign == null || TextUtils.isEmpty(assign.getWa_date())) {
            throw new RuntimeException("assign is null");
        }
        /**
         * 获得错题
         */
        ArrayList<Integer> wrongArrayList = wrongTopicHelper.queryCanDoneHoids(ztyParam.getUsId(),
                ztyParam.getXhTrId(), assign.getWa_ad_ids(), assign.getWa_date());
        /**
         * 无错不抽
         */
        if (wrongArrayList == null) {
            throw new RuntimeException("wrongArrayList is null");
        }
        // Takes the first TopicNum ids in returned order: 13 wrong topics give the first 10, 3
        // give all 3, and 0 leave selectTopics empty so executeAlgorithm marks the draw failed.
        for (int i = 0; i < TopicNum; i++) {
            if (i < wrongArrayList.size()) {
                selectTopics.add(wrongArrayList.get(i));
            } else {
                break;
            }
        }
    }

    /**
     * Sets up_as_id, up_ao_id and selectTopicRanges from, in order of preference, the assignment
     * named by a preset up_ao_id, the most recent assignment, or stored preferences.
     */
    private void initUpasidAndRanges() throws Exception {
        TAssignObj assignObj;
        if (up_ao_id != 0) {
            assignObj = assignObjHelper.queryByAoId(up_ao_id);
            up_as_id = assignObj.getAo_as_id();
            selectTopicRanges = assignObj.getAo_ad_ids();
            if (ConstantsUtil.isDebug) {
                TestZuoti.write2SD("布置做题：as_id:" + up_as_id + ",selectTopicRanges:" + selectTopicRanges);
            }
        } else {
            // 查询最近的布置
            assignObj = assignObjHelper.queryRecentlyGame();

            if (assignObj != null) {
                up_as_id = assignObj.getAo_as_id();
                up_ao_id = assignObj.getAo_id();
                selectTopicRanges = assignObj.getAo_ad_ids();
                if (ConstantsUtil.isDebug) {
                    TestZuoti.write2SD("布置做题：as_id:" + up_as_id + ",selectTopicRanges:" + selectTopicRanges);
                }
            } else {
                // 初始化
                up_as_id = 0;
                up_ao_id = 0;
                String teacherChapter = PreferenceUtil.getTeacherChapter(mContext);
                boolean keyTeacherChapterStuStatus = PreferenceUtil.getKeyTeacherChapterStuStatus(mContext);
                // With no assignment: a false first status flag uses the first teacher chapter; a
                // true first flag with a false second uses the second teacher chapter; both true
                // use the student's own selection from catalogSettingHelper.
                if (keyTeacherChapterStuStatus) {
                    String teacherChapterSecond = PreferenceUtil.getTeacherChapterSecond(mContext);
                    boolean keyTeacherChapterStuStatusSecond = PreferenceUtil.getKeyTeacherChapterStuStatusSecond(mContext);
                    if (keyTeacherChapterStuStatusSecond) {
                        // 当前选的抽题范围
                        selectTopicRanges = catalogSettingHelper.getSelectAdIdsStr(ztyParam.getUsId(),
                                ztyParam.getXhTrId());
                    } else {
                        selectTopicRanges = teacherChapterSecond;
                    }
                } else {
                    selectTopicRanges = teacherChapter;
                }
            }
        }
    }

    /**
     * 更新学生积分
     *
     * @throws Exception
     */
    public void updateBenefitScore(int score) throws Exception {
        // Recreates the helper if it is missing, then applies the delta to the student's benefit
        // score; the draw passes -6 and the cancel dialogs pass 6.
        if (studentDetailHelper == null)
            studentDetailHelper = new TStudentDetailHelper(mContext);
        studentDetailHelper.updateBenefitScore(ztyParam.getUsId(), score);
    }


    private void generateSurpriseTopic() throws Exception {
        // 生成惊喜题
        Random random = new Random();
        // The index is 0 to 6 within the reordered selectTopics, so at least seven topics are
        // needed; both call sites run only after exactly TopicNum topics were drawn.
        int surpriseIndex = random.nextInt(SURPRISE_TOPIC_NUM);// 0~6共7位
        int surpriseHoid = selectTopics.get(surpriseIndex);
        LogDevelopmentKit.i("SelectProblemAlgorithm--抽题成功，生成惊喜题,surpriseIndex:" + surpriseIndex + ",surpriseHoid:"
                + surpriseHoid);
        tempTopicHelper.updateSurpriseTopic(surpriseHoid, us_id, tr_id);
    }

    private void insertUpload() throws Exception {
        // 得到新upid
        up_id = uploadHelper.insertUnfinishUpload(buildUpload(-1));
        LogDevelopmentKit.i("SelectProblemAlgorithm--得到新upid:" + up_id);
        // 插入新的上传内容表
        for (int hoid : selectTopics) {
            insertUploadContent(hoid);
        }
        LogDevelopmentKit.i("SelectProblemAlgorithm--插入未做作业内容");
    }

    /**
     * Builds an upload row for this round dated now; up_ho_list joins selectTopics with commas,
     * for example [12, 34, 56] gives "12,34,56", and a null or empty list gives an empty string.
     */
    private TUpload buildUpload(int up_state) {
        String up_finish_date = DateUtils.currentDate();
        TUpload upload = new TUpload();
        upload.setUp_us_id(us_id);
        upload.setUp_ho_level(ho_level);
        // 上传类型
        upload.setUp_type(up_type);
        // 类型id
        upload.setUp_type_id(up_type_id);
        // 任务ID
        upload.setUp_as_id(up_as_id);
        // 对象id
        upload.setUp_ao_id(up_ao_id);
        upload.setUp_finish_date(up_finish_date);
        upload.setUp_date(up_finish_date);
        upload.setUp_state(up_state);
        if (selectTopics != null && selectTopics.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < selectTopics.size(); i++) {
                if (i == 0) {
                    stringBuilder.append(selectTopics.get(i));
                } else {
                    stringBuilder.append(String.format(Locale.getDefault(), ",%s", selectTopics.get(i)));
                }
            }
            upload.setUp_ho_list(stringBuilder.toString());
        } else {
            upload.setUp_ho_list("");
        }
        return upload;
    }

    /**
     * 去掉一题
     */
    public void removeOneTopic() {
        // Drops the head topic, the one getOneTopic last read; nothing happens on an empty list.
        if (selectTopics.size() == 0) {
            return;
        }
        this.selectTopics.remove(0);
    }

    /**
     * 得到一题 仅抽题从这里开始
     *
     * @return 是否取题成功（没有则提示用户）
     */
    public boolean getOneTopic() {
        // An empty list sets curProblem to null yet returns true, so callers use existNextProblem
        // or curProblem rather than this return value to detect the end.
        if (selectTopics.size() == 0) {
            curProblem = null;
            return true;
        }
        // Each call that finds a topic raises curIndex, so calling again before removeOneTopic
        // counts the same head topic twice.
        curIndex++;
        int hoid = selectTopics.get(0);
        currentHoId = hoid;
        // 查询出问题
        try {
            curProblem = topicHelper.queryWithLruCache(hoid);
        } catch (Exception e) {
            e.printStackTrace();
            curProblem = null;
        }
        // A loaded topic with empty content returns false and stays as curProblem; a failed or
        // null lookup instead installs a placeholder carrying the ho_id and tr_id so the error
        // path can still name the topic.
        if (curProblem != null && !TextUtils.isEmpty(curProblem.getContent())) {
            // 当前题目是否是惊喜题
            curProblemIsSurprise = isSurprise(hoid, us_id, tr_id);
            LogDevelopmentKit.i("SelectProblemAlgorithm--得到一题，答案是：" + curProblem.getDaoContent());
            LogDevelopmentKit.i("12-30----" + "得到" + remainTopic() + "一题，答案是：" + curProblem.getDaoContent());
            // 重新开始计算时间
            getOneTopicTime = System.currentTimeMillis();
            return true;
        } else if (curProblem == null) {
            curProblem = new ZuotiProblem();
            curProblem.setHoId(currentHoId); //错误的ID 跟踪错误
            curProblem.setTrId(tr_id);
            curProblem.setLevel(7);
            curProblem.setType(1);
            return false;
        }
        return false;
    }

    /**
     * 是否还有下一题
     *
     * @return
     */
    public boolean existNextProblem() {
        if (selectTopics.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A topic counts as the surprise only when the temp table flag equals 1.
     */
    private boolean isSurprise(int hoId, int usId, int trId) {
        int result = tempTopicHelper.surpriseFlag(hoId, usId, trId);
        return result == 1;
    }

    /**
     * Acts on currentHoId, so it applies to the topic last read by getOneTopic.
     */
    public void surpriseTimeOut() {
        tempTopicHelper.surpriseTopicTimeOut(currentHoId, us_id, tr_id);
    }

    /**
     * 完成一题，答案数为1
     *
     * @param isRight
     * @param answer
     * @param answer_type
     * @return
     */
    public boolean judgeCurProblem(boolean isRight, String answer, int answer_type) {
        // Scores the current topic and saves one answer with answerNum 1.
        return judgeCurProblem(isRight, answer, answer_type, 1);
    }

    /**
     * 完成一题后逻辑，同时保存答案
     *
     * @param isRight
     * @return
     */
    private boolean judgeCurProblem(boolean isRight, String answer, int answer_type, int answerNum) {
        return judgeCurProblemIml(true, isRight, answer, answer_type, answerNum);
    }

    /**
     * 完成一题后逻辑
     *
     * @param isRight
     * @return
     */
    private boolean judgeCurProblemIml(boolean argMultiple, boolean isRight, String answer, int answer_type,
                                       int answerNum) {
        // A right answer earns the level's full score, plus SCORE_SURPRISE on the surprise topic,
        // plus SCORE_FIVE_SUCCESS when the streak reaches exactly FAIL_NUM; a wrong one costs the
        // full score and resets the streak. With full score 4, a right surprise answer that is
        // fifth in a row gives 4 + 3 + 2 = 9, and a wrong one gives -4.
        int fullScore = TopicUtil.calculateScoreFromLevel(curProblem.getLevel());
        boolean isFiveSuccess = false;
        int tmpScore;
        if (isRight) {
            linkSuccessNum++;
            tmpScore = fullScore;
            // 如果抽到的是惊喜题，加惊喜题分数
            if (curProblemIsSurprise) {
                tmpScore += SCORE_SURPRISE;
                scoreSurprise = SCORE_SURPRISE;
            }
            // 连对5道加额外的分数
            if (linkSuccessNum == FAIL_NUM) {
                isFiveSuccess = true;
                scoreFiveSuccess = SCORE_FIVE_SUCCESS;
                tmpScore += SCORE_FIVE_SUCCESS;
            }
        } else {
            linkSuccessNum = 0;
            failNum++;
            tmpScore = 0 - fullScore; // 出错了
        }
        // A zero or negative elapsed time is stored as 300000 instead; the same rule appears in
        // every spend-time calculation here.
        long spendTime = System.currentTimeMillis() - getOneTopicTime;
        if (spendTime <= 0) {
            spendTime = 300000;
        }
        LogDevelopmentKit.i("SelectProblemAlgorithm--完成一题，更新上传内容表us_id,tr_id,ho_id,记录");
        // The score-only update always runs first; argMultiple then chooses whether the second
        // update writes the answer, type and answerNum with the same score, or repeats the
        // score-only update.
        if (!updateUploadContent(tmpScore, fullScore, (int) spendTime))
            return false;
        boolean saved;
        if (argMultiple) {
            saved = updateUploadContent(answer, answer_type, tmpScore, fullScore, (int) spendTime, answerNum);
        } else {
            saved = updateUploadContent(tmpScore, fullScore, (int) spendTime);
        }
        if (!saved) {
            return false;
        }
        // Score, the temp row and the summary change only after both saves succeed, so a false
        // return leaves them as they were.
        addScore = tmpScore;
        score += addScore;
        // isFiveSuccess is kept on the temp row so generateTopicSummary can recount the streak
        // bonus after a resume.
        tempTopicHelper.finishOneTopic(curProblem.getHoId(), us_id, tr_id, isRight, isFiveSuccess);
        TopicSummary topicSummary = new TopicSummary(curProblem.getHoId(), isRight ? 1 : 0,
                curProblem.getLevel(), curProblem.getType());
        topicSummaries.add(topicSummary);
        return true;
    }


    /**
     * 主观题判断判断完成
     *
     * @param zuotiProblem
     * @return
     */
    public boolean judgeCurProblem(ZuotiProblem zuotiProblem, int answer_type) {
        // Saves a subjective answer with score 0. answerNum counts the main board plus each
        // sub-board, so two sub-boards give 3.
        if (zuotiProblem == null)
            return false;
        String strokes = zuotiProblem.getReply();
        int answerNum = 1;
        if (zuotiProblem.getSubContents() != null) {
            answerNum += zuotiProblem.getSubContents().size();
        }
        boolean saved = updateUploadContent(strokes, answer_type, answerNum);
        if (!saved) {
            return false;
        }

        // 比较各写字板里的答案
        if (zuotiProblem.getSubContents() != null) {
            // When two non-empty replies match under answer_type 1, it returns false after the
            // main reply is saved but before any sub-answer rows are written.
            ArrayList<String> upAnswer = new ArrayList<>();
            upAnswer.add(strokes);
            for (ZuotiProblem zp : zuotiProblem.getSubContents()) {
                upAnswer.add(zp.getReply());
            }
            // 检测答案是否相同
            if (getAsNumHoidsCompareAllStrings(upAnswer, answer_type)) {
                return false;
            }

            String tmp;
            // Sub-answers are paired by index with curProblem's sub-topics, so zuotiProblem must
            // list its sub-contents in the same order and count as curProblem.
            for (int i = 0; i < zuotiProblem.getSubContents().size(); i++) {
                tmp = zuotiProblem.getSubContents().get(i).getReply();
                if (!insertUploadContentSubTopic(curProblem.getHoId(), tmp,
                        curProblem.getSubContents().get(i).getHoId()))
                    return false;
            }
        }
        return true;
    }

    /**
     * 主观题判断判断完成
     * 不用计算相同的逻辑
     *
     * @param zuotiProblem
     * @return
     */
    public boolean judgeCurProblemNotMatch(ZuotiProblem zuotiProblem, int answer_type) {
        // Same saves as the subjective judgeCurProblem, without the duplicate-reply check.
        if (zuotiProblem == null)
            return false;
        String strokes = zuotiProblem.getReply();
        int answerNum = 1;
        if (zuotiProblem.getSubContents() != null) {
            answerNum += zuotiProblem.getSubContents().size();
        }
        boolean saved = updateUploadContent(strokes, answer_type, answerNum);
        if (!saved) {
            return false;
        }

        // 保存各写字板里的答案
        if (zuotiProblem.getSubContents() != null) {
            String tmp;
            for (int i = 0; i < zuotiProblem.getSubContents().size(); i++) {
                tmp = zuotiProblem.getSubContents().get(i).getReply();
                if (!insertUploadContentSubTopic(curProblem.getHoId(), tmp,
                        curProblem.getSubContents().get(i).getHoId()))
                    return false;
            }
        }
        return true;
    }

    /**
     * 单题纠正得分，不保存答案
     */
    public boolean judgeCurProblem(boolean isRight) {
        // No answer is written: with argMultiple false both updates in judgeCurProblemIml are
        // score-only.
        return judgeCurProblemIml(false, isRight, null, 0, 0);
    }

    /**
     * Placeholder content row for a newly drawn topic, with an empty answer, zero score and time,
     * one sub-topic and the chapter from selectTopicChapterAdId. A false from the helper becomes
     * an exception so insertUpload and executeAlgorithm stop.
     */
    private void insertUploadContent(int ho_id) throws Exception {
        int uc_id = 0;
        int uc_up_id = up_id;
        int uc_us_id = us_id;
        String uc_date = "";
        int uc_ad_id = 0;
        int uc_tr_id = tr_id;
        String uc_answer = "";
        int uc_answer_type = 0;
        int uc_score = 0;
        int uc_full_score = 0;
        int uc_spend_time = 0;
        String uc_finish_date = "";
        int uc_update = 0;
        int uc_subtopic_num = 1;
        int uc_chapter_id = selectTopicChapterAdId.get(ho_id);
        TUploadContent uploadContent = new TUploadContent(uc_id, uc_up_id, uc_us_id, uc_date, uc_ad_id, uc_tr_id,
                ho_id, uc_answer, uc_answer_type, uc_score, uc_full_score, uc_spend_time, uc_finish_date, uc_update,
                uc_subtopic_num, uc_chapter_id);
        boolean inserted = uploadContentHelper.insertWhenDoProblem(uploadContent);
        if (!inserted) {
            throw new Exception();
        }
    }

    private boolean updateUploadContent(String answer, int answer_type, int answerNum) {
        int spendTime = (int) (System.currentTimeMillis() - getOneTopicTime);
        if (spendTime <= 0) {
            spendTime = 300000;
        }
        return updateUploadContent(answer, answer_type, 0, 0, spendTime, answerNum);
    }

    /**
     * Keyed by up_id and curProblem's tr_id and ho_id, so curProblem must be the topic being
     * judged.
     */
    private boolean updateUploadContent(int score, int full_score, int time) {

        int uc_tr_id = curProblem.getTrId();
        int uc_ho_id = curProblem.getHoId();
        TUploadContent uploadContent = new TUploadContent();
        uploadContent.setUc_up_id(up_id);
        uploadContent.setUc_tr_id(uc_tr_id);
        uploadContent.setUc_ho_id(uc_ho_id);
        uploadContent.setUc_score(score);
        uploadContent.setUc_full_score(full_score);
        uploadContent.setUc_spend_time(time);
        return uploadContentHelper.updateAfterOnProblemWhenProofread(uploadContent);
    }

    /**
     * Full update that also carries the chapter id from curProblem and stamps the finish date with
     * the current date.
     */
    private boolean updateUploadContent(String answer, int answer_type, int score, int full_score, int spend_time,
                                        int answerNum) {

        int uc_up_id = up_id;
        int uc_us_id = us_id;
        String uc_date = "";
        int uc_ad_id = curProblem.getAdId();
        int uc_tr_id = curProblem.getTrId();
        int uc_ho_id = curProblem.getHoId();
        String uc_finish_date = DateUtils.currentDate();
        int uc_update = 0;

        TUploadContent uploadContent = new TUploadContent(0, uc_up_id, uc_us_id, uc_date, uc_ad_id, uc_tr_id, uc_ho_id,
                answer, answer_type, score, full_score, spend_time, uc_finish_date, uc_update, answerNum, 0);
        return uploadContentHelper.updateAfterOnProblem(uploadContent);
    }

    /**
     * 判断是否有资料
     *
     * @param item
     * @return
     */
    public boolean judgeUploadContentExistsDatas(TUploadContent item) {
        return uploadContentHelper.judgeUploadContentExistsDatas(item);
    }

    /**
     * Creates the sub-topic helper if missing, then stores one board's strokes under this round,
     * the parent ho_id and the sub-topic's own ho_id.
     */
    private boolean insertUploadContentSubTopic(int hoid, String strokes, int self_ho_id) {
        if (uploadContentSubTopicHelper == null)
            uploadContentSubTopicHelper = new TUploadContentSubTopicHelper(mContext);
        return uploadContentSubTopicHelper.insertOrUpdateStroke(up_id, tr_id, hoid, strokes, self_ho_id);
    }

    /**
     * 完成整个游戏，题目做完时更新暂存表、上传表及布置状态
     */
    public void finishOneGame() throws Exception {
        // Acts only once selectTopics is empty; otherwise nothing is written. The assignment is
        // closed only when up_ao_id is non-zero.
        if (selectTopics.size() == 0) {
            tempTopicHelper.finishOneGame(us_id, tr_id, up_type);
            // 更新上传表状态
            uploadHelper.finishOnGame(up_id);
            // 更新作业表状态
            if (up_ao_id != 0)
                assignObjHelper.finishAssign(up_ao_id);
        }
    }

    /**
     * 取消抽题
     */
    public void cancelOneGame() throws Exception {
        // Removes temp rows, the upload row, its content rows and its sub-topic rows in that
        // order; the first failure is printed and rethrown, leaving the later steps undone.
        try {
            tempTopicHelper.finishOneGame(us_id, tr_id, up_type);
            uploadHelper.deleteByUpId(up_id);
            uploadContentHelper.deleteByUp(up_id);
            uploadContentSubTopicHelper.deleteByUpId(up_id);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void failOneGame() throws Exception {

        // Unlike cancelOneGame, the upload row is kept and marked failed, while temp rows of this
        // type and the round's content rows are deleted.
        tempTopicHelper.deleteUpType(up_type, us_id, tr_id);
        // 修改上传表及内容表
        uploadContentHelper.delete(up_id, us_id, tr_id);
        uploadHelper.updateToFailOneGame(up_id);
    }

    /**
     * 获得作题的详单
     *
     * @throws Exception
     */
    private void generateTopicSummary() throws Exception {
        // Rebuilds in-memory progress from temp rows on resume; unfinished rows and topics that
        // can no longer be loaded are skipped.
        topicSummaries = new ArrayList<>();
        starList = new ArrayList<>();
        failNum = 0;
        linkSuccessNum = 0;
        scoreSurprise = 0;
        scoreFiveSuccess = 0;
        ArrayList<TTempTopic> tempTopics = tempTopicHelper.getTopicSummary(us_id, tr_id, up_type);
        for (TTempTopic item : tempTopics) {
            // 未完成的题目不计入
            if (item.getIsFinish() != 0) {
                ZuotiProblem tmpProblem = topicHelper.queryWithLruCache(item.getHo_id());
                if (tmpProblem != null) {
                    TopicSummary topicSummary = new TopicSummary(item.getHo_id(), item.getIsRight(),
                            tmpProblem.getLevel(), tmpProblem.getType());
                    topicSummaries.add(topicSummary);
                    if (item.getFiveSuccess() == 1) {
                        // Bonus rows are summed, so two rows with the five-in-a-row flag give 4.
                        scoreFiveSuccess += SCORE_FIVE_SUCCESS;
                    }
                    // Rows right, right surprise, wrong, right leave starList [1], linkSuccessNum
                    // 1, failNum 1 and scoreSurprise 3, because the wrong row clears the stars and
                    // the streak but not the surprise bonus.
                    if (item.getIsSurprise() == 1 && item.getIsRight() == 1) {
                        scoreSurprise += SCORE_SURPRISE;
                        starList.add(2);
                        linkSuccessNum++;
                    } else if (item.getIsRight() == 1) {
                        starList.add(1);
                        linkSuccessNum++;
                    } else {
                        starList.clear();// 错了重置
                        linkSuccessNum = 0; // 错了重置连对计数
                        failNum++;
                    }
                }
            }
        }
    }

    /**
     * 无法抽到题的布置任务
     */
    public boolean cancelCurAssign(boolean existSubCatalog) {
        // For an assignment that yields no topics: closes the assignment, inserts an upload row of
        // type 7 and queues a gzip-compressed record for it. Any failure goes through jumpToBack
        // and returns false.
        try {
            assignObjHelper.finishAssign(up_ao_id);
            up_id = uploadHelper.insertUnfinishUpload(buildUpload(-1).setUp_type(7));
            uploadHelper.updateUnupload(up_id);
        } catch (Exception e) {
            jumpToBack();
            return false;
        }
        new TIntervalTask();
        // identity is the MD5 of the current date and the user id joined by an underscore, and it
        // heads the XML payload.
        String identity = SessionMD5.getMD5Str(DateUtils.currentDate() + "_" + ztyParam.getUsId());
        String payContent = CompressString
                .gzipCompressString(buildUploadSelectAssignTopicFailContent(identity, existSubCatalog));
        TUploadOneGame uploadOneGame = new TUploadOneGame(up_id, identity, DateUtils.currentDate(), payContent);
        TUploadOneGameHelper uploadOneGameHelper = new TUploadOneGameHelper(mContext);
        try {
            uploadOneGameHelper.insert(uploadOneGame);
            return true;
        } catch (Exception e) {
            jumpToBack();
        }
        return false;
    }

    /**
     * XML payload with state 1, type 7 and this round's as_id and ao_id, dated now.
     */
    @NonNull
    private String buildUploadSelectAssignTopicFailContent(String identity, boolean existSubCatalog) {
        return "<UploadOneGame><Head>" + identity
                + "</Head><Upload><Upload_up_state>1</Upload_up_state><Upload_up_type remark='上传类型，1修炼，2发起pk，3接受pk,4 布置但抽不到题'>7</Upload_up_type><Upload_up_typeId>0</Upload_up_typeId><Upload_up_dest_us_id>0</Upload_up_dest_us_id><Upload_up_as_id>"
                + up_as_id + "</Upload_up_as_id><Upload_up_finish_date>" + DateUtils.currentDate()
                + "</Upload_up_finish_date><Upload_up_ao_id>" + up_ao_id
                + "</Upload_up_ao_id></Upload></UploadOneGame>";
    }

    /**
     * 获得当前题级别
     *
     * @return
     */
    public String getCurTopicLevel() {
        // Delegates to TopicUtil, so a current problem must be loaded.
        int level = getCurProblem().getLevel();
        return TopicUtil.getCurTopicLevel(level);
    }

    /**
     * 获得当前题分数
     *
     * @return
     */
    public int getCurTopicScore() {
        // Predicts what a right answer would earn, using the rules of judgeCurProblemIml with the
        // streak counted one ahead; with linkSuccessNum 4 the answer would be fifth, so
        // SCORE_FIVE_SUCCESS is included. Nothing is stored.
        int fullScore = TopicUtil.calculateScoreFromLevel(curProblem.getLevel());
        int tmpLinkSuccessNum = linkSuccessNum + 1;
        int tmpScore = fullScore;
        // 如果抽到的是惊喜题，加惊喜题分数
        if (curProblemIsSurprise) {
            tmpScore += SCORE_SURPRISE;
        }
        // 连对5道加额外的分数
        if (tmpLinkSuccessNum == FAIL_NUM) {
            tmpScore += SCORE_FIVE_SUCCESS;
        }
        return tmpScore;
    }

    /**
     * Queues the failed-round record, then lowers the stored level unless ho_level is 1 or less;
     * the ho_level field itself is left unchanged.
     */
    public void failCurGame() throws Exception {
        failCurGameInsertIntervalTask();
        // 一级难度无法在降低难度了
        if (ho_level > 1)
            failCurGameDecrementStuHoLevel();
    }


    /**
     * 记录失败一局的上传内容
     */
    private void failCurGameInsertIntervalTask() throws Exception {
        // Unlike cancelCurAssign, an insert failure here propagates to the caller.
        new TIntervalTask();
        String identity = SessionMD5.getMD5Str(DateUtils.currentDate() + "_" + ztyParam.getUsId());
        String payContent = CompressString
                .gzipCompressString(buildUploadFailCurGameContent(identity));
        TUploadOneGame uploadOneGame = new TUploadOneGame(up_id, identity, DateUtils.currentDate(), payContent);
        TUploadOneGameHelper uploadOneGameHelper = new TUploadOneGameHelper(mContext);
        uploadOneGameHelper.insert(uploadOneGame);
    }

    private void failCurGameDecrementStuHoLevel() throws Exception {
        studentDetailHelper.decrementHoLevel(us_id);
    }

    /**
     * XML payload with state 1, type 5 and as_id 0, dated now.
     */
    @NonNull
    private String buildUploadFailCurGameContent(String identity) {
        return "<UploadOneGame><Head>" + identity
                + "</Head><Upload><Upload_up_state>1</Upload_up_state><Upload_up_type remark='上传类型，1修炼，2发起pk，3接受pk,4 布置但抽不到题,5失败一局'>5</Upload_up_type><Upload_up_typeId>0</Upload_up_typeId><Upload_up_dest_us_id>0</Upload_up_dest_us_id><Upload_up_as_id>0</Upload_up_as_id><Upload_up_finish_date>"
                + DateUtils.currentDate() + "</Upload_up_finish_date></Upload></UploadOneGame>";
    }

    /**
     * 用于检测了温表题目是否完成
     *
     * @return
     */
    public boolean tempTopicIsFinish() throws Exception {
        // True only when no temp row is unfinished and at most TopicNum are finished: 0 unfinished
        // with 10 finished gives true, 11 finished gives false, and any unfinished row gives
        // false.
        int isUnFinishNum = tempTopicHelper.getUnFinishNum(us_id, tr_id, up_type);
        if (isUnFinishNum == 0) {
            // 如果该游戏完成了
            int isfinisNum = tempTopicHelper.getFinishNum(us_id, tr_id, up_type);
            if (isfinisNum > TopicNum) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断未完成的上传记录是否正好一条
     *
     * @return
     */
    public boolean isUnuploadNumRight() throws Exception {
        // True only for exactly one unfinished upload row; 0 or 2 both give false.
        int idCount = uploadHelper.getUnfinishNum();
        return idCount == 1;
    }

    /**
     * 判断上传习题内容是否完成
     *
     * @return
     */
    public boolean isUploadcontentFinish() throws Exception {
        int idCount = uploadContentHelper.getUnfinishTopicNum(up_id);
        return idCount == 0;
    }

    /**
     * 主观题答案完全一样
     *
     * @return
     */
    public boolean isAnswersSame() throws Exception {
        // 查询主观题的题号
        ArrayList<Integer> asNumHoid = uploadContentHelper.getSubjectAnswerNum(up_id, us_id, tr_id);
        // For each subjective topic of this round, gathers the sub-board answers plus the main
        // answer and returns true at the first topic holding two equal non-empty answers; topics
        // without a main answer or with a single answer are skipped.
        ArrayList<String> upsAnswers;
        boolean flag = false;
        if (asNumHoid == null)
            return false;
        for (int i = 0; i < asNumHoid.size(); i++) {
            int hoId = asNumHoid.get(i);
            String upAnswer2 = uploadContentHelper.getAnswer(up_id, tr_id, hoId);
            upsAnswers = uploadContentSubTopicHelper.getAnswers(up_id, hoId);
            upsAnswers.add(upAnswer2);
            if (upAnswer2 == null)
                continue;
            // 如果只有一张，无需比较
            if (upsAnswers.size() == 1) {
                continue;
            }
            // Passes answer type 1 so the comparison always runs here.
            flag = getAsNumHoidsCompareAllStrings(upsAnswers, 1);
            if (flag)
                return flag;
        }

        return flag;
    }

    /**
     * @param fileNames
     * @param answer_type 仅手写类型(1)进行比较
     * @return 存在两份相同答案时返回true，否则返回false
     */
    private boolean getAsNumHoidsCompareAllStrings(ArrayList<String> fileNames, int answer_type) {
        // Compares every pair once and stops at the first match, so ["a", "b", "a"] matches at the
        // first and third entries. Any answer_type other than 1 returns false without comparing.
        boolean flag = false;
        if (answer_type == 1) {
            for (int i = 0; i < fileNames.size() - 1; i++) {
                for (int j = i + 1; j < fileNames.size(); j++) {
                    flag = betweenTwoStrings(fileNames.get(i), fileNames.get(j));
                    if (flag)
                        break;
                }
                if (flag)
                    break;
            }
        }
        return flag;
    }

    // 比较两个答案字符串是否相同，空数据不参与比较
    @Contract("null, _ -> false; !null, null -> false")
    private boolean betweenTwoStrings(String fileName1, String fileName2) {
        // The literal text "null" is treated like a missing answer, so it never counts as a match.
        if (fileName1 == null || fileName2 == null || fileName1.equals("null") || fileName2.equals("null") || fileName1.equals("") || fileName2.equals(""))
            return false;
        else {
            if (fileName1.length() == fileName2.length()) {
                return fileName1.equals(fileName2);
            } else {
                return false;
            }
        }
    }

    /**
     * 直接禁止返回
     */
    private void jumpToBack() {
        // Hands the stack frame at index 3 of the current thread to reportError; nothing happens
        // when no error listener was given.
        if (zuotiError != null) {
            StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[3];
            zuotiError.reportError(stackTraceElement);
        }
    }

    /**
     * 继续未完成 or 返回活动
     */
    public void chooseContinueOrBack(final StackTraceElement e, final CallBack doAgainCallback) {
        // The message joins the class, method and line of e with underscores. The current topic's
        // temp, content and sub-topic rows are reset first, and the two-choice dialog appears only
        // when all three resets succeed; otherwise the single-button restart dialog is shown.
        String msg = "错误代码：";
        msg += e.getClassName();
        msg += "_";
        msg += e.getMethodName();
        msg += "_";
        msg += e.getLineNumber();

        int uc_ho_id = curProblem.getHoId();
        int uc_tr_id = curProblem.getTrId();
        // 重置当前题目的暂存及上传数据
        boolean topicReset = tempTopicHelper.updateToUnfinish(uc_ho_id, us_id, uc_tr_id);
        boolean contentReset = uploadContentHelper.clearByUpIdHoId(up_id, uc_tr_id, uc_ho_id);
        boolean subReset = uploadContentSubTopicHelper.deleteByUpIdHoid(up_id, uc_tr_id, uc_ho_id);
        if (topicReset && contentReset && subReset) {
            TipUtils.alertDialogHasCallback2(mContext, "做题异常", msg, "重新抽题", "重做该题", new CallBack() {
                @Override
                public void back(int code, Object object) {
                    // Code 1 gives back the 6 points taken at draw time, cancels the round and
                    // closes the screen; code 2 reruns executeAlgorithm, which finds the temp rows
                    // and takes the resume path, then notifies doAgainCallback. mContext must be
                    // an Activity for the cast.
                    switch (code) {
                        case 1:
                            try {
                                updateBenefitScore(6);
                                cancelOneGame();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            ((Activity) mContext).finish();
                            break;
                        case 2:
                            executeAlgorithm();
                            if (doAgainCallback != null)
                                doAgainCallback.back(0, null);
                            break;
                        default:
                            break;
                    }
                }
            });

        } else {
            String msgContinue = "做题数据损坏，点击确认重新抽题";
            chooseContinueOrBackInner(msgContinue);
        }
    }

    /**
     * Whatever code the dialog returns, it refunds 6, cancels the round and finishes the Activity;
     * errors from those steps are printed and the screen still closes.
     */
    private void chooseContinueOrBackInner(String msg) {
        TipUtils.alertDialog(mContext, msg, new CallBack() {
            @Override
            public void back(int code, Object object) {
                try {
                    updateBenefitScore(6);
                    cancelOneGame();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((Activity) mContext).finish();
            }
        });
    }


    /**
     * 保存
     *
     * @return
     */
    public boolean save(DoBaseTopic doProblem) {
        // Saves an in-progress answer without scoring. For a choice topic doProblem must be a
        // DoSingleChoiceProblem; otherwise the main reply and each sub-board are saved, stopping
        // at the first failed write.
        boolean saved;
        TUploadContent uploadContent = new TUploadContent();
        uploadContent.setUc_up_id(up_id);
        uploadContent.setUc_tr_id(curProblem.getTrId());
        uploadContent.setUc_ho_id(curProblem.getHoId());

        long spendTime = System.currentTimeMillis() - getOneTopicTime;
        if (spendTime <= 0) {
            spendTime = 300000;
        }
        uploadContent.setUc_spend_time((int) spendTime);
        if (ConstantsUtil.isChoice(getCurProblem())) {
            DoSingleChoiceProblem tmpDoProblem = (DoSingleChoiceProblem) doProblem;
            String yourResult = tmpDoProblem.getReply();
            uploadContent.setUc_answer(yourResult);
            uploadContent.setUc_subtopic_num(1);
            saved = uploadContentHelper.updateUploadContentWhenSave(uploadContent);
        } else {
            ZuotiProblem zuotiProblem = doProblem.getProblemBean();
            String strokes = zuotiProblem.getReply();
            int answerNum = 1;
            if (zuotiProblem.getSubContents() != null) {
                answerNum += zuotiProblem.getSubContents().size();
            }
            uploadContent.setUc_answer(strokes);
            uploadContent.setUc_subtopic_num(answerNum);
            saved = uploadContentHelper.updateUploadContentWhenSave(uploadContent);
            if (!saved)
                return saved;

            // 保存各写字板里的答案
            if (zuotiProblem.getSubContents() != null) {
                String tmp;
                for (int i = 0; i < zuotiProblem.getSubContents().size(); i++) {
                    tmp = zuotiProblem.getSubContents().get(i).getReply();
                    saved = insertUploadContentSubTopic(curProblem.getHoId(), tmp,
                            curProblem.getSubContents().get(i).getHoId());
                    if (!saved)
                        return saved;
                }
            }
        }
        return saved;
    }


    public TUploadContent existSavedProblem() {
        // Looks up by this round's up_id and the current topic, so curProblem must be set.
        return uploadContentHelper.existSavedProblem(up_id, curProblem.getTrId(), curProblem.getHoId());
    }


    public ArrayList<String> getSubTopicsByUpTrHoId(int uc_up_id, int uc_tr_id, int uc_ho_id) {
        if (uploadContentSubTopicHelper == null)
            uploadContentSubTopicHelper = new TUploadContentSubTopicHelper(mContext);
        return uploadContentSubTopicHelper.queryStrokes(uc_up_id, uc_tr_id, uc_ho_id);
    }

    /**
     * 所选章节是否全部达到最高等级（5级及以上）
     *
     * @return
     */

    public boolean existSelectCatalogAllMaxLevel() {
        // Reads the beans of the last level-spread draw: true only when Util.isListEmpty reports
        // beans and every level is 5 or more, false when there are none.
        if(!Util.isListEmpty(adIdLevelSparseArray)){
            for (TopicLevelSpreadBeanNew bean : adIdLevelSparseArray) {
                if (bean.getLevel() < 5) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
