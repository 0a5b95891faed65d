package com.velrotro.charts.entity;

import android.graphics.PointF;

/**
 * A point of the chart, in pixels.
 */
public class Coordinate extends PointF {

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
