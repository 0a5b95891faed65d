/*
 * Draws the shared frame of an axis chart into the offscreen bitmap that DrawableView provides:
 * the axes from margin offsets, the axis names, tick marks with value and category labels, and
 * then the subclass's plot through drawVerticalChart or drawHorizontalChart. setDatas copies the
 * values and category labels, derives minVal and maxVal through the Algorithm and clears
 * dataNotSet. Until data is accepted, onDraw only prints the no-data text in the centre. Each
 * frame runs initDatas, the two axis draws and toDraw in that order, because the later steps read
 * the coordinates that initDatas takes from the current size. The finished bitmap is then copied
 * to the screen canvas.
 */
package com.velrotro.charts.abstracts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velrotro.charts.algorithm.Algorithm;
import com.velrotro.charts.algorithm.AxisAlgorithm;
import com.velrotro.charts.entity.Coordinate;
import com.velrotro.charts.utils.Debug;
import com.velrotro.charts.utils.DisplayMetricsUtils;
import com.velrotro.charts.utils.PaintFactory;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChart extends DrawableView {

    /**
     * 数据是否出错（无效）
     */
    protected boolean dataNotSet = true;

    /**
     * 算法
     */
    protected Algorithm algorithm;
    /**
     * 原点坐标
     */
    protected Coordinate originCoordinate;
    /**
     * X轴终点坐标
     */
    protected Coordinate xEndCoordinate;
    /**
     * Y轴终点坐标
     */
    protected Coordinate yEndCoordinate;

    /**
     * Category labels, one per tick on the category axis. This is null until setDatas accepts
     * data; after that it is cleared and refilled rather than replaced.
     */
    protected ArrayList<String> labels;
    /**
     * setDatas does not require this to match labels in length; tick spacing is sized by labels
     * alone.
     */
    protected ArrayList<Float> values;

    protected float minVal = 0f;
    /**
     * After setDatas this holds the axis top from calcAxisMax rather than the raw maximum.
     */
    protected float maxVal = 0f;

    protected float xAxisMin = 0f;
    protected float xAxisMax = 5f;

    protected float yAxisMin = 0f;
    protected float yAxisMax = 100f;

    protected String xAxisName = "X";
    protected String yAxisName = "Y";

    /**
     * 标注线数量
     */
    private int valueLabelsCount = 5;
    /**
     * 标注文字方向
     */
    protected int orientation;
    /**
     * 类型标注文字画笔
     */
    protected Paint xLabelPaint;
    /**
     * 值标注文字画笔
     */
    protected Paint yLabelPaint;
    /**
     * 坐标轴画笔
     */
    protected Paint mAxisPaint;
    /**
     * 坐标轴矩形内左上角偏移量
     */
    protected int mOffsetTop = 48;
    protected int mOffsetBottom = 48;
    protected int mOffsetRight = 48;
    /**
     * Margins between the view edges and the axes. initDatas uses them as raw pixels, and
     * setOffset replaces one only with a value above 48, converted from dp.
     */
    protected int mOffsetLeft = 96;
    /**
     * 没有数据时的提示
     */
    private String tipNoDataStr;
    /**
     * 坐标轴名字画笔
     */
    protected Paint axisNamePaint;

    /**
     * Pixel gap between value ticks. It is recomputed each frame before drawVerticalChart or
     * drawHorizontalChart runs, so subclasses can read it while plotting.
     */
    protected float mValueLabelLength;
    /**
     * Axis length divided by the label count plus one, so the last category tick stays short of
     * the axis end.
     */
    protected float mTypeLabelLength;
    private final int xAxisMargin = 10;
    /**
     * Horizontal gap between the y-axis and the right-aligned y labels and y-axis name.
     */
    private final int yAxisMargin = 10;
    private final int xScale = 5;
    private final int yScale = 0;

    /**
     * 构造函数。
     *
     * @param context 环境
     */
    public BaseChart(Context context) {
        super(context);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap was still allocated and cleared by super.onDraw, but in this branch it is not
        // copied, so only the tip shows.
        if (dataNotSet) {
            textPaint.setTextSize(DisplayMetricsUtils.convertDpToPixel(20));
            canvas.drawText(tipNoDataStr, getWidth() * 0.5F, getHeight() * 0.5F, textPaint);
            // Sets textPaint to 16dp after the 20dp tip, so other uses of textPaint get that size.
            textPaint.setTextSize(DisplayMetricsUtils.convertDpToPixel(16));
        } else {
            // Must come before the axis and label steps, which all read the coordinates that this
            // sets from the size refreshed in super.onDraw.
            initDatas();
            drawXAxis();
            drawYAxis();
            toDraw();
            canvas.drawBitmap(drawBitmap, 0, 0, canvasPaint);
        }
    }

    /**
     * DrawableView's constructor calls this, so it runs before this class's field initializers. A
     * field set here must have no initializer of its own, or that initializer would overwrite it;
     * orientation and tipNoDataStr have none.
     */
    @Override
    protected void initArgc() {
        super.initArgc();
        setOrientation(LinearLayout.VERTICAL);
        tipNoDataStr = "No chart data available.";
        algorithm = new AxisAlgorithm();
        originCoordinate = new Coordinate();
        xEndCoordinate = new Coordinate();
        yEndCoordinate = new Coordinate();
        mAxisPaint = PaintFactory.produceDrawLinePaint();
        xLabelPaint = PaintFactory.produceTextPaint();
        xLabelPaint.setColor(Color.GRAY);
        xLabelPaint.setTextAlign(Align.CENTER);
        yLabelPaint = PaintFactory.produceTextPaint();
        yLabelPaint.setColor(Color.GRAY);
        // Right alignment ends each y label at the x passed to drawText, so labels end yAxisMargin
        // left of the axis.
        yLabelPaint.setTextAlign(Align.RIGHT);
        axisNamePaint = PaintFactory.produceTextPaint();
    }

    protected void initDatas() {
        // Screen y grows downward, so the y-axis end has the smaller y. For example, a 600 x 400
        // view with the default offsets gives origin (96, 352), x end (552, 352) and y end (96,
        // 48).
        originCoordinate.setX(mOffsetLeft);
        originCoordinate.setY(mHeight - mOffsetBottom);
        xEndCoordinate.setX(mWidth - mOffsetRight);
        xEndCoordinate.setY(mHeight - mOffsetBottom);
        yEndCoordinate.setX(mOffsetLeft);
        yEndCoordinate.setY(mOffsetTop);
    }

    /**
     * draw the x-axis
     */
    private void drawXAxis() {
        final float xEndx = xEndCoordinate.getX();
        final float xEndy = xEndCoordinate.getY();
        drawCanvas.drawLine(originCoordinate.getX(), originCoordinate.getY(), xEndx, xEndy, mAxisPaint);
        final Path triangle = new Path();
        // Arrowhead: a filled triangle 8px long and 8px wide, with its tip at the x-axis end.
        triangle.moveTo(xEndx, xEndy);
        triangle.lineTo(xEndx - 8.0F, xEndy - 4.0F);
        triangle.lineTo(xEndx - 8.0F, xEndy + 4.0F);
        triangle.close();
        // mAxisPaint is shared with the axis lines and ticks, so it switches to FILL only for this
        // path and goes back to STROKE afterwards.
        mAxisPaint.setStyle(Paint.Style.FILL);
        drawCanvas.drawPath(triangle, mAxisPaint);
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * draw the y-axis
     */
    private void drawYAxis() {
        drawCanvas.drawLine(originCoordinate.getX(), originCoordinate.getY(), yEndCoordinate.getX(), yEndCoordinate.getY(), mAxisPaint);
    }

    private void drawXAxisName() {
        axisNamePaint.setColor(Color.BLACK);
        axisNamePaint.setTextAlign(Align.CENTER);
        axisNamePaint.setTextSize(DisplayMetricsUtils.convertDpToPixel(18));
        // Centred on the x-axis end, with the baseline one full line height below the axis.
        drawCanvas.drawText(xAxisName, xEndCoordinate.getX(), xEndCoordinate.getY() + getFontHeight(axisNamePaint), axisNamePaint);
    }

    private void drawYAxisName() {
        axisNamePaint.setColor(Color.BLACK);
        axisNamePaint.setTextAlign(Align.RIGHT);
        axisNamePaint.setTextSize(DisplayMetricsUtils.convertDpToPixel(18));
        // Right-aligned yAxisMargin left of the y-axis top, and pushed down by getFontOffset so
        // the text sits level with the axis end.
        drawCanvas.drawText(yAxisName, yEndCoordinate.getX() - yAxisMargin, yEndCoordinate.getY() + getFontOffset(axisNamePaint), axisNamePaint);
    }

    private void toDraw() {
        //判断文字高度
        final float xTextFont = getFontHeight(xLabelPaint);
        // xTextFont is a full line height that drops x labels below the axis; yTextFont is the
        // glyph offset that centres y labels on their ticks.
        final float yTextFont = getFontOffset(yLabelPaint);

        drawXAxisName();
        drawYAxisName();
        /*decide verticle labels or horizontal labels to draw*/
        if (LinearLayout.VERTICAL == orientation) {
            // Any orientation other than VERTICAL or HORIZONTAL draws only the axes and names,
            // with no labels and no chart.
            drawVerticalLabels(xTextFont, yTextFont);
        } else if (LinearLayout.HORIZONTAL == orientation) {
            drawHorizontalLabels(xTextFont, yTextFont);
        }
    }

    /**
     * Draws value labels along the x-axis and type labels along the y-axis.
     */
    private void drawVerticalLabels(final float xTextFont, final float yTextFont) {
        // Example: a 456px x-axis and 5 value labels give 76px steps, so ticks fall at origin x
        // plus 76, 152 and so on up to 380.
        mValueLabelLength = getxAxisLength() / (valueLabelsCount + 1);
        mTypeLabelLength = getyAxisLength() / (labels.size() + 1);
        final int size = labels.size();
        /*draw the value (x-axis) labels*/
        for (int i = 1; i <= valueLabelsCount; i++) {
            final float baseX = originCoordinate.getX() + i * mValueLabelLength;
            drawXBaseLine(baseX);
            // Integer division: maxVal 100 with 5 labels gives 20, 40 and so on up to 100. maxVal
            // 103 gives the same labels, because 103 / 5 truncates to 20.
            drawXLabels(((int) maxVal / valueLabelsCount) * i + "", baseX, xTextFont);
        }

        /*draw the type (y-axis) labels*/
        for (int i = 1; i <= size; i++) {
            // Categories run upward from the origin, with the first label lowest.
            final float baseY = originCoordinate.getY() - i * mTypeLabelLength;
            drawYBaseLine(baseY);
            // Moves the baseline down by half the glyph offset, which centres the text on the
            // tick.
            drawYLabels(labels.get(i - 1), baseY + 0.5F * yTextFont);
        }
        drawVerticalChart();
    }

    /**
     * Draws type labels along the x-axis and value labels along the y-axis.
     */
    @Deprecated
    private void drawHorizontalLabels(final float xTextFont, final float yTextFont) {
        // The mirror of drawVerticalLabels: categories along x and value steps along y, each
        // spaced at the axis length over the count plus one.
        mTypeLabelLength = getxAxisLength() / (labels.size() + 1);
        mValueLabelLength = getyAxisLength() / (valueLabelsCount + 1);
        final int size = labels.size();
        /*draw the type (x-axis) labels*/
        for (int i = 1; i <= size; i++) {
            final float baseX = originCoordinate.getX() + i * mTypeLabelLength;
            drawXBaseLine(baseX);
            // The loop starts at 1 so the first tick sits one step from the origin, hence get(i -
            // 1).
            drawXLabels(labels.get(i - 1), baseX, xTextFont);
        }
        /*draw the value (y-axis) labels*/
        for (int i = 1; i <= valueLabelsCount; i++) {
            final float baseY = originCoordinate.getY() - i * mValueLabelLength;
            drawYBaseLine(baseY);
            // Divides by valueLabelsCount, so this path needs a count above 0.
            drawYLabels(((int) maxVal / valueLabelsCount) * i + "", baseY + 0.5F * yTextFont);
        }
        drawHorizontalChart();
    }

    protected void drawXLabels(final String labels, final float x, final float yTextFont) {
        // The baseline sits one line height below the axis, so the text hangs under it, and
        // xLabelPaint's CENTER alignment centres it on x.
        drawCanvas.drawText(labels, x, originCoordinate.getY() + yTextFont, xLabelPaint);
    }

    private void drawXBaseLine(final float x) {
        // With Debug.showPointLine this draws a full-height guide line; otherwise it draws a 5px
        // tick rising from the axis.
        if (Debug.showPointLine) {
            drawCanvas.drawLine(x, mHeight, x, 0, mAxisPaint);
        } else {
            drawCanvas.drawLine(x, originCoordinate.getY(), x, originCoordinate.getY() - 5, mAxisPaint);
        }
    }

    protected void drawYLabels(final String labels, final float y) {
        drawCanvas.drawText(labels, originCoordinate.getX() - yAxisMargin, y, yLabelPaint);
    }

    private void drawYBaseLine(final float y) {
        // With Debug.showPointLine the line spans the whole view width.
        if (Debug.showPointLine) {
            drawCanvas.drawLine(0, y, mWidth, y, mAxisPaint);
        } else {
            drawCanvas.drawLine(originCoordinate.getX(), y, originCoordinate.getX() + 0, y, mAxisPaint);
        }
    }

    /**
     * Called after the labels and spacing fields are set for the frame; implementations draw onto
     * drawCanvas.
     */
    protected abstract void drawVerticalChart();

    protected abstract void drawHorizontalChart();

    protected float getFontHeight(Paint paint) {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // FontMetrics ascent is negative, hence the abs, and leading and descent are added to give
        // a full line height.
        return Math.abs(fm.ascent) + fm.leading + fm.descent;
    }

    protected float getFontOffset(Paint paint) {
        final Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative and descent positive, so this is the ascent size minus the descent.
        // For example, ascent -30 and descent 8 give 22.
        return Math.abs(fm.ascent + fm.descent);
    }

    protected void calcAxisMax() {
        // Reads maxVal, so calcValMinMax must run first, as it does in setDatas.
        maxVal = algorithm.calcAxisMax(maxVal, valueLabelsCount);
    }

    protected void calcValMinMax() {
        final Algorithm.MinMax mm = algorithm.calcValMinMax(values);
        minVal = mm.getMinValue();
        maxVal = mm.getMaxValue();
    }

    public void setAxisColor(final int color) {
        mAxisPaint.setColor(color);
    }

    public void setDatas(List<Float> ydata, List<String> xdata) {
        // Both lists need at least two entries. Null, empty or single-item input only marks the
        // data as unset and leaves the earlier lists in place.
        if (ydata != null && ydata.size() > 1 && xdata != null && xdata.size() > 1) {
            if (values == null) {
                values = new ArrayList<Float>();
            } else {
                values.clear();
            }
            values.addAll(ydata);
            if (labels == null) {
                labels = new ArrayList<String>();
            } else {
                labels.clear();
            }
            labels.addAll(xdata);

            // Order matters: calcAxisMax replaces the maxVal that calcValMinMax has just produced.
            calcValMinMax();
            calcAxisMax();
            dataNotSet = false;
        } else {
            dataNotSet = true;
        }
    }

    public void setOrientation(final int orientation) {
        this.orientation = orientation;
    }

    public void setValueLabelsCount(final int count) {
        // Only the next setDatas passes the new count to calcAxisMax. A count of zero or below
        // makes the value-label loops draw nothing.
        valueLabelsCount = count;
    }

    public void setOffset(int left, int top, int right, int bottom) {
        // For example, setOffset(20, 60, 0, 0) changes only the top margin, to 60dp in pixels.
        if (left > 48) {
            mOffsetLeft = (int) DisplayMetricsUtils.convertDpToPixel(left);
        }
        if (top > 48) {
            mOffsetTop = (int) DisplayMetricsUtils.convertDpToPixel(top);
        }
        if (right > 48) {
            mOffsetRight = (int) DisplayMetricsUtils.convertDpToPixel(right);
        }
        if (bottom > 48) {
            mOffsetBottom = (int) DisplayMetricsUtils.convertDpToPixel(bottom);
        }
    }

    public void setAxisName(String xAxisName, String yAxisName) {
        this.xAxisName = xAxisName;
        this.yAxisName = yAxisName;
    }

    public void setTipNoDataStr(String tipNoDataStr) {
        this.tipNoDataStr = tipNoDataStr;
    }

    public float getxAxisLength() {
        // Reads mWidth and mHeight, which DrawableView.onDraw refreshes. Before the first draw
        // they are 0, so this result is negative.
        return mWidth - mOffsetLeft - mOffsetRight;
    }

    public float getyAxisLength() {
        return mHeight - mOffsetTop - mOffsetBottom;
    }
}
