package com.velrotro.velrotroSplash.components;

/**
 * The helper's constructor reads all of these ids, so assign them before creating it.
 */
public class ChooseSemesterDialogHolder {
	public int spinnertItemResId;//spinner的item资源
	public int spinnertItemTxtResId;//spinner的item上文字资源
	public int dialogViewResId;//加载Dialog 布局资源
	public int dialogStyle;//Dialog 的样式
	public int mSpinnerResId;
	public int sureBtnResId;//确定按钮资源
	
}
