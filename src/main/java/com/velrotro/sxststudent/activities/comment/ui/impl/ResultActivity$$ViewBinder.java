/*
 * Connects each view of the graded-result layout to the matching ResultActivity field, casting it
 * to the field's declared type, and routes clicks on the appraise and back buttons to the
 * activity's onClick(View). unbind sets every bound field back to null so the views can be
 * released once the activity is done with them.
 */
package com.velrotro.sxststudent.activities.comment.ui.impl;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.sxststudent.R;

public class ResultActivity$$ViewBinder<T extends ResultActivity> implements ViewBinder<T> {
  /**
   * Each lookup fails with the given description if the id is missing from the layout, so binding
   * stops at the first absent view.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_top, "field 'txtTop'");
    target.txtTop = finder.castView(view, R.id.txt_top, "field 'txtTop'");
    view = finder.findRequiredView(source, R.id.task_topic_result, "field 'taskTopicResult'");
    target.taskTopicResult = finder.castView(view, R.id.task_topic_result, "field 'taskTopicResult'");
    view = finder.findRequiredView(source, R.id.task_addition_score, "field 'taskAdditionScore'");
    target.taskAdditionScore = finder.castView(view, R.id.task_addition_score, "field 'taskAdditionScore'");
    view = finder.findRequiredView(source, R.id.task_remark, "field 'taskRemark'");
    target.taskRemark = finder.castView(view, R.id.task_remark, "field 'taskRemark'");
    view = finder.findRequiredView(source, R.id.task_topic_summary, "field 'taskTopicSummary'");
    target.taskTopicSummary = finder.castView(view, R.id.task_topic_summary, "field 'taskTopicSummary'");
    // The ten per-question buttons are bound one by one; ResultActivity later collects them in
    // this same order into a list indexed by question position.
    view = finder.findRequiredView(source, R.id.task_btn1, "field 'taskBtn1'");
    target.taskBtn1 = finder.castView(view, R.id.task_btn1, "field 'taskBtn1'");
    view = finder.findRequiredView(source, R.id.task_btn2, "field 'taskBtn2'");
    target.taskBtn2 = finder.castView(view, R.id.task_btn2, "field 'taskBtn2'");
    view = finder.findRequiredView(source, R.id.task_btn3, "field 'taskBtn3'");
    target.taskBtn3 = finder.castView(view, R.id.task_btn3, "field 'taskBtn3'");
    view = finder.findRequiredView(source, R.id.task_btn4, "field 'taskBtn4'");
    target.taskBtn4 = finder.castView(view, R.id.task_btn4, "field 'taskBtn4'");
    view = finder.findRequiredView(source, R.id.task_btn5, "field 'taskBtn5'");
    target.taskBtn5 = finder.castView(view, R.id.task_btn5, "field 'taskBtn5'");
    view = finder.findRequiredView(source, R.id.task_btn6, "field 'taskBtn6'");
    target.taskBtn6 = finder.castView(view, R.id.task_btn6, "field 'taskBtn6'");
    view = finder.findRequiredView(source, R.id.task_btn7, "field 'taskBtn7'");
    target.taskBtn7 = finder.castView(view, R.id.task_btn7, "field 'taskBtn7'");
    view = finder.findRequiredView(source, R.id.task_btn8, "field 'taskBtn8'");
    target.taskBtn8 = finder.castView(view, R.id.task_btn8, "field 'taskBtn8'");
    view = finder.findRequiredView(source, R.id.task_btn9, "field 'taskBtn9'");
    target.taskBtn9 = finder.castView(view, R.id.task_btn9, "field 'taskBtn9'");
    view = finder.findRequiredView(source, R.id.task_btn10, "field 'taskBtn10'");
    target.taskBtn10 = finder.castView(view, R.id.task_btn10, "field 'taskBtn10'");
    // Both click targets share one handler, which tells them apart by the id of the clicked view
    // passed in as p0.
    view = finder.findRequiredView(source, R.id.task_practice_comment_appraise, "field 'taskPracticeCommentAppraise' and method 'onClick'");
    target.taskPracticeCommentAppraise = finder.castView(view, R.id.task_practice_comment_appraise, "field 'taskPracticeCommentAppraise'");
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so a double tap does not open the comment screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.task_practice_report_back, "field 'taskPracticeReportBack' and method 'onClick'");
    target.taskPracticeReportBack = finder.castView(view, R.id.task_practice_report_back, "field 'taskPracticeReportBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The score labels and caption are bound after the buttons; the order does not affect the
    // result since each field is set on its own.
    view = finder.findRequiredView(source, R.id.task_topic_score, "field 'mTaskTopicScore'");
    target.mTaskTopicScore = finder.castView(view, R.id.task_topic_score, "field 'mTaskTopicScore'");
    view = finder.findRequiredView(source, R.id.task_total_score, "field 'mTaskTotalScore'");
    target.mTaskTotalScore = finder.castView(view, R.id.task_total_score, "field 'mTaskTotalScore'");
    view = finder.findRequiredView(source, R.id.txt, "field 'mTxt'");
    target.mTxt = finder.castView(view, R.id.txt, "field 'mTxt'");
    // The loading wheel is bound as a DialogWheel; the cast fails if the layout puts another view
    // type under this id.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Nulls the same set of fields that bind filled; the click listeners set on the two buttons are
   * not removed.
   */
  @Override public void unbind(T target) {
    target.txtTop = null;
    target.taskTopicResult = null;
    target.taskAdditionScore = null;
    target.taskRemark = null;
    target.taskTopicSummary = null;
    target.taskBtn1 = null;
    target.taskBtn2 = null;
    target.taskBtn3 = null;
    target.taskBtn4 = null;
    target.taskBtn5 = null;
    target.taskBtn6 = null;
    target.taskBtn7 = null;
    target.taskBtn8 = null;
    target.taskBtn9 = null;
    target.taskBtn10 = null;
    target.taskPracticeCommentAppraise = null;
    target.taskPracticeReportBack = null;
    target.mTaskTopicScore = null;
    target.mTaskTotalScore = null;
    target.mTxt = null;
    target.mLoadingView = null;
  }
}
