/*
 * Orientation codes as int constants, with a source-only OrientationMode annotation that declares
 * no members.
 */
package com.velrotro.charts.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 横纵轴注解
 */
public class Orientation {

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrientationMode {
    }

    /**
     * 水平
     */
    public static final int HORIZONTAL = 0x0;

    /**
     * 垂直
     */
    public static final int VERTICAL = 0x1;
}
