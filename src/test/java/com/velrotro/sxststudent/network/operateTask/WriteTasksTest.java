/*
 * Each test starts the server and sends one or more write tasks. It then runs the matching read
 * task, which brings the server's new state into the app's tables, and checks those tables through
 * the db helpers. The local tables are asserted only after that read, so the read must follow the
 * write it is meant to show. The shared context is the Robolectric application that every helper
 * opens. The host is stopped after each test.
 */
package com.velrotro.sxststudent.network.operateTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.velrotro.frame.util.BASE64;
import com.velrotro.frame.util.CompressString;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.ServerTasks;
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.db.subject.TCollectHelper;
import com.velrotro.sxststudent.db.subject.TCommunicateHelper;
import com.velrotro.sxststudent.db.subject.TCommunicateResponseHelper;
import com.velrotro.sxststudent.db.subject.TJudgeForStuJudgeHelper;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.entity.subject.TJudge;
import com.velrotro.sxststudent.entity.subject.TUpload;
import com.velrotro.sxststudent.network.getTask.GetCollectInfoTask;
import com.velrotro.sxststudent.network.getTask.GetCommunicateListTask;
import com.velrotro.sxststudent.network.getTask.GetCommunicateResponseTask;
import com.velrotro.sxststudent.network.getTask.GetHomeworkDetailsTask;
import com.velrotro.sxststudent.network.getTask.GetJudgeListForStuJudgeTask;
import com.velrotro.sxststudent.network.getTask.GetPKHistoryTask;
import com.velrotro.sxststudent.network.getTask.GetStuCatalogSettingTask;
import com.velrotro.sxststudent.network.getTask.GetStudentListInfoTask;
import com.velrotro.sxststudent.network.getTask.GetUploadTask;
import com.velrotro.velrotroAppInterface.NetEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each write request of the app against the school server stand-in, then the read that shows it. */
@RunWith(RobolectricTestRunner.class)
public class WriteTasksTest {

