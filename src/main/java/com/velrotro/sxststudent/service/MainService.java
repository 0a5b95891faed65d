/*
 * Runs queued BaseTask jobs on a pool of up to 10 threads, with every task reporting through one
 * shared TaskCallback. onBind must run first, since it creates the queues, pool, counter and
 * listener list. Callers enqueue with offerInstantTask or offerPriorityInstantTask, then start a
 * run with executeInstantTask. Each worker polls one task, and each completion posts a message to
 * mHandler, which lowers the running count and refills free slots. When the queue is empty and
 * nothing is running, failed ExecuteOnce tasks are requeued for another run; otherwise the finish
 * callback fires.
 */
package com.velrotro.sxststudent.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.velrotro.frame.util.CallBack;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 学生端主服务：执行即时任务队列
 */
public class MainService extends Service {
    private ZTYParam ztyParam;
    private long last_time_flag;
    private final int TIME_OUT = 1000 * 60 * 5;//任务超时，这边为5分钟
    /**
     * Replaced on every executeInstantTask call, even while a run is active, so the no-argument
     * overload drops a callback set earlier.
     */
    private CallBack finishCallBack;

    public MainService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        mBind = new MainBind();
        ztyParam = ZTYParam.getInstance(getApplicationContext());
        taskCallbacks = new ArrayList<>();
        mutiThreadIndex = new AtomicInteger();
        curInstantTasks = new HashMap<>();
        initInstantTask();
        return mBind;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    //服务的优先任务权限
    public void offerPriorityInstantTask(BaseTask priorityTask) {
        if (instantFlag && curInstantTasks != null && curInstantTasks.size() > 0 && curInstantTasks.containsKey(priorityTask.getKey())) {
            LogDevelopmentKit.i("task-instant---当前正在执行的任务");
            return;
        }
        // Matching is by key. If a queued task has the same key, that existing instance moves to
        // the head and the new object is discarded.
        BaseTask temp = instantTaskContains(priorityTask);
        //如果没有该任务就直接放在队列首部
        if (temp == null) {
            synchronized (instantLock) {
                LogDevelopmentKit.i("task-instant---没有该任务，最先执行," + priorityTask.getKey());
                instantQueue.addFirst(priorityTask);
            }
        } else {
            synchronized (instantLock) {
                LogDevelopmentKit.i("task-instant---存在该任务 任务提前," + priorityTask.getKey());
                if (instantQueue.remove(temp)) {
                    instantQueue.addFirst(temp);
                }
            }
        }
    }

    public void offerInstantTask(BaseTask task) {
        synchronized (instantLock) {
            instantQueue.add(task);
        }
    }

    private BaseTask instantTaskContains(BaseTask task) {
        synchronized (instantLock) {
            for (BaseTask btask : instantQueue) {
                if (btask.getKey().equals(task.getKey())) {
                    return btask;
                }
            }
            return null;
        }
    }

    private final Object instantLock = new Object();

