/*
 * Feeds a ViewPager from a fixed list of ImageView pages. Each page view serves as its own key
 * object: it is added to the container when the pager asks for it and removed when the pager drops
 * it.
 */
package com.velrotro.sxststudent.activities.lead.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** One guide page per image view. */
public class LeadPagerAdapter extends PagerAdapter {
    private final List<ImageView> mPages;

    public LeadPagerAdapter(Context context, List<ImageView> pages) {
        // The context argument is not stored; only the page list is kept.
        mPages = pages;
    }

    @Override
    public int getCount() {
        // A null page list gives zero pages, so instantiateItem is never reached with it.
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = mPages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
