/*
 * Runs the book-switch dialog: a titled dialog with a spinner of course names and a confirm
 * button. The views come from the resource ids in the holder, and the spinner is filled from
 * datas. The initial selection is the entry whose tr_id matches the stored current book, otherwise
 * showPosition. curPosition is the state shared between the spinner listener and the confirm
 * click, which reports the selected entry's id to the callback. The dialog does not close itself.
 * If datas is null no Dialog is built, so show and dismiss do nothing.
 */
package com.velrotro.sxststudent.component;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroSplash.components.ChooseSemesterCallback;
import com.velrotro.velrotroSplash.components.ChooseSemesterDialogHolder;
import com.velrotro.velrotroSplash.entity.TCourseClass;

import java.util.ArrayList;

public class SwapBookDialogHelper implements View.OnClickListener {
    private ChooseSemesterDialogHolder holder;

    private Context mContext;
    private ZTYParam ztyParam;
    private Dialog mDialog;
    private View dialogView;
    private Spinner mSpinner;

    private ChooseSemesterCallback callback;
    private ChooseSemesterAdapter adapter;

    private Button surebtn;
    private ArrayList<TCourseClass> datas;
    private String[] dataStrings;

    /**
     * Index into datas of the selected entry; kept up to date by the spinner listener.
     */
    private int curPosition;

    public SwapBookDialogHelper(
            Context context,
            ChooseSemesterDialogHolder holder,
            ArrayList<TCourseClass> datas,
            ChooseSemesterCallback callback,
            int showPosition) {

        this.mContext = context;
        this.ztyParam = ZTYParam.getInstance(this.mContext);
        this.holder = holder;
        this.datas = datas;
        this.callback = callback;
        this.curPosition = showPosition;

        initView();
    }

    private void initView() {
        this.dialogView = View.inflate(mContext, this.holder.dialogViewResId, null);
        ((TextView)this.dialogView.findViewById(R.id.title)).setText("切书");
        this.mSpinner = (Spinner) this.dialogView.findViewById(this.holder.mSpinnerResId);
        this.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selection is only recorded; nothing is reported until the confirm button is
                // pressed.
                curPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        this.surebtn = (Button) this.dialogView.findViewById(this.holder.sureBtnResId);
        this.surebtn.setOnClickListener(this);

        if (this.datas != null) {
            this.dataStrings = new String[this.datas.size()];

            for (int i = 0; i < this.dataStrings.length; i++) {
                this.dataStrings[i] = this.datas.get(i).getCo_name();

                //获取当前课本的位置
                if (this.ztyParam.getXhTrId().equals(this.datas.get(i).getTr_id())) {
                    this.curPosition = i;
                }
            }
            this.adapter = new ChooseSemesterAdapter(this.mContext,
                    android.R.layout.simple_spinner_item,
                    this.dataStrings);
            this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.mSpinner.setAdapter(adapter);
            // This fires onItemSelected, which writes the same index back to curPosition.
            this.mSpinner.setSelection(curPosition);

            this.mDialog = new Dialog(this.mContext, this.holder.dialogStyle);
            this.mDialog.setCancelable(true);
            this.mDialog.setCanceledOnTouchOutside(false);
            this.mDialog.setContentView(this.dialogView);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks when the position is outside datas, e.g. a showPosition of -1 with no
        // book match.
        if (curPosition < 0 || curPosition >= this.datas.size()) {
            return;
        }
        // Always reports true with the chosen entry's id; closing the dialog is left to the
        // caller.
        this.callback.back(true, this.datas.get(curPosition).getId());
    }

    public void show() {
        if (this.mDialog != null) {
            this.mDialog.show();
        }
    }

    public void dismiss() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
        }
    }

    /**
     * The collapsed spinner row uses the ArrayAdapter default view; only the drop-down rows are
     * customised below.
     */
    public class ChooseSemesterAdapter extends ArrayAdapter<String> {

        public ChooseSemesterAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
        }

        //下拉列表项使用自定义布局显示文字
        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            // Reads the outer dataStrings array by position, so that array must match the
            // adapter's items; a null name is shown as empty text.
            String str = dataStrings[position];
            if (str == null) {
                str = "";
            }

            ItemHolder itemHolder;
            // Recycled rows keep their TextView in an ItemHolder tag, so findViewById runs only
            // once per inflated row.
            if (convertView == null) {
                itemHolder = new ItemHolder();
                convertView = View.inflate(mContext, holder.spinnertItemResId, null);
                itemHolder.textView = (TextView) convertView.findViewById(holder.spinnertItemTxtResId);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            itemHolder.textView.setText(str);
            return convertView;
        }

        private class ItemHolder {
            public TextView textView;
        }
    }
}
