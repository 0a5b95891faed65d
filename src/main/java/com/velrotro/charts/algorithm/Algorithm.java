/*
 * Contract for axis scaling: find a list's smallest and largest values, and round up an axis
 * maximum.
 */
package com.velrotro.charts.algorithm;

import java.util.ArrayList;

public interface Algorithm {
    MinMax calcValMinMax(ArrayList<Float> values);
    float calcAxisMax(float maxVal, int valueLabelsCount);

    interface MinMax {
        float getMinValue();
        float getMaxValue();
    }
}
