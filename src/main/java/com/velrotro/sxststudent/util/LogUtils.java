/*
 * Logs timing and entry traces through LogDevelopmentKit, and names the calling code by reading
 * the current thread's stack. Timing uses one static map keyed by simple class name plus method
 * name. A showTimeStart and later showTime calls from the same method therefore pair up. Each
 * showTime also resets the start for the next measurement.
 */
package com.velrotro.sxststudent.util;

import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.HashMap;

public class LogUtils {
    /**
     * Holds the last recorded millisecond time for each "Class_method" key. Entries are never
     * removed, and two methods with the same simple class and method names share one entry.
     */
    private static HashMap<String, Long> startTime = new HashMap<String, Long>();
    public static void showTimeStart() {
        // Frame index 3 is taken as the method that called this helper; adding another helper
        // layer in between would shift that index.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String clazzName = getClazzAndMethodName(ste)[0];
        long endtime = System.currentTimeMillis();
        String key = clazzName + "_" + ste.getMethodName();
        startTime.put(key, endtime);
    }
    public static void showTime() {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String[] infos = getClazzAndMethodName(ste);
        String clazzName = infos[0];
        String methodName = infos[1];
        long endtime = System.currentTimeMillis();
        int delta = 0;
        String key = clazzName + "_" + ste.getMethodName();
        if (startTime.containsKey(key)) {
            // Example: a start stored at 1000 and a call at 1250 give 250. A zero gap, or no
            // stored start, leaves delta at 0 and nothing is logged.
            delta = (int) (endtime - startTime.get(key));
        }
        startTime.put(key, endtime);
        if (delta > 0) {
            LogDevelopmentKit.v("--- 耗时: " + delta + " 毫秒  ---" + (clazzName + "中 " + methodName));
        }
    }
    public static void showTime(String name) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String[] infos = getClazzAndMethodName(ste);
        String clazzName = infos[0];
        String methodName = infos[1];
        long endtime = System.currentTimeMillis();
        int delta = 0;
        String key = clazzName + "_" + ste.getMethodName();
        if (startTime.containsKey(key)) {
            delta = (int) (endtime - startTime.get(key));
        }
        startTime.put(key, endtime);
        if (delta > 0) {
            LogDevelopmentKit.v("--- 耗时: " + delta + " 毫秒  ---" + (name + "----" + clazzName + "中 " + methodName));
        }
    }
    public static void showFlow(String description) {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String[] infos = getClazzAndMethodName(ste);
        String clazzName = infos[0];
        String methodName = infos[1];
        LogDevelopmentKit.i("进入" + clazzName + "的 " + methodName + " (" + description + ")");
    }
    public static void showFlow() {
        StackTraceElement ste = Thread.currentThread().getStackTrace()[3];
        String[] infos = getClazzAndMethodName(ste);
        String clazzName = infos[0];
        String methodName = infos[1];
        LogDevelopmentKit.i("进入" + clazzName + "的 " + methodName);
    }
    public static String[] getClazzAndMethodName(StackTraceElement ste) {
        // Reads index 4 instead of the passed frame because this method adds one more frame than
        // its callers, so it lands on the same caller they read at index 3.
        StackTraceElement element = Thread.currentThread().getStackTrace()[4];
        String clazzName = element.getClassName();
        clazzName = clazzName.substring(clazzName.lastIndexOf('.') + 1);
        String tag = "%s.%s(L:%d)";
        // Produces text such as "Foo.bar(L:42)" from the simple class name, the method name and
        // the line number.
        String methodName = String.format(tag, clazzName, element.getMethodName(), element.getLineNumber());
        String[] strings = new String[2];
        strings[0] = clazzName;
        strings[1] = methodName;
        return strings;
    }
}
