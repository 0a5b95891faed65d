package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.activities.comment.ui.impl.CommentActivity;
import com.velrotro.sxststudent.component.TaskZuotiView;
import com.velrotro.sxststudent.controller.WrongTopicController;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.extra.TWrongStateHelper;
import com.velrotro.sxststudent.entity.subject.TWrongState;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicHelper;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A practice round and a wrong-topic round from the Task tab to the uploaded report, against the
 * sample school with seven more topics in its chapter 1011 (ten there). This is the maths edition
 * (ConstantsUtil.STW_TYPE 1): every choice topic, multiple ("A,C") too, is answered with one of
 * the A-D buttons, and completion and subject topics are written with the pen on the
 * handwriting pad and then marked right or wrong by the student. Every topic is worth 3.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeRoundTest {

	private static final String TOPICS = "["
			+ "{\"ho_id\":211,\"ho_zycontent\":\"1 + 1 = ( )<br/>A. 2　B. 3　C. 4　D. 5\",\"ho_answer\":\"A\",\"ho_zytype\":1},"
			+ "{\"ho_id\":212,\"ho_zycontent\":\"2 + 1 = ( )<br/>A. 1　B. 2　C. 3　D. 4\",\"ho_answer\":\"C\",\"ho_zytype\":1},"
			+ "{\"ho_id\":213,\"ho_zycontent\":\"2 + 2 = ( )<br/>A. 1　B. 2　C. 3　D. 4\",\"ho_answer\":\"D\",\"ho_zytype\":1},"
			+ "{\"ho_id\":214,\"ho_zycontent\":\"3 - 1 = ( )<br/>A. 1　B. 2　C. 3　D. 4\",\"ho_answer\":\"B\",\"ho_zytype\":1},"
			+ "{\"ho_id\":215,\"ho_zycontent\":\"-1 + 5 = ( )<br/>A. 6　B. -4　C. -6　D. 4\",\"ho_answer\":\"D\",\"ho_zytype\":1},"
			+ "{\"ho_id\":216,\"ho_zycontent\":\"|-4| = [答案始]4[/答案终]，-(-5) = [答案始]5[/答案终]\",\"ho_answer\":\"4\",\"ho_zytype\":3},"
			+ "{\"ho_id\":217,\"ho_zycontent\":\"计算 (-2) + (-3)（写出过程）\",\"ho_answer\":\"-5\",\"ho_zytype\":2}]";
	private static final int[] CHOICES = {R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d};
	private static final int[] CIRCLES = {R.id.task_btn1, R.id.task_btn2, R.id.task_btn3, R.id.task_btn4, R.id.task_btn5,
			R.id.task_btn6, R.id.task_btn7, R.id.task_btn8, R.id.task_btn9, R.id.task_btn10};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	/** The round as the student played it: score, streak, bonuses, each topic's result. */
	private int score, streak, fiveBonus, surpriseBonus;
	private final List<Boolean> results = new ArrayList<Boolean>();
	private final List<Integer> levels = new ArrayList<Integer>();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void practiceRoundPausedLeftResumedAndUploaded() throws Exception {
		StudentActivity main = host.start(school(false));
		host.waitForExamBank(main);
		host.waitFor("the student's figures", () -> text(main, R.id.task_benefit_score).equals("20"), 20000);
		host.waitFor("the wrong topic", () -> new TWrongTopicHelper(main).queryWrongTopicsByAdId("101", "12", "1011")
				.equals("202"), 20000);
		host.waitForInstantTasks(main); // the classmates' figures too (they carry the benefit score again)
		TaskPracticeActivity round = open(main, R.id.task_practice);
		List<Integer> order = new TTempTopicHelper(round).query(101, 12, 1);
		assertEquals("ten topics of chapter 1011, choices first", "CCCCCCCHHH", kinds(order));
		assertEquals("each once (202 is new and a wrong topic)", 10, new HashSet<Integer>(order).size());
		assertEquals("practice costs 6 of the benefit score", 14,
				new TStudentDetailHelper(round).getBenefitScore(101));
		// three wrong in a row around the multiple choice topic (which one button can't answer right)
		int pause = Math.max(3, Math.min(order.indexOf(202) + 2, 7));
		for (int i = 1; i <= 10; i++) {
			ZuotiProblem topic = topic(round);
			assertEquals("第" + i + "题", text(round, R.id.txt_topic_index));
			assertEquals((int) order.get(i - 1), topic.getHoId());
			boolean right = i < pause - 2 || i > pause && i != 9;
			boolean surprise = round.findViewById(R.id.task_bg_surprise).isShown();
			if (topic.getType() == 1) {
				answerChoice(round, topic, right);
			} else {
				String strokes = write(round, topic);
				if (i == 8) { // left mid-topic: the strokes are kept and come back
					click(round, R.id.task_zuoti_back);
					assertTrue(round.isFinishing());
					host.back(main);
					assertEquals(main.getString(R.string.task_practice_unfinish), text(main, R.id.task_practice));
					round = open(main, R.id.task_practice);
					assertEquals("第8题", text(round, R.id.txt_topic_index));
					assertEquals(strokes, pad(round).getStrokes());
				}
				answerHandwritten(round, right, topic.getHoId() == 217);
			}
			result(round, i, topic, right, surprise);
			if (i == pause) {
				round = pausedAndResumed(main, round, i + 1);
			} else {
				onward(round, i == 10);
			}
		}
		ReportPracticeActivity report = report(1, order);
		assertEquals("a fifth round below level 2's 30 points", "很遗憾，降级了!", text(report, R.id.task_topic_result));
		Map<String, String> student = host.server.table("students").stream()
				.filter(r -> r.get("su_us_id").equals("101")).findFirst().get();
		assertEquals("1", student.get("su_ho_level"));
		assertEquals(String.valueOf(120 + score), student.get("su_total_credit"));
		assertEquals("22", student.get("su_done_num"));
	}

	/** Each uploaded round costs 6 at the server too: two rounds from 12 leave nothing for a third. */
	@Test
	public void practiceRoundsChargeTheBenefitScore() throws Exception {
		StudentActivity main = host.start(school(false, 12));
		host.waitForExamBank(main);
		host.waitFor("the student's figures", () -> text(main, R.id.task_benefit_score).equals("12"), 20000);
		host.waitForInstantTasks(main);
		for (int r = 0; r < 2; r++) {
			TaskPracticeActivity round = open(main, R.id.task_practice);
			for (int i = 1; i <= 10; i++) {
				ZuotiProblem topic = topic(round);
				if (topic.getType() == 1) {
					answerChoice(round, topic, !topic.getDaoContent().contains(","));
				} else {
					write(round, topic);
					answerHandwritten(round, true, false);
				}
				onward(round, i == 10);
			}
			ReportPracticeActivity report = host.next(ReportPracticeActivity.class);
			host.waitFor("the round prepared", () -> report.findViewById(R.id.task_practice_report_back).isEnabled(), 10000);
			report.findViewById(R.id.task_practice_report_back).performClick();
			host.waitFor("uploaded", () -> text(report, R.id.task_practice_report_back).equals("返回"), 20000);
			report.findViewById(R.id.task_practice_report_back).performClick();
			host.back(main);
		}
		assertEquals("0", host.server.table("students").stream().filter(r -> r.get("su_us_id").equals("101"))
				.findFirst().get().get("su_benefit_score"));
		// the next refresh (back on the Task tab) shows the server's figure, and the gate refuses practice
		host.run(300);
		main.findViewById(R.id.main_bottom_second).performClick();
		host.run(300);
		main.findViewById(R.id.main_bottom_first).performClick();
		host.waitForInstantTasks(main);
		assertEquals("0", text(main, R.id.task_benefit_score));
		host.run(1100);
		main.findViewById(R.id.task_practice).performClick();
		host.idle();
		assertEquals("公益分不够,跳转获取公益分！", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void wrongTopicRoundFromTheAssignment() throws Exception {
		StudentActivity main = host.start(school(true));
		host.waitForExamBank(main);
		// the wrong topics come after the tab showed; they are there when the student comes back to it
		host.waitFor("the wrong topics", () -> new WrongTopicController(main)
				.getRemainTopicNum() == 5, 20000);
		host.back(main);
		assertEquals("5题", text(main, R.id.task_inning_num));
		assertEquals("错题", text(main, R.id.task_tag));
		assertFalse("practice waits until the wrong topics are done", main.findViewById(R.id.task_practice).isShown());
		TaskPracticeActivity round = open(main, R.id.task_wrong_topic);
		assertEquals(6, round.getIntent().getIntExtra("UP_TYPE_NAME", 0));
		assertEquals(1401, round.getIntent().getIntExtra("UP_TYPE_ID", 0));
		List<Integer> order = new TTempTopicHelper(round).query(101, 12, 6);
		assertEquals(5, order.size());
		boolean handwritten = false;
		for (int i = 1; i <= order.size(); i++) {
			ZuotiProblem topic = topic(round);
			assertEquals((int) order.get(i - 1), topic.getHoId());
			assertFalse("no surprise topic in a wrong-topic round", round.findViewById(R.id.task_bg_surprise).isShown());
			boolean right;
			if (topic.getType() == 1) {
				right = !topic.getDaoContent().contains(",");
				answerChoice(round, topic, right);
			} else {
				right = !handwritten;
				handwritten = true;
				write(round, topic);
				answerHandwritten(round, right, false);
			}
			result(round, i, topic, right, false);
			onward(round, i == order.size());
		}
		ReportPracticeActivity report = report(6, order);
		assertEquals(report.getString(R.string.task_wrong_topic_info), text(report, R.id.task_remark));
		assertEquals("1401", last(host.server.table("uploads")).get("up_type_id"));
		for (Map<String, String> w : host.server.table("wrong_topics")) {
			if (w.get("us_id").equals("101")) { // a wrong one stays in the book, counted once more
				boolean right = results.get(order.indexOf(Integer.parseInt(w.get("ho_id"))));
				assertEquals(w.get("ho_id"), right ? "1" : "0", w.get("is_success"));
				assertEquals(w.get("ho_id"), right ? "1" : "2", w.get("count"));
			}
		}
		report.findViewById(R.id.task_practice_report_back).performClick();
		assertTrue(report.isFinishing());
		host.back(main);
		assertTrue("the wrong topics done, practice is open", main.findViewById(R.id.task_practice).isShown());
	}

	/** The result of the answer just given: its points, the running score, a star for each of the streak. */
	private void result(TaskPracticeActivity round, int i, ZuotiProblem topic, boolean right, boolean surprise) {
		int add = play(right, surprise, topic.getLevel());
		if (topic.getType() == 1) { // and the right or wrong effect with them
			Dialog effect = null;
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				effect = d.findViewById(R.id.score) != null ? d : effect;
			}
			assertEquals((add > 0 ? "+" : "") + add + "分", ((TextView) effect.findViewById(R.id.score)).getText().toString());
		}
		assertEquals(i + ": result", "获" + add + "分", text(round, R.id.txt_big_img));
		assertEquals(String.valueOf(score), text(round, R.id.task_zuoti_score));
		assertEquals("stars of the streak", streak, ((ViewGroup) round.findViewById(R.id.start_home)).getChildCount());
	}

	/** On to the next topic, or to the report after the last. */
	private void onward(TaskPracticeActivity round, boolean last) throws InterruptedException {
		if (last) {
			host.run(1100); // the report is not opened twice within a second
		}
		click(round, R.id.btn_submit_or_next);
	}

	/**
	 * Written with the pen on the pad, and on the completion topic's second blank too, switched to
	 * as its image button on the page asks; returns the main answer's strokes.
	 */
	private String write(TaskPracticeActivity round, ZuotiProblem topic) throws Exception {
		HandWritingView first = pad(round);
		AppHost.penStroke(first, 20, 20, 60, 40, 100, 30);
		String strokes = first.getStrokes();
		if (topic.getHoId() == 216) {
			Object page = javaScript(round);
			page.getClass().getMethod("getFormValues", int.class).invoke(page, 1);
			idle(100);
			assertTrue("a new pad for the second blank", pad(round) != first && !pad(round).getStrokes().equals(strokes));
			AppHost.penStroke(pad(round), 30, 60, 90, 80);
		}
		return strokes;
	}

	/** Submitted, then marked by the student (after the topic menu, if asked). */
	private void answerHandwritten(TaskPracticeActivity round, boolean right, boolean menu) throws Exception {
		click(round, R.id.btn_submit_or_next);
		assertTrue(round.findViewById(R.id.layout_subject_judge).isShown());
		if (menu) {
			menu(round);
		}
		click(round, right ? R.id.btn_subject_right : R.id.btn_subject_wrong);
	}

	/** Three wrong in a row: a pause whose one button ends the screen, until ten minutes have passed. */
	private TaskPracticeActivity pausedAndResumed(StudentActivity main, TaskPracticeActivity round, int next)
			throws Exception {
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertEquals("3", ((TextView) pause.findViewById(R.id.task_wrong_num_textview)).getText().toString());
		pause.findViewById(R.id.cancel).performClick();
		assertTrue(round.isFinishing());
		round = open(host.back(main), R.id.task_practice);
		host.waitFor("the pause again", () -> ShadowDialog.getLatestDialog() != pause
				&& ShadowDialog.getLatestDialog().isShowing(), 10000);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		assertTrue(round.isFinishing());
		// ten minutes later: the pause runs on the wall clock, which Robolectric leaves alone, so its
		// start is moved back instead
		TWrongStateHelper states = new TWrongStateHelper(main);
		TWrongState state = states.getContinuousWrongState(101, -new TUploadHelper(main).getUnfinishId(101, 1, -1));
		state.setTimeMillis(String.valueOf(Long.parseLong(state.getTimeMillis()) - 10 * 60 * 1000));
		states.clearWrongState(101);
		states.insertWrongState(state);
		round = open(host.back(main), R.id.task_practice);
		assertEquals("第" + next + "题", text(round, R.id.txt_topic_index));
		assertEquals(String.valueOf(score), text(round, R.id.task_zuoti_score));
		return round;
	}

	/** The topic menu: collect it, send it to the communicate area, and the second time see it there. */
	private void menu(TaskPracticeActivity round) throws Exception {
		int hoId = topic(round).getHoId();
		menuItem(round, R.id.task_menu_collect);
		host.waitFor("collected", () -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(1, host.server.table("collects").stream()
				.filter(r -> r.get("ce_us_id").equals("101") && r.get("ce_ho_id").equals(String.valueOf(hoId))).count());
		menuItem(round, R.id.task_menu_msg);
		host.waitFor("sent", () -> "发送交流区成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(1, host.server.table("communicates").stream()
				.filter(r -> r.get("cm_us_id").equals("101") && r.get("cm_ho_id").equals(String.valueOf(hoId))).count());
		menuItem(round, R.id.task_menu_msg);
		host.waitFor("already there", () -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("该题目已存在交流区"), 10000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		CommIsAnsweredActivity answered = host.next(CommIsAnsweredActivity.class);
		answered.finish();
		host.back(round);
	}

	private void menuItem(TaskPracticeActivity round, int item) {
		click(round, R.id.task_zuoti_menu);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(item).performClick();
		idle(300);
	}

	/** The right letter, or a wrong one; a multiple choice topic gets its letters pressed in turn. */
	private void answerChoice(TaskPracticeActivity round, ZuotiProblem topic, boolean right) {
		String answer = topic.getDaoContent();
		String[] letters = right ? new String[] {answer}
				: answer.contains(",") ? answer.split(",") : new String[] {answer.equals("A") ? "B" : "A"};
		for (String letter : letters) {
			click(round, CHOICES["ABCD".indexOf(letter)]);
		}
		click(round, R.id.btn_submit_or_next);
	}

	/** Counts one answer as the app's rules have it; returns the points it gets. */
	private int play(boolean right, boolean surprise, int level) {
		streak = right ? streak + 1 : 0;
		int add = right ? 3 : -3;
		if (right && surprise) {
			add += 3;
			surpriseBonus = 3;
		}
		if (streak == 5) {
			add += 2;
			fiveBonus = 2;
		}
		score += add;
		results.add(right);
		levels.add(level);
		return add;
	}

	/** The report: scores and circles as played, the upload the server stored, then the comments. */
	private ReportPracticeActivity report(int type, List<Integer> order) throws Exception {
		ReportPracticeActivity report = host.next(ReportPracticeActivity.class);
		host.waitFor("the round prepared", () -> report.findViewById(R.id.task_practice_report_back).isEnabled(), 10000);
		assertEquals("(总分" + score + ")", text(report, R.id.task_total_score));
		assertEquals("做题分" + (score - fiveBonus - surpriseBonus), text(report, R.id.task_topic_score));
		assertEquals("五连对奖" + fiveBonus + ",惊喜题奖" + surpriseBonus, text(report, R.id.task_addition_score));
		for (int i = 0; i < results.size(); i++) {
			View circle = report.findViewById(CIRCLES[i]);
			assertEquals(results.get(i) ? R.drawable.ic_blue_circle : R.drawable.ic_red_circle,
					shadowOf(circle.getBackground()).getCreatedFromResId());
			assertEquals(report.getString(levels.get(i) == 8 ? R.string.task_middle : R.string.task_easy),
					text(report, CIRCLES[i]));
		}
		for (int i = results.size(); i < CIRCLES.length; i++) {
			assertFalse(report.findViewById(CIRCLES[i]).isShown());
		}
		assertEquals("上传", text(report, R.id.task_practice_report_back));
		report.findViewById(R.id.task_practice_report_back).performClick();
		host.waitFor("uploaded", () -> text(report, R.id.task_practice_report_back).equals("返回"), 20000);
		assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());

		Map<String, String> up = last(host.server.table("uploads"));
		assertEquals("101", up.get("us_id"));
		assertEquals(String.valueOf(type), up.get("up_type"));
		assertEquals(String.valueOf(score), up.get("up_score"));
		assertEquals(String.valueOf(score - fiveBonus - surpriseBonus), up.get("up_raw_score"));
		assertEquals(order.toString().replaceAll("[\\[\\] ]", ""), up.get("up_ho_list"));
		int sum = 0;
		List<String> kinds = new ArrayList<String>();
		for (Map<String, String> c : host.server.table("contents")) {
			if (c.get("up_id").equals(up.get("up_id"))) {
				sum += Integer.parseInt(c.get("score"));
				kinds.add(c.get("st_type"));
			}
		}
		assertEquals(score, sum);
		assertEquals(order.size(), kinds.size());
		// the server's id replaces the round's own, and the round counts as uploaded
		int serverId = Integer.parseInt(up.get("up_id"));
		assertEquals(TUploadHelper.STATE_UPLOADED, new TUploadHelper(report).queryByUpId(serverId).getUp_state());

		assertTrue(report.findViewById(R.id.task_practice_comment_appraise).isShown());
		report.findViewById(R.id.task_practice_comment_appraise).performClick();
		CommentActivity comments = host.next(CommentActivity.class);
		RecyclerView list = comments.findViewById(R.id.recycler_comment);
		host.waitFor("the round's topics to comment on", () -> list.getAdapter() != null
				&& list.getAdapter().getItemCount() == order.size(), 10000);
		comments.finish();
		host.back(report);
		return report;
	}

	/** Clicks the Task tab's button and returns the round it opens once its topic shows. */
	private TaskPracticeActivity open(StudentActivity main, int button) throws Exception {
		host.run(1100); // a second click within a second (of the wall clock) is taken for a double click
		main.findViewById(button).performClick();
		TaskPracticeActivity round = host.next(TaskPracticeActivity.class);
		host.waitFor("the round", () -> round.isFinishing() || !round.findViewById(R.id.layout_loading).isShown(), 20000);
		return round;
	}

	/**
	 * The sample school with seven more topics in chapter 1011, and student 101 with a benefit
	 * score (20 unless given), at level 2 with four rounds done there; for a wrong-topic round
	 * four more wrong topics under its assignment (before its date), else the sample wrong topic 202
	 * without an assignment.
	 */
	private File school(boolean wrongTopics) throws Exception {
		return school(wrongTopics, 20);
	}

	private File school(boolean wrongTopics, int benefitScore) throws Exception {
		File data = folder.newFolder();
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray topics = school.getAsJsonArray("exam_topics");
		for (JsonElement e : JsonParser.parseString(TOPICS).getAsJsonArray()) {
			JsonObject t = e.getAsJsonObject();
			t.addProperty("ho_title", "练习");
			t.addProperty("ho_zydatype", 1);
			t.addProperty("ho_ad_id", 1011);
			t.addProperty("ho_tr_id", 12);
			t.addProperty("ho_fl_sy_id", 7);
			t.addProperty("ho_ord", t.get("ho_id").getAsInt());
			t.addProperty("ho_dates", "2016-08-20 09:00:00");
			t.addProperty("ho_status", "1");
			topics.add(t);
		}
		JsonObject student = school.getAsJsonArray("students").get(0).getAsJsonObject();
		student.addProperty("su_benefit_score", benefitScore);
		student.addProperty("su_ho_level", 2); // and its fifth round at this level rates it
		student.addProperty("su_topic_done_num", 4);
		JsonArray wrong = school.getAsJsonArray("wrong_topics");
		if (!wrongTopics) {
			school.add("wrong_topic_assigns", new JsonArray());
		}
		for (int hoId : wrongTopics ? new int[] {211, 212, 203, 217} : new int[0]) {
			JsonObject w = wrong.get(0).getAsJsonObject().deepCopy();
			w.addProperty("id", 700 + hoId);
			w.addProperty("ho_id", hoId);
			wrong.add(w);
		}
		school.add("wrong_topics", wrong);
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		return data;
	}

	/** C for each choice topic, H for each handwritten one. */
	private static String kinds(List<Integer> hoIds) throws Exception {
		StringBuilder kinds = new StringBuilder();
		for (int hoId : hoIds) {
			kinds.append(TTopicHelper.newInstance().queryWithLruCache(hoId).getType() == 1 ? 'C' : 'H');
		}
		return kinds.toString();
	}

	private static Map<String, String> last(List<Map<String, String>> rows) {
		return rows.get(rows.size() - 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(300); // the round takes one click per 200 ms
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static ZuotiProblem topic(TaskPracticeActivity round) throws Exception {
		Field f = TaskPracticeActivity.class.getDeclaredField("taskZuotiView");
		f.setAccessible(true);
		return ((TaskZuotiView) f.get(round)).getCurProblem();
	}

	/** The Java object the topic page's script calls (getJavaScriptImpl). */
	private static Object javaScript(TaskPracticeActivity round) {
		WebView page = AppHost.views(round.findViewById(R.id.layout_problem), WebView.class).get(0);
		return shadowOf(page).getJavascriptInterface("getJavaScriptImpl");
	}

	/** The handwriting pad under the topic. */
	private static HandWritingView pad(TaskPracticeActivity round) {
		List<HandWritingView> pads = AppHost.views(round.findViewById(R.id.layout_problem), HandWritingView.class);
		return pads.get(pads.size() - 1);
	}
}
