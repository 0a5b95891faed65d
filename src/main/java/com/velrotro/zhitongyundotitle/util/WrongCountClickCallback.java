/*
 * Single-method callback that hands three counts back to the listener.
 */
package com.velrotro.zhitongyundotitle.util;

public interface WrongCountClickCallback {

	/**
	 * 回调
	 */
	public void callBack(int wrongCount,int upLabTimes,
			int wrongIntervalTimes0);
}
