package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.velrotro.host.AppHost;
import com.velrotro.serverstub.SchoolServer;
import com.velrotro.sxststudent.db.subject.TCommunicateHelper;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.util.Constants;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The communicate tab over the sample threads (and four older teacher-joined ones, for a second
 * page): the all and teacher lists, a thread's text and handwritten replies, answers by text and
 * by pen that the server then lists, and the ban dialog once the server blocks the student.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();
	private StudentActivity main;

	@After
	public void stop() {
		host.stop();
		Constants.BLOCK_DAY = "";
	}

	@Test
	public void threadsRepliesAnswersAndBan() throws Exception {
		main = host.start(school());
		host.waitForExamBank(main);
		host.run(300); // the tab bar takes one switch per 200 ms
		main.findViewById(R.id.main_bottom_third).performClick();
		host.waitFor("threads", () -> rows().size() == 5 && !rows().toString().contains("?"), 20000);

		// all: the teacher-joined threads and the student's own, newest first, five a page; 李四's
		// thread on a topic 张三 has not done stays out
		assertEquals("[张三 2016-09-12 10:00:00 0 方程 x, 王五 2016-09-12 09:50:00 2 (-3), 李四 2016-09-10 08:03:00 0 解方程：2, "
				+ "王五 2016-09-10 08:02:00 0 方程 x, 李四 2016-09-10 08:01:00 0 下列各数中]", rows().toString());
		loadMore();
		host.waitFor("the second page", () -> rows().size() == 6 && !rows().get(5).endsWith("?"), 20000);
		assertEquals("王五 2016-09-10 08:00:00 0 1 + 2", rows().get(5));
		loadMore(); // a short page after the second: nothing more
		host.waitFor("the end", () -> "已加载完成".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(6, rows().size());
		// teacher: the threads a teacher joined in this book (12); a newer one stored from book 13 stays out
		TCommunicate otherBook = new TCommunicate();
		otherBook.setCmId(860);
		otherBook.setUsId(102);
		otherBook.setHoId(204);
		otherBook.setTrId(13);
		otherBook.setFlag(1);
		otherBook.setDate("2016-09-12 11:00:00");
		new TCommunicateHelper(main).insert(otherBook);
		main.findViewById(R.id.tab_teacher_layout).performClick();
		host.waitFor("teacher threads", () -> rows().size() == 5 && !rows().get(0).endsWith("?"), 20000);
		assertEquals("王五 2016-09-12 09:50:00 2 (-3)", rows().get(0));
		new TCommunicateHelper(main).delete(otherBook);
		main.findViewById(R.id.tab_all_layout).performClick();
		host.waitFor("all threads", () -> rows().size() == 5 && rows().get(0).startsWith("张三"), 20000);

		// a thread's replies: 李四's handwriting, fetched and drawn, and the teacher's text
		assertEquals("[李四回答 : 240x120, 教师用户回答 : -3 与 5 异号，用 5 减 3，得 2]", replies(1, 2).toString());

		// answer 张三's own thread by text, then 王五's by pen; the list the server then returns has
		// both threads answered now, 王五's the newest, and their replies hold both answers
		CommLetMeAnswerActivity answer = answer(0);
		((EditText) answer.findViewById(R.id.response_et)).setText("移项得 x = 2");
		sent(answer, button(answer.findViewById(R.id.bottom_layout), "发送"), "张三 new 1 方程 x");
		answer = answer(1);
		button(answer.findViewById(R.id.bottom_layout), "手写").performClick();
		HandWritingView pad = find(answer.findViewById(R.id.hand_write_layout), HandWritingView.class);
		AppHost.penStroke(pad, 20, 30, 60, 40, 120, 90, 200, 60);
		String size = pad.getmWidth() + "x" + pad.getmHeight();
		sent(answer, button(answer.findViewById(R.id.drawable_layout), "发送"), "王五 new 3 (-3)");
		assertEquals("张三 new 1 方程 x", rows().get(1));
		assertEquals("[张三回答 : " + size + ", 李四回答 : 240x120, 教师用户回答 : -3 与 5 异号，用 5 减 3，得 2]",
				replies(0, 3).toString());
		assertEquals("[张三回答 : 移项得 x = 2]", replies(1, 1).toString());

		// the server blocks 张三 for 3 days, then for good: the answer is refused, the ban shown,
		// the screen stays open and the thread's count stays
		int responses = host.server.table("responses").size();
		setBlockDay("3");
		answer = answer(1);
		((EditText) answer.findViewById(R.id.response_et)).setText("再补充一点");
		Dialog ban = banned(answer);
		assertEquals("禁言3天", text(ban.findViewById(R.id.day_tv)));
		assertFalse(ban.findViewById(R.id.tip_tv).isShown());
		ban.findViewById(R.id.know_btn).performClick();
		assertFalse(ban.isShowing());
		setBlockDay("永久");
		((EditText) answer.findViewById(R.id.response_et)).setText("再补充一点");
		ban = banned(answer);
		assertEquals("永久禁言", text(ban.findViewById(R.id.day_tv)));
		assertTrue(ban.findViewById(R.id.tip_tv).isShown());
		assertEquals(responses, host.server.table("responses").size());
		assertEquals(1, new TCommunicateHelper(main).selectCommunicate(803).getResponseNum());
	}

	/** The sample school with four older threads a teacher joined, one on each other topic. */
	private File school() throws Exception {
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		int[] topics = {201, 202, 205, 204};
		for (int i = 0; i < topics.length; i++) {
			school.getAsJsonArray("communicates").add(JsonParser.parseString("{\"cm_id\": " + (850 + i)
					+ ", \"cm_us_id\": " + (102 + (i + 1) % 2) + ", \"cm_ho_id\": " + topics[i] + ", \"cm_tr_id\": 12,"
					+ " \"cm_us_type\": 0, \"cm_flag\": 1, \"cm_response_num\": 0, \"cm_date\": \"2016-09-10 08:0" + i
					+ ":00\", \"cm_delete\": 0}"));
		}
		File data = folder.newFolder(), nosql = new File(data, "nosql");
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		nosql.mkdir();
		for (File f : new File("stubs/server/data/nosql").listFiles()) {
			Files.copy(f.toPath(), new File(nosql, f.getName()).toPath());
		}
		return data;
	}

	/**
	 * Each listed thread: its author, date ("new" when the server set it now), reply count, and its
	 * topic's start (drawn a moment later).
	 */
	private List<String> rows() {
		LinearLayout layout = (LinearLayout) main.findViewById(R.id.communicate_layout);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
			View row = layout.getChildAt(i);
			if (row.findViewById(R.id.name_tv) != null) {
				String date = text(row.findViewById(R.id.date_tv)), topic = text(row.findViewById(R.id.topic_content_id));
				rows.add(text(row.findViewById(R.id.name_tv)) + " " + (date.startsWith("2016") ? date : "new") + " "
						+ text(row.findViewById(R.id.is_answered_num_tv)) + " "
						+ (topic.isEmpty() ? "?" : topic.substring(0, Math.min(5, topic.length())).trim()));
			}
		}
		return rows;
	}

	/** Scrolls to the end of the list, pulls it up past its footer and lets go. */
	private void loadMore() throws Exception {
		View scroll = main.findViewById(R.id.communicate_scrollview);
		scroll.scrollTo(0, main.findViewById(R.id.communicate_layout).getHeight() - scroll.getHeight());
		long t = SystemClock.uptimeMillis();
		int[][] moves = {{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 0},
				{MotionEvent.ACTION_UP, 0}};
		for (int[] m : moves) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 100, m[1], 0));
		}
	}

	/** Opens the replies of the row's thread and waits for this many: each its author and text or image size. */
	private List<String> replies(int row, final int count) throws Exception {
		host.run(1100); // one screen a second (Util.isFastDoubleClickForStartActivity)
		((LinearLayout) main.findViewById(R.id.communicate_layout)).getChildAt(row)
				.findViewById(R.id.is_answered_layout).performClick();
		CommIsAnsweredActivity thread = host.next(CommIsAnsweredActivity.class);
		final ViewGroup list = (ViewGroup) thread.findViewById(R.id.linear_listview);
		final List<String> replies = new ArrayList<String>();
		host.waitFor(count + " replies drawn", () -> {
			replies.clear();
			for (int i = 0; i < list.getChildCount(); i++) {
				View reply = list.getChildAt(i), text = reply.findViewById(R.id.response_tv);
				ImageView image = find(reply.findViewById(R.id.hand_write_layout), ImageView.class);
				if (text != null) { // not the load-more footer
					replies.add(text(reply.findViewById(R.id.name_tv)) + " " + (text.isShown() ? text(text)
							: image == null ? "loading" : ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()
							+ "x" + ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight()));
				}
			}
			return replies.size() == count && !replies.toString().contains("loading");
		}, 20000);
		button(thread.getWindow().getDecorView(), "返回").performClick();
		host.back(main);
		return replies;
	}

	/** Opens the answer screen of the row's thread. */
	private CommLetMeAnswerActivity answer(int row) throws Exception {
		host.run(1100);
		((LinearLayout) main.findViewById(R.id.communicate_layout)).getChildAt(row)
				.findViewById(R.id.let_me_answer_layout).performClick();
		CommLetMeAnswerActivity answer = host.next(CommLetMeAnswerActivity.class);
		host.idle(); // its service bound
		return answer;
	}

	/**
	 * Sends the answer; the screen closes with result 1, which the tab gets back, lists the threads
	 * again and then those the server returns: this one first.
	 */
	private void sent(CommLetMeAnswerActivity answer, View send, final String first) throws Exception {
		send.performClick();
		host.waitFor("answer sent", answer::isFinishing, 20000);
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(answer).getResultCode());
		host.back(main);
		host.waitFor(first, () -> rows().size() == 5 && rows().get(0).equals(first), 20000);
	}

	/** Sends the answer and waits for the ban dialog; the screen stays open. */
	private Dialog banned(final CommLetMeAnswerActivity answer) throws Exception {
		final Dialog before = ShadowDialog.getLatestDialog();
		button(answer.findViewById(R.id.bottom_layout), "发送").performClick();
		host.waitFor("ban dialog", () -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.day_tv) != null, 20000);
		assertFalse(answer.isFinishing());
		return ShadowDialog.getLatestDialog();
	}

	/** The server's block day for the student, changed while it runs. */
	private void setBlockDay(String days) throws Exception {
		Field config = SchoolServer.class.getDeclaredField("config");
		config.setAccessible(true);
		((JsonObject) config.get(host.server)).addProperty("block_day", days);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static View button(View parent, String text) {
		for (Button b : all(parent, Button.class, new ArrayList<Button>())) {
			if (text.equals(b.getText().toString())) {
				return b;
			}
		}
		return null;
	}

	private static <T extends View> T find(View parent, Class<T> type) {
		List<T> found = all(parent, type, new ArrayList<T>());
		return found.isEmpty() ? null : found.get(0);
	}

	private static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all(((ViewGroup) v).getChildAt(i), type, found);
		}
		return found;
	}
}
