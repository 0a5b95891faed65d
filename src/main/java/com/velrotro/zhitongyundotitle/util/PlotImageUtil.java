/*
 * Creates hidden image views and enlarges narrow bitmaps, sharing the screen size through
 * ZuotiConstants. The first call to buildPlotImageView stores that width, and scaleBitmapForPlot
 * compares against it. So views should be built before bitmaps are scaled.
 */
package com.velrotro.zhitongyundotitle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class PlotImageUtil {

	private static int padding = 10;
	
	public static ImageView buildPlotImageView(Context mContext) {
		
		// A null context yields null rather than a view, so callers must check the result.
		if(mContext == null) return null;
		ImageView mImageView = new ImageView(mContext);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mImageView.setLayoutParams(mLayoutParams);
		// Left and top get 20 px each, twice the padding field; right and bottom get none.
		mImageView.setPadding(padding * 2, padding*2, 0, 0);
	
		// The view starts invisible and stays hidden until some caller changes its visibility.
		mImageView.setVisibility(View.INVISIBLE);
		
		// A width of 0 means no metrics are cached yet. The first call fills width, height and
		// machine type once, and later calls keep those values even if the screen turns.
		if(ZuotiConstants.currentScreebWidth == 0){
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			ZuotiConstants.currentScreebWidth = dm.widthPixels;
			ZuotiConstants.currentScreebHeight = dm.heightPixels;
			ZuotiConstants.machineType = ZuotiMachineType.toMachineType(ZuotiConstants.currentScreebWidth);
		}
		
		return mImageView;
		
	}
	
	/**
	 * 若检测到bitmap宽度不超过屏幕宽度的2/3则放大1.5倍
	 */
	public static Bitmap scaleBitmapForPlot(Bitmap bitmap){
		if(bitmap != null){
			int bitmapWidth = bitmap.getWidth();
			// Integer math: a 720 px screen gives 720*2/3 = 480, so a 400x300 bitmap becomes
			// 600x450 and a 500 px one is returned as is. If the width was never cached, the limit
			// is 0 and nothing is scaled.
			if(bitmapWidth <=  ZuotiConstants.currentScreebWidth*2/3) {
				Matrix matrix = new Matrix();
				matrix.postScale(1.5f, 1.5f); //长和宽放大缩小的比例
				// The filter flag smooths enlarged pixels; only the local reference moves to the
				// new bitmap, and the input bitmap is not recycled here.
				bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
			}
		}
		return bitmap;
	}
}
