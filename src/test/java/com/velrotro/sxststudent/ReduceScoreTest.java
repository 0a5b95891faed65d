package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.db.subject.TReduceScoreHelper;
import com.velrotro.sxststudent.entity.subject.TReduceScore;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Score deductions from the app's start over the sample school: the list, newest first, a
 * deduction a teacher adds at the server shown after a swipe to refresh (and on the Task tab, which
 * shows the latest two), and a row's detail with its topic and no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReduceScoreTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	@After
	public void stop() throws Exception {
		ServerTasks.stop(host);
	}

	@Test
	public void deductionsRefreshAndDetail() throws Exception {
		StudentActivity main = host.start(new File("stubs/server/data"));
		host.waitForExamBank(main);
		View tab = host.fragment(main, TaskFragment.class).getView();
		host.waitFor("the sample deduction on the Task tab",
				() -> tab.findViewById(R.id.task_item_reduce_score_info).isShown(), 10000);
		host.run(1100); // a second opening within a second is taken for a double click
		tab.findViewById(R.id.task_score_change).performClick();
		ReduceScoreActivity screen = host.next(ReduceScoreActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		String sample = "2016-09-12 解方程：2x = 6（写出过程） 3分 违规扣分";
		host.waitFor("the sample deduction", () -> sample.equals(rows(list)), 10000);

		// a teacher marks topic 201 as done carelessly: it comes after a refresh, newest first
		host.server.insert("reduce_scores", "id", "1202", "us_id", AppHost.USER_ID, "tr_id", "12", "ho_id", "201",
				"is_te_judge", "3", "date", "2016-09-20 08:30:00", "ju_type", "0");
		screen.onRefresh(); // what the SwipeRefreshLayout calls on a swipe
		host.waitFor("the new deduction first", () -> ("2016-09-20 1 + 2 = ( ) A. 2 B. 3 C. 4 D. 5 3分 乱做|" + sample)
				.equals(rows(list)), 10000);
		assertFalse(((SwipeRefreshLayout) screen.findViewById(R.id.id_swipe_ly)).isRefreshing());

		shadowOf(list).performItemClick(1);
		ReduceDetailActivity detail = host.next(ReduceDetailActivity.class);
		assertEquals("2016-09-12 10:00:00", ((TextView) detail.findViewById(R.id.reduce_time)).getText().toString());
		String page = shadowOf((WebView) first(detail.findViewById(R.id.reduce_content_layout))).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("解方程：2x = 6（写出过程）"));
		assertFalse("no answer", page.contains("x=3"));

		detail.findViewById(R.id.reduce_top_back).performClick();
		host.back(screen);
		screen.findViewById(R.id.task_top_back).performClick();
		host.back(main);
		assertTrue("the Task tab shows the latest two", tab.findViewById(R.id.task_item_reduce_scor_info2).isShown());
		assertEquals("2016-09-20 乱做", text(tab.findViewById(R.id.task_item_reduce_score_info), R.id.item_date)
				+ " " + text(tab.findViewById(R.id.task_item_reduce_score_info), R.id.item_reason));
	}

	/**
	 * Rules the list rests on: a deduction sent again (same id) replaces its row; a topic missing
	 * from the bank shows as such in its row, and its detail shows the data error; each reason has
	 * its label; a failed refresh closes the spinner and keeps the list.
	 */
	@Test
	public void resentDeductionMissingTopicAndFailedRefresh() throws Exception {
		File data = folder.newFolder();
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data/school.json")
				.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		school.getAsJsonObject("config").add("failures", JsonParser.parseString("{'GetReduceScore':'down'}"));
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		ServerTasks.start(host, data);
		TReduceScoreHelper stored = new TReduceScoreHelper(RuntimeEnvironment.getApplication());
		stored.insertOrUpdate(new ArrayList<TReduceScore>(Arrays.asList(new TReduceScore(1, 101, 12, 998, 2, "2016-09-01 08:00:00", 0),
				new TReduceScore(2, 101, 12, 999, 3, "2016-09-02 08:00:00", 0), new TReduceScore(2, 101, 12, 999, 5, "2016-09-03 08:00:00", 0))));
		ReduceScoreActivity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), ReduceScoreActivity.class));
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen.findViewById(R.id.id_swipe_ly);
		swipe.setRefreshing(true);
		screen.onRefresh();
		host.waitFor("the failed refresh", () -> !swipe.isRefreshing(), 10000);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals("2016-09-03 题目有误，题目id999 3分 未知|2016-09-01 题目有误，题目id998 3分 做错", rows(list));

		shadowOf(list).performItemClick(0);
		ReduceDetailActivity detail = host.next(ReduceDetailActivity.class);
		assertEquals("题目数据有误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.reduce_content_layout)).getChildCount());
	}

	/** Each row's date, topic, points and reason, rows apart by "|". */
	private static String rows(ListView list) {
		shadowOf(list).populateItems();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.append(i == 0 ? "" : "|").append(text(row, R.id.item_date)).append(' ').append(text(row, R.id.item_problem))
					.append(' ').append(text(row, R.id.item_score)).append(' ').append(text(row, R.id.item_reason));
		}
		return out.toString().replace('\u3000', ' ').replace('\n', ' ');
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The first WebView inside a view. */
	private static View first(View v) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = first(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return v instanceof WebView ? v : null;
	}
}
