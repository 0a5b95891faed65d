/*
 * Exercises two batch natives of VelroTroTools against a local HttpServer. The server echoes a
 * POST body as "reply to" plus the body, answers a GET with its path, and returns 404 for paths
 * under /missing. An NdkBack records the task start, each item's end and the task end into one
 * list. TaskOperateEnd releases a latch, and each test waits on it before checking the order of
 * callbacks and the files written.
 */
package com.zalnerex.zhitongyuninterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The batch natives of VelroTroTools as the exam sync and the handwriting download call them. */
@RunWith(RobolectricTestRunner.class)
public class VelroTroToolsTest {

	private HttpServer server;
	private String url;
	/**
	 * Synchronized because the callbacks may arrive from the batch's own threads.
	 */
	private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * One count, so both tests wait for a single TaskOperateEnd.
	 */
	private final CountDownLatch end = new CountDownLatch(1);

	/** Records every callback in order; TaskOperateEnd opens the latch. */
	private final VelroTroTools tools = new VelroTroTools(new NdkBack() {
		public void OperateStart(Object... objs) {
		}

		public void OperateDownFileSize(Object... objs) {
		}

		public void OperateProcess(Object... objs) {
		}

		public void OperateEnd(Object[] row, Object... objs) {
			// Keeps the row's first cell (the item id) and the first two extra values, which the
			// tests expect to be the status and the saved file path.
			calls.add("end " + row[0] + " " + objs[0] + " " + objs[1]);
		}

		public void TaskOperateStart(Object... objs) {
			calls.add("start");
		}

		public void TaskOperateProcess(Object... objs) {
		}

		public void TaskOperateEnd(Object... objs) {
			calls.add("task end " + objs[0]);
			// Counted down after the add, so a waiting test sees the task end already in the list.
			end.countDown();
		}
	});

	/** Echoes a POST's body; a GET gets its path; /missing is 404. */
	@Before
	public void startServer() throws Exception {
		// Port 0 takes a free loopback port; the URL below is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The "\\A" delimiter reads the whole body as one token; an empty body, as on a GET,
			// falls back to the path.
			Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
			String body = in.hasNext() ? "reply to " + in.next() : exchange.getRequestURI().getPath();
			// A length of 0 sends the reply chunked, so a body of any size follows.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, 0);
			OutputStream out = exchange.getResponseBody();
			out.write(body.getBytes("UTF-8"));
			out.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void examBatchWritesEachReplyAndEndsEveryItemBeforeTheTask() throws Exception {
		// The trailing slash matters, because each reply is written to this folder plus its name
		// prefix, such as dir + "301_".
		String dir = Files.createTempDirectory("insert").toString() + "/";
		String[][] rows = { { "301", "insert", "", "3" }, { "302", "insert", "", "3" }, { "303", "insert", "", "3" } };

		// The second URL is under /missing, so item 302 gets a 404 and is expected to end as
		// "Failed curl_easy_perform()".
		String[] started = tools.JNIMultiOperateInterfaceContentByPthread(
				new String[] { url + "exam.php", url + "missing.php", url + "exam.php" },
				new String[] { "<ho>301</ho>", "<ho>302</ho>", "<ho>303</ho>" }, 5, dir,
				new String[] { "301_", "302_", "303_" }, rows, 2, 0);

		// "Success" here only means the batch was started; each item's outcome comes later through
		// the callbacks.
		assertEquals("Success", started[0]);
		assertTrue(end.await(10, TimeUnit.SECONDS));
		assertEquals("start", calls.get(0));
		// The items may end in any order, so they are sorted; only "start" first and the task end
		// last have fixed places.
		assertEquals(Arrays.asList("end 301 Success " + dir + "301_", "end 302 Failed curl_easy_perform() " + dir + "302_",
				"end 303 Success " + dir + "303_"), sorted(calls.subList(1, 4)));
		assertEquals("task end Success", calls.get(4));
		assertEquals(5, calls.size());
		// The reply file holds the server's echo of the posted body.
		assertEquals("reply to <ho>303</ho>", new String(Files.readAllBytes(new File(dir, "303_").toPath()), "UTF-8"));
	}

	@Test
	public void fileDownloadEndsWithTheSavedPath() throws Exception {
		File file = new File(Files.createTempDirectory("hand_write").toFile(), "ab.png");

		// A GET, so the stub returns the path, and that is what lands in the file; the row's first
		// cell, 1, shows up in the end callback.
		tools.JNIMultiDownLoadFromMongodbFileByPthread(new String[] { url + "filebase/ab" },
				new String[] { file.getPath() }, 30, 0, new Object[][] { { 1, null }, { null, null } }, 1);

		assertTrue(end.await(10, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("start", "end 1 Success " + file.getPath(), "task end Success"), calls);
		assertEquals("/filebase/ab", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
	}

	private static List<String> sorted(List<String> list) {
		// Sorts a copy so the shared callback list keeps its arrival order.
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}
}
