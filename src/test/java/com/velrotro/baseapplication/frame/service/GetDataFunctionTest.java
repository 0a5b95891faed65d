/*
 * Sends a SOAP call through GetDataFunction.getNetDate to a local JDK HttpServer and checks the
 * tag and value that reach the callback. The server echoes the request's us_id back under the
 * function's name, so a matching value shows that the parameter went out and the reply was parsed.
 * The request helper keeps pumping the Robolectric main looper until the callback fires.
 */
package com.velrotro.baseapplication.frame.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.velrotro.frame.util.CallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A SOAP request through GetDataFunction and frame NetworkClient, over the native transport. */
@RunWith(RobolectricTestRunner.class)
public class GetDataFunctionTest {

	private HttpServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Answers each POST with the function named in its body and that body's us_id as the value. */
	private String startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The "\A" delimiter makes the whole body a single token.
			String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
			// Takes the function name from the call element, so "<ns:GetStudentInfo" gives
			// "GetStudentInfo". The us_id pattern allows attributes such as xsi:type.
			Matcher fn = Pattern.compile("<ns:(\\w+)").matcher(body);
			Matcher us = Pattern.compile("<us_id[^>]*>([^<]*)</us_id>").matcher(body);
			fn.find();
			us.find();
			// The reply has a Success status, an empty description and the echoed value under the
			// function's element.
			byte[] reply = ("<r><status>Success</status><description></description><" + fn.group(1) + ">" + us.group(1)
					+ "</" + fn.group(1) + "></r>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	private static Object[] request(String url) throws InterruptedException {
		final Object[] result = new Object[2];
		Map<String, String> params = new HashMap<String, String>();
		params.put("us_id", "42");
		GetDataFunction.getNetDate(url + "interfaces_public/list.php?wsdl", "GetStudentInfo", "test", "op", params,
				new ArrayList<String>(Arrays.asList("GetStudentInfo")), 1, 5, new CallBack() {
					@Override
					public void back(int tag, Object obj) {
						result[0] = tag;
						// Keeps the third entry of the callback's array. On success this is the
						// result map, and on a network failure it is the message text.
						result[1] = ((Object[]) obj)[2];
					}
				});
		// The callback is posted to the main looper. The loop idles it up to 500 times with 10 ms
		// sleeps, about 5 s, and returns nulls if nothing arrives.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return result;
	}

	@Test
	public void replyReachesTheCallbackAsAParsedResultMap() throws Exception {
		Object[] result = request(startServer());

		assertEquals(1, result[0]);
		assertEquals("42", ((Map<?, ?>) result[1]).get("GetStudentInfo"));
	}

	@Test
	public void refusedConnectionIsANetworkFailure() throws Exception {
		startServer();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// Stopping the server leaves the port closed, so the connection is refused. Setting server
		// to null keeps @After from stopping it a second time.
		server.stop(0);
		server = null;

		Object[] result = request(url);

		// Tag 2 marks the failure, and the message asks the user to check the network.
		assertEquals(2, result[0]);
		assertEquals("网络异常,请确认网络是否正常!", result[1]);
	}
}
