/*
 * Runs exam-content loading jobs on a fixed pool of 20 worker threads and reports completion on
 * the Looper thread the internal Handler was bound to when the singleton was built. exec wraps the
 * caller's callback and hands the wrapper to a SyncLoadExamContentTaskRunnable. When the worker
 * finishes, the wrapper posts a message carrying the original callback to the handler, which
 * invokes it. The Context is held weakly and is read only when each job is created.
 */
package com.velrotro.sxststudent.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velrotro.frame.util.CallBack;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncLoadExamContentTaskManager {
    private static SyncLoadExamContentTaskManager instance = null;
    private WeakReference<Context> context;
    private ExecutorService executorService;
    private static final int THREAD_NUM = 20;
    private InternalHandler sHandler;

    public static SyncLoadExamContentTaskManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is the one kept; contexts passed on later calls are
            // ignored.
            instance = new SyncLoadExamContentTaskManager(context);
        }
        return instance;
    }

    private SyncLoadExamContentTaskManager(Context context) {
        this.context = new WeakReference<Context>(context);
        executorService = Executors.newFixedThreadPool(THREAD_NUM);
        sHandler = new InternalHandler();
    }

    public void exec(ZuotiProblem topic, final CallBack back) {
        exec(topic, back, false);
    }

    public void exec(ZuotiProblem topic, final CallBack back, boolean isNoAnswer) {
        final CallBack callBack = new CallBack() {
            @Override
            public void back(int code, Object o) {
                // The worker's code and object are discarded and only the original callback
                // travels in the message. The handler reports 1001 with an empty string for every
                // such message.
                Message message = sHandler.obtainMessage(0, new SyncLoadExamResult(back));
                message.sendToTarget();
            }
        };
        SyncLoadExamContentTaskRunnable syncLoadExamContentTaskRunnable = new SyncLoadExamContentTaskRunnable(context.get(), topic, callBack);

        // True routes the rendered text to SingleTopicCache instead of TopicSpannedCache.
        if (isNoAnswer) {
            syncLoadExamContentTaskRunnable.setNoAnswer();
        }
        executorService.execute(syncLoadExamContentTaskRunnable);
    }

    private static class InternalHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            SyncLoadExamResult result;
            if (msg.obj != null && msg.obj instanceof SyncLoadExamResult) {
                result = (SyncLoadExamResult) msg.obj;

                result.callBack.back(1001, "");
            }
        }
    }

    private static class SyncLoadExamResult {
        final CallBack callBack;

        public SyncLoadExamResult(final CallBack callBack) {
            this.callBack = callBack;
        }
    }
}
