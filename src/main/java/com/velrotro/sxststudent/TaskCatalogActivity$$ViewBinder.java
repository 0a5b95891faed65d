/*
 * Binds six TextView fields of a TaskCatalogActivity to views found by resource id, and clears
 * them again. ButterKnife.bind in the activity's onCreate calls bind, so the fields are set before
 * any code that reads them; unbind sets each one back to null.
 */
package com.velrotro.sxststudent;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TaskCatalogActivity$$ViewBinder<T extends com.velrotro.sxststudent.TaskCatalogActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks up the id in source and fails with the
   * quoted field description if it is absent. castView then casts the view to TextView, naming the
   * same field if the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.catalog_class_rank, "field 'mCatalogClassRank'");
    target.mCatalogClassRank = (TextView) finder.castView(view, R.id.catalog_class_rank, "field 'mCatalogClassRank'");
    view = (View) finder.findRequiredView(source, R.id.catalog_history_total_score, "field 'mCatalogHistoryTotalScore'");
    target.mCatalogHistoryTotalScore = (TextView) finder.castView(view, R.id.catalog_history_total_score, "field 'mCatalogHistoryTotalScore'");
    view = (View) finder.findRequiredView(source, R.id.catalog_avg_time, "field 'mCatalogAvgTime'");
    target.mCatalogAvgTime = (TextView) finder.castView(view, R.id.catalog_avg_time, "field 'mCatalogAvgTime'");
    view = (View) finder.findRequiredView(source, R.id.catalog_grade_rank, "field 'mCatalogGradeRank'");
    target.mCatalogGradeRank = (TextView) finder.castView(view, R.id.catalog_grade_rank, "field 'mCatalogGradeRank'");
    view = (View) finder.findRequiredView(source, R.id.catalog_cur_total_score, "field 'mCatalogCurTotalScore'");
    target.mCatalogCurTotalScore = (TextView) finder.castView(view, R.id.catalog_cur_total_score, "field 'mCatalogCurTotalScore'");
    view = (View) finder.findRequiredView(source, R.id.catalog_five_right, "field 'mCatalogFiveRight'");
    target.mCatalogFiveRight = (TextView) finder.castView(view, R.id.catalog_five_right, "field 'mCatalogFiveRight'");
  }

  /**
   * Releases the references only; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.mCatalogClassRank = null;
    target.mCatalogHistoryTotalScore = null;
    target.mCatalogAvgTime = null;
    target.mCatalogGradeRank = null;
    target.mCatalogCurTotalScore = null;
    target.mCatalogFiveRight = null;
  }
}
