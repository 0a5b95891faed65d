/*
 * Captures handwriting onto an offscreen ARGB bitmap and also records every stroke as text, so the
 * drawing can be replayed later. Touch events go to a finger path or a stylus-only path, and both
 * feed the same two pairs of methods: recordStart/recodeOver append to the stroke text, and
 * touchStart/touchMove/touchUp draw onto mCanvas. onDraw shows the committed bitmap plus the
 * stroke still in progress. The bitmap comes from the size constructor or from the first layout
 * with a positive size. getStrokes and restoreToImage write and read the same text format, and the
 * bitmap can be exported as PNG bytes or Base64.
 */
package com.pelnotor.xh_handwriting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.velrotro.util.BASE64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 签名，签字 获取签字资料
 * 
 */
public class HandWritingView extends View {

	private static final String TAG = HandWritingView.class.getSimpleName();

    /**
     * Public and mutable; gates the Log.i calls only.
     */
    public static boolean DEBUG = true;

	/**
	 * Default stroke width, used by initCoreWriting and by setToWriting().
	 */
	public static final int PaintSize = 2; // 画笔尺寸
	private Paint mPaint; // 画笔
	/**
	 * Holds every committed stroke; mCanvas draws into it, and onDraw copies it to the screen.
	 */
	private Bitmap mBitmap; // 缓冲图形 接受历史笔迹
	private Canvas mCanvas; // 画布
	private Path mPath; // 笔迹
	private Paint mBitmapPaint; // 画布画笔

	/** 前一点X **/
	private float mX;
	/** 前一点Y **/
	private float mY;
	/** 结束端点 X **/
	private float endX;
	/** 结束端点Y **/
	private float endY;

	/**
	 * Text history: the first group is "color@type#x,y;x,y;...", later strokes in the same group
	 * add "=type#x,y;...", and a pen color change starts a new group with "_color@". Rubber
	 * strokes use type -1.
	 */
	StringBuilder strokes; // 存储历史笔迹
	/**
	 * A move is accepted only when it goes more than 1 pixel along x or along y.
	 */
	private static final float TOUCH_MINLENTG = 1f; // 最小滑动尺寸
	/**
	 * False while a LINE, DASHLINE or ARROW gesture is under way, so that onDraw previews it;
	 * touchUp sets it back to true.
	 */
	private boolean isLinearOver; // 线条是否结束了
	private boolean isRubber; // 橡皮擦标记
	/**
	 * Only the "_" branch of recordStart updates it, never the first group. With its initial 0 and
	 * the default blue pen, the second stroke therefore opens a "_" group even though the color is
	 * the same.
	 */
	private int oldColor; // 记录笔的颜色变化
	private boolean canDraw; // 是否允许 画笔滑动事件
	private DrawType drawType; // 画笔类型

	/**
	 * Set on every ACTION_DOWN and cleared only by resetStrokeChange, so callers can poll whether
	 * the user touched the pad since their last reset.
	 */
	private boolean isStrokeChange;

	/**
	 * In finger mode it receives the down, up and cancel events. In stylus mode it receives every
	 * event that is not from a pen.
	 */
	private View actionDownView; // 接收转发触摸事件的 View

	public View getActionDownView() {
		return actionDownView;
	}

	public void setActionDownView(View actionDownView) {
		this.actionDownView = actionDownView;
	}

	/**
	 * True sends touches through onTouchEventWithHandWrite, false through the stylus-only path.
	 */
	private boolean isOpenHandWrite = true;

	/**
	 * 关闭手写
	 */
	public void closeHandWrite() {
		isOpenHandWrite = false;
	}

	/**
	 * 打开手写
	 */
	public void openHandWrite() {
		isOpenHandWrite = true;
	}

	/**
	 * Size of the bitmap and the header written by getStrokes; onGlobalLayoutListener overwrites
	 * both on each layout callback until it removes itself.
	 */
	private int mWidth;
	private int mHeight;

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public int getPenColor() {
		return mPaint.getColor();
	}

