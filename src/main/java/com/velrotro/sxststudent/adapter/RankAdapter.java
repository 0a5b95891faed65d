/*
 * Shows a ranking in item_rank_record rows with position, name, class, best score, current credit
 * and a like (zan) count and button. One of three lists is shown: the black list when isBlack is
 * set, otherwise studentDetails when isLocalGrade is true and localClassStudentDetails when it is
 * false. Each student's like state for the current day is read from rankZanHelper once and cached
 * in zanSparseArray until notifyDataSetChanged clears the cache. Clicks on the like area pass
 * through onClick, which debounces them and turns away self and level-0 students before calling
 * the outer listener.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.db.extra.RankZanHelper;
import com.velrotro.sxststudent.entity.holder.RankStudentHolder;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.xh_sxstshared.util.TimeUtil;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<TStudentDetail> studentDetails = new ArrayList<>();
    private ArrayList<TStudentDetail> localClassStudentDetails = new ArrayList<>();
    private ArrayList<TStudentDetail> localClassBlackStudents = new ArrayList<>();
    private LayoutInflater inflater;
    private boolean isLocalGrade;
    private View.OnClickListener onClickListener;
    /**
     * Fixed at construction; when true, rows come from localClassBlackStudents and onClick does
     * nothing.
     */
    private boolean isBlack;
    private RankZanHelper rankZanHelper;
    /**
     * Like state per user id, kept so redrawing the same row does not query the database again.
     */
    private SparseIntArray zanSparseArray;
    private int selfUsid;

    /**
     * Sets the debounce clock to now, so onClick ignores clicks for the next 500 ms.
     */
    public void resetClickTime() {
        this.clickAgainOldTime = System.currentTimeMillis();
    }

    public RankAdapter(Context context, boolean isBlack, RankZanHelper rankZanHelper, int selfUsid) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isBlack = isBlack;
        this.rankZanHelper = rankZanHelper;
        zanSparseArray = new SparseIntArray();
        this.selfUsid = selfUsid;
    }

    public void setStudentDetails(ArrayList<TStudentDetail> studentDetails) {
        this.studentDetails = studentDetails;
    }

    public ArrayList<TStudentDetail> getStudentDetails() {
        return studentDetails;
    }

    public void setLocalClassStudentDetails(ArrayList<TStudentDetail> localClassStudentDetails) {this.localClassStudentDetails = localClassStudentDetails;}

    public ArrayList<TStudentDetail> getLocalClassStudentDetails() {return this.localClassStudentDetails;}

    public void setLocalClassBlackStudents(ArrayList<TStudentDetail> value) { this.localClassBlackStudents = value; }

    public boolean isLocalGrade() {
        return isLocalGrade;
    }

    public void setLocalGrade(boolean localGrade) {
        isLocalGrade = localGrade;
    }

    public void setOnClickListener(View.OnClickListener value) { this.onClickListener = value; }

    @Override
    public int getCount() {
        // getItem makes the same three-way choice; both must stay in step so a position indexes
        // the list that was counted.
        return isBlack ? localClassBlackStudents.size() : (isLocalGrade ? studentDetails.size() : localClassStudentDetails.size());
    }

    @Override
    public Object getItem(int position) {
        return isBlack ? localClassBlackStudents.get(position) : (isLocalGrade ? studentDetails.get(position) : localClassStudentDetails.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankStudentHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_rank_record, null);
            holder = new RankStudentHolder();
            holder.index = (TextView) convertView.findViewById(R.id.item_index);
            holder.avator = (ImageView) convertView.findViewById(R.id.item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            holder.mclass = (TextView) convertView.findViewById(R.id.item_class);
            holder.totalLevel = (TextView) convertView.findViewById(R.id.item_total_level);
            holder.totalScore = (TextView) convertView.findViewById(R.id.item_total_score);
            holder.layoutZan = (LinearLayout) convertView.findViewById(R.id.item_zan);
            holder.layoutZan.setOnClickListener(this);
            holder.zanImg = (ImageView) convertView.findViewById(R.id.item_zan_img);
            holder.zanNum = (TextView) convertView.findViewById(R.id.item_zan_num);
            convertView.setTag(holder);
        } else {
            holder = (RankStudentHolder) convertView.getTag();
        }
        TStudentDetail rankStudentDetail = (TStudentDetail) getItem(position);
        // The rank is just position + 1; the order comes from the list as given.
        holder.index.setText(String.valueOf(position + 1));
        holder.name.setText(rankStudentDetail.getUs_name());
        if (isLocalGrade) {
            // The class name is shown only when isLocalGrade is true; otherwise the text is
            // cleared so a recycled view keeps no old value.
            holder.mclass.setText(String.valueOf(rankStudentDetail.getCl_name()));
        } else {
            holder.mclass.setText("");
        }
        int history_score = rankStudentDetail.getSt_history_score();
        // The stored history score is shown only when it is non-zero and not below the current
        // credit; otherwise the current credit is shown. For example, history 0 and credit 120
        // gives 120.
        if (history_score != 0 && history_score >= rankStudentDetail.getSt_total_credit()) {
            holder.totalLevel.setText("历史最高"+history_score+"分");
        }else{
            holder.totalLevel.setText("历史最高"+rankStudentDetail.getSt_total_credit()+"分");
        }
        holder.totalScore.setText(rankStudentDetail.getSt_total_credit() + "分");
        // A negative like count is reset to 0 on the model object itself, not only in the view.
        if (rankStudentDetail.getSt_like_num() < 0) {
            rankStudentDetail.setSt_like_num(0);
        }
        holder.zanNum.setText(String.valueOf(rankStudentDetail.getSt_like_num()));

        //1不能给自己点赞， 2不能给未登录的用户点赞
        if (!isBlack) {
            // Only other users with a non-zero level get a live like button; the rest get the
            // plain icon.
            if (rankStudentDetail.getUs_id() != selfUsid && rankStudentDetail.getSt_ho_level() != 0) {
                //先访问本地数据库查询状态
                int state;
                // indexOfKey tells a cached state of 0 apart from a missing key, since get returns
                // 0 for both.
                if (zanSparseArray.indexOfKey(rankStudentDetail.getUs_id()) < 0) {
                    state = rankZanHelper.queryState(rankStudentDetail.getUs_id(), TimeUtil.currentDay());
                    zanSparseArray.put(rankStudentDetail.getUs_id(), state);
                }else {
                    state = zanSparseArray.get(rankStudentDetail.getUs_id());
                }
                // State 1 shows the blue icon; tag_first carries the state and tag_second the
                // student to the click handler.
                if (state == 1) {
                    holder.layoutZan.setTag(R.id.tag_first, 1);
                    holder.layoutZan.setTag(R.id.tag_second, rankStudentDetail);
                    holder.zanImg.setBackgroundResource(R.drawable.ic_zan_blue);
                }else {
                    holder.layoutZan.setTag(R.id.tag_first, 0);
                    holder.layoutZan.setTag(R.id.tag_second, rankStudentDetail);
                    holder.zanImg.setBackgroundResource(R.drawable.ic_zan_light);
                }
            }else{
                // tag_second is still set here because onClick reads it for every click outside
                // black mode, including self and level-0 rows.
                holder.zanImg.setBackgroundResource(R.drawable.ic_zan);
                holder.layoutZan.setTag(R.id.tag_second, rankStudentDetail);
            }
        }else {
            holder.zanImg.setBackgroundResource(R.drawable.ic_zan);
            holder.layoutZan.setTag(R.id.tag_second, rankStudentDetail);
        }
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        zanSparseArray.clear();  //清除数据，刷新时重新从数据库读取数据
        super.notifyDataSetChanged();
    }


    private long clickAgainOldTime;//上次点击时间，500毫秒内的再次点击无效
    @Override
    public void onClick(View v) {
        if (!isBlack) {
            // Clicks within 500 ms of the last accepted click, or of resetClickTime, are ignored;
            // the time is updated only when a click gets past this check.
            if ((System.currentTimeMillis() - clickAgainOldTime) <= 500) {
                LogDevelopmentKit.i("06_23:exist多点了 ");
                return;
            }
            clickAgainOldTime = System.currentTimeMillis();
            //自己和未登陆的用户不能点赞
            TStudentDetail rankStudentDetail = (TStudentDetail) v.getTag(R.id.tag_second);
            int usid = rankStudentDetail.getUs_id();
            // Self and level-0 students get an alert dialog instead; the outer listener runs only
            // for other students with a non-zero level.
            if (selfUsid == usid) {
                TipUtils.alertDialog(context, "不能给自己点赞！");
            }else {
                int state = rankStudentDetail.getSt_ho_level();
                if (state == 0){
                    //user has not signed up
                    TipUtils.alertDialog(context, "不能给未登陆的用户点赞！");
                }else {
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                }
            }
        }

    }

}
