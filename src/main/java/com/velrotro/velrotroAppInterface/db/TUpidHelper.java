/*
 * Keeps a key-to-integer table named Upid in a SQLite database reached through DBHelper, and
 * creates the table on construction if it is absent. Statements are built with String.format, and
 * keys go through escapeSql. getValue answers from an in-memory map when it can; otherwise it
 * queries and caches the result. Most methods catch database errors, print them, and report
 * failure as false, null, 0 or -1 instead of throwing.
 */
package com.velrotro.velrotroAppInterface.db;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TUpidHelper {

    /**
     * These SQL strings are built once in the constructor because the table and column names are
     * fixed.
     */
    private final String tableIsExistSqlString;
    private final String table = "Upid";
    private final String createTableSqlString;
    private final String selectAllSqlString;
    private final String dropSqlString;
    private final String selectDataCout;
    private final String id = "upid_id";
    private final String key = "upid_key";
    private final String value = "upid_value";
    /**
     * Cache of key to value, filled only by getValue. Only delete and insertOrUpdate remove
     * entries, so a direct call to insert or update leaves any cached value for that key as it
     * was.
     */
    private HashMap<String, Integer> upidHashMap = new HashMap<String, Integer>();

    private DBHelper dbHelper;

    public TUpidHelper(Context context) {
        this(context, DBType.subject);
    }

    public TUpidHelper(Context context, DBType dbType) {
        tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
        dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
        selectAllSqlString = "select * from Upid";
        selectDataCout = "select count(*) from Upid";
        createTableSqlString = String.format(Locale.US,
                "create Table  if not exists %s(%s integer primary key autoincrement,%s text,%s integer)", table, id, key, value);
        dbHelper = new DBHelper(context, dbType);
        //表是否存在
        if (!tableIsExist()) {
            createTable();
        }
    }

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String text) {
        // Doubles each single quote, so a key a'b becomes a''b and stays one literal; null passes
        // through as null.
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * 存在数据
     */
    public boolean dataExist() {
        // The count runs only when the table exists. A missing table, a null cursor or any error
        // yields false, and a row count above zero yields true.
        boolean dataExist = false;

        if (tableIsExist()) {
            Cursor c = null;
            try {
                c = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (c == null) {
                    return dataExist;
                }
                if (c.moveToFirst()) {
                    int counrNum = c.getInt(0);
                    if (counrNum != 0) {

                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
        return dataExist;
    }

    /**
     * 检测表是否存在
     */
    public boolean tableIsExist() {
        // sqlite_master holds one row per table, so a count of exactly 1 means the Upid table
        // exists; a null cursor or an error returns false.
        boolean tableIsExist = false;
        Cursor c = null;
        try {

            c = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (c == null) {
                return tableIsExist;
            }
            if (c.moveToFirst()) {
                int counrNum = c.getInt(0);
                if (counrNum == 1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return tableIsExist;
    }

    /**
     * 创建表
     */
    public void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除并创建表
     */
    public void dropAndCreateTable() {
        // The drop and the create are tried separately, so a failed drop still lets the create
        // run; the map cache is left as it is.
        try {
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加
     *
     * @param tUpid
     * @return true 添加成功 false 添加失败
     */
    public boolean insert(TUpid tUpid) {
        // Example: key a'b with value 5 builds insert into Upid(upid_key,upid_value)
        // values('a''b',5), and upid_id is filled by autoincrement. Only a DbException turns the
        // result false.
        boolean insertSuccess = true;
        String insertString = String.format(Locale.US, "insert into %s(%s,%s) values('%s',%d)", table, key, value, escapeSql(tUpid.getKey()), tUpid.getValue());
        try {
            dbHelper.getDBInstance().execNonQuery(insertString);
        } catch (DbException e) {
            insertSuccess = false;
            e.printStackTrace();
        }
        return insertSuccess;
    }


    /**
     * 删除
     */
    public boolean delete(String key) {
        boolean deleteSuccess = true;
        String deleteSql = String.format(Locale.US, "delete from %s  where %s='%s'", table, this.key, escapeSql(key));
        try {
            dbHelper.getDBInstance().execNonQuery(deleteSql);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        // The cache entry is dropped only after the delete statement succeeded, so getValue goes
        // to the database next time for this key.
        if (upidHashMap.containsKey(key)) {
            LogDevelopmentKit.i("upid--query——key:" + key + ",up_id" + upidHashMap.get(key));
            upidHashMap.remove(key);
        }
        return deleteSuccess;
    }

    /**
     * 查询
     */
    public ArrayList<TUpid> query() {
        // Returns null when the cursor is null. After a DbException it returns the rows read so
        // far, or null if the list was not yet made.
        ArrayList<TUpid> list = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<TUpid>(cursor.getCount());
            while (cursor.moveToNext()) {
                int up_id = cursor.getInt(cursor.getColumnIndex(id));
                String up_key = cursor.getString(cursor.getColumnIndex(key));
                int up_value = cursor.getInt(cursor.getColumnIndex(value));
                TUpid temp = new TUpid(up_key, up_value);
                list.add(temp);
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }


    /**
     * 添加
     *
     * @return true 添加成功 false 添加失败
     */
    public boolean insert(ArrayList<TUpid> list) {
        // A null or empty list returns false without opening a transaction.
        if (list == null || list.size() == 0) return false;
        boolean insertSuccess = true;
        try {
            dbHelper.getDBInstance().beginTransaction();
            // insert(TUpid) catches its own DbException, so a failing row only sets the result to
            // false and the loop goes on; the transaction is still marked successful afterwards.
            for (TUpid tUpid : list) {
                boolean temp = insert(tUpid);
                if (temp == false) {
                    insertSuccess = false;
                }
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
        } catch (Exception e) {
            insertSuccess = false;
            e.printStackTrace();
        } finally {
            if (dbHelper.getDBInstance() != null) {
                dbHelper.getDBInstance().endTransaction();
            }
        }
        return insertSuccess;
    }



    /**
     * 查询upid值
     */
    public int getValue(String tempKey) {
        // A key with no row gives 0, and that 0 is cached like any found value, so later calls for
        // that key skip the query.
        int up_id = 0;

        if (upidHashMap.containsKey(tempKey)) {
            LogDevelopmentKit.i("upid--query——key:" + tempKey + ",up_id" + upidHashMap.get(tempKey));
            up_id = upidHashMap.get(tempKey);
            return up_id;
        }
        String selectSql = String.format(Locale.US, "select %s from %s where %s='%s'", value, table, key, escapeSql(tempKey));
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(selectSql);

            if (cursor.moveToNext()) {
                up_id = cursor.getInt(cursor.getColumnIndex(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        LogDevelopmentKit.i("upid--query——key:" + tempKey + ",up_id" + up_id);
        upidHashMap.put(tempKey, up_id);
        return up_id;
    }

    /**
     * queryValue gives -1 when no row matches, so 0 or more means update and -1 means insert.
     * Removing the cache entry afterwards makes getValue reload the new value.
     */
    public void insertOrUpdate(TUpid tUpid) {
        int mvalue = queryValue(tUpid.getKey());
        if (mvalue >= 0) update(tUpid);
        else {
            insert(tUpid);
        }
        upidHashMap.remove(tUpid.getKey());
    }

    /**
     * Unlike getValue, this never touches the cache and uses -1, not 0, for a missing row or a
     * failed query.
     */
    private int queryValue(String tempKey) {
        int up_id = -1;
        String selectSql = String.format(Locale.US, "select %s from %s where %s='%s'", value, table, this.key, escapeSql(tempKey));
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(selectSql);
            if (cursor.moveToNext()) {
                up_id = cursor.getInt(cursor.getColumnIndex(value));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return up_id;
    }


    /**
     * 更新值
     */
    public void update(TUpid tUpid) {
        // Example: key k and value 7 build update Upid set upid_value=7 where upid_key='k'. A key
        // with no row changes nothing and raises no error.
        String updateString = String.format(Locale.US, "update %s set %s=%d where %s='%s'", table, value, tUpid.getValue(), key, escapeSql(tUpid.getKey()));
        try {
            dbHelper.getDBInstance().execNonQuery(updateString);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
