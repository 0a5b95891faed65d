/*
 * Queues upload jobs in a local table and replays them in the background on a five-minute timer.
 * offerTask records a job as pending. Each timer tick resets stale running rows, loads the pending
 * ones and runs them one at a time; the shared callback starts the next job when the current one
 * reports back. intervalFlag marks a pass in progress, so neither a tick nor executeTimer starts a
 * second chain. Results are forwarded to the last callback in the list given to the constructor.
 */
package com.velrotro.zhitongyunupload;

import com.velrotro.util.DateUtils;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.velrotroAppInterface.network.BaseIntervalTask;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class IntervalTaskManager {

    /**
     * 300000 ms is both the timer period and the age after which a running row counts as stalled.
     */
    private final int intervalTime = 1000 * 60 * 5;
    private NetEntity netEntity;
    private TIntervalTaskHelper intervalTaskHelper;
    private BaseTask curIntervalTask;
    private TaskCallback intervalTaskCallback;
    private ArrayList<TIntervalTask> tasks;
    private TIntervalTask curTask;
    private ArrayList<TaskCallback> taskCallbacks;
    private int index;
    /**
     * Set when a pass starts, and cleared when the queue runs dry or stopTimer runs. It is
     * volatile because the timer thread and callers' threads both read and write it.
     */
    private volatile boolean intervalFlag;
    private java.util.Timer mTimer;
    private TimerTask mTimerTask;

    public IntervalTaskManager(NetEntity netEntity,
            ArrayList<TaskCallback> taskcallbacks) {
        this.netEntity = netEntity;
        this.taskCallbacks = taskcallbacks;
        intervalTaskHelper = new TIntervalTaskHelper(netEntity.getContext());
        intervalTaskCallback = new TaskCallback() {

            @Override
            public void executeSuccess(String msg) {
                // Only the newest registered callback hears the result; an empty list just skips
                // forwarding.
                if (taskCallbacks.size() != 0) {
                    taskCallbacks.get(taskCallbacks.size() - 1).executeSuccess(msg);
                }
                //标记任务完成
                LogDevelopmentKit.i("task-interval---执行成功，执行下一个");
                // This must run before pollIntervalTaskAndExecute, because getCurTask overwrites
                // curTask with the next row.
                finishCurTask();
                pollIntervalTaskAndExecute();
            }

            @Override
            public void executeFailure(String msg) {
                LogDevelopmentKit.i("task-interval--执行失败，下一个");

                if (taskCallbacks.size() != 0) {
                    taskCallbacks.get(taskCallbacks.size() - 1).executeFailure(msg);

                }
                // A failed task is not finished. Its row stays at state 1 until judgeTaskTimeOut
                // sets it back to pending on a later pass, once five minutes have passed since its
                // start.
                pollIntervalTaskAndExecute();
            }

            @Override
            public void executeSuccessUpdate(String msg) {
                if (taskCallbacks.size() != 0) {
                    taskCallbacks.get(taskCallbacks.size() - 1).executeSuccessUpdate(msg);
                }
            }
        };

    }

    private void pollIntervalTaskAndExecute() {
        curIntervalTask = getCurTask();
        if (curIntervalTask != null) {
            LogDevelopmentKit.i("task-interval---即将开始执行");
            curIntervalTask.setCallback(intervalTaskCallback);
            curIntervalTask.executeTask();
        } else {
            LogDevelopmentKit.i("task-interval---定时任务结束，进入睡眠");
            // Ending the chain lets the next timer tick start a new pass.
            intervalFlag = false;
        }
    }

    public void executeTimer() {

        // A running pass blocks restarting; otherwise any old timer is cancelled, so only one
        // schedule stays live.
        if (intervalFlag) {
            LogDevelopmentKit.i("task-interval---已经启动定时线程，无需开启");
        } else {
            if (mTimer != null) {
                mTimer.purge();
                mTimer.cancel();
            }
            mTimer = new java.util.Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogDevelopmentKit.i("task-interval---定时任务苏醒");
                    // A tick that arrives while the previous pass is still working is skipped.
                    if (intervalFlag) {
                        return;
                    }
                    initTasks();
                    intervalFlag = true;
                    pollIntervalTaskAndExecute();

                }
            };
            // The first pass runs after 100 ms, then one runs every five minutes.
            mTimer.schedule(mTimerTask, 100, intervalTime);
        }
    }

    public void stopTimer() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            // Clearing the flag lets a later executeTimer schedule a new timer.
            intervalFlag = false;
        }
    }

    private void initTasks() {
        // Running rows that started uploading at or before now minus five minutes go back to
        // pending before the pending query runs.
        String endTime = DateUtils.currentDiffDate(intervalTime);
        intervalTaskHelper.judgeTaskTimeOut(endTime);
        tasks = intervalTaskHelper.querySimpleTasks();
        index = 0;
    }

    private BaseIntervalTask getCurTask() {
        BaseIntervalTask tTask = null;
        // Past the end of the loaded list, null ends the pass.
        if (index >= tasks.size()) {
            return null;
        }
        curTask = intervalTaskHelper.queryTask(tasks.get(index).getId());
        // Marks the row running with a start time before the upload begins. An upload that never
        // reports back is then picked up again by the timeout reset.
        intervalTaskHelper.updateTaskRunningState(tasks.get(index).getId());
        index++;
        tTask = new UploadOneGameTask(netEntity, curTask.getKey(), curTask.getTask(), curTask.getFunction());
        return tTask;
    }

    public void offerTask(BaseIntervalTask baseTask) {
        TIntervalTask tintervalTask = new TIntervalTask();
        tintervalTask.setKey(baseTask.getKey());
        // The code is the key's String hashCode, the value queryCodeNum counts by; different keys
        // can share a code.
        tintervalTask.setCode(baseTask.getKey().hashCode());
        tintervalTask.setTask(baseTask.getPayContent());
        // The function the row is uploaded with (getCurTask), as the task was given it.
        if (baseTask instanceof UploadOneGameTask) {
            tintervalTask.setFunction(((UploadOneGameTask) baseTask).getFunction());
        }
        // State 0 is pending; getCurTask moves a row to 1 and finishCurTask moves it to 2.
        tintervalTask.setState(0);
        intervalTaskHelper.insert(tintervalTask);
    }

    private void finishCurTask() {
        intervalTaskHelper.finishTask(curTask.getId());
    }

    /**
     * Counts rows with this code that are queued or running, meaning any state except 2.
     */
    public int queryCodeNum(int code) {
        return intervalTaskHelper.getSameCodeNum(code);
    }


}
