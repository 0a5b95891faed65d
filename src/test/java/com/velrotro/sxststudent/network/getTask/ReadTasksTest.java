/*
 * Runs each of the app's read tasks in turn against a server started through ServerTasks, and
 * joins every task's outcome string into one line that a single assertion compares. It then opens
 * the app's database helpers to check that the replies were parsed and stored. The homework
 * details task gets a callback from ServerTasks.paper. That callback appends each topic's answer
 * to a StringBuilder, which the last assertion reads.
 */
package com.velrotro.sxststudent.network.getTask;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.ServerTasks;
import com.velrotro.sxststudent.db.subject.TBulletinHelper;
import com.velrotro.sxststudent.db.subject.TCommunicateResponseHelper;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's read requests against the school server stand-in's sample school. */
@RunWith(RobolectricTestRunner.class)
public class ReadTasksTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppHost, and
     * stop shuts down the one that start was given.
     */
    private final AppHost host = new AppHost();

    @After
    public void stop() throws Exception {
        // Runs after each test, including a failing one, so the server a test started is stopped
        // before the next test begins.
        ServerTasks.stop(host);
    }

    /** Each read ends in success and its reply lands, parsed, in the app's tables. */
    @Test
    public void everyReadIsParsedAndStored() throws Exception {
        // Start must come before the tasks are built, because each task is constructed with the
        // NetEntity it returns.
        NetEntity net = ServerTasks.start(host);
        StringBuilder answers = new StringBuilder();
        // Tasks run in array order, and the expected string below lists their outcomes in that
        // same order, so adding or moving a task means editing both. The numeric arguments are ids
        // taken from the sample data.
        BaseTask[] tasks = {new GetStudentInfoTask(net), new GetStudentListInfoTask(net), new GetUploadTask(net),
                new GetCatalogStatisticTask(net), new GetUpLevelRuleTask(net), new GetTeacherLearningTimeTask(net),
                new GetReduceScoreTask(net), new GetClearDataStudentTask(net), new GetPKHistoryTask(net),
                new GetStuCatalogSettingTask(net), new GetAssignInfoTask(net), new GetWrongTopicAssignTask(net),
                new GetJudgeListForStuJudgeTask(net), new CheckCommunicateExistTask(net, 204), new GetCollectInfoTask(net),
                new GetUploadContentByUsidHoidTask(net, 102, 204, 1001), new GetBulletinInfoTask(net),
                new GetCommunicateListTask(net), new GetBroadcastInfoTask(net), new GetWrongTopicTask(net),
                new GetCommunicateResponseTask(net, 801), new GetCatalogTeacherSettingTask(net),
                new GetHomeworkDetailsTask(null, net, 1001, ServerTasks.paper(answers))};
        StringBuilder ends = new StringBuilder();
        for (BaseTask task : tasks) {
            // Each outcome is followed by one space, which is why the expected string also ends in
            // a space.
            ends.append(ServerTasks.run(host, task)).append(' ');
        }
        assertEquals("ok GetStudentInfo ok GetStudentListInfo ok GetUpload ok GetCatalogStatistics ok GetUpLevelRule "
                + "ok GetTeacherLearningTime ok GetReduceScore ok getClearDataStudent ok GetPKHistory "
                + "ok GetStuCatalogSetting ok GetAssignInfo ok GetWrongTopicAssign ok GetJudgeListForStuJudge "
                + "ok CheckCommunicateExist ok GetCollectInfo ok GetUploadContentByUsidHoid ok GetBulletinInfo "
                + "ok GetCommunicateList ok GetBroadcastInfo ok GetWrongTopic ok GetCommunicateResponse "
                + "ok GetCatalogTeacherSetting ok GetHomeworkDetails ", ends.toString());

        Context context = RuntimeEnvironment.getApplication();
        // Student 101's name and class, joined with a space, come from two separate queries on the
        // same helper.
        assertEquals("张三 七年级(1)班", new TStudentDetailHelper(context).query(101).getUs_name() + " "
                + new TStudentDetailHelper(context).query(101).getCl_name());
        assertEquals("王五", new TStudentDetailHelper(context).query(103).getUs_name());
        assertEquals("周五数学小测验，范围第一章", new TBulletinHelper(context).queryByBuId(401).getBu_content());
        assertEquals(102, new TPKDetailHelper(context).queryTPKDetailFromPkid(601).getPk_source_us_id());
        // Reads the stored responses of communicate 801 and checks the answer text of the first
        // one returned.
        assertEquals("两边同时除以2，得 x=3", new TCommunicateResponseHelper(context)
                .selectAllCommunicateResponses(801, 0, 10).get(0).getAnswer());
        // Each entry is the topic id, '=', the answer and then a space. The second answer contains
        // '=' itself, so the string is compared whole rather than split back apart.
        assertEquals("201=B 204=2x=6, x=3 ", answers.toString());
    }
}
