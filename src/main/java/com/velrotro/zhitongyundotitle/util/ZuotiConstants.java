package com.velrotro.zhitongyundotitle.util;

import android.content.Context;

/**
 * Screen values measured once by the first topic shown (0 until then), and the writing mode.
 */
public class ZuotiConstants {

	public static int currentScreebWidth;
	public static int currentScreebHeight;
	public static ZuotiMachineType machineType;

	/**
	 * False: topics sit in a frame with the handwriting overlay stacked over the page, so the
	 * student can write on the topic. True would put the page in a plain layout with no overlay.
	 */
	public static boolean isCanOverWebview() {
		return false;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
