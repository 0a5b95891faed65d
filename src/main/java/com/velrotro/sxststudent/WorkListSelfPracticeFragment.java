/*
 * Shows the current user's self-practice uploads in a sticky-header list. onCreateView inflates
 * the layout and calls init, which runs the inherited initViews, then initArgc, which creates the
 * practice adapter, then populateData. populateData gives the adapter the inherited click listener
 * and the uploads queried for the user id, then attaches it to the list. The fields used here
 * without a declaration come from WorkListFragment.
 */
package com.velrotro.sxststudent;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrotro.sxststudent.adapter.WorkListForPracticeAdapter;

public class WorkListSelfPracticeFragment extends WorkListFragment {


    private WorkListForPracticeAdapter workListAdapter;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = View.inflate(parent, R.layout.fragment_worklist_self_practice, null);
        init();
        return mRootView;
    }

    @Override
    protected void init() {
        super.initViews();
        initArgc();
        populateData();
    }

    @Override
    protected void initArgc() {
        super.initArgc();
        // populateData and notifyDataSetChanged both rely on this adapter, so init must run
        // initArgc before populateData.
        workListAdapter = new WorkListForPracticeAdapter(parent);
    }


    @Override
    public void populateData() {
        workListAdapter.setClickListener(clickListener);

        uploadsForWorkList = uploadHelper.queryForPractice(ztyParam.getUsId());
        workListAdapter.setUploads(uploadsForWorkList);
        stickyListHeadersListView.setAdapter(workListAdapter);
    }

    @Override
    protected void notifyDataSetChanged() {
        // Skips the refresh while the adapter has not yet been created by initArgc.
        if (workListAdapter != null) {
            workListAdapter.notifyDataSetChanged();
        }
    }


}
