/*
 * Renders one problem's HTML content into Spanned text on a worker thread, stores it under the
 * problem's hoId, then signals completion through its callback. Calling setNoAnswer before run
 * sends the result to SingleTopicCache and passes false as the formatting flag. Otherwise
 * TopicSpannedCache receives it and true is passed.
 */
package com.velrotro.sxststudent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import com.velrotro.frame.util.CallBack;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

public class SyncLoadExamContentTaskRunnable implements Runnable {
    private Context context;
    private ZuotiProblem topic;
    private CallBack back;
    private boolean hasNoAnswer;

    public SyncLoadExamContentTaskRunnable(Context context, ZuotiProblem topic, CallBack back) {
        this.context = context;
        this.topic = topic;
        this.back = back;
    }

    private void initSpannedData(ZuotiProblem mtopic) {
        //内容
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            // Only sources containing this prefix are decoded. The characters after the prefix's
            // length are read as Base64 image bytes.
            private String ImageCodePrefix = "data:image/x-icon;base64,";
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;

                if (source != null && source.contains(ImageCodePrefix)) {
                    try {
                        byte[] imageBytes = Base64.decode(source.substring(ImageCodePrefix.length()), Base64.NO_PADDING);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                        drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Bounds set to the bitmap's intrinsic size make the image draw at its
                        // natural dimensions inside the text.
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any decoding failure yields null for that image instead of stopping the
                        // rendering.
                        drawable = null;
                    }
                }


                return drawable;
            }
        };
        Spanned sp = Html.fromHtml(HtmlFormatUtil.formatSourceData(mtopic.getContent(), !hasNoAnswer), imageGetter, null);
        if (hasNoAnswer) {
            SingleTopicCache.getInstance().addSpannedLruCache(topic.getHoId(), sp);
        } else {
            TopicSpannedCache.getInstance().addSpannedLruCache(topic.getHoId(), sp);
        }
    }

    public void setNoAnswer() {
        hasNoAnswer = true;
    }

    @Override
    public void run() {
        initSpannedData(topic);
        // Completion is reported only after the cache write, so the receiver can read the Spanned
        // right away.
        back.back(1001, "");
    }
}
