/*
 * Queues three UploadOneGame rounds through IntervalTaskManager.offerTask and finds them as rows
 * of TIntervalTaskHelper. It marks the third row as running, with a start time six minutes in the
 * past, and then runs the manager's timer until no task with that code is left. The server's
 * uploads table must then hold all three rounds for user 101, and the queue must be empty.
 */
package com.velrotro.zhitongyunupload;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.velrotro.frame.util.CompressString;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

/**
 * Queued rounds, and one whose upload was cut off long ago, are uploaded one by one by the timer
 * and leave the queue once the server has them.
 */
@RunWith(RobolectricTestRunner.class)
public class IntervalTaskManagerTest {

    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    /**
     * The payload is gzip-compressed XML carrying the round's identity and score; the last
     * argument comes back as the row's function.
     */
    private static UploadOneGameTask round(NetEntity entity, String identity, int score) {
        return new UploadOneGameTask(entity, "UploadOneGame", CompressString.gzipCompressString("<UploadOneGame><Head>"
                + identity + "</Head><Upload><Upload_up_type>1</Upload_up_type><Upload_up_score>" + score
                + "</Upload_up_score></Upload></UploadOneGame>"), "GetUpload_101");
    }

    @Test
    public void queuedRoundsAreUploadedAndLeaveTheQueue() throws Exception {
        host.startServer(new File("stubs/server/data"));
        Context context = RuntimeEnvironment.getApplication();
        ZTYParam.getInstance(context).loadDataFromExtra(Robolectric.buildActivity(Activity.class, host.launchIntent()).get());
        NetEntity entity = new NetEntity(context, StudentService.getInstance(), ConstantsUtil.PackageName,
                ConstantsUtil.getStudentWebUrl());
        final IntervalTaskManager manager = new IntervalTaskManager(entity, new ArrayList<TaskCallback>());
        manager.offerTask(round(entity, "round-1", 5));
        // A score of 0 must be uploaded like any other.
        manager.offerTask(round(entity, "round-2", 0));
        manager.offerTask(round(entity, "round-3", 3));
        TIntervalTaskHelper rows = new TIntervalTaskHelper(context);
        // The row at index 2 of the pending list is the one turned into a cut-off upload.
        int cutOff = rows.querySimpleTasks().get(2).getId();
        assertEquals("GetUpload_101", rows.queryTask(cutOff).getFunction());
        // Marking the row running and then backdating its start time by six minutes makes it look
        // like an upload that stopped long ago, which the timer must still send.
        rows.updateTaskRunningState(cutOff);
        new DBHelper(context, DBType.subject).getDBInstance().execNonQuery(
                "update TIntervalTask set ta_upload_start_time=datetime('now','-6 minutes') where _id=" + cutOff);
        // All three rounds share this code, so the count starts at 3.
        final int code = "UploadOneGame".hashCode();
        assertEquals(3, manager.queryCodeNum(code));

        manager.executeTimer();
        host.waitFor("the queue sent", () -> manager.queryCodeNum(code) == 0, 20000);
        // Stopped once the queue is empty so that the timer does not run past the test.
        manager.stopTimer();

        TreeSet<String> uploaded = new TreeSet<String>();
        for (Map<String, String> upload : host.server.table("uploads")) {
            // Only user 101's rows count; the TreeSet sorts them, so the order in which the rounds
            // were sent does not matter.
            if ("101".equals(upload.get("us_id"))) {
                uploaded.add(upload.get("up_identity") + " " + upload.get("up_score"));
            }
        }
        assertEquals("[round-1 5, round-2 0, round-3 3]", uploaded.toString());
        // Sent rows must be gone from the table, not just marked.
        assertEquals(0, rows.querySimpleTasks().size());
    }
}
