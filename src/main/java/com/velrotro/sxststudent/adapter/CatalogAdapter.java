/*
 * Adapter for a chapter catalog list: each row shows a Catalog's done count, title, accuracy,
 * wrong topics, level progress bar and three topic counts, plus a priority switch. The switched-on
 * ids live in selectAdids, loaded once in the constructor for the current ZTYParam ids, shared by
 * every row, changed in place by switch clicks and written back through TCatalogSettingHelper
 * after each click. Clicking a row's background reports its id through mCallBack.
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
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.entity.serial.Catalog;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.CallBack;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 目录适配器
 */
public class CatalogAdapter extends BaseAdapter {
    private ArrayList<Catalog> catalogs;
    private LayoutInflater inflater;
    /**
     * Holds chapter ids together with their child ids; a chapter's own id is present only while
     * its switch is on.
     */
    private ArrayList<Integer> selectAdids;//勾选的Ad_id

    private TCatalogSettingHelper catalogSettingHelper;
    private TCatalogHelper catalogHelper;
    private ZTYParam ztyParam;

    private CallBack mCallBack;

    /**
     * Replaces the list reference without notifying, so rows change only when the list is next
     * refreshed.
     */
    public void setCatalogs(ArrayList<Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    public CallBack getmCallBack() {
        return mCallBack;
    }

    public void setmCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public CatalogAdapter(Context context) {
        ztyParam = ZTYParam.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        catalogSettingHelper = new TCatalogSettingHelper(context);
        catalogHelper = TCatalogHelper.getInstance();
        // A failed read falls back to an empty list so the switch logic still works; the error is
        // only printed.
        try {
            selectAdids = catalogSettingHelper.getSelectAdIds(ztyParam.getUsId(), ztyParam.getXhTrId());
        } catch (Exception e) {
            e.printStackTrace();
            selectAdids = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return catalogs == null ? 0 : catalogs.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the Integer 0 rather than null.
        return catalogs == null ? 0 : catalogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return catalogs == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Listeners are attached only when a row is first inflated; they read the current Catalog
        // and id from view tags set further down, so recycled rows act on the item they show now.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_catalog, null);
            holder = new ViewHolder(convertView);
            // tag_first keeps the info TextView on the switch so the click handler can relabel it
            // without the holder.
            holder.mItemSwitch.setTag(R.id.tag_first, holder.mItemInfo);
            holder.mItemSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Catalog catalog = (Catalog) v.getTag();
                    TextView txtView = (TextView) v.getTag(R.id.tag_first);
                    // Turning off removes the chapter id and all its child ids and resets the
                    // count; turning on adds each missing child id, then the chapter id, and sets
                    // the count to children + 1, e.g. 4 for three children, which getView shows as
                    // the whole-chapter label.
                    if (selectAdids.contains(catalog.getAd_id())) {// 切换为关
                        v.setBackgroundResource(R.drawable.btn_switch);
                        // Integer.valueOf makes remove(Object) delete the id value instead of
                        // treating it as a list index.
                        selectAdids.remove(Integer.valueOf(catalog.getAd_id()));
                        selectAdids.removeAll(catalog.getAd_childs());
						catalog.setSelectNum(0);
						txtView.setText("优先");
					} else {// 切换为开
						v.setBackgroundResource(R.drawable.btn_switch_f);
						for (int i = 0; i < catalog.getAd_childs().size(); i++) {
                            if (!selectAdids.contains(catalog.getAd_childs().get(i))) {
                                selectAdids.add(catalog.getAd_childs().get(i));
                            }
                        }
						selectAdids.add(catalog.getAd_id());
						catalog.setSelectNum(catalog.getAd_childs().size() + 1);
						txtView.setText("整章优先");
					}
                    // The whole list is saved on every click, after the in-memory change.
                    catalogSettingHelper.insertOrUpdate(ztyParam.getUsId(), ztyParam.getXhTrId(), selectAdids);
                }
            });
            holder.mItemBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        Integer ad_id = (Integer) v.getTag();
                        mCallBack.back(2, ad_id, null);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

