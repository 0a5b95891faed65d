/*
 * The Android host's part under Robolectric (test scope): what the device and its launcher
 * ("100fen") do for the app, and no more. It starts the school server's stand-in on a free
 * loopback port, points external storage at a temp folder, launches SplashActivity with the
 * launcher's extras, creates the services the app starts (Robolectric only records startService),
 * hands bound services their binder, hands a finished activity's result to the one that started it
 * for it, registers the launcher's net-control stand-in, and drives the
 * main Looper while the app's worker threads talk to the server.
 *
 * How a job test uses it (one Robolectric configuration, like every test):
 *
 *   @RunWith(RobolectricTestRunner.class)
 *   public class SomeJobTest {
 *       private final AppHost host = new AppHost();
 *       @After public void stop() { host.stop(); }
 *       @Test public void job() throws Exception {
 *           StudentActivity main = host.start(dataFolder);     // splash, sync, StudentActivity
 *           host.waitForExamBank(main);                        // Looper driven meanwhile
 *           host.waitFor("what", () -> condition, 10000);      // likewise
 *           main.findViewById(...).performClick();
 *           SomeActivity next = host.next(SomeActivity.class); // the activity the app started
 *           host.server ...                                    // what the app sent and got
 *       }
 *   }
 *
 * dataFolder is a folder of server tables (a copy of stubs/server/data with changes, or the
 * test's own small school.json). Other launch extras: change launchIntent() and call startServer,
 * launch and next yourself. Each test's Application starts as a new process would:
 * TestMainApplication resets the app's statics first (reset()).
 */
