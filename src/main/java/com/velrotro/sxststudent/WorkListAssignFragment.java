/*
 * Lists the remaining assigned tasks from TAssignObjHelper in a sticky-header list, and on a tap
 * runs checks before offering to start the task. onCreateView inflates the layout, and init reads
 * the do_not_do_problem extra, creates the helpers and adapter, then loads the data. The helper
 * fields must exist before populateData and the click listener use them. A tapped row carries its
 * AssignForWorkList under tag_first. When every check passes, the user confirms and
 * TaskPracticeActivity is started with the item's ao id, and the host activity finishes.
 */
package com.velrotro.sxststudent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.adapter.WorkListForAssignAdapter;
import com.velrotro.sxststudent.controller.TimeLimitManager;
import com.velrotro.sxststudent.db.TCatalogHelper;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.db.subject.TAssignObjHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.serial.AssignForWorkList;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.util.NumberUtils;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseFragment;
import com.velrotro.xh_sxstshared.util.AlertUtil;

import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 作业列表
 */
public class WorkListAssignFragment extends BaseFragment {

    protected ZTYParam ztyParam;
    protected WorkListActivity parent;
    protected View mRootView;
    protected StickyListHeadersListView stickyListHeadersListView;

    protected ArrayList<AssignForWorkList> dates;
    private WorkListForAssignAdapter adapter;
    private boolean canNotDoProblem;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to a WorkListActivity host; any other activity would make it
        // throw ClassCastException.
        parent = (WorkListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the activity as context and no parent, so onAttach must already have set
        // parent.
        mRootView = View.inflate(parent, R.layout.fragment_worklist, null);
        init();
        return mRootView;
    }

    protected void init() {
        // Read from the host activity's intent, the same extra WorkListActivity receives.
        canNotDoProblem=getActivity().getIntent().getBooleanExtra("do_not_do_problem", false);
        initViews();
        initArgc();
        populateData();
    }

    protected void initViews() {
        stickyListHeadersListView = (StickyListHeadersListView) mRootView.findViewById(R.id.head_list);
    }

    /**
     * Must run before populateData, which uses adapter and assignObjHelper.
     */
    protected void initArgc() {
        ztyParam = ZTYParam.getInstance(parent);
        adapter = new WorkListForAssignAdapter(parent);
        adapter.setClickListener(clickListener);
        assignObjHelper = new TAssignObjHelper(parent);
        studentDetailHelper = new TStudentDetailHelper(parent);
        catalogHelper = TCatalogHelper.getInstance();
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            // Rows without a tag_first item are ignored.
            if (v.getTag(R.id.tag_first) != null && parent != null) {
                // The checks run in order: the no-problem flag, then the time limit, then the
                // benefit score. The first one that fails shows its own dialog and stops the tap.
                if(canNotDoProblem){
                    TipUtils.alertDialog(parent, "不可做题！");
                }else if(!TimeLimitManager.timeLimit(parent)){
                    TimeLimitManager.showLimitDialog(parent);
                }else if(studentDetailHelper.getBenefitScore(NumberUtils.toInt(ztyParam.getUsId()))<6){
                    benefitNotEnough();
                }else{
                    final AssignForWorkList item= (AssignForWorkList) v.getTag(R.id.tag_first);
                    if(item!=null){
                        int topicCount= TFastTopicHelper.newInstance().queryTopicTotalNum();
                        // A topic count of zero stops the tap with a dialog before any
                        // confirmation is shown.
                        if (topicCount == 0) {//题库空
                            showTopicNoDataDialog();
                        } else {//题库有数据
                            String adNames=catalogHelper.queryAdsName(item.getAd_ids());
                            // The confirmation text uses the default locale and shows the date,
                            // sub time, game count and the catalog names looked up from the item's
                            // ad ids.
                            String msg= String.format(Locale.getDefault(), "是否完成该次布置?\n时间：%s %s %s局\n范围：%s", item.getHeadDate(), item.getSubTime(), item.getGame_num(), adNames);
                            TipUtils.alertCancleDialog(parent, msg, new CallBack() {
                                @Override
                                public void back(int requestCode, Object object) {
                                    // Only requestCode 1 leads on; any other code leaves the list
                                    // as it is.
                                    if (requestCode == 1) {
                                        Intent intent=new Intent(parent,TaskPracticeActivity.class);
                                        // TaskPracticeActivity receives fixed values 1 and 0
                                        // together with the chosen item's ao id.
                                        intent.putExtra("UP_TYPE_NAME", 1);
                                        intent.putExtra("UP_TYPE_ID", 0);
                                        intent.putExtra("UP_TYPE_AO_ID",item.getAo_id());
                                        parent.startActivity(intent);
                                        // Finishing the host removes the whole tabbed screen from
                                        // the back stack once the task starts.
                                        parent.finish();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    private void populateData() {
        // The listener is set again here, although initArgc already set it on the same adapter.
        adapter.setClickListener(clickListener);
        // The remaining tasks are queried each time this runs, and a new adapter binding follows.
        dates = assignObjHelper.queryForWorkListRemainTask();
        adapter.setDates(dates);
        stickyListHeadersListView.setAdapter(adapter);
    }

    private void showTopicNoDataDialog() {
        String msg = "当前题库题目为空，请检测题库是否下载完整！";
        new AlertDialog.Builder(getActivity())
                .setTitle(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void benefitNotEnough() {
        AlertUtil.showAlert(parent, "公益分不够！");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Left empty, so showing this tab again through turnToFragment does not reload the list; it
     * reloads only when the view is created again.
     */
    @Override
    public void exeTask() {

    }

    @Override
    public void closeExamDB() {

    }

    @Override
    public void executeSuccess(String method) {

    }

    @Override
    public void executeSuccessUpdate(String s) {

    }

    @Override
    public void executeFailure(String method) {

    }

    /**
     * Created in initArgc and read by populateData and the click listener.
     */
    private TAssignObjHelper assignObjHelper;
    private TCatalogHelper catalogHelper;
    private TStudentDetailHelper studentDetailHelper;
}
