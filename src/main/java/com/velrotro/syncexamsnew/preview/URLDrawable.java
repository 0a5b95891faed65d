package com.velrotro.syncexamsnew.preview;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/** A placeholder span image whose picture is set later (drawable) and drawn once it is there. */
@SuppressWarnings("deprecation")
public class URLDrawable extends BitmapDrawable {
	public Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
