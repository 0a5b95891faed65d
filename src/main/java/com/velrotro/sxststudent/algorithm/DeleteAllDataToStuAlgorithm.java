/*
 * Clears the locally stored data of students flagged for deletion. The flagged list is read from
 * the clear-data table, and an AsyncTask deletes those students' rows from six subject tables and
 * then marks the flagged entries as updated. The host calls existStuToDelete, and optionally
 * existSelfStu, before execute, because those checks load and cache the list that execute reuses.
 * A spinner dialog is shown while the task runs. The inner callback then shows a success tip that
 * forwards 1001 to the caller, or a failure dialog offering retry or leaving the activity.
 */
package com.velrotro.sxststudent.algorithm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.velrotro.frame.util.CallBack;
import com.velrotro.sxststudent.db.subject.TAchieveHelper;
import com.velrotro.sxststudent.db.subject.TClearDataStuHelper;
import com.velrotro.sxststudent.db.subject.TCommunicateHelper;
import com.velrotro.sxststudent.db.subject.TCommunicateResponseHelper;
import com.velrotro.sxststudent.db.subject.TJudgeForStuJudgeHelper;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TClearDataStu;
import com.velrotro.sxststudent.util.TipUtils;

import java.util.ArrayList;
import java.util.Locale;

/**算法--删除学生数据
 * 描述：该算法用于删除需要删除的学生在本地保存的数据
 * 注意：删除的结果，异步执行后返回
 */
public class DeleteAllDataToStuAlgorithm {
    private TClearDataStuHelper clearDataStuHelper;
    private ProgressDialog progressDialog;
    private Activity mContext;
    private CallBack outCallback;//返回
    private BackOperate backOperate;
    /**
     * Turns the task's 1001/1002 result into user dialogs; only the success path ever reaches
     * outCallback.
     */
    private CallBack innerCallBack;

    /**
     * Cached by existStuToDelete and shared by existSelfStu and execute; it stays null until the
     * first query.
     */
    private ArrayList<TClearDataStu> stu_list;

    public DeleteAllDataToStuAlgorithm(Activity context, CallBack OutCallback) {
        mContext = context;
        clearDataStuHelper = new TClearDataStuHelper(context);
        outCallback = OutCallback;
        initInnerCallBack();
    }

    private void initInnerCallBack() {
        innerCallBack = new CallBack() {
            @Override
            public void back(int type, final Object obj) {
                // The spinner is dismissed first so that it never overlaps the result dialog.
                if (progressDialog != null && !mContext.isFinishing()) {
                    progressDialog.dismiss();
                }
                // 1001 means every deletion and the status update returned true; any other code
                // takes the failure path. obj carries the comma-joined student names.
                if (type == 1001) {
                    if (mContext != null) {
                        String msg = String.format(Locale.getDefault(), "清除学生%s数据成功!", obj == null ? "" : obj.toString());
                        TipUtils.alertDialog(mContext, msg, new CallBack() {
                            @Override
                            public void back(int type, Object obj) {
                                // The caller receives 1001 with null only after the user closes
                                // the success tip, so it never sees the names, and failures are
                                // never forwarded to it.
                                outCallback.back(1001, null);
                            }
                        });
                    }
                } else {
                    if (mContext != null) {//提示重试或退出应用
                        String msg = String.format(Locale.getDefault(), "清除学生%s数据失败!", (obj == null) ? "" : obj.toString());
                        TipUtils.alertDialogHasCallback(mContext, msg, "重试", "退出应用", new CallBack() {
                            @Override
                            public void back(int type_btn, Object obj) {
                                // Button value 1 reruns execute, which builds a fresh task from
                                // the cached list; any other value finishes the host activity.
                                if (type_btn == 1) {
                                    execute();
                                } else {
                                    mContext.finish();
                                }
                            }
                        });
                    }
                }
            }
        };
    }

    /**
     * 检查是否存在需要删除的学生
     *
     * @return boolean true:存在，false:不存在
     */
    public boolean existStuToDelete() {
        stu_list = clearDataStuHelper.queryAllDeleteStu();
        // A null result and an empty result both report that there is nothing to delete.
        return (stu_list != null) && (stu_list.size() > 0);
    }

