/*
 * Picks out the students of the class whose id is held in ZTYParam from a score-ordered query, and
 * collects the ones among them with st_is_black equal to 1. The getters return null until start()
 * has run. When the student with the constructor's usId is among those flagged, selfInBlack is set
 * and that entry is moved to the front of the flagged list. The other entries keep the order in
 * which the query returned them.
 */
package com.velrotro.sxststudent.algorithm;

import android.content.Context;

import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.util.ZTYParam;

import java.util.ArrayList;

public class HoRankAlgorithm {
    private Context context;

    private ZTYParam ztyParam;

    /**
     * Only start() sets this, and it never resets it to false, so a second call to start() keeps
     * an earlier true.
     */
    private boolean selfInBlack = false;
    private TStudentDetailHelper studentDetailHelper;

    private ArrayList<TStudentDetail> allStudents;
    private ArrayList<TStudentDetail> localClassStudents;
    private ArrayList<TStudentDetail> localClassBlackStudents;
    private int usId;

    public ArrayList<TStudentDetail> getAllStudents() {
        return allStudents;
    }

    public ArrayList<TStudentDetail> getLocalClassStudents() {
        return localClassStudents;
    }

    public ArrayList<TStudentDetail> getLocalClassBlackStudents() {
        return localClassBlackStudents;
    }

    public HoRankAlgorithm(Context context, int usId) {
        this.context = context;
        this.ztyParam = ZTYParam.getInstance(context);
        this.studentDetailHelper = new TStudentDetailHelper(context);
        this.usId = usId;
    }

    public boolean isSelfInBlack() {
        return selfInBlack;
    }

    public void start() {
        // If the query returns null, the loop is skipped and both class lists end up empty rather
        // than null.
        allStudents = studentDetailHelper.queryAllClassStudentsOrderByScore();
        localClassStudents = new ArrayList<>();
        ArrayList<TStudentDetail> localClassBlackStudentsTmp = new ArrayList<>();
        TStudentDetail selfStudentDetail = null;
        //查询同班的学生
        if (allStudents != null) {
            for (int i = 0; i < allStudents.size(); i++) {
                TStudentDetail item = allStudents.get(i);
                if (item.getCl_id() == ztyParam.getXhClId()) {
                    localClassStudents.add(item);

                    if (item.getSt_is_black() == 1) {
                        localClassBlackStudentsTmp.add(item);

                        // Remembers this entry so it can be placed first below. If several entries
                        // share usId, the last one wins, and the filter further down drops the
                        // rest.
                        if (item.getUs_id() == usId) {
                            selfInBlack = true;
                            selfStudentDetail = item;
                        }

                    }

                }
            }
        }
        //将自己移到名单首位
        localClassBlackStudents = new ArrayList<>();

        // The own entry goes first and every other flagged entry follows in query order, so the
        // list keeps its score order apart from that first slot.
        if (selfInBlack) {
            if (selfStudentDetail != null) {
                localClassBlackStudents.add(selfStudentDetail);
            }
            for (int i = 0; i < localClassBlackStudentsTmp.size(); i++) {
                TStudentDetail itDetail = localClassBlackStudentsTmp.get(i);
                if (itDetail.getUs_id() != usId) {
                    localClassBlackStudents.add(itDetail);
                }
            }
        } else {
            localClassBlackStudents.addAll(localClassBlackStudentsTmp);
        }
    }

    //更新学生的点赞数
    public void updateStudentLikeNum(int usId, int num) {
        // The parameter usId shadows the field, so this updates whichever student is passed in,
        // not necessarily the one given to the constructor.
        studentDetailHelper.updateStudentLikeNum(usId, num);
    }
}
