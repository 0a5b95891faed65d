/*
 * Renders exercise problems into a given LinearLayout in one of two ways. One is a
 * DoSubjectProblem view in browse or no-function mode. The other is a single TextView whose styled
 * text comes from TopicSpannedCache. When that text is not cached, SyncLoadExamContentTaskManager
 * loads it and the view is filled in its callback, guarded by a tag so a reused view shows only
 * its latest problem. The class also gives one third of the screen height for layout sizing.
 */
package com.velrotro.sxststudent.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.R;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.velrotro.zhitongyundotitle.problem.DoSubjectProblem;

/**
 * <p/>
 * Class: ProblemUtils
 * <p/>
 * 错题解析，题目显示等.
 * <p/>
 */

public class ProblemUtils {

    public static DoBaseTopic showProblemContent(Context context, ZuotiProblem problem, LinearLayout contentLayout) {
        DoBaseTopic baseTopic = null;
        // A null problem returns null without touching the layout, so callers must check the
        // result.
        if (problem != null) {
            baseTopic = new DoSubjectProblem(context, contentLayout, problem);
            baseTopic.displayForBrowse();
        }
        return baseTopic;
    }

    public static DoBaseTopic showProblemContentWithNoAnswer(Context context, ZuotiProblem problem, LinearLayout contentLayout) {
        DoBaseTopic baseTopic = null;
        if (problem != null) {
            baseTopic = new DoSubjectProblem(context, contentLayout, problem);
            baseTopic.displayWithNoFunction();
        }
        return baseTopic;
    }

    /**
     * Builds and displays the problem the same way as showProblemContentWithNoAnswer.
     */
    public static DoBaseTopic showNoTransparentProblemContentWithNoAnswer(Context context, ZuotiProblem problem, LinearLayout contentLayout) {
        DoBaseTopic baseTopic = null;
        if (problem != null) {
            baseTopic = new DoSubjectProblem(context, contentLayout, problem);
            baseTopic.displayWithNoFunction();
        }
        return baseTopic;
    }

    public static DoBaseTopic showNotTransparentProblemContent(Context context, ZuotiProblem problem, LinearLayout contentLayout) {
        DoBaseTopic baseTopic = null;
        if (problem != null) {
            baseTopic = new DoSubjectProblem(context, contentLayout, problem);
            baseTopic.displayForBrowse();
        }
        return baseTopic;
    }

    public static TextView showTextViewProblemContent(Context context, ZuotiProblem problem, LinearLayout contentLayout) {
        return showTextViewProblemContent(context, problem, contentLayout, true);
    }

    public static TextView showTextViewProblemContent(Context context, final ZuotiProblem problem, LinearLayout contentLayout, boolean isTransparent) {
        final TextView contentTextView;
        // A TextView that already carries topic_content_id is reused as is, so isTransparent,
        // padding and layout params apply only when the view is first created. The problem must be
        // non-null here, because it is dereferenced below.
        if (contentLayout.findViewById(R.id.topic_content_id) != null) {
            contentTextView = (TextView) contentLayout.findViewById(R.id.topic_content_id);
        } else {
            contentTextView = new TextView(context);
            contentTextView.setId(R.id.topic_content_id);
            contentTextView.setBackgroundColor(isTransparent ? Color.TRANSPARENT : Color.WHITE);
            contentTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentTextView.setPadding(10, 10, 10, 10);
            contentLayout.addView(contentTextView);
        }

        // Tagging the view with the problem lets the async callback check that the view still
        // belongs to this problem.
        contentTextView.setTag(R.id.topic_content_id, problem);
        Spanned spanned = TopicSpannedCache.getInstance().getSpannedLruCache(problem.getHoId());
        if (spanned == null) {
            final TextView view = contentTextView;
            CallBack back = new CallBack() {
                @Override
                public void back(int tag, Object obj) {
                    // Compares references. If the view has since been given another problem, this
                    // late result is dropped so it cannot overwrite the newer text.
                    if (view.getTag(R.id.topic_content_id) != problem) {
                        return;
                    }
                    // Reads the cache again on completion, relying on the load task to have stored
                    // the Spanned under the problem's hoId.
                    view.setText(TopicSpannedCache.getInstance().getSpannedLruCache(Integer.valueOf(problem.getHoId())));
                }
            };
            SyncLoadExamContentTaskManager.getInstance(context).exec(problem, back);
        } else {
            contentTextView.setText(spanned);
        }
        return contentTextView;
    }

    /**
     * 屏幕高度
     */
    private static int getScreenHeight(Context context) {
        //获取当前屏幕的大小
        int height;
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics object created above is replaced by the resources' own instance.
        dm = context.getResources().getDisplayMetrics();
        height = dm.heightPixels;

        return height;
    }

    /**
     * 三分之一屏幕高度
     */
    public static int thirdScreenHeight(Context context) {
        // Integer division truncates: 1920 gives 640 and 1000 gives 333.
        return getScreenHeight(context) / 3;
    }

}