    private final AppHost host = new AppHost();
    /**
     * One application context serves all helpers in a test, so every helper reads the tables that
     * the read tasks filled.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stop() throws Exception {
        ServerTasks.stop(host);
    }

    @Test
    public void collectionsAndCatalogRangeAreReadBack() throws Exception {
        NetEntity net = ServerTasks.start(host);
        // Adds a collection of topic 205 in tree 12, then cancels collection 1301. After the read,
        // user 101 has exactly one collection, and it is on topic 205.
        ServerTasks.run(host, new AddCollectTask(net, 12, 205));
        ServerTasks.run(host, new CancelCollectTask(net, 1301));
        GetCollectInfoTask collects = new GetCollectInfoTask(net);
        // The flag is set on this instance before it runs, so it affects only this read.
        collects.setIsCanUpdateAlll();
        assertEquals("ok GetCollectInfo", ServerTasks.run(host, collects));
        assertEquals(1, new TCollectHelper(context).query(101).size());
        assertEquals(205, new TCollectHelper(context).query(101).get(0).getCe_ho_id());

        // The range is a comma-separated list of catalog ids, and it comes back unchanged as
        // cs_ad_ids for user 101 in tree 12.
        ServerTasks.run(host, new SetStuCatalogRangeTask(net, "1011,1021"));
        assertEquals("ok GetStuCatalogSetting", ServerTasks.run(host, new GetStuCatalogSettingTask(net)));
        assertEquals("1011,1021", new TCatalogSettingHelper(context).query(101, 12).get(0).getCs_ad_ids());
    }

    @Test
    public void askedQuestionAndAnswerAreReadBack() throws Exception {
        NetEntity net = ServerTasks.start(host);
        // Opens a question on topic 201 in tree 12. The list read that follows is what puts it in
        // the local table, where it is found under user 101.
        assertEquals("ok SaveCommunicate", ServerTasks.run(host, new SaveCommunicateTask(net, 12, 201)));
        ServerTasks.run(host, new GetCommunicateListTask(net));
        assertEquals(101, new TCommunicateHelper(context).selectCommunicate(12, 201).getUsId());

        // A response to communicate 801 with answer type 0. The response count is then checked
        // through both the response table and the communicate's own counter.
        TCommunicateResponse answer = new TCommunicateResponse();
        answer.setCmId(801);
        answer.setAnswer("先移项再合并");
        answer.setAnswerType(0);
        assertEquals("ok SaveCommunicateResponse", ServerTasks.run(host, new SaveCommunicateResponseTask(net, answer)));
        ServerTasks.run(host, new GetCommunicateResponseTask(net, 801));
        // Two responses after one save means the saved response was added next to the one already
        // stored for 801, not put in its place.
        assertEquals(2, new TCommunicateResponseHelper(context).selectAllCommunicateResponses(801, 0, 10).size());
        assertEquals(2, new TCommunicateHelper(context).selectCommunicate(801).getResponseNum());
    }

    @Test
    public void likePkAndJudgingAreReadBack() throws Exception {
        NetEntity net = ServerTasks.start(host);
        // Adds 1 like to student 102, sets PK 601 to state 1, and judges 901 for user 101. None of
        // these is checked until the three reads below have run.
        ServerTasks.run(host, new UpdateStudentLikeNumTask(net, 102, 1));
        ServerTasks.run(host, new OperatePKTask(net, 601, 1));
        TJudge judge = new TJudge();
        judge.setJuId(901);
        judge.setUsId(101);
        assertEquals("ok OperateJudge", ServerTasks.run(host, new OperateJudgeTask(net, judge, 1)));
        ServerTasks.run(host, new GetStudentListInfoTask(net));
        ServerTasks.run(host, new GetPKHistoryTask(net));
        ServerTasks.run(host, new GetJudgeListForStuJudgeTask(net));
        // The like count reads 6 after the single +1.
        assertEquals(6, new TStudentDetailHelper(context).query(102).getSt_like_num());
        assertEquals(1, new TPKDetailHelper(context).queryTPKDetailFromPkid(601).getPk_state());
        // After the judge list read, judge 901 is no longer stored locally for this student.
        assertNull(new TJudgeForStuJudgeHelper(context).queryByJuid(901));
    }

    /** A played round is taken once (its identity again gives "already uploaded") and read back. */
    @Test
    public void playedRoundIsUploadedOnceAndReadBack() throws Exception {
        NetEntity net = ServerTasks.start(host);
        // The round's Head holds the identity round-1, which the server uses to spot a repeat. The
        // one content row answers topic 201 with the Base64 of "B", which is what the paper read
        // returns later.
        String round = "<UploadOneGame><Head>round-1</Head><Upload><Upload_up_state>1</Upload_up_state>"
                + "<Upload_up_ho_level>1</Upload_up_ho_level><Upload_up_type>1</Upload_up_type>"
                + "<Upload_up_typeId>0</Upload_up_typeId><Upload_up_score>2</Upload_up_score>"
                + "<Upload_up_raw_score>2</Upload_up_raw_score><Upload_up_ho_list>201</Upload_up_ho_list>"
                + "<Upload_up_total_time>30</Upload_up_total_time></Upload><UploadContent>"
                + "<UploadContent_up_ad_id remark='目录id'>1011</UploadContent_up_ad_id>"
                + "<UploadContent_up_tr_id>12</UploadContent_up_tr_id><UploadContent_uc_ho_id>201</UploadContent_uc_ho_id>"
                + "<UploadContent_uc_st_answer remark='学生答案'>" + BASE64.encode("B".getBytes()) + "</UploadContent_uc_st_answer>"
                + "<UploadContent_uc_st_type>0</UploadContent_uc_st_type><UploadContent_uc_score>2</UploadContent_uc_score>"
                + "<UploadContent_uc_full_score>2</UploadContent_uc_full_score></UploadContent></UploadOneGame>";
        // The XML is gzip-compressed before it is handed to the task.
        assertEquals("ok UploadOneGame", ServerTasks.run(host, new UploadOneGameTask(net, 1, "round-1",
                CompressString.gzipCompressString(round))));
        // A second task carries the same identity. Its outcome string is not asserted; only the
        // server's message, read through getResponseStr, is checked.
        UploadOneGameTask again = new UploadOneGameTask(net, 1, "round-1", CompressString.gzipCompressString(round));
        ServerTasks.run(host, again);
        assertEquals("该局已经上传", again.getResponseStr());

        assertEquals("ok GetUpload", ServerTasks.run(host, new GetUploadTask(net)));
        TUpload upload = null;
        // Scans user 101's uploads for the identity round-1. A later match replaces an earlier
        // one, and upload stays null if none matches.
        for (TUpload u : new TUploadHelper(context).queryByUsId(101, null)) {
            upload = "round-1".equals(u.getUp_identity()) ? u : upload;
        }
        assertNotNull(upload);
        StringBuilder paper = new StringBuilder();
        // The server assigns up_id, so it is looked up rather than written in. The paper then
        // lists only topic 201 with its answer B.
        ServerTasks.run(host, new GetHomeworkDetailsTask(context, net, upload.getUp_id(), ServerTasks.paper(paper)));
        assertEquals("201=B ", paper.toString());
    }
}
