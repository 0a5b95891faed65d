/*
 * Holds app-wide edition settings: STW_TYPE picks the edition, and the static block fills in the
 * web service paths, package name, coach flag and appeal-image switch for it. Any value other than
 * 1, not just 2, takes the second branch.
 */
package com.velrotro.xh_sxstshared.util;

import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

public class ConstantsUtil {

    //1 是数学版(sxst)，2 是科学版(kxst)
    public static int STW_TYPE = 1;

    public static boolean isSxst(){
        return STW_TYPE == 1;
    }

    public static boolean isKxst(){
        return STW_TYPE == 2;
    }

    public static final boolean isDebug = false;
    public static String StudentWebUrl;
    public static String TeacherWebUrl;
    public static String PackageName;
    public static int qs_co_coach_flag;
    //申诉时 展示图片
    public static boolean APPEAL_TOPIC_SHOW_IMG;

    static {
        // Runs once when the class loads, so assigning STW_TYPE later changes isSxst and isKxst
        // but leaves these fields as they were first set.
        LogDevelopmentKit.closeAllAllow();

        if (isSxst()){
            //sxst
            StudentWebUrl = "interfaces_stw_mathematics/stw_mathematics_student_interfaces_new.php?wsdl";
            TeacherWebUrl = "interfaces_stw_mathematics/stw_mathematics_teacher_interfaces_new.php?wsdl";
            PackageName = "com.velrotro.sxst";
            qs_co_coach_flag = 11;
            APPEAL_TOPIC_SHOW_IMG = true;
        }else {
            //kxst
            StudentWebUrl = "interfaces_stw_science/stw_science_student_interfaces_new.php?wsdl";
            TeacherWebUrl = "interfaces_stw_science/stw_science_teacher_interfaces_new.php?wsdl";
            PackageName = "com.velrotro.kxst";
            qs_co_coach_flag = 13;
            APPEAL_TOPIC_SHOW_IMG = false;
        }
    }

}
