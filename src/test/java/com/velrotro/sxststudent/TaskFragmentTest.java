/*
 * Starts the app through AppHost against stub server data, waits for the exam bank and the
 * TaskFragment's view to fill, then reads its texts and clicks its buttons. Tests use either the
 * sample data folder or a copy from school(), which parses the sample school.json, applies a
 * change and writes the result to a fresh temporary folder. Clicks go through opens(), which
 * checks the component of the next started activity. The book and semester changes confirm an
 * alert, expect SplashActivity next, and use reopened() to wait for the restarted StudentActivity.
 * After each test, stop() shuts the host down.
 */
package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.activities.lead.ui.impl.LeadActivity;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicHelper;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.util.ZTYParam;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

/**
 * The Task tab from the app's start: the student's figures, bulletin, broadcast and deductions
 * from the server, the buttons and the screens they open, and the change of book and of semester,
 * which restart the app through the splash into the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

	/**
	 * Gives each test a fresh temporary folder, which holds the changed school data that school()
	 * writes.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JUnit 4 makes a new instance for each test, so each test gets its own AppHost, and stop()
	 * ends it afterwards.
	 */
	private final AppHost host = new AppHost();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * The sample student's dashboard; after a resume the wrong-topic assignment takes the panel.
	 * Each button opens its screen; the locked chapter range opens nothing.
	 */
	@Test
	public void sampleStudentOnTheTaskTab() throws Exception {
		// Starts from the unmodified sample data folder.
		StudentActivity main = host.start(new File("stubs/server/data"));
		host.waitForExamBank(main);
		View tab = host.fragment(main, TaskFragment.class).getView();
		TextSwitcher ticker = (TextSwitcher) tab.findViewById(R.id.textswitch);
		View deduction = tab.findViewById(R.id.task_item_reduce_score_info);
		// The expected text is built from the same parts as the condition below: seven figures
		// joined by spaces, then the bulletin, the ticker's current text, the four fields of the
		// deduction row and the chapter range, with " / " between the parts.
		String dashboard = "4 100 120 12 0分/ 0题 2 / 本学期每天至少完成一局修炼 / 李四 今天完成了 3 局练习"
				+ " / 2016-09-12 解方程：2x = 6（写出过程） 3分 违规扣分 / 教师设定范围(1.1 有理数的加法)";
		// Besides the text, the condition requires the PK red point shown, the loading view hidden
		// and at least one wrong-topic row stored locally; 10000 is the limit given to waitFor.
		host.waitFor("the sample student's dashboard, the unanswered PK marked, loading closed", () -> dashboard.equals(
				texts(tab, R.id.task_benefit_score, R.id.task_integrity, R.id.task_score, R.id.task_do_num,
						R.id.task_today_get_score, R.id.task_today_dest_score, R.id.task_zan)
				+ " / " + text(tab, R.id.task_bulletin) + " / " + ((TextView) ticker.getCurrentView()).getText()
				+ " / " + texts(deduction, R.id.item_date, R.id.item_problem, R.id.item_score, R.id.item_reason)
				+ " / " + text(tab, R.id.task_chapter_range))
				&& tab.findViewById(R.id.task_red_point).isShown() && !tab.findViewById(R.id.loading_view).isShown()
				&& new TWrongTopicHelper(main).isdataExist() > 0, 10000);
		assertFalse("one deduction only", tab.findViewById(R.id.task_item_reduce_scor_info2).isShown());
		assertFalse("nothing left to upload", tab.findViewById(R.id.task_unupload_inning_red_point).isShown());
		assertFalse("one book", tab.findViewById(R.id.task_top_swapbook).isShown());

		// After the return to the activity, the panel shows the wrong-topic assignment, so the tag
		// and count read as one wrong topic and both the practice and PK buttons are hidden.
		host.back(main);
		assertEquals("错题 1题", text(tab, R.id.task_tag) + " " + text(tab, R.id.task_inning_num));
		assertEquals("错题重做", text(tab, R.id.task_wrong_topic));
		assertFalse(tab.findViewById(R.id.task_practice).isShown() || tab.findViewById(R.id.task_pk).isShown());
		// Drains the activities already started, so each later opens() sees only what its own
		// click starts.
		skipStartedScreens();
		Intent round = opens(main, R.id.task_wrong_topic, TaskPracticeActivity.class);
		assertEquals(6, round.getIntExtra("UP_TYPE_NAME", 0));
		assertEquals("the assignment", 1401, round.getIntExtra("UP_TYPE_ID", 0));
		assertTrue("wrong topics to do first", opens(main, R.id.task_unupload_inning_btn, WorkListActivity.class)
				.getBooleanExtra("do_not_do_problem", false));
		opens(main, R.id.task_score_change, ReduceScoreActivity.class);
		opens(main, R.id.task_score_introduction, LeadActivity.class);
		// A null screen makes opens() assert that no activity starts; here it checks that the
		// locked chapter range opens nothing.
		opens(main, R.id.task_chapter, null);
	}

	/**
	 * A server value changed in a copy of the data shows on the tab; practice and PK open their
	 * screens; an unfinished round and a finished teacher chapter show after a resume; then the
	 * student changes to the second book and the app restarts into it.
	 */
	@Test
	public void changedServerValueShowsAndChangeBookRestartsIntoTheOtherBook() throws Exception {
		// The copy sets the first student's benefit score to 10 and empties both kinds of
		// assignment. It also adds a second book, tree 13 of course 3, with its class, a teacher
		// setting with priority 1, a three-level catalog and one topic, so the tab shows the book
		// swap.
		File data = school(school -> {
			school.getAsJsonArray("students").get(0).getAsJsonObject().addProperty("su_benefit_score", 10);
			school.add("assigns", new JsonArray());
			school.add("wrong_topic_assigns", new JsonArray());
			add(school, "student_settings", "{'cs_id':22,'cs_ad_ids':'1011','cs_tr_id':12,'cs_us_id':101,'cs_is_priority':0}");
			add(school, "teacher_settings", "{'cs_id':23,'cs_ad_ids':'1311','cs_tr_id':13,'cs_us_id':900,'cs_is_priority':1,'cl_id':5}");
			add(school, "classes", "{'cl_id':5,'cl_name':'七年级(1)班','co_id':3,'co_name':'物理','qc_id':3,'tr_ids':'13',"
					+ "'te_us_id':900,'co_status':1,'link_url':'','exam_date':'2016-09-01 00:00:00'}");
			add(school, "exam_trees", "{'tr_id':13,'tr_name':'八年级物理(上)','tr_bz':'','tr_dates':'2016-08-20 09:00:00',"
					+ "'tr_us_id':900,'tr_ord':2,'tr_status':1,'tr_source_tr_id':13,'redown':1,'update':1}");
			add(school, "exam_catalogs", "{'ad_id':1300,'ad_id1':1300,'ad_name':'八年级物理(上)','ad_level':1,'ad_parentid':0,'ad_sort':1,'ad_tr_id':13}",
					"{'ad_id':1301,'ad_id1':1301,'ad_name':'第一章 力','ad_level':2,'ad_parentid':1300,'ad_sort':1,'ad_tr_id':13}",
					"{'ad_id':1311,'ad_id1':1311,'ad_name':'1.1 力的作用','ad_level':3,'ad_parentid':1301,'ad_sort':1,'ad_tr_id':13}");
			add(school, "exam_topics", "{'ho_id':301,'ho_title':'单选','ho_zycontent':'力的单位是( )<br/>A. 牛顿　B. 米','ho_answer':'A',"
					+ "'ho_zytype':1,'ho_zydatype':1,'ho_ad_id':1311,'ho_tr_id':13,'ho_fl_sy_id':7,'ho_ord':1,"
					+ "'ho_dates':'2016-08-20 09:00:00','ho_status':'1'}");
		});
		StudentActivity main = host.start(data);
		host.waitForExamBank(main);
		View tab = host.fragment(main, TaskFragment.class).getView();
		// All three must hold together: the changed score, the teacher's open range and the
		// swap-book button shown.
		host.waitFor("the changed benefit score, the teacher's chapter not yet done, two books", () -> "10".equals(
				text(tab, R.id.task_benefit_score)) && "教师开放范围(1.1 有理数的加法)".equals(text(tab, R.id.task_chapter_range))
				&& tab.findViewById(R.id.task_top_swapbook).isShown(), 10000);
		skipStartedScreens();
		assertEquals(1, opens(main, R.id.task_practice, TaskPracticeActivity.class).getIntExtra("UP_TYPE_NAME", 0));
		opens(main, R.id.task_pk, TaskOperatePkActivity.class);

		// Marking the teacher chapter finished and inserting a temporary topic row make the
		// resumed tab show the student's own range, practice as unfinished and PK disabled.
		PreferenceUtil.updateTeacherChapterStuStatus2Finish(main);
		new TTempTopicHelper(main).insert(201, 101, 12, 1);
		host.back(main);
		assertEquals("the student's own range", "1.1 有理数的加法", text(tab, R.id.task_chapter_range));
		assertEquals("修炼(未完成)", text(tab, R.id.task_practice));
		assertFalse("no PK while a round is open", tab.findViewById(R.id.task_pk).isEnabled());
		opens(main, R.id.task_chapter, TaskCatalogActivity.class);

		// The swap-book button opens a dialog rather than an activity. Its spinner starts on the
		// current subject, and position 1 picks the other book.
		opens(main, R.id.task_top_swapbook, null);
		Dialog books = ShadowDialog.getLatestDialog();
		Spinner spinner = (Spinner) books.findViewById(R.id.dialog_choose_semester_spinner);
		assertEquals("数学", spinner.getSelectedItem());
		spinner.setSelection(1);
		// Idling lets the spinner's selection take effect before the sure button is clicked.
		host.idle();
		books.findViewById(R.id.dialog_choose_semester_surebtn).performClick();
		host.idle();
		// Confirming the alert leads to SplashActivity and finishes the current activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.next(SplashActivity.class);
		assertTrue(main.isFinishing());
		// The reopened activity shows the new book's teacher range, and ZTYParam then holds tree
		// 13 and course 3, the values of the added book.
		ZTYParam param = ZTYParam.getInstance(reopened("教师开放范围(1.1 力的作用)"));
		assertEquals("13 3", param.getXhTrId() + " " + param.getXhCoId());
	}

	/** The student changes to the other semester: the app restarts, asks which, and opens it with that class's figures. */
	@Test
	public void changeSemesterRestartsIntoTheChosenSemester() throws Exception {
		// The copy adds class 4 with qc 2 and tree 12, a second row for the same student in that
		// class with benefit score 7, and a teacher setting for class 4, so the restart can offer
		// the other semester.
		File data = school(school -> {
			school.add("assigns", new JsonArray());
			add(school, "classes", "{'cl_id':4,'cl_name':'六年级(1)班','co_id':2,'co_name':'数学','qc_id':2,'tr_ids':'12',"
					+ "'te_us_id':900,'co_status':1,'link_url':'','exam_date':'2016-03-01 00:00:00'}");
			// deepCopy leaves the original student row unchanged while the copy takes the new
			// class and score.
			JsonObject student = school.getAsJsonArray("students").get(0).getAsJsonObject().deepCopy();
			student.addProperty("su_cl_id", 4);
			student.addProperty("su_benefit_score", 7);
			school.getAsJsonArray("students").add(student);
			add(school, "teacher_settings", "{'cs_id':25,'cs_ad_ids':'1021','cs_tr_id':12,'cs_us_id':900,'cs_is_priority':1,'cl_id':4}");
		});
		StudentActivity main = host.start(data);
		host.waitForExamBank(main);
		View tab = host.fragment(main, TaskFragment.class).getView();
		// A score of 4 comes from the sample student's row in the current class.
		host.waitFor("this class's benefit score", () -> "4".equals(text(tab, R.id.task_benefit_score)), 10000);
		skipStartedScreens();
		opens(main, R.id.task_top_swapsemester, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.next(SplashActivity.class);
		assertTrue(main.isFinishing());
		// The chooser follows the splash, so the wait is longer. It also requires the latest
		// dialog to hold the semester spinner, so only that dialog ends the wait.
		host.waitFor("the semester chooser", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_semester_spinner) != null, 20000);
		Dialog chooser = ShadowDialog.getLatestDialog();
		Spinner semesters = (Spinner) chooser.findViewById(R.id.dialog_choose_semester_spinner);
		assertEquals("the current one first", "2016学年第一学期", semesters.getSelectedItem());
		// Selects the position whose item is the earlier semester; if none matches, the selection
		// stays on the current one.
		for (int i = 0; i < semesters.getCount(); i++) {
			if ("2015学年第二学期".equals(semesters.getItemAtPosition(i))) {
				semesters.setSelection(i);
			}
		}
		host.idle();
		chooser.findViewById(R.id.dialog_choose_semester_surebtn).performClick();
		// Confirming opens the chosen semester; reopened() waits until the tab shows that class's
		// teacher range.
		StudentActivity other = reopened("教师开放范围(2.1 解方程)");
		ZTYParam param = ZTYParam.getInstance(other);
		// qc 2 and class 4 are the values of the added class.
		assertEquals("2 4", param.getXhQcId() + " " + param.getXhClId());
		View otherTab = host.fragment(other, TaskFragment.class).getView();
		host.waitFor("that class's benefit score", () -> "7".equals(text(otherTab, R.id.task_benefit_score)), 10000);
	}

	/** Clicks the view (a second after the last click: the app ignores faster ones); the screen it opened, or none. */
	private Intent opens(StudentActivity main, int id, Class<?> screen) throws Exception {
		host.run(1000);
		main.findViewById(id).performClick();
		// Idling runs the click's posted work, so a started activity is recorded before it is
		// read.
		host.idle();
		// getNextStartedActivity removes the intent it returns, so each call checks only what its
		// own click started.
		Intent started = shadowOf(app).getNextStartedActivity();
		if (screen == null) {
			assertNull(started);
		} else {
			assertEquals(screen.getName(), started.getComponent().getClassName());
		}
		return started;
	}

	/** The StudentActivity the restart opens, once its tab shows the chapter range of the new choice. */
	private StudentActivity reopened(String chapterRange) throws Exception {
		StudentActivity main = host.next(StudentActivity.class);
		host.waitForExamBank(main);
		View tab = host.fragment(main, TaskFragment.class).getView();
		// The wait passes only when the restarted tab shows exactly the expected range, so a tab
		// still showing the old choice keeps waiting.
		host.waitFor("the chapter range " + chapterRange, () -> chapterRange.equals(text(tab, R.id.task_chapter_range)), 10000);
		return main;
	}

	/** Passes over the screens started so far (the guide page the start opens). */
	private void skipStartedScreens() {
		// Each call removes one started intent, so the empty loop runs until none remain.
		while (shadowOf(app).getNextStartedActivity() != null) {
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the texts with single spaces and no leading space; for texts "4" and "100" it gives "4
	 * 100".
	 */
	private static String texts(View root, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(out.length() > 0 ? " " : "").append(text(root, id));
		}
		return out.toString();
	}

	/** The sample school with the changes, in a folder of its own. */
	private File school(Consumer<JsonObject> change) throws Exception {
		// Reads the shared sample school.json as UTF-8; only the parsed copy is changed, and the
		// sample file itself is not written.
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		change.accept(school);
		File data = folder.newFolder();
		// The copy is written under the same name, school.json, in the new folder, and that folder
		// is what host.start is given.
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		return data;
	}

	/** Rows added to a table, written with single quotes. */
	private static void add(JsonObject school, String table, String... rows) {
		for (String row : rows) {
			// Single quotes become double quotes before parsing, so a row such as {'cl_id':5}
			// becomes {"cl_id":5}. The table must already exist as an array in the school object.
			school.getAsJsonArray(table).add(JsonParser.parseString(row.replace('\'', '"')));
		}
	}
}
