/*
 * Configures the shared ChooseSemesterDialogHelper with this module's resources. Each constructor
 * fills a ChooseSemesterDialogHolder with the dialog layout, the spinner and confirm button ids,
 * the spinner item layout and the dialog style, then builds the helper from it; show and dismiss
 * just forward to that helper.
 */
package com.velrotro.sxststudent.component;

import android.content.Context;

import com.velrotro.sxststudent.R;
import com.velrotro.velrotroSplash.components.ChooseSemesterCallback;
import com.velrotro.velrotroSplash.components.ChooseSemesterDialogHelper;
import com.velrotro.velrotroSplash.components.ChooseSemesterDialogHolder;
import com.velrotro.velrotroSplash.entity.TSemester;

import java.util.ArrayList;

public class ChooseSemesterDialog {
	private ChooseSemesterDialogHelper helper;
	/**
	 * Passes the semester list and the position to display first; the helper receives them along
	 * with the callback.
	 */
	public ChooseSemesterDialog(Context context ,ArrayList<TSemester> datas,ChooseSemesterCallback callback,int showPosition){
		ChooseSemesterDialogHolder holder =new ChooseSemesterDialogHolder();
		holder.dialogViewResId=R.layout.dialog_choose_semester;
		holder.mSpinnerResId=R.id.dialog_choose_semester_spinner;
		holder.sureBtnResId=R.id.dialog_choose_semester_surebtn;
		holder.spinnertItemResId=R.layout.spinner_item;
		holder.spinnertItemTxtResId=R.id.tv;
		holder.dialogStyle=R.style.dialog;
		helper =new ChooseSemesterDialogHelper(context, holder, datas, callback,showPosition);
	}
	/**
	 * Gives the helper no semester list or start position, only the holder and the callback.
	 */
	public ChooseSemesterDialog(Context context,ChooseSemesterCallback callback){
		ChooseSemesterDialogHolder holder =new ChooseSemesterDialogHolder();
		holder.dialogViewResId=R.layout.dialog_choose_semester;
		holder.mSpinnerResId=R.id.dialog_choose_semester_spinner;
		holder.sureBtnResId=R.id.dialog_choose_semester_surebtn;
		holder.spinnertItemResId=R.layout.spinner_item;
		holder.spinnertItemTxtResId=R.id.tv;
		holder.dialogStyle=R.style.dialog;
		helper =new ChooseSemesterDialogHelper(context, holder, callback);
	}
	public void show(){
		if(helper!=null){
			helper.show();
		}
	}
	public void dismiss(){
		if(helper!=null){
			helper.dismiss();
		}
	}
}
