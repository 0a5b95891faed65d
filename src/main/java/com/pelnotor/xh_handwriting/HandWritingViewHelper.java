package com.pelnotor.xh_handwriting;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds handwriting views from stroke records "W,H&color@type#x,y;...".
 */
public class HandWritingViewHelper {

	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";

	/**
	 * The size in the record's "W,H&" header as a HashMap with keys "width" and "height"; both
	 * are 0 when the record is empty or has no readable header.
	 */
	public static Map<String, Integer> getWidthAndHeight(String stroke) {
		int width = 0;
		int height = 0;
		if (stroke != null && stroke.indexOf('&') > 0) {
			String[] wh = stroke.substring(0, stroke.indexOf('&')).split(",");
			if (wh.length == 2) {
				try {
					width = Integer.parseInt(wh[0].trim());
					height = Integer.parseInt(wh[1].trim());
				} catch (NumberFormatException e) {
					width = 0;
					height = 0;
				}
			}
		}
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put(WIDTH, width);
		map.put(HEIGHT, height);
		return map;
	}

	/** A view of the record's size with the record drawn on it. */
	public static HandWritingView getHandWriteViewByStroke(Context context, String stroke) {
		return getHandWriteViewByStrokeOrDefault(context, stroke, 0, 0);
	}

	/**
	 * Like getHandWriteViewByStroke; a size the record doesn't give is taken from defWidth and
	 * defHeight.
	 */
	public static HandWritingView getHandWriteViewByStrokeOrDefault(Context context, String stroke,
			int defWidth, int defHeight) {
		Map<String, Integer> size = getWidthAndHeight(stroke);
		int width = size.get(WIDTH) > 0 ? size.get(WIDTH) : defWidth;
		int height = size.get(HEIGHT) > 0 ? size.get(HEIGHT) : defHeight;
		HandWritingView view = new HandWritingView(context, width, height);
		if (!TextUtils.isEmpty(stroke)) {
			view.restoreToImage(stroke);
		}
		return view;
	}
}
