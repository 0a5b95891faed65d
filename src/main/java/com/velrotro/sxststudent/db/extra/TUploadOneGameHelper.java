/*
 * Stores upload task records in the TUploadOneGame table of the subject database, one row per
 * up_id with an identity, an insert time and task text. The constructor builds the DBHelper and
 * creates the table, and every later call relies on both. insert writes a row with its text values
 * escaped, queryTask reads the first row for an up_id back through setValue, and
 * updateTaskIdToServerUpId moves rows from one up_id to a new numeric one. All SQL is built with
 * String.format under Locale.US, so %d numbers are written with ASCII digits.
 */
package com.velrotro.sxststudent.db.extra;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.velrotro.sxststudent.entity.subject.TUploadOneGame;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.Locale;

public class TUploadOneGameHelper extends BaseDBOperateImpl {

    /**
     * Table and column names are shared by createSql, insert, setValue and the queries. Because
     * the create uses IF NOT EXISTS, renaming one here does not change a table that already
     * exists.
     */
    private static final String table = "TUploadOneGame";
    private static final String _id = "id";
    private static final String up_id = "up_id";
    private static final String identity = "identity";
    private static final String insert_time = "insert_time";
    private static final String task = "task";


    /**
     * Built once when the class loads. IF NOT EXISTS makes repeated construction harmless and
     * never changes an existing table's columns.
     */
    private static final String createSql = String.format(Locale.US,
            "CREATE TABLE IF NOT EXISTS %s(%s integer primary key autoincrement,%s integer,%s varcher(50),%s datetime,%s text)",
            table, _id, up_id, identity, insert_time, task);


    public TUploadOneGameHelper(Context context) {

        // dbHelper must be assigned before createTable runs, because createTable reads it.
        this.dbHelper = new DBHelper(context, DBType.subject);
        createTable();
    }

    private void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createSql);
        } catch (Exception e) {
            // A create failure is only printed, so later calls still run against whatever table
            // exists.
            e.printStackTrace();

        }
    }

    // 转义单引号，避免文本内容破坏SQL语句
    private static String escape(String value) {
        // String.valueOf turns null into the text null, and each single quote is doubled, so it's
        // becomes it''s inside the quoted SQL literal.
        return String.valueOf(value).replace("'", "''");
    }

    public void insert(TUploadOneGame item) throws Exception {

        // up_id goes in unquoted through %d, while the three text values are escaped and wrapped
        // in single quotes.
        final String insertSql = String.format(Locale.US,
                "INSERT INTO %s(%s,%s,%s,%s) VALUES(%d,'%s','%s','%s')",
                table, up_id, identity, insert_time, task, item.getUp_id(), escape(item.getIdentity()), escape(item.getInsert_time()), escape(item.getTask()));
        try {
            dbHelper.getDBInstance().execNonQuery(insertSql);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the read and update methods, a failure is rethrown after printing, so the
            // caller learns that the row was not stored.
            throw e;
        }
    }


    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        // isAll is not read; every column except id is copied into a new TUploadOneGame.
        int upId = cursor.getInt(cursor.getColumnIndex(up_id));
        String identity = cursor.getString(cursor.getColumnIndex(TUploadOneGameHelper.identity));
        String insert_time = cursor.getString(cursor.getColumnIndex(TUploadOneGameHelper.insert_time));
        String task = cursor.getString(cursor.getColumnIndex(TUploadOneGameHelper.task));
        TUploadOneGame uploadOneGame = new TUploadOneGame(upId, identity, insert_time, task);
        return uploadOneGame;
    }

    public TUploadOneGame queryTask(int up_id) {
        String sqlString = String.format(Locale.US,
                "select * from %s where %s=%d",
                table, TUploadOneGameHelper.up_id, up_id);
        Cursor cursor = null;
        TUploadOneGame recode = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            // A null cursor, no matching row and any caught exception all end in a null result.
            if (cursor == null) {
                return null;
            }
            // 因为就算有多条也只取一条，所以不用while循环
            if (cursor.moveToNext()) {
                recode = (TUploadOneGame) setValue(cursor, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return recode;
    }

    /**
     * 将记录的up_id更新为新的id
     *
     * @param capId 原up_id
     * @param newId 新的up_id
     * @return 是否更新成功
     */
    public boolean updateTaskIdToServerUpId(int capId, String newId) {
        boolean result = false;
        // TextUtils.isEmpty is true for both null and empty text, so either one returns false
        // without touching the table.
        if (!TextUtils.isEmpty(newId)) {
            long newUpId;
            try {
                // Trimming lets " 1024 " parse to 1024; non-numeric text returns false instead of
                // running the update.
                newUpId = Long.parseLong(newId.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return result;
            }
            // Every row whose up_id equals capId is rewritten, not just one.
            String sqlString = String.format(Locale.US,
                    "UPDATE %s SET %s = %d WHERE %s=%d",
                    table, up_id, newUpId, TUploadOneGameHelper.up_id, capId);
            try {
                dbHelper.getDBInstance().execNonQuery(sqlString);
                // true means only that the statement ran without an exception, even when no row
                // had capId.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }


}
