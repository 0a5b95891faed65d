/*
 * Shows the graded result of a small assignment. onCreate binds views, creates a ResultPresenter,
 * gathers the ten question buttons into an ordered list and, with the loading wheel shown, asks
 * the presenter for the records of the upload id passed in the intent. The presenter answers
 * through getTUploadContent, which colours and labels one button per question and fills in the
 * bonus, total and question scores, or through executeFailure; either one hides the wheel. The
 * appraise button opens CommentActivity with the same upload id.
 */
package com.velrotro.sxststudent.activities.comment.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.activities.comment.presenter.impl.ResultPresenter;
import com.velrotro.sxststudent.activities.comment.ui.IResultView;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.xh_sxstshared.view.DialogWheel;
import com.velrotro.zhitongyundotitle.util.ZuotiLevelType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 类说明：
 * 小作业试卷批改结果,界面 Activity
 */
public class ResultActivity extends BaseActivity implements IResultView {

    /**
     * Key of the int extra holding the upload id, read on entry and passed on unchanged to
     * CommentActivity.
     */
    public static final String TASK_UP_ID = "up_id";

    @Bind(R.id.txt_top)
    TextView txtTop;

    @Bind(R.id.task_topic_result)
    TextView taskTopicResult;

    @Bind(R.id.task_addition_score)
    TextView taskAdditionScore;

    @Bind(R.id.task_remark)
    TextView taskRemark;

    @Bind(R.id.task_topic_summary)
    TextView taskTopicSummary;

    @Bind(R.id.task_btn1)
    Button taskBtn1;

    @Bind(R.id.task_btn2)
    Button taskBtn2;

    @Bind(R.id.task_btn3)
    Button taskBtn3;

    @Bind(R.id.task_btn4)
    Button taskBtn4;

    @Bind(R.id.task_btn5)
    Button taskBtn5;

    @Bind(R.id.task_btn6)
    Button taskBtn6;

    @Bind(R.id.task_btn7)
    Button taskBtn7;

    @Bind(R.id.task_btn8)
    Button taskBtn8;

    @Bind(R.id.task_btn9)
    Button taskBtn9;

    @Bind(R.id.task_btn10)
    Button taskBtn10;

    @Bind(R.id.task_practice_comment_appraise)
    Button taskPracticeCommentAppraise;

    @Bind(R.id.task_practice_report_back)
    Button taskPracticeReportBack;

    @Bind(R.id.task_topic_score)
    TextView mTaskTopicScore;

    @Bind(R.id.task_total_score)
    TextView mTaskTotalScore;

    @Bind(R.id.txt)
    TextView mTxt;

    @Bind(R.id.loading_view)
    DialogWheel mLoadingView;

    private ResultPresenter mPresenter;
    /**
     * Question buttons in display order; index i shows the i-th record of the list the presenter
     * returns.
     */
    private List<Button> mButtonList;
    private int up_id;
    private int mScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ButterKnife.bind(this);
        findLoadingView(R.id.loading_view);
        mPresenter = initPresenter();
        // The list is filled after ButterKnife.bind, since before that the button fields are still
        // null.
        mButtonList = new ArrayList<>();
        mButtonList.add(taskBtn1);
        mButtonList.add(taskBtn2);
        mButtonList.add(taskBtn3);
        mButtonList.add(taskBtn4);
        mButtonList.add(taskBtn5);
        mButtonList.add(taskBtn6);
        mButtonList.add(taskBtn7);
        mButtonList.add(taskBtn8);
        mButtonList.add(taskBtn9);
        mButtonList.add(taskBtn10);
        initDatas();
    }

    /**
     * 初始化UI数据
     */
    private void initDatas() {
        // An absent extra leaves up_id at 0, which is then sent to the presenter and on to the
        // comment screen.
        up_id = getIntent().getExtras().getInt(TASK_UP_ID);
        // The wheel is shown before the request so that both callbacks can hide it.
        showLoadingView();
        mPresenter.getDatas(this, up_id);
    }

    /**
     * 初始化Presenter
     *
     * @return presenter
     */
    public ResultPresenter initPresenter() {
        return new ResultPresenter(this);
    }

    @OnClick({R.id.task_practice_comment_appraise, R.id.task_practice_report_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.task_practice_comment_appraise:// 查看评语
                // The same key and id travel to CommentActivity in the extras.
                Bundle bundle = new Bundle();
                bundle.putInt(TASK_UP_ID, up_id);
                Intent intent = new Intent();
                intent.setClass(this, CommentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.task_practice_report_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getTUploadContent(ArrayList<TUploadContent> upList) {
        // Every call starts from zero, so a repeated callback replaces the totals rather than
        // adding to them; the list may hold at most ten records, one per button, or get(i) on
        // mButtonList throws.
        mScore = 0;
        int five_success = 0;
        int score_surprise = 0;
        int total_score = 0;
        int do_topic_score = 0;
        for (int i = 0; i < upList.size(); i++) {
            int uc_full_score = upList.get(i).getUc_full_score(); // 题目满分
            int uc_score = upList.get(i).getUc_score();// 题目所得分数
            mScore += uc_score;
            // A question counts as fully right once its score reaches its full mark; any score
            // above full is a bonus.
            if (uc_score - uc_full_score >= 0) {
                mButtonList.get(i).setBackgroundResource(R.drawable.ic_blue_circle);
            } else {
                mButtonList.get(i).setBackgroundResource(R.drawable.ic_red_circle);
            }

            // Difficulty is looked up by the record's question id; any level other than three or
            // two is labelled easy.
            int level = TFastTopicHelper.newInstance().queryTopicLevel(upList.get(i).getUc_ho_id());

            if (level == ZuotiLevelType.LEVEL_THREE.getCode()) {
                mButtonList.get(i).setText(getString(R.string.task_hard));
            } else if (level == ZuotiLevelType.LEVEL_TWO.getCode()) {
                mButtonList.get(i).setText(getString(R.string.task_middle));
            } else {
                mButtonList.get(i).setText(getString(R.string.task_easy));
            }
            // The amount over full mark selects the bonus: 2 adds to the streak bonus, 3 to the
            // surprise bonus, 5 to both, and any other excess to neither. For example, full 10 and
            // score 15 give streak 2, surprise 3, total 15 and question score 10.
            if (uc_score - uc_full_score == 2) {
                five_success = five_success + 2;
            } else if (uc_score - uc_full_score == 3) {
                score_surprise = score_surprise + 3;
            } else if (uc_score - uc_full_score == 5) {
                five_success = five_success + 2;
                score_surprise = score_surprise + 3;
            }

            total_score += uc_score;
            // The question score caps each record at its full mark, while total_score keeps the
            // raw sum including bonuses.
            do_topic_score += uc_score > uc_full_score ? uc_full_score : uc_score;
        }
        taskAdditionScore.setText(String.format(Locale.getDefault(), "五连对奖%d分,惊喜题奖%d分", five_success, score_surprise));
        mTaskTotalScore.setText(String.format(Locale.getDefault(), "(总分%d)", total_score));
        mTaskTopicScore.setText(String.format(Locale.getDefault(), "做题分%d", do_topic_score));
        hideLoadingView();
    }

    @Override
    public void executeFailure() {
        // The wheel is hidden on failure too, since it was shown before the request.
        Toast.makeText(this, "数据获取失败", Toast.LENGTH_SHORT).show();
        hideLoadingView();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
