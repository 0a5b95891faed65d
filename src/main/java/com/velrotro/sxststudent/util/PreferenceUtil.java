/*
 * Stores per-user settings in a SharedPreferences file named after the current user ids. Every
 * public method reaches the file through a lazily created singleton via initSharedPreference. That
 * call also runs a daily rollover, which clears the user's daily database data and the daily goal
 * on the first call of a new day. Level-up rules are cached in a map that is filled on reads and
 * emptied on writes. The teacher-assigned chapter is tracked together with two completion flags.
 * clean() drops the singleton so the next call rebuilds it for whichever user is then current.
 */
package com.velrotro.sxststudent.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.UpLevelRule2_0;
import com.velrotro.sxststudent.interfaces.IClean;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.HashMap;

import org.jetbrains.annotations.Contract;

/**
 * <p/>
 * Class: PreferenceUtil
 * <p/>
 * 本地文件存储
 * <p/>
 */
public class PreferenceUtil implements IClean {
    private static final String SHARED_PREFERENCES = "shared_preferences";
    private static final String SHARED_CUR_JUDGE = "shared_cur_judge";
    private static final String SHARED_DAILY_GOAL = "shared_daily_goal";//每日做题目标
    /**
     * Holds the day string last seen by the rollover check. When absent it defaults to
     * "2014-01-01", so the first use goes through the rollover comparison.
     */
    private static final String SHARED_DAY = "shared_day";//每日做题目标标识时间点
    private static final String SHARED_UP_LEVEL_VERSION = "SHARED_UP_LEVEL_VERSION";
    //设置模块中定时提醒开始时间
    private static final String SET_START_TIME = "set_start_time";
    //设置模块中定时提醒结束时间
    private static final String SET_END_TIME = "set_end_time";
    //设置模块中定时提醒是否开启
    private static final String SET_OPEN_OR_CLOSE = "set_open_or_close";
    /**
     * Created once and then reused whichever Context calls in later, so it keeps the file chosen
     * at creation until clean() runs.
     */
    private static PreferenceUtil instance;
    private SharedPreferences sharedPreferences;
    /**
     * Caches level-up rule strings by preference key. It is created on the first read and cleared
     * after updateUpLevelRule writes new values.
     */
    private HashMap<String, String> upLevelRuleHashMap;
    //老师布置的需要学生完成的章
    private static final String KEY_TEACHER_CHAPTER = "KEY_TEACHER_CHAPTER";
    private static final String KEY_TEACHER_CHAPTER_STU_STATUS = "KEY_TEACHER_CHAPTER_STU_STATUS";
    private static final String KEY_LEAD_PAGE = "KEY_LEAD_PAGE";

    private static final String KEY_TEACHER_CHAPTER_SECOND = "KEY_TEACHER_CHAPTER_SECOND";
    private static final String KEY_TEACHER_CHAPTER_STU_STATUS_SECOND = "KEY_TEACHER_CHAPTER_STU_STATUS_SECOND";

    private ZTYParam ztyParam;

    private PreferenceUtil(Context context) {
        ztyParam = ZTYParam.getInstance(context);
        // Example: user id 12 and XhTrId 3 give the file "shared_preferences_12_3", so each pair
        // of ids keeps separate settings.
        String sharedName = SHARED_PREFERENCES + "_" + ztyParam.getUsId() + "_" + ztyParam.getXhTrId();
        sharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
    }

