package com.velrotro.charts.charts.barchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The bar chart draws one bar a value, its length the value's share of the axis maximum, with the
 * value written at its end; below two entries it shows its no-data text instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BarChartTest {

    /** Lays the chart out at 480 x 320 px and draws it; returns the texts drawn onto a canvas. */
    private static Map<String, ShadowCanvas.TextHistoryEvent> draw(BarChart chart, boolean onView) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 320);
        Canvas view = new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
        chart.draw(view);
        // the bars go onto the chart's own bitmap first
        ShadowCanvas canvas = shadowOf(onView ? view : ReflectionHelpers.<Canvas>getField(chart, "drawCanvas"));
        Map<String, ShadowCanvas.TextHistoryEvent> texts = new HashMap<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.put(canvas.getDrawnTextEvent(i).text, canvas.getDrawnTextEvent(i));
        }
        return texts;
    }

    @Test
    public void barsFollowTheValues() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        chart.setMBarWidth(20);
        chart.setDatas(Arrays.asList(50f, 100f), Arrays.asList("maths", "physics"));
        Map<String, ShadowCanvas.TextHistoryEvent> texts = draw(chart, false);

        // x axis 480 - 96 - 48 = 336 px, one sixth kept free: 100 (the axis maximum) spans 280 px
        // from just past the y axis (97), and each value is written 10 px past its bar's end.
        assertEquals(97 + 140 + 10, texts.get("50").x, 0.01);
        assertEquals(97 + 280 + 10, texts.get("100").x, 0.01);
        assertTrue(texts.get("100").y < texts.get("50").y); // the second bar stands above the first
        assertEquals(texts.get("maths").y, texts.get("50").y, 5);
        assertEquals(texts.get("physics").y, texts.get("100").y, 5);

        chart.setDatas(Arrays.asList(50f), Arrays.asList("maths"));
        assertTrue(draw(chart, true).containsKey("No chart data available."));
    }
}
