/*
 * Swaps a view's background color during a touch: the press color on ACTION_DOWN, then the default
 * color again on ACTION_UP or ACTION_CANCEL. Any other action, such as a move, leaves the color as
 * it is. Both values are color ints, not resource ids.
 */
package com.velrotro.sxststudent.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 改变背景色
 */
public class ChangeBackgroundTouchListener implements View.OnTouchListener {

    private int _default = 0;
    private int press = 0;

    /**
     *
     * @param _default 默认色
     * @param press  按下时的色值
     */
    public ChangeBackgroundTouchListener(int _default, int press) {
        this._default = _default;
        this.press = press;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch(action){
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(press);
                break;
            case MotionEvent.ACTION_UP:
                v.setBackgroundColor(_default);
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(_default);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still receives it.
        return false;
    }
}
