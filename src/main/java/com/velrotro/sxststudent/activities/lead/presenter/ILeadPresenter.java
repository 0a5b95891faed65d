/*
 * Presenter contract for the lead screen: init loads the model, initAdapter attaches its pages to
 * a ViewPager, and nextPage advances or finishes.
 */
package com.velrotro.sxststudent.activities.lead.presenter;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.velrotro.sxststudent.activities.lead.base.IBasePresenter;

public interface ILeadPresenter extends IBasePresenter {
    void init(Context context);

    void initAdapter(ViewPager viewpager);

    void nextPage(ViewPager mNormalViewpager);
}
