/*
 * Shows a short result animation after an answer: a dialog with the signed score, a right or wrong
 * GIF and the chosen option. start copies its arguments into fields, then inflates the views,
 * fills them, and posts a 2000 ms timer that calls stop. Each start builds a new Dialog and a new
 * Handler, so the timer only closes the dialog made by that same call. stop clears the Glide load
 * and dismisses the dialog only while the context is still usable.
 */
package com.velrotro.sxststudent.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.R;

/**
 * 作题结果的动画效果
 */

public class ShowAnimationResult {

    private Context mContext;//上下文
    /**
     * Unused; the auto-close timer uses mHandlerInterval instead.
     */
    private Handler mHandler;//计时控制
    private Runnable mUpdateTimeTask;

    private Dialog mDialog;//动画对话框
    private View dialogView;
    private ImageView image;
    private TextView txtScore;
    private TextView txt;
    private ImageView imgOption;

    private long startTime = 0L;
    private Handler mHandlerInterval;
    private boolean isTrue;
    private Drawable currDrawable;
    private String option;
    private int score;
    private boolean isChoice;

    public ShowAnimationResult(Context mContext) {
        this.mContext = mContext;
    }

    public void start(boolean isTrue, String option, int score, boolean isChoice) {
        this.isTrue = isTrue;
        // option must be non-null; only its first 10 characters are kept, e.g. a 14-character
        // answer is shown as its first 10.
        this.option = option.length() > 10 ? option.substring(0, 10) : option;
        this.score = score;
        this.isChoice = isChoice;
        // The order matters: populateDatas and initHandlers read views and the dialog created by
        // initViews.
        initViews();
        initArgc();
        populateDatas();
        initHandlers();
        this.mDialog.show();
    }


    private void initViews() {
        // The view is built fresh on every start, so no state from an earlier result carries over.
        this.dialogView = View.inflate(mContext, R.layout.dialog_zuoti_result, null);
        this.image = (ImageView) this.dialogView.findViewById(R.id.image);
        this.imgOption = (ImageView) this.dialogView.findViewById(R.id.option);
        this.txt = (TextView) this.dialogView.findViewById(R.id.txt);

        // Back may cancel the dialog, but touches outside it do not, so it stays up until back or
        // the 2 s timer.
        this.mDialog = new Dialog(mContext, R.style.dialogNoTransparency);
        this.mDialog.setCancelable(true);
        this.mDialog.setCanceledOnTouchOutside(false);
        this.mDialog.setContentView(this.dialogView);
    }

    private void initArgc() {

    }

    //填充数据
    private void populateDatas() {
        this.txtScore = (TextView) this.dialogView.findViewById(R.id.score);
        // Positive scores get a plus sign: 5 gives "+5分", while 0 gives "0分" and -2 gives "-2分".
        if (this.score > 0) {
            this.txtScore.setText("+" + this.score + "分");
        } else {
            this.txtScore.setText(this.score + "分");
        }

        if (isTrue) {
            initGif(R.raw.effect_right_03,R.drawable.effect_right);
        } else {
            initGif(R.raw.effect_wrong_03,R.drawable.effect_wrong);
        }
        // Only the exact strings "A" to "D" get a letter image; any other choice text is shown as
        // plain text with the image hidden.
        if (this.isChoice) {
            if (this.option.equals("A")) {
                this.imgOption.setBackgroundResource(R.drawable.ic_a);
            } else if (this.option.equals("B")) {
                this.imgOption.setBackgroundResource(R.drawable.ic_b);
            } else if (this.option.equals("C")) {
                this.imgOption.setBackgroundResource(R.drawable.ic_c);
            } else if (this.option.equals("D")) {
                this.imgOption.setBackgroundResource(R.drawable.ic_d);
            } else {
                this.imgOption.setVisibility(View.INVISIBLE);
                this.txt.setText(this.option);
            }
        } else {
            // Questions that are not multiple choice hide the option image and show the fill-in
            // label instead.
            this.imgOption.setVisibility(View.INVISIBLE);
            this.txt.setText("填空题");
        }

    }
    private void initGif(int gif,int placeholder_img){
        // Loads with the application context, not mContext, and shows the static placeholder until
        // the raw GIF resource is ready.
        Glide.with(MainApplication.getXHApplication())
                .load(gif)
                .placeholder(placeholder_img)
                .crossFade()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(image);
    }
    private void initHandlers() {
        // new Handler() binds to the calling thread's Looper, so start must run on a thread that
        // has one, normally the main thread.
        mHandlerInterval = new Handler();
        mHandlerInterval.postDelayed(new Runnable() {
            @Override
            public void run() {
                stop();
            }
        }, 2000);
    }


    //结束动画
    public void stop() {
        // Clearing the Glide request on image releases the GIF before the dialog goes away.
        if (this.image != null) {
            Glide.clear(image);
        }

        if (mDialog != null) {
            if (mDialog.isShowing()) {
                // Skips dismiss when the Activity is finishing, because its window may already be
                // gone.
                if (checkContext()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    private boolean checkContext() {
        if (mContext == null) {
            return false;
        } else {
            // Non-Activity contexts always pass; an Activity passes only while it is not
            // finishing.
            return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
        }
    }
}
