/*
 * Writes text to one debug file on external storage through a single lazily created Logger.
 * writeToFile is synchronized on that instance, so two callers never write to the file at the same
 * time.
 */
package com.zalnerex.crashhandler.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes debug text (raw server replies) to zalnerex/crashhandler.log on external storage.
 */
public class Logger {

	private static Logger logger;

	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = new Logger();
		}
		return logger;
	}

	public synchronized void writeToFile(String text, boolean append) {
		File file = new File(Environment.getExternalStorageDirectory(), "zalnerex/crashhandler.log");
		// Creates any missing folders. A failure here surfaces later as an exception from the
		// stream, which is logged and swallowed.
		file.getParentFile().mkdirs();
		Writer writer = null;
		try {
			// append false truncates the file before writing.
			writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
			writer.write(text);
		} catch (Exception e) {
			Log.e("Logger", "writeToFile: " + e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
