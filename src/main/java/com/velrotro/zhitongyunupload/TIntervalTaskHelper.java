/*
 * Stores interval upload tasks in a database table. Each payload is kept in a file named by
 * IntervalContentAlgorithm, and only that name goes in ta_task. Rows move through state 0
 * (pending), 1 (running, with an upload start time) and 2 (finished). insert writes 0,
 * updateTaskRunningState sets 1, finishTask sets 2, and judgeTaskTimeOut sends stale running rows
 * back to 0. Caught database errors are printed and swallowed, so callers see null, zero or no
 * change instead of an exception.
 */
package com.velrotro.zhitongyunupload;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;

import java.util.ArrayList;
import java.util.Locale;

public class TIntervalTaskHelper extends BaseDBOperateImpl {

    private Context context;
    private final String table = "TIntervalTask";
    private final String id = "_id";
    private final String ta_key = "ta_key";
    private final String ta_key_hashcode = "ta_key_hashcode";
    private final String ta_function = "ta_function";
    private final String ta_task = "ta_task";
    private final String ta_state = "ta_state";
    private final String ta_insert_time = "ta_insert_time";
    private final String ta_upload_start_time = "ta_upload_start_time";

    /**
     * Opening the database and creating the table here leaves every instance ready for queries
     * right away.
     */
    public TIntervalTaskHelper(Context context) {
        dbHelper = new DBHelper(context, DBType.subject);
        this.context = context;
        initDB();
        createTable();
    }

    public void createTable() {
        // "if not exists" makes repeated construction harmless. ta_key_hashcode holds the key's
        // hash, and both time columns are datetime.
        String createTableSqlString = String
                .format(Locale.US,
                        "create Table "
                                + " if not exists %s(%s integer primary key autoincrement,%s varchar(50),%s integer,%s text,%s text,%s integer,%s datetime,%s datetime)",
                        table, id, ta_key, ta_key_hashcode, ta_function, ta_task,
                        ta_state, ta_insert_time, ta_upload_start_time);
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insert(TIntervalTask task) {
        IntervalContentAlgorithm icAlgorithm = new IntervalContentAlgorithm();
        String taskMd5File = icAlgorithm.store2File(context, task.getTask());

        // Text values are built into the SQL string, so the key and function pass through
        // escapeSql. The MD5 file name sits in double quotes, and ta_insert_time comes from the
        // database clock.
        String insertSqlString = String
                .format(Locale.US,
                        "insert into %s(%s,%s,%s,%s,%s,%s) values('%s',%d,'%s',\"%s\",%d,CURRENT_TIMESTAMP)",
                        table, ta_key, ta_key_hashcode, ta_function, ta_task, ta_state,
                        ta_insert_time, escapeSql(task.getKey()), task.getCode(), escapeSql(task.getFunction()), taskMd5File,
                        task.getState());
        try {
            dbHelper.getDBInstance().execNonQuery(insertSqlString);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 转义单引号，避免拼接进SQL的文本破坏语句
    private static String escapeSql(String value) {
        // Doubles each single quote so the text stays inside a quoted literal, so it's becomes
        // it''s; null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 获取所有未执行的任务
     */
    public ArrayList<TIntervalTask> querySimpleTasks() {

        Cursor cursor = null;
        ArrayList<TIntervalTask> tasks = null;
        String sqlString = String.format(Locale.US,
                "select * from %s where %s=0", table, ta_state);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            // Returns null when there is no cursor and an empty list when no row is pending; an
            // exception thrown before the list exists also leaves null.
            if (cursor == null) {
                return null;
            }
            tasks = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int taskId = cursor.getInt(cursor.getColumnIndex(id));
                String key = cursor.getString(cursor.getColumnIndex(ta_key));
                int code = cursor.getInt(cursor.getColumnIndex(ta_key_hashcode));
                int state = cursor.getInt(cursor.getColumnIndex(ta_state));
                // These rows carry only id, key, code and state; queryTask loads the function and
                // payload for each task.
                TIntervalTask intervalTasks = new TIntervalTask(taskId, key, code, state);
                tasks.add(intervalTasks);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tasks;
    }

    /**
     * 查询单个任务
     */
    public TIntervalTask queryTask(int taskId) {
        TIntervalTask task = null;
        Cursor cursor = null;
        String sqlString = String.format(Locale.US,
                "select * from %s where %s=%d", table, id, taskId);

        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return null;
            }

            // Reads at most one row; an unknown id returns null.
            if (cursor.moveToNext()) {
                //读文件
                String key = cursor.getString(cursor.getColumnIndex(ta_key));
                int code = cursor.getInt(cursor.getColumnIndex(ta_key_hashcode));
                String function = cursor.getString(cursor.getColumnIndex(ta_function));
                String tastFileName = cursor.getString(cursor.getColumnIndex(ta_task));
                IntervalContentAlgorithm icAlgorithm = new IntervalContentAlgorithm();
                // The payload is read from its file; a missing file gives an empty payload, not an
                // error.
                String file2String = icAlgorithm.readFromFile(context, tastFileName);
                int state = cursor.getInt(cursor.getColumnIndex(ta_state));
                task = new TIntervalTask(taskId, key, code, function, file2String, state);

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return task;
    }


    /**
     * 更新任务状态
     */
    public void finishTask(int taskId) {

        String sql = String.format(Locale.US,
                "update %s set %s=2 where %s=%d", table, ta_state, id, taskId);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();

        }
    }

    public int getSameCodeNum(int codeName) {
        Cursor cursor = null;
        int count = 0;
        String sqlString = String.format(Locale.US,
                "select count(*) from %s where %s=%d and %s!=2", table, ta_key_hashcode, codeName, ta_state);
        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return count;
            }

            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }


    /**
     * The start time set here is read by judgeTaskTimeOut.
     */
    public void updateTaskRunningState(int taskId) {

        // State 1 keeps the row out of querySimpleTasks until finishTask or judgeTaskTimeOut
        // changes it again.
        String sql = String.format(Locale.US,
                "update %s set %s=1 , %s=CURRENT_TIMESTAMP where %s=%d", table, ta_state, ta_upload_start_time, id, taskId);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

	/*
     * 判断是否有超时未完成的任务,超时未完成则重置状态为未执行
	 */

    public void judgeTaskTimeOut(String time) {

        // Compares ta_upload_start_time as text. The time argument must share CURRENT_TIMESTAMP's
        // yyyy-MM-dd HH:mm:ss layout for string order to match time order.
        String sql1 = String.format(Locale.US,
                "update %s set %s=0  where %s=1 and %s<='%s'", table, ta_state, ta_state, ta_upload_start_time, time);
        // Take a time of 12:05:00, with the date parts equal. A row started at 12:04:59 goes back
        // to 0, while one started at 12:05:01 stays running.
        try {
            dbHelper.getDBInstance().execNonQuery(sql1);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


}
