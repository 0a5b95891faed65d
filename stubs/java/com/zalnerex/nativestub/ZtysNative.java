package com.zalnerex.nativestub;

import com.zalnerex.ZtysLib.ZtysCFace;

import java.io.File;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the maker's native library libztysiface, which can't be had: the work behind the
 * natives of ZtysCFace that the app calls (stubs/native/ztysiface.c forwards each one here).
 * JNICurlHttp with type 122 downloads a URL to a file on a thread of its own; the task's events
 * wait in a queue until JNILibRunMsg hands them to ZtysCFace.CallZtyLibEvent.
 */
public final class ZtysNative {

	/** Request type: download to a file. */
	private static final int DLOAD_FILE_TO_SD = 122;
	/** Return codes: initialised, request accepted, request type not handled. */
	private static final int INIT_OK = 30;
	private static final int CURL_OK = 100;
	private static final int CURL_NO_KNOW_TYPE = 101;
	/** Event types: success, failure, size at the start, percent done. */
	private static final int EVENT_SUCCESS = 1;
	private static final int EVENT_FAIL = 2;
	private static final int EVENT_SIZE = 3;
	private static final int EVENT_PROGRESS = 4;

	private static final Queue<Object[]> events = new ConcurrentLinkedQueue<Object[]>();

	private ZtysNative() {
	}

	/** JNILibInit(param): the log path in param is not used. */
	public static int init(String param) {
		return INIT_OK;
	}

	/** JNILibUnInit(): drops the events not yet handed on. */
	public static int unInit() {
		events.clear();
		return 1;
	}

	/** JNICurlHttp(taskId, url, type, savePath): starts the download of url to savePath and returns 100. */
	public static int curlHttp(final int taskId, final String url, int type, final String savePath) {
		if (type != DLOAD_FILE_TO_SD) {
			return CURL_NO_KNOW_TYPE;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CurlTransfer.download(url, new File(savePath), 0, new CurlTransfer.Progress() {
						@Override
						public void start(long total) {
							queue(taskId, EVENT_SIZE, "size=" + total + ";", 0, "");
						}

						@Override
						public void percent(int percent) {
							queue(taskId, EVENT_PROGRESS, "progress=" + percent + ";", 0, "");
						}
					});
					queue(taskId, EVENT_SUCCESS, url, 0, savePath);
				} catch (IOException e) {
					// A missing file goes with code 0, which the callers read as "not found".
					boolean notFound = e instanceof CurlTransfer.HttpError && ((CurlTransfer.HttpError) e).status == 404;
					queue(taskId, EVENT_FAIL, CurlTransfer.message(e), notFound ? 0 : CurlTransfer.code(e), "");
				}
			}
		}, "ztysiface-" + taskId).start();
		return CURL_OK;
	}

	/** JNILibRunMsg(max): hands up to max queued events to face, on the calling thread; returns how many. */
	public static int runMsg(ZtysCFace face, int max) {
		int count = 0;
		for (Object[] e; count < max && (e = events.poll()) != null; count++) {
			face.CallZtyLibEvent((Integer) e[0], (Integer) e[1], (byte[]) e[2], (Integer) e[3], (byte[]) e[4]);
		}
		return count;
	}

	private static void queue(int taskId, int type, String message, int code, String data) {
		events.add(new Object[] { taskId, type, message.getBytes(), code, data.getBytes() });
	}
}
