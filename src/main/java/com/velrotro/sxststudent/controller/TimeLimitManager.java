/*
 * Decides whether the current time falls inside the daily answering window held in preferences,
 * and shows that window to the user when it does not. The check applies only when the open flag
 * equals 1 and both times are non-empty; in every other case timeLimit returns true. Times are
 * read as hour:minute strings and laid onto today's date.
 */
package com.velrotro.sxststudent.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Time;

import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;

public class TimeLimitManager {
    public static boolean timeLimit(Activity activity) {
        boolean mOK = true;
        int openOrClose = PreferenceUtil.getOpenOrClose(activity);
        if (1 == openOrClose) {
            String startTime = PreferenceUtil.getStartTime(activity);
            String endTime = PreferenceUtil.getEndTime(activity);
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                String[] s = startTime.split(":");
                String[] e = endTime.split(":");
                // Start and end both begin as copies of now, so they share today's date and only
                // their hour and minute are replaced.
                long millis = System.currentTimeMillis();
                Time now = new Time();
                now.set(millis);
                Time start = new Time();
                start.set(millis);
                start.hour = Util.toInt(s[0]);
                start.minute = Util.toInt(s[1]);
                Time end = new Time();
                end.set(millis);
                end.hour = Util.toInt(e[0]);
                end.minute = Util.toInt(e[1]);
                // Equal times also land here; their start moves back one day. So does a start after
                // the end before today's start: 20:00-02:00 checked at 01:00 becomes yesterday 20:00
                // to today 02:00; from today's start on, the end moves forward one day.
                if (!start.before(end)) {//使用例如：晚上20:00-次日2:00
                    if (start.after(end) && !now.before(start)) {
                        end.set(end.toMillis(true) + 24 * 60 * 60 * 1000);
                    } else {
                        long startLong = start.toMillis(true);
                        start.set(startLong - 24 * 60 * 60 * 1000);
                    }
                    if (now.before(start) || now.after(end)) {
                        mOK = false;
                    }
                } else {
                    // Same-day window: 08:00-22:00 checked at 23:00 is after the end, so the
                    // result is false. Times exactly on either bound count as inside.
                    if (now.before(start) || now.after(end)) {
                        mOK = false;
                    }
                }
            }
        }
        return mOK;
    }


    public static void showLimitDialog(Activity activity) {
        // Shows the raw preference strings, so the message matches what timeLimit parsed.
        String text = "请在" + PreferenceUtil.getStartTime(activity) + "-" + PreferenceUtil.getEndTime(activity) + "时间段内做题，保持良好的休息";
        TipUtils.alertDialog(activity, text);
    }
}
