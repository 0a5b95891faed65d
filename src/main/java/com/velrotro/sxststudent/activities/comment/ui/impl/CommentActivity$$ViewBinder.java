/*
 * Attaches the comment screen's back button, text field and list to a CommentActivity's fields,
 * wires the back button to its onClick, and clears those fields again on unbind.
 */
package com.velrotro.sxststudent.activities.comment.ui.impl;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.sxststudent.R;

public class CommentActivity$$ViewBinder<T extends CommentActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string is what the library puts in its error when this id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.top_back, "field 'topBack' and method 'onClick'");
    target.topBack = finder.castView(view, R.id.top_back, "field 'topBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rank_comment, "field 'rankComment'");
    target.rankComment = finder.castView(view, R.id.rank_comment, "field 'rankComment'");
    view = finder.findRequiredView(source, R.id.recycler_comment, "field 'recyclerComment'");
    target.recyclerComment = finder.castView(view, R.id.recycler_comment, "field 'recyclerComment'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.topBack = null;
    target.rankComment = null;
    target.recyclerComment = null;
  }
}
