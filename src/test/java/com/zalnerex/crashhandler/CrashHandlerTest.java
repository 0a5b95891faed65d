/*
 * Checks under Robolectric that the crash handler stores each uncaught exception in the
 * "errorReports" list that Util.readInfo reads back. A repeat of the same crash under the same
 * version raises that record's count instead of adding a new entry.
 */
package com.zalnerex.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.zalnerex.crashhandler.bean.ErrorBean;
import com.zalnerex.crashhandler.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A crash is recorded on the device, and the same crash again only counts up. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void crashesAreStoredAndRepeatsMerged() {
        Context context = RuntimeEnvironment.getApplication();
        RuntimeException crash = new RuntimeException("boom");
        // The two calls below pass the same exception through this handler under version v1, so
        // the second must count as a repeat.
        CrashHandler handler = CrashHandler.getInstance("http://127.0.0.1/", context, "1", "u", "s", "v1", 0);
        handler.uncaughtException(Thread.currentThread(), crash);
        handler.uncaughtException(Thread.currentThread(), crash);
        // The same exception reported through a handler built with version v2 is expected to open
        // a second record, so the version decides whether a crash counts as a repeat.
        CrashHandler.getInstance("http://127.0.0.1/", context, "1", "u", "s", "v2", 0)
                .uncaughtException(Thread.currentThread(), crash);

        ArrayList<ErrorBean> beans = (ArrayList<ErrorBean>) Util.readInfo(context, "errorReports");
        assertEquals(2, beans.size());
        assertEquals(2, beans.get(0).getErrorNum());
        assertEquals("v1", beans.get(0).getVersion());
        assertEquals(1, beans.get(1).getErrorNum());
        // The new record's id is 2, one past the first record's.
        assertEquals(2, beans.get(1).getId());
        assertFalse(beans.get(1).isSubmit());
    }
}
