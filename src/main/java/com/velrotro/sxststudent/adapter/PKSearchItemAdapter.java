/*
 * Binds a list of students to item_pk_search rows showing name, class, solved-topic count, level
 * and total credit, with a PK button offered only to students on the same level as the current
 * user. That level is fixed in the constructor, while the list and the click listener come from
 * setters.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.entity.holder.PKSearchItemHolder;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;

import java.util.ArrayList;

public class PKSearchItemAdapter extends BaseAdapter {
    private int us_ho_level;
    private LayoutInflater inflater;
    /**
     * Attached straight to each button when its row is first inflated, so it must be set before
     * the first getView; a later change does not reach buttons that already exist.
     */
    private View.OnClickListener onClickListener;
    private ArrayList<TStudentDetail> students = new ArrayList<>();

    public PKSearchItemAdapter(Context context, int us_ho_level) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.us_ho_level = us_ho_level;
    }

    /**
     * The list is stored as given, not copied; passing null makes getCount return 0.
     */
    public void setStudents(ArrayList<TStudentDetail> students) {
        this.students = students;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public Object getItem(int position) {
        return students == null ? null : students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PKSearchItemHolder holder;
        if (convertView == null){
            holder = new PKSearchItemHolder();
            convertView = inflater.inflate(R.layout.item_pk_search, null);
            holder.txtName = (TextView) convertView.findViewById(R.id.pk_name);
            holder.txtClass = (TextView) convertView.findViewById(R.id.pk_class);
            holder.txtTotalLevel = (TextView) convertView.findViewById(R.id.pk_total_level);
            holder.txtTotalTopics = (TextView) convertView.findViewById(R.id.pk_total_topics);
            holder.txtDoTopicLevel = (TextView) convertView.findViewById(R.id.pk_do_topic_level);
            holder.txtTotalScore = (TextView) convertView.findViewById(R.id.pk_total_score);
            holder.btnPk = (Button) convertView.findViewById(R.id.pk_btn);
            holder.btnPk.setOnClickListener(onClickListener);
        }else{
            holder = (PKSearchItemHolder) convertView.getTag();
        }

        TStudentDetail item = students.get(position);
        // A null or empty name falls back to the default-user label.
        if (item.getUs_name() != null && !item.getUs_name().equals("")) {
            holder.txtName.setText(item.getUs_name());
        }else{
            holder.txtName.setText("默认用户");
        }
        holder.txtClass.setText(item.getCl_name());
        holder.txtTotalLevel.setText("总");
        holder.txtTotalTopics.setText(item.getSt_done_num() + "题");
        holder.txtDoTopicLevel.setText(item.getSt_ho_level() + "级");
        holder.txtTotalScore.setText(item.getSt_total_credit() + "分");
        // Only equal levels get a visible button, whose tags carry the student's id and name for
        // the click listener.
        if (us_ho_level == item.getSt_ho_level()) {
            holder.btnPk.setVisibility(View.VISIBLE);
            holder.btnPk.setTag(R.id.tag_first, item.getUs_id());
            holder.btnPk.setTag(R.id.tag_second, item.getUs_name());
        }else{
            holder.btnPk.setVisibility(View.INVISIBLE);
        }

        // Stored on each bind so the recycle branch above can read it back.
        convertView.setTag(holder);
        return convertView;
    }
}
