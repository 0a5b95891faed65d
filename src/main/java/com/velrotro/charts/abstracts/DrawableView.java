/*
 * Gives subclasses an offscreen ARGB bitmap and canvas that match the view size. Each onDraw
 * refreshes mWidth and mHeight, replaces the bitmap when the size changes and clears it. A
 * subclass then draws into drawCanvas and copies drawBitmap to the screen. Every constructor runs
 * init, which sets up DisplayMetricsUtils with the view's resources, applies a white background
 * and then calls the initArgc hook, where subclasses create their paints.
 */
package com.velrotro.charts.abstracts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import com.velrotro.charts.utils.ColorTemplate;
import com.velrotro.charts.utils.DisplayMetricsUtils;
import com.velrotro.charts.utils.PaintFactory;

public abstract class DrawableView extends View {

    /**
     * bitmap for drawing
     */
    protected Bitmap drawBitmap;
    /**
     * canvas for drawing
     */
    protected Canvas drawCanvas;
    /**
     * canvas paint
     */
    protected Paint canvasPaint;
    /**
     * text painter
     */
    protected Paint textPaint;

    protected ViewParams viewParams;

    protected int mWidth;
    protected int mHeight;

    protected ColorTemplate colorTemplate;

    public DrawableView(Context context) {
        super(context);
        init();
    }

    public DrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        // Runs while either is null or the view size has changed, so the bitmap matches the view.
        // createBitmap throws if that width or height is 0.
        if (drawBitmap == null || drawCanvas == null
                || drawBitmap.getWidth() != mWidth || drawBitmap.getHeight() != mHeight) {
            drawBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawBitmap);
        }
        // CLEAR mode zeroes every pixel, so nothing from the previous frame remains under the new
        // drawing.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private void init() {
        DisplayMetricsUtils.init(this.getResources());
        setBackgroundColor(Color.WHITE);
        // Runs inside the constructor, before subclass field initializers. Overrides must call
        // super to get canvasPaint, textPaint and colorTemplate.
        initArgc();
    }

    protected void initArgc() {
        colorTemplate = new ColorTemplate(null, null);
        canvasPaint = PaintFactory.produceDrawFillPaint();
        textPaint = PaintFactory.produceTextPaint();
    }

    public void setStrokeBound(float bw) {
        // BaseChart uses canvasPaint to copy the bitmap to the screen.
        canvasPaint.setStrokeWidth(bw);
    }

    public void setColorTemplate(ColorTemplate colorTemplate) {
        if (colorTemplate == null) {
            // A null argument falls back to the no-argument ColorTemplate.
            this.colorTemplate = new ColorTemplate();
        } else {
            this.colorTemplate = colorTemplate;
        }
    }

    public class ViewParams {
        // all the canvas width
        public int canvasWidth;
        // all the canvas height
        public int canvasHeight;
    }
}