	public void setPenColor(int penColor) {
		mPaint.setColor(penColor);
	}

	public DrawType getDrawType() {
		return drawType;
	}

	public void setDrawType(DrawType drawType) {
		// drawType is never null because initArgc sets CURVE, and the paint is only reconfigured
		// when the type actually changes.
		if(!this.drawType.equals(drawType)){
			this.drawType = drawType; 
			if(this.drawType == DrawType.DASH || this.drawType ==DrawType.DASHLINE){
				mPaint.setStyle(Paint.Style.STROKE);
				// Dash pattern of 5 px drawn and 15 px skipped, repeated, with phase 1.
				PathEffect effect = new DashPathEffect(new float[]{5, 15, 5, 15},1);
				mPaint.setPathEffect(effect);
			}else if(this.drawType == DrawType.ARROW){
				// Fill and stroke, so the arrow's triangle head drawn by drawAL comes out solid.
				mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				if (mPaint.getPathEffect() != null) {
                    if (DEBUG) {
                        Log.i(TAG, "mPaint getPathEffect is null");
                    }
					mPaint.setPathEffect(null);
				}
			}else{
				mPaint.setStyle(Paint.Style.STROKE);
				if (mPaint.getPathEffect() != null) {
                    if (DEBUG) {
                        Log.i(TAG, "mPaint getPathEffect is null");
                    }
					mPaint.setPathEffect(null);
				}
			}
		}
	}

	public boolean isRubber() {
		return isRubber;
	}

	public boolean getCanDraw() {
		return canDraw;
	}

