/*
 * Scroll container that leaves stylus input to its children and scrolls only for other input. On
 * each intercept check, if the event has an input device, it asks HandWritingView.isUsePen whether
 * a pen produced it and reports TAGPEN or TAGTOUCH to the optional callback. Pen events return
 * false right away, and every other event goes to the normal ScrollView logic.
 */
package com.velrotro.zhitongyundotitle.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.pelnotor.xh_handwriting.HandWritingView;

@SuppressLint("NewApi")
public class ZuotiHandScrollView extends ScrollView{
    /**
     * msgcode values passed to HandScrollViewCallback.back; the obj argument is always null.
     */
    public final static int TAGTOUCH = 0;
    public final static int TAGPEN = 1;
    
	private boolean isTouched;
	
	public interface HandScrollViewCallback{
		public void back(int msgcode, Object obj);
	}

    private HandScrollViewCallback callback;
	
	public HandScrollViewCallback getCallback() {
		return callback;
	}

	public void setCallback(HandScrollViewCallback callback) {
		this.callback = callback;
	}

	public ZuotiHandScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ZuotiHandScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZuotiHandScrollView(Context context) {
		super(context);
	}

	// 手写笔事件不拦截，交给子视图书写；手指事件按正常滚动处理
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    boolean result = false;
	    // An event with no device skips the callback and the pen check and goes straight to super.
	    if(null != ev.getDevice()){
	        if(HandWritingView.isUsePen(ev)){
	            if (null != callback)
                    callback.back(TAGPEN, null);
	            // Returning before super means ScrollView never inspects pen events, so it cannot
	            // start a scroll drag from them.
	            return result;
            }
            if (null != callback)
                callback.back(TAGTOUCH, null);
        }
        result = super.onInterceptTouchEvent(ev);
		return result;
	}
	
}
