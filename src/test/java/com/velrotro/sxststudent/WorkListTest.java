package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.velrotro.host.AppHost;
import com.velrotro.serverstub.SchoolServer;
import com.velrotro.sxststudent.activities.comment.ui.impl.CommentActivity;
import com.velrotro.sxststudent.activities.comment.ui.impl.ResultActivity;
import com.velrotro.sxststudent.component.TaskZuotiView;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.serial.AssignForWorkList;
import com.velrotro.sxststudent.entity.serial.UploadForWorkList;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/**
 * The work list from the Task tab: rounds the server returns and one played now, grouped by date
 * and assignment; the assigned tab's gates and an assignment round started from it, whose upload
 * fails once and is sent again from the list; its graded paper as the server scored it, and its
 * comments with the answers given. The sample school with seven more choice topics in chapter
 * 1011 (ten there, a round's worth), a benefit score that allows practice and no wrong topics.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkListTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void roundsListedResentGradedAndCommented() throws Exception {
		StudentActivity main = host.start(school());
		host.waitForExamBank(main);
		host.waitFor("the server's rounds", () -> new TUploadHelper(main).queryForWorkList("101").size() == 4, 20000);
		host.waitForInstantTasks(main); // and the student's figures, which the gates below change
		WorkListActivity list = open(main);
		assertEquals("[2016-09-12] 1局 16:00:00 24分 5分钟 成绩 | 2局 11:00:00 30分 5分钟 成绩 10:00:00 27分 5分钟 成绩"
				+ " | [2016-09-11] 错题 19:00:00 3分 60秒 成绩", rows(list));
		tab(list, R.id.tab_right_layout);
		assertEquals("self-practice only", "[2016-09-11] 20:00:00 21分 5分钟 成绩", rows(list));

		// the assigned tab: one row for the assignment's two open games, behind its gates
		tab(list, R.id.tab_left_layout);
		assertEquals("[2016-09-20] 18:00:00 共5局 余2局", rows(list));
		View assignment = tagged(list, R.id.tag_first, AssignForWorkList.class);
		PreferenceUtil.setOpenOrClose(list, 1); // practice only in a window that has just closed
		PreferenceUtil.setStartTime(list, "0:00");
		PreferenceUtil.setEndTime(list, "0:00");
		assertEquals("请在0:00-0:00时间段内做题，保持良好的休息", message(list, assignment));
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); // a window open since this hour, past midnight to an hour before it
		PreferenceUtil.setStartTime(list, hour + ":00");
		PreferenceUtil.setEndTime(list, (hour + 23) % 24 + ":00");
		String open = message(list, assignment);
		assertTrue(open, open.startsWith("是否完成该次布置?"));
		PreferenceUtil.setOpenOrClose(list, 0);
		TStudentDetailHelper students = new TStudentDetailHelper(list);
		students.updateBenefitScore("101", -15);
		assertEquals("公益分不够！", message(list, assignment));
		students.updateBenefitScore("101", 15);
		assertTrue(message(list, assignment).startsWith("是否完成该次布置?\n时间：2016-09-20 18:00:00 5局\n范围："));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TaskPracticeActivity round = host.next(TaskPracticeActivity.class);
		assertTrue(list.isFinishing());
		int aoId = round.getIntent().getIntExtra("UP_TYPE_AO_ID", 0);
		assertTrue(aoId == 301 || aoId == 302);
		host.waitFor("the round", () -> !round.findViewById(R.id.layout_loading).isShown(), 20000);
		play(round);

		// the upload fails at the report; the list offers it again
		ReportPracticeActivity report = host.next(ReportPracticeActivity.class);
		host.waitFor("the round prepared", () -> report.findViewById(R.id.task_practice_report_back).isEnabled(), 10000);
		failures().addProperty("UploadOneGame", "down");
		report.findViewById(R.id.task_practice_report_back).performClick();
		host.waitFor("upload failed", () -> "上传失败！".equals(ShadowToast.getTextOfLatestToast()), 20000);
		report.findViewById(R.id.task_practice_report_back).performClick();
		host.back(main);
		WorkListActivity again = open(main);
		String played = rows(again);
		assertTrue(played, played.matches("\\[今天\\] 1局 \\d\\d:\\d\\d:\\d\\d \\d+分 \\S+ 上传 \\| \\[2016-09-12\\] .*"));
		failures().remove("UploadOneGame");
		host.run(1100);
		tagged(again, R.id.tag_second, UploadForWorkList.class).performClick();
		host.waitFor("sent again", () -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(played.replace(" 上传 |", " 成绩 |"), rows(again));
		Map<String, String> up = last(host.server.table("uploads"));
		assertEquals(String.valueOf(aoId), up.get("up_ao_id"));
		assertEquals("31", up.get("up_as_id"));
		int upId = Integer.parseInt(up.get("up_id"));
		assertEquals(TUploadHelper.STATE_UPLOADED, new TUploadHelper(again).queryByUpId(upId).getUp_state());
		tab(again, R.id.tab_left_layout);
		assertEquals("one game left", "[2016-09-20] 18:00:00 共5局 余1局", rows(again));
		tab(again, R.id.tab_mid_layout);

		// its graded paper: the scores the server keeps for it
		host.run(1100);
		tagged(again, R.id.tag_second, UploadForWorkList.class).performClick();
		ResultActivity paper = host.next(ResultActivity.class);
		assertEquals(upId, paper.getIntent().getIntExtra("up_id", 0));
		host.waitFor("the paper", () -> text(paper, R.id.task_total_score).length() > 0, 20000);
		List<Map<String, String>> contents = new ArrayList<Map<String, String>>();
		int total = 0, topics = 0;
		for (Map<String, String> c : host.server.table("contents")) {
			if (c.get("up_id").equals(up.get("up_id"))) {
				contents.add(c);
				int score = Integer.parseInt(c.get("score")), full = Integer.parseInt(c.get("full_score"));
				total += score;
				topics += Math.min(score, full);
			}
		}
		assertEquals(10, contents.size());
		assertEquals(up.get("up_score"), String.valueOf(total));
		assertEquals("(总分" + total + ")", text(paper, R.id.task_total_score));
		assertEquals("做题分" + topics, text(paper, R.id.task_topic_score));
		assertEquals("批改结果", text(paper, R.id.txt_top));
		for (int i = 0; i < 10; i++) { // red only for the multiple choice topic, answered with one letter
			boolean right = !contents.get(i).get("ho_id").equals("202");
			TextView circle = paper.findViewById(id(paper, "task_btn" + (i + 1)));
			assertEquals(right ? R.drawable.ic_blue_circle : R.drawable.ic_red_circle,
					shadowOf(circle.getBackground()).getCreatedFromResId());
			assertTrue(circle.isShown() && circle.getText().toString().matches("[易中难]"));
		}

		// its comments: each topic with the answer given, the handwritten one drawn, the teacher's courseware
		paper.findViewById(R.id.task_practice_comment_appraise).performClick();
		CommentActivity comments = host.next(CommentActivity.class);
		RecyclerView topicsList = comments.findViewById(R.id.recycler_comment);
		host.waitFor("the topics", () -> topicsList.getAdapter() != null && topicsList.getChildCount() > 0, 20000);
		assertEquals(10, topicsList.getAdapter().getItemCount());
		for (int i = 0; i < 10; i++) {
			topicsList.scrollToPosition(i);
			idle(50);
			View row = topicsList.getLayoutManager().findViewByPosition(i);
			String hoId = contents.get(i).get("ho_id");
			assertEquals("第" + (i + 1) + "题", text(row, R.id.wrong_txt_topic_index));
			if (contents.get(i).get("st_type").equals("0")) { // a choice topic: its letter (the written one, last, is drawn)
				assertEquals("答案:" + answerOf(contents.get(i)), text(row, R.id.tv_answer));
			}
			assertEquals(host.server.table("coursewares").stream().anyMatch(c -> c.get("ho_id").equals(hoId)),
					row.findViewById(R.id.listening_iv).isShown());
		}
		topicsList.scrollToPosition(9);
		host.waitFor("the handwritten answer drawn", () -> {
			View lastRow = topicsList.getLayoutManager().findViewByPosition(9);
			List<View> images = lastRow == null ? new ArrayList<View>() : views(lastRow.findViewById(R.id.layout_answer), ImageView.class);
			return !images.isEmpty() && ((ImageView) images.get(images.size() - 1)).getDrawable() instanceof BitmapDrawable;
		}, 20000);

		// an empty topic bank stops the last game
		comments.finish();
		paper.finish();
		host.back(again);
		tab(again, R.id.tab_left_layout);
		TFastTopicHelper.newInstance().deleteAll();
		assertEquals("当前题库题目为空，请检测题库是否下载完整！", title(again, tagged(again, R.id.tag_first, AssignForWorkList.class)));
	}

	/** A last round whose upload failed and whose stored game is lost: deleted from the list, which is left empty. */
	@Test
	public void theLastDamagedRoundDeletedEmptiesTheList() throws Exception {
		StudentActivity main = host.start(school());
		host.waitForExamBank(main);
		host.waitFor("the server's rounds", () -> new TUploadHelper(main).queryForWorkList("101").size() == 4, 20000);
		host.waitForInstantTasks(main);
		TUploadHelper uploads = new TUploadHelper(main);
		for (UploadForWorkList u : uploads.queryForWorkList("101")) {
			if (u.getUp_id() != 1205) {
				uploads.deleteTask(u.getUp_id());
			}
		}
		ContentValues failed = new ContentValues();
		failed.put("up_state", TUploadHelper.STATE_UN_UPLOAD);
		new DBHelper(main, DBType.subject).getDBInstance().getDatabase().update("TUpload", failed, "up_id = ?", new String[] {"1205"});
		WorkListActivity list = open(main);
		assertEquals("[2016-09-11] 错题 19:00:00 3分 60秒 上传", rows(list));
		host.run(1100);
		AlertDialog damaged = alert(list, tagged(list, R.id.tag_second, UploadForWorkList.class));
		assertEquals("该局任务数据损坏，无法上传，点击确定后删除重做！", String.valueOf(shadowOf(damaged).getMessage()));
		damaged.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(300);
		assertEquals("", rows(list));
	}

	/** The round: each choice topic with its first letter (so the multiple choice one is wrong), the written one marked right. */
	private void play(TaskPracticeActivity round) throws Exception {
		for (int i = 1; i <= 10; i++) {
			Field f = TaskPracticeActivity.class.getDeclaredField("taskZuotiView");
			f.setAccessible(true);
			ZuotiProblem topic = ((TaskZuotiView) f.get(round)).getCurProblem();
			if (topic.getType() == 1) {
				click(round, id(round, "radio_" + topic.getDaoContent().toLowerCase().charAt(0)));
				click(round, R.id.btn_submit_or_next);
			} else {
				List<View> pads = views(round.findViewById(R.id.layout_problem), HandWritingView.class);
				AppHost.penStroke(pads.get(pads.size() - 1), 20, 20, 60, 40, 100, 30);
				click(round, R.id.btn_submit_or_next);
				click(round, R.id.btn_subject_right);
			}
			if (i == 10) {
				host.run(1100); // the report is not opened twice within a second
			}
			click(round, R.id.btn_submit_or_next);
		}
	}

	/** The Task tab's work list button; the list once its first tab shows. */
	private WorkListActivity open(StudentActivity main) throws Exception {
		host.run(1100); // a second click within a second (of the wall clock) is taken for a double click
		main.findViewById(R.id.task_unupload_inning_btn).performClick();
		return host.next(WorkListActivity.class);
	}

	private void tab(WorkListActivity list, int tab) {
		list.findViewById(tab).performClick();
		idle(300);
	}

	/** The shown tab's list: "[header] texts of a row | texts of the next row ...". */
	private static String rows(WorkListActivity list) {
		StringBuilder out = new StringBuilder();
		for (View v : views(list.findViewById(R.id.main_content), StickyListHeadersListView.class)) {
			if (!v.isShown()) {
				continue;
			}
			StickyListHeadersListView sticky = (StickyListHeadersListView) v;
			for (int i = 0; i < sticky.getListChildCount(); i++) {
				WrapperView row = (WrapperView) sticky.getListChildAt(i);
				out.append(i == 0 ? "" : " | ").append(row.hasHeader() ? "[" + texts(row.getHeader()) + "] " : "")
						.append(texts(row.getItem()));
			}
		}
		return out.toString();
	}

	/** The first shown view whose tag under key is of this type. */
	private static View tagged(Activity a, int key, Class<?> type) {
		for (View v : views(a.findViewById(R.id.main_content), View.class)) {
			if (v.isShown() && type.isInstance(v.getTag(key))) {
				return v;
			}
		}
		throw new AssertionError("no row");
	}

	/** Clicks the row and returns the alert's message, then closes it. */
	private String message(Activity a, View row) throws Exception {
		return String.valueOf(shadowOf(alert(a, row)).getMessage());
	}

	private String title(Activity a, View row) throws Exception {
		return String.valueOf(shadowOf(alert(a, row)).getTitle());
	}

	private AlertDialog alert(Activity a, View row) throws Exception {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		row.performClick();
		host.waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private JsonObject failures() throws Exception {
		Field config = SchoolServer.class.getDeclaredField("config");
		config.setAccessible(true);
		return ((JsonObject) config.get(host.server)).getAsJsonObject("failures");
	}

	/** A choice answer as the student gave it: its first letter. */
	private static String answerOf(Map<String, String> content) {
		return new String(java.util.Base64.getDecoder().decode(content.get("st_answer")), StandardCharsets.UTF_8);
	}

	/**
	 * The sample school with seven more choice topics in chapter 1011, student 101 with a benefit
	 * score of 20 and no wrong topics, a second open game of assignment 31, and earlier rounds of
	 * the student at the server: two of assignment 31 and one of another on one day, a wrong-topic
	 * round and a self-practice round the day before; a teacher's courseware for topic 201.
	 */
	private File school() throws Exception {
		File data = folder.newFolder();
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray topics = school.getAsJsonArray("exam_topics");
		for (int i = 0; i < 7; i++) {
			JsonObject t = topics.get(0).getAsJsonObject().deepCopy();
			t.addProperty("ho_id", 221 + i);
			t.addProperty("ho_zycontent", i + " + 1 = ( )<br/>A. " + (i + 1) + "　B. " + (i + 2) + "　C. 0　D. 9");
			t.addProperty("ho_answer", "A");
			t.addProperty("ho_ord", 221 + i);
			topics.add(t);
		}
		school.getAsJsonArray("students").get(0).getAsJsonObject().addProperty("su_benefit_score", 20);
		school.add("wrong_topics", new JsonArray());
		JsonObject game = school.getAsJsonArray("assigns").get(0).getAsJsonObject().deepCopy();
		game.addProperty("ao_id", 302);
		school.getAsJsonArray("assigns").add(game);
		JsonArray uploads = school.getAsJsonArray("uploads");
		String[][] rounds = {{"1201", "2016-09-12 10:00:00", "1", "31", "299", "27", "300000"},
				{"1202", "2016-09-12 16:00:00", "1", "32", "311", "24", "300000"},
				{"1203", "2016-09-12 11:00:00", "1", "31", "300", "30", "300000"},
				{"1204", "2016-09-11 20:00:00", "1", "0", "0", "21", "300000"},
				{"1205", "2016-09-11 19:00:00", "6", "0", "0", "3", "60000"}};
		for (String[] r : rounds) {
			JsonObject u = uploads.get(0).getAsJsonObject().deepCopy();
			u.addProperty("up_id", Integer.parseInt(r[0]));
			u.addProperty("us_id", 101);
			u.addProperty("up_date", r[1]);
			u.addProperty("up_finish_date", r[1]);
			u.addProperty("up_update", r[1]);
			u.addProperty("up_identity", "seed-" + r[0]);
			u.addProperty("up_type", Integer.parseInt(r[2]));
			u.addProperty("up_as_id", Integer.parseInt(r[3]));
			u.addProperty("up_ao_id", Integer.parseInt(r[4]));
			u.addProperty("up_score", Integer.parseInt(r[5]));
			u.addProperty("up_total_time", Integer.parseInt(r[6]));
			uploads.add(u);
		}
		JsonObject courseware = school.getAsJsonArray("coursewares").get(0).getAsJsonObject().deepCopy();
		courseware.addProperty("ho_id", 201);
		courseware.addProperty("list", ",901@2016-09-12@08:00@王老师@cwp/201/add.cwp");
		school.getAsJsonArray("coursewares").add(courseware);
		school.getAsJsonObject("config").add("failures", new JsonObject());
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		return data;
	}

	private static Map<String, String> last(List<Map<String, String>> rows) {
		return rows.get(rows.size() - 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The shown texts under the view, in order, one space apart. */
	private static String texts(View v) {
		StringBuilder out = new StringBuilder();
		for (View t : views(v, TextView.class)) {
			String s = ((TextView) t).getText().toString();
			if (t.getVisibility() == View.VISIBLE && !s.isEmpty()) {
				out.append(out.length() == 0 ? "" : " ").append(s);
			}
		}
		return out.toString();
	}

	private static int id(Activity a, String name) {
		return a.getResources().getIdentifier(name, "id", a.getPackageName());
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(300); // the round takes one click per 200 ms
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static List<View> views(View v, Class<?> type) {
		List<View> found = new ArrayList<View>();
		if (type.isInstance(v)) {
			found.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) v).getChildAt(i), type));
		}
		return found;
	}
}
