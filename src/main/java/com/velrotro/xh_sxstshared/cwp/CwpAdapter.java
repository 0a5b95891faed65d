/*
 * Binds a list of CwpListObj records to recycled rows showing name, date and time, with play and
 * delete buttons. Rows for the user's own records (isSelf) get highlight colours, their own
 * background and a visible delete button. Taps go to the optional CwpCallBack set with setBack.
 * Play sends TAG_PLAY at once; delete first asks through confirm2Btn and sends TAG_DELETE only
 * after the user confirms. Both carry the record's URL, stored in the button's tag.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrotro.xh_sxstshared.R;

import java.util.ArrayList;

public class CwpAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so later changes to the caller's list show up after notifyDataSetChanged.
	 */
	private ArrayList<CwpListObj> cwpLists;
	private Context context;
	/**
	 * May be null; the click handlers check it when clicked, so setting it after binding still
	 * works.
	 */
	private CwpCallBack back;

	public CwpCallBack getBack() {
		return back;
	}

	public void setBack(CwpCallBack back) {
		this.back = back;
	}

	public CwpAdapter(Context context, ArrayList<CwpListObj> datas) {
		// 根据context上下文加载布局
		this.context = context;
		this.mInflater = LayoutInflater.from(this.context);
		this.cwpLists = datas;
	}

	@Override
	public int getCount() {
		return cwpLists.size();
	}

	@Override
	public Object getItem(int position) {
		return cwpLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CwpViewHolder holder;
		// A new row is inflated only when there is no recycled view; its looked-up children are
		// kept in a holder on the view's tag.
		if (convertView == null) {
			holder = new CwpViewHolder();
			convertView = mInflater.inflate(R.layout.cwp_tea_cwp_list, null);
			holder.cwpName = (TextView) convertView.findViewById(R.id.cwp_name);
			holder.cwpDate = (TextView) convertView.findViewById(R.id.cwp_date);
			holder.cwpTime = (TextView) convertView.findViewById(R.id.cwp_time);
			holder.cwpPlay = (ImageButton) convertView
					.findViewById(R.id.cwp_play);
			holder.cwpDel = (ImageButton) convertView
					.findViewById(R.id.cwp_delete);
			convertView.setTag(holder);
		} else {
			holder = (CwpViewHolder) convertView.getTag();
		}

		final CwpListObj obj = cwpLists.get(position);
		// A null name is shown as empty text. The date and time are passed through as they are.
		holder.cwpName.setText(obj.getCwpTeaName() == null ? "" : obj
				.getCwpTeaName());
		holder.cwpDate.setText(obj.getCwpDate());
		holder.cwpTime.setText(obj.getCwpTime());
		// 本人的课件可删除，并高亮显示
		if (obj.isSelf()) {
			// Both branches set delete visibility, all three colours and the background, because a
			// recycled row would otherwise keep the previous record's style.
			holder.cwpDel.setVisibility(View.VISIBLE);
			holder.cwpName.setTextColor(context.getResources().getColor(
					R.color.bar_buttom_sel_color));
			holder.cwpDate.setTextColor(context.getResources().getColor(
					R.color.bar_buttom_sel_color));
			holder.cwpTime.setTextColor(context.getResources().getColor(
					R.color.bar_buttom_sel_color));
			convertView
					.setBackgroundResource(R.drawable.cwp_kejian_pop_self_row);
		} else {
			holder.cwpDel.setVisibility(View.INVISIBLE);
			holder.cwpName.setTextColor(Color.BLACK);
			holder.cwpDate.setTextColor(Color.BLACK);
			holder.cwpTime.setTextColor(Color.BLACK);
			convertView
					.setBackgroundResource(R.drawable.cwp_kejian_pop_other_row);
		}
		// The URL is read back from v when clicked, so the button reports the record it was last
		// bound to.
		holder.cwpPlay.setTag(obj.getCwpUrl());
		holder.cwpPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (back != null) {
					back.back(CwpConstants.TAG_PLAY, v.getTag());
				}
			}
		});
		holder.cwpDel.setTag(obj.getCwpUrl());
		holder.cwpDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The delete is forwarded only when the dialog replies TAGSUCCESS; TAGFAILURE is
				// ignored.
				confirm2Btn(context, "\u786e\u8ba4\u5220\u9664\uff1f", new CwpCallBack() {
					@Override
					public void back(int tag, Object obj) {
						if (tag == CwpConstants.TAGSUCCESS) {
							if (back != null) {
								back.back(CwpConstants.TAG_DELETE, v.getTag().toString());
							}
						}
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * back must be non-null because both buttons call it. Since the dialog is not cancelable, only
	 * the buttons close it, and each reports exactly once.
	 */
	public static void confirm2Btn(Context view, String msg, final CwpCallBack back) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						back.back(CwpConstants.TAGSUCCESS, null);
					}
				})
				.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						back.back(CwpConstants.TAGFAILURE, null);
					}
				});
		builder.show();
	}
}
