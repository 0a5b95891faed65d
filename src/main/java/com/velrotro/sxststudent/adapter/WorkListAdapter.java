/*
 * Feeds a sticky-header list in which each row gathers every upload that shares both a head date
 * and an up_as_id value, and each header shows that head date. setUploads builds the rows in one
 * pass. uploadsMain keeps the first upload seen for each pair as that row's representative.
 * uploadsDetail maps a head date to a SparseArray of the full groups, so getItem can find a row's
 * group from its representative. getView draws one container per row and inflates a detail view
 * for each upload in the group, using the nested ViewHolder; WorkListForPracticeAdapter also
 * reuses that holder and HeadViewHolder.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.entity.serial.UploadForWorkList;
import com.velrotro.sxststudent.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.Inflater;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class WorkListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * The list last passed to setUploads, kept as given; rows are read from uploadsMain and
     * uploadsDetail instead.
     */
    private ArrayList<UploadForWorkList> rawUploads;
    /**
     * One entry per row: the first upload met for each pair of head date and up_as_id, in input
     * order.
     */
    private ArrayList<UploadForWorkList> uploadsMain;
    /**
     * Maps a head date to a SparseArray keyed by up_as_id, whose lists hold the group's uploads in
     * input order; it is rebuilt along with uploadsMain on every setUploads call.
     */
    private HashMap<String, SparseArray<ArrayList<UploadForWorkList>>> uploadsDetail;
    public static final String TASK_UP_ID = "up_id";
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private Context context;

    /**
     * Replaces all rows with a new grouping and returns this for chaining; nothing here calls
     * notifyDataSetChanged, so a list already showing the adapter must be refreshed by the caller.
     * For input A(d1, 3), B(d1, 3), C(d1, 5), D(d2, 3), written as (head date, up_as_id),
     * uploadsMain becomes [A, C, D] and uploadsDetail holds d1 → {3: [A, B], 5: [C]} and d2 → {3:
     * [D]}, giving three rows.
     */
    public WorkListAdapter setUploads(ArrayList<UploadForWorkList> uploads){
        this.rawUploads = uploads;
        // Both collections are made fresh before the empty check, so null or empty input also
        // clears rows left from an earlier call.
        uploadsMain = new ArrayList<>();
        uploadsDetail = new HashMap<>();
        // A null or empty list returns here, leaving no rows.
        if (this.rawUploads == null || this.rawUploads.size() == 0) {
            return this;
        }
        // group uploads by head date, then by assignment id
        for (UploadForWorkList key : uploads){
            // First upload with this head date: it starts both a new date entry and a new row.
            if (!uploadsDetail.containsKey(key.getHeadDate())) {
                uploadsMain.add(key);
                SparseArray<ArrayList<UploadForWorkList>> tmpSparse = new SparseArray<>();
                ArrayList<UploadForWorkList> tmpList = new ArrayList<>();
                tmpList.add(key);
                tmpSparse.append(key.getUp_as_id(),tmpList);
                uploadsDetail.put(key.getHeadDate(),tmpSparse);
                continue;
            }
            SparseArray<ArrayList<UploadForWorkList>> tmpSparse = uploadsDetail.get(key.getHeadDate());
            ArrayList<UploadForWorkList> tmpList = tmpSparse.get(key.getUp_as_id());
            // Known date but a new up_as_id: a new row whose group goes into the same date's
            // SparseArray.
            if (tmpList == null) {
                uploadsMain.add(key);
                tmpList = new ArrayList<>();
                tmpList.add(key);
                tmpSparse.append(key.getUp_as_id(), tmpList);
                continue;
            }
            // Same date and up_as_id as an earlier upload: it joins that row's group without
            // adding a row.
            tmpList.add(key);
        }
        return this;
    }

    /**
     * Stored for detail views built in later getView calls, which attach it on every call, so a
     * new listener reaches rows as they are redrawn; returns this for chaining.
     */
    public WorkListAdapter setClickListener(View.OnClickListener onClickListener){
        this.clickListener = onClickListener;
        return this;
    }

    /**
     * A null context is rejected at once because the inflater is built from it here and
     * ViewHolder.setState needs it for colors.
     */
    public WorkListAdapter(Context context){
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
        // The header text is the head date of the row's representative upload.
        viewHolder.showData(uploadsMain.get(position).getHeadDate());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        long tmpLong = 0;
        // Rows with the same head date get the same id from the string's hash; a null date or a
        // position past the end gives 0.
        if (uploadsMain != null && uploadsMain.size() > position){
            tmpLong = uploadsMain.get(position).getHeadDate() != null ? uploadsMain.get(position).getHeadDate().hashCode() : 0;
        }
        return tmpLong;
    }

    @Override
    public int getCount() {
        return uploadsMain == null ? 0 : uploadsMain.size();
    }

    @Override
    public ArrayList<UploadForWorkList> getItem(int position) {
        ArrayList<UploadForWorkList> tmpUpload = null;
        if (uploadsMain != null && uploadsMain.size() > position) {
            // Finds the row's whole group in two steps: the head date picks the SparseArray, then
            // the representative's up_as_id picks the list; past the end the result is null.
            tmpUpload = uploadsDetail.get(uploadsMain.get(position).getHeadDate()).get(uploadsMain.get(position).getUp_as_id());
        }
        return tmpUpload;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewContainerHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_worklist,parent,false);
            viewHolder = new ViewContainerHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewContainerHolder) convertView.getTag();
        }
        // The group drives the row header: its size is the count shown, and its first upload's
        // up_type picks the label.
        ArrayList<UploadForWorkList> items = getItem(position);
        if (items != null && items.size() != 0) {
            viewHolder.showData(items.get(0).getUp_type(), items.size());
            // A recycled container still holds the detail views of the row it showed before, so
            // they are removed before this group's views are added.
            viewHolder.container.removeAllViews();
            for (int i = 0 ; i < items.size() ; ++i) {
                // A separator goes before every detail view except the first, so a group of n
                // uploads gets n − 1 lines.
                if (i != 0) viewHolder.container.addView(addLine(parent));
                UploadForWorkList upload = items.get(i);
                //view
                View subView = inflater.inflate(R.layout.item_worklist_detail,parent,false);
                //view holder
                ViewHolder subViewHolder = new ViewHolder(subView);
                subViewHolder.setItemClickListener(clickListener);
                //tag
                subView.setTag(R.id.tag_second, subViewHolder);
                //show
                subViewHolder.showData(context, upload);
                //add
                viewHolder.container.addView(subView);
            }
        }


        return convertView;
    }

    /**
     * Inflates one separator; attachToRoot is false, so parent only supplies layout parameters.
     */
    private View addLine(ViewGroup parent){
        View view = inflater.inflate(R.layout.item_worklist_line,parent,false);
        return view;
    }

    /**
     * Binds one upload to an item_worklist_detail view; it is package-private so
     * WorkListForPracticeAdapter can bind its flat rows with it.
     */
    static class ViewHolder {
        TextView timeTxt, totalTimeTxt, scoreTxt, stateTxt;
        LinearLayout layout;

        public ViewHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            timeTxt = (TextView) convertView.findViewById(R.id.time);
            scoreTxt = (TextView) convertView.findViewById(R.id.score);
            totalTimeTxt = (TextView) convertView.findViewById(R.id.total_time);
            stateTxt = (TextView) convertView.findViewById(R.id.state);
        }

        /**
         * The listener goes on the inner layout rather than the root, so the clicked view is the
         * one that carries the upload in its tag.
         */
        public void setItemClickListener(View.OnClickListener clickListener){
            layout.setOnClickListener(clickListener);
        }

        private void setLayoutTag(UploadForWorkList item){
            layout.setTag(R.id.tag_second, item);
        }

        /**
         * A null item is skipped. For up_type 5, 4 and 7 the total time is cleared and the score
         * field shows a fixed label or string resource; any other type shows the score with a
         * suffix and the time from getDoTitleTime.
         */
        public void showData(Context context, UploadForWorkList item){
            if (item != null) {
                setLayoutTag(item);
                timeTxt.setText(item.getSubTime());
                if (item.getUp_type() == 5){
                    totalTimeTxt.setText("");
                    scoreTxt.setText("失败一局");
                } else if (item.getUp_type() == 4) {
                    totalTimeTxt.setText("");
                    scoreTxt.setText(MainApplication.getXHApplication().getString(R.string.new_topic_done));
                } else if (item.getUp_type() == 7) {
                    totalTimeTxt.setText("");
                    scoreTxt.setText(MainApplication.getXHApplication().getString(R.string.new_topic_done));
                } else {
                    scoreTxt.setText(String.format(Locale.getDefault(),"%s分",item.getUp_score()));
                    totalTimeTxt.setText(String.format(Locale.getDefault(),"%s", item.getDoTitleTime()));
                }
                setState(context, stateTxt, item);
            }
        }

        /**
         * up_state is checked first: 1 and 2 each get their own label and color whatever the type.
         * Otherwise up_type 5 shows a label and disables the text view, and other types share one
         * label, drawn in main_blue only when the state is 3.
         */
        private void setState(Context context, TextView txt, UploadForWorkList item){
            int state = item.getUp_state();
            if (state == 1) {
                txt.setTextColor(ViewUtil.getTextColor(context,R.color.red));
                txt.setText("上传");
            } else if (state == 2){
                txt.setTextColor(ViewUtil.getTextColor(context,R.color.green));
                txt.setText("正在上传");
            } else if (item.getUp_type() != 5){
                if (state == 3) {
                    txt.setTextColor(ViewUtil.getTextColor(context,R.color.main_blue));
                    txt.setText("成绩");
                } else {
                    txt.setText("成绩");
                }
            } else if (item.getUp_type() == 5) {
                txt.setText("已上传");
                txt.setEnabled(false);
            }
        }

        private void initTxt(){
            scoreTxt.setText("");
            totalTimeTxt.setText("");
        }
    }

    /**
     * Binds a head date to the header layout; WorkListForPracticeAdapter reuses it too.
     */
    static class HeadViewHolder {
        TextView nameTxt;
        LinearLayout layout;

        public HeadViewHolder(View convertView) {
            layout = (LinearLayout) convertView.findViewById(R.id.layout);
            nameTxt = (TextView) convertView.findViewById(R.id.name);
        }

        public void showData(String head){
            // A null or empty head clears the header's text.
            if (!TextUtils.isEmpty(head)){
                nameTxt.setText(head);
            } else {
                nameTxt.setText("");
            }
        }
    }

    /**
     * Holds the outer row view: the count label and the container that getView fills with detail
     * views.
     */
    private static class ViewContainerHolder{
        TextView numTxt;
        LinearLayout container;
        private Inflater inflater;
        public ViewContainerHolder(View convertView) {
            numTxt = (TextView) convertView.findViewById(R.id.game_num);
            container = (LinearLayout) convertView.findViewById(R.id.games_container);
        }

        /**
         * up_type 6 replaces the count with a fixed label; any other type shows size followed by a
         * suffix, so a group of 3 shows 3 and the suffix.
         */
        public void showData(int type, int size) {
            if (type == 6) {
                numTxt.setText("错题");
            } else {
                numTxt.setText(String.format(Locale.getDefault(), "%d局", size));
            }
        }
    }

}
