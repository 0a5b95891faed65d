/*
 * Hands out one lazily created, process-wide ThreadManager whose pool runs each submitted Runnable
 * on a background thread.
 */
package com.zalnerex.ZtysLib.java.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One process-wide pool for background work of the download library.
 */
public class ThreadManager {

	private static ThreadManager instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * synchronized so two first callers cannot each create an instance and a pool of their own.
	 */
	public static synchronized ThreadManager getInstance() {
		if (instance == null) {
			instance = new ThreadManager();
		}
		return instance;
	}

	public void runInBackgroundThread(Runnable runnable) {
		executor.execute(runnable);
	}
}
