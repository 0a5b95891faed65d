/*
 * Binds the activity's back button, content layout and time text view by id, and findRequiredView
 * reports the field name when a view is missing. unbind sets the same three fields to null so the
 * activity no longer holds the views.
 */
package com.velrotro.sxststudent;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ReduceDetailActivity$$ViewBinder<T extends ReduceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reduce_top_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.reduce_top_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.reduce_content_layout, "field 'contentLayout'");
    target.contentLayout = finder.castView(view, R.id.reduce_content_layout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.reduce_time, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.reduce_time, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.contentLayout = null;
    target.timeTv = null;
  }
}
