/*
 * Binds Catalog entries to achievement-report rows: title, done count, accuracy and wrong topics,
 * plus chapter level, a score progress bar and three per-category topic counts. Views are found
 * once per inflated row through a ButterKnife-bound ViewHolder that is stored as the row's tag and
 * reused on recycling. The selection switch is hidden in these rows. The progress bar's width is
 * recomputed on every bind from the chapter score and the score needed to level up.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.db.TCatalogHelper;
import com.velrotro.sxststudent.entity.serial.Catalog;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.ZTYParam;

import java.util.ArrayList;
import java.util.Locale;

public class CatalogForAchieveAdapter extends BaseAdapter {
    private ArrayList<Catalog> catalogs;
    private LayoutInflater inflater;
    private ZTYParam ztyParam;
    private TCatalogHelper catalogHelper;

    public CatalogForAchieveAdapter(Context context) {
        ztyParam = ZTYParam.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        catalogHelper = TCatalogHelper.getInstance();
    }

    public void setCatalogs(ArrayList<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    @Override
    public int getCount() {
        return catalogs == null ? 0 : catalogs.size();
    }

    @Override
    public Object getItem(int position) {
        return catalogs == null ? 0 : catalogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return catalogs == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_catalog_with_topic_statistic, null);
            itemHolder = new ViewHolder(convertView);
        } else {
            // Reuses the holder stored on this row by an earlier bind.
            itemHolder = (ViewHolder) convertView.getTag();
        }

        Catalog catalog = catalogs.get(position);
        itemHolder.mItemTopicDone.setText(String.valueOf(catalog.getHave_done()));
        itemHolder.mItemTitle.setText(catalog.getAd_title());
        if (ConstantsUtil.isDebug) {
            itemHolder.mItemTitle.setText(itemHolder.mItemTitle.getText().toString() + catalog.getAd_id());
        }
        // %% prints a literal percent sign, so an accuracy of 85 shows as "85%".
        itemHolder.mItemRightAccuracy.setText(String.format(Locale.getDefault(), "%s%%", catalog.getAccuracy()));
        itemHolder.mItemWrongTopic.setText(catalog.getWrong_topics());

        //隐藏看统计报告时的开关
        itemHolder.mItemSwitchLayout.setVisibility(View.INVISIBLE);

        //统计UI
        itemHolder.mItemChapterLevel.setText(String.valueOf(catalog.getChapter_level()));
        // Shows the raw values even when they are zero or negative, e.g. "30/120".
        itemHolder.mItemProgressTxt.setText(String.format(Locale.getDefault(), "%d/%d",
                catalog.getChapter_score(), catalog.getChapter_up_level_score()));
        // Negative scores count as 0 so the bar width cannot go negative.
        int score = catalog.getChapter_score() > 0 ? catalog.getChapter_score() : 0;
        // A non-positive threshold is replaced by 1 to avoid dividing by zero; keeping it as a
        // float also makes the next division fractional instead of integer.
        float upLevelScale = catalog.getChapter_up_level_score() > 0 ? catalog.getChapter_up_level_score() : 1f;
        int maxWidth = MainApplication.getXHApplication().getResources().getDimensionPixelSize(R.dimen.progress_bg_width);
        // Example: score 30, threshold 120, maxWidth 200 px gives 0.25 × 200 = 50 px. With
        // threshold 0 and score 5 it gives 5 × 200 = 1000, which the next line caps.
        int curWidth = (int) ((score / upLevelScale) * maxWidth);
        // Caps the bar at full width once the score reaches or passes the threshold.
        curWidth = Math.min(curWidth, maxWidth);
        int curHeight = MainApplication.getXHApplication().getResources().getDimensionPixelSize(R.dimen.progress_bg_height);
        // New params replace the XML ones on every bind: the width is computed and the height is
        // the fixed background height.
        itemHolder.mItemProgressOver.setLayoutParams(new FrameLayout.LayoutParams(curWidth, curHeight));
        // Appends "题" to each count, so 12 shows as "12题".
        itemHolder.mItemCatalogTopicA.setText(String.format(Locale.getDefault(), "%d题",
                catalog.getChapter_topic_a_num()));
        itemHolder.mItemCatalogTopicB.setText(String.format(Locale.getDefault(), "%d题",
                catalog.getChapter_topic_b_num()));
        itemHolder.mItemCatalogTopicC.setText(String.format(Locale.getDefault(), "%d题",
                catalog.getChapter_topic_c_num()));
        // Stores the holder so a recycled convertView can skip the lookups.
        convertView.setTag(itemHolder);
        return convertView;
    }

    /**
     * Fields are package-private so the binder class in this package can assign them.
     */
    static class ViewHolder {
        @Bind(R.id.item_topic_done)
        TextView mItemTopicDone;
        @Bind(R.id.item_title)
        TextView mItemTitle;
        @Bind(R.id.item_right_accuracy)
        TextView mItemRightAccuracy;
        @Bind(R.id.item_wrong_topic)
        TextView mItemWrongTopic;
        @Bind(R.id.item_chapter_level)
        TextView mItemChapterLevel;
        @Bind(R.id.item_progress_bg)
        ImageView mItemProgressBg;
        @Bind(R.id.item_progress_over)
        ImageView mItemProgressOver;
        @Bind(R.id.item_progress_txt)
        TextView mItemProgressTxt;
        @Bind(R.id.item_switch)
        ImageView mItemSwitch;
        @Bind(R.id.item_info)
        TextView mItemInfo;
        @Bind(R.id.item_switch_layout)
        LinearLayout mItemSwitchLayout;
        @Bind(R.id.item_catalog_topic_a)
        TextView mItemCatalogTopicA;
        @Bind(R.id.item_catalog_topic_b)
        TextView mItemCatalogTopicB;
        @Bind(R.id.item_catalog_topic_c)
        TextView mItemCatalogTopicC;
        @Bind(R.id.item_bg)
        FrameLayout mItemBg;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
