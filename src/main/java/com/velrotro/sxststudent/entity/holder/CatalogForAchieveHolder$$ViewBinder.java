/*
 * Fills each view field of a CatalogForAchieveHolder from one row view, and clears those fields
 * again on unbind. bind looks up each id in turn through the Finder and casts the view it finds to
 * the field's declared type. unbind sets the same fields back to null. ButterKnife.bind in the
 * holder's constructor reaches this class by its name and calls bind with the row view as source.
 * So the ids and field names here must match the @Bind annotations in CatalogForAchieveHolder one
 * for one.
 */
package com.velrotro.sxststudent.entity.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.sxststudent.R;

public class CatalogForAchieveHolder$$ViewBinder<T extends CatalogForAchieveHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout missing any of the fifteen ids stops the bind
   * with an IllegalStateException whose message carries the quoted field description. castView
   * fails the same way when the view it finds is not of the field's type, for example a TextView
   * under item_bg where a FrameLayout is expected.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local serves every lookup: each found view is cast and stored in its field before the
    // next lookup overwrites it.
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
    view = finder.findRequiredView(source, R.id.item_bg, "field 'mItemBg'");
    target.mItemBg = finder.castView(view, R.id.item_bg, "field 'mItemBg'");
    view = finder.findRequiredView(source, R.id.item_switch_layout, "field 'mItemSwitchLayout'");
    target.mItemSwitchLayout = finder.castView(view, R.id.item_switch_layout, "field 'mItemSwitchLayout'");
    // These three topic text views are what this binder adds over the plain catalog binder. They
    // use the same required lookup, so the achievement row layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.item_catalog_topic_a, "field 'txtTopicA'");
    target.txtTopicA = finder.castView(view, R.id.item_catalog_topic_a, "field 'txtTopicA'");
    view = finder.findRequiredView(source, R.id.item_catalog_topic_b, "field 'txtTopicB'");
    target.txtTopicB = finder.castView(view, R.id.item_catalog_topic_b, "field 'txtTopicB'");
    view = finder.findRequiredView(source, R.id.item_catalog_topic_c, "field 'txtTopicC'");
    target.txtTopicC = finder.castView(view, R.id.item_catalog_topic_c, "field 'txtTopicC'");
  }

  /**
   * Nulls exactly the fields that bind set, so the holder no longer keeps the row's views
   * reachable; the views themselves are left untouched.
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
    target.txtTopicA = null;
    target.txtTopicB = null;
    target.txtTopicC = null;
  }
}
