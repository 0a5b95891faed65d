/*
 * Shows a dialog with a spinner of semester names and reports the chosen semester's id to a
 * ChooseSemesterCallback when the confirm button is pressed. The layout, item and style resource
 * ids come from a ChooseSemesterDialogHolder. The list and the starting position come either from
 * the caller or from TSemesterHelper. initView turns the list into a name array for the adapter,
 * and the spinner listener keeps curPosition in step with the selection. onClick then maps that
 * position back to the list to get the id.
 */
package com.velrotro.velrotroSplash.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrotro.velrotroSplash.db.TSemesterHelper;
import com.velrotro.velrotroSplash.entity.TSemester;

import java.util.ArrayList;

/**
 * Serves as its own click listener for the confirm button, so onClick is the only path that
 * reaches the callback.
 */
public class ChooseSemesterDialogHelper implements View.OnClickListener {
	private ChooseSemesterDialogHolder holder;
	private Spinner mSpinner;
	private ArrayList<TSemester> datas;
	private String[] dataStrings;
	private ChooseSemesterAdapter adapter;
	/**
	 * The spinner index of the selection, used directly as an index into datas, so datas and
	 * dataStrings must keep the same order.
	 */
	private int curPosition;
	private Context mContext;
	private View dialogView;
	private Dialog mDialog;
	private Button surebtn;
	private ChooseSemesterCallback callback;
	private TSemesterHelper semesterHelper;
	
	/**
	 * Caches the row's TextView in the view tag so a recycled drop-down row is not searched again.
	 */
	private class ItemHolder{
		public TextView textView;
}
	
	public class ChooseSemesterAdapter extends ArrayAdapter<String>{

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// A semester with a null name is shown as an empty row.
			String data=dataStrings[position];;
			if(data==null)
				data="";
			ItemHolder itemHolder;
			if(convertView==null){
				itemHolder=new ItemHolder();
				// Drop-down rows use the holder's item layout, while the closed spinner keeps the
				// platform simple_spinner_item passed to the constructor.
				convertView=View.inflate(mContext, holder.spinnertItemResId,  null);
				itemHolder.textView=(TextView) convertView.findViewById(holder.spinnertItemTxtResId);
				convertView.setTag(itemHolder);
			}else{
				itemHolder=(ItemHolder) convertView.getTag();
			}
			itemHolder.textView.setText(data);
			return convertView;
		}
		public ChooseSemesterAdapter(Context context, int resource,
				String[] objects) {
			super(context, resource, objects);
		}
		
	}
	
	
	/**
	 * 
	 * @param context
	 * @param holder
	 * @param datas   学期列表
	 * @param callback
	 * @param showPosition  显示的position
	 */
		@Deprecated
		public ChooseSemesterDialogHelper(Context context,
				ChooseSemesterDialogHolder holder,ArrayList<TSemester> datas,ChooseSemesterCallback callback,int showPosition){
			// The caller's list and showPosition are used as given, and nothing is read from the
			// database.
			this.mContext=context;
			this.holder=holder;
			this.datas=datas;
			this.callback=callback;
			this.curPosition=showPosition;
			initView();
		} 
		
		/**
		 * 
		 * @param context
		 * @param holder
		 * @param callback
		 */
		public ChooseSemesterDialogHelper(Context context,
				ChooseSemesterDialogHolder holder,ChooseSemesterCallback callback){
			this.mContext=context;
			this.holder=holder;
			this.callback=callback;
			// Loads the list before initView, because initView builds the name array from datas
			// and selects curPosition.
			initDatas();
			initView();
		} 
		
		private void initDatas(){
			semesterHelper=new TSemesterHelper(mContext);
			datas=semesterHelper.query();
			// The index of the row flagged current, or 0 if none is flagged, becomes the initial
			// spinner selection.
			curPosition=semesterHelper.getCurrentSemesterIDIndex();
		}
		private void initView(){
			dialogView=View.inflate(mContext,holder.dialogViewResId, null);
			mSpinner=(Spinner) dialogView.findViewById(holder.mSpinnerResId);
			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					curPosition=position;
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			surebtn=(Button) dialogView.findViewById(holder.sureBtnResId);
			
			surebtn.setOnClickListener(this);
			
			dataStrings=new String[datas.size()];
			for(int i=0;i<dataStrings.length;i++){
				dataStrings[i]=datas.get(i).getName();
			}
			adapter=new ChooseSemesterAdapter(mContext,android.R.layout.simple_spinner_item, dataStrings);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner.setAdapter(adapter);
			
			
			// Setting the selection fires onItemSelected, which stores the same value in
			// curPosition.
			mSpinner.setSelection(curPosition);
			// The dialog is built only for a non-null context that is not a finishing Activity.
			// Otherwise mDialog stays null.
			if(mContext!=null &&(!(mContext instanceof Activity) || !((Activity)mContext).isFinishing())){
				mDialog=new Dialog(mContext, holder.dialogStyle);
				// Back can close the dialog without calling the callback, but a touch outside
				// cannot.
				mDialog.setCancelable(true);
				mDialog.setCanceledOnTouchOutside(false);
				mDialog.setContentView(dialogView);
			}
		}
		
		/**
		 * 点击确定后，关闭Dialog，并回调
		 */
		@Override
		public void onClick(View v) {
			if(mDialog!=null){
				mDialog.dismiss();
			}
			// The bounds check stops an empty list, or a position beyond the list, from calling
			// the callback. The callback is only ever called with true.
			if(curPosition<datas.size())
				callback.back(true,datas.get(curPosition).getSeId());
		}
		
		public void show(){
			// Uses the same context check as initView, so mDialog exists whenever this branch
			// runs.
			if(mContext!=null &&(!(mContext instanceof Activity) || !((Activity)mContext).isFinishing()))
				mDialog.show();
		}
		
		public void dismiss(){
			if(mDialog!=null && mDialog.isShowing())
				mDialog.dismiss();
		}
}
