/*
 * Plain container for the views of one PK record row. Nothing here binds them, so the adapter must
 * assign each field itself.
 */
package com.velrotro.sxststudent.entity.holder;

import android.widget.Button;
import android.widget.TextView;

/**
 * PK记录的item
 */
public class PKRecordHolder {
    public TextView txtName;
    public TextView txtLevel;
    public TextView txtScore;
    public Button btnPk;
    public TextView txtState;
    public TextView txtDate;
    public TextView txtTotalScore;
}
