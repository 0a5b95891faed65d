/*
 * Turns chart values into axis bounds: calcValMinMax finds the extremes in one pass, and
 * calcAxisMax lifts a maximum to a tidy leading-digit step, then to a multiple that fits the label
 * count.
 */
package com.velrotro.charts.algorithm;

import java.util.ArrayList;

public class AxisAlgorithm implements Algorithm {

    @Override
    public Algorithm.MinMax calcValMinMax(ArrayList<Float> values) {
        // An empty list throws IndexOutOfBoundsException here; the first element seeds both
        // extremes.
        float minVal = values.get(0);
        float maxVal = minVal;

        float temp;
        int size = values.size();
        for (int i = 0; i < size; i++) {
            temp = values.get(i);
            if (temp > maxVal) {
                maxVal = temp;
            }
            if (temp < minVal) {
                minVal = temp;
            }
        }
        return new AxisMinMax(minVal, maxVal);
    }

    @Override
    public float calcAxisMax(float maxVal, int valueLabelsCount) {
        int maxInt = (int) Math.ceil(maxVal);

        // pow10 is 10 raised to the digit count minus one, so 348 gives 100.
        int pow10 = (int) Math.pow(10, ("" + maxInt).length() - 1);

        int temp = 0;

        float remainder = maxInt % pow10;
        // 348 rounds up to 400, while an exact 300 keeps the original float.
        if (remainder > 0) {
            maxVal = (maxInt / pow10 + 1) * pow10;
        }

        if ((maxVal % valueLabelsCount) > 0) {
            // With 3 labels, 400 % 3 is 1 and temp is 30, so the result is ceil(13.33) * 30 = 420.
            temp = (int) (valueLabelsCount * pow10 * 0.1f);
            if (pow10 == 1) {
                temp = valueLabelsCount;
            }
            maxVal = (float) (Math.ceil(1.0f * maxVal / temp) * temp);
        }
        return maxVal;
    }

    class AxisMinMax implements MinMax {
        private float minVal;
        private float maxVal;

        public AxisMinMax(float minVal, float maxVal) {
            this.minVal = minVal;
            this.maxVal = maxVal;
        }

        @Override
        public float getMinValue() {
            return minVal;
        }

        @Override
        public float getMaxValue() {
            return maxVal;
        }
    }
}
