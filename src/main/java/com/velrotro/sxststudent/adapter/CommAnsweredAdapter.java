/*
 * Shows the answers to a question, one row per TCommunicateResponse, each headed by the answering
 * student's name. A row shows either typed text or a handwriting image, depending on answerType.
 * Handwritten answers carry a key checked by Util.isValidMd5. BigDataAlgorithm shows the image at
 * once when it is cached or stored locally, and otherwise downloads it and draws it from a
 * callback. Because that callback can finish after the row has been recycled, the row is tagged
 * with the answer key it currently shows, and the image is drawn only if the tag still matches.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.algorithm.BigDataAlgorithm;
import com.velrotro.sxststudent.controller.StudentController;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.velrotroAppInterface.CallBack;

import java.util.ArrayList;

/**
 * 问答回答
 */
public class CommAnsweredAdapter extends BaseAdapter {
	 
	private StudentController stuController;
	private Context context;
	private ArrayList<TCommunicateResponse> items;
	/**
	 * Row kind codes: InputHandleWrite when answerType is 1, InputTextType for any other value.
	 */
	private final static int InputTextType=1;
	private final static int InputHandleWrite=2;
	
	public CommAnsweredAdapter(Context context,StudentController stuController,ArrayList<TCommunicateResponse> items) {
		this.context=context;
		// Keeps a private copy, so later changes to the caller's list are not seen until
		// setDataSource is called.
		this.items=new ArrayList<TCommunicateResponse>(items);
		this.stuController=stuController;
	}
	
	public void setDataSource(ArrayList<TCommunicateResponse> items){
		this.items=new ArrayList<TCommunicateResponse>(items);
		// Tells the list to re-read the count and rebind the visible rows from the new copy.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		TCommunicateResponse entity=items.get(position);
		if(entity.getAnswerType()==1)
			return InputHandleWrite;
		else
			return InputTextType;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TCommunicateResponse entity=items.get(position);
		int type=getItemViewType(position);
		// A single layout holds both the text and the handwriting views; each bind sets which of
		// them are visible.
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_communicate_response, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name_tv=(TextView)convertView.findViewById(R.id.name_tv);
			viewHolder.layout_loading=(LinearLayout)convertView.findViewById(R.id.layout_loading);
			viewHolder.response_tv= (TextView)convertView.findViewById(R.id.response_tv);
			viewHolder.hand_write_layout= (LinearLayout)convertView.findViewById(R.id.hand_write_layout);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// The plain tag stores the loading layout so showHandwriteBitmap can reach it from the
		// handwriting layout alone.
		viewHolder.hand_write_layout.setTag(viewHolder.layout_loading);
		// The keyed tag records which answer this row shows now; the download callback compares
		// against it.
		viewHolder.hand_write_layout.setTag(R.id.hand_write_layout, entity.getAnswer());
		viewHolder.name_tv.setText(stuController.getStudentName(entity.getUsId(), true)+"回答 :");
		switch (type) {
		case InputTextType:
				viewHolder.response_tv.setText(""+entity.getAnswer());
				viewHolder.response_tv.setVisibility(View.VISIBLE);
				viewHolder.hand_write_layout.setVisibility(View.GONE);
				viewHolder.layout_loading.setVisibility(View.GONE);
			break;
		case InputHandleWrite:
			// An empty handwriting answer hides all three parts, leaving only the name line.
			if(TextUtils.isEmpty(entity.getAnswer())){
				viewHolder.layout_loading.setVisibility(View.GONE);
				viewHolder.response_tv.setVisibility(View.GONE);
				viewHolder.hand_write_layout.setVisibility(View.GONE);
			}else{
				viewHolder.response_tv.setVisibility(View.GONE);
				viewHolder.hand_write_layout.setVisibility(View.VISIBLE);
				addContentBigData(viewHolder.hand_write_layout, entity);
			}
			break;

		default:
			break;
		}		
        return convertView;
	}
	 
	static class ViewHolder {
		public TextView name_tv;
		public TextView response_tv;
		public LinearLayout layout_loading;
		public LinearLayout hand_write_layout;
	}
	
	private void addContentBigData(LinearLayout handWriteLayout,TCommunicateResponse curItem){
		// Only keys passing isValidMd5 are loaded; otherwise the handwriting layout keeps whatever
		// children it already has.
		if(Util.isValidMd5(curItem.getAnswer())){
			BigDataAlgorithm bigDataAlgorithm = new BigDataAlgorithm(context,curItem.getAnswer());
			bigDataAlgorithm.setObj(handWriteLayout);
			// A bitmap in memory or a local file is drawn at once, with no download.
			if(bigDataAlgorithm.exsitBitmapContent()||bigDataAlgorithm.judgeLocalFileExist()){
				showHandwriteBitmap(bigDataAlgorithm);
		    }else{
				// Captured for the callback, which checks it against the row's current tag.
				final String answerKey=curItem.getAnswer();
				bigDataAlgorithm.downloadByHttpDevelopmentKit(new CallBack() {
					
					@Override
					public void back(int method, int second, Object extra) {
						BigDataAlgorithm bAlgorithm=(BigDataAlgorithm)extra;
						LinearLayout target=(LinearLayout)bAlgorithm.getObj();
						// Draws only if the row still shows this answer; a recycled row would
						// otherwise get another answer's image.
						if(answerKey.equals(target.getTag(R.id.hand_write_layout))){
							showHandwriteBitmap(bAlgorithm);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Hides the loading view and replaces the layout's children with a single ImageView;
	 * removeAllViews keeps repeated binds from stacking images.
	 */
	private void showHandwriteBitmap(BigDataAlgorithm bigDataAlgorithm){
		LinearLayout layout=(LinearLayout)bigDataAlgorithm.getObj();
		((LinearLayout)layout.getTag()).setVisibility(View.GONE);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bigDataAlgorithm.getBitmapContent());
        layout.removeAllViews();
        layout.addView(imageView);
	}
}
