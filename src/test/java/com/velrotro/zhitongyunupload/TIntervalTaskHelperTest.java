/*
 * Inserts one TIntervalTask, then reads it back through the pending list, the count of its code
 * and queryTask. The key, the function and the non-ASCII payload must come back unchanged.
 */
package com.velrotro.zhitongyunupload;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A queued upload keeps its function and its payload (stored in a file) until it is sent. */
@RunWith(RobolectricTestRunner.class)
public class TIntervalTaskHelperTest {

    @Test
    public void queuedTaskComesBackWhole() {
        Context context = RuntimeEnvironment.getApplication();
        TIntervalTaskHelper helper = new TIntervalTaskHelper(context);
        // The stored id is read back from the pending list rather than assumed from the 0 passed
        // here.
        helper.insert(new TIntervalTask(0, "game", "game".hashCode(), "UploadOneGame", "<t>答案</t>", 0));

        ArrayList<TIntervalTask> pending = helper.querySimpleTasks();
        assertEquals(1, pending.size());
        assertEquals(1, helper.getSameCodeNum("game".hashCode()));
        // The pending list is used only for the id; the full row, payload included, comes from
        // queryTask.
        TIntervalTask task = helper.queryTask(pending.get(0).getId());
        assertEquals("game", task.getKey());
        assertEquals("UploadOneGame", task.getFunction());
        assertEquals("<t>答案</t>", task.getTask());
    }
}
