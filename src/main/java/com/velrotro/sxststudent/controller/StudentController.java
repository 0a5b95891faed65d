/*
 * Reads student rows for ranking lists and for name display through one TStudentDetailHelper built
 * from the given Context.
 */
package com.velrotro.sxststudent.controller;

import android.content.Context;

import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;

import java.util.ArrayList;

public class StudentController {

    private Context context;

    private TStudentDetailHelper studentDetailHelper;

    public StudentController(Context context) {
        this.context = context;
        this.studentDetailHelper = new TStudentDetailHelper(context);
    }

    /**
     * 按过关档次排序查询所有学生
     */
    public ArrayList<TStudentDetail> selectAllStuByHunLevel() {
        ArrayList<TStudentDetail> list = new ArrayList<TStudentDetail>();
        // Builds a fresh list, so callers can add or remove entries without changing the helper's
        // list.
        list.addAll(studentDetailHelper.queryAllStudentsByHunLevel());
        return list;
    }

    /**
     * 按过关数量排序查询所有学生，过关数量为null的学生排在最后
     */
    public ArrayList<TStudentDetail> selectAllStuByTotalLevel() {
        ArrayList<TStudentDetail> list = new ArrayList<TStudentDetail>();
        list.addAll(studentDetailHelper.queryAllStudentsByTotalLevelOfNumNotNull());
        // Students with a done count come first, in the helper's order, and students whose count
        // is null are appended after them.
        list.addAll(studentDetailHelper.queryAllStudentsOfDoneNumIsNull());
        return list;
    }

    /**
     * 查询学生姓名
     *
     * @param usId
     */
    public String getStudentName(int usId, boolean isTearcher) {
        String name = studentDetailHelper.selectStudentName(usId);
        // A null or empty name falls back to a generic label, which is the teacher label when
        // isTearcher is true.
        if (name == null || "".equals(name)) {
            name = "学生用户";
            if (isTearcher)
                name = "教师用户";
        }
        return name;
    }

}