    /**判断自己的id是否存在
     * @param self_stu_id 当前学生登陆的id
     * @return true 存在 false 不存在
     */
    public boolean existSelfStu(int self_stu_id) {
        // Matches on us_id. Before existStuToDelete or execute has filled the cache this always
        // returns false.
        if (stu_list != null) {
            for(int i = 0; i < stu_list.size(); i++) {
                if (stu_list.get(i).getUs_id() == self_stu_id) {
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }

    /**具体执行算法
     */
    public void execute() {
        if (clearDataStuHelper != null){
            // The database is re-queried only when the cache is missing or empty; a list cached
            // earlier is reused without a refresh.
            if (stu_list == null || stu_list.size() == 0){//如果之前的没有获取到
                stu_list = clearDataStuHelper.queryAllDeleteStu();
            }
            // A new task is built on every call because an AsyncTask instance can be executed only
            // once, which is what lets the retry button work.
            backOperate = new BackOperate(mContext, clearDataStuHelper, stu_list, innerCallBack);
            backOperate.execute();
            // The spinner is created after the task starts and is dismissed by innerCallBack when
            // the result arrives.
            progressDialog = TipUtils.showSpinnerPd(mContext, "正在清除学生数据... ...");
            progressDialog.show();
        }
    }

    public void onDestroy() {
        if (progressDialog != null && !mContext.isFinishing()) {
            progressDialog.dismiss();
        }
        mContext = null;
        if (backOperate != null){
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no result dialog
            // follows after teardown.
            backOperate.cancel(true);
            backOperate = null;
        }
    }

    /**后台操作
     */
    private static class BackOperate extends AsyncTask<Void, Void, Boolean>{
        private Context mContext;
        private CallBack callBack;
        private TClearDataStuHelper clearDataStuHelper;
        private TAchieveHelper achieveHelper;
        private TCommunicateHelper communicateHelper;
        private TCommunicateResponseHelper communicateResponseHelper;
        private TJudgeForStuJudgeHelper judgeForStuJudgeHelper;
        private TStudentDetailHelper studentDetailHelper;
        private TPKDetailHelper tpkDetailHelper;

        ArrayList<TClearDataStu> stu_list;
        private String stu_list_str;
        private String stu_list_names;

        public BackOperate(Context context, TClearDataStuHelper clearDataStuHelper, ArrayList<TClearDataStu> stu_list, CallBack callback) {
            mContext = context;
            callBack = callback;
            this.clearDataStuHelper = clearDataStuHelper;
            this.stu_list = stu_list;
            initDBHelpers();
            stu_list_str = initStulListStr();
            // The names are looked up here, on the calling thread and before any deletion, so the
            // result dialogs can still show them after the detail rows are gone.
            stu_list_names = studentDetailHelper.queryStuNames(stu_list_str);// 获取学生名字
        }

        /**初始化数据库操作
         */
        private void initDBHelpers() {
            clearDataStuHelper = new TClearDataStuHelper(mContext);
            achieveHelper = new TAchieveHelper(mContext);
            communicateHelper = new TCommunicateHelper(mContext);
            communicateResponseHelper = new TCommunicateResponseHelper(mContext);
            judgeForStuJudgeHelper = new TJudgeForStuJudgeHelper(mContext);
            studentDetailHelper = new TStudentDetailHelper(mContext);
            tpkDetailHelper = new TPKDetailHelper(mContext);
        }

        /**初始化学生id
         * @return 返回以逗号分隔的学生id
         */
        private String initStulListStr() {
            // For example, ids 3, 7 and 12 give "3,7,12"; an empty list gives "", the same as
            // null.
            if (stu_list == null) {
                return "";
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < stu_list.size(); i++) {
                    if (i == 0) {
                        stringBuilder.append(stu_list.get(i).getUs_id());
                    } else {
                        stringBuilder.append(",").append(stu_list.get(i).getUs_id());
                    }
                }
                return stringBuilder.toString();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // With no callback the result is dropped, and super is not called either.
            if (callBack != null) {
                if (aBoolean) {
                    callBack.back(1001, stu_list_names);
                } else {
                    callBack.back(1002, stu_list_names);
                }
                super.onPostExecute(aBoolean);
            }
        }

        @Override
        protected Boolean doInBackground(Void... v) {
            // The flagged entries are marked updated only when every table deletion succeeded, so
            // a failed run keeps them flagged for the retry.
            boolean is_clear_other = doInBackgrounDeleteOther();//清除其他的
            if (!is_clear_other) {
                return false;
            }
            return clearDataStuHelper.updateToUpdated(stu_list);
        }

        private boolean doInBackgrounDeleteOther() {
            boolean is_clear = achieveHelper.deleteByStu(stu_list_str);
            // The deletions run in a fixed order and && stops at the first false: achieve,
            // communicate, communicate response, judge, student detail, then PK detail. Tables
            // cleared before the failing one stay cleared.
            if (is_clear && communicateHelper.deleteByStu(stu_list_str) && communicateResponseHelper.deleteByStu(stu_list_str) &&
                    judgeForStuJudgeHelper.deleteByStu(stu_list_str) && studentDetailHelper.deleteByStu(stu_list_str)) {
                return tpkDetailHelper.deleteByStu(stu_list_str);
            }
            return false;
        }
    }
}
