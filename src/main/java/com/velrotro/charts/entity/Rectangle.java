/*
 * A RectF subclass that adds no members, so it behaves as RectF.
 */
package com.velrotro.charts.entity;

import android.graphics.RectF;

public class Rectangle extends RectF {

}
