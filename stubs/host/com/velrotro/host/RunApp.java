/*
 * The README's start command (not part of the suite: its name doesn't match surefire's *Test):
 *   mvn -q test -Dtest=RunApp                       screenshots in target/screenshots/
 *   mvn -q test -Dtest=RunApp -Dscreenshots=dir
 * Runs the app from SplashActivity with the sample school of stubs/server/data through the
 * start-up sync into StudentActivity (the Task tab with the student's figures) and its exam-bank
 * sync, then the guide page, printing each screen it reaches (view tree with ids and texts) and
 * saving a PNG of each. NATIVE graphics draws real pixels; this class runs in a surefire JVM of
 * its own, so its configuration doesn't meet the suite's.
 */
package com.velrotro.host;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.velrotro.sxststudent.R;
import com.velrotro.sxststudent.StudentActivity;
import com.velrotro.sxststudent.activities.lead.ui.impl.LeadActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp-land-mdpi")
public class RunApp {

	private final AppHost host = new AppHost();
	private final File shots = new File(System.getProperty("screenshots", "target/screenshots"));

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void run() throws Exception {
		shots.mkdirs();
		host.startServer(new File("stubs/server/data"));
		System.out.println("server: " + host.server.url() + ", external storage: " + host.storage);
		show("splash", host.launch(host.launchIntent()));
		StudentActivity main = host.next(StudentActivity.class);
		show("student", main);
		host.waitForExamBank(main);
		final TextView score = main.findViewById(R.id.task_score);
		host.waitFor("the student's figures on the Task tab", () -> score.getText().length() > 0
				&& !"0".equals(score.getText().toString()), 30000);
		show("student-task-tab", main);
		show("lead", host.next(LeadActivity.class));
	}

	/** Prints the screen and saves it, with the dialog showing above it drawn in the middle. */
	private void show(String name, Activity activity) throws Exception {
		host.idle();
		System.out.println(host.screen());
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		draw(root, canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
			draw(top, canvas);
		}
		File png = new File(shots, name + ".png");
		OutputStream out = new FileOutputStream(png);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	/** Lays the window out again (texts set since the last frame) and draws it. */
	private static void draw(View root, Canvas canvas) {
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		root.draw(canvas);
	}
}
