/*
 * Counts the wrong topics left in the current class's assignment and keeps that assignment for a
 * later id lookup.
 */
package com.velrotro.sxststudent.controller;

import android.content.Context;
import android.text.TextUtils;

import com.velrotro.sxststudent.db.subject.TWrongTopicAssignHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicHelper;
import com.velrotro.sxststudent.entity.subject.TWrongTopicAssign;
import com.velrotro.util.ZTYParam;

public class WrongTopicController {
    private ZTYParam ztyParam;

    private TWrongTopicAssignHelper wrongTopicAssignHelper;

    private TWrongTopicHelper wrongTopicHelper;

    public WrongTopicController(Context context) {
        ztyParam = ZTYParam.getInstance(context);
        wrongTopicAssignHelper = new TWrongTopicAssignHelper(context);
        wrongTopicHelper = new TWrongTopicHelper(context);
    }

    /**
     * Set only by getRemainTopicNum, so getWrongTopicAssignID returns 0 until that call finds an
     * assignment.
     */
    TWrongTopicAssign assign;


    public int getWrongTopicAssignID() {
        return assign != null ? assign.getWa_id() : 0;
    }

    /**
     * 查询剩余错题数量
     */
    public int getRemainTopicNum() {
        int number = 0;
        assign = wrongTopicAssignHelper.queryByClId(ztyParam.getXhClId());
        // No assignment, or one with empty wa_ad_ids, gives 0 without querying the wrong-topic
        // table.
        if (assign != null && !TextUtils.isEmpty(assign.getWa_ad_ids())) {
            // Counts using the user and tr ids from ZTYParam together with the assignment's ids
            // and date.
            number = wrongTopicHelper.queryRemainWrongNum(ztyParam.getUsId(), ztyParam.getXhTrId(), assign.getWa_ad_ids(), assign.getWa_date());
        }
        return number;
    }


}
