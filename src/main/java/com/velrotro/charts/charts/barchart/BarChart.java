/*
 * Draws bars over the inherited axes and data. drawVerticalChart lays each bar flat, starting at
 * the left axis and growing rightward by its share of maxVal, one bar per type slot above the
 * origin, with its color label inside and its value to the right. drawHorizontalChart stands the
 * bars upright along the x axis instead. Both first clamp the bar width to the slot, and both
 * recolor and resize shared paints for each bar.
 */
package com.velrotro.charts.charts.barchart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.velrotro.charts.abstracts.BaseChart;
import com.velrotro.charts.utils.DisplayMetricsUtils;
import com.velrotro.charts.utils.Orientation;
import com.velrotro.charts.utils.PaintFactory;

public class BarChart extends BaseChart {

    protected Paint mBarPaint;
    protected Paint mBarRectInsidePaint;

    private float mBarWidth;
    /**
     * The gap kept between neighbouring bars, in plain pixels rather than dp.
     */
    private float mBarSpacing = 8f;

    private boolean hasFloat = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initArgc() {
        super.initArgc();
        // 填充绘制画笔
        mBarPaint = PaintFactory.produceDrawFillPaint();
        mBarPaint.setColor(Color.GRAY);
        // 矩形内部画笔
        mBarRectInsidePaint = PaintFactory.produceTextPaint();
        mBarRectInsidePaint.setTextAlign(Paint.Align.CENTER);
        mBarRectInsidePaint.setColor(Color.WHITE);
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // 默认垂直
        setOrientation(Orientation.VERTICAL);
    }

    @Override
    protected void drawVerticalChart() {
        // maxVal is the divisor in every bar length, so a zero or negative maximum skips drawing
        // entirely.
        if (maxVal <= 0) return;
        adapterBarWidth();
        drawVerticalBarRect();
    }

    @Override
    protected void drawHorizontalChart() {
        if (maxVal <= 0) return;
        adapterBarWidth();
        drawHorizontalBarRect();

    }

    /**
     * 适配宽度
     */
    private void adapterBarWidth() {
        // 重设宽度
        if (mBarWidth + mBarSpacing > mTypeLabelLength) mBarWidth = mTypeLabelLength - mBarSpacing;
        // The clamp above keeps bar plus spacing within one type slot, so a slot of 40 and a width
        // of 36 give 32; this floor keeps the width positive when the slot is no wider than the
        // spacing.
        if (mBarWidth <= 0) mBarWidth = 1;
    }

    /**
     * 绘制垂直矩形
     */
    private void drawVerticalBarRect() {
        int pos;
        int labelSize = labels.size();
        int valueSize = values.size();
        // i starts at 1, so the first bar sits one slot above the origin rather than on the axis;
        // labels without a matching value are skipped.
        for (int i = 1; i <= labelSize; i++) {
            if (i > valueSize) continue;
            pos = i - 1;

            final float value = values.get(pos);
            if (value <= 0) continue;
            // Colors cycle, so with 10 colors the eleventh bar reuses the first; an empty color
            // list throws ArithmeticException here.
            pos = pos % colorTemplate.getColors().size();
            int barColor = colorTemplate.getColor(pos);
            // The label index is not wrapped, so bars past the label list get the empty default
            // from getColorLabel.
            String barLabel = colorTemplate.getColorLabel(i - 1);

            RectF rectF = initRectF(value, i);
            // 柱状
            drawBarRect(rectF, barColor);
            // 柱状内部文字
            drawBarRectInnerText(rectF, barLabel);
            // 柱状右边数值
            drawBarRightText(rectF, value);
        }
    }

    /**
     * 绘制柱状内部文字
     */
    private void drawBarRectInnerText(RectF rectF, String barLabel) {
        // 柱状内部文字
        float x = (rectF.left + rectF.right) * 0.5f;
        float y = (rectF.top + rectF.bottom) * 0.5f;
        float textLength = mBarRectInsidePaint.measureText(barLabel);
        // The text is drawn only when the bar is wider than the measured label; otherwise it is
        // dropped, not clipped.
        if (rectF.right - rectF.left > textLength) {
            y += getFontOffset(mBarRectInsidePaint) * 0.5f;
            drawCanvas.drawText(barLabel, x, y, mBarRectInsidePaint);
        }
    }

