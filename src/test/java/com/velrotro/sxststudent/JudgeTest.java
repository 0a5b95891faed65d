package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.db.subject.TJudgeForStuJudgeHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * The judge tab over the sample school: reached from the benefit gate of a practice, its items,
 * judging one right and one wrong, and a judge left open.
 */
@RunWith(RobolectricTestRunner.class)
public class JudgeTest {

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void judgeClassmatesAnswers() throws Exception {
		final StudentActivity main = host.start(new File("stubs/server/data"));
		host.waitForExamBank(main);
		// a practice costs 6 benefit points; with the sample's 4 the student is sent to earn some
		host.run(300);
		main.findViewById(R.id.task_practice).performClick();
		host.idle();
		alert("公益分不够,跳转获取公益分！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.waitFor("the judge list", () -> rows(main).equals("901 2016-09-11 19:31:00 解方程：2x = 6（写出过程）"
				+ "|902 2016-09-10 17:31:00 解方程：2x = 6（写出过程）"), 20000);

		// at the cap of 30 points judging is refused (once the start's GetStudentInfo has stored the server's 4)
		host.waitForInstantTasks(main);
		TStudentDetailHelper students = new TStudentDetailHelper(main);
		students.updateBenefitScore(AppHost.USER_ID, 26);
		host.run(1100);
		row(main, 0).performClick();
		alert("你已超过公益分获取上限，不可再获取！").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		students.updateBenefitScore(AppHost.USER_ID, -26);
		assertEquals(0, PreferenceUtil.getCurJudge(main));

		// 901 opened and left: its answer came from the server; it stays the open judge
		host.run(1100);
		row(main, 0).performClick();
		AppealDealActivity deal = host.next(AppealDealActivity.class);
		final AppealDealActivity first = deal;
		host.waitFor("the answer", () -> text(first, R.id.response_tv).length() > 0, 10000);
		assertEquals("901 2016-09-11 19:31:00 李四", text(deal, R.id.number_tv) + " " + text(deal, R.id.time_tv) + " "
				+ text(deal, R.id.name_tv));
		assertTrue(topic(deal).contains("解方程：2x = 6"));
		assertEquals("2x=6, x=3", text(deal, R.id.response_tv));
		deal.backClick(null);
		host.back(main);
		assertEquals(901, PreferenceUtil.getCurJudge(main));

		// 902 tapped: the open judge is offered instead, and judged right
		host.run(1100);
		row(main, 1).performClick();
		alert("有未裁判的题").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		deal = host.next(AppealDealActivity.class);
		assertEquals("901", text(deal, R.id.number_tv));
		judge(main, deal, R.id.is_right_button_layout);
		assertEquals("裁判正确处理成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("902 2016-09-10 17:31:00 解方程：2x = 6（写出过程）", rows(main));

		// 902: a hand-written answer, drawn from its strokes downloaded by id; judged wrong
		host.run(1100);
		row(main, 0).performClick();
		deal = host.next(AppealDealActivity.class);
		final LinearLayout answers = (LinearLayout) deal.findViewById(R.id.hand_write_layout);
		host.waitFor("the hand-written answer", () -> answers.getChildCount() == 1
				&& ((ViewGroup) answers.getChildAt(0).findViewById(R.id.item_child_layout)).getChildCount() == 1, 10000);
		assertEquals("王五 (1)", text(deal, R.id.name_tv) + " " + text(answers.getChildAt(0), R.id.item_no));
		Bitmap strokes = ((BitmapDrawable) ((ImageView) ((ViewGroup) answers.getChildAt(0)
				.findViewById(R.id.item_child_layout)).getChildAt(0)).getDrawable()).getBitmap();
		assertEquals("240x120", strokes.getWidth() + "x" + strokes.getHeight());
		judge(main, deal, R.id.is_wrong_button_layout);
		assertEquals("裁判错误处理成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("", rows(main));

		// the server keeps both and offers neither again; each judge earned 2 benefit points
		assertEquals("[901 1, 902 2]", judged());
		host.run(250);
		main.findViewById(R.id.main_bottom_fifth).performClick();
		host.run(250);
		main.findViewById(R.id.main_bottom_fourth).performClick();
		final View loading = host.fragment(main, AppealFragment.class).getView().findViewById(R.id.loading_view);
		assertEquals(View.VISIBLE, loading.getVisibility());
		host.waitFor("the list fetched again", () -> loading.getVisibility() != View.VISIBLE, 10000);
		assertEquals("", rows(main));
		assertEquals(0, new TJudgeForStuJudgeHelper(main).queryAll().size());
		assertEquals(8, new TStudentDetailHelper(main).getBenefitScore(101));
		for (Map<String, String> s : host.server.table("students")) {
			if ("101".equals(s.get("su_us_id"))) {
				assertEquals("8", s.get("su_benefit_score"));
			}
		}
	}

	/** What the server recorded: each judged item with its flag (1 right, 2 wrong), all by this student. */
	private String judged() {
		StringBuilder out = new StringBuilder();
		for (Map<String, String> j : host.server.table("judged")) {
			assertEquals(AppHost.USER_ID, j.get("us_id"));
			out.append(out.length() == 0 ? "" : ", ").append(j.get("ju_id")).append(' ').append(j.get("flag"));
		}
		return "[" + out + "]";
	}

	/** Taps right or wrong, waits for the judge screen to close and goes back to the tab. */
	private void judge(StudentActivity main, final AppealDealActivity deal, int button) throws Exception {
		host.run(250);
		deal.findViewById(button).performClick();
		host.waitFor("the judge sent", deal::isFinishing, 10000);
		assertEquals(1, shadowOf(deal).getResultCode());
		host.back(main);
	}

	/** The page the topic's WebView was given. */
	private static String topic(AppealDealActivity deal) {
		ViewGroup frame = (ViewGroup) ((ViewGroup) deal.findViewById(R.id.content_layout)).getChildAt(0);
		return shadowOf((WebView) frame.getChildAt(0)).getLastLoadDataWithBaseURL().data;
	}

	private static String rows(StudentActivity main) {
		LinearLayout layout = (LinearLayout) main.findViewById(R.id.appeal_layout);
		StringBuilder out = new StringBuilder();
		for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
			View row = layout.getChildAt(i);
			out.append(i == 0 ? "" : "|").append(text(row, R.id.number_tv)).append(' ').append(text(row, R.id.time_tv))
					.append(' ').append(text(row, R.id.content_txt));
		}
		return out.toString();
	}

	private static View row(StudentActivity main, int index) {
		return ((LinearLayout) main.findViewById(R.id.appeal_layout)).getChildAt(index);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The shown alert whose message starts with this text. */
	private static AlertDialog alert(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing()) {
				CharSequence message = shadowOf((AlertDialog) d).getMessage();
				if (message != null && message.toString().startsWith(text)) {
					return (AlertDialog) d;
				}
			}
		}
		throw new AssertionError("no alert " + text);
	}
}