    private void initInstantTask() {
        instantQueue = new LinkedList<>();
        failedQueue = new LinkedList<>();
        singleThreadExecutor = Executors.newFixedThreadPool(MUTI_THREAD_NUM);
        instantTaskCallback = new TaskCallback() {
            @Override
            public void executeSuccess(String method) {
                // Only the listener added last through setInstantTaskBack is notified.
                if (taskCallbacks.size() != 0) {
                    TaskCallback taskCallback = taskCallbacks.get(taskCallbacks.size() - 1);
                    if (taskCallback != null) {
                        taskCallback.executeSuccess(method);
                    }
                }
                LogDevelopmentKit.i("task-instant---执行成功，执行下一个,method:" + method);
                synchronized (instantLock) {
                    if (curInstantTasks.containsKey(method)) {
                        curInstantTasks.remove(method);
                    }
                }
                // Each success or failure posts one message, matching the increment made when the
                // task started.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void executeFailure(String method) {
                if (taskCallbacks.size() != 0) {
                    TaskCallback taskCallback = taskCallbacks.get(taskCallbacks.size() - 1);
                    if (taskCallback != null) {
                        taskCallback.executeFailure(method);
                    }
                }
                synchronized (instantLock) {
                    if (curInstantTasks.containsKey(method) && null != curInstantTasks.get(method)) {
                        BaseTask baseTask = curInstantTasks.remove(method);
                        // Counts attempts for retry. An ExecuteOnce task that fails reaches 1 and
                        // is requeued, reaches 2 and is requeued, then reaches 3 and is dropped.
                        // Tasks with other keys are never retried.
                        baseTask.setExecuteNumIncrement();
                        LogDevelopmentKit.i("task-instant---执行失败，执行下一个,method:" + method);
                        LogDevelopmentKit.i("0309-->  failure task : " + method + " 已执行次数: " + baseTask.getExecuteNum());
                        if (baseTask.getKey().startsWith("ExecuteOnce")) {
                            if (baseTask.getExecuteNum() < 3) {
                                failedQueue.add(baseTask);
                            } else {
                                LogDevelopmentKit.i("0309-->  执行超过3次不加入失败队列  failure task : " + method);
                            }
                        }
                    }
                }
                // After any failure, every task started later in the same run goes through
                // networkFailure instead of executing. The flag resets only when a run starts from
                // idle.
                lastExecuteSuccessFlag = false;
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void executeSuccessUpdate(String method) {
                if (taskCallbacks.size() != 0) {
                    taskCallbacks.get(taskCallbacks.size() - 1).executeSuccessUpdate(method);
                }
            }
        };

    }

    public void executeInstantTask() {
        executeInstantTask(null);
    }

    public void executeInstantTask(CallBack callBack) {
        finishCallBack = callBack;
        //判断instantFlag标记->false 则启动后台即时任务线程，true则只检查是否超时
        if (instantFlag) {
            long current = System.currentTimeMillis() - last_time_flag;
            if (Math.abs(current) > TIME_OUT) {
                LogDevelopmentKit.i("task-instant---进入超时重启");
                stopInstantThread();
            } else {
                LogDevelopmentKit.i("task-instant---已经启动即时任务线程，无需开启");
            }
        } else {
            instantFlag = true;
            lastExecuteSuccessFlag = true;
            executeThreadPool();
        }
    }

    private void executeThreadPool() {
        if (instantFlag) {
            // Fills only free slots. With 3 tasks running and 20 queued, 7 Runnables are
            // submitted; with only 2 queued, 2 are submitted.
            int tmpStartThreadNum = mutiThreadIndex.get();
            LogDevelopmentKit.i("task-instant---启动,num:" + tmpStartThreadNum);
            for (int i = 0; i < MUTI_THREAD_NUM - tmpStartThreadNum && i < instantQueue.size(); i++) {
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        pollInstantTaskAndExecute();
                    }
                });
            }
            // Refreshed on every dispatch, including refills from mHandler, so the timeout counts
            // from the latest refill rather than from the start of the run.
            last_time_flag = System.currentTimeMillis();
        }
    }

    private HashMap<String, BaseTask> curInstantTasks;
    private LinkedList<BaseTask> instantQueue;
    private LinkedList<BaseTask> failedQueue;
    private TaskCallback instantTaskCallback;
    //即时任务是否正在执行
    private volatile boolean instantFlag;
    //启动执行时置为true，任务失败后置为false
    private volatile boolean lastExecuteSuccessFlag;

    private static final int MUTI_THREAD_NUM = 10;
    private AtomicInteger mutiThreadIndex;

    /**
     * Discards queued and failed tasks, running-task bookkeeping and all listeners, and swaps in a
     * new pool. shutdown lets Runnables already submitted finish on the old pool.
     */
    public void stopInstantThread() {
        if (singleThreadExecutor != null) {
            if (!singleThreadExecutor.isShutdown()) {
                curInstantTasks.clear();
                singleThreadExecutor.shutdown();
                singleThreadExecutor = null;
                singleThreadExecutor = Executors.newFixedThreadPool(MUTI_THREAD_NUM);
                instantFlag = false;
                mutiThreadIndex.set(0);
                taskCallbacks = new ArrayList<>();
                instantQueue = new LinkedList<>();
                failedQueue = new LinkedList<>();
            }
        }
    }

    private void pollInstantTaskAndExecute() {
        BaseTask baseTask;
        synchronized (instantLock) {
            baseTask = instantQueue.poll();
        }
        //每个任务最多执行3次，超过3次则不执行
        if (null == baseTask || baseTask.getExecuteNum() >= 3) {
            LogDevelopmentKit.i("task-instant---->  一次执行结束");
            int tmp = mutiThreadIndex.get();
            LogDevelopmentKit.i("task-instant---tmpStartThreadNum:" + tmp);
            if (tmp == 0) {
                taskFinished();
            }
        } else {
            int tmpStartThreadNum = mutiThreadIndex.incrementAndGet();
            LogDevelopmentKit.i("task-instant---任务加一,num:" + tmpStartThreadNum);
            synchronized (instantLock) {
                curInstantTasks.put(baseTask.getKey(), baseTask);
            }
            if (!ztyParam.isOnline() || !lastExecuteSuccessFlag) {
                LogDevelopmentKit.i("task-instant---->  接下来任务都为失败 : " + baseTask.getKey());
                String action = baseTask.getKey();
                // The action is the key up to its first underscore, so GetUpload_12 becomes
                // GetUpload. A key without an underscore is passed whole.
                if (action.contains("_")) {
                    action = action.substring(0, action.indexOf('_'));
                }
                baseTask.setCallback(instantTaskCallback);
                baseTask.networkFailure(action);
            } else {
                LogDevelopmentKit.i("task-instant---->  执行下一个任务 : " + baseTask.getKey());
                baseTask.setCallback(instantTaskCallback);
                baseTask.executeTask();
            }
        }
    }

    private void taskFinished() {
        LogDevelopmentKit.i("task-instant---->  全部执行结束");
        instantFlag = false;
        curInstantTasks = new HashMap<>();
        // The finish callback receives (0, 0) only when there is nothing to retry.
        boolean flag = redoFailedTask();
        if (!flag) {
            if (finishCallBack != null) {
                finishCallBack.back(0, 0);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int tmpStartThreadNum = mutiThreadIndex.decrementAndGet();
            LogDevelopmentKit.i("task-instant---完成任务,减一，num:" + tmpStartThreadNum);
            if (instantQueue.size() == 0 && tmpStartThreadNum == 0) {
                taskFinished();
            } else {
                executeThreadPool();
                super.handleMessage(msg);
            }
        }
    };

    private boolean redoFailedTask() {
        boolean flag = false;
        if (failedQueue.size() > 0) {
            LogDevelopmentKit.i("0309--> 失败队列有任务 " + failedQueue.size());
            flag = true;
            synchronized (instantLock) {
                // Anything still queued is replaced by the failed tasks. Since taskFinished
                // cleared instantFlag, executeInstantTask starts a fresh run and resets
                // lastExecuteSuccessFlag, so the retried tasks really execute.
                instantQueue.clear();
                instantQueue.addAll(failedQueue);
            }
            failedQueue.clear();
            executeInstantTask(finishCallBack);
        }
        return flag;
    }

    private MainService.MainBind mBind;
    private ArrayList<TaskCallback> taskCallbacks;
    private ExecutorService singleThreadExecutor = null;

    public class MainBind extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    public void setInstantTaskBack(TaskCallback instantTaskCallback) {
        taskCallbacks.add(instantTaskCallback);
    }

    public void removeInstantTaskBack(TaskCallback instantTaskCallback) {
        if (taskCallbacks.size() != 0)
            taskCallbacks.remove(instantTaskCallback);
    }

    public int taskNum() {
        // Counts only waiting tasks, not running or failed ones.
        return instantQueue.size();
    }

}
