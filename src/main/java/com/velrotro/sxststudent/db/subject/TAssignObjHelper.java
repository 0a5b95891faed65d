/*
 * Stores per-object assignment rows (TAssignObj) in a table of the same DBType.subject database
 * and answers the queries built on them. ao_flag and ao_is_delete act as 0/1 markers. Rows with
 * both at 0 are the ones counted by getDailyGoal, returned by queryRecentlyGame and grouped by
 * queryForWorkListRemainTask. finishAssign moves ao_flag from 0 to 1 and updateAssignToUnfinish
 * moves it back. Incoming rows pass through insertOrUpdate, which inserts unseen ao_ids and
 * rewrites known ones only when the new copy is flagged or deleted.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.sxststudent.entity.serial.AssignForWorkList;
import com.velrotro.sxststudent.entity.subject.TAssignObj;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

public class TAssignObjHelper extends BaseDBOperateImpl {
    private static final String table = "TAssignObj";
    /**
     * _id is the autoincrement row key; ao_id is the record identifier that lookups, updates and
     * flag changes match on.
     */
    private static final String id = "_id";
    private static final String ao_id = "ao_id";
    private static final String ao_as_id = "ao_as_id";
    private static final String ao_tr_id = "ao_tr_id";
    private static final String ao_cl_id = "ao_cl_id";
    private static final String ao_ad_ids = "ao_ad_ids";
    /**
     * Holds 0 or 1; the queries below select only rows where it is 0, together with ao_is_delete
     * at 0.
     */
    private static final String ao_flag = "ao_flag";
    private static final String ao_date = "ao_date";
    private static final String ao_is_delete = "ao_is_delete";
    private static final String ao_as_num = "ao_as_num";

    //region sql语句
    private final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private final String createTableSqlString;
    private final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
    private final String selectAllSqlString = "select * from TAssignObj";
    private final String selectDataCout = "select count(*) from TAssignObj";
    //endregion


    public TAssignObjHelper(Context context) {
        // ao_ad_ids is text, ao_date datetime and the rest integer; the order of the %s slots must
        // match the argument list.
        createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s integer,%s integer,%s integer,%s text,%s integer,%s datetime,%s integer,%s integer)", table, id, ao_id, ao_as_id, ao_tr_id, ao_cl_id, ao_ad_ids, ao_flag, ao_date, ao_is_delete, ao_as_num);
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
        // The registered columns are the ones the WHERE clauses below filter on.
        insertIndex(TAssignObjHelper.table, TAssignObjHelper.ao_id);
        insertIndex(TAssignObjHelper.table, TAssignObjHelper.ao_flag);
        insertIndex(TAssignObjHelper.table, TAssignObjHelper.ao_is_delete);
    }

    /**
     * Clears the rows, then removes the sqlite_sequence entry so the next _id starts again at 1.
     * If the delete fails it returns false and skips the reset; a failed reset is only logged and
     * still returns true.
     */
    private boolean deleteAll() {

        boolean returnValue = true;
        String sql = String.format(Locale.US, "DELETE FROM %s", table);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        sql = String.format(Locale.US, "DELETE FROM sqlite_sequence WHERE name = '%s'", table);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    /**
     * Returns the largest ao_date as SQLite orders the stored values. It gives "" when the
     * inherited dataExist reports no rows, the cursor is null, the query throws or the maximum is
     * NULL.
     */
    public String getLastTime() {
        String returnValue = "";
        if (dataExist(table) == 0) {
            return returnValue;
        }

        String sql = String.format(Locale.US, "SELECT MAX(%s) FROM %s;", ao_date, table);

        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return returnValue;
            }
            if (cursor.moveToNext()) {
                returnValue = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // MAX over no rows gives SQL NULL, which getString returns as null; this normalises it to
        // "".
        if (returnValue == null) {
            returnValue = "";
        }

        return returnValue;
    }

    public boolean tableIsExist() {
        return super.tableIsExist(table);
    }

    /**
     * Only rows whose flag is 1 are reset to 0; it returns true even when no row matched, since
     * only an exception gives false.
     */
    public boolean updateAssignToUnfinish(int ao_id) {
        boolean returnValue = true;
        String sql = String.format(Locale.US, "update %s set %s=0 where %s=%d and %s=1 ", TAssignObjHelper.table, TAssignObjHelper.ao_flag, TAssignObjHelper.ao_id, ao_id, TAssignObjHelper.ao_flag);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }

        return returnValue;
    }

    /**
     * Counts rows with ao_flag 0 and ao_is_delete 0; it gives 0 on a null cursor or an error.
     */
    public int getDailyGoal() {
        String sql = String.format(Locale.US, "select count(*) from %s where %s=0 and %s =0 ", table, ao_flag, ao_is_delete);

        int goalNum = 0;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return goalNum;
            }
            if (cursor.moveToNext()) {
                goalNum = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return goalNum;
    }

    /**
     * Orders ascending by ao_date, so the first row is the earliest-dated row with both markers at
     * 0. It returns null when there is none and rethrows errors after logging.
     */
    public TAssignObj queryRecentlyGame() throws Exception {
        String sql = String.format(Locale.US, "select * from %s where %s=0 and %s =0 order by %s", table, ao_flag, ao_is_delete, ao_date);

        TAssignObj assign = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return assign;
            }
            if (cursor.moveToNext()) {
                assign = (TAssignObj) setValue(cursor, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return assign;
    }

    /**
     * Only rows still at 0 change, so a second call leaves the row at 1; execution errors are
     * rethrown.
     */
    public void finishAssign(int ao_id) throws Exception {
        String sql = String.format(Locale.US, "update %s set %s=1 where %s=%d and %s=0 ", table, ao_flag, TAssignObjHelper.ao_id, ao_id, ao_flag);

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    //region 共有方法
    public boolean insertOrUpdate(ArrayList<TAssignObj> objs) {
        for (TAssignObj assignObj : objs) {
            if (!insertOrUpdate(assignObj)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: ao_id 5 is stored with flag 0. An incoming copy with flag 0 and is_delete 0 writes
     * nothing and returns true; one with flag 1 or is_delete 1 rewrites the stored row through
     * update. An ao_id not found is inserted.
     */
    public boolean insertOrUpdate(TAssignObj obj) {
        if (obj == null) {
            return false;
        }

        TAssignObj model = queryByAoId(obj.getAo_id());
        if (model == null) {
            return insert(obj);
        } else {
            if (obj.getAo_flag() == 1 || obj.getAo_is_delete() == 1) {
                return update(obj);
            }
        }

        return true;
    }

    /**
     * Maps the first row with this ao_id through setValue; null when none matches or an error
     * occurs.
     */
    public TAssignObj queryByAoId(int id) {
        Cursor cursor = null;
        TAssignObj item = null;
        String sql = "select * from " + TAssignObjHelper.table + " where " + TAssignObjHelper.ao_id + "=" + id;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                item = (TAssignObj) setValue(cursor, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * _id is omitted so SQLite assigns it; integers use %d, while ao_ad_ids and the date go
     * through sqlText. False only when execution throws.
     */
    public boolean insert(TAssignObj obj) {
        boolean returnValue = true;
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s) values(%d,%d,%d,%d,%s,%d,%s,%d,%d)", table, ao_id, ao_as_id, ao_tr_id, ao_cl_id, ao_ad_ids, ao_flag, ao_date, ao_is_delete, ao_as_num, obj.getAo_id(), obj.getAo_as_id(), obj.getAo_tr_id(), obj.getAo_cl_id(), sqlText(obj.getAo_ad_ids()), obj.getAo_flag(), sqlText(obj.getAo_Date()), obj.getAo_is_delete(), obj.getAo_as_num());
        try {
            dbHelper.getDBInstance().execNonQuery(sql);

        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Rewrites only ao_flag, ao_date and ao_is_delete, on every row with this ao_id; the other
     * columns keep their stored values.
     */
    private boolean update(TAssignObj obj) {
        boolean returnValue = true;
        String sql = String.format(Locale.US, "update %s set %s = %d, %s = %s,%s = %d where %s = %d", table, ao_flag, obj.getAo_flag(), ao_date, sqlText(obj.getAo_Date()), ao_is_delete, obj.getAo_is_delete(), TAssignObjHelper.ao_id, obj.getAo_id());
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }
    //endregion

    private void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * null becomes the quoted text "null"; embedded quotes are doubled.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        int m_ao_id = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_id));
        int m_ao_as_id = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_as_id));
        int m_ao_tr_id = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_tr_id));
        int m_ao_cl_id = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_cl_id));
        String m_ao_ad_ids = cursor.getString(cursor.getColumnIndex(TAssignObjHelper.ao_ad_ids));
        int m_ao_flag = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_flag));
        String m_ao_date = cursor.getString(cursor.getColumnIndex(TAssignObjHelper.ao_date));
        int m_ao_is_delete = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_is_delete));
        int m_ao_as_num = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_as_num));

        TAssignObj item = new TAssignObj(m_ao_id, m_ao_as_id, m_ao_cl_id, m_ao_tr_id, m_ao_ad_ids, m_ao_flag, m_ao_date, m_ao_is_delete, m_ao_as_num);
        return item;
    }

    /**
     * Groups rows with both markers at 0 by ao_as_id, newest ao_date first. count(*), aliased
     * remain_num, is the number of such rows per assignment; the other selected columns come from
     * a row SQLite picks within the group. Example: three such rows with ao_as_id 7 give one entry
     * with remain_num 3.
     */
    public ArrayList<AssignForWorkList> queryForWorkListRemainTask() {
        String remain_num = "remain_num";
        String sql = String.format(Locale.US, "SELECT %s,%s,%s,%s,count(*) %s,%s from %s where %s = 0 and %s = 0 GROUP BY %s ORDER BY %s desc;", TAssignObjHelper.ao_id, TAssignObjHelper.ao_as_id, TAssignObjHelper.ao_ad_ids, TAssignObjHelper.ao_as_num, remain_num, TAssignObjHelper.ao_date, TAssignObjHelper.table, TAssignObjHelper.ao_flag, TAssignObjHelper.ao_is_delete, TAssignObjHelper.ao_as_id, TAssignObjHelper.ao_date);

        Cursor cursor = null;
        ArrayList<AssignForWorkList> workLists = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                workLists = new ArrayList<>();
                return workLists;
            }
            // Never returns null: a null cursor gives an empty list.
            workLists = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int m_ao_id = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_id));
                int m_ao_as_id = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_as_id));
                String m_ao_ad_ids = cursor.getString(cursor.getColumnIndex(TAssignObjHelper.ao_ad_ids));
                int m_ao_as_num = cursor.getInt(cursor.getColumnIndex(TAssignObjHelper.ao_as_num));
                // The count is read through its alias, since it is not a table column.
                int m_remain_num = cursor.getInt(cursor.getColumnIndex(remain_num));
                String m_ao_date = cursor.getString(cursor.getColumnIndex(TAssignObjHelper.ao_date));

                AssignForWorkList workList = new AssignForWorkList(m_ao_id, m_ao_as_id, m_ao_ad_ids, m_ao_as_num, m_remain_num, m_ao_date);
                workLists.add(workList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On error, rows already read are discarded and an empty list is returned.
            workLists = new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return workLists;
    }
}
