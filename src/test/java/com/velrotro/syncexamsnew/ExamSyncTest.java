package com.velrotro.syncexamsnew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velrotro.host.AppHost;
import com.velrotro.syncexamsnew.obj.HandlerResultType;
import com.velrotro.sxststudent.ServerTasks;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.network.getTask.GetTeacherTopicCoursewareTask;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.xh_sxstshared.cwp.CwpDeleteCoursewareNetTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The exam-bank sync against the school server stand-in, and the bank's courseware lists. */
@RunWith(RobolectricTestRunner.class)
public class ExamSyncTest {

    private final AppHost host = new AppHost();

    @After
    public void stop() throws Exception {
        ServerTasks.stop(host);
    }

    /**
     * A first sync downloads and unpacks the bank's archive, then takes the tree and the topic the
     * server added since; a courseware deleted on the server is gone from the bank at the next read.
     */
    @Test
    public void firstSyncThenCoursewareEdit() throws Exception {
        NetEntity net = ServerTasks.start(host);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final HandlerResultType[] result = new HandlerResultType[1];
        SyncExamFunction.getInstance().syncExam(activity, Util.getExamsParams(), true, new SyncExamHandler() {
            public void handleProgress(int type, String text) {
            }

            public void handlerResult(HandlerResultType type, String text) {
                result[0] = type;
            }
        });
        host.waitFor("exam sync", () -> result[0] != null, 30000);
        assertEquals(HandlerResultType.SyncExamSuccess, result[0]);
        TTopicHelper topics = TTopicHelper.newInstance();
        assertEquals("A,C", topics.queryWithLruCache(202).getDaoContent());
        assertEquals(1021, topics.queryWithLruCache(205).getAdId());
        assertEquals(",900@2016-09-10@08:00@王老师@cwp/204/equation.cwp", topics.queryWithLruCache(204).getCourseWareFile());

        assertEquals("ok OperateTeacherHomeWorkExamTransferCourseWare",
                ServerTasks.run(host, new CwpDeleteCoursewareNetTask(net, 204, "cwp/204/equation.cwp")));
        assertEquals("ok GetTeacherTopicCourseware", ServerTasks.run(host, new GetTeacherTopicCoursewareTask(net, "204")));
        assertEquals("", topics.queryWithLruCache(204).getCourseWareFile());
    }
}
