/*
 * Wires LeadActivity's views from its layout: bind looks up the pager and the next button by id,
 * casts them into the activity's fields and routes button clicks to onViewClicked; unbind clears
 * both fields.
 */
package com.velrotro.sxststudent.activities.lead.ui.impl;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.sxststudent.R;

public class LeadActivity$$ViewBinder<T extends com.velrotro.sxststudent.activities.lead.ui.impl.LeadActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.normal_viewpager, "field 'mNormalViewpager'");
    target.mNormalViewpager = finder.castView(view, R.id.normal_viewpager, "field 'mNormalViewpager'");
    // The lookup fails if the id is absent, since the view is required.
    view = finder.findRequiredView(source, R.id.lead_btn_next, "field 'mLeadBtnNext' and method 'onViewClicked'");
    target.mLeadBtnNext = finder.castView(view, R.id.lead_btn_next, "field 'mLeadBtnNext'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap advances only one page.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNormalViewpager = null;
    target.mLeadBtnNext = null;
  }
}
