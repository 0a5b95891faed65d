/*
 * Sets a chapter range from the Task tab and checks it from the screen to the server and into the
 * next practice round. school() loads the sample school, clears its assignments, raises the
 * student's benefit score and adds section 1012 and twelve topics. The test then opens
 * TaskCatalogActivity and toggles chapter and section switches, checking after each click the row
 * labels and the ids that TCatalogSettingHelper stores for student 101 and tree 12. After the back
 * button it waits for the server's student_settings row, then starts a practice round and checks
 * that all ten drawn topics are in IN_RANGE. rows and row wait for lists and scroll to rows, and
 * text and texts read their labels.
 */
package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.util.PreferenceUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The chapter range from the app's start: the Task tab's chapter row opens TaskCatalogActivity
 * with the student's ranks, scores and chapters; a chapter and a section are switched on, the back
 * button sends the range to the server, and the next practice round draws only from it. The
 * sample school gets a second section (1.2, topics 238-242) beside 1.1, and more topics in
 * 1.1 and 2.1, so that the range holds more than a round and the section left out holds some.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterRangeTest {

	/**
	 * The topics allowed once chapter two and section 1.1 are chosen. It holds the added 231-233
	 * (section 1011) and 234-237 (section 1021), but not 238-242 of section 1012, so a topic drawn
	 * from the section left out fails containsAll.
	 */
	private static final List<Integer> IN_RANGE = Arrays.asList(201, 202, 203, 231, 232, 233, 204, 205, 234, 235, 236, 237);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void chapterAndSectionChosenSentAndDrawnFrom() throws Exception {
		StudentActivity main = host.start(school());
		host.waitForExamBank(main);
		// The tab's root view is read once; the later assertions look their labels up under it.
		View tab = host.fragment(main, TaskFragment.class).getView();
		host.waitFor("the teacher's chapter", () -> !PreferenceUtil.getTeacherChapter(main).isEmpty(), 10000);
		// the teacher's chapters done: the range is the student's (only TaskZuotiView's unused
		// operateWhenSelectFailureOld marks it, so the test sets what an earlier round left)
		PreferenceUtil.updateTeacherChapterStuStatus2Finish(main);
		// Pausing and resuming the activity comes after the preference change. The wait below then
		// expects school()'s benefit score 20 and the empty-range prompt.
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		host.waitFor("the student's figures, no range chosen yet", () -> "20".equals(text(tab, R.id.task_benefit_score))
				&& "点击选择范围".equals(text(tab, R.id.task_chapter_range)), 10000);
		host.run(1000); // a second click within a second is taken for a double click
		tab.findViewById(R.id.task_chapter).performClick();

		// host.next returns the activity that the chapter row's click started.
		TaskCatalogActivity catalog = host.next(TaskCatalogActivity.class);
		host.waitFor("the statistics", () -> !catalog.findViewById(R.id.loading_view).isShown(), 10000);
		View top = catalog.getWindow().getDecorView();
		assertEquals("ranks, scores, average time, five right", "2 2 120 120 45秒 1", texts(top, R.id.catalog_class_rank,
				R.id.catalog_grade_rank, R.id.catalog_history_total_score, R.id.catalog_cur_total_score,
				R.id.catalog_avg_time, R.id.catalog_five_right));
		// The list is taken only once it has two chapter rows, so each row(...) call below reads a
		// filled list.
		ListView chapters = rows(catalog, TaskCatalogFragment.class, 2);
		assertEquals("第一章 有理数 6 83.3% 1/1 优先", texts(row(chapters, 0), R.id.item_title, R.id.item_topic_done,
				R.id.item_right_accuracy, R.id.item_wrong_topic, R.id.item_info));
		assertEquals("第二章 一元一次方程 优先", texts(row(chapters, 1), R.id.item_title, R.id.item_info));
		TCatalogSettingHelper settings = new TCatalogSettingHelper(catalog);
		// a chapter on takes its sections, off drops them
		row(chapters, 0).findViewById(R.id.item_switch).performClick();
		assertEquals("整章优先 1011,1012,1001", text(row(chapters, 0), R.id.item_info) + " " + range(settings));
		row(chapters, 0).findViewById(R.id.item_switch).performClick();
		assertEquals("优先 ", text(row(chapters, 0), R.id.item_info) + " " + range(settings));
		row(chapters, 1).findViewById(R.id.item_switch).performClick();
		// Chapter two alone gives its section 1021 and then its own id 1002.
		assertEquals("1021,1002", range(settings));

		// Tapping the row's background, not its switch, opens that chapter's sections.
		row(chapters, 0).findViewById(R.id.item_bg).performClick();
		ListView sections = rows(catalog, TaskCatalogDetailFragment.class, 2);
		View detail = host.fragment(catalog, TaskCatalogDetailFragment.class).getView();
		assertEquals("1.1 有理数的加法 6 83.3% 1/1", texts(row(sections, 0), R.id.item_title, R.id.item_topic_done,
				R.id.item_right_accuracy, R.id.item_wrong_topic));
		assertEquals("1.2 有理数的减法 0 0% 0/0", texts(row(sections, 1), R.id.item_title, R.id.item_topic_done,
				R.id.item_right_accuracy, R.id.item_wrong_topic));
		// every section on is the whole chapter; one off again is a section
		row(sections, 0).findViewById(R.id.item_switch).performClick();
		// The section's id is added after the ids already stored, so 1011 follows 1021,1002.
		assertEquals("1小节优先 1021,1002,1011", text(detail, R.id.item_info) + " " + range(settings));
		row(sections, 1).findViewById(R.id.item_switch).performClick();
		// With both sections on, the chapter's id 1001 is added after 1012, and the label shows
		// the whole chapter.
		assertEquals("整章优先 1021,1002,1011,1012,1001", text(detail, R.id.item_info) + " " + range(settings));
		row(sections, 1).findViewById(R.id.item_switch).performClick();
		// Turning 1012 off again removes both 1012 and 1001, and the range goes back to the list
		// at 229.
		assertEquals("1小节优先 1021,1002,1011", text(detail, R.id.item_info) + " " + range(settings));
		// The detail's background leads back to the chapter list, which is read again because its
		// rows are rebuilt.
		detail.findViewById(R.id.item_bg).performClick();
		chapters = rows(catalog, TaskCatalogFragment.class, 2);
		assertEquals("1小节优先 整章优先", text(row(chapters, 0), R.id.item_info) + " "
				+ text(row(chapters, 1), R.id.item_info));

		catalog.findViewById(R.id.task_top_back).performClick();
		assertTrue(catalog.isFinishing());
		// Polls the stub server's table. A row for student 101 and tree 12 whose ids differ
		// returns false, so the wait goes on until the upload arrives or 10000 ms pass.
		host.waitFor("the range at the server", () -> {
			for (Map<String, String> s : host.server.table("student_settings")) {
				if (s.get("cs_us_id").equals("101") && s.get("cs_tr_id").equals("12")) {
					return "1021,1002,1011".equals(s.get("cs_ad_ids"));
				}
			}
			return false;
		}, 10000);
		host.back(main);
		// The tab names the chosen chapter and section in stored order, joined by "、".
		assertEquals("第二章 一元一次方程、1.1 有理数的加法", text(tab, R.id.task_chapter_range));

		// Waits for the same one-second double-click window as before the chapter row's click.
		host.run(1000);
		main.findViewById(R.id.task_practice).performClick();
		TaskPracticeActivity round = host.next(TaskPracticeActivity.class);
		host.waitFor("the round", () -> !round.findViewById(R.id.layout_loading).isShown(), 20000);
		List<Integer> drawn = new TTempTopicHelper(round).query(101, 12, 1);
		assertEquals("第1题", text(round.getWindow().getDecorView(), R.id.txt_topic_index));
		// The range holds twelve topics, more than the ten of a round.
		assertEquals(10, drawn.size());
		assertTrue("drawn only from the range: " + drawn, IN_RANGE.containsAll(drawn));
	}

	/** The list of the catalog's fragment of this type once it has this many rows. */
	private ListView rows(TaskCatalogActivity catalog, Class<? extends android.support.v4.app.Fragment> type, int count)
			throws InterruptedException {
		// The condition checks the fragment, then its view, then the adapter's count, so a
		// fragment that is not attached yet means keep waiting rather than a NullPointerException.
		host.waitFor(type.getSimpleName() + " rows", () -> host.fragment(catalog, type) != null
				&& host.fragment(catalog, type).getView() != null && ((ListView) host.fragment(catalog, type)
				.getView().findViewById(R.id.list)).getCount() == count, 10000);
		ListView list = (ListView) host.fragment(catalog, type).getView().findViewById(R.id.list);
		// getCount counts adapter items, but getChildCount counts laid-out views, and row() needs
		// those.
		host.waitFor("rows shown", () -> list.getChildCount() > 0, 10000);
		return list;
	}

	/** Row i of the list, scrolled to where it is not shown. */
	private View row(ListView list, int i) throws InterruptedException {
		// setSelection is used only for a row out of view. getChildAt takes the index among shown
		// children: with first visible 3, row 5 is child 2.
		if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
			list.setSelection(i);
			host.waitFor("row " + i, () -> list.getFirstVisiblePosition() <= i && i <= list.getLastVisiblePosition(), 10000);
		}
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	private static String range(TCatalogSettingHelper settings) {
		// Student and tree are passed as strings here, while the server check above compares them
		// as text too.
		return settings.getSelectAdIdsString("101", "12");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the labels with single spaces and no leading space, e.g. "2 2 120 120 45秒 1".
	 */
	private static String texts(View root, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			out.append(out.length() > 0 ? " " : "").append(text(root, id));
		}
		return out.toString();
	}

	/** The sample school with no assignment, the student able to practise, a second section and more topics. */
	private File school() throws Exception {
		// The sample is read from a path relative to the working directory in which the tests run.
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		// Empty assignments and wrong-topic assignments leave the Task tab in the state where the
		// student can practise.
		school.add("assigns", new JsonArray());
		school.add("wrong_topic_assigns", new JsonArray());
		// A score of 20 is what the wait at the tab's benefit label expects.
		school.getAsJsonArray("students").get(0).getAsJsonObject().addProperty("su_benefit_score", 20);
		school.getAsJsonArray("catalog_statistics").get(0).getAsJsonObject().addProperty("ac_total_time", 90000);
		// Section 1.2 sits under chapter 1001 at the same level as 1.1, and is sorted second.
		school.getAsJsonArray("exam_catalogs").add(JsonParser.parseString("{\"ad_id\":1012,\"ad_id1\":1012,"
				+ "\"ad_name\":\"1.2 有理数的减法\",\"ad_level\":3,\"ad_parentid\":1001,\"ad_sort\":2,\"ad_tr_id\":12}"));
		// Each pair is {topic id, section id}: three topics in 1011, four in 1021 and five in
		// 1012.
		int[][] topics = {{231, 1011}, {232, 1011}, {233, 1011}, {234, 1021}, {235, 1021}, {236, 1021}, {237, 1021},
				{238, 1012}, {239, 1012}, {240, 1012}, {241, 1012}, {242, 1012}};
		for (int[] t : topics) {
			JsonObject topic = new JsonObject();
			topic.addProperty("ho_id", t[0]);
			topic.addProperty("ho_title", "单选");
			// Each topic asks which option equals its own id, and its answer is always A.
			topic.addProperty("ho_zycontent", t[0] + " = ( )<br/>A. " + t[0] + "　B. 0");
			topic.addProperty("ho_answer", "A");
			topic.addProperty("ho_zytype", 1);
			topic.addProperty("ho_zydatype", 1);
			topic.addProperty("ho_ad_id", t[1]);
			topic.addProperty("ho_tr_id", 12);
			topic.addProperty("ho_fl_sy_id", 7);
			topic.addProperty("ho_ord", t[0]);
			topic.addProperty("ho_dates", "2016-08-20 09:00:00");
			topic.addProperty("ho_status", "1");
			school.getAsJsonArray("exam_topics").add(topic);
		}
		File data = folder.newFolder();
		// The changed school goes into a new folder under the same name, which host.start then
		// reads.
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		return data;
	}
}
