/*
 * Runs ZTYCurlHttpDownload against a local HTTP server and records the callback events in order.
 * The download call returns at once, and `download` then advances the main Looper until an event
 * other than start arrives. The tests check the events, the last progress value and the file on
 * disk, for a served file and for a missing one.
 */
package com.zalnerex.ZtysLib.java.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalnerex.ZtysLib.java.type.ReturnType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A download to a file through ZTYCurlHttpDownload, its events handed on by the main-looper timer. */
@RunWith(RobolectricTestRunner.class)
public class ZTYCurlHttpDownloadTest {

	private HttpServer server;
	private String url;
	private final List<String> events = new ArrayList<String>();
	/**
	 * Holds the last value passed to onLoading; after the 50000-byte download the test expects
	 * 100, so it is a percentage rather than a byte count.
	 */
	private int percent;

	private final DownloadCallback callback = new DownloadCallback() {
		public void onStart(int taskId, int bytesToDownload) {
			events.add("start " + taskId + " " + bytesToDownload);
		}

		public void onLoading(int taskId, int currentBytesDown) {
			percent = currentBytesDown;
		}

		public void onSuccess(int taskId, String message, String path) {
			events.add("success " + taskId + " " + path);
		}

		public void onFailure(int taskId, String resultMsg, int code) {
			events.add("failure " + taskId + " " + code);
		}
	};

	/**
	 * Serves 50000 bytes at /cwp/a.cwp; anything else is 404. Robolectric empties the main Looper
	 * after each test, and with it the timer that the first ZTYCurlHttpDownload of the process
	 * starts: the field is cleared so that this test's first instance starts it again.
	 */
	@Before
	public void startServer() throws Exception {
		Field timer = ZTYCurlHttpDownload.class.getDeclaredField("timerExcutorHelper");
		timer.setAccessible(true);
		timer.set(null, null);
		// Port 0 asks the system for a free port, which is read back into url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/cwp/a.cwp");
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? 50000 : -1);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[found ? 50000 : 0]);
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void download(int taskId, String path, File file) throws Exception {
		// The call reports success_curl_ok even for a missing file; any failure arrives only later
		// as an event.
		assertEquals(ReturnType.success_curl_ok, new ZTYCurlHttpDownload(callback).downloadFile2SD(taskId, url + path, file.getPath()));
		// Loops while the list is empty or ends with a start event, for at most 200 rounds of 100
		// ms of Looper time plus a 10 ms real sleep each, which lets the download thread post its
		// events.
		for (int i = 0; i < 200 && (events.isEmpty() || events.get(events.size() - 1).startsWith("start")); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	@Test
	public void downloadReachesOnSuccessWithTheFile() throws Exception {
		File file = new File(Files.createTempDirectory("cwp").toFile(), "a.cwptemp");

		download(7, "cwp/a.cwp", file);

		// Exactly one start with the full size and one success naming the target path, in that
		// order.
		assertEquals("[start 7 50000, success 7 " + file.getPath() + "]", events.toString());
		assertEquals(100, percent);
		assertEquals(50000, file.length());
	}

	@Test
	public void missingFileFailsWithCodeZero() throws Exception {
		download(8, "cwp/none.cwp", new File(Files.createTempDirectory("cwp").toFile(), "none.cwp"));

		// A 404 gives a single failure with code 0 and no start event.
		assertEquals("[failure 8 0]", events.toString());
	}
}
