/*
 * Keeps the five views of a small catalog row that has no progress bar. They are bound through
 * ButterKnife from the row view given to the constructor.
 */
package com.velrotro.sxststudent.entity.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.sxststudent.R;

/**
 * 小目录，没有进度条
 */
public class CatalogSmallHolder {

    @Bind(R.id.item_topic_done)
    public TextView mItemTopicDone;
    @Bind(R.id.item_title)
    public TextView mItemTitle;
    @Bind(R.id.item_right_accuracy)
    public TextView mItemRightAccuracy;
    @Bind(R.id.item_wrong_topic)
    public TextView mItemWrongTopic;

    @Bind(R.id.item_switch)
    public ImageView mItemSwitch;




    /**
     * The row must contain all five ids, or the bind throws.
     */
    public CatalogSmallHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
