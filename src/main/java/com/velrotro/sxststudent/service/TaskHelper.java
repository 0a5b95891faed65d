/*
 * Keeps one process-wide list of string task keys behind a lazily created singleton, so callers
 * can record a key, remove it and ask whether it is present. All three list operations are
 * synchronized on the instance and are gated by isEnable: while it is false, adds and removes are
 * ignored and lookups report false.
 */
package com.velrotro.sxststudent.service;

import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.List;

public class TaskHelper {
    private static TaskHelper instance;
    private static final Object lock = new Object();
    private static boolean debug = false;
    private boolean isEnable = false;
    /**
     * Duplicates are kept as separate entries, and removeKeys drops only the first match, so a key
     * added twice still reports as present after one removal.
     */
    private List<String> keys = new ArrayList<>();

    private TaskHelper() {
    }

    public static TaskHelper getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    LogDevelopmentKit.i("getInstance");
                    instance = new TaskHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 添加一个任务
     */
    public synchronized void addKey(String key) {
        if (!isEnable)
            return;

        if (debug) {
            LogDevelopmentKit.i("addKey" + key);
        }
        keys.add(key);
    }

    /**
     * 移除一个任务
     */
    public synchronized void removeKeys(String key) {
        if (!isEnable)
            return;
        if (debug) {
            LogDevelopmentKit.i("removeKeys" + key);
        }
        keys.remove(key);
    }

    /**
     * 判断是否存在指定任务
     */
    public synchronized boolean containsKey(String key) {
        if (!isEnable) {
            return false;
        }
        if (debug) {
            boolean contains = keys.contains(key);
            if (contains) {
                LogDevelopmentKit.i("存在" + key);
            } else {
                LogDevelopmentKit.i("不存在" + key);
            }
            return contains;
        }
        return keys.contains(key);
    }

}
