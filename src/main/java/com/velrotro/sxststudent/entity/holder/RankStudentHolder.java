/*
 * Plain field container for one student row of the ranking list. Every field starts null and must
 * be set by the code that inflates the row.
 */
package com.velrotro.sxststudent.entity.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 排行榜的学生item
 */
public class RankStudentHolder {
    public TextView index;

    public TextView name;

    public TextView mclass;

    public TextView totalScore;

    public TextView totalLevel;

    public TextView zanNum;
    public ImageView avator, zanImg;
    public LinearLayout layoutZan;
}
