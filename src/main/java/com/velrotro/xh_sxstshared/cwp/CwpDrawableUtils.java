package com.velrotro.xh_sxstshared.cwp;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Saves the screenshot that the courseware maker gets as its background image. */
public class CwpDrawableUtils {

	/**
	 * Writes the bitmap to path, making its folder. The picture is stored losslessly as PNG, which
	 * BitmapFactory reads whatever the file is called. Returns false when it could not be written.
	 */
	public static boolean saveBmp(Bitmap bitmap, String path) {
		File file = new File(path);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return false;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