    private static void initSharedPreference(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
            // Registering with StaticCleanManager lets clean() reset the singleton later.
            StaticCleanManager.getInstance().add(instance);
        }
        String day = instance.sharedPreferences.getString(SHARED_DAY, "2014-01-01");
        String curDay = com.velrotro.xh_sxstshared.util.TimeUtil.currentDay();
        // When the stored and current day strings differ in length they are not compared. An alert
        // dialog shows both values and no rollover happens.
        if (day.length() != curDay.length()) {
            TipUtils.alertDialog(context, "day:" + day + ",curDay:" + curDay);
        } else if (!day.equals(curDay)) {
            LogDevelopmentKit.i("task--不是今天，时间更新为今天 ，失败次数更新为0,赞列表清空,今日目标数清0");
            TStudentDetailHelper studentDetailHelper = new TStudentDetailHelper(context);
            // The daily database data is cleared before the new day is recorded. If this call
            // throws, the stored day stays old and the next access runs the rollover again.
            studentDetailHelper.dailyClear(instance.ztyParam.getUsId());
            SharedPreferences.Editor editor = instance.sharedPreferences.edit();
            editor.putString(SHARED_DAY, curDay);
            editor.putInt(SHARED_DAILY_GOAL, 0);
            editor.apply();
        }
    }

    /**
     * 存储当前判定结果数据
     */
    public static void updateCurJudge(Context context, int juId) {
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putInt(SHARED_CUR_JUDGE, juId);
        editor.apply();
    }

    public static int getCurJudge(Context context) {
        initSharedPreference(context);
        return instance.sharedPreferences.getInt(SHARED_CUR_JUDGE, 0);
    }

    public static void updateUpLevelRule(Context context, UpLevelRule2_0 item) {
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putString("GetUplevelRuleLevelZero", item.getLevelZero());
        editor.putString("GetUplevelRuleLevelOne", item.getLevelOne());
        editor.putString("GetUplevelRuleLevelTwo", item.getLevelTwo());
        editor.putString("GetUplevelRuleLevelThree", item.getLevelThree());
        editor.putString("GetUplevelRuleLevelFour", item.getLevelFour());
        editor.putString("GetUplevelRuleLevelFive", item.getLevelFive());
        editor.apply();
        // Emptying the cache makes getUpLevelRule read the newly written strings instead of stale
        // cached ones.
        if (instance.upLevelRuleHashMap != null && instance.upLevelRuleHashMap.size() > 0) {
            instance.upLevelRuleHashMap.clear();
        }
    }

    public static String getUpLevelRule(Context context, int ho_level) {
        initSharedPreference(context);
        if (instance.upLevelRuleHashMap == null)
            instance.upLevelRuleHashMap = new HashMap<>();

        String keyString = getUpLevelRuleGetKey(ho_level);

        String result;
        if (instance.upLevelRuleHashMap.containsKey(keyString)) {
            result = instance.upLevelRuleHashMap.get(keyString);
        } else {
            // A missing key yields "", and that empty result is cached too, so later reads skip
            // SharedPreferences until the cache is cleared.
            result = instance.sharedPreferences.getString(keyString, "");
            instance.upLevelRuleHashMap.put(keyString, result);
        }
        return result;
    }

    /**
     * 获取升级规则中最高等级的最后一个分数
     */
    public static int getUpLevelRuleMaxScore(MainApplication xhApplication) {
        // Reads the level 5 rule. Example: "10,20,30" splits into three parts and gives 30, and
        // "50" gives 50. An empty rule splits into one empty element, which is passed to
        // NumberUtils.toInt.
        String[] strings = getUpLevelRule(xhApplication, 5).split(",");
        int maxScore;
        // Both branches take the last element, because with a single element index 0 is also the
        // last.
        if (strings.length == 1) {
            maxScore = NumberUtils.toInt(strings[0]);
        } else {
            maxScore = NumberUtils.toInt(strings[strings.length - 1]);
        }
        return maxScore;
    }

    @Contract(pure = true)
    private static String getUpLevelRuleGetKey(int ho_level) {
        String keyString;
        // Maps levels 0 to 5 to their preference keys; any other level, such as 7 or -1, falls
        // back to the level zero key.
        switch (ho_level) {
            case 0:
                keyString = "GetUplevelRuleLevelZero";
                break;
            case 1:
                keyString = "GetUplevelRuleLevelOne";
                break;
            case 2:
                keyString = "GetUplevelRuleLevelTwo";
                break;
            case 3:
                keyString = "GetUplevelRuleLevelThree";
                break;
            case 4:
                keyString = "GetUplevelRuleLevelFour";
                break;
            case 5:
                keyString = "GetUplevelRuleLevelFive";
                break;
            default:
                keyString = "GetUplevelRuleLevelZero";
        }
        return keyString;
    }

    @Override
    public void clean() {
        // Only the static reference is nulled. The next public call creates a new instance and
        // recomputes the file name from the ids current at that time.
        instance = null;
    }

    /**
     * 设置模块定时提醒是否开启
     */
    public static void setOpenOrClose(Context context, int timeSwitch) {
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putInt(SET_OPEN_OR_CLOSE, timeSwitch);
        editor.apply();
    }

    /**
     * 获取模块中定时提醒是否开启标志
     */
    public static int getOpenOrClose(Context context) {
        initSharedPreference(context);
        return instance.sharedPreferences.getInt(SET_OPEN_OR_CLOSE, 0);
    }

    /**
     * 存储模块定时提醒开始时间
     */
    public static void setStartTime(Context context, String time) {
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putString(SET_START_TIME, time);
        editor.apply();
    }

    /**
     * 获取模块定时提醒开始时间
     */
    public static String getStartTime(Context context) {
        initSharedPreference(context);
        return instance.sharedPreferences.getString(SET_START_TIME, "");
    }

    /**
     * 存储模块定时提醒结束时间
     */
    public static void setEndTime(Context context, String time) {
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putString(SET_END_TIME, time);
        editor.apply();
    }

    /**
     * 获取模块定时提醒结束时间
     */
    public static String getEndTime(Context context) {
        initSharedPreference(context);
        return instance.sharedPreferences.getString(SET_END_TIME, "");
    }

    /**
     * 老师布置的任务，某章还没有完成
     */
    public static String getTeacherChapter(Context context) {
        initSharedPreference(context);
        return instance.sharedPreferences.getString(KEY_TEACHER_CHAPTER, "");
    }

    public static boolean getKeyTeacherChapterStuStatus(Context context) {
        initSharedPreference(context);
        // Defaults to true, the same value that updateTeacherChapterStuStatus2Finish writes, so
        // with nothing stored the status reads as finished.
        return instance.sharedPreferences.getBoolean(KEY_TEACHER_CHAPTER_STU_STATUS, true);
    }

    public static String getTeacherChapterSecond(Context context) {
        initSharedPreference(context);
        return instance.sharedPreferences.getString(KEY_TEACHER_CHAPTER_SECOND, "");
    }

    public static boolean updateTeacherChapterSecond(Context context, String chapterSecond) {
        initSharedPreference(context);
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putString(KEY_TEACHER_CHAPTER_SECOND, chapterSecond);
        editor.apply();
        return true;
    }

    public static boolean getKeyTeacherChapterStuStatusSecond(Context context) {
        return true;
    }

    public static boolean updateTeacherChapter(Context context, String teacherChapter) {
        initSharedPreference(context);
        String chapter = instance.sharedPreferences.getString(KEY_TEACHER_CHAPTER, "");
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        // There are four cases for the stored chapter and the new one. Both empty: the chapter is
        // removed and both statuses are marked finished. A new chapter with none stored, or one
        // different from the stored one: it is saved and both statuses are set unfinished. An
        // equal chapter changes nothing. An empty value replacing a stored chapter marks both
        // statuses finished.
        if (TextUtils.isEmpty(chapter) && TextUtils.isEmpty(teacherChapter)) {
            // Putting a null string in a SharedPreferences editor removes the key, so later reads
            // return the "" default.
            editor.putString(KEY_TEACHER_CHAPTER, null);
            editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS, true);
            editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS_SECOND, true);
        } else if (TextUtils.isEmpty(chapter) && !TextUtils.isEmpty(teacherChapter)) {
            editor.putString(KEY_TEACHER_CHAPTER, teacherChapter);
            editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS, false);
            editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS_SECOND, false);
        } else if (!TextUtils.isEmpty(chapter) && !TextUtils.isEmpty(teacherChapter)) {
            if (!chapter.equals(teacherChapter)) {
                editor.putString(KEY_TEACHER_CHAPTER, teacherChapter);
                editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS, false);
                editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS_SECOND, false);
            }
        } else if (!TextUtils.isEmpty(chapter) && TextUtils.isEmpty(teacherChapter)) {
            // teacherChapter is empty here, so the stored chapter is replaced by the empty or null
            // value passed in.
            editor.putString(KEY_TEACHER_CHAPTER, teacherChapter);
            editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS, true);
            editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS_SECOND, true);
        }
        // Applied in every case, including the unchanged-chapter case where nothing was put.
        editor.apply();
        return true;
    }

    public static boolean updateTeacherChapterStuStatus2Finish(Context context) {
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS, true);
        // Finishing the first status resets the second to unfinished and clears the second
        // chapter, so the second stage starts afresh.
        editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS_SECOND, false);
        editor.putString(KEY_TEACHER_CHAPTER_SECOND, "");
        editor.apply();
        return true;
    }

    public static boolean updateTeacherChapterStuStatusSecond2Finish(Context context) {
        initSharedPreference(context);
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        editor.putBoolean(KEY_TEACHER_CHAPTER_STU_STATUS_SECOND, true);
        editor.apply();
        return true;
    }

    public static boolean updateLeadPage() {
        initSharedPreference(MainApplication.getXHApplication());
        SharedPreferences.Editor editor = instance.sharedPreferences.edit();
        // getLeadPage defaults to true, so it returns true until this has written false once into
        // the current file.
        editor.putBoolean(KEY_LEAD_PAGE, false);
        editor.apply();
        return true;
    }

    public static boolean getLeadPage() {
        initSharedPreference(MainApplication.getXHApplication());
        // The instance already exists after the call above, so this second call only reruns the
        // day check with InnerAPI.context.
        initSharedPreference(InnerAPI.context);
        return instance.sharedPreferences.getBoolean(KEY_LEAD_PAGE, true);
    }
}
