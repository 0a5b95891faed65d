/*
 * Holds resource ids of splash views in three public int fields.
 */
package com.velrotro.velrotroSplash;

/**
 * 开屏的所有组件holder
 *
 */
public class SplashHolder {
	
	public int infoViewResId;
	
	public int versionNumberResId;
	
	//加载条的自身Id
	public int loadingProgressBar;
	
}
