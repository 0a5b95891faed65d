/*
 * Connects LeadModel, the pager adapter and the lead view. init fills the model, initAdapter puts
 * its pages into a ViewPager, and nextPage moves one page forward or, past the last page, saves
 * the lead-page status and tells the view to finish. init must run before initAdapter, or the
 * adapter is built from a null list.
 */
package com.velrotro.sxststudent.activities.lead.presenter.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.velrotro.sxststudent.activities.lead.adapter.LeadPagerAdapter;
import com.velrotro.sxststudent.activities.lead.model.ILeadModel;
import com.velrotro.sxststudent.activities.lead.model.impl.LeadModel;
import com.velrotro.sxststudent.activities.lead.presenter.ILeadPresenter;
import com.velrotro.sxststudent.activities.lead.ui.IleadView;

public class LeadPresenter implements ILeadPresenter {
    private ILeadModel mModel;
    private LeadPagerAdapter mAdapter;
    private IleadView mView;


    public LeadPresenter(IleadView view) {
        mModel = new LeadModel();
        mView = view;
    }

    @Override
    public void init(Context context) {
        mModel.initData(context);
    }

    @Override
    public void initAdapter(ViewPager normalViewpager) {
        // A null pager is ignored and mAdapter stays unset.
        if (normalViewpager != null) {
            mAdapter = new LeadPagerAdapter(normalViewpager.getContext(), mModel.getData());
            normalViewpager.setAdapter(mAdapter);

            normalViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public void nextPage(ViewPager normalViewpager) {
        if (normalViewpager != null) {
            int i = normalViewpager.getCurrentItem();
            int max = mModel.getSize();
            // With three pages, item 1 moves to 2; from item 2, 2 + 1 = 3 reaches the size, so the
            // status is saved before the view closes. If the model was never filled the size is 0
            // and any press finishes at once.
            if (i + 1 >= max) {
                // 结束课引导页
                mModel.updateLeadPageStatus();
                mView.onFinish();
            } else {
                normalViewpager.setCurrentItem(i + 1);
            }
        }
    }
}
