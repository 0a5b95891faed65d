package com.velrotro.velrotroSplash;

/**
 * SplashMainActivity的回调
 *
 */
public interface SplashMainActivityCallback {
	/**
	 * 重新下载试题回调
	 */
	public abstract void reDownExam();

	/**
	 * 结束开屏的回调
	 */
	void TheEnd(boolean isCanContinue, boolean isNeedLogin, String examType);
}
