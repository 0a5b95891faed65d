/*
 * A progress wheel that returns true from dispatchTouchEvent without calling the parent, so
 * neither it nor its children handle any touch.
 */
package com.velrotro.xh_sxstshared.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 等待圈
 */
public class DialogWheel extends ProgressWheel {


    public DialogWheel(Context context, AttributeSet attr) {
        super(context, attr);

    }

    public DialogWheel(Context context) {
        super(context);
    }
    @Override	
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //消费所有触摸事件，不再向下分发
         return true;
    }
}
