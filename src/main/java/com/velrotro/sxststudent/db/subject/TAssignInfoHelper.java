/*
 * Keeps a local SQLite table of assignment records (TAssignInfo) and passes the per-object work to
 * a TAssignObjHelper. The constructor builds the create-table SQL, opens the database through
 * DBHelper and creates the table if it is missing. It then registers two columns with the
 * inherited insertIndex and builds a TAssignObjHelper on the same DBType, so later calls find both
 * tables in place. Reads log their errors and fall back to 0 or null rather than throw. Goal
 * counts, recent-game lookups and finishing are forwarded to the object helper.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.sxststudent.entity.subject.TAssignInfo;
import com.velrotro.sxststudent.entity.subject.TAssignObj;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

public class TAssignInfoHelper extends BaseDBOperateImpl {
    /**
     * Every statement uses this name, but selectAllSqlString and selectDataCout spell it out
     * literally, so renaming the table means editing those strings too.
     */
    private static final String table = "TAssignInfo";
    /**
     * _id is the autoincrement row key and is never read back; as_id is the record's own
     * identifier, which delete and queryByAsId match on.
     */
    private static final String id = "_id";
    private static final String as_id = "as_id";
    private static final String as_te_us_id = "as_te_us_id";
    private static final String as_cl_id = "as_cl_id";
    private static final String as_tr_id = "as_tr_id";
    private static final String as_date = "as_date";
    private static final String as_person = "as_person";
    private static final String as_num = "as_num";
    private static final String as_catalog_ranges = "as_catalog_ranges";
    private static final String as_standards = "as_standards";

    //region sql语句
    private final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    /**
     * Column types are as_date datetime, as_catalog_ranges text and integer for the rest; the
     * order of the %s slots at the assignment must match the argument list that follows it.
     */
    private final String createTableSqlString;
    private final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
    private final String selectAllSqlString = "select * from TAssignInfo";
    private final String selectDataCout = "select count(*) from TAssignInfo";
    //endregion
    private TAssignObjHelper assignObjHelper = null;


    public TAssignInfoHelper(Context context) {
        // "if not exists" lets the statement run on every construction without failing once the
        // table is there.
        createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s integer,%s integer,%s integer,%s datetime,%s integer,%s integer,%s text,%s integer)", table, id, as_id, as_te_us_id, as_cl_id, as_tr_id, as_date, as_person, as_num, as_catalog_ranges, as_standards);
        // dbHelper must be set before initDB and createTable run; the table is created before
        // insertIndex names its columns.
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
        insertIndex(TAssignInfoHelper.table, TAssignInfoHelper.as_date);
        insertIndex(TAssignInfoHelper.table, TAssignInfoHelper.as_id);
        // Built last, so the field is null until the constructor finishes, which is why each
        // forwarding method checks it.
        assignObjHelper = new TAssignObjHelper(context);
    }

    //region 公开方法
    public int dataExist() {
        if (tableIsExist()) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (cursor == null) {
                    return 0;
                }
                // count(*) yields exactly one row, and column 0 holds the count.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return 0;
    }
    //endregion

    //region 共有方法
    public ArrayList<TAssignInfo> query() {
        Cursor cursor = null;
        ArrayList<TAssignInfo> list = null;
        String sql = selectAllSqlString;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor != null) {
                // Sized from getCount so the list does not grow while filling.
                list = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Columns are found by name, so their position in the table does not matter.
                    int m_as_id = cursor.getInt(cursor.getColumnIndex(as_id));
                    int m_as_te_us_id = cursor.getInt(cursor.getColumnIndex(as_te_us_id));
                    int m_as_cl_id = cursor.getInt(cursor.getColumnIndex(as_cl_id));
                    int m_as_tr_id = cursor.getInt(cursor.getColumnIndex(as_tr_id));
                    String m_as_date = cursor.getString(cursor.getColumnIndex(as_date));
                    int m_as_person = cursor.getInt(cursor.getColumnIndex(as_person));
                    int m_as_num = cursor.getInt(cursor.getColumnIndex(as_num));
                    String m_as_catalog_ranges = cursor.getString(cursor.getColumnIndex(as_catalog_ranges));
                    int m_as_standards = cursor.getInt(cursor.getColumnIndex(as_standards));

                    TAssignInfo item = new TAssignInfo(m_as_id, m_as_te_us_id, m_as_cl_id, m_as_tr_id, m_as_date, m_as_person, m_as_num, m_as_catalog_ranges, m_as_standards);

                    list.add(item);
                }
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

    //endregion

    private boolean tableIsExist() {
        boolean returnValue = false;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                returnValue = false;
            } else if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count == 1) {
                    returnValue = true;
                } else {
                    returnValue = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return returnValue;
    }

    @Deprecated
    private void dropAndCreateTable() {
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

    @Deprecated
    private boolean insert(TAssignInfo obj) {
        boolean returnValue = true;
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s) values(%d,%d,%d,%d,%s,%d,%d,%s,%d)", table, as_id, as_te_us_id, as_cl_id, as_tr_id, as_date, as_person, as_num, as_catalog_ranges, as_standards, obj.getAs_id(), obj.getAs_te_us_id(), obj.getAs_cl_id(), obj.getAs_tr_id(), sqlText(obj.getAs_date()), obj.getAs_person(), obj.getAs_num(), sqlText(obj.getAs_catalog_range()), obj.getAs_stantards());
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    @Deprecated
    private boolean delete(int as_id) {
        boolean returnValue = true;
        String sql = String.format(Locale.US, "delete from %s where %s = %d", table, TAssignInfoHelper.as_id, as_id);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    @Deprecated
    private TAssignInfo queryByAsId(int id) {
        Cursor cursor = null;
        TAssignInfo item = null;
        String sql = "select * from " + TAssignInfoHelper.table + " where " + TAssignInfoHelper.as_id + "=" + id;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    int m_as_te_us_id = cursor.getInt(cursor.getColumnIndex(TAssignInfoHelper.as_te_us_id));
                    int m_as_cl_id = cursor.getInt(cursor.getColumnIndex(TAssignInfoHelper.as_cl_id));
                    int m_as_tr_id = cursor.getInt(cursor.getColumnIndex(TAssignInfoHelper.as_tr_id));
                    String m_as_date = cursor.getString(cursor.getColumnIndex(TAssignInfoHelper.as_date));
                    int m_as_person = cursor.getInt(cursor.getColumnIndex(TAssignInfoHelper.as_person));
                    int m_as_num = cursor.getInt(cursor.getColumnIndex(TAssignInfoHelper.as_num));
                    String m_as_catalog_ranges = cursor.getString(cursor.getColumnIndex(TAssignInfoHelper.as_catalog_ranges));
                    int m_as_standards = cursor.getInt(cursor.getColumnIndex(TAssignInfoHelper.as_standards));

                    item = new TAssignInfo(id, m_as_te_us_id, m_as_cl_id, m_as_tr_id, m_as_date, m_as_person, m_as_num, m_as_catalog_ranges, m_as_standards);
                }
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

    //region 创建表

    private void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf turns null into the text "null", which is then stored as that string; quotes
     * are doubled, for example a'b becomes 'a''b'.
     */
    private static String sqlText(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    //endregion

    public int getDailyGoal() {
        if (assignObjHelper != null) {
           return assignObjHelper.getDailyGoal();
        }
        return 0;
    }

    /**
     * Unlike the count, exceptions from the object helper reach the caller.
     */
    public TAssignObj queryRecentlyGameAssign() throws Exception {
        if (assignObjHelper != null) {
            return assignObjHelper.queryRecentlyGame();
        }
        return null;
    }

    /**
     * True only when the update ran without throwing; it does not report whether any row changed.
     */
    public boolean finishAssign(int finishAssignId)  {
        if (assignObjHelper != null) {
            try {
                assignObjHelper.finishAssign(finishAssignId);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Passes ao_id to the object helper's finishAssign and lets its exception propagate, unlike
     * finishAssign here.
     */
    public void cancelAssign(int ao_id) throws Exception {
        if (assignObjHelper != null) {
            assignObjHelper.finishAssign(ao_id);
        }
    }

    /**
     * Clears only TAssignInfo rows; TAssignObj rows and the autoincrement counter are left as they
     * are.
     */
    public boolean deleteAll() {
        try {
            dbHelper.getDBInstance().execNonQuery("delete from " + table);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
