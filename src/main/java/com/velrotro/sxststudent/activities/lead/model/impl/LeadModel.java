/*
 * Builds the three lead pages as ImageViews, each backed by one drawable, and keeps them in a list
 * that the presenter hands to the pager adapter. Until initData runs the list is null, so getData
 * returns null and getSize returns 0. updateLeadPageStatus only forwards to PreferenceUtil.
 */
package com.velrotro.sxststudent.activities.lead.model.impl;

import android.content.Context;
import android.widget.ImageView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.activities.lead.model.ILeadModel;
import com.velrotro.sxststudent.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class LeadModel implements ILeadModel {
    private List<ImageView> mDatas;

    @Override
    public void initData(Context context) {
        ImageView imageView_1 = new ImageView(context, null);
        imageView_1.setBackgroundResource(R.drawable.lead_stu1);
        ImageView imageView_2 = new ImageView(context);
        imageView_2.setBackgroundResource(R.drawable.lead_stu2);
        ImageView imageView_3 = new ImageView(context);
        imageView_3.setBackgroundResource(R.drawable.lead_stu3);
        // A fresh list is made on every call, so calling initData again replaces the pages rather
        // than appending to them.
        mDatas = new ArrayList<>();
        mDatas.add(imageView_1);
        mDatas.add(imageView_2);
        mDatas.add(imageView_3);
    }

    @Override
    public List<ImageView> getData() {
        return mDatas;
    }

    @Override
    public int getSize() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void updateLeadPageStatus() {
        PreferenceUtil.updateLeadPage();
    }
}
