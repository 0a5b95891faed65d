package com.velrotro.sxststudent;

import android.app.Activity;

import com.velrotro.frame.util.CheckUrlUtil;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.activities.comment.model.IResultModel;
import com.velrotro.sxststudent.entity.subject.GetUploadContentList;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * For tests of the app's request tasks against the school server stand-in: the sample school (or
 * another data folder) on the host, and the session the start-up would leave (student 101 in semester 3, course 2,
 * class 5, exam bank 12) without running it.
 */
public final class ServerTasks {

    private ServerTasks() {
    }

    public static NetEntity start(AppHost host) throws Exception {
        return start(host, new File("stubs/server/data"));
    }

    public static NetEntity start(AppHost host, File data) throws Exception {
        host.startServer(data);
        clearStatics();
        ZTYParam param = ZTYParam.getInstance(RuntimeEnvironment.getApplication());
        param.loadDataFromExtra(Robolectric.buildActivity(Activity.class, host.launchIntent()).get());
        param.setXhQcId(3);
        param.setXhCoId(2);
        param.setXhClId(5);
        param.setXhTrId("12");
        param.setTrId("12");
        return Util.getNetEntity(RuntimeEnvironment.getApplication());
    }

    /** Ends the test's run, leaving no session of it to the next test. */
    public static void stop(AppHost host) throws Exception {
        host.stop();
        clearStatics();
    }

    /** What outlives a test in the shared class loader: the URL check's choice, the download timer, the session. */
    private static void clearStatics() throws ReflectiveOperationException {
        clear(CheckUrlUtil.class, "currentUrl");
        clear(ZTYCurlHttpDownload.class, "timerExcutorHelper");
        ZTYParam.clean();
        Util.clean();
        BaseNetworkHelper.upidHelper = null;
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A paper's callback that writes each content as "<ho_id>=<answer> " into out. */
    public static IResultModel.GetUploadContentCallback paper(final StringBuilder out) {
        return new IResultModel.GetUploadContentCallback() {
            public void getContentList(GetUploadContentList summary, ArrayList<TUploadContent> contents) {
                for (TUploadContent c : contents) {
                    out.append(c.getUc_ho_id()).append('=').append(c.getUc_answer()).append(' ');
                }
            }

            public void executeFailure() {
            }
        };
    }

    /** Runs the task until its callback ends it: "ok <function>" or "failed <function>". */
    public static String run(AppHost host, BaseTask task) throws Exception {
        final String[] end = new String[1];
        task.setCallback(new TaskCallback() {
            public void executeSuccess(String fn) {
                end[0] = "ok " + fn;
            }

            public void executeSuccessUpdate(String fn) {
            }

            public void executeFailure(String fn) {
                end[0] = "failed " + fn;
            }
        });
        task.executeTask();
        host.waitFor(task.getKey(), () -> end[0] != null, 20000);
        return end[0];
    }
}
