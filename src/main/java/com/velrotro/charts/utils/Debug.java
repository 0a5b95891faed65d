/*
 * Static switches: a compile-time constant debug flag and a mutable showPointLine flag.
 */
package com.velrotro.charts.utils;

public class Debug {
    /**
     * 测试
     */
    public static final boolean debug = false;
    public static boolean showPointLine = false;
}
