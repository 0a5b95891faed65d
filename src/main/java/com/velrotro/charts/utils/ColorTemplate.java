/*
 * Supplies colors and labels by index from two lists. These are filled from the lists passed in
 * or, when those are null or empty, from the ten built-in COLORS and LEVELS. Out-of-range lookups
 * return LTGRAY or an empty string instead of throwing.
 */
package com.velrotro.charts.utils;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColorTemplate {
    public static final int[] COLORS = new int[]{
            Color.parseColor("#75FFC2"), Color.parseColor("#8FDEFF"), Color.parseColor("#B37AFF"),
            Color.parseColor("#94FF85"), Color.parseColor("#FFFFB3"), Color.parseColor("#4D9C4D"),
            Color.parseColor("#DE6FFF"), Color.parseColor("#57BEF2"), Color.parseColor("#379B9B"),
            Color.parseColor("#326E8C")
    };
    public static final String[] LEVELS = new String[]{
            "", "", "", "", "", "", "", "", "", ""
    };
    private ArrayList<Integer> mColors = new ArrayList<>();
    private ArrayList<String> mColorLabels = new ArrayList<>();

    public ColorTemplate() {
        this(null, null);
    }

    public ColorTemplate(List<Integer> mColors, List<String> mColorLabels) {
        if (mColors == null || mColors.size() <= 0) {
            for (int COLOR : COLORS) {
                this.mColors.add(COLOR);
            }
        } else {
            // addAll copies the elements, so later changes to the caller's list are not seen; the
            // setColors(ArrayList) overload instead keeps the caller's list itself.
            this.mColors.addAll(mColors);
        }
        if (mColorLabels == null || mColorLabels.size() <= 0) {
            Collections.addAll(this.mColorLabels, LEVELS);
        } else {
            this.mColorLabels.addAll(mColorLabels);
        }
    }

    public void setColors(ArrayList<Integer> mColors) {
        this.mColors = mColors;
    }

    public void setColors(int[] mColors) {
        // Appends to the current colors rather than replacing them, so on a template built with
        // defaults the new colors follow the ten built-in ones.
        for (int i = 0; i < mColors.length; i++) {
            this.mColors.add(mColors[i]);
        }
    }

    public ArrayList<Integer> getColors() {
        return mColors;
    }

    public ArrayList<String> getColorLabels() {
        return mColorLabels;
    }

    public int getColor(int pos) {
        int defaultColor = Color.LTGRAY;
        // A null list left by setColors(null), or a negative index, also gets the default.
        return pos >= 0 && mColors != null && pos < mColors.size() ? mColors.get(pos) : defaultColor;
    }

    public String getColorLabel(int pos) {
        String defaultText = "";
        return pos >= 0 && mColorLabels != null && pos < mColorLabels.size() ? mColorLabels.get(pos) : defaultText;
    }
}
