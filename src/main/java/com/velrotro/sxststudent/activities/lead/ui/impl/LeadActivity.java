/*
 * Activity that shows the lead pages and a next button, handing all paging decisions to
 * LeadPresenter and closing itself when the presenter calls onFinish.
 */
package com.velrotro.sxststudent.activities.lead.ui.impl;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.activities.lead.presenter.impl.LeadPresenter;
import com.velrotro.sxststudent.activities.lead.ui.IleadView;
import com.velrotro.xh_sxstshared.base.BaseActivity;

public class LeadActivity extends BaseActivity implements IleadView {


    @Bind(R.id.normal_viewpager)
    ViewPager mNormalViewpager;
    @Bind(R.id.lead_btn_next)
    ImageView mLeadBtnNext;

    private LeadPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead);
        // Binding must follow setContentView and precede initAdapter, because it fills
        // mNormalViewpager from the inflated layout.
        ButterKnife.bind(this);
        findLoadingView(R.id.loading_view);

        // init runs before initAdapter so the model's page list exists when the adapter is built.
        mPresenter = initPresenter();
        mPresenter.init(this);
        mPresenter.initAdapter(mNormalViewpager);
    }

    public LeadPresenter initPresenter() {
        return new LeadPresenter(this);
    }

    @OnClick(R.id.lead_btn_next)
    public void onViewClicked() {
        mPresenter.nextPage(mNormalViewpager);
    }

    @Override
    public void onFinish() {
        finish();
    }
}
