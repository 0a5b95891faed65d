/*
 * Shows the user's upload records from TUploadHelper, and lets a tap either upload a pending game
 * or open its result. A tap on a row in state 1 marks it 2, loads the stored game task and, if the
 * data is intact, starts an UploadOneGameTask with this fragment as callback. Broken data instead
 * offers to delete the record. executeSuccess and executeFailure receive a method name and post a
 * message to mHandler, whose handleMessage reloads the list or resets the row to 1, then closes
 * the progress dialog. curItem and uploadOneGameTask hold the upload in flight between the tap and
 * the callback.
 */
package com.velrotro.sxststudent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.activities.comment.ui.impl.ResultActivity;
import com.velrotro.sxststudent.adapter.WorkListAdapter;
import com.velrotro.sxststudent.db.extra.TUploadOneGameHelper;
import com.velrotro.sxststudent.db.subject.TAssignObjHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.serial.UploadForWorkList;
import com.velrotro.sxststudent.entity.subject.TUploadOneGame;
import com.velrotro.sxststudent.network.operateTask.UploadOneGameTask;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.TipUtils;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.ZTYParam;
import com.velrotro.xh_sxstshared.base.BaseFragment;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 做题记录
 */
public class WorkListFragment extends BaseFragment {

    /**
     * Message codes passed from the task callbacks to mHandler.
     */
    private static final int UPLOAD_ONE_GAME_SUCCESS = 1;
    private static final int UPLOAD_ONE_GAME_SUCCESS_FAILURE = 2;
    /**
     * Bundle key under which the row's up_id is handed to ResultActivity.
     */
    public final static String TASK_UP_ID = "up_id";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Once the fragment is detached, the message is dropped with no toast or reload.
            if (getActivity() == null) {
                return;
            }
            if (msg.what == UPLOAD_ONE_GAME_SUCCESS) {
                Toast.makeText(getActivity(), "上传成功！", Toast.LENGTH_SHORT).show();
                // Reloading from the database, rather than editing curItem, makes the row show
                // whatever state the upload left stored.
                populateData();
                closeProgress();
                // A non-empty response string from the task is also shown in a dialog.
                if (!TextUtils.isEmpty(uploadOneGameTask.getResponseStr()) && parent != null) {
                    TipUtils.alertDialog(parent, uploadOneGameTask.getResponseStr());
                }
            } else if (msg.what == UPLOAD_ONE_GAME_SUCCESS_FAILURE) {
                Toast.makeText(getActivity(), "上传失败！", Toast.LENGTH_SHORT).show();
                // Setting the row back to 1 lets it be tapped and uploaded again.
                curItem.setUp_state(1);
                notifyDataSetChanged();
                closeProgress();
            }
        }
    };
    private ProgressDialog progress;
    private UploadOneGameTask uploadOneGameTask;

    /**
     * The row last tapped; a second tap replaces it, and the handler and the delete dialog both
     * act on it.
     */
    private UploadForWorkList curItem;
    protected ZTYParam ztyParam;
    protected WorkListActivity parent;
    protected View mRootView;
    protected StickyListHeadersListView stickyListHeadersListView;
    private WorkListAdapter workListAdapter;
    protected ArrayList<UploadForWorkList> uploadsForWorkList;
    protected TUploadHelper uploadHelper;
    private TUploadOneGameHelper uploadOneGameHelper;
    private TAssignObjHelper assignObjHelper;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parent = (WorkListActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = View.inflate(parent, R.layout.fragment_worklist, null);
        init();
        return mRootView;
    }

    protected void init() {
        initViews();
        initArgc();
        initTask();
        populateData();
    }

    protected void initViews() {
        stickyListHeadersListView = (StickyListHeadersListView) mRootView.findViewById(R.id.head_list);
    }

    protected void initArgc() {
        uploadHelper = new TUploadHelper(parent);
        ztyParam = ZTYParam.getInstance(parent);
        workListAdapter = new WorkListAdapter(parent);
    }

    private void initTask() {
    }

    protected View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (v.getTag(R.id.tag_second) != null && parent != null) {
                // Rapid repeated taps are dropped before curItem is replaced.
                if (Util.isFastDoubleClickForStartActivity()) {
                    return;
                }
                curItem = (UploadForWorkList) v.getTag(R.id.tag_second);

                // State 1 starts an upload and state 3 opens the result; state 2, set while an
                // upload runs, falls to default, so tapping it again does nothing.
                switch (curItem.getUp_state()) {
                    case 1://未上传
                        curItem.setUp_state(2);
                        execIntervalTask(curItem);
                        // The refresh comes after execIntervalTask, so a row reset to 1 for broken
                        // data is never shown as 2.
                        notifyDataSetChanged();
                        break;
                    case 3:
                        // Rows with up_type 5 in state 3 do not open ResultActivity.
                        if (curItem.getUp_type()!=5) {
                            int up_id = curItem.getUp_id();
                            Bundle bundle = new Bundle();
                            bundle.putInt(TASK_UP_ID, up_id);
                            Intent intent = new Intent();
                            intent.setClass(getContext(), ResultActivity.class);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Replaces the list with a fresh query for the current user id and binds the adapter again.
     */
    void populateData() {
        workListAdapter.setClickListener(clickListener);
        uploadsForWorkList = uploadHelper.queryForWorkList(ztyParam.getUsId());
        workListAdapter.setUploads(uploadsForWorkList);
        stickyListHeadersListView.setAdapter(workListAdapter);
    }

    private void execIntervalTask(UploadForWorkList curItem) {
        // The helper is created on the first upload only.
        if (uploadOneGameHelper == null) {
            uploadOneGameHelper = new TUploadOneGameHelper(parent);
        }
        TUploadOneGame game = uploadOneGameHelper.queryTask(curItem.getUp_id());
        // The upload starts only when the data check reports nothing wrong.
        if (!checkAndOperateWhenDataWrong(curItem, game)) {
            showProgress();
            uploadOneGameTask = new UploadOneGameTask(Util.getNetEntity(parent), curItem.getUp_id(), game.getIdentity(), game.getTask());
            uploadOneGameTask.setCallback(this);
            uploadOneGameTask.executeTask();
        } else {
            // The row returns to 1 at once, because no upload was started for it.
            curItem.setUp_state(1);
        }
    }

    //检查任务数据，并操作
    private boolean checkAndOperateWhenDataWrong(final UploadForWorkList curItem, TUploadOneGame game){
        // Starts as true, so a null game or an empty task reports wrong even when parent is null
        // and no dialog can be shown.
        boolean wrong=true;
        if(game==null|| TextUtils.isEmpty(game.getTask())){
            if(parent!=null){
                TipUtils.alertDialog(parent, "该局任务数据损坏，无法上传，点击确定后删除重做！", new CallBack() {
                    @Override
                    public void back(int requestCode, Object object) {
                        //如果是布置的作业
                        if(curItem.getUp_ao_id()>0){
                            if(assignObjHelper==null){
                                assignObjHelper=new TAssignObjHelper(parent);
                            }
                            boolean success=assignObjHelper.updateAssignToUnfinish(curItem.getUp_ao_id());
                            if(!success){
                                return;
                            }
                        }
                        // The list is reloaded and refreshed only when the delete succeeds.
                        if (uploadHelper.deleteTask(curItem.getUp_id())) {
                            uploadsForWorkList= uploadHelper.queryForWorkList(ztyParam.getUsId());
                            workListAdapter.setUploads(uploadsForWorkList);
                            workListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }else{
            wrong=false;
        }
        return wrong;
    }

    protected void notifyDataSetChanged() {
        if (workListAdapter != null) {
            workListAdapter.notifyDataSetChanged();
        }
    }

    public void showProgress() {
        if (parent != null) {
            LogUtils.showFlow();
            String urlStr = getResources().getString(R.string.is_uploading);
            // A new spinner is created only when none is showing, so repeated calls do not stack
            // dialogs.
            if (progress == null || !progress.isShowing()) {
                progress = TipUtils.showSpinnerPd(parent, urlStr);
            }
        }
    }

    public void closeProgress() {
        if (parent != null) {
            LogUtils.showFlow();
            TipUtils.closeProgressDialog(progress);
        }
    }


    @Override
    public void onDestroy() {
        // The progress dialog is closed before the fragment is torn down, so it does not outlive
        // the fragment.
        closeProgress();
        super.onDestroy();
    }

    @Override
    public void exeTask() {

    }

    @Override
    public void closeExamDB() {

    }

    @Override
    public void executeSuccess(String method) {
        // Only the "UploadOneGame" method name is handled; other names are ignored. The work is
        // passed to mHandler rather than done here.
        if (method.equals("UploadOneGame")) {
            mHandler.sendEmptyMessage(UPLOAD_ONE_GAME_SUCCESS);
        }
    }

    @Override
    public void executeSuccessUpdate(String s) {

    }

    @Override
    public void executeFailure(String method) {
        // A failure for the same method name posts the failure message, which resets curItem to 1.
        if (method.equals("UploadOneGame")) {
            mHandler.sendEmptyMessage(UPLOAD_ONE_GAME_SUCCESS_FAILURE);
        }
    }
}
