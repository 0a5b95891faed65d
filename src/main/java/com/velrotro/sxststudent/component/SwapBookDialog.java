/*
 * Sets up the book-switch dialog by filling a ChooseSemesterDialogHolder with this app's layout,
 * spinner, confirm button, spinner item ids and dialog style. All of the dialog's logic is in
 * SwapBookDialogHelper; show and dismiss simply forward to it. showPosition is only the fallback
 * selection.
 */
package com.velrotro.sxststudent.component;

import android.content.Context;

import com.velrotro.sxststudent.R;
import com.velrotro.velrotroSplash.components.ChooseSemesterCallback;
import com.velrotro.velrotroSplash.components.ChooseSemesterDialogHolder;
import com.velrotro.velrotroSplash.entity.TCourseClass;

import java.util.ArrayList;

public class SwapBookDialog {

    private SwapBookDialogHelper helper;

    public SwapBookDialog(
            Context context,
            ArrayList<TCourseClass> datas,
            ChooseSemesterCallback callback,
            int showPosition) {
        ChooseSemesterDialogHolder holder = new ChooseSemesterDialogHolder();
        holder.dialogViewResId = R.layout.dialog_choose_semester;
        holder.mSpinnerResId = R.id.dialog_choose_semester_spinner;
        holder.sureBtnResId = R.id.dialog_choose_semester_surebtn;
        holder.spinnertItemResId = R.layout.spinner_item;
        holder.spinnertItemTxtResId = R.id.tv;
        holder.dialogStyle = R.style.dialog;
        this.helper = new SwapBookDialogHelper(context, holder, datas, callback, showPosition);
    }

    public void show() {
        this.helper.show();
    }

    public void dismiss() {
        this.helper.dismiss();
    }

}
