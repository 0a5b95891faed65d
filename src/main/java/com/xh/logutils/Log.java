/*
 * Wraps android.util.Log so each message gets a prefix with the calling class's simple name,
 * method and line number, and is filtered by one process-wide level. Every public e/w/i/d/v
 * overload compares its own level with the static logLevel. If the message passes, it reads the
 * caller's frame at a fixed stack index, formats it with generateTag and passes tag, prefix plus
 * message (and any throwable) to the matching android.util.Log method. Because the index is fixed,
 * these methods must be called directly, since any extra wrapper frame changes which frame gets
 * reported.
 */
package com.xh.logutils;

/**
 * 所有log函数都会在消息前加上调用者的类名、方法名和行号<br/>
 * 调用层次固定为4层，对Log类的二次封装会导致调用为5层，需相应修改<br/>
 * <br />
 * 
 */
public class Log {

	// 限制log显示级别
	private static LogLevel logLevel = LogLevel.LOG_LEVEL_VERBOSE;
	/**
	 * Public and non-final, so any code can replace it; in this class it is read only by
	 * setLogLevel.
	 */
	public static String TAG = "NETWORK_CLIENT";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private Log() {

	}

	/**
	 * 设置log显示等级，设置前会以error级别打印新的等级，便于检查是否设置成功
	 * 
	 * @param logLevel
	 */
	public static void setLogLevel(final LogLevel logLevel) {
		// Logged before the assignment, so the old level still applies and this line appears only
		// if that level admits error messages. The extra setLogLevel frame also makes the prefix
		// name a frame one level nearer to Log than a direct call to e would.
		e(TAG, "logLevel=" + logLevel);
		Log.logLevel = logLevel;
	}

	/**
	 * 生成TAG<br />
	 * 仅包含ClassName.java, Method, LineNumber信息
	 * 
	 * @return
	 */
	private static String generateTag(final StackTraceElement caller) {
		String codeInfo = "[%s.java][%s][%d]: ";
		String callerClazzName = caller.getClassName(); // 获取到类名
		// Keeps the text after the last dot, for example "com.xh.Demo" becomes "Demo" and the
		// prefix becomes "[Demo.java][run][42]: ". With no dot, lastIndexOf gives -1, plus 1 is 0,
		// so the whole name is kept.
		callerClazzName = callerClazzName.substring(callerClazzName
				.lastIndexOf(".") + 1);
		codeInfo = String.format(codeInfo, callerClazzName,
				caller.getMethodName(), caller.getLineNumber()); // 获取到方法名和代码所在的行数

		return codeInfo;

	}

	/**
	 * error
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(final String tag, final String msg) {
		// 限制Log的输出等级
		if (LogLevel.LOG_LEVEL_ERROR.getValue() <= logLevel.getValue()) {
			// The stack is read only after the level check passes, so suppressed messages skip the
			// cost of getStackTrace.
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.e(tag, codeInfo + msg);
		}
	}

	/**
	 * error
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void e(final String tag, final String msg, final Throwable tr) {
		// 限制Log的输出等级
		if (LogLevel.LOG_LEVEL_ERROR.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.e(tag, codeInfo + msg, tr);
		}
	}

	/**
	 * warning
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(final String tag, final String msg) {
		if (LogLevel.LOG_LEVEL_WARNING.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.w(tag, codeInfo + msg);
		}
	}

	/**
	 * warning
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void w(final String tag, final String msg, final Throwable tr) {
		if (LogLevel.LOG_LEVEL_WARNING.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.w(tag, codeInfo + msg, tr);
		}
	}

	/**
	 * information
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(final String tag, final String msg) {
		if (LogLevel.LOG_LEVEL_INFO.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.i(tag, codeInfo + msg);
		}
	}

	/**
	 * information
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void i(final String tag, final String msg, final Throwable tr) {
		if (LogLevel.LOG_LEVEL_INFO.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.i(tag, codeInfo + msg, tr);
		}
	}

	/**
	 * debug
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(final String tag, final String msg) {
		if (LogLevel.LOG_LEVEL_DEBUG.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.d(tag, codeInfo + msg);
		}
	}

	/**
	 * debug
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void d(final String tag, final String msg, final Throwable tr) {
		if (LogLevel.LOG_LEVEL_DEBUG.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.d(tag, codeInfo + msg, tr);
		}
	}

	/**
	 * verbose
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(final String tag, final String msg) {
		if (LogLevel.LOG_LEVEL_VERBOSE.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.v(tag, codeInfo + msg);
		}
	}

	/**
	 * verbose
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void v(final String tag, final String msg, final Throwable tr) {
		if (LogLevel.LOG_LEVEL_VERBOSE.getValue() <= logLevel.getValue()) {
			final StackTraceElement caller = getCallerStackTraceElement();
			final String codeInfo = generateTag(caller);

			android.util.Log.v(tag, codeInfo + msg, tr);
		}
	}

	/**
	 * 获取调用当前log方法的StackTraceElement<br/>
	 * 上述所有方法的调用层次是固定的，调用者位于堆栈的[4]<br/>
	 * 
	 * @return
	 */
	private static StackTraceElement getCallerStackTraceElement() {
		// Index 4 counts the frames of the stack-trace call itself, of this method and of the
		// public log method before reaching the caller. Adding a layer between the caller and Log
		// needs this index raised by one.
		return Thread.currentThread().getStackTrace()[4];
	}
}
