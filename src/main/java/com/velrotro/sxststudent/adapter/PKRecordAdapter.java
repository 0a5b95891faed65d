/*
 * Binds a list of PK records to rows of item_pk_record, each showing a date, a status text, a
 * score pair and the opponent's name, level and credit. Every text is worked out relative to
 * us_id: formatResult, formatScores and getOtherName each ask whether the current user is the
 * record's source or its destination. The opponent's details come from studengList, looked up by
 * user id, and the PK button is shown only when the opponent's level equals us_ho_level.
 * pkArrayList and studengList must be set before rows are bound, and button clicks reach the outer
 * listener through this adapter's onClick.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.entity.holder.PKRecordHolder;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.util.ZTYParam;

import java.util.ArrayList;

public class PKRecordAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Id of the current user; it decides which side of each record counts as self when formatting
     * results and scores and when picking the opponent.
     */
    private int us_id;
    private int us_ho_level;  //与对手等级一致时才可以挑战pk
    private ArrayList<TPKDetail> pkArrayList;
    /**
     * Opponent details keyed by user id; getOtherName reads it for every row, so a record whose
     * opponent id has no entry shows the placeholder row.
     */
    private SparseArray<TStudentDetail> studengList;
    private LayoutInflater inflater;
    private View.OnClickListener onClickListener;
    private ZTYParam ztyParam;

    public void setUs_id(int us_id) {
        this.us_id = us_id;
    }

    public void setUs_ho_level(int us_ho_level) {
        this.us_ho_level = us_ho_level;
    }

    public void setPkArrayList(ArrayList<TPKDetail> pkArrayList) {
        this.pkArrayList = pkArrayList;
    }

    public void setStudengList(SparseArray<TStudentDetail> studengList) {
        this.studengList = studengList;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }



    public PKRecordAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ztyParam = ZTYParam.getInstance(context);
    }

    @Override
    public int getCount() {
        return pkArrayList == null ? 0 : pkArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return pkArrayList == null ? null : pkArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PKRecordHolder holder;
        if (convertView == null){
            holder = new PKRecordHolder();
            convertView = inflater.inflate(R.layout.item_pk_record, null);
            holder.txtDate = (TextView) convertView.findViewById(R.id.pk_date);
            holder.txtState = (TextView) convertView.findViewById(R.id.pk_state);
            holder.txtScore = (TextView) convertView.findViewById(R.id.pk_score);
            holder.txtName = (TextView) convertView.findViewById(R.id.pk_name);
            holder.txtLevel = (TextView) convertView.findViewById(R.id.pk_level);
            holder.txtTotalScore = (TextView) convertView.findViewById(R.id.pk_total_score);
            holder.btnPk = (Button) convertView.findViewById(R.id.pk_btn);
            // The button is wired to the adapter rather than to onClickListener, so the listener
            // is read at click time and can be set or replaced after rows exist.
            holder.btnPk.setOnClickListener(this);
        }else{
            holder = (PKRecordHolder) convertView.getTag();
        }
        TPKDetail pkDetail = pkArrayList.get(position);
        holder.txtDate.setText(formatDate(pkDetail.getPk_date()));
        holder.txtState.setText(formatResult(pkDetail.getPk_result(), pkDetail.getPk_source_us_id(), pkDetail.getPk_state()));
        holder.txtScore.setText(formatScores(pkDetail));
        TStudentDetail studentDetail = getOtherName(pkDetail);
        if (studentDetail != null) {
            holder.txtName.setText(studentDetail.getUs_name());
            holder.txtLevel.setText(studentDetail.getSt_ho_level() + "级");
            holder.txtTotalScore.setText(studentDetail.getSt_total_credit() + "");
            // Levels must match for a challenge; the opponent's id and name go into tag_first and
            // tag_second for the click handler.
            if (us_ho_level == studentDetail.getSt_ho_level()) {
                holder.btnPk.setVisibility(View.VISIBLE);
                holder.btnPk.setTag(R.id.tag_first, studentDetail.getUs_id());
                holder.btnPk.setTag(R.id.tag_second, studentDetail.getUs_name());
            }else{
                holder.btnPk.setVisibility(View.INVISIBLE);
            }
            // ztyParam holds the logged-in id as a string, so the source id is turned into a
            // string to compare. tag_third is 0 when the current user started the PK, otherwise it
            // is the id of the user who started it.
            if (ztyParam.getUsId().equals("" + pkDetail.getPk_source_us_id())){
                holder.btnPk.setTag(R.id.tag_third, 0);
            }else{
                holder.btnPk.setTag(R.id.tag_third, pkDetail.getPk_source_us_id());
            }
        }else{
            holder.txtName.setText("空");
            holder.txtLevel.setText("");
            holder.txtTotalScore.setText("");
            holder.btnPk.setVisibility(View.INVISIBLE);
        }
        // The holder is stored on every bind, including freshly inflated views, so the getTag call
        // in the recycle branch finds it.
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Keeps only the part before the first space; when that part is at least 10 characters long,
     * characters 5 to 9 are returned, so a "yyyy-MM-dd" prefix becomes "MM-dd". Shorter parts are
     * returned whole.
     */
    private String formatDate(String date) {
        String[] strings = date.split(" ");
        String string;
        if (strings[0].length() >= 10) {
            string = strings[0].substring(5, 10);
        }else{
            string = strings[0];
        }
        return string;
    }

    /**
     * Maps the state code to a label. States 3 and 4 are finished PKs whose winner depends on who
     * started it: result 1 is a win for the source and result 2 a win for the destination. For
     * example, if the current user is the destination and the result is 2, state 4 gives "胜". A
     * state outside 0 to 6 returns null.
     */
    private String formatResult(int result,  int sourceId, int state) {
        String resultString = null;
        boolean selfIsSource = (sourceId == us_id ? true : false);
        switch (state) {
            case 0:
                resultString = "等待中";
                break;
            case 1:
                resultString = "接受";
                break;
            case 2:
                resultString = "拒绝";
                break;
            case 3:
                // && binds tighter than ||, so this reads as (self is source and result 1) or
                // (self is destination and result 2).
                if (selfIsSource && (result == 1) || (!selfIsSource && (result == 2))) {
                    resultString = "用时少,胜";
                }else {
                    resultString = "用时多,负";
                }
                break;
            case 4:
                if (selfIsSource && (result == 1) || (!selfIsSource && (result == 2))) {
                    resultString = "胜";
                }else {
                    resultString = "负";
                }
                break;
            case 5:
                resultString = "超时,未接受";
                break;
            case 6:
                resultString = "做题等级不同";
                break;
        }
        return resultString;

    }

    /**
     * Builds "self:other" from each side's submission id and score, swapping src and dest when the
     * current user is the destination. A side whose up_id is 0 shows "?" instead of its score; for
     * example, self not yet submitted and the other side's score 80 gives "?:80".
     */
    @NonNull
    private String formatScores(TPKDetail pkDetail) {
        StringBuilder stringBuilder = new StringBuilder();
        if (pkDetail.getPk_source_us_id() == us_id){
            int self_up_id = pkDetail.getPk_src_up_id();
            int other_up_id = pkDetail.getPk_dest_up_id();
            if (self_up_id == 0){
                stringBuilder.append("?:");
            }else{
                int score = pkDetail.getPk_src_up_score();
                stringBuilder.append(score).append(":");
            }
            if (other_up_id == 0){
                stringBuilder.append("?");
            }else {
                int score = pkDetail.getPk_dest_up_score();
                stringBuilder.append(score);
            }
        }else{
            int self_up_id = pkDetail.getPk_dest_up_id();
            int other_up_id = pkDetail.getPk_src_up_id();
            if (self_up_id == 0){
                stringBuilder.append("?:");
            }else{
                int score = pkDetail.getPk_dest_up_score();
                stringBuilder.append(score).append(":");
            }
            if (other_up_id == 0){
                stringBuilder.append("?");
            }else {
                int score = pkDetail.getPk_src_up_score();
                stringBuilder.append(score);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the opponent: the source if the current user did not start the PK, otherwise the
     * destination. It returns null if studengList has no entry for that id.
     */
    private TStudentDetail getOtherName(TPKDetail pkDetail) {
        int otherId;
        if (pkDetail.getPk_source_us_id() != us_id){
            otherId = pkDetail.getPk_source_us_id();
        }else{
            otherId = pkDetail.getPk_dest_us_id();
        }
        return studengList.get(otherId);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
