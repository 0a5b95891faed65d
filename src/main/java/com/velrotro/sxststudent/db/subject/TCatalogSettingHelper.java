/*
 * Stores per-user, per-subject catalog settings in one SQLite table of the subject database,
 * looked up by the pair of cs_us_id and cs_tr_id, with cs_ad_ids holding a comma-separated list of
 * integer ids. The constructor opens the database through DBHelper and creates the table if it is
 * missing, so later calls find it in place. Reads build SQL text, run it through execQuery and map
 * cursor rows to TCatalogSetting objects, id lists or raw strings; writes go through execNonQuery.
 * The insertOrUpdate methods call query first to see whether a row exists for the pair, then
 * insert or update. Most failures are printed and swallowed, but getSelectAdIds and
 * getSelectAdIdsStr rethrow them.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.sxststudent.entity.subject.TCatalogSetting;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

/**
 * TCatalogSetting Helper
 */
public class TCatalogSettingHelper extends BaseDBOperateImpl {
    private static final String id                     = "_id";
    private static final String cs_ad_ids              = "cs_ad_ids";
    private static final String cs_tr_id               = "cs_tr_id";
    private static final String cs_us_id               = "cs_us_id";
    private static final String cs_is_priority         = "cs_is_priority";
    private static final String table                  = "TCatalogSetting";
    /**
     * Counts sqlite_master entries of type table with this name; tableIsExist treats a count of 1
     * as present.
     */
    private static final String tableIsExistSqlString  = String
            .format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private static final String dropSqlString          = String.format(Locale.US, "drop table if exists %s", table);
    /**
     * The autoincrement _id column is never written by the inserts below, so SQLite assigns it;
     * "if not exists" makes repeat runs do nothing once the table is there.
     */
    private static final String createTableSqlString   = String.format(Locale
            .getDefault(), "create Table  if not exists %s(%s integer primary key autoincrement,%s text,%s integer,%s integer,%s integer)", table, id, cs_ad_ids, cs_tr_id, cs_us_id, cs_is_priority);
    private static final String selectAllSqlString     = "select * from " + table;
    private static final String selectDataCout         = "select count(*) from " + table;

    public TCatalogSettingHelper(Context context) {
        super();
        // dbHelper must be assigned before createTable runs, because createTable reads it.
        dbHelper = new DBHelper(context, DBType.subject);
        initDB();
        createTable();
    }