		// From here every call rebinds the row, so each view state, including the switch image, is
		// set on both branches to avoid leftovers from a recycled row.
		Catalog catalog = catalogs.get(position);
		holder.mItemTopicDone.setText(catalog.getHave_done() + "");
		holder.mItemTitle.setText(catalog.getAd_title());
		// When ConstantsUtil.isDebug is set, the ad id is appended to the title.
		if (ConstantsUtil.isDebug) {
			holder.mItemTitle.setText(holder.mItemTitle.getText().toString() + catalog.getAd_id());
		}
		holder.mItemRightAccuracy.setText(catalog.getAccuracy() + "%");
		holder.mItemWrongTopic.setText(catalog.getWrong_topics());
		if (selectAdids.contains(catalog.getAd_id())) {
			holder.mItemSwitch.setBackgroundResource(R.drawable.btn_switch_f);
		} else {
			holder.mItemSwitch.setBackgroundResource(R.drawable.btn_switch);
		}
		// Label from selectNum: 0 or less gives the plain label; at least the child count gives
		// the whole-chapter label; otherwise, e.g. 2 of 5 children, the count is shown with the
		// section suffix.
		if (catalog.getSelectNum() > 0) {
            if (catalog.getSelectNum() >= catalog.getAd_childs().size()) {
                holder.mItemInfo.setText("整章优先");
            } else {
                holder.mItemInfo.setText(catalog.getSelectNum() + "小节优先");
            }
        } else {
            holder.mItemInfo.setText("优先");
        }
        // 设置tag
        holder.mItemSwitch.setTag(catalogs.get(position));
        // Both tags are refreshed on every bind because the listeners above are attached only once
        // per inflated row.
        holder.mItemBg.setTag(catalogs.get(position).getAd_id());


        // 刷新等级进度
        holder.mItemChapterLevel.setText(String.valueOf(catalog.getChapter_level()));
        holder.mItemProgressTxt.setText(String.format(Locale.getDefault(), "%d/%d", catalog.getChapter_score(), catalog.getChapter_up_level_score()));

        // Negative scores count as 0 and a non-positive target as 1, which also keeps the division
        // below from dividing by zero.
        int progress;
        if (catalog.getChapter_score() > 0) {
            progress = catalog.getChapter_score();
        } else {
            progress = 0;
        }

        int maxValue;
        if (catalog.getChapter_up_level_score() > 0) {
            maxValue = catalog.getChapter_up_level_score();
        } else {
            maxValue = 1;
        }

        int maxWidth = MainApplication.getXHApplication().getResources().getDimensionPixelSize(R.dimen.progress_bg_width);
        // Bar width is score / target of the full dimension width, capped at full: score 30 of 120
        // with a 200px width gives 50px; score 150 gives 250, clamped to 200.
        int progressWidth = (int) (progress / (float) maxValue * maxWidth);
        progressWidth = Math.min(progressWidth, maxWidth);

        int progressHeight = MainApplication.getXHApplication().getResources().getDimensionPixelSize(R.dimen.progress_bg_height);

        holder.mItemProgressOver.setLayoutParams(new FrameLayout.LayoutParams(progressWidth, progressHeight));
        holder.mItemCatalogTopicA.setText(String.format(Locale.getDefault(), "%d题", catalog.getChapter_topic_a_num()));
        holder.mItemCatalogTopicB.setText(String.format(Locale.getDefault(), "%d题", catalog.getChapter_topic_b_num()));
        holder.mItemCatalogTopicC.setText(String.format(Locale.getDefault(), "%d题", catalog.getChapter_topic_c_num()));

        return convertView;
    }

    /**
     * viewHolder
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

    /**
     * Returns the same list the adapter edits, so changes made through it affect the switches
     * shown.
     */
    public ArrayList<Integer> getSelectAd_ids() {
        return selectAdids;
    }
}
