/*
 * Plain container for the views of one PK search result row. Each field stays null until whoever
 * builds the row assigns it.
 */
package com.velrotro.sxststudent.entity.holder;

import android.widget.Button;
import android.widget.TextView;

/**
 * PK搜索结果item显示所需的holder
 */
public class PKSearchItemHolder {

    public TextView txtName;
    public TextView txtClass;
    public TextView txtTotalScore;
    public TextView txtTotalTopics;
    public TextView txtDoTopicLevel;
    public TextView txtTotalLevel;
    public Button btnPk;
}
