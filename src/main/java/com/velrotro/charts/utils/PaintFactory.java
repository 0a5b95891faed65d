/*
 * Builds preconfigured Paint objects for lines, filled shapes and text. Each call returns a new
 * instance, so callers may recolor or resize theirs without affecting others. All of them start
 * black and anti-aliased.
 */
package com.velrotro.charts.utils;

import android.graphics.Color;
import android.graphics.Paint;

public class PaintFactory {

    /**
     * 生成画线画笔
     */
    public static Paint produceDrawLinePaint() {
        Paint mDrawPaint = new Paint();
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setDither(true);
        mDrawPaint.setFilterBitmap(true);
        mDrawPaint.setColor(Color.BLACK);
        // Stroke style draws outlines only, at a width of 1 pixel.
        mDrawPaint.setStyle(Paint.Style.STROKE);
        mDrawPaint.setStrokeJoin(Paint.Join.BEVEL);
        mDrawPaint.setStrokeCap(Paint.Cap.SQUARE);
        mDrawPaint.setStrokeWidth(1f);
        return mDrawPaint;
    }

    /**
     * 画填充图形画笔
     */
    public static Paint produceDrawFillPaint() {
        Paint mDrawPaint = new Paint();
        mDrawPaint.setAntiAlias(true);
        mDrawPaint.setDither(true);
        mDrawPaint.setFilterBitmap(true);
        mDrawPaint.setColor(Color.BLACK);
        // Fill style paints shape interiors; the stroke settings only matter if the style is
        // changed later.
        mDrawPaint.setStyle(Paint.Style.FILL);
        mDrawPaint.setStrokeJoin(Paint.Join.BEVEL);
        mDrawPaint.setStrokeCap(Paint.Cap.SQUARE);
        mDrawPaint.setStrokeWidth(1f);
        return mDrawPaint;
    }

    /**
     * 文字画笔
     */
    public static Paint produceTextPaint() {
        Paint mTextPaint = new Paint();
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Needs DisplayMetricsUtils.init beforehand, since the 16 dp size is converted to pixels
        // here.
        mTextPaint.setTextSize(DisplayMetricsUtils.convertDpToPixel(16));
        mTextPaint.setStrokeWidth(1);
        return mTextPaint;
    }
}
