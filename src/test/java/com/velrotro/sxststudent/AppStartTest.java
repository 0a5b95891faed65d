/*
 * Runs the app on a JSON school written into a temporary folder and checks what its start leaves
 * behind. startSchool writes SCHOOL as school.json, starts StudentActivity on that folder through
 * AppHost and waits for the exam bank, so a test reads the local tables only after the sync. One
 * test compares those tables with the school, one relaunches with another student's extras and
 * reads the application's common request values, and one opens SplashActivity with no extras and
 * expects an alert. Each test uses its own host, and the host is stopped after it.
 */
package com.velrotro.sxststudent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.velrotro.host.AppHost;
import com.velrotro.httpclient.AppContextListener;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroSplash.entity.TCourseClass;
import com.velrotro.velrotroSplash.entity.TSemester;
import com.velrotro.velrotroSplash.entity.TStudent;
import com.velrotro.velrotroSplash.db.TCourseClassHelper;
import com.velrotro.velrotroSplash.db.TSemesterHelper;
import com.velrotro.velrotroSplash.db.TStudentHelper;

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
import java.util.List;

/** The app's start from the launcher: the start-up sync into StudentActivity, and the launch check. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/** A school of one semester, a current course, an expired one, two classmates and a one-topic bank. */
	private static final String SCHOOL = "{\"config\":{\"key_code\":\"K7\",\"cache_flag\":\"1\"},"
			+ "\"semesters\":[{\"sy_id\":8,\"sy_name2\":1,\"name\":\"2020学年第一学期\"}],"
			+ "\"classes\":[{\"cl_id\":41,\"cl_name\":\"八年级(2)班\",\"co_id\":2,\"co_name\":\"数学\",\"qc_id\":8,"
			+ "\"tr_ids\":\"30\",\"te_us_id\":900,\"co_status\":1,\"link_url\":\"\",\"exam_date\":\"2020-09-01 00:00:00\"},"
			+ "{\"cl_id\":42,\"cl_name\":\"物理兴趣班\",\"co_id\":3,\"co_name\":\"物理\",\"qc_id\":8,"
			+ "\"tr_ids\":\"31\",\"te_us_id\":900,\"co_status\":0,\"link_url\":\"\",\"exam_date\":\"2020-09-01 00:00:00\"}],"
			+ "\"students\":[{\"su_us_id\":101,\"su_us_name\":\"张三\",\"su_cl_id\":41},"
			+ "{\"su_us_id\":102,\"su_us_name\":\"李四\",\"su_cl_id\":41},{\"su_us_id\":101,\"su_us_name\":\"张三\",\"su_cl_id\":42}],"
			+ "\"exam_trees\":[{\"tr_id\":30,\"tr_name\":\"八年级数学\",\"tr_dates\":\"2020-08-20 09:00:00\",\"tr_status\":1}],"
			+ "\"exam_catalogs\":[{\"ad_id\":3000,\"ad_id1\":3000,\"ad_name\":\"八年级数学\",\"ad_level\":1,\"ad_parentid\":0,\"ad_tr_id\":30},"
			+ "{\"ad_id\":3011,\"ad_id1\":3011,\"ad_name\":\"1.1 勾股定理\",\"ad_level\":2,\"ad_parentid\":3000,\"ad_tr_id\":30}],"
			+ "\"exam_topics\":[{\"ho_id\":601,\"ho_title\":\"单选\",\"ho_zycontent\":\"3, 4, ? ( )<br/>A. 5　B. 6\","
			+ "\"ho_answer\":\"A\",\"ho_zytype\":1,\"ho_zydatype\":1,\"ho_ad_id\":3011,\"ho_tr_id\":30,\"ho_fl_sy_id\":7,"
			+ "\"ho_dates\":\"2020-08-20 09:00:00\",\"ho_status\":\"1\"}]}";

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so no start sees another
	 * test's school.json.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final AppHost host = new AppHost();

	@After
	public void stop() {
		// Runs after every test, even one whose assertion threw, so no started host outlives its
		// test.
		host.stop();
	}

	/** The app started on SCHOOL, its bank synced. */
	private StudentActivity startSchool() throws Exception {
		File data = folder.newFolder();
		Files.write(new File(data, "school.json").toPath(), SCHOOL.getBytes(StandardCharsets.UTF_8));
		// The host is given the folder, not the file, and finds school.json inside it.
		StudentActivity main = host.start(data);
		// Without this wait the helpers below could read tables the sync has not filled yet.
		host.waitForExamBank(main);
		return main;
	}

	@Test
	public void startSyncsTheSchoolIntoStudentActivity() throws Exception {
		StudentActivity main = startSchool();

		assertTrue(main.getWindow().getDecorView().isShown());
		assertEquals("the key code the server handed out", "K7", ZTYParam.getInstance(main).getKeyCode());
		List<String> semesters = new ArrayList<String>();
		// Each semester becomes "id name" in a list, so one assertEquals checks both count and
		// order.
		for (TSemester s : new TSemesterHelper(main).query()) {
			semesters.add(s.getSeId() + " " + s.getName());
		}
		assertEquals("[8 2020学年第一学期]", semesters.toString());
		List<String> classes = new ArrayList<String>();
		// SCHOOL holds classes 41 (co_status 1) and 42 (co_status 0), and only 41 is expected. Its
		// tr_id 30 matches its tr_ids "30".
		for (TCourseClass c : new TCourseClassHelper(main).query()) {
			classes.add(c.getQc_id() + " " + c.getCl_id() + " " + c.getCl_name() + " " + c.getCo_id() + " " + c.getTr_id());
		}
		assertEquals("only the current course", "[8 41 八年级(2)班 2 30]", classes.toString());
		List<String> students = new ArrayList<String>();
		// SCHOOL lists three memberships: 101 in 41 and 42, and 102 in 41. Only the two in class
		// 41 are expected, because 42's class was not kept.
		for (TStudent s : new TStudentHelper(main).query()) {
			students.add(s.getUs_id() + " " + s.getUs_name() + " " + s.getCl_id());
		}
		assertEquals("[101 张三 41, 102 李四 41]", students.toString());
	}

	/** Another student launched while the app runs: the requests' common values carry that student. */
	@Test
	public void anotherStudentsLaunchIsWhomTheRequestsCarry() throws Exception {
		startSchool();
		AppContextListener app = (AppContextListener) RuntimeEnvironment.getApplication();
		// "M" holds the id of the student the host started as.
		assertEquals("101", app.getCommonsParams().optString("M"));

		// The launch intent gets the other student's id and uid extras while the first activity
		// still runs.
		host.launch(host.launchIntent().putExtra(ZTYParam.EXTRA_USID, "102").putExtra(ZTYParam.EXTRA_USUID, "lisi"));
		assertEquals("102", app.getCommonsParams().optString("M"));
		assertEquals("lisi", app.getCommonsParams().optString("I"));
	}

	@Test
	public void withoutTheLaunchersExtrasTheAppStopsAtItsAlert() throws Exception {
		// Only the server is started here; the app's start is skipped, so the splash gets an
		// intent with no launcher extras.
		host.startServer(folder.newFolder());
		SplashActivity splash = host.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
		// Polls for up to 5000 ms until Robolectric has recorded an alert.
		host.waitFor("the alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.msgMustLaunchFrom100fen), shadowOf(alert).getMessage().toString());
		// Gives the app another second, so a delayed start would show up before the assertion that
		// nothing started.
		host.run(1000);
		assertNull("nothing started", shadowOf(splash).getNextStartedActivity());
		assertEquals("no user taken", "", ZTYParam.getInstance(splash).getUsId());
		// The only way out is the alert's positive button, which should finish the splash once the
		// looper is idle.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.idle();
		assertTrue(splash.isFinishing());
	}
}
