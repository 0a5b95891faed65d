package com.velrotro.syncexamsnew.view;

import android.content.Context;
import android.util.AttributeSet;

/** The download dialog's progress bar with its percentage: the numberprogressbar library's view. */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
