package com.velrotro.syncexamsnew.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Base64;
import android.view.View;

import com.velrotro.syncexamsnew.util.FileUtil;
import com.velrotro.syncexamsnew.util.HtmlFormatUtil;
import com.velrotro.syncexamsnew.util.LOG;

import java.io.File;
import java.util.Date;

/**
 * Html.ImageGetter for Base64 images embedded in content. container is used only by
 * ImageGetterAsyncTask to trigger a redraw.
 */
@Deprecated
public class URLImageParser implements Html.ImageGetter {
	Context c;
	View container;

	/***
	 * Construct the URLImageParser for the given container
	 * 
	 * @param t
	 * @param c
	 */
	public URLImageParser(View t, Context c) {
		this.c = c;
		this.container = t;
	}

	@Override
	public Drawable getDrawable(String source) {
		URLDrawable urlDrawable = new URLDrawable();

		LOG.i("getDrawable:" + urlDrawable + "->" + source);
		Drawable drawable = null;
		// 解析图片base64字符串
		if (source != null && source.contains(HtmlFormatUtil.IMG_TAG2)) {
			byte[] decodedByte = Base64.decode(source.substring(HtmlFormatUtil.IMG_TAG2.length()), Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

			FileUtil.saveBitmapToFile(bitmap, new File("/sdcard/11/" + new Date().getTime() + ".png"));

			drawable = new BitmapDrawable(c.getResources(), bitmap);
			// Sized to the bitmap's intrinsic size, or the span would take zero size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}

		return drawable;

	}

	/***
	 * A class to decode the required Image using AsyncTask, and
	 * to refresh the container [TextView] on which the image will be displayed
	 * 
	 */
	public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
		URLDrawable urlDrawable;
		Context context;

		public ImageGetterAsyncTask(Context context, URLDrawable d) {
			this.urlDrawable = d;
			this.context = c;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			// Only the first parameter is used.
			String source = params[0];
			return fetchDrawable(source);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			// set the correct bound according to the decoded result
			if (result != null) {
				LOG.i("图片大小：" + result.getIntrinsicWidth() + ":" + result.getIntrinsicHeight());
				// Bounds are set from the result before it is swapped in, so the span reserves the
				// real size; invalidate then redraws the container.
				urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

				// change the reference of the current drawable to the result
				urlDrawable.drawable = result;

				// redraw the image by invalidating the container
				URLImageParser.this.container.invalidate();
			}
		}

		/***
		 * Get the Drawable from a base64 encoded image string
		 * 
		 * @param encodeString
		 * @return
		 */
		public Drawable fetchDrawable(String encodeString) {
			Drawable drawable = null;
			// Any exception during decoding is printed and the method returns null, so
			// onPostExecute leaves urlDrawable unchanged.
			try {
				// 解析图片base64字符串
				if (encodeString != null && encodeString.contains(HtmlFormatUtil.IMG_TAG2)) {
					byte[] decodedByte = Base64.decode(encodeString.substring(HtmlFormatUtil.IMG_TAG2.length()), Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

					FileUtil.saveBitmapToFile(bitmap, new File("/sdcard/11/" + new Date().getTime() + ".png"));

					drawable = new BitmapDrawable(context.getResources(), bitmap);
					// A new BitmapDrawable has bounds 0,0,0,0, so this equals setBounds(0, 0,
					// width, height); for example, a 120x80 bitmap gives 0,0,120,80.
					drawable.setBounds(drawable.getBounds().left, drawable.getBounds().top,
							drawable.getBounds().right + drawable.getIntrinsicWidth(),
							drawable.getBounds().bottom + drawable.getIntrinsicHeight());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return drawable;
		}
	}

}
