/*
 * Starts the app host on an edited copy of school.json and waits for the app's own start-up sync
 * to fill the exam bank. It then drives the tree screen and the content screen that the tree opens
 * by intent. The first test collapses and expands chapter two, follows the intent for catalog
 * 1021, and checks that a topic's inline image becomes an ImageSpan. The second test checks that
 * both screens finish when the extras or the bank are missing. extras builds the launch intent
 * that both screens read, while rows and icon render adapter views to read their text and left
 * drawable.
 */
package com.velrotro.syncexamsnew.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velrotro.host.AppHost;
import com.velrotro.sxststudent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The exam preview screens over the bank that the app's start synced from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamPreviewTest {
	/**
	 * This host is stopped with its own stop method rather than through ServerTasks.
	 */
	private final AppHost host = new AppHost();
	/** A 1x1 PNG, inline in a topic as the raw Base64 the bank holds. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void treeOpensAChapterAndShowsItsTopicsWithImages() throws Exception {
		// Robolectric's temporary directory holds the edited data for this test.
		File data = RuntimeEnvironment.getTempDirectory().create("school").toFile();
		JsonObject school = JsonParser.parseString(new String(
				Files.readAllBytes(new File("stubs/server/data/school.json").toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
		JsonObject topic = school.getAsJsonArray("exam_topics").get(3).getAsJsonObject(); // 204, chapter 1021
		// Appends an img tag whose src is the raw Base64 to topic 204's content, so the content
		// screen has an inline image to render.
		topic.addProperty("ho_zycontent", topic.get("ho_zycontent").getAsString() + "<img src=\"" + PNG + "\"/>");
		Files.write(new File(data, "school.json").toPath(), school.toString().getBytes(StandardCharsets.UTF_8));
		host.waitForExamBank(host.start(data)); // the app's start syncs the bank
		// Opens tree 12 with the same extras the screen needs. Five rows show while every node is
		// open.
		ShowExamTreeActivity tree = Robolectric.buildActivity(ShowExamTreeActivity.class, extras("12")).setup().get();
		ListView catalog = tree.findViewById(R.id.catelog);
		assertEquals("七年级数学(上)|第一章 有理数|1.1 有理数的加法|第二章 一元一次方程|2.1 解方程", rows(catalog));
		// Position 3 is chapter two's row, and clicking it hides its child 2.1, so five rows
		// become four.
		catalog.performItemClick(null, 3, 3); // closes chapter two
		assertEquals("七年级数学(上)|第一章 有理数|1.1 有理数的加法|第二章 一元一次方程", rows(catalog));
		// The chapter row's left icon switches between the collapsed and the expanded drawable on
		// each click.
		assertEquals(R.drawable.tree_ec, icon(catalog, 3));
		catalog.performItemClick(null, 3, 3); // opens it again
		assertEquals(R.drawable.tree_ex, icon(catalog, 3));
		// With chapter two open again, position 4 is section 2.1, and clicking that leaf starts
		// the content screen.
		catalog.performItemClick(null, 4, 4);

		Intent open = shadowOf(tree).getNextStartedActivity();
		assertEquals("1021", open.getStringExtra("adId"));
		ShowExamContentActivity content = Robolectric.buildActivity(ShowExamContentActivity.class, open).setup().get();
		final ListView topics = content.findViewById(R.id.examContent);
		// The content screen sets its adapter later, so the test polls for it for up to 10000 ms.
		host.waitFor("topics", () -> topics.getAdapter() != null, 10000);
		assertEquals(2, topics.getAdapter().getCount()); // 204 from the archive, 205 from the update
		// getView is called with a null convertView, so a new row view is inflated each time.
		TextView first = topics.getAdapter().getView(0, null, topics).findViewById(R.id.contentText);
		assertTrue(first.getText().toString(), first.getText().toString().contains("解方程：2x = 6"));
		ImageSpan[] images = ((Spanned) first.getText()).getSpans(0, first.length(), ImageSpan.class);
		// An intrinsic width of 1 matches the 1x1 image, which shows the Base64 src was turned
		// into the span's drawable.
		assertEquals(1, images[0].getDrawable().getIntrinsicWidth());
	}

	@Test
	public void missingExtrasOrBankAreRefused() {
		// With no extras, the tree screen finishes and shows the refusal toast.
		Activity noExtras = Robolectric.buildActivity(ShowExamTreeActivity.class).setup().get();
		assertTrue(noExtras.isFinishing());
		assertEquals("条件不符合，不可以进行预览", ShadowToast.getTextOfLatestToast());
		// Tree 99 has no bank data, so the content screen also finishes.
		Activity noBank = Robolectric.buildActivity(ShowExamContentActivity.class, extras("99").putExtra("adId", "1"))
				.setup().get();
		assertTrue(noBank.isFinishing());
	}

	private static Intent extras(String trId) {
		// trId is passed as a string and dbVersion as an int. The package name is the running
		// application's own.
		return new Intent().putExtra("trId", trId).putExtra("usId", AppHost.USER_ID).putExtra("usUId", "u101")
				.putExtra("schoolId", "1").putExtra("appPackage", RuntimeEnvironment.getApplication().getPackageName())
				.putExtra("dbVersion", 1).putExtra("isEncryption", true);
	}

	private static int icon(ListView list, int position) {
		// getCompoundDrawables returns the left, top, right and bottom drawables, so index 0 is
		// the row's left icon.
		TextView row = (TextView) list.getAdapter().getView(position, null, list);
		return shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Row texts are joined with '|' and no separator before the first row, which gives the
		// single string the assertions compare.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.append(i == 0 ? "" : "|").append(((TextView) list.getAdapter().getView(i, null, list)).getText());
		}
		return out.toString();
	}
}
