/*
 * Holds the four text views of one row; nothing here assigns them.
 */
package com.velrotro.sxststudent.entity.holder;

import android.widget.TextView;

public class ReduceScoreHolder {

    public TextView txtScore;

    public TextView txtProblem;

    public TextView txtReason;

    public TextView txtDate;
}