	public void setCanDraw(boolean canDraw) {
		this.canDraw = canDraw;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * The given bitmap is cropped to the size of the current mBitmap, so mBitmap must already
	 * exist and the source must be at least that large, or createBitmap throws. A cropped result
	 * may be immutable, so it is copied into a mutable ARGB_8888 bitmap before a Canvas is bound
	 * to it.
	 */
	public void setBitmap(Bitmap bitmap) {
		/** 取出原始图形的宽度 **/
		mBitmap = Bitmap.createBitmap(bitmap, 0, 0, mBitmap.getWidth(),
				mBitmap.getHeight());
		if (!mBitmap.isMutable()) {
			mBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		mCanvas = new Canvas(mBitmap);
	}

	/**
	 * 还原重做 设置之为画笔 PaintSize 2
	 */
	public void setToWriting() {
		setToWriting(PaintSize);
	}

	/**
	 * 还原重做 设置之为画笔，笔宽为 paintSize
	 */
	public void setToWriting(int paintSize) {
		// Acts only when leaving rubber mode, so calling it while already in pen mode leaves the
		// stroke width as it is.
		if (isRubber && mPaint != null) {

			isRubber = false;
			mPaint.setStrokeWidth(paintSize);
			mPaint.setXfermode(null);
		}
	}

	/**
	 * 还原重做 设置之为橡皮擦 PaintSize 20
	 */
	public void setToRubber() {
		// The CLEAR transfer mode makes strokes erase pixels to transparent, and touchMove draws
		// them straight onto mCanvas so the erasing shows at once.
		if (!isRubber && mPaint != null) {
			isRubber = true;
			mPaint.setStrokeWidth(20);
			mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
	}

	/**
	 * 关于笔迹的变换控制变量
	 */
	public boolean isStrokeChange() {
		return isStrokeChange;
	}

	public void resetStrokeChange() {
		isStrokeChange = false;
	}

	/**
	 * A width or height of 0 becomes 1 so the bitmap is still created here, right away, without
	 * waiting for layout. Negative sizes fail the check in initBitmapCanvasBitmappaint and leave
	 * no bitmap.
	 */
	public HandWritingView(Context context, int width, int height) {
		super(context);
		mWidth = width == 0 ? 1 : width;
		mHeight = height == 0 ? 1 : height;

        if (DEBUG) {
            Log.i(TAG, "width:" + mWidth + ",height:" + mHeight);
        }
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(mWidth, mHeight);
		super.setLayoutParams(p);
		initArgc();
		initCoreWriting();
		initBitmapCanvasBitmappaint();
	}

	/**
	 * This and the other inflation constructors create no bitmap; it is built by
	 * onGlobalLayoutListener once the view has a real size.
	 */
	public HandWritingView(Context context) {
		super(context);
		initArgc();
		initCoreWriting();
		initHandViewObserver();
	}

	public HandWritingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initArgc();
		initCoreWriting();
		initHandViewObserver();
	}

	public HandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initArgc();
		initCoreWriting();
		initHandViewObserver();
	}

	private void initArgc() {

		strokes = new StringBuilder();
		isLinearOver = true;
		canDraw = true;
		drawType = DrawType.CURVE;
		isStrokeChange = false;
	}

	private void initCoreWriting() {
		mPath = new Path();
		mPath.reset();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true); // 处理抖动
		mPaint.setFilterBitmap(true);
		mPaint.setColor(Color.BLUE);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.BEVEL);
		mPaint.setStrokeCap(Paint.Cap.SQUARE);
		mPaint.setStrokeWidth(PaintSize);
	}

	/**
	 * Creates a blank bitmap of mWidth × mHeight and binds mCanvas to it; clear() calls it again
	 * to replace the image. mBitmapPaint is only created here, so onDraw uses it only once mBitmap
	 * exists. mBitmap keeps a strong reference, so the SoftReference's get() returns the new
	 * bitmap.
	 */
	private void initBitmapCanvasBitmappaint() {

		if (mWidth > 0 && mHeight > 0) {
			mBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			SoftReference<Bitmap> mBitmapRef = new SoftReference<Bitmap>(mBitmap);
			mCanvas = new Canvas(mBitmapRef.get());
			mCanvas.drawColor(Color.TRANSPARENT);
			mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		}

	}

	/**
	 * Runs after layout passes. The first pass that yields a positive size builds the bitmap and
	 * then unregisters the listener, so later size changes do not resize it.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		@SuppressLint("NewApi")
		public void onGlobalLayout() {

			mWidth = getWidth();
			mHeight = getHeight();

			// isAlive is checked because removing a listener from an observer that is no longer
			// alive throws.
			if (mWidth > 0 && mHeight > 0 && getViewTreeObserver().isAlive()) {
				initBitmapCanvasBitmappaint();
				getViewTreeObserver().removeOnGlobalLayoutListener(
						onGlobalLayoutListener);
			}
		}
	};

	private ViewTreeObserver viewTreeObserver;

	private void initHandViewObserver() {
		viewTreeObserver = getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (DEBUG) {
            Log.i(TAG, "super Width:" + this.getWidth() + ",super Height:"
                    + this.getHeight());
        }
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
        if (DEBUG) {
            Log.i(TAG, "changed:" + changed + "super Width:" + this.getWidth()
                    + ",super Height:" + this.getHeight());
        }

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
        if (DEBUG) {
            Log.i(TAG, "onDraw");
        }

		if (mBitmap!=null){
			canvas.drawColor(Color.TRANSPARENT);
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			if (!isRubber) {
				if (drawType == DrawType.CURVE || drawType == DrawType.DASH) {
					canvas.drawPath(mPath, mPaint);
				} else if (drawType == DrawType.LINE || drawType == DrawType.DASHLINE) {
					if (!isLinearOver) {
						drawLine(canvas, mX, mY, endX, endY);
					}
				} else if (drawType == DrawType.ARROW) {
					if (!isLinearOver)
						drawAL(canvas, mX, mY, endX, endY);
				}
			}
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false lets the event fall through to other views while drawing is disabled.
		if (!canDraw) {
			return false;
		}
		if (isOpenHandWrite) {
			return onTouchEventWithHandWrite(event);
		} else {
			return onTouchEventWithPenWrite(event);
		}
	}


	/**
	 * Holds the pending down position. In finger mode the stroke starts only on the first accepted
	 * move, and these are reset to -1 at that point.
	 */
	private int touchDownX = -1;
	private int touchDownY = -1;

	/**
	 * A tap with no accepted move never calls recordStart or touchStart, so nothing is recorded or
	 * drawn. Always returns true, which keeps the rest of the gesture coming to this view.
	 */
	private boolean onTouchEventWithHandWrite(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            if (DEBUG) {
                Log.i(TAG, "down:" + x + "_" + y);
            }
			touchDownX = x;
			touchDownY = y;
			isStrokeChange = true;
			if (actionDownView != null) {
				actionDownView.dispatchTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Needs pressure above 0.1 and a move of more than 1 px from the last accepted point.
			// A rejected move sets oldX and oldY to -1, so the next move is measured from (-1,-1)
			// and nearly always passes.
			if (event.getPressure() > 0.1f && judgeInvaildPoint(x, y, oldX, oldY)) {
                if (DEBUG) {
                    Log.i(TAG, "move:" + x + "_" + y);
                }
				if (touchDownX != -1 && touchDownY != -1) {
					recordStart(touchDownX, touchDownY);
					touchStart(touchDownX, touchDownY);
					touchDownX = -1;
					touchDownY = -1;
				}
				recodeOver(x, y);
				touchMove(x, y);
				oldX = x;
				oldY = y;
				invalidate();
			} else {
				oldX = oldY = -1;
				if (DEBUG) {
		            Log.i(TAG, "move invalid point:" + x + "_" + y);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
            if (DEBUG) {
                Log.i(TAG, "up cancel:" + x + "_" + y);
            }
			if (actionDownView != null) {
				actionDownView.dispatchTouchEvent(event);
			}
			oldX = oldY = -1;
			// touchUp runs only when a stroke was started, which is shown by touchDownX having
			// been reset to -1 on the first move.
			if (touchDownX == -1) {
				touchUp();
			}
			invalidate();
			break;
		default:

			break;
		}

		return true;
	}

	/**
	 * 根据当前触屏设备区分手写笔与其他输入 <br>
	 * 仅手写笔绘制，其他事件转给 actionDownView。 <br>
	 */
	@SuppressLint("NewApi")
	private boolean onTouchEventWithPenWrite(MotionEvent event) {
		
		// Returns true only for events from a stylus. A non-pen ACTION_DOWN returns false, so the
		// view gets no further events of that gesture and they go to the views beneath it.
		if(event!=null){
			boolean ischangedDraw = false;
			Log.e(TAG, event.getDevice().getName() + "," + event.getDeviceId() + "," + event.toString());
			if (isUsePen(event)) {
				/** Only Pen Draw **/
				ischangedDraw = onTouchEventWithPenWriteIml(event);
			} else {
				if (actionDownView != null) {
					actionDownView.dispatchTouchEvent(event);
				}
			}
			return ischangedDraw;
		}else{
			return false;
		}
	}

	/**
	 * Input device names matched exactly by isUsePen.
	 */
	public static final String PENSEC_FOR_LENOVO = "goodix-ts";
	public static final String PENSEC = "sec_e-pen";
	public static final String PENSEC_FOR_HANVON =  "Hanvon electromagnetic pen";

	@SuppressLint("NewApi")
	public static boolean isUsePen(MotionEvent event) {
		
		String devname = event.getDevice().getName();
		boolean isPenSec = PENSEC.equals(devname);
		boolean isPenLenovo = PENSEC_FOR_LENOVO.equals(devname) && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS; // 2
		boolean isPenHanvon = PENSEC_FOR_HANVON.equals(devname);
		return isPenSec || isPenLenovo || isPenHanvon;
	}

	/**
	 * Unlike the finger path, a stroke is recorded and started on ACTION_DOWN itself. oldX and
	 * oldY are seeded there, so the first move must already clear the 1 px threshold.
	 */
	private boolean onTouchEventWithPenWriteIml(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
            if (DEBUG) {
                Log.i(TAG, "down:" + x + "_" + y);
            }
			recordStart(x, y);
			touchStart(x, y);
			oldX = x;
			oldY = y;
			isStrokeChange = true;

			invalidate();

			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPressure() > 0.1f && judgeInvaildPoint(x, y, oldX, oldY)) {
                if (DEBUG) {
                    Log.i(TAG, "move:" + x + "_" + y);
                }
				recodeOver(x, y);
				touchMove(x, y);
				oldX = x;
				oldY = y;
				invalidate();
			} else {
				oldX = oldY = -1;
                if (DEBUG) {
					Log.i(TAG, "move invalid point:" + x + "_" + y);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
            if (DEBUG) {
                Log.i(TAG, "up cancel:" + x + "_" + y);
            }
			touchUp();
			invalidate();
			break;
		default:

			break;
		}

		return true;
	}

	/**
	 * Start and end are both set to the touch point. Curves and rubber begin a new path, while
	 * straight-line types only switch on the preview.
	 */
	private void touchStart(float x, float y) {

		endX = mX = x;
		endY = mY = y;

		if (drawType == DrawType.CURVE || drawType == DrawType.DASH || isRubber) { /* 曲线或橡皮擦 */
			mPath.reset();
			mPath.moveTo(x, y);
		} else {
			isLinearOver = false;
		}
	}

	/**
	 * Curves are smoothed: the previous point is the control point and the midpoint is the end.
	 * For example, previous (10,10) and current (20,30) give quadTo(10,10,15,20). Straight-line
	 * types only move the end point, so (mX,mY) stays at the start.
	 */
	private void touchMove(float x, float y) {

		if (drawType == DrawType.CURVE || drawType == DrawType.DASH || isRubber) { /* 曲线或橡皮擦 */
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			if (mPaint.getXfermode() != null && mCanvas != null) {
				mCanvas.drawPath(mPath, mPaint);
			}
		} else {
			endX = x;
			endY = y;
		}
	}

	private float oldX = -1;
	private float oldY = -1;

	/**
	 * Returns true when the point is far enough to keep. For example, (6,6) after (5,5) gives dx =
	 * dy = 1, which is not above 1, so it is rejected.
	 */
	private boolean judgeInvaildPoint(float x, float y, float oldx, float oldy) {
		float dx = Math.abs(x - oldx);
		float dy = Math.abs(y - oldy);

		if (dx > TOUCH_MINLENTG || dy > TOUCH_MINLENTG) {
			return true;
		}
		return false;
	}

	/**
	 * Commits the stroke onto mCanvas. The curve path is then reset so the next stroke starts
	 * empty, and line types clear the preview flag before drawing the final segment.
	 */
	private void touchUp() {

		if (drawType == DrawType.CURVE || drawType == DrawType.DASH || isRubber) { /* 曲线或橡皮擦 */
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
		} else if (drawType == DrawType.LINE || drawType == DrawType.DASHLINE) {
			isLinearOver = true;
			drawLine(mCanvas, mX, mY, endX, endY);
		} else if (drawType == DrawType.ARROW) {
			isLinearOver = true;
			drawAL(mCanvas, mX, mY, endX, endY);
		}
	}

	
	/**
	 *  画箭头
	 * @param canvas
	 * @param sx 开始端点 X
	 * @param sy 开始端点 Y
	 * @param ex 结束端点 X
	 * @param ey 结束端点 Y
	 */
	public void drawAL(Canvas canvas,float sx, float sy, float ex, float ey) {
		double H = 16;
		double L = 7;
		double awrad = Math.atan(L / H); // 箭头角度
		double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
		double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
		double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
		double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
		double y_3 = ey - arrXY_1[1];
		double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
		double y_4 = ey - arrXY_2[1];

		Double X3 = x_3;
		int x3 = X3.intValue();
		Double Y3 = y_3;
		int y3 = Y3.intValue();
		Double X4 = x_4;
		int x4 = X4.intValue();
		Double Y4 = y_4;
		int y4 = Y4.intValue();
		// If start equals end, rotateVec divides by a zero length and yields NaN, which intValue
		// turns into 0. All four values are then 0 and nothing is drawn.
		if (x3 != 0 || y3 != 0 || x4 != 0 || y4 != 0) {

            if (DEBUG) {
                Log.i(TAG, "sx:" + sx + ",sy:" + sy + ",ex:" + ex + ",ey:" + ey
                        + ",x3:" + x3 + ",y3:" + y3 + ",x4:" + x4 + ",y4:" + y4);
            }

			// 画线
			canvas.drawLine(sx, sy, ex, ey, mPaint);
			// 画箭头三角形
			Path triangle = new Path();
			triangle.moveTo(ex, ey);
			triangle.lineTo(x3, y3);
			triangle.lineTo(x4, y4);
			triangle.close();
			canvas.drawPath(triangle, mPaint);
		}
	} 

	/**
	 * Standard 2D rotation by ang, optionally scaled to newLen. With isChLen false the result
	 * stays [0,0].
	 */
	private double[] rotateVec(float px, float py, double ang, boolean isChLen, double newLen) {

		double[] param = new double[2];
		double vx = px * Math.cos(ang) - py * Math.sin(ang);
		double vy = px * Math.sin(ang) + py * Math.cos(ang);
		if (isChLen) {
			double d = Math.sqrt(vx * vx + vy * vy);
			vx = vx / d * newLen;
			vy = vy / d * newLen;
			param[0] = vx;
			param[1] = vy;
		}
		return param;
	}

	/**
	 *  画 一根直线
	 * @param canvas
	 * @param sx 开始端点 X
	 * @param sy 开始端点 Y
	 * @param ex 结束端点 X
	 * @param ey 结束端点 Y
	 * 
	 */
	private void drawLine(Canvas canvas, float sx, float sy, float ex, float ey) {
		// Drawn as a path with mPaint, so a DASHLINE gets the dash effect set in setDrawType.
		Path linePath = new Path();
		linePath.moveTo(sx, sy);
		linePath.lineTo(ex, ey);
		linePath.close();
		canvas.drawPath(linePath, mPaint);
	}


	/**
	 * Opens a stroke in the text history. An empty history starts with "color@". A rubber stroke
	 * writes type -1 and never opens a new color group, even when the pen color has changed.
	 */
	private void recordStart(int x, int y) {
		
		if (!isRubber) {
			if (strokes.toString().equals("")) {
				strokes.append(mPaint.getColor() + "@");
				strokes.append(drawType.getCode() + "#" + x + "," + y);
			} else {
				if (oldColor == mPaint.getColor()) {
					strokes.append("=" + drawType.getCode() + "#" + x + "," + y);
				} else {
					strokes.append("_" + mPaint.getColor() + "@"
							+ drawType.getCode() + "#" + x + "," + y);
					oldColor = mPaint.getColor();

				}
			}
		} else {
			if (strokes.toString().equals("")) {
				strokes.append(mPaint.getColor() + "@");
				strokes.append(-1 + "#" + x + "," + y);
			} else {
				strokes.append("=" + "-1" + "#" + x + "," + y);
			}
		}
	}

	@SuppressWarnings("unused")
	private void recordStartOld(int x, int y) {

		if (!isRubber) {
			if (strokes.toString().equals("")) {
				strokes.append(mPaint.getColor() + "@");
				strokes.append(drawType.getCode() + "#" + x + "," + y);
			} else {
				strokes.append("=" + drawType.getCode() + "#" + x + "," + y);
			}
		} else {
			if (strokes.toString().equals("")) {
				strokes.append(mPaint.getColor() + "@");
				strokes.append(-1 + "#" + x + "," + y);
			} else {
				strokes.append("=" + "-1" + "#" + x + "," + y);
			}
		}
	}

	/**
	 * Adds one more point to the stroke opened by recordStart. In finger mode the first move
	 * writes, for example, "#10,10;12,15".
	 */
	private void recodeOver(int x, int y) {
		strokes.append(";" + x + "," + y);
	}

	/**
	 * 获取签名信息
	 * @return String scrawlData 
	 * 随宽度高度记录历史笔顺信息
	 * 格式 mWidth,mHeight&(色彩1@图形1类型#x1,y1;x1,y2;...=图形1类型#x1,y1;x1,y2;...=...图形1点n;_)色彩2@图形2类型#x2,y1;x2,y2;...=图形2类型#x2,y1;x2,y2;...=...)
	 */
	public String getStrokes() {
		String data = strokes.toString();
		if (data.length() == 0) {
			data = "";
		} else {

			if (data.contains("&")) {
				int nindex = data.lastIndexOf("&");
				data = data.substring(nindex + 1);
			}

			data = mWidth + "," + mHeight + "&" + data;

		}
		return data;
	}

	public void loadBitmap(Bitmap bitmap) {
		// Draws at (0,0) over the existing strokes without clearing them. mCanvas must already
		// exist.
		mCanvas.drawBitmap(bitmap, 0, 0, mBitmapPaint);
	}

	public void loadBitmap(byte[] bitmapdata) {
		// Any exception, such as one from null input, is caught and printed, and nothing is drawn.
		try {
			Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapdata, 0,
					bitmapdata.length);
			this.loadBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public String getEncodeBitmap(){
		// Returns null when there is no live bitmap. PNG is lossless, so the quality argument of
		// 100 has no effect on the output.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mCanvas.setBitmap(mBitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] carvasPic = baos.toByteArray();
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return BASE64.encode(carvasPic);
		}
		return null;
	}

	public byte[] getBitmapBytes(){
		// Gives the same PNG bytes as getEncodeBitmap, without the Base64 step.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mCanvas.setBitmap(mBitmap);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] carvasPic = baos.toByteArray();
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return carvasPic;
		}
		return null;
	}
	
	/**
	 * 清空画板
	 */
	public void clear() {
		// Drops the text history and replaces the image with a blank bitmap of the current size.
		// The pen mode, color and draw type are kept.
		this.strokes = new StringBuilder();
		this.recycleBitmap();
		this.initBitmapCanvasBitmappaint();
		this.invalidate();
	}

	public void onDestroy() {
		// After this call strokes is null, so recording another stroke or calling getStrokes would
		// throw; the view is not meant to be used again.
		strokes = null;
		if (mBitmap != null) { 
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * 回收bitmap
	 */
	public void recycleBitmap() {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
	}


	public void restoreToImage(String data) {

		// Text containing "_" goes to the multi-group parser. Anything else goes to the parser
		// that reads a single "color@..." group.
		if (data == null || data.equals("")) {
			return;
		}
		if (data.contains("_")) {
			this.restoreToImage(data, 1);
		} else {
			this.restoreToImageOld(data, 1);
		}

	}
	
	/**
	 * Reads the optional "w,h&" header, then each "_" group: it sets the pen color when the group
	 * has "color@" and splits the strokes on "=". The pen color is left at the last group's color.
	 * Replaying goes through recordStart and recodeOver, so the restored strokes are also appended
	 * to the current history.
	 */
	public void restoreToImage(String data, float ppt) {

		if (data == null || data.length() == 0) {
			return;
		} else if (!data.contains("@")) {
			return;
		}
		
		int xmWidth = 0;
		int xmHeight = 0;
		if (data.indexOf("&") != -1) {
			int nindex = data.indexOf("&");
			String nwhs = data.substring(0, nindex);
			String[] tmpHWs = nwhs.split(",");
			xmWidth = toInt(tmpHWs[0]);
			xmHeight = toInt(tmpHWs[1]);
			data = data.substring(nindex + 1);
		}
		
		String[] ColorDrawGro = data.split("_");
		if (ColorDrawGro.length > 0) {
			for (int j = 0; j < ColorDrawGro.length; j++) {
				String colorgroup = ColorDrawGro[j];
				String[] colorgroupdetail = null;
				if (colorgroup.contains("@")) {
					String[] color_draws = colorgroup.split("@");
					int clr = toInt(color_draws[0]);
					mPaint.setColor(clr);
					colorgroupdetail = color_draws[1].split("=");
				} else {
					colorgroupdetail = colorgroup.split("=");
				}
				restorePoints(xmWidth, xmHeight,colorgroupdetail);
			}
		}
	}
	
	private boolean checkPoints(int x, int y, int xmWidth,int xmHeight) {
		// Rejects only points lower than five times the recorded height; x and the width are not
		// checked. For example, with height 200 any y above 1000 is dropped, and with no header
		// (height 0) every point is kept.
		if ( xmHeight!=0 && y > 5 * xmHeight)
			return false;
		else
			return true;
	}

	/**
	 * Takes the header from the text before the first "@", then applies that single color to every
	 * "=" stroke after it.
	 */
	private void restoreToImageOld(String data, float ppt) {

		if (data == null || data.length() == 0) {
			return;
		} else if (!data.contains("@")) {
			return;
		}

		int xmWidth = 0, xmHeight = 0;
		String[] temp = data.split("@");
		if (temp[0].contains("&")) {
			String[] tmps = temp[0].split("&");
			String[] tmpHWs = tmps[0].split(",");
			xmWidth = toInt(tmpHWs[0]);
			xmHeight = toInt(tmpHWs[1]);
			temp[0] = tmps[1];
		}

		int clr = 0;
		clr = toInt(temp[0]);
		mPaint.setColor(clr);
		String[] tmp = temp[1].split("=");

		restorePoints(xmWidth,xmHeight ,tmp);

	}

	/**
	 * 还原坐标点
	 * @param xmWidth
	 * @param xmHeight
	 * @param cordGroup
	 */
	private void restorePoints(int xmWidth,int xmHeight , String[] cordGroup) {

		if (cordGroup.length > 0) {
			for (String string : cordGroup) {
				String[] writePath = string.split("#");
				
				if ("-1".equals(writePath[0])) {/** 橡皮擦 */
					this.setToRubber();

				} else {/** 绘图 */
					this.setToWriting();
					int drawType = toInt(writePath[0], 1);
					this.setDrawType(DrawType.toDrawType(drawType));
				}
				int x = 0;
				int y = 0;
				boolean outofLineFlag = false;/** 出界标记 */
				String[] points = writePath[1].split(";");
				if (points.length > 0) {

					for (int i = 0; i < points.length; i++) {
						String[] xy = points[i].split(",");
						x = toInt(xy[0]);
						y = toInt(xy[1]);

						// The first rejected point of a run commits the stroke drawn so far, and
						// later rejected points are skipped until one is back in range.
						if (!checkPoints(x, y, xmWidth, xmHeight)) {
							if (!outofLineFlag) {
								if (mCanvas != null && mPath != null) {
									touchUp();
								}
								outofLineFlag = true;
							}
						} else if (i == 0 || outofLineFlag) {
							if (outofLineFlag) {
								outofLineFlag = false;
							}
							recordStart(x, y);
							touchStart(x, y);
						} else if (i == points.length - 1) {
							recodeOver(x, y);
							touchMove(x, y);
							if (mCanvas != null) {
								touchUp();
							}
						} else {
							recodeOver(x, y);
							touchMove(x, y);
						}
					}
				}

			}

		}

	}

	private final int toInt(String string) {
		return toInt(string, 0);
	}

	/**
	 * Returns defaultValue for null, empty or non-numeric text.
	 */
	private final int toInt(String string, int defaultValue) {
		int value = defaultValue;
		if (!TextUtils.isEmpty(string)) {
			try {
				value = Integer.parseInt(string);
			} catch (Exception e) {
				// 解析失败时保留默认值
			}
		}
		return value;
	}

	/**
	 * 手机端 ，仅仅刷一张图片
	 * 
	 * @param scrawldata
	 */
	public void setBitmap(Bitmap mBitmap, String scrawldata) {
		this.strokes = new StringBuilder(scrawldata);
		if (mCanvas != null) {
			mCanvas.drawBitmap(mBitmap, 0, 0, null);
		}
		invalidate();
	}

}
