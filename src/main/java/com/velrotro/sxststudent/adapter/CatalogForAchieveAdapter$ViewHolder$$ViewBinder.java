/*
 * Fills the view fields of CatalogForAchieveAdapter.ViewHolder from a row view and clears them
 * again. For each field, bind looks up the view with the matching id inside source and casts it to
 * the field's declared type. If a view is missing, the quoted field name appears in the error.
 * ButterKnife.bind in the ViewHolder constructor reaches this class through its name, so the name
 * must keep the holder's nested name plus the $$ViewBinder suffix.
 */
package com.velrotro.sxststudent.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velrotro.sxststudent.R;

/**
 * T is bounded to ViewHolder so that bind and unbind can assign its package-private fields
 * directly.
 */
public class CatalogForAchieveAdapter$ViewHolder$$ViewBinder<T extends CatalogForAchieveAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view handed to ButterKnife.bind; findRequiredView throws instead of
   * returning null when an id is absent, so every one of these ids must exist in the inflated
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by id and then casts it; the string is used only in the error
    // message and names the field being filled.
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
    // mItemSwitch is bound even though the achievement rows hide its surrounding layout; the id
    // still has to be present in the layout.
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
    // castView converts to the field's type, so item_bg must be a FrameLayout in the layout or
    // binding fails here.
    view = finder.findRequiredView(source, R.id.item_bg, "field 'mItemBg'");
    target.mItemBg = finder.castView(view, R.id.item_bg, "field 'mItemBg'");
  }

  /**
   * Sets all fifteen fields back to null, one for each view filled in bind, so the holder stops
   * referencing the row's views.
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
