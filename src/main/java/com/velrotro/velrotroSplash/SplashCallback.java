/*
 * Callbacks the splash flow calls to show a coded message, move on with a success flag, open a
 * semester picker and build a NetEntity.
 */
package com.velrotro.velrotroSplash;

import android.app.Activity;

import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroSplash.components.ChooseSemesterCallback;

/**
 * SplashActivity的回调
 *
 */
public interface SplashCallback {

	public abstract void alertInfo(int code);

	public abstract void jumpToNext(boolean isSplashSucess);

	/**
	 * 选择学期弹窗
	 */
	void showChooseSemesterDialog(ChooseSemesterCallback semesterCallback);

	NetEntity initNetEntity(Activity activity);
}
