package com.velrotro.velrotroSplash.components;

/**
 * ChooseSemesterDialogHelper calls this only with true, after the confirm button is clicked.
 */
public interface ChooseSemesterCallback {
	/**
	 *
	 * @param isClickSureBtn 是否点击了确定按钮
	 * @param semesterId  当前选择的学期ID
	 */
	public void back(boolean isClickSureBtn,int semesterId);
}
