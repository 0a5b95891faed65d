package com.velrotro.xh_sxstshared.mob.analytics;

import android.support.v4.app.Fragment;

/**
 * Support fragment base that marks an analytics page start on each resume and a page end on each
 * pause, named by the subclass's class name.
 */
public class AnalyticsFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onStartSession(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onEndSession(this);
    }
}
