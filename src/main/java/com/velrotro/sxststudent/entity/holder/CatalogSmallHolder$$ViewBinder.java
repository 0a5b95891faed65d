/*
 * Binds the five view fields of a CatalogSmallHolder from a row view and clears them on unbind.
 * Each id is looked up as a required view and cast to its field's type, in the order the fields
 * are declared. The ids and names must stay in step with the @Bind annotations of
 * CatalogSmallHolder.
 */
package com.velrotro.sxststudent.entity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.sxststudent.R;

public class CatalogSmallHolder$$ViewBinder<T extends CatalogSmallHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A row without item_switch, or without any other of the five ids, throws IllegalStateException
   * here.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_topic_done, "field 'mItemTopicDone'");
    target.mItemTopicDone = finder.castView(view, R.id.item_topic_done, "field 'mItemTopicDone'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'mItemTitle'");
    target.mItemTitle = finder.castView(view, R.id.item_title, "field 'mItemTitle'");
    view = finder.findRequiredView(source, R.id.item_right_accuracy, "field 'mItemRightAccuracy'");
    target.mItemRightAccuracy = finder.castView(view, R.id.item_right_accuracy, "field 'mItemRightAccuracy'");
    view = finder.findRequiredView(source, R.id.item_wrong_topic, "field 'mItemWrongTopic'");
    target.mItemWrongTopic = finder.castView(view, R.id.item_wrong_topic, "field 'mItemWrongTopic'");
    view = finder.findRequiredView(source, R.id.item_switch, "field 'mItemSwitch'");
    target.mItemSwitch = finder.castView(view, R.id.item_switch, "field 'mItemSwitch'");
  }

  /**
   * Nulls the same five fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mItemTopicDone = null;
    target.mItemTitle = null;
    target.mItemRightAccuracy = null;
    target.mItemWrongTopic = null;
    target.mItemSwitch = null;
  }
}
