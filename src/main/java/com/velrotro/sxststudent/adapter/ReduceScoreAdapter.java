/*
 * Lists score deductions in item_reduce_score rows, each with a date, the related problem, the
 * points for that problem's level and a reason text. Problems are looked up by id through
 * TTopicHelper and cached in a SparseArray for the adapter's lifetime, with a placeholder problem
 * when the lookup fails. Each row view also carries its TReduceScore under tag_reduce_id.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.holder.ReduceScoreHolder;
import com.velrotro.sxststudent.entity.subject.TReduceScore;
import com.velrotro.sxststudent.util.ViewUtil;
import com.velrotro.xh_sxstshared.util.TopicUtil;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public class ReduceScoreAdapter extends BaseAdapter {
    private Context context;
    private TTopicHelper topicHelper;
    private LayoutInflater inflater;
    private ArrayList<TReduceScore> reduceScores;
    /**
     * Problems by id, filled by getProblem; placeholders for failed lookups are cached too, so a
     * failing id is queried only once.
     */
    private SparseArray<ZuotiProblem> problems;

    public ReduceScoreAdapter(Context context, ArrayList<TReduceScore> reduceScores) {
        this.context = context;
        this.topicHelper = TTopicHelper.newInstance();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.reduceScores = reduceScores;
        problems = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return reduceScores == null ? 0 : reduceScores.size();
    }

    @Override
    public Object getItem(int position) {
        return reduceScores == null ? null : reduceScores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReduceScoreHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_reduce_score, null);
            holder = new ReduceScoreHolder();
            holder.txtDate = (TextView) convertView.findViewById(R.id.item_date);
            holder.txtProblem = (TextView) convertView.findViewById(R.id.item_problem);
            holder.txtScore = (TextView) convertView.findViewById(R.id.item_score);
            holder.txtReason = (TextView) convertView.findViewById(R.id.item_reason);
            convertView.setTag(holder);
        }else{
            holder = (ReduceScoreHolder) convertView.getTag();
        }

        TReduceScore reduceScore = reduceScores.get(position);
        // Only the text before the first space of the date is shown.
        holder.txtDate.setText(reduceScore.getRe_date().split(" ")[0]);
        String reason = getReason(reduceScore.getRe_type(), reduceScore.getRe_reason());
        holder.txtReason.setText(reason);
        ZuotiProblem problem = getProblem(reduceScore.getRe_ho_id());
        // The points shown come from the problem's level through TopicUtil, not from the deduction
        // record.
        int score = getScore(problem.getLevel());
        holder.txtScore.setText(score + "分");
        ViewUtil.setApplealText(context, holder.txtProblem, problem, false);

        // Uses its own tag key apart from the holder tag, so a click handler can read the
        // deduction without disturbing getTag.
        convertView.setTag(R.id.tag_reduce_id, reduceScore);

        return convertView;
    }

    private int getScore(int level) {
        return TopicUtil.calculateScoreFromLevel(level);
    }

    /**
     * Type 0 maps reasons 2 and 3 to their labels, and type 1 uses a string resource. Any other
     * combination, including type 0 with another reason, falls through to the unknown label.
     */
    private String getReason(int reasonType, int re_reason) {
        if (reasonType == 0){
            if (re_reason == 2){
                return "做错";
            }else if (re_reason == 3){
                return "乱做";
            }
        }else if (reasonType == 1) {
            return context.getString(R.string.score_change_reason_two);
        }
        return "未知";
    }

    /**
     * Returns a non-null problem: it checks the cache first, then the database. An exception or a
     * null result yields a placeholder whose content names the id, so getView can always call
     * getLevel on it.
     */
    private ZuotiProblem getProblem(int ho_id) {
        ZuotiProblem problem = problems.get(ho_id);
        if (problem == null){
            try {
                problem = topicHelper.queryWithLruCache(ho_id);
            }catch (Exception e){
                problem = null;
                e.printStackTrace();
            }
            if (problem == null){
                problem = new ZuotiProblem();
                problem.setHoId(ho_id);
                problem.setContent("题目有误，题目id" + ho_id);
            }
            problems.append(ho_id, problem);
        }
        return problem;
    }

}