    /**
     * 表中数据的条数
     */
    public int dataExist() {
        // Stays 0 when the table is missing, the cursor is null, no row comes back or the query
        // throws.
        int count = 0;
        if (tableIsExist()) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (cursor == null) {
                    return count;
                }

                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * 表是否存在
     */
    public boolean tableIsExist() {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                return result;
            }
            if (!cursor.moveToFirst()) {
                return result;
            }
            int count = cursor.getInt(0);
            // Any other count, including 0, falls through to false.
            if (count == 1) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 删除并新建表
     */
    public void dropAndCreateTable() {
        // Drop and create sit in separate try blocks, so the create still runs if the drop fails;
        // all existing rows are lost.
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

    public boolean insert(TCatalogSetting tCatalogSetting) {
        boolean result = true;
        // Only cs_ad_ids is quoted through sqlLiteral; the three ints use %d under Locale.US, so
        // they print as plain digits. For example ad ids "3,7", tr 2, us 5 and priority 1 give
        // values('3,7',2,5,1).
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s) values(%s,%d,%d,%d)", table, cs_ad_ids, cs_tr_id, cs_us_id, cs_is_priority, sqlLiteral(tCatalogSetting.getCs_ad_ids()), tCatalogSetting.getCs_tr_id(), tCatalogSetting.getCs_us_id(), tCatalogSetting
                .getCs_is_priority());
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean update(TCatalogSetting item) {
        boolean result = true;
        // Matches on the tr and us pair and rewrites only cs_ad_ids and cs_is_priority, on every
        // row with that pair; an UPDATE that matches no row is not an SQL error in SQLite.
        String sql = String.format(Locale.US, "UPDATE %s SET %s=%s,%s=%s WHERE %s=%d AND %s=%d", table, cs_ad_ids, sqlLiteral(item.getCs_ad_ids()),
                cs_is_priority, item.getCs_is_priority(),
                cs_tr_id, item.getCs_tr_id(),
                cs_us_id, item.getCs_us_id());
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 查询指定用户的指定科目的相关设置
     */
    public ArrayList<TCatalogSetting> query(int us_id, int tr_id) {
        Cursor cursor = null;
        ArrayList<TCatalogSetting> list = null;
        // The two ints are joined straight into the SQL text, so no quoting is needed.
        String sql = "select * from " + table + " where " + cs_us_id + "=" + us_id + " AND " + cs_tr_id + "=" + tr_id + ";";
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                // Gives null for a null cursor and an empty list when nothing matches; if the
                // query throws before the list is built, null is returned.
                return null;
            }
            list = new ArrayList<>(cursor.getCount());
            int index;
            while (cursor.moveToNext()) {
                index = cursor.getColumnIndex(cs_ad_ids);
                String cs_ad_ids_query = cursor.getString(index);
                index = cursor.getColumnIndex(cs_tr_id);
                int cs_tr_id_query = cursor.getInt(index);
                index = cursor.getColumnIndex(cs_is_priority);
                int cs_is_priority_query = cursor.getInt(index);
                // us_id comes from the parameter, not the row, because the WHERE clause already
                // fixes it; _id is not read.
                TCatalogSetting item = new TCatalogSetting(cs_ad_ids_query, cs_tr_id_query, us_id, cs_is_priority_query);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void insert(ArrayList<TCatalogSetting> itemList) {
        try {
            // All inserts share one transaction, but insert(item) catches its own errors, so a
            // failing row is printed and skipped and the transaction is still marked successful.
            dbHelper.getDBInstance().beginTransaction();
            for (TCatalogSetting item : itemList) {
                insert(item);
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs on every path; without setTransactionSuccessful, as after an
            // exception in the loop, the batch is rolled back.
            dbHelper.getDBInstance().endTransaction();
        }
    }

    /**
     * 查询用户在某个科目下面选中的资料
     */
    public ArrayList<Integer> getSelectAdIds(String us_Id, String tr_id) throws Exception {
        Cursor cursor = null;
        ArrayList<Integer> adIds = new ArrayList<>();
        // The ids are passed as quoted text literals; SQLite applies the integer affinity of the
        // columns when comparing, so '5' matches 5.
        String sql = String.format(Locale.US, "select %s from %s where %s=%s and %s =%s", TCatalogSettingHelper.cs_ad_ids, table, TCatalogSettingHelper.cs_us_id, sqlLiteral(us_Id), TCatalogSettingHelper.cs_tr_id, sqlLiteral(tr_id));
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                // A null cursor gives null, while no matching row gives an empty list.
                return null;
            }
            // Only the first matching row is read.
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(cs_ad_ids);
                String cs_ad_ids_query = cursor.getString(index);
                // An empty string is skipped here because splitting "" would yield one empty
                // piece; otherwise "3,7" splits into "3" and "7", each passed to NumberUtils.toInt
                // with 0 as its second argument.
                if (!cs_ad_ids_query.equals("")) {
                    String[] split = cs_ad_ids_query.split(",");
                    for (String item : split) {
                        adIds.add(NumberUtils.toInt(item, 0));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after printing, so callers see the failure, unlike most other methods here.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adIds;
    }

    /**
     * 查询用户在某个科目下面选中的资料
     */
    public String getSelectAdIdsStr(String us_Id, String tr_id) throws Exception {
        Cursor cursor = null;
        // Remains null when no row matches or the cursor is null.
        String cs_ad_ids_query = null;
        String sql = String.format(Locale.US, "select %s from %s where %s=%s and %s =%s", TCatalogSettingHelper.cs_ad_ids, table, TCatalogSettingHelper.cs_us_id, sqlLiteral(us_Id), TCatalogSettingHelper.cs_tr_id, sqlLiteral(tr_id));
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(cs_ad_ids);
                cs_ad_ids_query = cursor.getString(index);
            }

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cs_ad_ids_query;
    }

    /**
     * 修改用户在该科目的选中的资料
     */
    public void setSelectAdIds(String us_Id, String tr_id, ArrayList<Integer> adIds
    ) {
        // Joins the ids with commas and no trailing separator, so [3, 7] becomes "3,7" and an
        // empty list becomes "".
        StringBuilder adId_str = new StringBuilder();
        for (int i = 0; i < adIds.size(); i++) {
            if (i == 0) {
                adId_str.append(adIds.get(i));
            } else {
                adId_str.append(",").append(adIds.get(i));
            }
        }
        // Only changes an existing row; if none matches, nothing is written, unlike
        // insertOrUpdate, which inserts.
        String sql = String.format(Locale.US, "update %s set %s=%s where %s=%s and %s =%s", table, cs_ad_ids, sqlLiteral(adId_str.toString()), cs_us_id, sqlLiteral(us_Id), cs_tr_id, sqlLiteral(tr_id));
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询用户在该科目的选中的资料
     * @param us_Id 用户ID
     * @param tr_id 科目类型
     * @return 返回选中的资料ID
     */
    public String getSelectAdIdsString(String us_Id, String tr_id) {
        Cursor cursor = null;
        String cs_ad_ids_query = null;
        String sql = String.format(Locale.US, "select %s from %s where %s=%s and %s =%s", TCatalogSettingHelper.cs_ad_ids, table, TCatalogSettingHelper.cs_us_id, sqlLiteral(us_Id), TCatalogSettingHelper.cs_tr_id, sqlLiteral(tr_id));
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                // A null cursor gives "", but no matching row or a caught exception leaves the
                // result null.
                return "";
            }
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(cs_ad_ids);
                cs_ad_ids_query = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cs_ad_ids_query;
    }


    public void insertOrUpdate(String us_Id, String tr_id, ArrayList<Integer> adIds
    ) {
        StringBuilder adId_str = new StringBuilder();
        // Builds the same comma-joined string as setSelectAdIds.
        for (int i = 0; i < adIds.size(); i++) {
            if (i == 0) {
                adId_str.append(adIds.get(i));
            } else {
                adId_str.append("," + String.valueOf(adIds.get(i)));
            }
        }
        // The string ids are parsed to ints for the existence check, while updateSelectAdIds still
        // uses the original strings as quoted literals.
        int usid = NumberUtils.toInt(us_Id, 0);
        int trId = NumberUtils.toInt(tr_id, 0);
        ArrayList<TCatalogSetting> settings = query(usid, trId);
        if (settings == null || settings.size() == 0) {
            // A new row always starts with priority 1.
            TCatalogSetting setting = new TCatalogSetting(adId_str.toString(), trId, usid, 1);
            insert(setting);
        } else {
            // The update path changes only cs_ad_ids and leaves the stored priority as it was.
            updateSelectAdIds(us_Id, tr_id, adId_str.toString());
        }
    }

    private void updateSelectAdIds(String us_Id, String tr_id, String adIds_str) {
        String sql = String.format(Locale.US, "update %s set %s=%s where %s=%s and %s =%s", table, cs_ad_ids, sqlLiteral(adIds_str), cs_us_id, sqlLiteral(us_Id), cs_tr_id, sqlLiteral(tr_id));
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean insertOrUpdateForTask(TCatalogSetting item) {
        // A null item returns false without touching the database.
        if (item == null) {
            return false;
        }
        ArrayList<TCatalogSetting> list = query(item.getCs_us_id(), item.getCs_tr_id());
        // A null result from query, as from a null cursor, is handled the same as no row and leads
        // to an insert.
        if (list == null || list.size() == 0) {
            return insert(item);
        }
        return update(item);
    }

    /**
     * Int overload of the lookup above: the ids go in with %d and no quoting, and the return
     * values for the null cursor and no-row cases are the same.
     */
    public String getSelectAdIdsString(int us_id, int tr_id) {
        Cursor cursor = null;
        String cs_ad_ids_query = null;
        String sql = String.format(Locale.US, "select %s from %s where %s=%d and %s =%d", TCatalogSettingHelper.cs_ad_ids, table, TCatalogSettingHelper.cs_us_id, us_id, TCatalogSettingHelper.cs_tr_id, tr_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return "";
            }
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(cs_ad_ids);
                cs_ad_ids_query = cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cs_ad_ids_query;
    }

    public void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String sqlLiteral(Object value) {
        // sqlEscapeString wraps the text in single quotes and doubles any quote inside it, so it's
        // becomes 'it''s'; String.valueOf lets numbers and strings share this path.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
