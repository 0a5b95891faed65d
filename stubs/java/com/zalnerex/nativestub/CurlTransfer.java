package com.zalnerex.nativestub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Stand-in for the HTTP engine (a curl build) inside the maker's native libraries
 * libzhitongyuninterfaces and libztysiface, which can't be had: one POST or GET with
 * HttpURLConnection, and failures told the way curl tells them (error code and text).
 */
final class CurlTransfer {

	/** Status word of a failed transfer, as the native libraries return it. */
	static final String FAILED = "Failed curl_easy_perform()";

	/** An HTTP status of 400 or more: curl's CURLE_HTTP_RETURNED_ERROR (22). */
	static final class HttpError extends IOException {
		final int status;

		HttpError(int status) {
			super("The requested URL returned error: " + status);
			this.status = status;
		}
	}

	/** Told the size when the reply starts and the percent done while it is written. */
	interface Progress {
		void start(long total);

		void percent(int percent);
	}

	private CurlTransfer() {
	}

	/** Sends a POST of body (text/xml, UTF-8) when body is not null, else a GET; returns the reply below status 400. */
	static HttpURLConnection open(String url, String body, int timeoutSeconds) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		int ms = timeoutSeconds > 0 ? timeoutSeconds * 1000 : 0;
		c.setConnectTimeout(ms);
		c.setReadTimeout(ms);
		if (body != null) {
			byte[] bytes = body.getBytes("UTF-8");
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("User-Agent", "NuSOAP/0.9.5 (1.123)");
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", "");
			c.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = c.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
		}
		int status = c.getResponseCode();
		if (status >= 400) {
			c.disconnect();
			throw new HttpError(status);
		}
		return c;
	}

	/** POSTs body to url and returns the reply's bytes. */
	static byte[] post(String url, String body, int timeoutSeconds) throws IOException {
		HttpURLConnection c = open(url, body, timeoutSeconds);
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		copy(c, reply, null);
		return reply.toByteArray();
	}

	/** GETs url into file and returns the number of bytes written. */
	static long download(String url, File file, int timeoutSeconds, Progress progress) throws IOException {
		HttpURLConnection c = open(url, null, timeoutSeconds);
		OutputStream out = new FileOutputStream(file);
		try {
			return copy(c, out, progress);
		} finally {
			out.close();
		}
	}

	private static long copy(HttpURLConnection c, OutputStream out, Progress progress) throws IOException {
		long total = c.getContentLengthLong();
		if (progress != null) {
			progress.start(total);
		}
		InputStream in = c.getInputStream();
		try {
			byte[] buf = new byte[8192];
			long done = 0;
			int percent = -1;
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
				done += n;
				if (progress != null && total > 0 && done * 100 / total != percent) {
					percent = (int) (done * 100 / total);
					progress.percent(percent);
				}
			}
			return done;
		} finally {
			in.close();
			c.disconnect();
		}
	}

	/** curl's error code for a failed transfer (never 35, which the app has no error for). */
	static int code(IOException e) {
		if (e instanceof HttpError) {
			return 22;
		} else if (e instanceof UnknownHostException) {
			return 6;
		} else if (e instanceof ConnectException || e instanceof NoRouteToHostException) {
			return 7;
		} else if (e instanceof SocketTimeoutException) {
			return 28;
		} else if (e instanceof MalformedURLException) {
			return 3;
		}
		return 56;
	}

	/** curl's text for a failed transfer. */
	static String message(IOException e) {
		switch (code(e)) {
		case 6:
			return "Could not resolve host: " + e.getMessage();
		case 7:
			return "Failed to connect: " + e.getMessage();
		case 28:
			return "Operation timed out: " + e.getMessage();
		case 3:
			return "URL using bad/illegal format or missing URL: " + e.getMessage();
		case 22:
			return e.getMessage();
		default:
			return "Failure when receiving data from the peer: " + e.getMessage();
		}
	}
}
