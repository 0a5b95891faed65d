/*
 * Tracks runs of wrong answers per user and upId and turns them into timed pauses.
 * insertOrUpdateWrongState either creates a row with a count of 1 and the current time, or has the
 * helper update the count of an existing row. isNeedPause then reads the count and start time and
 * reports a 10-minute pause after 3 wrong answers or a 15-minute pause after 4.
 */
package com.velrotro.sxststudent.controller;

import android.content.Context;

import com.velrotro.sxststudent.db.extra.TWrongStateHelper;
import com.velrotro.sxststudent.entity.subject.TWrongState;
import com.velrotro.xh_sxstshared.util.TimeUtil;

public class WrongStateController {
    private TWrongStateHelper wrongStateHelper;
    /**
     * Pause lengths in milliseconds, measured from the stored start time.
     */
    private static final long WRONG_3 = 10 * 60 * 1000;
    private static final long WRONG_4 = 15 * 60 * 1000;

    public WrongStateController(Context context) {
        wrongStateHelper = new TWrongStateHelper(context);
    }

    public boolean insertOrUpdateWrongState(int usId, int upId) {
        boolean is;
        if (wrongStateHelper.dataExists(usId, upId)) {
            is = wrongStateHelper.updateContinuousWrongNum(usId, upId);
        } else {
            long CurrentTimeMillis = System.currentTimeMillis();
            // The time is stored as a decimal millisecond string, which isNeedPause parses back
            // with Long.parseLong.
            TWrongState state = new TWrongState(usId, 1, 0, CurrentTimeMillis + "", upId);
            is = wrongStateHelper.insertWrongState(state);
        }
        return is;
    }

    public void updateTime(String usId) {
        if (wrongStateHelper != null) {
            wrongStateHelper.updateTime(usId);
        }
    }

    /**
     * 是否需要暂停和暂停多久
     *
     * @return code 0--无需暂停 3--答错3个题需要暂停 4--答错4个题需要暂停
     */
    public WrongType isNeedPause(int usId, int upId) {
        WrongType wrongType = new WrongType();
        TWrongState state = wrongStateHelper.getContinuousWrongState(usId, upId);
        if (state != null) {
            long startTime = Long.parseLong(state.getTimeMillis());
            int wrongNum = state.getWrongNum();
            long endTime = System.currentTimeMillis();
            // A stored start time later than now yields no pause.
            if (startTime <= endTime) {
                if (wrongNum == 3 && (endTime - startTime) < WRONG_3) {
                    wrongType.setCode(WrongType.WRONGTYPE3);
                    // Example: a third wrong answer stored at T and checked at T plus 4 minutes is
                    // under 10 minutes, so the code is 3 and the end time is T plus 10 minutes.
                    // Counts other than 3 or 4 keep code 0.
                    long time = startTime + WRONG_3;
                    wrongType.setTime(TimeUtil.millsToTime(time));
                } else if (wrongNum == 4 && (endTime - startTime) < WRONG_4) {
                    wrongType.setCode(WrongType.WRONGTYPE4);
                    long time = startTime + WRONG_4;
                    wrongType.setTime(TimeUtil.millsToTime(time));
                }
            }
        }
        return wrongType;
    }

    public boolean clearWrongState(int usId) {
        return wrongStateHelper.clearWrongState(usId);
    }

    public class WrongType {
        public static final int WRONGTYPE0 = 0;
        public static final int WRONGTYPE3 = 3;
        public static final int WRONGTYPE4 = 4;
        /**
         * Defaults to WRONGTYPE0, and time stays null unless a pause is found.
         */
        private int code = 0;

        private String time;

        private WrongType() {
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getCode() {
            return code;
        }

        public String getTime() {
            return time;
        }
    }

}
