/*
 * Runs the crash handler end to end against two school-server stubs: "up" accepts error logs, and
 * "down" is configured to fail AddAppErrorLogContent. Each start does what the app's startup does:
 * it sets the log host property and school id, builds the handler, hooks it in and sends stored
 * reports. It then drives the main Looper until Constant.requestNum falls to zero. A crash thrown
 * on a worker thread is recorded and merged on repeat. The stored report is sent on a later start
 * and is marked submitted only after the server takes it.
 */
package com.zalnerex.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.velrotro.serverstub.SchoolServer;
import com.velrotro.util.SessionMD5;
import com.zalnerex.crashhandler.bean.ErrorBean;
import com.zalnerex.crashhandler.util.Constant;
import com.zalnerex.crashhandler.util.Util;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A crash on a worker thread is recorded, counted on a repeat, and sent on a later start until the server takes it. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportSendTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Captured when the test object is built, before any start hooks the crash handler in, so
     * restore can put the earlier default back.
     */
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
        // Undoes the property that start sets, so the next test doesn't inherit this test's
        // server.
        System.clearProperty("crashhandler.logHost");
    }

    @Test
    public void crashIsStoredCountedAndSentOnNextStart() throws Exception {
        // Both stubs run at once, each on its own data folder, so a start can be pointed at either
        // one.
        SchoolServer down = server("{\"config\":{\"failures\":{\"AddAppErrorLogContent\":\"down\"}}}");
        SchoolServer up = server("{}");
        start(up);
        crashOnWorker();
        // The first crash makes one record with a count of 1.
        assertEquals(1, reports().get(0).getErrorNum());
        crashOnWorker();
        // The second identical crash merges into that record: there is still one entry, now
        // counting 2, and it keeps the message and the "3.1" version given in start.
        ErrorBean stored = reports().get(0);
        assertEquals(1, reports().size());
        assertEquals(2, stored.getErrorNum());
        assertTrue(stored.getContent().contains("boom"));
        assertEquals("3.1", stored.getVersion());

        // Against the failing stub the send does not succeed, so the record stays unsubmitted.
        start(down);
        assertFalse(reports().get(0).isSubmit());
        start(up);
        assertTrue(reports().get(0).isSubmit());
        List<Map<String, String>> logs = up.table("error_logs");
        assertEquals(1, logs.size());
        // The stub's row carries "2-" plus the package name, the record's appcode, and the school
        // id 12 set in start.
        assertEquals("2-" + context.getPackageName(), logs.get(0).get("re_app_com"));
        assertEquals(stored.getAppcode(), logs.get(0).get("re_app_code"));
        assertEquals("12", logs.get(0).get("re_school_id"));
        assertTrue(logs.get(0).get("re_error_content").contains("boom"));
        down.stop();
        up.stop();
    }

    /**
     * Each stub gets a fresh temp folder whose only table file, school.json, holds the given
     * config.
     */
    private SchoolServer server(String json) throws Exception {
        File data = folder.newFolder();
        Files.write(new File(data, "school.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        return SchoolServer.start(data);
    }

    /** What SplashHelper.initSendErrorLog does when Splash.CloseCrashHandler was not called; waits for the sends. */
    private void start(SchoolServer server) throws InterruptedException {
        // Set before the handler is built, so it sees this server's URL.
        System.setProperty("crashhandler.logHost", server.url());
        CrashHandler.setSchoolID(12);
        CrashHandler crashHandler = CrashHandler.getInstance(server.url(), context, "7", "u7",
                SessionMD5.getMd5Session("session", "key"), "3.1", 0);
        crashHandler.setOnListeningError();
        crashHandler.sendErrorLogs(false);
        crashHandler.setCrashCallBack((from, message) -> MobclickAgent.reportError(from, message));
        // Idling the main Looper lets callbacks posted to it run, and the 20 ms sleeps give the
        // send threads time. The loop ends once Constant.requestNum reaches zero or after 10
        // seconds.
        for (long end = System.currentTimeMillis() + 10000; Constant.requestNum > 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void crashOnWorker() throws InterruptedException {
        Thread worker = new Thread(() -> {
            // Uncaught on its own thread, so it reaches the process-wide default handler and not a
            // JUnit catch.
            throw new IllegalStateException("boom");
        });
        worker.start();
        // The handler runs on the worker before that thread ends, so after join the record can be
        // read.
        worker.join();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<ErrorBean> reports() {
        return (ArrayList<ErrorBean>) Util.readInfo(context, "errorReports");
    }
}