package com.velrotro.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrotro.baseapplication.frame.service.MainServer;
import com.velrotro.frame.util.CheckUrlUtil;
import com.velrotro.httpclient.Request;
import com.velrotro.serverstub.SchoolServer;
import com.velrotro.syncexamsnew.SyncExamFunction;
import com.velrotro.syncexamsnew.download.ExamDownloadManager;
import com.velrotro.syncexamsnew.view.ZtyProgressDialog;
import com.velrotro.sxststudent.SplashActivity;
import com.velrotro.sxststudent.StudentActivity;
import com.velrotro.sxststudent.service.MainService;
import com.velrotro.sxststudent.util.Constants;
import com.velrotro.sxststudent.util.StaticCleanManager;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.velrotro.util.ZTYParam;
import com.zalnerex.ZtysLib.java.download.ZTYCurlHttpDownload;
import com.zalnerex.netcontrolinterface.NetControlFunction;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class AppHost {

	/** The launched user: the sample school's first student. */
	public static final String USER_ID = "101";

	public SchoolServer server;
	/** External storage: the code's /sdcard paths and Environment's directory. */
	public File storage;
	/** Every activity built so far, the newest last. */
	public final List<Activity> activities = new ArrayList<Activity>();
	private final List<ActivityController<?>> activityControllers = new ArrayList<ActivityController<?>>();
	private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
	private final Set<String> createdServices = new HashSet<String>();
	/** Each activity the app started for a result, with the one it returns it to. */
	private final Map<Activity, Activity> resultTo = new HashMap<Activity, Activity>();
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the server on dataFolder and the app from SplashActivity; returns StudentActivity. */
	public StudentActivity start(File dataFolder) throws Exception {
		startServer(dataFolder);
		launch(launchIntent());
		return next(StudentActivity.class);
	}

	/** The server stand-in, external storage, and what the device gives the app before its start. */
	public void startServer(File dataFolder) throws Exception {
		storage = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		server = SchoolServer.start(dataFolder);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(NetControlFunction.actionName).setPackage(NetControlFunction.packageName),
				new ComponentName(NetControlFunction.packageName, LauncherNetControl.class.getName()),
				new LauncherNetControl());
		bindMainService();
		createStartedServices();
	}

	/**
	 * A later start of the app on the same device, as a new process: the activities and services
	 * end, the Application is created again (its statics reset, StudentService started), and the
	 * launcher starts SplashActivity; same server, storage and preferences. Returns StudentActivity.
	 */
	public StudentActivity restart() throws Exception {
		SchoolServer running = server;
		server = null; // stop() leaves it running
		stop();
		server = running;
		activityControllers.clear();
		activities.clear();
		services.clear();
		createdServices.clear();
		bindMainService();
		app.onCreate();
		launch(launchIntent());
		return next(StudentActivity.class);
	}

	/** A new MainService, bound to whoever binds its Intent. */
	private void bindMainService() {
		ServiceController<MainService> main = Robolectric.buildService(MainService.class).create();
		services.add(main);
		createdServices.add(MainService.class.getName());
		Intent bind = new Intent(app, MainService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, MainService.class), main.get().onBind(bind));
	}

	/** SplashActivity's launch Intent with the launcher's extras for USER_ID and this server. */
	public Intent launchIntent() {
		String url = server.url();
		return new Intent(app, SplashActivity.class)
				.putExtra(ZTYParam.EXTRA_USID, USER_ID)
				.putExtra(ZTYParam.EXTRA_USUID, "zhangsan")
				.putExtra(ZTYParam.EXTRA_USNAME, "张三")
				.putExtra(ZTYParam.EXTRA_USPASSWORD, "123456")
				.putExtra(ZTYParam.EXTRA_USSESSIONID, "session-" + USER_ID)
				.putExtra(ZTYParam.EXTRA_USERTYPE, 1)
				.putExtra(ZTYParam.EXTRA_VERSION, "2.7.3")
				.putExtra(ZTYParam.EXTRA_KEYCODE, "")
				.putExtra(ZTYParam.EXTRA_URL, url)
				.putExtra(ZTYParam.EXTRA_TRID, "")
				.putExtra(ZTYParam.EXTRA_URLDX, url)
				.putExtra(ZTYParam.EXTRA_URLLT, url)
				.putExtra(ZTYParam.EXTRA_SCHOOLID, "1")
				.putExtra(ZTYParam.EXTRA_MACHINECODE, "M-" + USER_ID)
				.putExtra(ZTYParam.EXTRA_ISONLINE, true)
				.putExtra(ZTYParam.EXTRA_CACHEFLAG, 0)
				.putExtra(ZTYParam.EXTRA_CHECKURLTIMEOUT, 5)
				.putExtra(ZTYParam.EXTRA_PROCESSXMLDATATIMEOUT, 10);
	}

	/** Builds the activity the intent names (created, started, resumed, visible). */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		Activity caller = null;
		for (Activity a : activities) {
			caller = a.isFinishing() ? caller : a;
		}
		boolean forResult = startedForResult(intent);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		activityControllers.add(controller);
		activities.add(controller.get());
		if (caller != null && forResult) {
			resultTo.put(controller.get(), caller);
		}
		createStartedServices();
		return controller.get();
	}

	/** Waits (Looper driven) until the app starts an activity of this type, and builds it. */
	public <T extends Activity> T next(final Class<T> type) throws Exception {
		waitFor(type.getSimpleName() + " started", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				deliverResults();
				for (Intent i; (i = shadowOf(app).peekNextStartedActivity()) != null; ) {
					if (type.getName().equals(i.getComponent().getClassName())) {
						return true;
					}
					shadowOf(app).getNextStartedActivity();
				}
				return false;
			}
		}, 60000);
		return launch(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Runs the main Looper (and its clock) in small steps, with short sleeps for the worker
	 * threads, until the condition holds; fails after timeoutMillis.
	 */
	public void waitFor(String what, BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; screen: " + screen());
			}
			idle();
			Thread.sleep(10);
		}
		idle();
	}

	/** Drives the main Looper for this long (real time, and as much Looper clock). */
	public void run(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
		}
	}

	/** One step: the main Looper's due work, then the services the app started meanwhile. */
	public void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		createStartedServices();
	}

	/**
	 * Creates each service of the app that it started or bound, once (startService and bindService
	 * are only recorded under Robolectric); the launcher's service is the host's own.
	 */
	@SuppressWarnings("unchecked")
	private void createStartedServices() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			String name = i.getComponent() == null ? null : i.getComponent().getClassName();
			if (name != null && createdServices.add(name)) {
				try {
					services.add(Robolectric.buildService((Class<? extends Service>) Class.forName(name), i)
							.create().startCommand(0, services.size() + 1));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Waits until StudentActivity has its exam bank (synced, FastTopic built: flagFinishExam). */
	public void waitForExamBank(final StudentActivity main) throws Exception {
		final Field ready = StudentActivity.class.getDeclaredField("flagFinishExam");
		ready.setAccessible(true);
		waitFor("exam bank", new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				try {
					return ready.getBoolean(main);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}, 60000);
	}

	/**
	 * Waits until the MainService of StudentActivity has no instant task queued or running: each
	 * reply the Task tab asked for (student figures, classmates, rounds...) is stored. Call it once
	 * such a batch has begun (one of its results shows).
	 */
	public void waitForInstantTasks(StudentActivity main) throws Exception {
		Field running = MainService.class.getDeclaredField("instantFlag");
		running.setAccessible(true);
		MainService service = main.getMainService();
		waitFor("the app's instant tasks", () -> service.taskNum() == 0 && !isSet(running, service), 30000);
	}

	/** A boolean field of the app's object, whatever its access. */
	private static boolean isSet(Field flag, Object owner) {
		try {
			return flag.getBoolean(owner);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Back to an activity once those the app started above it have finished (back button,
	 * finish()): they are destroyed, and it comes to the front again as on a device (onPause,
	 * onStop, then onRestart, onStart, the results of those it started for one, onResume).
	 */
	public <T extends Activity> T back(T below) {
		for (java.util.Iterator<ActivityController<?>> i = activityControllers.iterator(); i.hasNext(); ) {
			ActivityController<?> c = i.next();
			if (c.get() == below) {
				c.pause().stop().restart().start();
				deliverResults();
				c.resume();
			} else if (c.get().isFinishing()) {
				c.pause().stop().destroy();
				activities.remove(c.get());
				i.remove();
			}
		}
		idle();
		return below;
	}

	/**
	 * Hands each finished activity's result (setResult, else RESULT_CANCELED) to the activity that
	 * was in front when the app started it for a result: its onActivityResult, or its fragment's.
	 */
	private void deliverResults() {
		for (java.util.Iterator<Map.Entry<Activity, Activity>> i = resultTo.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry<Activity, Activity> e = i.next();
			if (e.getKey().isFinishing()) {
				i.remove();
				ShadowActivity done = shadowOf(e.getKey());
				shadowOf(e.getValue()).receiveResult(e.getKey().getIntent(), done.getResultCode(), done.getResultIntent());
			}
		}
	}

	/** Whether the app's last start of this intent asked for a result (request code 0 or more). */
	private static boolean startedForResult(Intent intent) {
		try {
			ShadowInstrumentation instrumentation = shadowOf(InstrumentationRegistry.getInstrumentation());
			java.lang.reflect.Method find = ShadowInstrumentation.class
					.getDeclaredMethod("getTargetAndRequestCodeForIntent", Intent.class);
			find.setAccessible(true);
			Object started = find.invoke(instrumentation, intent);
			Field code = started.getClass().getDeclaredField("requestCode");
			code.setAccessible(true);
			return code.getInt(started) >= 0;
		} catch (java.lang.reflect.InvocationTargetException e) {
			return false; // not started by the app (the launcher's intent)
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The views of this type in the tree under root, in drawing order (root's own first). */
	public static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) root).getChildAt(i), type));
		}
		return found;
	}

	/**
	 * A stroke through the points with the device's pen (input device "sec_e-pen"): the topics'
	 * handwriting pads draw only what the pen writes (their finger input is closed).
	 */
	public static void penStroke(View view, int... xy) {
		android.view.InputDevice pen = org.robolectric.shadows.ShadowInputDevice.makeInputDeviceNamed("sec_e-pen");
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0);
			((org.robolectric.shadows.ShadowInputEvent) org.robolectric.shadow.api.Shadow.extract(e)).setDevice(pen);
			view.dispatchTouchEvent(e);
		}
	}

	/** The newest activity built. */
	public Activity current() {
		return activities.get(activities.size() - 1);
	}

	/** The first shown fragment of this type in the activity, or null. */
	public <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** The newest activity's view tree and the dialog showing above it, as text. */
	public String screen() {
		StringBuilder out = new StringBuilder();
		if (!activities.isEmpty()) {
			out.append("== ").append(current().getClass().getSimpleName()).append('\n');
			describe(current().getWindow().getDecorView(), "", out);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("== dialog\n");
			describe(dialog.getWindow().getDecorView(), "", out);
		}
		return out.toString();
	}

	/** Each shown view with its id name and text, indented by depth. */
	public static void describe(View v, String indent, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				out.append(" #0x").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" \"").append(((TextView) v).getText()).append('"');
		}
		out.append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), indent + "  ", out);
			}
		}
	}

	/** Ends the run: activities and services destroyed, the server stopped. */
	public void stop() {
		for (ActivityController<?> c : activityControllers) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		for (ServiceController<?> s : services) {
			s.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The app's statics, which outlive a test in Robolectric's shared class loader; reset when the
	 * Application starts (TestMainApplication), as a new process would have them.
	 */
	public static void reset() {
		StaticCleanManager.getInstance().clearAllStatic();
		BaseNetworkHelper.upidHelper = null;
		MainServer.allVelroTro.clear();
		MainServer.allService.clear();
		setStatic(MainServer.class, "instance", null);
		setStatic(NetworkHelper.class, "avoideOpenNetwork", false);
		setStatic(NetworkHelper.class, "mHandler", null);
		setStatic(CheckUrlUtil.class, "currentUrl", null);
		setStatic(ZTYCurlHttpDownload.class, "timerExcutorHelper", null);
		setStatic(NetControlFunction.class, "isBinded", false);
		setStatic(NetControlFunction.class, "isnLauncher", null);
		setStatic(SyncExamFunction.class, "instance", null);
		setStatic(ZtyProgressDialog.class, "instance", null);
		HandlerThread examThread = (HandlerThread) setStatic(ExamDownloadManager.class, "sInstance", null);
		if (examThread != null) {
			examThread.quit();
		}
		setStatic(Util.class, "lastClickTime", null);
		try { // a fresh queue of AsyncTasks, not one a task of an earlier test may still block
			Constructor<?> serial = Class.forName("android.os.AsyncTask$SerialExecutor").getDeclaredConstructor();
			serial.setAccessible(true);
			setStatic(AsyncTask.class, "sDefaultExecutor", serial.newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		setStatic(Request.class, "usId", -1);
		Request.updateCacheFlag(-1);
		Request.updateTimeOut(-1);
		Constants.extras2 = null;
		Constants.isClearStudent = false;
		Constants.isForceChooseSemester = false;
	}

	/** Sets a static field of the app's, whatever its access; returns the value it had. */
	private static Object setStatic(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			Object old = f.get(null);
			f.set(null, value);
			return old;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
