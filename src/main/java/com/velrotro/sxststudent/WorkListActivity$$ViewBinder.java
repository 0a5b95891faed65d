/*
 * Binds the middle tab's text view, clickable layout and underline into a WorkListActivity;
 * ButterKnife's findRequiredView throws if any of the three ids is missing from the inflated
 * layout.
 */
package com.velrotro.sxststudent;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WorkListActivity$$ViewBinder<T extends WorkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tab_mid_tv, "field 'txtTabMid'");
    target.txtTabMid = finder.castView(view, R.id.tab_mid_tv, "field 'txtTabMid'");

    view = finder.findRequiredView(source, R.id.tab_mid_layout, "field 'viewTabMidLayout'");
    target.viewTabMidLayout = view;

    view = finder.findRequiredView(source, R.id.tab_mid_line, "field 'viewTabMidLine'");
    target.viewTabMidLine = view;

  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.txtTabMid = null;
    target.viewTabMidLayout = null;
    target.viewTabMidLine = null;
  }
}
