package com.velrotro.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads and writes whole files; writing creates the missing parent folders. Reading is
 * com.zalnerex.crashhandler.util.FileUtil's.
 */
public class FileUtil {

	private static FileUtil fileUtil;

	public static synchronized FileUtil getInstance() {
		if (fileUtil == null) {
			fileUtil = new FileUtil();
		}
		return fileUtil;
	}

	private FileUtil() {
	}

	/**
	 * The whole file, or null when it is missing or unreadable.
	 */
	public byte[] readFromSD(File file) {
		return com.zalnerex.crashhandler.util.FileUtil.getInstance().readFromSD(file);
	}

	public boolean write2SD(File file, byte[] input) {
		return write2SD(file, input, false);
	}

	/**
	 * Replaces the file's content, or adds to its end when append is true. Null input writes
	 * nothing and gives false.
	 */
	public boolean write2SD(File file, byte[] input, boolean append) {
		if (input == null) {
			return false;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file, append);
			output.write(input);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Adds a line to the request log, zalnerex/log/network_detail.txt on external storage. */
	public static void write2NetworkDetail(Context context, String line) {
		writeNetworkLog("network_detail.txt", line);
	}

	/** Adds a line to the request summary, zalnerex/log/network_summary.txt on external storage. */
	public static void write2NetworkSummary(Context context, String line) {
		writeNetworkLog("network_summary.txt", line);
	}

	private static void writeNetworkLog(String name, String line) {
		File file = new File(Environment.getExternalStorageDirectory(), "zalnerex/log/" + name);
		getInstance().write2SD(file, (DateUtils.currentDate() + "\t" + line + "\r\n").getBytes(), true);
	}
}
