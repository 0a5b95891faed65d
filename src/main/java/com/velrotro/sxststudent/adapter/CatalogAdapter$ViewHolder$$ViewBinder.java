/*
 * Fills a CatalogAdapter row holder from an inflated row: bind looks up fifteen views by id, casts
 * each to the type of its holder field and assigns it, and unbind sets the same fifteen fields
 * back to null. Every lookup is required, so a layout missing any of these ids fails at bind time
 * instead of leaving a null field for getView to hit later.
 */
package com.velrotro.sxststudent.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.sxststudent.R;

public class CatalogAdapter$ViewHolder$$ViewBinder<T extends com.velrotro.sxststudent.adapter.CatalogAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the row view that ViewHolder passes to ButterKnife.bind; the single view variable is
   * reused for each lookup before its cast.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument only names the field in the failure message.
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
    // The progress background and overlay are looked up as a pair; getView later resizes only the
    // overlay.
    view = finder.findRequiredView(source, R.id.item_progress_bg, "field 'mItemProgressBg'");
    target.mItemProgressBg = finder.castView(view, R.id.item_progress_bg, "field 'mItemProgressBg'");
    view = finder.findRequiredView(source, R.id.item_progress_over, "field 'mItemProgressOver'");
    target.mItemProgressOver = finder.castView(view, R.id.item_progress_over, "field 'mItemProgressOver'");
    view = finder.findRequiredView(source, R.id.item_progress_txt, "field 'mItemProgressTxt'");
    target.mItemProgressTxt = finder.castView(view, R.id.item_progress_txt, "field 'mItemProgressTxt'");
    // The switch and the info text are bound separately here; getView links them by storing the
    // info view as a tag on the switch.
    view = finder.findRequiredView(source, R.id.item_switch, "field 'mItemSwitch'");
    target.mItemSwitch = finder.castView(view, R.id.item_switch, "field 'mItemSwitch'");
    view = finder.findRequiredView(source, R.id.item_info, "field 'mItemInfo'");
    target.mItemInfo = finder.castView(view, R.id.item_info, "field 'mItemInfo'");
    view = finder.findRequiredView(source, R.id.item_switch_layout, "field 'mItemSwitchLayout'");
    target.mItemSwitchLayout = finder.castView(view, R.id.item_switch_layout, "field 'mItemSwitchLayout'");
    view = finder.findRequiredView(source, R.id.item_catalog_topic_a, "field 'mItemCatalogTopicA'");
    target.mItemCatalogTopicA = finder.castView(view, R.id.item_catalog_topic_a, "field 'mItemCatalogTopicA'");
    view = finder.findRequiredView(source, R.id.item_catalog_topic_b, "field 'mItemCatalogTopicB'");
    target.mItemCatalogTopicB = finder.castView(view, R.id.item_catalog_topic_b, "field 'mItemCatalogTopicB'");
    view = finder.findRequiredView(source, R.id.item_catalog_topic_c, "field 'mItemCatalogTopicC'");
    target.mItemCatalogTopicC = finder.castView(view, R.id.item_catalog_topic_c, "field 'mItemCatalogTopicC'");
    // The row background later gets the catalog id as its tag and a click listener.
    view = finder.findRequiredView(source, R.id.item_bg, "field 'mItemBg'");
    target.mItemBg = finder.castView(view, R.id.item_bg, "field 'mItemBg'");
  }

  /**
   * Drops the holder's references to the row views; it has to clear exactly the fields bind set.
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
    target.mItemSwitchLayout = null;
    target.mItemCatalogTopicA = null;
    target.mItemCatalogTopicB = null;
    target.mItemCatalogTopicC = null;
    target.mItemBg = null;
  }
}
