package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.baseapplication.frame.service.MainServer;
import com.velrotro.host.AppHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PkTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	/**
	 * The sample school (student 101 and 李四 at level 1, 王五 raised to level 3; 李四's challenge 601
	 * waiting) with single-choice topics enough for a round in the teacher's chapter, no wrong
	 * topics (they hide PK), benefit score for three rounds, and two more challenges: 603 from
	 * 王五 (level 3), then 602 from 李四 with 3, 3, 3 on its first topics.
	 */
	private File school() throws Exception {
		File data = folder.newFolder();
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (int ho = 221; ho < 228; ho++) {
			school.getAsJsonArray("exam_topics").add(JsonParser.parseString("{\"ho_id\":" + ho + ",\"ho_title\":\"单选\","
					+ "\"ho_zycontent\":\"1 + 1 = ( )<br/>A. 2　B. 3　C. 4　D. 5\",\"ho_answer\":\"A\",\"ho_zytype\":1,"
					+ "\"ho_zydatype\":1,\"ho_ad_id\":1011,\"ho_tr_id\":12,\"ho_fl_sy_id\":7,\"ho_ord\":" + ho
					+ ",\"ho_dates\":\"2016-08-20 09:00:00\",\"ho_status\":\"1\"}"));
		}
		school.getAsJsonArray("students").get(0).getAsJsonObject().addProperty("su_benefit_score", 20);
		school.getAsJsonArray("students").get(2).getAsJsonObject().addProperty("su_ho_level", 3);
		school.add("wrong_topics", new JsonArray());
		for (String from : new String[] {"603,103,3", "602,102,1"}) {
			String[] f = from.split(",");
			school.getAsJsonArray("pks").add(JsonParser.parseString("{\"pk_id\":" + f[0] + ",\"pk_source_us_id\":" + f[1]
					+ ",\"pk_dest_us_id\":101,\"pk_date\":\"2016-09-12 18:" + f[0].substring(1) + ":00\",\"pk_state\":0,"
					+ "\"pk_result\":0,\"pk_source_up_id\":1001,\"pk_dest_up_id\":0,\"pk_source_score\":9,"
					+ "\"pk_source_score_list\":\"3,3,3\",\"pk_source_ho_level\":" + f[2] + ",\"pk_upid\":" + f[0] + "}"));
		}
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		return data;
	}

	@Test
	public void answerAndChallengeClassmates() throws Exception {
		StudentActivity main = host.start(school());
		host.waitForExamBank(main);
		host.waitFor("benefit score, red point of waiting challenges", () -> text(main, R.id.task_benefit_score).equals("20")
				&& main.findViewById(R.id.task_red_point).isShown(), 10000);
		host.waitForInstantTasks(main); // the classmates (GetStudentListInfo) the challenge shows

		// Incoming: 李四's 601 refused; 王五's 603 refused by the app (levels differ); 602 accepted.
		main.findViewById(R.id.task_pk).performClick();
		TaskOperatePkActivity operate = host.next(TaskOperatePkActivity.class);
		assertEquals("李四", text(operate, R.id.pk_name));
		operate.findViewById(R.id.btn_cancel).performClick();
		host.waitFor("603 refused", () -> "6".equals(pk("603").get("pk_state")) && !dialogShowing(), 10000);
		assertEquals("2", pk("601").get("pk_state"));
		assertEquals("0", pk("602").get("pk_state"));
		assertEquals("李四", text(operate, R.id.pk_name));
		// Without the student service the accept fails before it is sent: the failure tip.
		Field service = MainServer.class.getDeclaredField("instance");
		service.setAccessible(true);
		Object running = service.get(null);
		service.set(null, null);
		try {
			operate.findViewById(R.id.btn_ask_for_do_topic).performClick();
			host.waitFor("failure tip", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "操作pk失败，请检测网络！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 10000);
		} finally {
			service.set(null, running);
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("0", pk("602").get("pk_state"));
		operate.findViewById(R.id.btn_ask_for_do_topic).performClick();
		TaskPKActivity accepted = host.next(TaskPKActivity.class);
		assertEquals("1", pk("602").get("pk_state"));
		assertEquals("对方已做完", text(accepted, R.id.task_your_info));
		String upId = finishRound(accepted, ": 3", ": 9");
		Map<String, String> done = pk("602");
		assertEquals("4", done.get("pk_state"));
		assertEquals(upId, done.get("pk_dest_up_id"));
		String score = upload(upId).get("up_score");
		assertEquals(score, done.get("pk_dest_score"));
		assertEquals(Integer.parseInt(score) > 9 ? "2" : "1", done.get("pk_result"));

		// The chooser's history shows the server's states; a random opponent of the same level.
		main.findViewById(R.id.task_pk).performClick();
		TaskChoosePkActivity choose = host.next(TaskChoosePkActivity.class);
		host.waitFor("history", () -> host.screen().contains(score + ":9"), 10000);
		assertTrue(host.screen().contains("\"拒绝\""));
		assertTrue(host.screen().contains("\"做题等级不同\""));
		assertTrue(host.screen().contains(Integer.parseInt(score) > 9 ? "\"胜\"" : "\"负\""));
		choose.findViewById(R.id.task_pk_auto_find).performClick();
		challenge("李四");
		TaskPKActivity random = host.next(TaskPKActivity.class);
		checkChallenge(finishRound(random, ": ?", ": ?"), "102");

		// By search: 王五 is found but offers no challenge (other level); 李四 does.
		main.findViewById(R.id.task_pk).performClick();
		choose = host.next(TaskChoosePkActivity.class);
		host.waitFor("the challenge waiting", () -> host.screen().contains("\"等待中\""), 10000);
		choose.findViewById(R.id.task_pk_find).performClick();
		TaskHandFindActivity find = host.next(TaskHandFindActivity.class);
		View wang = found(find, "王");
		assertEquals("王五", ((TextView) wang.findViewById(R.id.pk_name)).getText().toString());
		assertEquals("3级", ((TextView) wang.findViewById(R.id.pk_do_topic_level)).getText().toString());
		assertEquals(View.INVISIBLE, wang.findViewById(R.id.pk_btn).getVisibility());
		View li = found(find, "李四");
		assertEquals("1级", ((TextView) li.findViewById(R.id.pk_do_topic_level)).getText().toString());
		assertEquals(View.VISIBLE, li.findViewById(R.id.pk_btn).getVisibility());
		li.findViewById(R.id.pk_btn).performClick();
		challenge("李四");
		checkChallenge(finishRound(host.next(TaskPKActivity.class), ": ?", ": ?"), "102");
	}

	/** The only row a name search finds (read at once: the page's own list update drops a search). */
	private static View found(TaskHandFindActivity find, String name) {
		((EditText) find.findViewById(R.id.edit_search)).setText(name);
		find.findViewById(R.id.btn_search).performClick();
		ListView list = find.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		return list.getAdapter().getView(0, null, list);
	}

	/** The challenge dialog names the opponent; confirming it starts the round. */
	private void challenge(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(name, ((TextView) dialog.findViewById(R.id.dialog_name)).getText().toString());
		dialog.findViewById(R.id.btn_ask_for_do_topic).performClick();
	}

	/** The uploaded challenge waits on the server for the opponent, with this round's score. */
	private void checkChallenge(String upId, String opponent) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : host.server.table("pks")) {
			if (upId.equals(r.get("pk_source_up_id"))) {
				rows.add(r);
			}
		}
		assertEquals(1, rows.size());
		assertEquals(AppHost.USER_ID, rows.get(0).get("pk_source_us_id"));
		assertEquals(opponent, rows.get(0).get("pk_dest_us_id"));
		assertEquals("0", rows.get(0).get("pk_state"));
		assertEquals(upload(upId).get("up_score"), rows.get(0).get("pk_source_score"));
	}

	/**
	 * Answers each topic (A on choices; others submitted undone), with the header showing the
	 * opponent's running score after the first and the last topic; opens the report, uploads the
	 * round and leaves the report. Returns the upload's id on the server.
	 */
	private String finishRound(Activity round, String opponentFirst, String opponentLast) throws Exception {
		Button next = round.findViewById(R.id.btn_submit_or_next);
		host.waitFor("a topic", () -> text(round, R.id.txt_topic_index).length() > 0, 30000);
		for (int topic = 1; !next.getText().toString().equals("战报"); topic++) {
			assertTrue("round stuck: " + host.screen(), topic <= 10);
			if (round.findViewById(R.id.layout_external_choices).isShown()) {
				tap(round.findViewById(R.id.radio_a));
			}
			tap(next);
			if (dialogShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null) {
				tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1)); // 该题未做完，是否提交？
			}
			if (topic == 1 || topic == 10) {
				assertTrue(text(round, R.id.task_zuoti_score), text(round, R.id.task_zuoti_score)
						.endsWith(topic == 1 ? opponentFirst : opponentLast));
			}
			if (next.getText().toString().equals("下一题")) {
				tap(next);
			}
		}
		int uploads = host.server.table("uploads").size();
		tap(next);
		ReportPracticeActivity report = host.next(ReportPracticeActivity.class);
		Button back = report.findViewById(R.id.task_practice_report_back);
		host.waitFor("report ready", () -> back.isEnabled(), 30000);
		assertEquals("上传", back.getText().toString());
		back.performClick();
		host.waitFor("upload", () -> back.getText().toString().equals("返回")
				&& host.server.table("uploads").size() > uploads, 30000);
		back.performClick();
		host.run(1000); // the app's one-second guard between two screens
		List<Map<String, String>> all = host.server.table("uploads");
		return all.get(all.size() - 1).get("up_id");
	}

	/** A click, then the Looper past the round's 200 ms click guard. */
	private void tap(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		host.idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean dialogShowing() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	private Map<String, String> pk(String id) {
		return row("pks", "pk_id", id);
	}

	private Map<String, String> upload(String id) {
		return row("uploads", "up_id", id);
	}

	private Map<String, String> row(String table, String key, String value) {
		for (Map<String, String> r : host.server.table(table)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		throw new AssertionError("no " + table + " row " + value);
	}
}
