/*
 * Grows an ImageView's width toward maxWidth by a fixed step every 10 ms on a Handler, with the
 * total duration chosen by level. startSurpriseTopic works out the step and posts a self-reposting
 * runnable; stopSurpriseTopic removes it. The callback is called on every tick once the width has
 * reached maxWidth, until stop is called.
 */
package com.velrotro.sxststudent.algorithm;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrotro.frame.util.CallBack;
import com.velrotro.zhitongyundotitle.util.ZuotiLevelType;

public class SurpriseAlgorithm {
    private ImageView imgBgOver;
    private static final int INTERVAL = 10;
    private static final int A_LEVEL = 30000;
    private static final int B_LEVEL = 40000;
    private static final int C_LEVEL = 50000;
    private int maxWidth;
    private double unitLength;
    private int time;
    private double curWidth;
    private Handler animHandler;
    private Runnable animRunnable;
    private CallBack callBack;

    public SurpriseAlgorithm(ImageView imgBgOver, int maxWidth, CallBack callBack) {
        this.imgBgOver = imgBgOver;
        this.maxWidth = maxWidth;
        this.callBack = callBack;
    }

    public void startSurpriseTopic(int level) {
        initTimeAndUnit(level);

        // A Handler built with no arguments binds to the calling thread's Looper, so start must be
        // called on a thread that has one, such as the UI thread.
        animHandler = new Handler();
        animRunnable = new Runnable() {
            @Override
            public void run() {
                curWidth += unitLength;
                // Reaching maxWidth does not stop the loop: the width keeps growing past it and
                // callBack.back runs again on each tick.
                if (curWidth >= maxWidth) {
                    if (callBack != null) {
                        callBack.back(0, 0);
                    }
                }
                //动态修改移动图片的布局
                ViewGroup.LayoutParams layoutParams = imgBgOver.getLayoutParams();
                layoutParams.width = (int) curWidth;
                imgBgOver.setLayoutParams(layoutParams);
                // Nulling animHandler in stopSurpriseTopic also keeps a tick that is already
                // running from reposting itself.
                if (animHandler != null) {
                    animHandler.postDelayed(this, INTERVAL);
                }
            }
        };
        animHandler.post(animRunnable);

        // This is set after posting but before the first tick, which cannot run until the current
        // message on the same Looper ends, so growth starts from the view's present width.
        curWidth = imgBgOver.getWidth();

    }

    private void initTimeAndUnit(int level) {

        // Level three lasts 50 s, level two 40 s, and any other code 30 s.
        if (level == ZuotiLevelType.LEVEL_THREE.getCode()) {
            time = C_LEVEL;
        } else if (level == ZuotiLevelType.LEVEL_TWO.getCode()) {
            time = B_LEVEL;
        } else {
            time = A_LEVEL;
        }
        // Worked example: 30000 / 10 gives 3000 ticks, so with maxWidth 600 each tick adds 0.2 px
        // and full width is reached after about 30 s.
        double tmp = time / INTERVAL;
        unitLength = maxWidth / tmp;
    }

    public void stopSurpriseTopic() {

        if (animHandler != null) {
            animHandler.removeCallbacks(animRunnable);
            animRunnable = null;
            animHandler = null;
        }

    }

}
