/*
 * Keeps a local SQLite table of wrong-question assignments and reports the latest sync time stored
 * in it. The constructor creates the table if it is missing and indexes wa_date. insertOrUpdate
 * looks up an existing row by wa_cl_id through queryByClId, then calls the private insert or
 * update. Both build SQL with String.format and escape text values through escapeSql. getLastTime
 * returns the largest wa_date, or an empty string when there is nothing to return.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.velrotro.sxststudent.entity.subject.TWrongTopicAssign;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.Locale;

/**
 * 错题分配表
 **/

public class TWrongTopicAssignHelper extends BaseDBOperateImpl {

    private final static String wa_cl_id = "wa_cl_id";
    private final static String wa_tr_id = "wa_tr_id";
    private final static String wa_ad_ids = "wa_ad_ids";
    private final static String wa_date = "wa_date";        //同步该记录的为时间戳(同步中心返回的同步时间),
    private final static String wa_id = "wa_id";//服务器返回的id
    private final static String table = "TWrongTopicAssign";

    //获取创建table的sql
    private String createSql = String.format(Locale.US,
            "CREATE TABLE IF NOT EXISTS %s(%s INTEGER, %s INTEGER, %s TEXT, %s DATETIME,%s integer)",
            table, wa_cl_id, wa_tr_id, wa_ad_ids, wa_date, wa_id);

    //是否存在数据表指令
    private final String tableIsExistSqlString = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private final String selectDataCout = "select count(*) from " + table;

    /**
     * The base constructor receives the context and database type. The table is created before its
     * wa_date index is added.
     */
    public TWrongTopicAssignHelper(Context context) {
        super(context, DBType.subject);
        createTableNoExist();
        insertIndex(table, wa_date);
    }

    /**
     * Delegates to the inherited method with this table's CREATE TABLE IF NOT EXISTS statement.
     */
    public void createTableNoExist() {
        super.createTableNoExist(createSql);
    }


    /**
     * 如果不存在这个数据则插入数据,否则更新
     */
    public boolean insertOrUpdate(TWrongTopicAssign item) {
        // Items without a wa_date are rejected before any database work, and the method returns
        // false.
        if (TextUtils.isEmpty(item.getWa_date())) return false;
        boolean insert = true;
        // An existing row with the same wa_cl_id leads to an update. Otherwise a new row is
        // inserted, which keeps wa_cl_id unique through this path.
        TWrongTopicAssign assign = queryByClId(item.getWa_cl_id());
        if (assign == null) insert = insert(item);
        else insert = update(item);
        return insert;
    }

    /**
     * Only the first matching row is read, because of the break. wa_cl_id is copied from the
     * argument rather than from the cursor. Returns null when no row matches, the cursor is null
     * or the query throws.
     */
    public TWrongTopicAssign queryByClId(int wa_cl_id) {
        String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s=%d", table,
                TWrongTopicAssignHelper.wa_cl_id, wa_cl_id);
        Cursor c = null;
        TWrongTopicAssign itAssign = null;
        try {
            c = dbHelper.getDBInstance().execQuery(sql);
            if (c == null) return null;
            while (c.moveToNext()) {
                itAssign = new TWrongTopicAssign();
                itAssign.setWa_cl_id(wa_cl_id);
                itAssign.setWa_tr_id(c.getInt(c.getColumnIndex(TWrongTopicAssignHelper.wa_tr_id)));
                itAssign.setWa_ad_ids(c.getString(c.getColumnIndex(TWrongTopicAssignHelper.wa_ad_ids)));
                itAssign.setWa_date(c.getString(c.getColumnIndex(TWrongTopicAssignHelper.wa_date)));
                itAssign.setWa_id(c.getInt(c.getColumnIndex(TWrongTopicAssignHelper.wa_id)));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return itAssign;
    }

    /**
     * Text fields are quoted and escaped, and wa_date is stored as text in the DATETIME column. A
     * null wa_ad_ids or wa_date is stored as an empty string.
     */
    private boolean insert(TWrongTopicAssign item) {
        String sql = String.format(Locale.US,
                "INSERT INTO %s(%s, %s, %s, %s, %s) VALUES(%d, %d, '%s', '%s', %d)",
                table, wa_cl_id, wa_tr_id, wa_ad_ids, wa_date, wa_id, item.getWa_cl_id(), item.getWa_tr_id(), escapeSql(item.getWa_ad_ids()),
                escapeSql(item.getWa_date()), item.getWa_id());
        boolean insert = true;
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            insert = false;
        }
        return insert;
    }

    /**
     * Matched by wa_cl_id, so every row with that id gets the new wa_tr_id, wa_ad_ids, wa_date and
     * wa_id.
     */
    private boolean update(TWrongTopicAssign item) {
        String sql = String.format(Locale.US, "UPDATE %s SET %s=%d,%s='%s', %s='%s',%s= %d WHERE %s=%d;",
                table, wa_tr_id, item.getWa_tr_id(), wa_ad_ids, escapeSql(item.getWa_ad_ids()),
                wa_date, escapeSql(item.getWa_date()), wa_id, item.getWa_id(), wa_cl_id, item.getWa_cl_id());
        boolean update = true;
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            update = false;
        }
        return update;
    }

    /**
     * 将已存在的分配id的分配字段清空
     */
    public boolean updateToEmpty(int cl_id) {
        // Sets only wa_ad_ids to an empty string and leaves the other columns and the row in
        // place.
        String sql = String.format(Locale.US, "UPDATE %s SET %s='' WHERE %s=%d;",
                table, wa_ad_ids, wa_cl_id, cl_id);
        boolean update = true;
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            update = false;
        }
        return update;
    }


    /**
     * 查询最大的同步时间,无数据时返回空字符串
     */
    public String getLastTime() {
        String time = "";
        // When the inherited row count for the table is zero, the method returns "" without
        // running the MAX query.
        boolean dataIsEmpty = dataExist(table) == 0;
        if (dataIsEmpty) return time;
        String sql = String.format(Locale.US, "SELECT MAX(%s) FROM %s;", wa_date, table);
        Cursor c = null;
        try {
            c = dbHelper.getDBInstance().execQuery(sql);
            if (c == null) return "";
            // MAX yields a single row, so the loop assigns at most once.
            while (c.moveToNext()) {
                time = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = "";
        } finally {
            if (c != null) c.close();
        }
        // MAX returns NULL when every wa_date is NULL. That case is turned into "", so callers
        // never receive null.
        if (time == null) time = "";
        return time;
    }

    //单引号转义,防止拼接到 SQL 中的文本破坏语句
    private static String escapeSql(String value) {
        // A null value becomes an empty string here. Quotes are doubled, so it's becomes it''s.
        return value == null ? "" : value.replace("'", "''");
    }

}
