/*
 * Drives a HandWritingView with synthetic touch sequences and checks the stroke record it builds.
 * The test then replays that record through HandWritingViewHelper and expects the same drawing
 * calls and the same PNG export. It also checks that strokes made after setBitmap land on the
 * bitmap that was handed in.
 */
package com.pelnotor.xh_handwriting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velrotro.util.BASE64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pad keeps what is written and erased as strokes, and the strokes give the same image back. */
@RunWith(RobolectricTestRunner.class)
public class HandWritingViewTest {

    /** A finger stroke through the given points. */
    private static void stroke(HandWritingView view, int... xy) {
        // Every event shares one timestamp. DOWN goes at the first point, MOVE at each later pair
        // and UP at the last pair, so xy needs an even length of at least 2.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void strokesRestoreTheSameImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HandWritingView pad = new HandWritingView(context, 200, 100);
        stroke(pad, 10, 10, 20, 15, 30, 30, 40, 32);
        pad.setPenColor(Color.RED);
        pad.setDrawType(DrawType.ARROW);
        stroke(pad, 50, 50, 80, 60, 120, 70);
        pad.setToRubber();
        stroke(pad, 15, 12, 25, 20, 35, 30);
        pad.setToWriting();
        pad.setDrawType(DrawType.DASHLINE);
        stroke(pad, 150, 10, 160, 40, 170, 90);

        String strokes = pad.getStrokes();
        // The record starts with the "200,100&" size header. The first two strokes are written as
        // colour@typecode#points, with each point as x,y and points separated by ";", and they are
        // joined by "_". The default pen is code 0 and ARROW is code 2. The rubber stroke follows
        // as "=-1#..." and the DASHLINE stroke as "=4#...", neither with a colour.
        assertEquals("200,100&-16776961@0#10,10;20,15;30,30;40,32_-65536@2#50,50;80,60;120,70"
                + "=-1#15,12;25,20;35,30=4#150,10;160,40;170,90", strokes);

        // Replaying the record must yield the same record text again.
        HandWritingView restored = HandWritingViewHelper.getHandWriteViewByStroke(context, strokes);
        assertEquals(strokes, restored.getStrokes());
        // the same shapes drawn in the same order onto a bitmap of the same size
        assertEquals(shadowOf(pad.getBitmap()).getDescription(), shadowOf(restored.getBitmap()).getDescription());
        assertEquals(pad.getEncodeBitmap(), restored.getEncodeBitmap());
        // getEncodeBitmap is base64 text of a PNG, and the decoded image has the pad's size of 200
        // by 100.
        byte[] png = BASE64.decode(restored.getEncodeBitmap());
        Bitmap image = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
    }

    @Test
    public void strokesAfterSetBitmapReachTheGivenImage() {
        HandWritingView pad = new HandWritingView(RuntimeEnvironment.getApplication(), 200, 100);
        pad.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Snapshot of the given bitmap before any stroke, to compare against after drawing.
        String blank = shadowOf(pad.getBitmap()).getDescription();
        stroke(pad, 10, 10, 20, 15, 30, 30, 40, 32);
        // the stroke is drawn onto the bitmap that getBitmap() and the export hand out
        assertNotEquals(blank, shadowOf(pad.getBitmap()).getDescription());
    }
}
