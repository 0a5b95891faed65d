/*
 * Keeps one row per user id and date string in table RankZan, holding a 0/1 state that each call
 * to insertOrUpdate flips. insertOrUpdate reads the current state with queryState, inserts a row
 * with state 1 when none matches, and otherwise writes the opposite value with updateZan. The
 * constructor creates the table and runs insertIndex on the date column before any other method is
 * used. SQL errors are printed and swallowed, so a failed lookup reads the same as a missing row.
 */
package com.velrotro.sxststudent.db.extra;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.Locale;

/**
 * 用于限制排行榜点赞，一次点赞，二次取消
 */
public class RankZanHelper extends BaseDBOperateImpl {
    private static final String table = "RankZan";
    private static final String id = "_id";
    private static final String rz_us_id = "rz_us_id";
    private static final String rz_state = "rz_state";
    private static final String rz_time = "rz_time";

    /**
     * Turned on only when ConstantsUtil.isDebug is set at construction, and then only controls
     * logging of each SQL statement.
     */
    private boolean debug = false;
    /**
     * rz_time is a text column, so a date matches only when queryState and updateZan get exactly
     * the same string that insert stored.
     */
    private static final String createTableSql = String.format(Locale.US, "create Table  if not exists %s(" +
                    "%s integer primary key autoincrement," +
                    "%s integer," +
                    "%s integer," +
                    "%s text)"
            , table, id, rz_us_id, rz_state, rz_time);

    /**
     * The order matters: dbHelper must be assigned before initDB and createTable use it, and the
     * table is created before insertIndex is run on it.
     */
    public RankZanHelper(Context context) {
        dbHelper = new DBHelper(context, DBType.subject);
        initDB();
        createTable();
        insertIndex(table, rz_time);
        if (ConstantsUtil.isDebug) {
            debug = true;
        }
    }

    /**
     * Because of "if not exists", calling this on every construction leaves an existing table and
     * its rows unchanged.
     */
    public void createTable() {
        try {
            if (debug) {
                LogDevelopmentKit.i("06_17--createTableSqlString:" + createTableSql);
            }
            dbHelper.getDBInstance().execNonQuery(createTableSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //插入或者修改
    public void insertOrUpdate(int us_id, String date) {
        // Worked cases: no row gives -1, so a row with state 1 is inserted; a row with 1 is set to
        // 0; a row with 0 is set back to 1. Any other stored value changes nothing.
        int state = queryState(us_id, date);
        if (state == -1) {//不存在就插入
            insert(us_id, 1, date);
        } else if (state == 1) {//已经点过赞
            updateZan(us_id, date, 0);
        } else if (state == 0) {//说明之前有过点赞
            updateZan(us_id, date, 1);
        }
    }

    //返回：-1代表不存在，0未操作,1已操作
    public int queryState(int us_id, String date) {
        // us_id goes in as a bare number and the date as a quoted string.
        String sql = String.format(Locale.US, "select %s from %s where %s=%s and %s='%s'"
                , rz_state, table, rz_us_id, us_id, rz_time, date);
        if (debug) {
            LogDevelopmentKit.i("06_17--queryState:" + sql);
        }
        // Stays -1 when no row matches, when the cursor is null, or when the query throws.
        int state = -1;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            // Only the first matching row is read.
            if (cursor != null && cursor.moveToNext()) {
                state = cursor.getInt(cursor.getColumnIndex(rz_state));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return state;
    }

    //插入点赞
    public void insert(int us_id, int state, String date) {
        // Does not check for an existing row; insertOrUpdate calls it only after queryState
        // returned -1.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s) values(%s,%s,'%s')"
                , table, rz_us_id, rz_state, rz_time, us_id, state, date);

        if (debug) {
            LogDevelopmentKit.i("06_17--insert:" + sql);
        }
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //修改点赞
    public void updateZan(int us_id, String time, int state) {
        // Sets the state on every row that matches both the user id and the date string.
        String sql = String.format(Locale.US, "update %s set %s=%s where %s=%s and %s='%s'"
                , table, rz_state, state, rz_us_id, us_id, rz_time, time);
        if (debug) {
            LogDevelopmentKit.i("06_17--updateZan:" + sql);
        }

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
