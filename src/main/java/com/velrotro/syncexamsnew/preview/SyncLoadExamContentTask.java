/*
 * Background loader for one catalog node's question contents. doInBackground opens the content DAO
 * and queries the rows for adId. It renders each row's HTML into a Spanned stored in URLImageCache
 * under its ho_id. onPostExecute then hands the list to the callback with TAG_SUCCESS. Because the
 * cache is cleared at the start of each load, ExamContenAdapter can only find spans from the
 * latest task. Cancellation reports TAG_FAIL with an empty string instead of a list.
 */
package com.velrotro.syncexamsnew.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import com.velrotro.syncexamsnew.db.ZtyDatabaseFactory;
import com.velrotro.syncexamsnew.db.ZtyHomeWorkContentDao;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;
import com.velrotro.syncexamsnew.obj.CallBack;
import com.velrotro.syncexamsnew.obj.ExamConfig;
import com.velrotro.syncexamsnew.util.HtmlFormatUtil;

import java.util.ArrayList;

public class SyncLoadExamContentTask extends AsyncTask<String, Void, ArrayList<ZtyHomeWorkContent>> {
	private ExamsParams exParam;
	private Context context;
	private String adId;
	private CallBack back;

	public SyncLoadExamContentTask(Context context, ExamsParams exParam, String adId, CallBack back) {
		this.exParam = exParam;
		this.adId = adId;
		this.context = context;
		this.back = back;
	}

	@Override
	protected ArrayList<ZtyHomeWorkContent> doInBackground(String... params) {
		ZtyHomeWorkContentDao ztyContentDao = ZtyDatabaseFactory.getInstance()
				.createHomeWorkContentDao(context, exParam);
		// adId must be numeric text; Integer.valueOf throws NumberFormatException for null or
		// non-numeric input, which fails the task.
		ArrayList<ZtyHomeWorkContent> contents = ztyContentDao.queryAllContentByAdId(Integer.valueOf(adId));
		// Parsing runs here, off the UI thread, so the adapter only does cache lookups.
		initSpannedData(contents);
		return contents;
	}

	@Override
	protected void onPostExecute(ArrayList<ZtyHomeWorkContent> result) {
		back.back(ExamConfig.TAG_SUCCESS, result);
	}

	@Override
	protected void onCancelled() {
		back.back(ExamConfig.TAG_FAIL, "");
	}

	/**
	 * 初始化SpannedData
	 * 
	 * @param contents
	 */
	private void initSpannedData(ArrayList<ZtyHomeWorkContent> contents) {
		// Drops spans from earlier loads so the cache's capacity goes to this node's rows.
		URLImageCache.getInstance().clearCache();
		for (final ZtyHomeWorkContent ztyHomeWorkContent : contents) {
			Html.ImageGetter p = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String encodeString) {
					Drawable drawable = null;
					// Only sources containing the IMG_TAG2 marker are decoded. The text after the
					// first IMG_TAG2.length() characters is read as Base64 and becomes a bitmap
					// drawable at its natural size; other sources return null.
					if (encodeString != null && encodeString.contains(HtmlFormatUtil.IMG_TAG2)) {
						byte[] decodedByte = Base64.decode(encodeString.substring(HtmlFormatUtil.IMG_TAG2.length()), Base64.DEFAULT);
						Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
						drawable = new BitmapDrawable(context.getResources(), bitmap);
						drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					}
					return drawable;
				}
			};
			// Each row's raw content goes through HtmlFormatUtil.formatSourceData before parsing,
			// and no tag handler is supplied.
			Spanned htmlSpan = Html.fromHtml(HtmlFormatUtil.formatSourceData(ztyHomeWorkContent.getHo_zycontent()), p, null);
			URLImageCache.getInstance().addSpannedLruCache(ztyHomeWorkContent.getHo_id(), htmlSpan);
		}
	}
}
