/*
 * Fills AchieveActivity's view fields by looking up each id in source through the Finder and
 * casting the view to the field's declared type. unbind sets the same ten fields back to null.
 * findRequiredView throws when an id is missing, and the quoted field description is used in that
 * error.
 */
package com.velrotro.sxststudent;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AchieveActivity$$ViewBinder<T extends com.velrotro.sxststudent.AchieveActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The order of lookups has no effect. Each field depends only on its own id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_top_back, "field 'mTaskTopBack'");
    target.mTaskTopBack = finder.castView(view, R.id.task_top_back, "field 'mTaskTopBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.catalog_class_rank, "field 'mCatalogClassRank'");
    target.mCatalogClassRank = finder.castView(view, R.id.catalog_class_rank, "field 'mCatalogClassRank'");
    view = finder.findRequiredView(source, R.id.catalog_history_total_score, "field 'mCatalogHistoryTotalScore'");
    target.mCatalogHistoryTotalScore = finder.castView(view, R.id.catalog_history_total_score, "field 'mCatalogHistoryTotalScore'");
    view = finder.findRequiredView(source, R.id.catalog_avg_time, "field 'mCatalogAvgTime'");
    target.mCatalogAvgTime = finder.castView(view, R.id.catalog_avg_time, "field 'mCatalogAvgTime'");
    view = finder.findRequiredView(source, R.id.catalog_grade_rank, "field 'mCatalogGradeRank'");
    target.mCatalogGradeRank = finder.castView(view, R.id.catalog_grade_rank, "field 'mCatalogGradeRank'");
    view = finder.findRequiredView(source, R.id.catalog_cur_total_score, "field 'mCatalogCurTotalScore'");
    target.mCatalogCurTotalScore = finder.castView(view, R.id.catalog_cur_total_score, "field 'mCatalogCurTotalScore'");
    view = finder.findRequiredView(source, R.id.catalog_five_right, "field 'mCatalogFiveRight'");
    target.mCatalogFiveRight = finder.castView(view, R.id.catalog_five_right, "field 'mCatalogFiveRight'");
    // This field is declared as a plain View, so the result is stored without a castView step.
    view = finder.findRequiredView(source, R.id.task_do_num_spit_view, "field 'mTaskDoNumSpitView'");
    target.mTaskDoNumSpitView = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  /**
   * Must clear exactly the fields that bind sets. ButterKnife.unbind in the activity's onDestroy
   * triggers it.
   */
  @Override public void unbind(T target) {
    target.mTaskTopBack = null;
    target.mTitle = null;
    target.mCatalogClassRank = null;
    target.mCatalogHistoryTotalScore = null;
    target.mCatalogAvgTime = null;
    target.mCatalogGradeRank = null;
    target.mCatalogCurTotalScore = null;
    target.mCatalogFiveRight = null;
    target.mTaskDoNumSpitView = null;
    target.mList = null;
  }
}
