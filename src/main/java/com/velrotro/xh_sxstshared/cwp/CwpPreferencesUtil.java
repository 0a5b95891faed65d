/*
 * Keeps one pending homework id and courseware list per account in shared preferences, keyed by
 * the current user id from `ZTYParam`. Reading returns both values and resets them to "0", so each
 * saved pair is delivered once. "0" also marks the case where nothing was saved.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrotro.util.ZTYParam;

/**
 * 功能描述:CWP本地存储工具
 *
 */
public class CwpPreferencesUtil {
    /**
     * @Description: 保存HOID 和 JPKJ_LIST
     * @param context
     * @param ho_id
     * @param jpkj_list
     * @return void
     */
    public static void setUpdatExamTopicHomeworkContentCourseware(Context context, String ho_id,
            String jpkj_list) {
        ZTYParam zParam = ZTYParam.getInstance(context);
        SharedPreferences sp = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // The user id suffix keeps accounts on the same device from seeing each other's pending
        // values.
        edit.putString("ExamTopicHomeworkContentCourseware_hoid_" + zParam.getUsId(), ho_id);
        edit.putString("ExamTopicHomeworkContentCourseware_jpkj_list_" + zParam.getUsId(), jpkj_list);
        // `commit` writes synchronously, so a read right after this call sees the new values.
        edit.commit();
    }

    /**
     * @Description：读取当前帐号保存的课件列表数据，读取后重置为"0"
     * @param context
     * @return String[0]--ho_id String[1]--jpkj_list
     */
    public static String[] getExamTopicHomeworkContentCourseware(Context context) {
        ZTYParam zParam = ZTYParam.getInstance(context);
        SharedPreferences sp = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
        // A missing key gives "0", the same as a cleared value, so callers can't tell the two
        // apart.
        String ho_id = sp.getString("ExamTopicHomeworkContentCourseware_hoid_" + zParam.getUsId(), "0");
        String jplist = sp.getString("ExamTopicHomeworkContentCourseware_jpkj_list_" + zParam.getUsId(), "0");
        // Resetting after the read makes the saved pair single-use; a second call returns "0" for
        // both.
        setUpdatExamTopicHomeworkContentCourseware(context, "0", "0");
        return new String[] { ho_id, jplist };
    }
}
