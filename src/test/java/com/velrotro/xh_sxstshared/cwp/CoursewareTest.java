package com.velrotro.xh_sxstshared.cwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.ServerTasks;
import com.velrotro.sxststudent.StudentActivity;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The courseware list of a topic from the app's start over the sample school, reached from the
 * communicate tab: a courseware downloaded into the cache and handed to the player, and the
 * student's own courseware deleted at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareTest {

	private static final String PLAYER = "com.zalnerex.cwpplayer";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void stop() throws Exception {
		ServerTasks.stop(host);
	}

	@Test
	public void listDownloadPlayDelete() throws Exception {
		StudentActivity main = host.start(new File("stubs/server/data"));
		host.waitForExamBank(main);
		host.run(300); // the tab bar takes one switch per 200 ms
		main.findViewById(R.id.main_bottom_third).performClick();
		host.waitFor("the thread on topic 203 with its courseware", () -> listening(main) != null, 20000);

		// the teacher's courseware and the student's own, which alone may be deleted
		ListView list = open(main);
		assertEquals("王老师 2016-09-11 09:00 other|张三 2016-09-12 10:05 own", rows(list));

		// played once it is downloaded into the cache, then from the cache
		list.getChildAt(0).findViewById(R.id.cwp_play).performClick();
		Intent play = player();
		String url = "cwp/203/signs.mp4";
		File cached = new File(CwpListDialog.buildFilePath(url, ZTYParam.getInstance(app)));
		assertTrue(cached.getPath(), cached.getPath().startsWith(host.storage.getPath() + "/zalnerex/1/filebases/")
				&& cached.getName().endsWith(".cwp"));
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/data/static/" + url).toPath()), "UTF-8"),
				new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
		assertEquals(cached.getPath(), play.getStringExtra("path"));
		assertEquals(host.server.url() + url, play.getStringExtra("url"));
		assertEquals("203 TMKJ 101", play.getStringExtra("parameter") + " " + play.getStringExtra("type") + " "
				+ play.getStringExtra("us_id"));
		Files.write(cached.toPath(), "cached".getBytes("UTF-8"));
		open(main).getChildAt(0).findViewById(R.id.cwp_play).performClick();
		assertEquals(cached.getPath(), player().getStringExtra("path"));
		assertEquals("not downloaded again", "cached", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));

		// the student's own one deleted, once confirmed
		open(main).getChildAt(1).findViewById(R.id.cwp_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		String left = ",900@2016-09-11@09:00@王老师@cwp/203/signs.mp4";
		host.waitFor("the server's list without it", () -> left.equals(coursewares("203")), 20000);
		host.waitFor("the bank's list too", () -> left.equals(bank(203)), 10000);
	}

	/**
	 * A list's system courseware heads it; a courseware missing at the server fails its download
	 * and starts no player; with no player installed the student is told; a delete not confirmed
	 * sends nothing, and one the server refuses closes the spinner and changes nothing.
	 */
	@Test
	public void systemCoursewareFailedDownloadNoPlayerRefusedDelete() throws Exception {
		File data = folder.newFolder();
		JsonObject school = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/server/data/school.json")
				.toPath()), "UTF-8")).getAsJsonObject();
		school.getAsJsonObject("config").add("failures",
				JsonParser.parseString("{'OperateTeacherHomeWorkExamTransferCourseWare':'not yours'}"));
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes("UTF-8"));
		copy(new File("stubs/server/data/static"), new File(data, "static"));
		NetEntity net = ServerTasks.start(host, data);
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ZuotiProblem topic = new ZuotiProblem();
		topic.setHoId(203);
		topic.setCourseWareFile("cwp/203/intro.mp4,900@2016-09-11@09:00@王老师@cwp/203/signs.mp4,"
				+ "101@2016-09-12@10:05@张三@cwp/203/mine.mp4");
		final List<String> deleted = new ArrayList<String>();
		CwpDeleteCoursewareCallback done = (type, hoId, left) -> deleted.add(left);
		CwpHelper helper = new CwpHelper(screen);
		helper.showCwpListDialog(topic, net, done);
		ListView list = list();
		assertEquals("   other|王老师 2016-09-11 09:00 other|张三 2016-09-12 10:05 own", rows(list));

		list.getChildAt(0).findViewById(R.id.cwp_play).performClick();
		host.waitFor("the failed download", () -> "不好意思,下载失败,需要重新下载。".equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(app).checkActivities(true);
		helper.showCwpListDialog(topic, net, done);
		list().getChildAt(1).findViewById(R.id.cwp_play).performClick();
		host.waitFor("no player", () -> "播放器未安装".equals(ShadowToast.getTextOfLatestToast()), 20000);

		helper.showCwpListDialog(topic, net, done);
		list().getChildAt(2).findViewById(R.id.cwp_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host.idle();
		assertFalse("no delete under way", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		helper.showCwpListDialog(topic, net, done);
		list().getChildAt(2).findViewById(R.id.cwp_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertTrue(spinner instanceof ProgressDialog);
		host.waitFor("the refused delete", () -> !spinner.isShowing(), 20000);
		assertTrue(deleted.isEmpty());
		assertTrue(coursewares("203").endsWith("cwp/203/mine.mp4"));
	}

	/** Waits for the app to start the courseware player (an outside app); returns its Intent. */
	private Intent player() throws InterruptedException {
		final Intent[] started = new Intent[1];
		host.waitFor("the player", () -> {
			for (Intent i; started[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
				started[0] = PLAYER.equals(i.getAction()) ? i : null;
			}
			return started[0] != null;
		}, 20000);
		return started[0];
	}

	/** The listen button of the thread on topic 203, once shown. */
	private static View listening(StudentActivity main) {
		LinearLayout threads = (LinearLayout) main.findViewById(R.id.communicate_layout);
		for (int i = 0; threads != null && i < threads.getChildCount(); i++) {
			View button = threads.getChildAt(i).findViewById(R.id.listening_iv);
			TextView topic = (TextView) threads.getChildAt(i).findViewById(R.id.topic_content_id);
			if (button != null && button.isShown() && topic.getText().toString().startsWith("(-3) + 5")) {
				return button;
			}
		}
		return null;
	}

	/** Opens the topic's courseware list; returns its rows. */
	private ListView open(StudentActivity main) {
		listening(main).performClick();
		return list();
	}

	/** The rows of the courseware list shown. */
	private ListView list() {
		host.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		shadowOf(list).populateItems();
		return list;
	}

	/** Each row's teacher, date and time, and whether it is the student's own (delete shown). */
	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			out.append(i == 0 ? "" : "|");
			for (int id : new int[] {R.id.cwp_name, R.id.cwp_date, R.id.cwp_time}) {
				out.append(((TextView) row.findViewById(id)).getText()).append(' ');
			}
			out.append(row.findViewById(R.id.cwp_delete).getVisibility() == View.VISIBLE ? "own" : "other");
		}
		return out.toString();
	}

	/** The bank's courseware list of a topic. */
	private static String bank(int hoId) {
		try {
			return TTopicHelper.newInstance().queryWithLruCache(hoId).getCourseWareFile();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void copy(File from, File to) throws IOException {
		to.mkdirs();
		for (File f : from.listFiles()) {
			if (f.isDirectory()) {
				copy(f, new File(to, f.getName()));
			} else {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath());
			}
		}
	}

	/** The server's courseware list of a topic. */
	private String coursewares(String hoId) {
		for (Map<String, String> r : host.server.table("coursewares")) {
			if (r.get("ho_id").equals(hoId)) {
				return r.get("list");
			}
		}
		return null;
	}
}
