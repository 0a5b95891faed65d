/*
 * Declares the per-bar drawing steps: build a bar's rectangle from origin, value, position and
 * slot length, fill it, label it and set its width.
 */
package com.velrotro.charts.charts.barchart;

import android.graphics.Paint;
import android.graphics.RectF;

import com.velrotro.charts.entity.Coordinate;

public interface BarDrawer {
    void drawBarRect(Paint mBarPaint, int barColor);
    void drawBarRectInnerText(Paint mBarRectInsidePaint, String label);
    RectF initRectF(Coordinate originCoordinate, float value, int position, float typeLabelLength);
    void setBarWidth(float barWidth);
}
