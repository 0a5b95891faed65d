/*
 * Converts dp to pixels with the Resources stored by init, which must run first or conversion
 * throws NullPointerException.
 */
package com.velrotro.charts.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public abstract class DisplayMetricsUtils {

    private static Resources mRes;

    public static void init(Resources res) {
        DisplayMetricsUtils.mRes = res;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float convertDpToPixel(float dp){
        DisplayMetrics metrics = mRes.getDisplayMetrics();
        int screenDensity = metrics.densityDpi;
        // Scales by densityDpi over 160, so 16 dp at 480 dpi gives 48 pixels.
        return dp * (screenDensity / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
