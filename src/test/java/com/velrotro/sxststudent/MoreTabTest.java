package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.velrotro.host.AppHost;
import com.velrotro.serverstub.SchoolServer;
import com.velrotro.sxststudent.component.TaskZuotiView;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The More tab over the sample school, its course with two books (12 and 13): a topic collected in
 * a practice round shows in the collection list and its detail and is deleted there and at the
 * server; the wrong-topic book shows the server's wrong topics and the one the round added, ten a
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void collectionsAndWrongTopicBook() throws Exception {
		StudentActivity main = host.start(school());
		host.waitForExamBank(main);
		host.waitFor("the student's figures", () -> text(main.getWindow().getDecorView(), R.id.task_benefit_score)
				.equals("20"), 20000); // 修炼 reads the benefit score they bring
		practice(main, 211, 217);

		host.run(250); // the tab bar takes one switch per 200 ms
		main.findViewById(R.id.main_bottom_fifth).performClick();
		host.idle();
		LinearLayout more = (LinearLayout) main.findViewById(R.id.more_layout);
		assertEquals("我的收藏", text(more.getChildAt(0), R.id.more_title));
		assertEquals("错题本", text(more.getChildAt(1), R.id.more_title));

		// collections: the round's, newest first, then the server's
		more.getChildAt(0).performClick();
		CollectActivity collect = host.next(CollectActivity.class);
		LinearLayout list = (LinearLayout) collect.findViewById(R.id.list);
		host.waitFor("two collections", () -> shown(list, 2), 20000);
		assertEquals("第1题 计算 (-2) + |第2题 (-3) + 5 =", rows(list));
		assertEquals("[203, 217]", collected());
		host.run(1100); // a second opening within a second is taken for a double click
		list.getChildAt(0).findViewById(R.id.layout_problem).performClick();
		CollectDetailActivity detail = host.next(CollectDetailActivity.class);
		assertEquals("第1题", text(detail.getWindow().getDecorView(), R.id.number_tv));
		assertTrue(page(detail).contains("计算 (-2) + (-3)"));
		detail.backClick(null);
		host.back(collect);
		failures().addProperty("DeleteCollect", "down"); // a failed delete keeps it, here and there
		list.getChildAt(0).findViewById(R.id.txtCancelCollect).performClick();
		host.waitFor("not deleted", () -> "取消收藏失败！".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("[203, 217]", collected());
		assertEquals(2, list.getChildCount());
		failures().remove("DeleteCollect");
		list.getChildAt(0).findViewById(R.id.txtCancelCollect).performClick();
		host.waitFor("deleted", () -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("第1题 (-3) + 5 =", rows(list));
		assertEquals("[203]", collected());
		collect.back(null);
		host.back(main);

		// the wrong-topic book, oldest first: eleven from the server (202 the last of them), then the round's 211
		more.getChildAt(1).performClick();
		WrongTopicsActivity wrong = host.next(WrongTopicsActivity.class);
		LinearLayout book = (LinearLayout) wrong.findViewById(R.id.list);
		host.waitFor("the first page", () -> shown(book, 10), 20000);
		assertEquals("第1题 来自：2.1 解方程", text(book.getChildAt(0), R.id.wrong_txt_topic_index) + " "
				+ text(book.getChildAt(0), R.id.wrong_txt_topic_score));
		assertTrue("204 has the teacher's courseware", book.getChildAt(0).findViewById(R.id.listening_iv).isShown());
		assertFalse(book.getChildAt(1).findViewById(R.id.listening_iv).isShown());
		assertTrue(wrong.findViewById(R.id.btn_next_page).isShown());
		failures().addProperty("GetTeacherTopicCourseware", "down"); // the rows come without courseware
		wrong.findViewById(R.id.btn_next_page).performClick();
		host.waitFor("the second page", () -> shown(book, 2), 20000);
		failures().remove("GetTeacherTopicCourseware");
		assertEquals("首页", text(wrong.getWindow().getDecorView(), R.id.btn_next_page));
		assertEquals("第11题 下列各数中是负数的有|第12题 211 - 200 ", rows(book));
		host.run(1100);
		book.getChildAt(1).findViewById(R.id.layout).performClick();
		WrongTopicsDetailActivity wrongDetail = host.next(WrongTopicsDetailActivity.class);
		assertEquals("第12题", text(wrongDetail.getWindow().getDecorView(), R.id.number_tv));
		assertTrue(page(wrongDetail).contains("211 - 200 = ( )"));
		wrongDetail.back(null);
		host.back(wrong).findViewById(R.id.btn_next_page).performClick(); // and round to the first page
		host.waitFor("the first page again", () -> shown(book, 10), 20000);
		assertEquals("下一页", text(wrong.getWindow().getDecorView(), R.id.btn_next_page));
	}

	/**
	 * A later start fetches the collections from the start again (its update id would bring no
	 * rows): the stored one still lists, even with the list's own refresh not coming.
	 */
	@Test
	public void collectionsStayAfterASecondStart() throws Exception {
		StudentActivity first = host.start(school());
		host.waitForExamBank(first);
		host.waitFor("the student's figures", () -> text(first.getWindow().getDecorView(), R.id.task_benefit_score)
				.equals("20"), 20000);
		host.waitForInstantTasks(first); // the server's collection (203) stored
		StudentActivity main = host.restart();
		host.waitForExamBank(main);
		host.waitFor("the student's figures", () -> text(main.getWindow().getDecorView(), R.id.task_benefit_score)
				.equals("20"), 20000);
		host.waitForInstantTasks(main);
		failures().addProperty("GetCollectInfo", "down"); // the list shows what the start left
		host.run(250);
		main.findViewById(R.id.main_bottom_fifth).performClick();
		host.run(1100);
		((LinearLayout) main.findViewById(R.id.more_layout)).getChildAt(0).performClick();
		CollectActivity collect = host.next(CollectActivity.class);
		LinearLayout list = (LinearLayout) collect.findViewById(R.id.list);
		host.waitFor("the loading closed", () -> !collect.findViewById(R.id.loading_view).isShown(), 20000);
		assertEquals("第1题 (-3) + 5 =", rows(list));
	}

	/** A practice round from the Task tab: the topic wrongHoId answered wrong, collectHoId collected, uploaded. */
	private void practice(StudentActivity main, int wrongHoId, int collectHoId) throws Exception {
		host.run(1100);
		main.findViewById(R.id.task_practice).performClick();
		TaskPracticeActivity round = host.next(TaskPracticeActivity.class);
		host.waitFor("the round", () -> !round.findViewById(R.id.layout_loading).isShown(), 20000);
		for (int i = 1; i <= 10; i++) {
			ZuotiProblem topic = topic(round);
			if (topic.getType() == 1) {
				String right = topic.getDaoContent();
				click(round, choice(topic.getHoId() != wrongHoId ? right : right.equals("A") ? "B" : "A"));
				click(round, R.id.btn_submit_or_next);
			} else {
				List<HandWritingView> pads = AppHost.views(round.findViewById(R.id.layout_problem), HandWritingView.class);
				AppHost.penStroke(pads.get(pads.size() - 1), 20, 20, 60, 40, 100, 30);
				click(round, R.id.btn_submit_or_next);
				if (topic.getHoId() == collectHoId) {
					click(round, R.id.task_zuoti_menu);
					PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
					menu.getContentView().findViewById(R.id.task_menu_collect).performClick();
					host.waitFor("collected", () -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
				}
				click(round, R.id.btn_subject_right);
			}
			if (i == 10) {
				host.run(1100); // the report is not opened twice within a second
			}
			click(round, R.id.btn_submit_or_next);
		}
		ReportPracticeActivity report = host.next(ReportPracticeActivity.class);
		host.waitFor("the round prepared", () -> report.findViewById(R.id.task_practice_report_back).isEnabled(), 10000);
		report.findViewById(R.id.task_practice_report_back).performClick();
		host.waitFor("uploaded", () -> "返回".equals(text(report.getWindow().getDecorView(),
				R.id.task_practice_report_back)), 20000);
		report.findViewById(R.id.task_practice_report_back).performClick();
		host.back(main);
	}

	private static int choice(String letter) {
		return new int[] {R.id.radio_a, R.id.radio_b, R.id.radio_c, R.id.radio_d}["ABCD".indexOf(letter)];
	}

	/**
	 * The sample school with a second book (13) in its course, a benefit score for practice and no
	 * wrong-topic assignment; in chapter 1011 ten topics for a round (201, 203, and 211-218 of which
	 * 217 is written), its multiple choice topic 202, which one button can't answer right, moved to
	 * 1021; eight more topics in 1021 that, with 204 and 205, are the student's older wrong topics.
	 */
	private File school() throws Exception {
		File data = folder.newFolder();
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		school.getAsJsonArray("classes").get(0).getAsJsonObject().addProperty("tr_ids", "12,13");
		add(school, "exam_trees", "{'tr_id':13,'tr_name':'七年级数学(下)','tr_bz':'','tr_dates':'2016-08-20 09:00:00',"
				+ "'tr_us_id':900,'tr_ord':2,'tr_status':1,'tr_source_tr_id':13,'redown':1,'update':1}");
		school.getAsJsonArray("students").get(0).getAsJsonObject().addProperty("su_benefit_score", 20);
		school.add("wrong_topic_assigns", new JsonArray());
		for (JsonElement topic : school.getAsJsonArray("exam_topics")) {
			if (topic.getAsJsonObject().get("ho_id").getAsInt() == 202) {
				topic.getAsJsonObject().addProperty("ho_ad_id", 1021);
			}
		}
		for (int hoId = 211; hoId <= 228; hoId += hoId == 218 ? 3 : 1) {
			JsonObject topic = JsonParser.parseString(hoId == 217
					? "{'ho_title':'解答','ho_zycontent':'计算 (-2) + (-3)（写出过程）','ho_answer':'-5','ho_zytype':2}"
					: "{'ho_title':'单选','ho_zycontent':'" + hoId + " - 200 = ( )<br/>A. " + (hoId - 200) + "　B. 0',"
					+ "'ho_answer':'A','ho_zytype':1}").getAsJsonObject();
			topic.addProperty("ho_id", hoId);
			topic.addProperty("ho_zydatype", 1);
			topic.addProperty("ho_ad_id", hoId < 220 ? 1011 : 1021);
			topic.addProperty("ho_tr_id", 12);
			topic.addProperty("ho_fl_sy_id", 7);
			topic.addProperty("ho_ord", hoId);
			topic.addProperty("ho_dates", "2016-08-20 09:00:00");
			topic.addProperty("ho_status", "1");
			school.getAsJsonArray("exam_topics").add(topic);
		}
		int[] wrong = {204, 205, 221, 222, 223, 224, 225, 226, 227, 228};
		for (int i = 0; i < wrong.length; i++) {
			add(school, "wrong_topics", "{'id':" + (710 + i) + ",'us_id':101,'tr_id':12,'ho_id':" + wrong[i]
					+ ",'ad_id':1021,'is_success':0,'count':1,'date':'" + String.format("2016-09-%02d", i + 1) + " 20:00:00'}");
		}
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		return data;
	}

	private static void add(JsonObject school, String table, String row) {
		school.getAsJsonArray(table).add(JsonParser.parseString(row));
	}

	/** The server's functions made to fail: name to description. */
	private JsonObject failures() throws Exception {
		Field config = SchoolServer.class.getDeclaredField("config");
		config.setAccessible(true);
		JsonObject settings = (JsonObject) config.get(host.server);
		if (!settings.has("failures")) {
			settings.add("failures", new JsonObject());
		}
		return settings.getAsJsonObject("failures");
	}

	/** The ho ids of the student's collections at the server. */
	private String collected() {
		List<String> ids = new ArrayList<String>();
		for (Map<String, String> r : host.server.table("collects")) {
			if (r.get("ce_us_id").equals(AppHost.USER_ID)) {
				ids.add(r.get("ce_ho_id"));
			}
		}
		return ids.toString();
	}

	/** The list has this many rows, each with its topic text. */
	private static boolean shown(LinearLayout list, int rows) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (text(list.getChildAt(i), R.id.layout_problem).isEmpty()) {
				return false;
			}
		}
		return list.getChildCount() == rows;
	}

	/** Each row: its number and the start of its topic text. */
	private static String rows(LinearLayout list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView number = (TextView) row.findViewById(R.id.txt_topic_index);
			number = number != null ? number : (TextView) row.findViewById(R.id.wrong_txt_topic_index);
			String topic = text(row, R.id.layout_problem);
			out.append(i == 0 ? "" : "|").append(number.getText()).append(' ')
					.append(topic.substring(0, Math.min(topic.length(), 10)));
		}
		return out.toString();
	}

	/** The text of a TextView, or of the first TextView inside a layout. */
	private static String text(View parent, int id) {
		View v = parent.findViewById(id);
		if (v instanceof ViewGroup) {
			v = ((ViewGroup) v).getChildAt(0);
		}
		return ((TextView) v).getText().toString();
	}

	/** The page the detail's topic WebView was given. */
	private static String page(Activity detail) {
		List<WebView> pages = AppHost.views(detail.findViewById(R.id.content_layout), WebView.class);
		return shadowOf(pages.get(0)).getLastLoadDataWithBaseURL().data;
	}

	private static ZuotiProblem topic(TaskPracticeActivity round) throws Exception {
		Field f = TaskPracticeActivity.class.getDeclaredField("taskZuotiView");
		f.setAccessible(true);
		return ((TaskZuotiView) f.get(round)).getCurProblem();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the round takes one click per 200 ms
	}
}
