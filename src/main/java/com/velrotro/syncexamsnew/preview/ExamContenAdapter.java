/*
 * List adapter that shows one row per homework content item. The row text is not rendered here: it
 * is the Spanned that SyncLoadExamContentTask parsed and stored in URLImageCache under the item's
 * ho_id, so that task must finish before rows are drawn. Rows reuse recycled views, with the
 * TextView kept in a ViewHolder tag.
 */
package com.velrotro.syncexamsnew.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrotro.httpclient.LoadRes;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;

import java.util.ArrayList;

public class ExamContenAdapter extends BaseAdapter {
	private ArrayList<ZtyHomeWorkContent> contents;
	private Context context;

	public ExamContenAdapter(Context context, ArrayList<ZtyHomeWorkContent> contents) {
		this.context = context;
		// Copies the list, so later changes to the caller's list don't change what getCount
		// reports.
		this.contents = new ArrayList<ZtyHomeWorkContent>(contents);

	}

	@Override
	public int getCount() {
		return contents.size();
	}

	@Override
	public Object getItem(int position) {
		return contents.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZtyHomeWorkContent contentEntity = contents.get(position);
		ViewHolder holder;
		View rowView = convertView;

		// First use of a row: inflate the layout by resource name and keep its TextView in the
		// view's tag for reuse.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(LoadRes.layout(context, "listview_item_content"), parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) rowView.findViewById(LoadRes.id(context, "contentText"));
			rowView.setTag(holder);
		} else {
			// The cache lookup below gets null for an entry that was evicted or never added.
			holder = (ViewHolder) rowView.getTag();
		}
		// 从缓存中取出已解析的题目内容
		holder.content.setText(
				URLImageCache.getInstance().getJsonLruCache(Integer.valueOf(contentEntity.getHo_id())));
		return rowView;
	}

	static class ViewHolder {
		public TextView content;
	}

}
