package com.velrotro.xh_sxstshared.util;

/** Log lines of the shared screens, under the exam sync's log tag. */
public class LOG extends com.velrotro.syncexamsnew.util.LOG {

	/** Logs the class and method that called it. */
	public static void trace() {
		StackTraceElement[] stack = new Throwable().getStackTrace();
		if (stack.length > 1) {
			i(stack[1].getClassName() + "." + stack[1].getMethodName());
		}
	}
}
