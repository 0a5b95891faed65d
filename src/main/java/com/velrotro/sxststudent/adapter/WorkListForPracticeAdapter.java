/*
 * Feeds a sticky-header list with one upload per row, where WorkListAdapter instead groups uploads
 * into rows. Rows come straight from the list passed to setUploads, and headers use each upload's
 * head date. Rows and headers are drawn with WorkListAdapter's ViewHolder and HeadViewHolder on
 * the same layouts, so an upload looks the same in both adapters and is tagged under tag_second on
 * its clickable layout.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.entity.serial.UploadForWorkList;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class WorkListForPracticeAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private ArrayList<UploadForWorkList> uploads;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Context context;

    /**
     * Stores the list as passed and returns this for chaining; the caller must refresh the list
     * view itself.
     */
    public WorkListForPracticeAdapter setUploads(ArrayList<UploadForWorkList> uploads){
        this.uploads = uploads;
        return this;
    }

    /**
     * Only views inflated after this call get the new listener, because getView attaches it just
     * when it creates a view.
     */
    public WorkListForPracticeAdapter setClickListener(View.OnClickListener onClickListener){
        this.clickListener = onClickListener;
        return this;
    }

    public WorkListForPracticeAdapter(Context context){
        if (context == null){
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        WorkListAdapter.HeadViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_date_head,parent,false);
            viewHolder = new WorkListAdapter.HeadViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WorkListAdapter.HeadViewHolder) convertView.getTag();
        }
        // The header text comes from the row's upload via getItem, which returns null for
        // positions past the end.
        UploadForWorkList item = getItem(position);
        viewHolder.showData(item.getHeadDate());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        long tmpLong = 0;
        if (uploads != null && uploads.size() > position){
            // Equal head date strings give equal ids, so neighbouring uploads of the same date
            // share a header.
            tmpLong = uploads.get(position).getHeadDate().hashCode();
        }
        return tmpLong;
    }

    @Override
    public int getCount() {
        return uploads == null ? 0 : uploads.size();
    }

    @Override
    public UploadForWorkList getItem(int position) {
        UploadForWorkList tmpUpload = null;
        if (uploads != null && uploads.size() > position){
            tmpUpload = uploads.get(position);
        }
        return tmpUpload;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_worklist_detail,parent,false);
            viewHolder = new WorkListAdapter.ViewHolder(convertView);
            // The listener is bound once per inflated view; a recycled view keeps the listener it
            // got when it was created.
            viewHolder.setItemClickListener(clickListener);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WorkListAdapter.ViewHolder) convertView.getTag();
        }
        UploadForWorkList item = getItem(position);
        // Binding goes through the shared ViewHolder, which also stores the upload under
        // tag_second on the clickable layout for the listener.
        viewHolder.showData(context, item);
        return convertView;
    }

}
