package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.baseapplication.frame.service.MainServer;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.db.extra.RankZanHelper;
import com.velrotro.xh_sxstshared.util.TimeUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The rank tab over the sample class (its blacklist, the own pinned row), likes and unlikes of a
 * classmate, a like refused to one who never logged in, a classmate's achievements and the own.
 */
@RunWith(RobolectricTestRunner.class)
public class RankTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void rankLikesAndAchievements() throws Exception {
		// the sample school with 王五 (103) on the class blacklist, and never logged in (level 0)
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(
				new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement s : school.getAsJsonArray("students")) {
			if (s.getAsJsonObject().get("su_us_id").getAsInt() == 103) {
				s.getAsJsonObject().addProperty("su_is_black", 1);
				s.getAsJsonObject().addProperty("su_ho_level", 0);
			}
		}
		File data = folder.newFolder();
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		StudentActivity main = host.start(data);
		host.waitForExamBank(main);
		// a like of 李四 (102) given on another day, whose date reads as today's in bare SQL arithmetic
		RankZanHelper zans = new RankZanHelper(main);
		String today = TimeUtil.currentDay(), otherDay = dayReadingAsToday(today);
		zans.insert(102, 1, otherDay);

		host.run(300); // the tab bar takes one switch per 200 ms
		main.findViewById(R.id.main_bottom_second).performClick();
		host.idle();
		final View rank = host.fragment(main, RankFragment.class).getView();
		host.waitFor("rank loaded", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !rank.findViewById(R.id.loading_view).isShown();
			}
		}, 20000);
		final ListView list = (ListView) rank.findViewById(R.id.list);
		assertEquals("1 李四 历史最高180分 180分 5|2 张三 历史最高120分 120分 2|3 王五 历史最高90分 90分 0", rows(list));
		assertEquals("2 张三 历史最高120分 120分 2", row(rank.findViewById(R.id.self_item)));
		assertTrue(rank.findViewById(R.id.rank_layout_black_list).isShown());
		assertEquals("1 王五 历史最高90分 90分 0", rows((ListView) rank.findViewById(R.id.list_black)));
		rank.findViewById(R.id.rank_local_grade).performClick();
		host.idle();
		assertEquals("七年级(1)班", text(list.getChildAt(0), R.id.item_class));
		assertFalse(rank.findViewById(R.id.rank_layout_black_list).isShown());
		rank.findViewById(R.id.rank_local_class).performClick();

		// like: +1 at the server and here; the other day's like stays apart
		host.run(600);
		like(list, "6");
		assertEquals("6", likes(102));
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, zans.queryState(102, today));
		assertEquals(1, zans.queryState(102, otherDay));
		// unlike: -1
		host.run(600);
		like(list, "5");
		assertEquals("5", likes(102));
		assertEquals(0, zans.queryState(102, today));
		assertEquals(1, zans.queryState(102, otherDay));
		// without the student service a like fails before it is sent: the spinner still closes
		host.run(600);
		Field service = MainServer.class.getDeclaredField("instance");
		service.setAccessible(true);
		Object running = service.get(null);
		service.set(null, null);
		try {
			like(list, "5");
		} finally {
			service.set(null, running);
		}
		assertEquals("操作失败!", ShadowToast.getTextOfLatestToast());
		assertEquals("5", likes(102));
		// 王五 never logged in: refused, nothing sent
		host.run(600);
		list.getChildAt(2).findViewById(R.id.item_zan).performClick();
		host.run(300);
		assertEquals("不能给未登陆的用户点赞！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("0", likes(103));
		assertEquals("no like recorded", -1, zans.queryState(103, today));

		list.performItemClick(list.getChildAt(0), 0, 0);
		final AchieveActivity achieve = host.next(AchieveActivity.class);
		host.waitFor("achievements", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !achieve.findViewById(R.id.loading_view).isShown();
			}
		}, 20000);
		assertEquals("李四的成就 1 1 200 180 1分15秒 3次", texts(achieve.getWindow().getDecorView(), R.id.title,
				R.id.catalog_class_rank, R.id.catalog_grade_rank, R.id.catalog_history_total_score, R.id.catalog_cur_total_score,
				R.id.catalog_avg_time, R.id.catalog_five_right));
		ListView chapters = (ListView) achieve.findViewById(R.id.list);
		assertEquals("第一章 有理数 2 12 75.0% 3/4 95/120 5题 4题 3题",
				texts(chapters.getChildAt(0), R.id.item_title, R.id.item_chapter_level, R.id.item_topic_done,
						R.id.item_right_accuracy, R.id.item_wrong_topic, R.id.item_progress_txt,
						R.id.item_catalog_topic_a, R.id.item_catalog_topic_b, R.id.item_catalog_topic_c));
		assertEquals("第二章 一元一次方程 8 87.5% 1/2", texts(chapters.getChildAt(1), R.id.item_title,
				R.id.item_topic_done, R.id.item_right_accuracy, R.id.item_wrong_topic));

		// the own pinned row: the student's own achievements
		achieve.finish();
		host.back(main);
		rank.findViewById(R.id.self_item).performClick();
		final AchieveActivity own = host.next(AchieveActivity.class);
		host.waitFor("own achievements", () -> !own.findViewById(R.id.loading_view).isShown(), 20000);
		assertEquals("我的成就 120", texts(own.getWindow().getDecorView(), R.id.title, R.id.catalog_cur_total_score));
	}

	/** Taps the first row's like button and waits until the row shows this count and the spinner is gone. */
	private void like(final ListView list, final String count) throws Exception {
		list.getChildAt(0).findViewById(R.id.item_zan).performClick();
		final Dialog spinner = ShadowDialog.getLatestDialog();
		host.waitFor("like count " + count, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return !spinner.isShowing() && count.equals(text(list.getChildAt(0), R.id.item_zan_num));
			}
		}, 10000);
	}

	/** The server's like count of a student. */
	private String likes(int usId) {
		for (Map<String, String> s : host.server.table("students")) {
			if (String.valueOf(usId).equals(s.get("su_us_id"))) {
				return s.get("su_like_num");
			}
		}
		return null;
	}

	/** A day other than today whose "yyyy-MM-dd", read as a subtraction, gives today's number. */
	private static String dayReadingAsToday(String today) {
		LocalDate t = LocalDate.parse(today);
		for (int k = 1; ; k++) {
			for (LocalDate d : new LocalDate[] {t.minusDays(k), t.plusDays(k)}) {
				if (d.getYear() - d.getMonthValue() - d.getDayOfMonth() == t.getYear() - t.getMonthValue() - t.getDayOfMonth()) {
					return d.toString();
				}
			}
		}
	}

	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			b.append(i == 0 ? "" : "|").append(row(list.getChildAt(i)));
		}
		return b.toString();
	}

	private static String row(View row) {
		return texts(row, R.id.item_index, R.id.item_name, R.id.item_total_level, R.id.item_total_score,
				R.id.item_zan_num);
	}

	private static String texts(View parent, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(b.length() == 0 ? "" : " ").append(text(parent, id));
		}
		return b.toString();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
