package com.zalnerex.rsyexams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.velrotro.frame.util.CheckUrlUtil;
import com.velrotro.host.AppHost;
import com.velrotro.serverstub.SchoolServer;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;
import com.zalnerex.rsyexams.activity.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Collectors;

/** The old exam-bank sync as its demo screen runs it (exam 64) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RsyExamTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    /** Archive download and unpack, tree, all ids, then the insert, update and delete batches with their callbacks. */
    @Test
    public void demoScreenSyncsTheSampleBank() throws Exception {
        host.startServer(bank(", {\"ho_id\": 207, \"ho_tr_id\": 64, \"pending\": \"update\", \"rs_id\": 9}"
                + ", {\"ho_id\": 208, \"ho_tr_id\": 64, \"pending\": \"delete\", \"rs_id\": 10}"));
        assertEquals("下载完成", run());
        assertEquals("七年级数学(上)", query("zhitongyunbook.db", "select tr_name from tree_homework_list"));
        // 201-204 and 207 from the archive, 205 fetched, 208 deleted
        assertEquals("6 0 B", query("book_exam64.db", "select count(*), sum(ho_tmpflag),"
                + " (select ho_answer from homework_list_base where ho_id = 205) from homework_list_base"));
        // the server took the update and the delete (the app sends each on its own, without waiting)
        host.waitFor("the update and the delete taken", () -> "[201, 202, 203, 204, 205insert, 207]".equals(
                host.server.table("exam_topics").stream().map(t -> t.get("ho_id") + t.getOrDefault("pending", ""))
                        .collect(Collectors.toList()).toString()), 10000);
    }

    /** A topic the server fails to send (HTTP 500 on a record it can't write) leaves the bank incomplete. */
    @Test
    public void failedItemReportsIncomplete() throws Exception {
        host.startServer(bank(", {\"ho_id\": 206, \"ho_tr_id\": 64, \"ho_ord\": \"first\", \"pending\": \"insert\"}"));
        assertEquals("下载题库未完整，请重新进入应用", run());
        assertEquals("1", query("book_exam64.db", "select ho_tmpflag from homework_list_base where ho_id = 206"));
    }

    /** A new full version of the bank on the server: reDownTopic drops the local bank and downloads it again. */
    @Test
    public void reissuedBankIsDownloadedAgain() throws Exception {
        host.startServer(bank(""));
        assertEquals("下载完成", run());
        File reissued = bank("");
        File json = new File(reissued, "school.json");
        Files.write(json.toPath(), new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)
                .replace("\"redown\": 1", "\"redown\": 2").replace("\"单选\"", "\"选择\"")
                .getBytes(StandardCharsets.UTF_8));
        host.server.stop();
        host.server = SchoolServer.start(reissued);
        assertEquals("下载完成", run());
        assertEquals("选择", query("book_exam64.db", "select ho_title from homework_list_base where ho_id = 201"));
    }

    /** The sample school with its exam bank as exam 64 (the demo's), plus more topics. */
    private File bank(String moreTopics) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/school.json")), StandardCharsets.UTF_8)
                .replaceAll("tr_id\": 12\\b", "tr_id\": 64");
        int end = json.lastIndexOf('}', json.lastIndexOf(']'));
        File data = folder.newFolder();
        Files.write(new File(data, "school.json").toPath(),
                (json.substring(0, end + 1) + moreTopics + json.substring(end + 1)).getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /** Starts the demo screen pointed at the stand-in and returns the result it shows. */
    private String run() throws Exception {
        // statics that outlive a test in the shared class loader: the URL check's choice, the download timer, upids
        clear(CheckUrlUtil.class, "currentUrl");
        clear(ZTYCurlHttpDownload.class, "timerExcutorHelper");
        ZTYParam.clean();
        BaseNetworkHelper.examUpidHelper = null;
        host.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(ZTYParam.EXTRA_URL, host.server.url()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        final AlertDialog[] shown = new AlertDialog[1];
        host.waitFor("the result", () -> {
            shown[0] = ShadowAlertDialog.getLatestAlertDialog();
            return shown[0] != null && !(shown[0] instanceof ProgressDialog) && shown[0].isShowing();
        }, 60000);
        String message = String.valueOf(shadowOf(shown[0]).getMessage());
        shown[0].dismiss();
        return message;
    }

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The first row of a query on one of the demo's databases, its columns joined by spaces. */
    private String query(String database, String sql) {
        File dir = new File(host.storage, "zalnerex/957/databases_sqlcrypt/"
                + RuntimeEnvironment.getApplication().getPackageName());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dir, database).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToFirst();
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.append(i > 0 ? " " : "").append(c.getString(i));
            }
            return row.toString();
        } finally {
            db.close();
        }
    }
}
