/*
 * Keeps score-deduction records in a table of the subject database and converts its rows to
 * TReduceScore objects. The constructor assigns its own DBHelper, initialises the base class and
 * creates the table if it is absent. Writes are upserts keyed on re_id: a lookup decides between
 * an INSERT and an UPDATE, each built as a SQL string and run through execNonQuery. Reads order
 * rows newest first by re_date, map each one through setValue and close the cursor in a finally
 * block. Failures are printed and returned as false, empty lists or empty strings.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.sxststudent.entity.subject.TReduceScore;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

public class TReduceScoreHelper extends BaseDBOperateImpl {
    private static final Object OBJECT = new Object();
    //表名
    private static final String table = "TReduceScore";
    //主键
    private static final String _id = "_id";
    /**
     * re_id is the record key used by the upsert and by update. _id is the table's own
     * autoincrement key and setValue does not read it.
     */
    private static final String re_id = "re_id";
    private static final String re_us_id = "re_us_id";
    private static final String re_tr_id = "re_tr_id";
    private static final String re_ho_id = "re_ho_id";
    private static final String re_reason = "re_reason";
    private static final String re_date = "re_date";
    private static final String re_type = "re_type";

    /**
     * 判断表是否存在的sql
     */
    private static final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'",
            table);
    /**
     * 判断数据数量的sql
     */
    private static final String selectDataCout = "select count(*) from " + table;
    /**
     * 检索所有数据的sql
     */
    private static final String selectAllSqlString = "select * from " + table;

    /**
     * 删除表sql
     */
    private static final String dropSqlString = String.format(Locale.US, "drop table if exists %s",
            table);

    /**
     * 创建表的sql
     */
    private static final String createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key autoincrement," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s integer," +
                    "%s datetime," +
                    "%s integer)",
            table,
            _id,
            re_id,
            re_us_id,
            re_tr_id,
            re_ho_id,
            re_reason,
            re_date,
            re_type);

    public TReduceScoreHelper(Context context) {
        // dbHelper must be assigned before createTable, because createTable calls
        // dbHelper.getDBInstance(). The boolean that createTable returns is discarded.
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
    }

    /**
     * 创建表
     */
    private boolean createTable() {
        boolean result = true;

        try {
            // The statement uses if not exists, so constructing the helper again leaves existing
            // rows untouched.
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 插入或者更新集合
     */
    public boolean insertOrUpdate(ArrayList<TReduceScore> TReduceScores) {
        boolean result = true;
        // Stops at the first failure with no transaction, so items written before it stay in the
        // table. An empty list returns true, and a null list throws NullPointerException in the
        // loop.
        for (TReduceScore TReduceScore : TReduceScores) {
            boolean insertOrUpdate = this.insertOrUpdate(TReduceScore);
            if (!insertOrUpdate) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 插入或更新
     */
    public boolean insertOrUpdate(TReduceScore TReduceScore) {
        if (TReduceScore == null) return false;

        boolean result = true;
        // The lookup also returns null when its query throws, which sends the item to insert.
        TReduceScore TReduceScore1 = queryByJuIid(TReduceScore.getRe_id());
        if (TReduceScore1 == null) {
            result = insert(TReduceScore);
        } else {
            result = update(TReduceScore);
        }
        return result;
    }

    /**
     * 根据re_id查询一条数据
     */
    private TReduceScore queryByJuIid(int re_id) {
        // Only the first row with this re_id is mapped.
        String sql = String.format(Locale.US, "select * from %s where %s = %d;", table, TReduceScoreHelper.re_id, re_id);
        Cursor cursor = null;
        TReduceScore tTeaJudgeForReport = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return null;
            if (cursor.moveToNext()) {
                tTeaJudgeForReport = (TReduceScore) setValue(cursor, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return tTeaJudgeForReport;
    }

    /**
     * 插入一条数据
     */
    private boolean insert(TReduceScore item) {
        boolean result = true;
        // _id is left to autoincrement. A null date is stored as the empty string literal ''
        // rather than SQL NULL.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s) values(%s,%s,%s,%s,%s,%s,%d)",
                table,
                re_id,
                re_us_id,
                re_tr_id,
                re_ho_id,
                re_reason,
                re_date,
                re_type,
                item.getRe_id(),
                item.getRe_us_id(),
                item.getRe_tr_id(),
                item.getRe_ho_id(),
                item.getRe_reason(),
                DatabaseUtils.sqlEscapeString(item.getRe_date() == null ? "" : item.getRe_date()),
                item.getRe_type());
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 更新数据
     */
    private boolean update(TReduceScore item) {
        boolean result = true;
        // Only re_reason, re_date and re_type are rewritten; re_us_id, re_tr_id and re_ho_id keep
        // their inserted values. Every row that shares this re_id is updated.
        String sql = String.format(Locale.US, "update %s set %s = %d, %s = %s,%s = %d where %s = %d",
                table,
                re_reason,
                item.getRe_reason(),
                re_date,
                DatabaseUtils.sqlEscapeString(item.getRe_date() == null ? "" : item.getRe_date()),
                re_type,
                item.getRe_type(),
                re_id,
                item.getRe_id());
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 查询出所有展示的数据
     */
    public ArrayList<TReduceScore> queryAllForDisplay() {
        String sql = String.format(Locale.US, "select * from %s order by %s desc;", table, re_date);
        Cursor cursor = null;
        ArrayList<TReduceScore> arrayList;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return new ArrayList<TReduceScore>();

            // Capacity is taken from the cursor's row count.
            arrayList = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TReduceScore reduceScore = (TReduceScore) setValue(cursor, true);
                arrayList.add(reduceScore);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rows read before the exception are dropped, and the caller gets a fresh empty list.
            arrayList = new ArrayList<TReduceScore>();
        } finally {
            if (cursor != null) cursor.close();
        }

        return arrayList;
    }

    /**
     * 查询出最新的some条展示数据
     */
    public ArrayList<TReduceScore> querySomeForDisplay( int some) {
        String sql = String.format(Locale.US, "select * from %s order by %s desc;", table, re_date);
        Cursor cursor = null;
        ArrayList<TReduceScore> arrayList;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return new ArrayList<>();

            // A negative some makes this ArrayList constructor throw, and the catch then returns
            // an empty list.
            arrayList = new ArrayList<>(some);
            int count = 0;
            while (cursor.moveToNext()) {
                count ++;

                TReduceScore reduceScore = (TReduceScore) setValue(cursor, true);
                arrayList.add(reduceScore);

                // The check comes after the add, so some = 5 returns at most the 5 newest rows.
                // With some = 0, count is already 1 at the first check and never equals 0, so
                // every row is returned.
                if(count == some) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            arrayList = new ArrayList<>();
        } finally {
            if (cursor != null) cursor.close();
        }
        return arrayList;
    }

    /**
     * 将游标当前行转换为TReduceScore
     */
    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        // Columns are read by name and passed to the constructor in the order re_id, re_us_id,
        // re_tr_id, re_ho_id, re_reason, re_date, re_type.
        int re_id = cursor.getInt(cursor.getColumnIndex(TReduceScoreHelper.re_id));
        int re_us_id = cursor.getInt(cursor.getColumnIndex(TReduceScoreHelper.re_us_id));
        int re_tr_id = cursor.getInt(cursor.getColumnIndex(TReduceScoreHelper.re_tr_id));
        int re_ho_id = cursor.getInt(cursor.getColumnIndex(TReduceScoreHelper.re_ho_id));
        String re_date = cursor.getString(cursor.getColumnIndex(TReduceScoreHelper.re_date));
        int re_reason = cursor.getInt(cursor.getColumnIndex(TReduceScoreHelper.re_reason));
        int re_type = cursor.getInt(cursor.getColumnIndex(TReduceScoreHelper.re_type));

        TReduceScore TReduceScore = new TReduceScore(re_id, re_us_id, re_tr_id, re_ho_id, re_reason, re_date, re_type);
        return TReduceScore;
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        boolean result = true;
        // With AUTOINCREMENT, SQLite keeps the last _id in sqlite_sequence, so rows inserted after
        // this delete continue the numbering instead of restarting at 1.
        String sql = String.format(Locale.US, "delete from %s", table);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 获取数据库的最后更新时间
     */
    public String getLastTime() {
        String res = "";
        // dataExist is inherited. When it reports 0 for this table, the query is skipped and an
        // empty string is returned.
        if (dataExist(table) == 0) return res;

        // MAX compares the stored re_date values by SQLite's ordering rules. MAX over no rows
        // yields NULL, and the null check below turns that into an empty string.
        String sql = String.format(Locale.US, "SELECT MAX(%s) FROM %s;", re_date, table);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return "";
            if (cursor.moveToNext()) {
                res = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = "";
        } finally {
            if (cursor != null) cursor.close();
        }

        if (res == null) return "";
        return res;
    }
}
