/*
 * Holds build-variant switches and the helpers that depend on them. STW_TYPE picks between the two
 * variants tested by isSxst and isKxst. The static block reads it once at class load to set the
 * web service paths, package name, coach flag and image option, and to configure logging and the
 * subject database version. The problem-type checks return false for every problem in the variant
 * that isSxst reports, and web service paths are returned with the current user id appended.
 */
package com.velrotro.sxststudent.util;

import android.text.TextUtils;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoSubjectProblem;
import com.velrotro.zhitongyundotitle.util.ZuotiContentType;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.Locale;

/**
 * 一些必要的静态方法
 */
public class ConstantsUtil {

    public final static int STW_TYPE = 1; // 1是数学版 2是科学版
    public final static boolean isDebug = false;// 是否调试版

    public final static boolean IS_CLOSE_HAND_WRITE = true;// 是否关闭手写


    public static String PackageName;
    private static String StudentWebUrl;
    private static String TeacherWebUrl;
    public static int qs_co_coach_flag;

    public static boolean APPEAL_TOPIC_SHOW_IMG;

    static {
        if (!isDebug) {
            LogDevelopmentKit.closeAllAllow();// 关闭log
            DBHelper.setVersionRepository(DBType.subject.getCode(), 3);
        } else {
            DBHelper.setVersionRepository(DBType.subject.getCode(), 3);
        }
        DoSubjectProblem.CLOSE_CLEAR_BTN = true;// 关闭清空按钮
        // With STW_TYPE fixed at 1 this branch is the one taken, so the second set of values
        // applies only when the constant is changed and the code rebuilt.
        if (isSxst()) {
            StudentWebUrl = "interfaces_stw_mathematics/stw_mathematics_student_interfaces_new.php?wsdl";
            TeacherWebUrl = "interfaces_stw_mathematics/stw_mathematics_teacher_interfaces_new.php?wsdl";
            PackageName = "com.velrotro.sxst";
            qs_co_coach_flag = 11;
            APPEAL_TOPIC_SHOW_IMG = true;
        } else {
            StudentWebUrl = "interfaces_stw_science/stw_science_student_interfaces_new.php?wsdl";
            TeacherWebUrl = "interfaces_stw_science/stw_science_teacher_interfaces_new.php?wsdl";
            PackageName = "com.velrotro.kxst";
            qs_co_coach_flag = 13;
            APPEAL_TOPIC_SHOW_IMG = false;
        }
    }

    public static boolean isSxst() {
        return STW_TYPE == 1;
    }

    public static boolean isKxst() {
        return STW_TYPE == 2;
    }

    /**
     * The id is read on each call rather than stored, so the returned path reflects whatever user
     * id the application holds at that moment.
     */
    public static String getStudentWebUrl() {
        return getFormatUrl(StudentWebUrl);
    }

    public static String getTeacherWebUrl() {
        return getFormatUrl(TeacherWebUrl);
    }

    public static boolean isChoice(ZuotiProblem mProblem) {
        // 是否选择题
        return mProblem.getType() == ZuotiContentType.AUTO_CHOICE.getCode();
    }

    public static boolean isMutiChoice(ZuotiProblem mProblem) {
        // 多选题只有科学版的选择题才会用到
        if (ConstantsUtil.isSxst()) {// 数学版关闭
            return false;
        } else if (ConstantsUtil.isKxst()) {
            // A choice problem counts as multi-choice when getDaoContent holds a comma, e.g. "A,C"
            // qualifies but "B" does not.
            return isChoice(mProblem) && mProblem.getDaoContent().contains(",");
        }
        return false;
    }

    public static boolean isCompletionProblem(ZuotiProblem mProblem) {
        if (isSxst()) {// 数学版不适用
            return false;
        } else if (isKxst()) {  // 科学版才会用到
            // Either input-mode case counts: mode 0 with the AUTO_COMPLETION2 type, or mode 1 with
            // any type.
            return isObjectCompletionProblem(mProblem)
                    || isSubjectCompletionProblem(mProblem);
        }
        return false;
    }

    public static boolean isObjectCompletionProblem(ZuotiProblem mProblem) {
        if (isSxst()) {// 数学版不适用
            return false;
        } else if (isKxst()) {  // 科学版才会用到
            return mProblem.getZyInputMode() == 0 && mProblem.getType() == ZuotiContentType.AUTO_COMPLETION2.getCode();
        }
        return false;
    }

    public static boolean isSubjectCompletionProblem(ZuotiProblem mProblem) {
        if (isSxst()) {// 数学版关闭主观填空题
            return false;
        } else if (isKxst()) {  // 科学版
            return mProblem.getZyInputMode() == 1;
        }
        return false;
    }

    public static String getFormatUrl(String url) {
        String us = MainApplication.getXHApplication().getUsId();
        if (!TextUtils.isEmpty(us)) {
            // A path that already has a query string gets the id as a further parameter, so
            // "x.php?wsdl" with id "7" becomes "x.php?wsdl&UserId=7", while "x.php" becomes
            // "x.php?UserId=7". An empty or null id leaves the path unchanged.
            if (url.contains("?")) {
                url = String.format(Locale.getDefault(), "%s&UserId=%s", url, us);
            } else {
                url = String.format(Locale.getDefault(), "%s?UserId=%s", url, us);
            }
        }
        return url;
    }
}
