/*
 * Swaps a view's background drawable during a touch: pressImg on ACTION_DOWN, then defaultImg
 * again on ACTION_UP or ACTION_CANCEL. Other actions, such as moves, leave the background
 * unchanged. Both fields hold resource ids passed to setBackgroundResource.
 */
package com.velrotro.sxststudent.listener;

import android.view.MotionEvent;
import android.view.View;

public class ChangeImgResTouchListener implements View.OnTouchListener {

    private int defaultImg = 0;
    private int pressImg = 0;

    /**
     *
     * @param defaultImg 默认背景资源
     * @param pressImg  按下时的背景资源
     */
    public ChangeImgResTouchListener(int defaultImg, int pressImg) {
        this.defaultImg = defaultImg;
        this.pressImg = pressImg;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(pressImg);
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundResource(defaultImg);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundResource(defaultImg);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still run after this listener.
        return false;
    }
}
