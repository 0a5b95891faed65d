package com.velrotro.xh_sxstshared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The waiting wheel: an indeterminate, spinning progress circle. */
public class ProgressWheel extends ProgressBar {

    public ProgressWheel(Context context) {
        super(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
