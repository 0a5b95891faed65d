/*
 * Builds the comment entries for one upload and shows them. initDatas reads "up_id" from the
 * activity's intent and, on a worker thread, turns every stored upload row into a CommentEntity
 * with its problem and answers. Back on the main thread, it shows the view at once when there are
 * no entries, or else shows a loading view and requests teacher courseware for the entries' hoIds.
 * Both success and failure of that request post the same message, and its handler hides the
 * loading view and builds the adapter. mCommentEntities is written on the worker thread and read
 * only after the background step completes, and getCommentAdapter returns null until showView has
 * run.
 */
package com.velrotro.sxststudent.activities.comment.presenter.impl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velrotro.sxststudent.activities.comment.adapter.CommentAdapter;
import com.velrotro.sxststudent.activities.comment.entity.CommentEntity;
import com.velrotro.sxststudent.activities.comment.model.ICommentModel;
import com.velrotro.sxststudent.activities.comment.model.impl.CommentModel;
import com.velrotro.sxststudent.activities.comment.presenter.ICommentPresenter;
import com.velrotro.sxststudent.activities.comment.ui.ICommentView;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.xh_sxstshared.base.BaseActivity;
import com.velrotro.velrotroAppInterface.CallBack;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public class CommentPresenter implements ICommentPresenter, TaskCallback {

    private static final int FLAG_GET_TEACHER_COURSEWARE = 1;
    private ICommentView mView;
    private ICommentModel mModel;
    private int up_id;
    private BaseActivity mActivity;
    private CommentAdapter mCommentAdapter;
    private ArrayList<CommentEntity> mCommentEntities;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the presenter, so
     * UI work posted from task callbacks runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == FLAG_GET_TEACHER_COURSEWARE) {
                // 获取教师课件并且显示
                mActivity.hideLoadingView();
                showView();
            }
            super.handleMessage(msg);
        }
    };

    public CommentPresenter(BaseActivity activity, ICommentView view) {
        mActivity = activity;
        mView = view;
        mModel = new CommentModel(mActivity);
    }

    /**
     * Requires intent extras to be present, since null extras would throw here, and a missing
     * "up_id" key reads as 0.
     */
    public void initDatas() {
        Bundle extras = mActivity.getIntent().getExtras();
        up_id = extras.getInt("up_id");
        // 检查本地提交作业的数据库是否有数据
        new MAsyncTask()
                .setThreadCallBack(new CallBack() {
                    @Override
                    public void back(int i, int i1, Object o) {
                        asyncQueryDataFromDB();
                    }
                })
                .setMainThreadCallBack(new CallBack() {
                    @Override
                    public void back(int i, int i1, Object o) {
                        queryDbFinish();
                    }
                })
                .execute();
    }

    /**
     * Runs on the main thread in onPostExecute after the database step has filled
     * mCommentEntities.
     */
    private void queryDbFinish() {
        if (Util.isListEmpty(mCommentEntities)) {
            // 没有数据，直接显示
            showView();
        } else {
            // 有数据，根据hoId去获取教师课件
            mActivity.showLoadingView();
            mModel.exeGetTeacherTopicCoursewareTask(mActivity, this, mCommentEntities);
        }
    }

    /**
     * A new adapter is built on every call from the current entity list, so any earlier adapter
     * returned by getCommentAdapter becomes stale.
     */
    private void showView() {
        mCommentAdapter = new CommentAdapter(mActivity, mCommentEntities);
        mView.showView();
    }

    public CommentAdapter getCommentAdapter() {
        return mCommentAdapter;
    }

    /**
     * Runs on the AsyncTask worker thread and issues one problem lookup per row, plus one
     * sub-topic query for each row whose subtopic_num exceeds 1.
     */
    private void asyncQueryDataFromDB() {
    /* 从数据库查询数据 */
        ArrayList<TUploadContent> uploadContentList = mModel.getUploadContentData(up_id);
        ArrayList<CommentEntity> appealEntities = new ArrayList<>();
        CommentEntity entity;
        for (TUploadContent item : uploadContentList) {
            entity = new CommentEntity(item.getUc_us_id(), item.getUc_up_id(), item.getUc_tr_id(),
                    item.getUc_ho_id(), item.getUc_answer_type(),item.getUc_subtopic_num());
            ZuotiProblem problem = mModel.queryProblem(item.getUc_ho_id());
            entity.setZuotiProblem(problem);
            // The answer list starts with the row's own answer, and sub-topic answers follow in
            // query order. For example, subtopic_num 3 with two stored sub-topic answers yields
            // three strings.
            ArrayList<String> answerList = new ArrayList<>();
            answerList.add(item.getUc_answer());
            entity.setUsAnswer(answerList);
            if(item.getUc_subtopic_num()>1){
                ArrayList<String> subTopicList = mModel.getUploadContentSubTopicData(item.getUc_up_id(), item.getUc_ho_id());
                for(int i=0;i<subTopicList.size();i++){
                    String answer = subTopicList.get(i);
                    answerList.add(answer);
                }
            }
            appealEntities.add(entity);
        }
        // Assigned only after the loop finishes, and onPostExecute runs after doInBackground, so
        // queryDbFinish sees the complete list.
        mCommentEntities = appealEntities;
    }

    @Override
    public void executeSuccess(String caseClass) {
        // Results are told apart by the caseClass string, and any other value is ignored.
        if ("GetTeacherTopicCourseware".equals(caseClass)) {
            // 教师课件获取结束
            mHandler.sendEmptyMessage(FLAG_GET_TEACHER_COURSEWARE);
        }
    }

    @Override
    public void executeSuccessUpdate(String caseClass) {

    }

    @Override
    public void executeFailure(String caseClass) {
        // Failure posts the same message as success, so the loading view is still hidden and the
        // entries are shown without courseware.
        if ("GetTeacherTopicCourseware".equals(caseClass)) {
            // 教师课件获取失败
            mHandler.sendEmptyMessage(FLAG_GET_TEACHER_COURSEWARE);
        }
    }

    /**
     * Runs one callback on the worker thread and then another on the main thread after it
     * completes, and both receive (0, 0, null). Either callback may be left unset and is then
     * skipped.
     */
    public static class MAsyncTask extends AsyncTask<Void, Void, Void> {

        private CallBack mThreadCallBack;
        private CallBack mMainThreadCallBack;

        public MAsyncTask setThreadCallBack(CallBack threadCallBack) {
            this.mThreadCallBack = threadCallBack;
            return this;
        }

        public MAsyncTask setMainThreadCallBack(CallBack mainThreadCallBack) {
            this.mMainThreadCallBack = mainThreadCallBack;
            return this;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mThreadCallBack != null) {
                mThreadCallBack.back(0, 0, null);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (mMainThreadCallBack != null) {
                mMainThreadCallBack.back(0, 0, null);
            }
            super.onPostExecute(aVoid);
        }
    }
}
