/*
 * Feeds a sticky-header list with one row per item of a flat list, with headers taken from each
 * item's head date. setDates stores the list as given, and getCount, getItem and getHeaderId read
 * it directly, so rows keep the list's own order. getView binds each item through ViewHolder,
 * which tags the clickable layout with the item so the shared click listener can find it.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.entity.serial.AssignForWorkList;

import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class WorkListForAssignAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    /**
     * Stored as passed; the adapter keeps no copy of its own.
     */
    private ArrayList<AssignForWorkList> dateList;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;

    /**
     * Returns this for chaining; nothing here notifies the list view, so the caller must refresh
     * it.
     */
    public WorkListForAssignAdapter setDates(ArrayList<AssignForWorkList> items){
        this.dateList = items;
        return this;
    }

    public WorkListForAssignAdapter setClickListener(View.OnClickListener onClickListener){
        this.clickListener = onClickListener;
        return this;
    }

    /**
     * A null context is rejected because the inflater is built from it at once.
     */
    public WorkListForAssignAdapter(Context context){
        if (context == null){
            throw new IllegalArgumentException("Context cannot be null");
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeadViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_date_head,parent,false);
            viewHolder = new HeadViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (HeadViewHolder) convertView.getTag();
        }
        // The header shows the head date of the item in this row.
        viewHolder.showData(dateList.get(position).getHeadDate());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        long tmpLong = 0;
        // Equal head date strings give equal ids through hashCode, which is what puts rows under a
        // shared header; positions past the end give 0.
        if (dateList != null && dateList.size() > position){
            tmpLong = dateList.get(position).getHeadDate().hashCode();
        }
        return tmpLong;
    }

    @Override
    public int getCount() {
        return dateList == null ? 0 : dateList.size();
    }

    @Override
    public AssignForWorkList getItem(int position) {
        AssignForWorkList tmpUpload = null;
        // Past the end the result is null, which getView checks before binding.
        if (dateList != null && dateList.size() > position){
            tmpUpload = dateList.get(position);
        }
        return tmpUpload;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_worklist_assign,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AssignForWorkList item = getItem(position);
        if (item != null){
            viewHolder.showData(item, clickListener);
        }
        return convertView;
    }

    static class HeadViewHolder {
        TextView nameTxt;
        LinearLayout layout;

        public HeadViewHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            nameTxt = (TextView) convertView.findViewById(R.id.name);
        }

        public void showData(String head){
            if (!TextUtils.isEmpty(head)){
                nameTxt.setText(head);
            } else {
                nameTxt.setText("");
            }
        }
    }

    private static class ViewHolder{
        LinearLayout layout;
        TextView timeTxt, totalGameNumTxt, remainGameNumTxt;
        public ViewHolder(View convertView){
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            timeTxt = (TextView) convertView.findViewById(R.id.time);
            totalGameNumTxt = (TextView) convertView.findViewById(R.id.total_game_num);
            remainGameNumTxt = (TextView) convertView.findViewById(R.id.remain_game_num);
        }

        /**
         * The item goes under tag_first on the layout that receives clicks, so the listener can
         * read it from the clicked view. A null listener leaves any listener already set on a
         * recycled view in place. The game total and remaining count are each formatted with %d
         * between a fixed prefix and suffix.
         */
        public void showData(AssignForWorkList item, View.OnClickListener onClickListener){
            layout.setTag(R.id.tag_first, item);
            if (onClickListener != null) {
                layout.setOnClickListener(onClickListener);
            }
            timeTxt.setText(item.getSubTime());
            totalGameNumTxt.setText(String.format(Locale.getDefault(), "共%d局", item.getGame_num()));
            remainGameNumTxt.setText(String.format(Locale.getDefault(), "余%d局", item.getRemain_game_num()));
        }
    }

}
