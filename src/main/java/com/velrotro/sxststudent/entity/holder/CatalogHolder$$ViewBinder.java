/*
 * Binds and unbinds the twelve view fields of a CatalogHolder. bind walks the ids in a fixed
 * order, finds each required view in the source and casts it to the field's type. unbind sets
 * those same fields to null. It is the achievement binder's sequence without the three topic text
 * views, and its ids must track the @Bind annotations in CatalogHolder.
 */
package com.velrotro.sxststudent.entity.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.sxststudent.R;

public class CatalogHolder$$ViewBinder<T extends CatalogHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id, or a view of the wrong class, throws IllegalStateException naming the quoted
   * field. The exception ends the bind, so the CatalogHolder constructor does not return a holder.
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
    view = finder.findRequiredView(source, R.id.item_chapter_level, "field 'mItemChapterLevel'");
    target.mItemChapterLevel = finder.castView(view, R.id.item_chapter_level, "field 'mItemChapterLevel'");
    view = finder.findRequiredView(source, R.id.item_progress_bg, "field 'mItemProgressBg'");
    target.mItemProgressBg = finder.castView(view, R.id.item_progress_bg, "field 'mItemProgressBg'");
    view = finder.findRequiredView(source, R.id.item_progress_over, "field 'mItemProgressOver'");
    target.mItemProgressOver = finder.castView(view, R.id.item_progress_over, "field 'mItemProgressOver'");
    view = finder.findRequiredView(source, R.id.item_progress_txt, "field 'mItemProgressTxt'");
    target.mItemProgressTxt = finder.castView(view, R.id.item_progress_txt, "field 'mItemProgressTxt'");
    view = finder.findRequiredView(source, R.id.item_switch, "field 'mItemSwitch'");
    target.mItemSwitch = finder.castView(view, R.id.item_switch, "field 'mItemSwitch'");
    view = finder.findRequiredView(source, R.id.item_info, "field 'mItemInfo'");
    target.mItemInfo = finder.castView(view, R.id.item_info, "field 'mItemInfo'");
    // item_bg and item_switch_layout are cast to FrameLayout and LinearLayout here. Changing those
    // widgets in the layout also means changing the field types in CatalogHolder.
    view = finder.findRequiredView(source, R.id.item_bg, "field 'mItemBg'");
    target.mItemBg = finder.castView(view, R.id.item_bg, "field 'mItemBg'");
    view = finder.findRequiredView(source, R.id.item_switch_layout, "field 'mItemSwitchLayout'");
    target.mItemSwitchLayout = finder.castView(view, R.id.item_switch_layout, "field 'mItemSwitchLayout'");
  }

  /**
   * Clears the same twelve fields that bind filled, leaving the target with no references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.mItemTopicDone = null;
    target.mItemTitle = null;
    target.mItemRightAccuracy = null;
    target.mItemWrongTopic = null;
    target.mItemChapterLevel = null;
    target.mItemProgressBg = null;
    target.mItemProgressOver = null;
    target.mItemProgressTxt = null;
    target.mItemSwitch = null;
    target.mItemInfo = null;
    target.mItemBg = null;
    target.mItemSwitchLayout = null;
  }
}
