/*
 * Wraps the local judge tables for the logged-in student: it looks up and pages judge rows,
 * deletes a judged row, stores judge content without duplicates, and reads or raises the student's
 * benefit score. Each helper is built once in the constructor from the same Context. The current
 * user id comes from the shared ZTYParam instance.
 */
package com.velrotro.sxststudent.controller;

import android.content.Context;

import com.velrotro.sxststudent.db.subject.TJudgeContentHelper;
import com.velrotro.sxststudent.db.subject.TJudgeForStuJudgeHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TJudge;
import com.velrotro.sxststudent.entity.subject.TJudgeContent;
import com.velrotro.sxststudent.entity.subject.TJudgeForStuJudge;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

public class JudgeController {

    /**
     * Static lock, so list saves from every JudgeController instance run one at a time. Direct
     * calls to saveJudgeContent do not take it.
     */
    private static final Object OBJECT = new Object();

    private Context context;

    private ZTYParam ztyParam;


    private TJudgeForStuJudgeHelper judgeForStuJudgeHelper;

    private TJudgeContentHelper judgeContentHelper;

    private TStudentDetailHelper studentDetailHelper;

    public JudgeController(Context context) {
        this.context = context;
        ztyParam = ZTYParam.getInstance(context);
        judgeForStuJudgeHelper = new TJudgeForStuJudgeHelper(context);
        judgeContentHelper = new TJudgeContentHelper(context);
        studentDetailHelper = new TStudentDetailHelper(context);
    }

    public TJudgeForStuJudge selcectJudgeOrAppeal(int juId) {
        return judgeForStuJudgeHelper.queryByJuid(juId);
    }

    public ArrayList<TJudgeForStuJudge> selectUserCanJudged(int usId, int page, int pagesize) {
        // Pages the rows that the logged-in user, read from ZTYParam, can still judge. The page
        // and pagesize values go to the helper unchanged.
        return judgeForStuJudgeHelper.selectAllStuCanJudge(ztyParam.getUsId(), page, pagesize);
    }

    public void operationJudge(TJudge mTJudge, int judgeFlag) {
        // Deletes the stored row keyed by the judge's id.
        judgeForStuJudgeHelper.deleteByJuid(mTJudge.getJuId());
    }

    public boolean saveJudgeContentList(ArrayList<TJudgeContent> judgeContentList) {
        // Null or empty input counts as failure, not as a trivial success.
        if (judgeContentList == null || judgeContentList.size() == 0) {
            return false;
        }
        synchronized (OBJECT) {
            boolean result = false;
            for (int i = 0; i < judgeContentList.size(); i++) {
                result = saveJudgeContent(judgeContentList.get(i));
                // Stops at the first failed item and reports false. Items saved before it stay
                // saved.
                if (!result) {
                    return false;
                }
            }
            return result;
        }
    }

    public void updateBenefit() {
        try {
            // Failures are only logged, so callers get no sign that the score was left unchanged.
            studentDetailHelper.updateBenefitScore(ztyParam.getUsId(), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean saveJudgeContent(TJudgeContent mTJudgeContent) {
        LogDevelopmentKit.i("0716 saveJudgeContent");
        boolean result = true;
        // Content that is already present counts as saved, so saving the same item twice returns
        // true and inserts it only once.
        if (!judgeContentHelper.dataIsExist(mTJudgeContent)) {
            result = judgeContentHelper.insert(mTJudgeContent);
        }
        return result;
    }

    /**
     * 学生是否在评议中超过增值上限
     */
    public boolean isOverPresetBenefit() {
        int st_id = NumberUtils.toInt(ztyParam.getUsId(), 0);
        TStudentDetail studentDetail = studentDetailHelper.query(st_id);
        if (studentDetail != null) {
            // A benefit score of 30 or more counts as over the limit. With no detail row for the
            // student, the answer is false.
            return studentDetail.getSt_benefit_score() >= 30;
        }
        return false;
    }
}
