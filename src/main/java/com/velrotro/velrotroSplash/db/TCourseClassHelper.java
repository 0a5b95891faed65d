/*
 * Stores and reads course–class rows in one SQLite table through the DBHelper created in the
 * constructor, with each statement built as a formatted SQL string. The constructor opens the main
 * database, creates the table if it is missing, and calls insertIndex on the qc_id and cl_id
 * columns, so every later method can assume the table exists. Most readers filter by qc_id,
 * sometimes with co_id, cl_id or tr_id as well. Writers insert only items whose co_status flag is
 * set, and update rows that match on four columns. The two stamp columns, tr_id_stamp and
 * tr_id_stamp_server, are written by the update helpers at the end and compared by
 * existBookUpdate. Database errors are caught, printed and turned into default return values
 * rather than thrown.
 */
package com.velrotro.velrotroSplash.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.velrotro.velrotroSplash.entity.TCourseClass;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 课表data
 * </pre>
 */

public class TCourseClassHelper extends BaseDBOperateImpl {

    /**
     * Table name shared by every statement; the SQL strings below are built from it when each
     * instance is created.
     */
    private final String table         = "CourseClassN";
    /**
     * Autoincrement primary key. setIsCurrent and queryById address a single row through this
     * column.
     */
    private final String id            = "cc_id";
    private final String co_id         = "cc_co_id";
    private final String co_name       = "cc_co_name";
    private final String cl_id         = "cc_cl_id";
    private final String cl_name       = "cc_cl_name";
    private final String linkurl       = "cc_link_url";
    private final String qc_id         = "cc_qc_id";
    private final String tr_id         = "cc_tr_id";
    /**
     * 0/1 flag: setIsCurrent clears it on every row and then sets it on one id, and queryCurrentId
     * looks for the value 1.
     */
    private final String isCurrent     = "cc_is_current";
    /**
     * Stored as an integer: insert skips items whose isCo_status() is false, and getClassList
     * keeps only rows where this column is 1.
     */
    private final String co_status     = "cc_co_status";
    /**
     * Local stamp: existBookUpdate compares it with the server stamp, and updateLocalBookUpdate
     * and updateLocalBook2Raw overwrite it.
     */
    private final String tr_id_stamp   = "tr_id_stamp";
    /**
     * Server stamp: updateTrDateByQcCoTrId writes it, and an empty value makes existBookUpdate
     * report no update.
     */
    private final String tr_id_stamp_server   = "tr_id_stamp_server";
    /**
     * Counts sqlite_master entries of type table with this name; tableIsExist treats a count of
     * exactly 1 as present.
     */
    private final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private final String dropSqlString         = String.format(Locale.US, "drop table if exists %s", table);
    private final String selectAllSqlString    = "select * from " + table;
    private final String selectDataCout        = "select count(*) from " + table;
    /**
     * The twelve %s slots take the table name and then the eleven columns in declaration order.
     * "if not exists" makes the statement safe to repeat, which is why every constructor call can
     * run it.
     */
    private final String createTableSqlString  = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s nvarchar(100),%s integer,%s nvarchar(100),%s text,%s integer,%s nvarchar(100),%s integer,%s integer,%s nvarchar(100),%s nvarchar(100))",
            table, id, co_id, co_name, cl_id, cl_name, linkurl, qc_id, tr_id, isCurrent,co_status,tr_id_stamp,tr_id_stamp_server);


    /**
     * dbHelper is assigned before anything else because initDB, createTable and every query method
     * read it.
     */
    public TCourseClassHelper(Context context) {
        dbHelper = new DBHelper(context, DBType.main);
        super.initDB();
        createTable();
        LogDevelopmentKit.i("03_05--执行addColumn(table, isCurrent, \"integer\", 0);");
        // qc_id and cl_id are passed to the inherited insertIndex because most WHERE clauses below
        // filter on them.
        insertIndex(table,qc_id);
        insertIndex(table,cl_id);
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling a quote is how SQL escapes it inside a '...' literal, so O'Neil becomes
        // O''Neil. A null value passes through, and String.format then prints it as the text null
        // inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * 该表保存有多少条数据
     *
     * @return
     */
    public int dataExist() {
        // The count stays 0 when the table is absent, the cursor is null, there is no first row,
        // or the query throws.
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
                if (null != cursor) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    /**
     * 判断表是否存在
     *
     * @return
     */
    public boolean tableIsExist() {
        boolean result = false;
        Cursor cursor = null;
        try {
            // Returns true only for a count of exactly 1. A null cursor, an empty cursor or an
            // exception all give false.
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                return result;
            }
            if (!cursor.moveToFirst()) {
                return result;
            }
            int count = cursor.getInt(0);
            if (count == 1) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    private void createTable() {
        try {
            // Failures are only printed, so callers cannot tell whether the table exists.
            // tableIsExist can check it.
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放重新建表
     */
    public void dropAndCreateTable() {
        try {
            // If the drop fails, createTable still runs. Because of "if not exists", the old table
            // and its rows then stay in place.
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        createTable();
    }

    /**
     * 删除qc_id下的所有数据
     *
     * @param qc_id
     * @return
     */
    public boolean deleteByQcid(int qc_id) {
        boolean result = true;

        try {
            // qc_id is formatted with %d, so it needs no quoting. The method returns true even
            // when no row matched, and false only when an exception is thrown.
            String sqlString = String.format(Locale.US, "delete from %s where %s=%d ",
                    table, this.qc_id, qc_id);
            dbHelper.getDBInstance().execNonQuery(sqlString);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 插入数据, 只插入已生效的课程
     *
     * @param item
     * @return
     */
    public boolean insert(TCourseClass item) {

        boolean result = true;
        // Items that are not in effect are skipped but still reported as success, so the batch
        // insert counts them as inserted.
        if(!item.isCo_status()){
            return result;
        }

        // id is left out so autoincrement assigns it. Strings are quoted and escaped, and ints use
        // %d. Both stamp columns receive item.getTr_id_stamp(), so a freshly inserted row has
        // equal stamps and existBookUpdate returns false for it until a different server stamp is
        // written.
        String insertString = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s" +
                        ") values(%d,'%s',%d,'%s','%s',%d,'%s',%d,%d,'%s','%s')",
                table, co_id, co_name, cl_id, cl_name, linkurl, qc_id, tr_id, isCurrent,co_status,tr_id_stamp,tr_id_stamp_server,
                item.getCo_id(), escapeSql(item.getCo_name()), item.getCl_id(), escapeSql(item.getCl_name()), escapeSql(item.getLinkurl()), item.getQc_id(), escapeSql(item.getTr_id()), item.getIsCurrent(),item.getCo_status(),escapeSql(item.getTr_id_stamp()),escapeSql(item.getTr_id_stamp()));
        try {
            dbHelper.getDBInstance().execNonQuery(insertString);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 查询cou_class 所有数据
     *
     * @return
     */
    public ArrayList<TCourseClass> query() {
        // A null cursor gives an empty list. An exception before the list is allocated gives null,
        // and an exception during iteration gives the rows read so far.
        ArrayList<TCourseClass> list = null;
        Cursor cursor = null;

        try {
            cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
            if (cursor == null) {
                return new ArrayList<>();
            }
            // Pre-sized from the cursor count so the loop does not need to grow the list.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TCourseClass semester = getCourseClassFromCursor(cursor);
                list.add(semester);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }


    /**
     * Reads every column by name through getColumnIndex, so physical column order does not matter.
     * The values are passed to the twelve-argument constructor in the order the table declares
     * them, with co_status read as an int.
     */
    private TCourseClass getCourseClassFromCursor(Cursor cursor) {
        int id = cursor.getInt(cursor.getColumnIndex(this.id));
        int co_id = cursor.getInt(cursor.getColumnIndex(this.co_id));
        String co_name = cursor.getString(cursor.getColumnIndex(this.co_name));
        int cl_id = cursor.getInt(cursor.getColumnIndex(this.cl_id));
        String cl_name = cursor.getString(cursor.getColumnIndex(this.cl_name));

        String linkurl = cursor.getString(cursor.getColumnIndex(this.linkurl));
        int qc_id = cursor.getInt(cursor.getColumnIndex(this.qc_id));
        String tr_id = cursor.getString(cursor.getColumnIndex(this.tr_id));
        int isCurrent = cursor.getInt(cursor.getColumnIndex(this.isCurrent));
        int co_states = cursor.getInt(cursor.getColumnIndex(this.co_status));
        String tr_id_stamp = cursor.getString(cursor.getColumnIndex(this.tr_id_stamp));
        String tr_id_stamp_server = cursor.getString(cursor.getColumnIndex(this.tr_id_stamp_server));
        TCourseClass semester = new TCourseClass(id, co_id, co_name, cl_id, cl_name, linkurl, qc_id, tr_id, isCurrent,co_states,tr_id_stamp,tr_id_stamp_server);
        return semester;
    }

    /**
     * Runs all inserts inside one transaction. A null or empty list, or a null database instance,
     * returns false without touching the database.
     */
    public boolean insert(ArrayList<TCourseClass> list) {
        boolean result = false;
        if (null != list && list.size() != 0 && dbHelper.getDBInstance() != null) {
            try {
                result = true;
                dbHelper.getDBInstance().beginTransaction();
                for (TCourseClass item : list) {
                    // insert(item) catches its own exceptions, so a failing row only sets result
                    // to false. setTransactionSuccessful still runs, and the rows that succeeded
                    // are kept.
                    boolean isTrue = insert(item);
                    if (!isTrue) {
                        result = false;
                    }
                }
                dbHelper.getDBInstance().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                // endTransaction sits in finally so the transaction is closed even if
                // beginTransaction or the loop throws.
                if (dbHelper.getDBInstance() != null)
                    dbHelper.getDBInstance().endTransaction();
            }
        }
        return result;
    }

    /**
     * 查询某个qc_id下 co_id 所有班级
     *
     * @param qc_id
     * @param co_id
     * @return
     */
    public ArrayList<Integer> getClassListByQcidCoid(int qc_id, int co_id) {

        ArrayList<Integer> list = null;
        // Unlike getClassList, this has no co_status filter. Several rows with the same cl_id give
        // repeated entries.
        String sqlString = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d", cl_id, table, this.qc_id, qc_id, this.co_id, co_id);
        Cursor cursor = null;

        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return new ArrayList<>();
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(cursor.getColumnIndex(this.cl_id)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询某个qc_id下所有班级  排除掉未生效的课
     * @param qc_id
     * @return
     */
    public ArrayList<Integer> getClassList(int qc_id) {

        // The co_status=1 condition drops courses that are not in effect. An exception yields an
        // empty list, never null.
        String sqlString = String.format(Locale.US, "select %s from %s where %s=%d and %s=1 ", cl_id, table, this.qc_id, qc_id, co_status);
        Cursor cursor = null;

        ArrayList<Integer> list;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return new ArrayList<>();
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(cursor.getInt(cursor.getColumnIndex(this.cl_id)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询某个qc_id下所有班级的id和名称
     *
     * @param qc_id
     * @return
     */
    public SparseArray<String> getClasses(int qc_id) {

        // Keyed by cl_id, so a later row with the same cl_id overwrites the earlier name. A null
        // cursor returns null, while an exception returns the entries collected so far.
        String sqlString = String.format(Locale.US, "select %s,%s from %s where %s=%d", cl_id, cl_name, table, this.qc_id, qc_id);
        Cursor cursor = null;

        SparseArray<String> list = new SparseArray<>();
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                list.put(cursor.getInt(cursor.getColumnIndex(this.cl_id)),
                        cursor.getString(cursor.getColumnIndex(this.cl_name)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据qc_id cl_id 获取co_id
     *
     * @param qc_id
     * @param cl_id
     * @return 返回0 则说明没获取到
     */
    public int getCoId(int qc_id, int cl_id) {

        // Takes the first matching row's co_id, and 0 when nothing matches. A null cursor throws
        // inside the try, is caught, and also yields 0. With several matches, SQLite's row order
        // decides which one is returned.
        String sqlString = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d", co_id, table, this.qc_id, qc_id, this.cl_id, cl_id);
        int result = 0;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(this.co_id));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * 根据qc_id cl_id 获取tr_id
     *
     * @param qc_id
     * @param cl_id
     * @return 返回null 表示没获取到
     */
    public String getTrId(int qc_id, int cl_id) {

        // Same lookup as getCoId but reading tr_id. The default is null when no row matches or an
        // error is caught.
        String sqlString = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d", tr_id, table, this.qc_id, qc_id, this.cl_id, cl_id);
        String result = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex(this.tr_id));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * 根据qc_id 查询CourseClass数据
     *
     * @return
     */
    public ArrayList<TCourseClass> query(int qc_id) {

        Cursor cursor = null;
        ArrayList<TCourseClass> items = new ArrayList<>();
        // A null cursor returns null, but an exception returns the list as filled so far, which
        // may be empty.
        String sqlString = String.format(Locale.US, "select * from %s where %s=%d", table, this.qc_id, qc_id);
        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                TCourseClass item = getCourseClassFromCursor(cursor);
                items.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * 根据qc_id 查询所有数据,并通过co_id 分组
     *
     * @return
     */
    public ArrayList<TCourseClass> queryAllGroupByCoid(int qc_id) {

        ArrayList<TCourseClass> list = null;
        Cursor cursor = null;
        // Grouping by co_id with select * gives one row per co_id. The other columns come from one
        // row of each group that SQLite picks, so cl_id and cl_name are not guaranteed to belong
        // to any particular class.
        String sqlString = String.format(Locale.US, "select * from %s where %s=%d group by %s ", table, this.qc_id, qc_id, co_id);
        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TCourseClass semester = getCourseClassFromCursor(cursor);
                list.add(semester);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据 qc_id co_id 和 cl_id 来查询数据
     *
     * @param co_id
     * @param cl_id
     */
    public TCourseClass queryByCoIdAndClId(int qc_id, int co_id, int cl_id) {

        Cursor cursor = null;
        TCourseClass item = null;


        // Only the first matching row is mapped. Null means either no match or a caught error.
        String sqlString = String.format(Locale.US, "select * from %s where  %s=%d and %s=%d and %s=%d ", table,
                this.qc_id, qc_id, this.co_id, co_id, this.cl_id, cl_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToNext()) {
                item = getCourseClassFromCursor(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return item;
    }

    /**
     * 存在就更新,不存在就插入
     *
     * @param item
     */
    public void insertOrUpdate(TCourseClass item) {
        // The existence check matches qc_id, co_id and cl_id, but update also requires tr_id. If
        // the stored tr_id differs from the item's, neither branch changes a row. insert also
        // skips items whose co_status flag is off.
        TCourseClass item2 = queryByCoIdAndClId(item.getQc_id(), item.getCo_id(), item.getCl_id());
        if (item2 == null) {
            insert(item);
        } else {
            update(item);
        }
    }

    /**
     * 更新
     *
     * @param item
     */
    public void update(TCourseClass item) {
        // Rows are matched by co_id, qc_id, tr_id and cl_id. cc_is_current and both stamp columns are
        // left unchanged.
        String updateString = String.format(Locale.US, "update %s set %s='%s',%s=%d,%s='%s',%s='%s',%s=%d where %s=%d and %s=%d and %s='%s' and %s=%d", table,
                this.co_name, escapeSql(item.getCo_name()), this.cl_id, item.getCl_id(), this.cl_name, escapeSql(item.getCl_name()),this.linkurl, escapeSql(item.getLinkurl()),this.co_status, item.getCo_status(),
                this.co_id, item.getCo_id(), this.qc_id, item.getQc_id(), this.tr_id, escapeSql(item.getTr_id()), this.cl_id, item.getCl_id());
        // co_status is written from getCo_status() without the isCo_status() check that insert
        // applies. cl_id is set to the same value it is matched on, so it does not change.
        try {
            dbHelper.getDBInstance().execNonQuery(updateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<TCourseClass> getTeaAllClassesData(int qc_id) {
        // Fills only cl_id and cl_name on otherwise default TCourseClass objects. A null cursor or
        // an error leaves the list empty or partly filled.
        String sqlString = String.format(Locale.US, "select * from %s where %s=%d", table, this.qc_id, qc_id);
        Cursor cursor = null;
        ArrayList<TCourseClass> list = new ArrayList<>();
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TCourseClass clazz = new TCourseClass();
                    int clId = cursor.getInt(cursor.getColumnIndex(this.cl_id));
                    String clName = cursor.getString(cursor.getColumnIndex(this.cl_name));
                    clazz.setCl_id(clId);
                    clazz.setCl_name(clName);
                    list.add(clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    public ArrayList<TCourseClass> getTeaAllClassesData(int qc_id, int tr_id) {
        // tr_id is compared as a %d number while the column is declared nvarchar. SQLite applies
        // the column's text affinity to the number, so a stored '7' matches tr_id 7.
        String sqlString = String.format(Locale.US, "select * from %s where %s=%d and %s=%d", table, this.qc_id, qc_id, this.tr_id, tr_id);
        Cursor cursor = null;
        ArrayList<TCourseClass> list = new ArrayList<>();
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TCourseClass clazz = new TCourseClass();
                    int clId = cursor.getInt(cursor.getColumnIndex(this.cl_id));
                    String clName = cursor.getString(cursor.getColumnIndex(this.cl_name));
                    clazz.setCl_id(clId);
                    clazz.setCl_name(clName);
                    list.add(clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    public String getClassName(int qc_id, int cl_id) {
        // The default is an empty string rather than null, and it is returned when there is no
        // match. A null cursor fails inside the try and also gives the empty string.
        String sqlString = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d", this.cl_name, table, this.cl_id, cl_id, this.qc_id, qc_id);
        Cursor cursor = null;
        String clName = "";
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor.moveToFirst()) {
                clName = cursor.getString(cursor.getColumnIndex(this.cl_name));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return clName;
    }

    /**
     * 根据id 来查询数据
     */
    public TCourseClass queryById(int id) {

        Cursor cursor = null;
        TCourseClass item = null;
        // Looks up by the autoincrement primary key, so at most one row can match.
        String sqlString = String.format(Locale.US, "select * from %s where %s=%d ", table,
                this.id, id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return null;
            }

            if (cursor.moveToNext()) {
                item = getCourseClassFromCursor(cursor);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return item;
    }


    /**
     * 当前课表设置为 当前
     *
     * @param cc_id
     */
    public void setIsCurrent(int cc_id) {
        /// 先全设置为0   再设置指定的为 1
        try {
            // The first statement clears the flag on rows of every qc_id, not only the target's.
            // For example, with rows 3 and 8 flagged, setIsCurrent(5) leaves only row 5 flagged,
            // and no row is flagged if id 5 does not exist. The two statements run without a
            // shared transaction.
            String updateStringClear = String.format(Locale.US, "update %s set %s=0 where %s=1 ", table,
                    isCurrent, isCurrent);
            dbHelper.getDBInstance().execNonQuery(updateStringClear);

            String updateString = String.format(Locale.US, "update %s set %s=1 where %s=%d ", table,
                    isCurrent, id, cc_id);
            dbHelper.getDBInstance().execNonQuery(updateString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取当前课表 id
     */
    public int queryCurrentId(int xh_qc_id) {
        int result = 0;

        Cursor cursor = null;
        int id = 0;
        // Also filtered by qc_id, so the result is 0 when the flagged row belongs to another
        // qc_id, when nothing is flagged, or on error.
        String sqlString = String.format(Locale.US, "select %s from %s where %s=1 and %s=%d", this.id, table,
                isCurrent,this.qc_id,xh_qc_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return result;
            }

            if (cursor.moveToNext()) {
                id = cursor.getInt(cursor.getColumnIndex(this.id));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return id;
    }

    /**
     * 所有 tr_id, 逗号分隔
     * SELECT DISTINCT cc_tr_id FROM CourseClassN;
     */
    public String getAllTrIds(){
        boolean isFirst=true;
        StringBuilder stringBuilder=new StringBuilder();
        Cursor cursor = null;

        // DISTINCT removes repeats across the whole table. Rows with tr_id a, b, a produce "a,b",
        // and an empty table produces "".
        String sqlString = String.format(Locale.US, "select DISTINCT %s from %s", tr_id,table);
        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return "";
            }

            while (cursor.moveToNext()) {
                String tr_id=cursor.getString(0);
                // The first value is appended bare and each later one with a leading comma, so
                // there is no trailing separator.
                if(isFirst){
                    isFirst=false;
                    stringBuilder.append(tr_id);
                }else{
                    stringBuilder.append( ","+tr_id);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return stringBuilder.toString();
    }


    /**
     * 所有clid
     * SELECT DISTINCT cc_cl_id from CourseClassN;
     */
    public ArrayList<Integer> getAllClIds(){
        ArrayList<Integer> clIds=new ArrayList<>();
        Cursor cursor = null;

        // Distinct cl_id values from every qc_id. An empty table or a null cursor returns an empty
        // list.
        String sqlString = String.format(Locale.US, "select DISTINCT %s from %s", cl_id,table);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return clIds;
            }
            while (cursor.moveToNext()) {
                int cl_id=cursor.getInt(0);
                clIds.add(cl_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return clIds;
    }

    public void updateTrDateByQcCoTrId(String trDateString,int xhQcId,int xhCoId,String xhTrId){
        // Sets the server stamp on every row matching qc_id, co_id and tr_id while leaving the
        // local stamp alone. existBookUpdate then reports true when the two differ.
        String updateSql=String.format(Locale.US,"update %s set %s='%s' where %s=%d and %s=%d and %s='%s'",
                table,tr_id_stamp_server,escapeSql(trDateString), this.qc_id,xhQcId,this.co_id,xhCoId,this.tr_id,escapeSql(xhTrId));
        try {
            dbHelper.getDBInstance().execNonQuery(updateSql);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 指定的trid 是否存在更新
     */
    public boolean existBookUpdate(int xhQcId,int xhCoId,String xhTrId){
        // Only the first matching row is examined. An empty or null server stamp gives false, and
        // equal stamps give false. Local "A" with server "B" gives true. A null local stamp with a
        // non-empty server stamp throws inside the try, is caught, and gives false.
        boolean isExistBookUpdate=false;
        Cursor cursor = null;
        String sqlString = String.format(Locale.US, "select * from %s where %s=%d and %s=%d and %s='%s'",
                table,this.qc_id,xhQcId, this.co_id,xhCoId, this.tr_id,escapeSql(xhTrId));
        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) {
                return false;
            }

            if (cursor.moveToNext()) {
                TCourseClass itemClass=getCourseClassFromCursor(cursor);
              String tr_id_stamp=  itemClass.getTr_id_stamp();
            String tr_id_stamp_server=  itemClass.getTr_id_stamp_server();
            if(TextUtils.isEmpty(tr_id_stamp_server)){
                isExistBookUpdate= false;
            }else{
                // equals is called on the local stamp, so that stamp must be non-null here for a
                // true result.
                if(tr_id_stamp.equals(tr_id_stamp_server)){
                    isExistBookUpdate=  false;
                }else{
                    isExistBookUpdate= true;
                }
            }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isExistBookUpdate;
    }

    public void updateLocalBookUpdate(int xhQcId,int xhCoId,String xhTrId){
        // The second %s is a bare column name, so SQLite copies each row's tr_id_stamp_server
        // value into its tr_id_stamp. Afterwards existBookUpdate returns false for those rows.
        String updateSql=String.format(Locale.US,"update %s set %s=%s where %s=%d and %s=%d and %s='%s'",
                table,tr_id_stamp,tr_id_stamp_server, this.qc_id,xhQcId,this.co_id,xhCoId,this.tr_id,escapeSql(xhTrId));
        try {
            dbHelper.getDBInstance().execNonQuery(updateSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLocalBook2Raw(int xhQcId,int xhCoId,String xhTrId){
        // Writes a fixed literal into the local stamp only. existBookUpdate then returns true
        // whenever the server stamp is non-empty and differs from that literal.
        String updateSql=String.format(Locale.US,"update %s set %s='2014'  where %s=%d and %s=%d and %s='%s'",
                table,tr_id_stamp, this.qc_id,xhQcId,this.co_id,xhCoId,this.tr_id,escapeSql(xhTrId));
        try {
            dbHelper.getDBInstance().execNonQuery(updateSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
