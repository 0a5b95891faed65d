/*
 * Binds a list of Catalog entries to rows that show the done count, title, accuracy and wrong
 * topics, plus an on/off switch for each row. The set of switched-on ad ids is loaded once in the
 * constructor from TCatalogSettingHelper, keyed by ZTYParam's getUsId and getXhTrId. Every click
 * toggles an id in that set, notifies the CallBack and writes the whole set back under the same
 * keys. The set is shared by all rows, so each bind redraws the switch from it.
 */
package com.velrotro.sxststudent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.entity.holder.CatalogSmallHolder;
import com.velrotro.sxststudent.entity.serial.Catalog;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.CallBack;

import java.util.ArrayList;

public class CatalogDetailAdapter extends BaseAdapter {
	private ArrayList<Catalog> catalogs;
	private CallBack callBack;
	private LayoutInflater inflater;
	private TCatalogSettingHelper catalogSettingHelper;
	private ZTYParam ztyParam;
	/**
	 * Ids of the switched-on catalogs; changed only by switch clicks and persisted after each one.
	 */
	private ArrayList<Integer> selectAdids;

	public CatalogDetailAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		catalogSettingHelper = new TCatalogSettingHelper(context);
		ztyParam = ZTYParam.getInstance(context);
		try {
			selectAdids = catalogSettingHelper.getSelectAdIds(ztyParam.getUsId(), ztyParam.getXhTrId());
		} catch (Exception e) {
			e.printStackTrace();
			// If loading throws, start with nothing selected so the contains, add and remove calls
			// below never meet null.
			selectAdids = new ArrayList<>();
		}
	}

	public void setCatalogs(ArrayList<Catalog> catalogs) {
		this.catalogs = catalogs;
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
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
		CatalogSmallHolder itemHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_catalog_small, null);
			itemHolder = new CatalogSmallHolder(convertView);
			// The listener is attached once per inflated row; it reads the ad id from the switch's
			// tag, so a recycled row toggles whichever catalog it currently shows.
			itemHolder.mItemSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer ad_id = (Integer) v.getTag();
					if (selectAdids.contains(ad_id)) {
						v.setBackgroundResource(R.drawable.btn_switch);
						// ad_id is a boxed Integer, so remove(Object) drops that value rather than
						// removing by index.
						selectAdids.remove(ad_id);
					} else {
						v.setBackgroundResource(R.drawable.btn_switch_f);
						selectAdids.add(ad_id);
					}
					if (null != callBack) {
						// Fires with method code 10 after the in-memory set changes and before the
						// set is stored.
						callBack.back(10, 0, null);
					}
					storeSelectAdIds();
				}
			});
		} else {
			itemHolder = (CatalogSmallHolder) convertView.getTag();
		}

		Catalog catalog = catalogs.get(position);
		itemHolder.mItemTopicDone.setText(catalog.getHave_done() + "");
		itemHolder.mItemTitle.setText(catalog.getAd_title());
		if (ConstantsUtil.isDebug) {
			itemHolder.mItemTitle.setText(itemHolder.mItemTitle.getText().toString() + catalog.getAd_id());
		}
		itemHolder.mItemRightAccuracy.setText(catalog.getAccuracy() + "%");
		itemHolder.mItemWrongTopic.setText(catalog.getWrong_topics());
		// Rows are recycled, so the switch drawable must be redrawn from the selection on every
		// bind.
		if (selectAdids.contains(catalog.getAd_id())) {
			itemHolder.mItemSwitch.setBackgroundResource(R.drawable.btn_switch_f);
		} else {
			itemHolder.mItemSwitch.setBackgroundResource(R.drawable.btn_switch);
		}
		// Must be set on every bind so the click listener above reads this row's id.
		itemHolder.mItemSwitch.setTag(catalogs.get(position).getAd_id());
		convertView.setTag(itemHolder);
		return convertView;
	}

	public ArrayList<Integer> getSelectAd_ids() {
		return selectAdids;
	}

	public void storeSelectAdIds() {
		catalogSettingHelper.insertOrUpdate(ztyParam.getUsId(), ztyParam.getXhTrId(), selectAdids);
	}

}
