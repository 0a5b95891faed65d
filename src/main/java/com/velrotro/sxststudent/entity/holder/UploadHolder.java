/*
 * Holds seven text views for one row; each field stays null until the caller assigns it.
 */
package com.velrotro.sxststudent.entity.holder;

import android.widget.TextView;

public class UploadHolder {

    public TextView time;

    public TextView date;

    public TextView type;

    public TextView state;

    public TextView score;

    public TextView score_surprise;

    public TextView score_five;

}