    /**
     * 绘制柱状右边文字
     */
    private void drawBarRightText(RectF rectF, float value) {
        float y = (rectF.top + rectF.bottom + getFontOffset(textPaint)) * 0.5f;

        // Alignment and size are set on the shared textPaint on every call, so they persist for
        // whatever draws with it next.
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DisplayMetricsUtils.convertDpToPixel(16));

        // The text starts 10 pixels right of the bar's end; with hasFloat false, 12.7 prints as
        // 12.
        float x = rectF.right + 10;
        if (hasFloat) {
            drawCanvas.drawText(String.valueOf(value * 1.0f), x, y, textPaint);
        } else {
            drawCanvas.drawText(String.valueOf((int) (value * 1.0f)), x, y, textPaint);
        }
    }

    /**
     * 绘制水平矩形
     */
    @Deprecated
    private void drawHorizontalBarRect() {
        int barColor;
        int pos;
        String colorLabel;
        float left, top, right, bottom;
        final float textHeight = mBarRectInsidePaint.getTextSize();
        int valueSize = values.size();
        int labelSize = labels.size();
        for (int i = 1; i <= labelSize; i++) {
            if (i > valueSize) continue;
            pos = i - 1;
            pos = pos % colorTemplate.getColors().size();
            colorLabel = colorTemplate.getColorLabel(pos);
            barColor = colorTemplate.getColor(pos);
            setMBarPaintColor(barColor);

            final float floatValue = values.get(i - 1);
            // Types run along the x-axis here, so the bar stands upright; its top follows the value
            // labels, which end one label slot below the axis end.
            left = originCoordinate.getX() + i * mTypeLabelLength - mBarWidth * 0.5f;
            // With value 50, maxVal 200, axis 500 and mValueLabelLength 50, the top lies 112.5
            // pixels above the origin.
            top = originCoordinate.getY() - (floatValue / maxVal) * (getyAxisLength() - mValueLabelLength);
            right = originCoordinate.getX() + i * mTypeLabelLength + mBarWidth * 0.5f;
            bottom = originCoordinate.getY();

            RectF rectF = new RectF(left, top, right, bottom);
            drawCanvas.drawRect(rectF, mBarPaint);

            float x = (left + right) * 0.5f;
            float y = (top + bottom) * 0.5f;
            // The fit test counts each character as textSize wide instead of measuring the label.
            if (right - left > colorLabel.length() * textHeight) {
                drawCanvas.drawText(colorLabel, x, y, mBarRectInsidePaint);
            }
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(DisplayMetricsUtils.convertDpToPixel(16));
            if (hasFloat) {
                drawCanvas.drawText(String.valueOf(1.0f * floatValue), right + 10, y, textPaint);
            } else {
                drawCanvas.drawText(String.valueOf((int) (1.0f * floatValue)), right + 10, y, textPaint);
            }
        }
    }

    /**
     * 初始化要绘制的矩形
     */
    private RectF initRectF(float value, int pos) {
        float left, top, right, bottom;
        left = mOffsetLeft + mAxisPaint.getStrokeWidth();
        // Canvas y grows downward, so a larger pos moves the bar up; top and bottom sit half a bar
        // width either side of the slot line.
        top = originCoordinate.getY() - pos * mTypeLabelLength - mBarWidth * 0.5f;
        // With value 30, maxVal 120, x axis 600 and mValueLabelLength 60, the bar is 135 pixels
        // long.
        right = left + (value / maxVal) * (getxAxisLength() - mValueLabelLength);
        bottom = originCoordinate.getY() - pos * mTypeLabelLength + mBarWidth * 0.5f;
        return new RectF(left, top, right, bottom);
    }


    /**
     * 画矩形
     */
    private void drawBarRect(RectF rectF, int barColor) {
        setMBarPaintColor(barColor);
        drawCanvas.drawRect(rectF, mBarPaint);
    }

    public void setMBarPaintColor(int barColor) {
        mBarPaint.setColor(barColor);
    }

    /**
     * 设置柱状的宽度
     *
     * @param width DP
     */
    public void setMBarWidth(float width) {
        // The width is converted to pixels at once, so DisplayMetricsUtils.init must have run;
        // adapterBarWidth may still shrink it when drawing.
        this.mBarWidth = DisplayMetricsUtils.convertDpToPixel(width);

    }

    public void setHasFloat(boolean hasFloat) {
        this.hasFloat = hasFloat;
    }
}
