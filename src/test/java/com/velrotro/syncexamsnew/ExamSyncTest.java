/*
 * Copies the sample school.json into a temporary folder, marks topics 203 and 204 as pending
 * delete and update, and starts the server on that copy. It then runs the exam sync through its
 * singleton with a handler that records only the final result type. The result arrives later, so
 * the test polls with host.waitFor, first for the result and then for the server's pending markers
 * to clear. After that it checks the local topic table, and then a courseware delete followed by a
 * re-read. pending() reads the server's exam_topics rows to build the compared string.
 */
package com.velrotro.syncexamsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.velrotro.host.AppHost;
import com.velrotro.syncexamsnew.obj.HandlerResultType;
import com.velrotro.sxststudent.ServerTasks;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.network.getTask.GetTeacherTopicCoursewareTask;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.xh_sxstshared.cwp.CwpDeleteCoursewareNetTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;

/** The exam-bank sync against the school server stand-in, and the bank's courseware lists. */
@RunWith(RobolectricTestRunner.class)
public class ExamSyncTest {

    /**
     * JUnit's TemporaryFolder rule creates a folder before each test and deletes it afterwards, so
     * the edited data never touches the stubs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AppHost host = new AppHost();

    @After
    public void stop() throws Exception {
        ServerTasks.stop(host);
    }

    /**
     * A first sync downloads and unpacks the bank's archive, then takes the tree, the topic the
     * server added since, a changed topic and a deleted one, and acknowledges the last two; a
     * courseware deleted on the server is gone from the bank at the next read.
     */
    @Test
    public void firstSyncThenCoursewareEdit() throws Exception {
        // The path is relative to the working directory the tests run from.
        JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/school.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement topic : school.getAsJsonArray("exam_topics")) {
            String id = topic.getAsJsonObject().get("ho_id").getAsString();
            // Topic 203 gets pending "delete" with rs_id 10, and 204 gets "update" with rs_id 9.
            // All other topics are left unchanged.
            if (id.equals("203") || id.equals("204")) {
                topic.getAsJsonObject().addProperty("pending", id.equals("203") ? "delete" : "update");
                topic.getAsJsonObject().addProperty("rs_id", id.equals("203") ? 10 : 9);
            }
        }
        File data = folder.newFolder();
        Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
        // This start overload is given the folder holding the edited copy.
        NetEntity net = ServerTasks.start(host, data);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous handler store the result, because a local
        // variable captured by it must be effectively final.
        final HandlerResultType[] result = new HandlerResultType[1];
        SyncExamFunction.getInstance().syncExam(activity, Util.getExamsParams(), true, new SyncExamHandler() {
            // Progress is ignored; only the final result ends the wait.
            public void handleProgress(int type, String text) {
            }

            public void handlerResult(HandlerResultType type, String text) {
                result[0] = type;
            }
        });
        // Waits up to 30000 ms for any result. A failure type also ends the wait, and the next
        // assertion then fails.
        host.waitFor("exam sync", () -> result[0] != null, 30000);
        assertEquals(HandlerResultType.SyncExamSuccess, result[0]);
        TTopicHelper topics = TTopicHelper.newInstance();
        // Topic 202 holds the synced content, 205 is the topic added since and sits in catalog
        // 1021, and 203 has been deleted locally.
        assertEquals("A,C", topics.queryWithLruCache(202).getDaoContent());
        assertEquals(1021, topics.queryWithLruCache(205).getAdId());
        assertNull(topics.queryWithLruCache(203));
        // "{204=}" means topic 203 is gone from the server table and 204's pending value is now
        // empty, which shows the delete and the update were both acknowledged.
        host.waitFor("acknowledgements", () -> pending().equals("{204=}"), 10000);
        // The courseware string that the update brought for topic 204.
        assertEquals(",900@2016-09-10@08:00@王老师@cwp/204/equation.mp4", topics.queryWithLruCache(204).getCourseWareFile());

        // Deletes that courseware file by topic and path. The courseware read that follows
        // refreshes topic 204, whose field is then empty.
        assertEquals("ok OperateTeacherHomeWorkExamTransferCourseWare",
                ServerTasks.run(host, new CwpDeleteCoursewareNetTask(net, 204, "cwp/204/equation.mp4")));
        assertEquals("ok GetTeacherTopicCourseware", ServerTasks.run(host, new GetTeacherTopicCoursewareTask(net, "204")));
        assertEquals("", topics.queryWithLruCache(204).getCourseWareFile());
    }

    /** The server's topics 203 and 204 with what is pending on them. */
    private String pending() {
        // A TreeMap sorts by key, so the string keeps the same order however the rows are
        // returned.
        Map<String, String> pending = new TreeMap<String, String>();
        for (Map<String, String> topic : host.server.table("exam_topics")) {
            // matches needs the whole id to fit the pattern, so only 203 and 204 are taken.
            if (topic.get("ho_id").matches("20[34]")) {
                pending.put(topic.get("ho_id"), topic.get("pending"));
            }
        }
        return pending.toString();
    }
}
