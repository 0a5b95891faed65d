/*
 * Checks the stroke record format through HandWritingViewHelper: the size header before "&", the
 * mapping between DrawType codes and the pen list in the app resources, and rebuilding a
 * HandWritingView from a record. Robolectric supplies the application and its resources.
 */
package com.pelnotor.xh_handwriting;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Stroke records: their size header, the pen type codes, and replaying them into a view. */
@RunWith(RobolectricTestRunner.class)
public class HandWritingViewHelperTest {

    /**
     * Reads the size header, so "800,600&..." gives width 800 and height 600.
     */
    private static void assertSize(int width, int height, String stroke) {
        // BigDataAlgorithm casts the result to HashMap
        HashMap<String, Integer> size = (HashMap<String, Integer>) HandWritingViewHelper.getWidthAndHeight(stroke);
        assertEquals(width, (int) size.get("width"));
        assertEquals(height, (int) size.get("height"));
    }

    @Test
    public void sizeComesOnlyFromAWellFormedHeader() {
        // Only two integers before "&" count as a size. Null, empty, no "&", non-numeric text or a
        // single number all give 0 by 0.
        assertSize(800, 600, "800,600&-16777216@0#1,2;3,4");
        assertSize(0, 0, null);
        assertSize(0, 0, "");
        assertSize(0, 0, "-16777216@0#10,20"); // no header: the first point is not a size
        assertSize(0, 0, "a,b&-16777216@0#10,20");
        assertSize(0, 0, "800&-16777216@0#10,20");
    }

    @Test
    public void penCodesMatchTheSpinnerOrder() {
        String[] pens = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(com.velrotro.zhitongyundotitle.R.array.draw_type_array);
        // One DrawType per spinner entry. Every code maps back to its own type, and any unknown
        // code, including the rubber's -1, falls back to CURVE.
        assertEquals(DrawType.values().length, pens.length);
        assertEquals(DrawType.CURVE, DrawType.toDrawType(0)); // the pad's default pen is position 0
        for (DrawType type : DrawType.values()) {
            assertEquals(type, DrawType.toDrawType(type.getCode()));
        }
        assertEquals(DrawType.CURVE, DrawType.toDrawType(-1)); // the rubber's code is no pen
        assertEquals(DrawType.CURVE, DrawType.toDrawType(99));
    }

    @Test
    public void replayedRecordKeepsItsSizeTypeAndText() {
        Context context = RuntimeEnvironment.getApplication();
        String stroke = "300,200&-65536@3#10,10;20,20;30,30";

        // The size 300 by 200 comes from the header, pen code 3 gives DASH, and the record text is
        // kept as given.
        HandWritingView view = HandWritingViewHelper.getHandWriteViewByStrokeOrDefault(context, stroke, 50, 60);
        assertEquals(300, view.getmWidth());
        assertEquals(200, view.getmHeight());
        assertEquals(DrawType.DASH, view.getDrawType());
        assertEquals(stroke, view.getStrokes());

        // With no record, the default size 50 by 60 is used and the strokes are empty.
        HandWritingView empty = HandWritingViewHelper.getHandWriteViewByStrokeOrDefault(context, null, 50, 60);
        assertEquals(50, empty.getmWidth());
        assertEquals(60, empty.getmHeight());
        assertEquals("", empty.getStrokes());
    }
}
