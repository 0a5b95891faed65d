/*
 * Repeats a task: excutTimer runs it first on ThreadManager's background thread, then each run
 * reposts itself to the main-thread Handler every delay milliseconds until stopTimer clears
 * running.
 */
package com.zalnerex.ZtysLib.java.util.timer;

import android.os.Handler;
import android.os.Looper;

import com.zalnerex.ZtysLib.java.util.ThreadManager;

/** 定时器启动帮助类
 * 
 * 首次在后台线程执行runnable，之后通过主线程handler每隔delay毫秒重复执行。
 */
public class TimerExcutorHelper {
	
	private Handler handler;
	private TimerThread timerThread;
	private Runnable runnable;
	
	private long delay = 100L;
	private volatile boolean running;
	
	public TimerExcutorHelper(Runnable runnable, long delay) {
		handler = new Handler(Looper.getMainLooper());
		this.runnable = runnable;
		this.delay = delay;
		timerThread = new TimerThread();
	}
	
	public void excutTimer() {
		running = true;
		ThreadManager.getInstance().runInBackgroundThread(timerThread);
	}
	
	public void stopTimer() {
		running = false;
		// A run already in progress still finishes, but it reads running as false and does not
		// repost itself.
		handler.removeCallbacks(timerThread);
	}

	
	class TimerThread implements Runnable{
		@Override
		public void run() {
			try {
				runnable.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (running) {
				handler.postDelayed(this, delay);
			}
		}

	}
}
