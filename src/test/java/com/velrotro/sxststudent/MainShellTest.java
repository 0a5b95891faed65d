/*
 * Robolectric tests that run the student app through an AppHost, which starts the shell over a
 * school data folder and serves its tables as rows the test can edit. Each test waits for the exam
 * bank to sync before it checks the database, dialogs, tabs or started activities. A test can
 * change server rows in place and call restart, and the next start then reads the changed data.
 * The row and alert helpers find a server row or a showing dialog, and the last test drives
 * MainService on its own without a host.
 */
package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.activities.lead.ui.impl.LeadActivity;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.db.subject.TClearDataStuHelper;
import com.velrotro.sxststudent.db.subject.TCollectHelper;
import com.velrotro.sxststudent.network.getTask.GetUpLevelRuleTask;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.Constants;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.xh_sxstshared.base.BaseFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * The main shell from the app's start: the exam-bank sync into a usable bank, its incremental
 * update on a later start, the five tabs, the instant tasks, the guide page and the prompts after
 * the sync (clear data, leftover judge).
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Sample school data; tests pass its folder, not the file, to host.start, so a test that needs
     * other data writes its own school.json into a temporary folder.
     */
    private static final File SAMPLE = new File("stubs/server/data/school.json");

    /**
     * Gives each test a fresh folder, deleted after it, for rewritten school data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @After
    public void stop() {
        // Runs after each test even when it fails, ending the host the test started.
        host.stop();
    }

    /** First start: the archive is downloaded and unpacked, the pending topic inserted, FastTopic built. */
    @Test
    public void firstStartSyncsTheBankAndOpensEachTab() throws Exception {
        StudentActivity main = host.start(SAMPLE.getParentFile());
        // Queries before the sync ends would see a partial bank, so every test waits here first.
        host.waitForExamBank(main);

        TTopicHelper topics = TTopicHelper.newInstance();
        assertEquals("four topics of the archive and the one inserted after it", 5, topics.queryTopicTotalNum());
        // FastTopic holds as many rows as the topic table, one for each of the five topics.
        assertEquals(5, TFastTopicHelper.newInstance().queryTopicTotalNum());
        assertTrue(topics.queryWithLruCache(205).getContent().contains("x + 1 = 3"));
        assertEquals("A,C", topics.queryWithLruCache(202).getDaoContent());
        boolean fastTopicProgress = false;
        // Looks at every dialog shown so far: one progress dialog must have carried the optimising
        // message, and no progress dialog may still be showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            fastTopicProgress |= d instanceof ProgressDialog
                    && "正在优化题库".equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()));
            assertFalse("every progress dialog closed", d instanceof ProgressDialog && d.isShowing());
        }
        assertTrue("FastTopic progress shown", fastTopicProgress);

        // The instant tasks run after the sync, so this waits up to 10 s for both the stored
        // up-level rule and the stored collection.
        host.waitFor("instant tasks", () -> !PreferenceUtil.getUpLevelRule(main, 0).isEmpty()
                && new TCollectHelper(main).dataExist() > 0, 10000);
        assertEquals("10,0,0,3,60,0", PreferenceUtil.getUpLevelRule(main, 0));
        assertEquals(203, new TCollectHelper(main).query(101).get(0).getCe_ho_id());

        // Tabs and fragments match by index; the order ends back on the first tab, so the last
        // click switches back from More to Task.
        int[] tabs = {R.id.main_bottom_second, R.id.main_bottom_third, R.id.main_bottom_fourth,
                R.id.main_bottom_fifth, R.id.main_bottom_first};
        Class<?>[] fragments = {RankFragment.class, CommunicateFragment.class, AppealFragment.class,
                MoreFragment.class, TaskFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // Waiting 250 ms keeps each click past the 200 ms the tab bar needs between switches.
            host.run(250); // one switch per 200 ms
            main.findViewById(tabs[i]).performClick();
            host.idle();
            for (Class<?> type : fragments) {
                BaseFragment f = (BaseFragment) host.fragment(main, type.asSubclass(BaseFragment.class));
                // A fragment counts as shown only if it is added, not hidden and has a view;
                // exactly the one matching tab i may be shown.
                boolean shown = f != null && f.isAdded() && !f.isHidden() && f.getView() != null;
                assertEquals(type.getSimpleName() + " after tab " + i, type == fragments[i], shown);
            }
        }
    }

    /**
     * The guide pages go by with "next" and are not shown again; a topic the teacher changed on
     * the server reaches the bank and the task tab at the next start.
     */
    @Test
    public void laterStartTakesTheChangedTopicAndSkipsTheGuide() throws Exception {
        StudentActivity main = host.start(SAMPLE.getParentFile());
        host.waitForExamBank(main);
        // The guide opens after the first sync; its three pages each need one "next" click, and
        // the third click finishes it.
        LeadActivity lead = host.next(LeadActivity.class);
        ViewPager pages = (ViewPager) lead.findViewById(R.id.normal_viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pages.getCurrentItem());
            lead.findViewById(R.id.lead_btn_next).performClick();
            host.idle();
        }
        assertTrue(lead.isFinishing());
        assertFalse(PreferenceUtil.getLeadPage());

        // row returns the server's own map, so these puts change what the server sends at the next
        // start.
        Map<String, String> topic = row("exam_topics", "ho_id", "204");
        topic.put("ho_zycontent", "解方程：3x = 12（写出过程）");
        topic.put("pending", "update");
        topic.put("rs_id", "77");
        // Raising book 12's update number to 2 tells the next start that the book changed.
        row("exam_trees", "tr_id", "12").put("update", "2");

        main = host.restart();
        host.waitForExamBank(main);
        assertTrue(TTopicHelper.newInstance().queryWithLruCache(204).getContent().contains("3x = 12"));
        // The client's acknowledgement clears the pending mark on the server row.
        assertEquals("the update acknowledged", "", row("exam_topics", "ho_id", "204").get("pending"));
        // The lambda needs an effectively final variable, and main was reassigned by restart.
        final StudentActivity shell = main;
        host.waitFor("the changed topic on the task tab", () -> ((TextView) shell.findViewById(R.id.item_problem))
                .getText().toString().contains("3x = 12"), 10000);
        host.run(500);
        // Drains every activity started during the 500 ms; none may be the guide.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse("no guide", LeadActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /**
     * The server lists this student for clearing after the last fetch: once the bank is ready the
     * prompt shows and leads to the splash, which clears the student's data; a judge left open at
     * the last run is offered again first.
     */
    @Test
    public void laterClearingOfThisStudentPromptsAfterTheSync() throws Exception {
        // Copies the sample and adds one clear_data row for student 101 in course 2.
        JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(SAMPLE.toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject cleared = new JsonObject();
        cleared.addProperty("st_us_id", 101);
        cleared.addProperty("co_id", 2);
        cleared.addProperty("cd_mtime", "2016-09-01 08:00:00");
        JsonArray clearData = new JsonArray();
        clearData.add(cleared);
        school.add("clear_data", clearData);
        File data = folder.newFolder();
        Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));

        StudentActivity main = host.start(data);
        host.waitForExamBank(main);
        final TClearDataStuHelper clearings = new TClearDataStuHelper(main);
        // Waits up to 10 s for the clearing to be stored; its time becomes the last clear date.
        host.waitFor("the clearings stored", () -> !clearings.getLastDate().isEmpty(), 10000);
        assertEquals("2016-09-01 08:00:00", clearings.getLastDate());
        host.run(500);
        assertNull("a clearing seen at the first fetch is taken as done", alert("当前有学生数据需要清除"));
        host.run(250);
        // The fourth tab holds the judge list (AppealFragment in the first test's order).
        main.findViewById(R.id.main_bottom_fourth).performClick();
        final StudentActivity first = main;
        host.waitFor("the judge list", () -> first.findViewById(R.id.number_tv) != null, 10000);
        View judgeRow = first.findViewById(R.id.number_tv);
        assertEquals("901", ((TextView) judgeRow).getText().toString());
        // The click listener sits on an ancestor of the number text, so this walks up the parents
        // until it finds it.
        while (!judgeRow.hasOnClickListeners()) {
            judgeRow = (View) judgeRow.getParent();
        }
        judgeRow.performClick();
        // Clicking the row stores judge 901 as current, so the next start offers it again.
        assertEquals(901, PreferenceUtil.getCurJudge(main));

        // A time later than the stored last date, 2016-09-12 after 2016-09-01, makes the clearing
        // new at the restart.
        row("clear_data", "st_us_id", "101").put("cd_mtime", "2016-09-12 08:00:00");
        main = host.restart();
        host.waitForExamBank(main);
        host.waitFor("the clear-data prompt", () -> alert("当前有学生数据需要清除") != null, 10000);
        // The judge prompt and the clear prompt are both showing; the judge prompt is answered
        // first.
        AlertDialog judge = alert("有未裁判的题， 是否进入裁判界面裁判该题？");
        judge.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        Intent appeal = shadowOf(main).getNextStartedActivity();
        // Skips started activities until the appeal screen, whose intent carries judge 901.
        while (!AppealDealActivity.class.getName().equals(appeal.getComponent().getClassName())) {
            appeal = shadowOf(main).getNextStartedActivity(); // the guide, not walked in this test
        }
        assertEquals(901, appeal.getIntExtra("judge", 0));

        // Confirming the clear sets the static flag, finishes the shell and starts the splash.
        alert("当前有学生数据需要清除").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.idle();
        assertTrue(Constants.isClearStudent);
        assertTrue(main.isFinishing());
        host.next(SplashActivity.class);
        host.waitFor("the splash clears the data", () -> alert("清除本地学生数据成功,需要退出重进！") != null, 10000);
    }

    /** A task offered first that is queued already moves to the front instead of being queued twice. */
    @Test
    public void priorityTaskAlreadyQueuedIsMovedNotAdded() {
        // Built and bound directly, with no host, so only the tasks offered here are queued.
        MainService service = Robolectric.buildService(MainService.class).create().get();
        service.onBind(new Intent());
        Context app = RuntimeEnvironment.getApplication();
        service.offerInstantTask(new GetUpLevelRuleTask(Util.getNetEntity(app)));
        service.offerPriorityInstantTask(new GetUpLevelRuleTask(Util.getNetEntity(app)));
        // Both tasks are GetUpLevelRuleTask; the priority offer moves the queued one, leaving one
        // task.
        assertEquals(1, service.taskNum());
    }

    /**
     * Returns the live row of a server table; a missing row fails the test with the table, column
     * and value.
     */
    private Map<String, String> row(String table, String column, String value) {
        for (Map<String, String> r : host.server.table(table)) {
            if (value.equals(r.get(column))) {
                return r;
            }
        }
        throw new AssertionError(table + " has no " + column + "=" + value);
    }

    /** The shown alert whose message or title starts with this text, or null. */
    private static AlertDialog alert(String text) {
        // Checks only dialogs still showing and returns the first match; a prefix is enough, so
        // long messages can be matched by their start.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                CharSequence message = shadowOf((AlertDialog) d).getMessage();
                CharSequence title = shadowOf((AlertDialog) d).getTitle();
                if (message != null && message.toString().startsWith(text)
                        || title != null && title.toString().startsWith(text)) {
                    return (AlertDialog) d;
                }
            }
        }
        return null;
    }
}
