/*
 * Shows the top-level task catalog as a list. onCreateView finds the ListView, and
 * onActivityCreated then creates the controller and adapter with the activity and fills the
 * adapter from buildCatalogList. When the host reports GetCatalogStatistics, a Handler rebuilds
 * the list and refreshes the adapter.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrotro.sxststudent.adapter.CatalogAdapter;
import com.velrotro.sxststudent.controller.CatalogController;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.xh_sxstshared.base.BaseFragment;

public class TaskCatalogFragment extends BaseFragment {
    private static final int REFRESH_VIEW = 1;
    private Activity activity;
    private CatalogController catalogController;
    private CatalogAdapter catalogAdapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.showFlow();
        View view = inflater.inflate(R.layout.fragment_catalog, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.showFlow();
        activity = getActivity();
        initArgc();
        populateData();
    }

    private void initViews(View view) {
        LogUtils.showFlow();
        listView = (ListView) view.findViewById(R.id.list);
    }

    /**
     * activity must already be set, which onActivityCreated ensures. The adapter gets the
     * inherited callback, so whatever the adapter reports goes to the host's callback.
     */
    private void initArgc() {
        LogUtils.showFlow();
        catalogController = new CatalogController(activity);
        catalogAdapter = new CatalogAdapter(activity);
        catalogAdapter.setmCallBack(callback);
    }

    /**
     * initSelectAdids is called before buildCatalogList, here and in refreshView alike.
     */
    private void populateData() {
        LogUtils.showFlow();
        catalogAdapter.setCatalogs(catalogController.initSelectAdids().buildCatalogList());
        listView.setAdapter(catalogAdapter);

    }

    @Override
    public void executeSuccess(String msgKey) {

    }

    @Override
    public void executeSuccessUpdate(String msgKey) {
        if (msgKey.equals("GetCatalogStatistics")) {
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so refreshView runs there
     * even if executeSuccessUpdate is called from another thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_VIEW) {
                refreshView();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replaces the adapter's data and calls notifyDataSetChanged. The adapter stays attached from
     * populateData.
     */
    private void refreshView() {
        catalogAdapter.setCatalogs(catalogController.initSelectAdids().buildCatalogList());
        catalogAdapter.notifyDataSetChanged();
    }

    @Override
    public void executeFailure(String msgKey) {

    }

    @Override
    public void closeExamDB() {

    }

    @Override
    public void exeTask() {

    }

}
