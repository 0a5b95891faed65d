/*
 * Fills TextViews with a problem's appeal or answer text and adds divider lines to list layouts.
 * setApplealText chooses one of three paths from the APPEAL_TOPIC_SHOW_IMG flag and isShowAnswer:
 * both image paths look up a Spanned cache by hoId and, on a miss, start an async load whose
 * callback rereads that cache, while the text-only path builds HTML synchronously from the
 * problem. The TopicSpannedCache and SingleTopicCache singletons are shared with the loading task,
 * so entries produced by one screen are reused by others.
 */
package com.velrotro.sxststudent.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.R;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.problem.DoBaseTopic;
import com.velrotro.zhitongyundotitle.problem.DoSingleChoiceProblem;
import com.velrotro.zhitongyundotitle.problem.DoSubjectProblem;
import com.velrotro.zhitongyundotitle.util.ZuotiContentType;

public class ViewUtil {

    /**增加item 分割线*/
    public static void addSplitView(Context context, LinearLayout split_view){
        View spilt1 = new View(context);
        // One 1px-high, full-width LayoutParams object is shared by both divider views; the darker
        // line is added above the lighter one.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
        spilt1.setLayoutParams(params);
        spilt1.setBackgroundColor(getTextColor(context, R.color.split_line));

        View spilt2 = new View(context);
        spilt2.setLayoutParams(params);
        spilt2.setBackgroundColor(getTextColor(context, R.color.split_line_light));

        split_view.addView(spilt1);
        split_view.addView(spilt2);
    }
    
    /*添加申诉的内容*/
    public static void setApplealText(Context context, TextView content_tv, ZuotiProblem problem){
        setApplealText(context, content_tv, problem, true);
    }
    
    /*添加申诉的内容*/
    public static void setApplealText(Context context, TextView content_tv, ZuotiProblem problem, boolean isShowAnswer){
        // With the image flag off, isShowAnswer has no effect and the text-only path is used.
        if(ConstantsUtil.APPEAL_TOPIC_SHOW_IMG && isShowAnswer){
            setApplealTextWithImg(context, content_tv, problem);
        }else if(ConstantsUtil.APPEAL_TOPIC_SHOW_IMG && !isShowAnswer){
            setApplealTextWithImgNoAnswer(context, content_tv, problem);
        }else{
            setApplealTextWithNoImg(context, content_tv, problem);
        }
    }
    
    /*添加作答内容*/
    public static void setWrongText(Context context, TextView contentTv, ZuotiProblem problem){
        // Always takes the text-only path, whatever the image flag is set to.
        setApplealTextWithNoImg(context, contentTv, problem);
    }
    
    private static void setApplealTextWithImg(Context context, final TextView content_tv, final ZuotiProblem problem){
        Spanned spanned = TopicSpannedCache.getInstance().getSpannedLruCache(problem.getHoId());
        // On a cache miss the TextView keeps whatever text it had until the async task calls back
        // and the cache is read again.
        if (null == spanned) {
            CallBack back = new CallBack() {
                @Override
                public void back(int tag, Object object) {
                    content_tv.setText(TopicSpannedCache.getInstance().getSpannedLruCache(problem.getHoId()));
                }
            };
            // Without a third argument this cache path uses TopicSpannedCache, unlike the
            // no-answer variant that passes true and reads SingleTopicCache.
            SyncLoadExamContentTaskManager.getInstance(context).exec(problem, back);
        } else {
            content_tv.setText(spanned);
        }
    }
    
    private static void setApplealTextWithImgNoAnswer(Context context, final TextView content_tv, final ZuotiProblem problem){
        // Uses SingleTopicCache under the hoId, where SyncLoadExamContentTaskRunnable puts it;
        // setApplealTextWithNoImg keeps its plain text there under the negated hoId.
        Spanned spanned = SingleTopicCache.getInstance().getSpannedLruCache(problem.getHoId());
        if (null == spanned) {
            CallBack back = new CallBack() {
                @Override
                public void back(int tag, Object object) {
                    content_tv.setText(SingleTopicCache.getInstance().getSpannedLruCache(problem.getHoId()));
                }
            };
            SyncLoadExamContentTaskManager.getInstance(context).exec(problem, back, true);
        } else {
            content_tv.setText(spanned);
        }
    }
    
    /**
     * Builds the text synchronously and caches it by the negated hoId, apart from the image text.
     */
    private static void setApplealTextWithNoImg(Context context, TextView content_tv, ZuotiProblem problem){
        Spanned spanned = SingleTopicCache.getInstance().getSpannedLruCache(-problem.getHoId());
        if(null == spanned){
            ZuotiContentType zuotiContentType = ZuotiContentType.toContentType(problem.getType());
            DoBaseTopic zuotiDoChoiceProblem;
            // Only AUTO_CHOICE problems are rendered as single choice; every other content type
            // goes through DoSubjectProblem.
            if(zuotiContentType.equals(ZuotiContentType.AUTO_CHOICE)){
            	zuotiDoChoiceProblem = new DoSingleChoiceProblem(context, null, problem);
            }else{
				zuotiDoChoiceProblem = new DoSubjectProblem(context, null, problem);
            }
            String formate = zuotiDoChoiceProblem.getFormatWebData();
            // Every '&' and ';' is stripped before parsing, so an entity such as &lt; reaches
            // Html.fromHtml as the plain letters "lt".
            formate = formate.trim().replaceAll("&", "").replaceAll(";", "");
            if(formate.equals("")){
                formate = "无显示数据";
            }
            spanned = Html.fromHtml(formate);
            SingleTopicCache.getInstance().addSpannedLruCache(-problem.getHoId(), spanned);
        }
        content_tv.setText(spanned);
    }
    
    /**获取颜色值*/
    public static int getTextColor(Context context, int colorId){
        int color;
        // From API 23 the theme-aware getColor overload is used; older versions fall back to the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 23) {
            color = context.getResources().getColor(colorId, context.getTheme());
        }else{
            color = context.getResources().getColor(colorId);
        }
        return color;
    }
    
}
