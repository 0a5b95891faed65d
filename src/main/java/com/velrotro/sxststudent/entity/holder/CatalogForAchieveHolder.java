/*
 * Holds the views of one catalog row that has a progress bar and three extra topic text views, so
 * an adapter can keep them instead of searching the row each time. The constructor binds every
 * annotated field at once through ButterKnife, which passes the work to
 * CatalogForAchieveHolder$$ViewBinder.
 */
package com.velrotro.sxststudent.entity.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.sxststudent.R;

/**
 * 大目录，有进度条
 */
public class CatalogForAchieveHolder {

    @Bind(R.id.item_topic_done)
    public TextView mItemTopicDone;
    @Bind(R.id.item_title)
    public TextView mItemTitle;
    @Bind(R.id.item_right_accuracy)
    public TextView mItemRightAccuracy;
    @Bind(R.id.item_wrong_topic)
    public TextView mItemWrongTopic;

    @Bind(R.id.item_chapter_level)
    public TextView mItemChapterLevel;
    @Bind(R.id.item_progress_bg)
    public ImageView mItemProgressBg;
    @Bind(R.id.item_progress_over)
    public ImageView mItemProgressOver;
    @Bind(R.id.item_progress_txt)
    public TextView mItemProgressTxt;

    //这个是开关按钮，负责折叠之类的
    @Bind(R.id.item_switch)
    public ImageView mItemSwitch;

    //这个是ABCD之类的按钮显示后的一排信息
    @Bind(R.id.item_info)
    public TextView mItemInfo;

    @Bind(R.id.item_bg)
    public FrameLayout mItemBg;

    @Bind(R.id.item_switch_layout)
    public LinearLayout mItemSwitchLayout;

    @Bind(R.id.item_catalog_topic_a)
    public TextView txtTopicA;

    @Bind(R.id.item_catalog_topic_b)
    public TextView txtTopicB;

    @Bind(R.id.item_catalog_topic_c)
    public TextView txtTopicC;

    /**
     * The view passed in must already contain every bound id. The binder writes these fields
     * directly, so they cannot be made private.
     */
    public CatalogForAchieveHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
