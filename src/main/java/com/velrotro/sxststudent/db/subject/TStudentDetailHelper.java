/*
 * Keeps one SQLite table of student records in step with TStudentDetail objects. Every statement
 * is built with String.format from the column-name constants. Text values pass through escapeSql
 * and string ids through toId or toIdList, and setValue turns each full row read back into an
 * object. Upserts look a student up by st_us_id with query(int), then either insert or call one of
 * several update methods, each of which rewrites a different set of columns. Ranks are positions
 * in lists that SQL has already sorted, and most failures are printed and turned into false, 0,
 * null or an empty result; updateBenefitScore and decrementHoLevel rethrow instead.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Every method reaches the database through the inherited dbHelper field, which only the
 * constructor assigns, so no other method can be used before construction.
 */
public class TStudentDetailHelper extends BaseDBOperateImpl {

    private static final String table = "TStudent";//学生表
    private static final String id = "_id";
    private static final String st_us_id = "st_us_id";//学生id
    private static final String st_name = "st_name";//学生姓名
    private static final String st_cl_id = "st_cl_id";//班级id
    private static final String st_cl_name = "st_cl_name";//班级名字
    private static final String st_hun_level = "st_hun_level";//答题界面昵称等级
    private static final String st_ho_level = "st_ho_level";//首页荣誉
    private static final String st_done_num = "st_done_num";//做题数量
    private static final String st_total_credit = "st_total_credit";//总共所得学分
    private static final String st_like_num = "st_like_num";//获得点赞数量
    private static final String st_attention_num = "st_attention_num";//获得关注数量
    private static final String st_is_black = "st_is_black";//是否拉黑
    /**
     * The constant is named st_benefit_score, but its value, and so the real column name, is
     * st_benefit_num. All SQL here uses the constant, so changing this string renames the column
     * in every statement at once.
     */
    private static final String st_benefit_score = "st_benefit_num";//功德分
    private static final String st_rate_date = "st_rate_date";//评级日期
    private static final String st_today_do_num = "st_today_do_num";//今日做题数量
    private static final String st_today_get_score = "st_today_get_score";//今日获得的学分
    private static final String st_daily_goal = "st_daily_goal";//每日目标是否完成
    private static final String st_integrity = "st_integrity";//完整度
    private static final String st_topic_done_num = "st_topic_done_num";//今日做完综合题的数量
    private static final String st_wrong_done_num = "st_wrong_done_num";//今日做完错题本题目的数量
    private static final String st_history_score = "st_history_score";//历史得分
    /**
     * Static, so the lock is shared by every instance of the helper. Only the batch insert,
     * updateStudentLikeNum, deleteAll and updateStudentBlackLock synchronize on it; the other
     * reads and writes do not.
     */
    private static final Object OBJECT = new Object();


    /**
     * Yields one row whose single column is the number of sqlite_master entries of type table with
     * this name; tableIsExist treats exactly 1 as present.
     */
    private static final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private static final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
    private static final String selectAllSqlString = String.format(Locale.US, "select * from " + table, "");
    /**
     * Counts every row of the table; dataExist reads the count from column 0.
     */
    private static final String selectDataCout = String.format(Locale.US, "select count(*) from " + table);

    /**
     * Declares _id as the autoincrement key plus 20 data columns, so 22 arguments fill the 22 %s
     * slots in order. A new column needs a placeholder and an argument at the same position, and
     * the insert, update and setValue code must be extended by hand. st_name and st_cl_name are
     * nvarchar(100), st_rate_date is datetime and all others are integer; if not exists makes a
     * repeat call a no-op.
     */
    private static final String createTableSqlString = String.format(Locale.US,
            "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s nvarchar(100)," +
                    "%s integer,%s nvarchar(100),%s integer,%s integer,%s integer,%s integer,%s integer," +
                    "%s integer,%s integer,%s integer,%s datetime,%s integer,%s integer,%s integer, %s integer, %s integer, %s integer, %s integer)", table, id, st_us_id, st_name, st_cl_id, st_cl_name, st_hun_level, st_ho_level,
            st_done_num, st_total_credit, st_like_num, st_attention_num, st_is_black, st_benefit_score, st_rate_date,
            st_today_do_num, st_today_get_score, st_daily_goal, st_integrity, st_topic_done_num, st_wrong_done_num, st_history_score);

    public TStudentDetailHelper(Context context) {
        // dbHelper is set first because initDB and createTable both reach the database through it.
        // The table is created before insertIndex and addColumn are handed its name, so those
        // calls act on a table that already exists.
        this.dbHelper = new DBHelper(context, DBType.subject);
        initDB();//必须初始化数据库才可使用
        createTable();//建表

        //创建索引
        insertIndex(table, st_us_id);
        insertIndex(table, st_cl_id);
        insertIndex(table, st_name);
        insertIndex(table, st_ho_level);
        addColumn(table, st_history_score, "integer");
    }

    // 转义单引号，避免拼接SQL时出错
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a '...' literal, e.g. it's becomes
        // it''s. A null stays null, and String.format then writes the four letters null inside the
        // quotes.
        return value == null ? null : value.replace("'", "''");
    }

    // 将学生id转换为数字形式
    private static String toId(String value) {
        // Trims and parses as a long, so " 007 " becomes "7" and only a plain number reaches the
        // SQL. Non-numeric text throws NumberFormatException and null throws NullPointerException;
        // both are left to the caller's try block.
        return String.valueOf(Long.parseLong(value.trim()));
    }

    // 将逗号分隔的学生id转换为数字列表
    private static String toIdList(String values) {
        StringBuilder builder = new StringBuilder();
        // Blank parts are skipped and every other part goes through toId, so "12, ,034" gives
        // "12,34". One bad part throws, so no partial list is ever returned, and all-blank input
        // gives an empty string.
        for (String part : values.split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            // A comma is written only before the second and later ids, so the result never starts
            // or ends with one.
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(toId(part));
        }
        return builder.toString();
    }

    /**
     * 查看数据是否存在
     *
     * @return 存在的数据条数
     */
    public int dataExist() {
        // Checking for the table first keeps the count query from running against a missing table;
        // that case, a null cursor and any exception all report 0.
        if (!tableIsExist()) {
            return 0;
        }
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
            if (cursor == null) {
                return 0;
            }
            // count(*) always yields one row, so moveToFirst succeeds whenever the query ran.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            return count;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 查看表是否已经存在
     *
     * @return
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
            int c = cursor.getInt(0);
            // Only an exact count of 1 means present; no row, a null cursor or an exception all
            // leave result false.
            if (c == 1) {
                result = true;
            }
            return result;
        } catch (Exception e1) {
            e1.printStackTrace();
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 删除表，慎用
     *
     * @return
     */
    public boolean dropAndCreateTable() {

        //先删除表，然后再创建表
        boolean result = true;
        try {
            // Each step has its own try, so createTable still runs if the drop fails. The return
            // value is false if either step fails.
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 批量插入数据
     *
     * @param items
     * @return
     */
    public boolean insert(ArrayList<TStudentDetail> items) {
        // A null or empty list returns false without opening a transaction. Otherwise result
        // starts true and any failed row turns it false.
        boolean result = false;
        if (null == items || items.size() == 0) {
            return false;
        } else {
            result = true;
        }
        // All rows go through one transaction under OBJECT. Failures in insert(item) are caught
        // there and only return false, so setTransactionSuccessful is still reached after the
        // loop. Only an exception that escapes here, such as a format error from insert(item),
        // skips it and sets result to false.
        synchronized (OBJECT) {
            try {
                dbHelper.getDBInstance().beginTransaction();
                for (TStudentDetail item : items) {
                    boolean s = insert(item);
                    if (!s) {
                        result = false;
                    }
                }
                dbHelper.getDBInstance().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            } finally {
                // endTransaction sits in finally so the transaction is closed on the success path
                // and the exception path alike.
                if (dbHelper.getDBInstance() != null) {
                    dbHelper.getDBInstance().endTransaction();
                }
            }
            return result;
        }
    }

    public boolean insert(TStudentDetail item) {
        boolean result = true;
        // Twenty columns get twenty values in the same order, and _id is left to autoincrement.
        // Text columns use '%s' with escapeSql and the rest use %d, so each of those values must
        // be an integral number or String.format throws IllegalFormatConversionException. The
        // format call is outside the try, so that error propagates to the caller instead of
        // becoming false.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s, %s) " +
                        "values(%d,'%s',%d,'%s',%d,%d,%d,%d,%d,%d,%d,%d,'%s',%d,%d,%d,%d,%d,%d, %d)",
                table,
                st_us_id, st_name, st_cl_id, st_cl_name, st_hun_level, st_ho_level, st_done_num, st_total_credit,
                st_like_num, st_attention_num, st_is_black, st_benefit_score, st_rate_date, st_today_do_num, st_today_get_score,
                st_daily_goal, st_integrity, st_topic_done_num, st_wrong_done_num, st_history_score,
                item.getUs_id(),
                escapeSql(item.getUs_name()),
                item.getCl_id(),
                escapeSql(item.getCl_name()),
                item.getSt_hun_level(),
                item.getSt_ho_level(),
                item.getSt_done_num(),
                item.getSt_total_credit(),
                item.getSt_like_num(),
                item.getSt_attention_num(),
                item.getSt_is_black(),
                item.getSt_benefit_score(),
                escapeSql(item.getSt_rate_date()),
                item.getSt_today_do_num(),
                item.getSt_today_get_score(),
                item.getSt_daily_goal(),
                item.getSt_integrity(),
                item.getSt_topic_done_num(),
                item.getSt_wrong_done_num(),
                item.getSt_history_score());
        // Logs the whole statement, values included, before it runs.
        LogDevelopmentKit.i("12-09--insert:" + sql);
        try {
            // Only execution errors become false. Nothing here checks whether a row for this us_id
            // already exists; insertOrUpdate and insertOrUpdatePart run that check first.
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 更新，或者插入
     * 登录过程中更新学生的某些信息，但是今日数据
     * today_do 和  daily_goal不更新
     */
    public boolean insertOrUpdatePart(TStudentDetail item) {
        boolean result = false;

        // Existence is decided by query(int) returning a row. When that lookup itself fails it
        // also returns null, so this path inserts. The update branch, updatePart, leaves
        // st_hun_level, st_ho_level, benefit score, rate date, name and the daily columns as
        // stored.
        TStudentDetail detail = query(item.getUs_id());
        if (detail == null) {
            result = insert(item);
        } else {
            result = updatePart(item);
        }
        return result;
    }


    public boolean updatePart(TStudentDetail item) {
        boolean isSuccess = true;
        // Rewrites eight columns of every row with this st_us_id: class name, total credit, done
        // count, like and attention counts, is_black, integrity and history score. An id with no
        // row changes nothing and still returns true, because only an exception yields false.
        String sql = String.format(Locale.US,
                "update %s set %s='%s',%s=%d,%s=%d,%s=%d,%s=%d,%s =%d,%s = %d, %s = %d where %s=%d",
                table,
                st_cl_name,
                escapeSql(item.getCl_name()),
                st_total_credit,
                item.getSt_total_credit(),
                st_done_num,
                item.getSt_done_num(),
                st_like_num,
                item.getSt_like_num(),
                st_attention_num,
                item.getSt_attention_num(),
                st_is_black,
                item.getSt_is_black(),
                st_integrity,
                item.getSt_integrity(),
                st_history_score,
                item.getSt_history_score(),
                st_us_id,
                item.getUs_id());

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
    /**
     * 查询所有数据
     *
     * @return 查询的所有对象
     */
    public ArrayList<TStudentDetail> query() {
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        try {
            // A null cursor gives an empty list. An exception before the list exists gives null,
            // and one during the loop gives the rows read so far, so callers must handle all
            // three.
            cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
            if (cursor == null) {
                return new ArrayList<>();
            }
            // getCount only sizes the list; the loop starts before the first row and moveToNext
            // steps through each one.
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    /**
     * Errors are printed and swallowed, so the constructor carries on to its index and column
     * calls even if creation failed.
     */
    public void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean update(TStudentDetail item) {
        boolean isSuccess = true;
        // Sets all nineteen data columns except st_us_id, which only selects the row, so the item
        // must hold a complete record. Any field left at its default overwrites the stored value;
        // true is returned even when no row matches.
        String sql = String.format(Locale.US,
                "update %s set %s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s='%s',%s=%d,%s=%d,%s=%d,%s='%s',%s=%d,%s='%s',%s=%d,%s=%d,%s=%d, %s=%d where %s=%d",
                table,
                st_hun_level,
                item.getSt_hun_level(),
                st_ho_level,
                item.getSt_ho_level(),
                st_done_num,
                item.getSt_done_num(),
                st_total_credit,
                item.getSt_total_credit(),
                st_like_num,
                item.getSt_like_num(),
                st_attention_num,
                item.getSt_attention_num(),
                st_is_black,
                item.getSt_is_black(),
                st_benefit_score,
                item.getSt_benefit_score(),
                st_rate_date,
                escapeSql(item.getSt_rate_date()),
                st_today_do_num,
                item.getSt_today_do_num(),
                st_today_get_score,
                item.getSt_today_get_score(),
                st_daily_goal,
                item.getSt_daily_goal(),
                st_name,
                escapeSql(item.getUs_name()),
                st_cl_id,
                item.getCl_id(),
                st_cl_name,
                escapeSql(item.getCl_name()),
                st_integrity,
                item.getSt_integrity(),
                st_topic_done_num,
                item.getSt_topic_done_num(),
                st_wrong_done_num,
                item.getSt_wrong_done_num(),
                st_history_score,
                item.getSt_history_score(),
                st_us_id,
                item.getUs_id());

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 执行完一次游戏后更新部分信息
     *
     * @param item
     * @return
     */
    public boolean updateAfterOneGame(TStudentDetail item) {
        boolean isSuccess = true;
        // Changes seven columns: st_hun_level, st_ho_level, benefit score, rate date, and the
        // three daily fields st_today_do_num, st_today_get_score and st_daily_goal. Done count,
        // total credit and the other columns keep their stored values.
        String sql = String.format(Locale.US,
                "update %s set %s=%d,%s=%d,%s=%d,%s='%s',%s=%d,%s=%d,%s=%d" +
                        " where %s=%d",

                table,
                st_hun_level,
                item.getSt_hun_level(),
                st_ho_level,
                item.getSt_ho_level(),
                st_benefit_score,
                item.getSt_benefit_score(),
                st_rate_date,
                escapeSql(item.getSt_rate_date()),
                st_today_do_num,
                item.getSt_today_do_num(),
                st_today_get_score,
                item.getSt_today_get_score(),
                st_daily_goal,
                item.getSt_daily_goal(),

                st_us_id,
                item.getUs_id());

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 根据usid查询学生详情
     *
     * @param us_id
     * @return
     */
    public TStudentDetail query(int us_id) {
        // Matches st_us_id, not _id. If several rows share the id, only the first one the cursor
        // returns is mapped; no row, a null cursor or an exception all give null, which the upsert
        // methods read as not stored yet.
        String sql = String.format(Locale.US, "select * from %s where %s =%d", table, st_us_id, us_id);

        Cursor cursor = null;
        TStudentDetail item = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                item = (TStudentDetail) setValue(cursor, true);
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
     * 更新或者插入,一般的登录操作
     */
    public boolean insertOrUpdate(TStudentDetail item) {
        boolean result = false;

        // Same lookup as insertOrUpdatePart, but the update branch calls updateNoToday, which
        // rewrites almost every column instead of eight.
        TStudentDetail detail = query(item.getUs_id());
        if (detail == null) {
            result = insert(item);
        } else {
            result = updateNoToday(item);
        }
        return result;
    }

    /**
     * 更新学生信息（不含每日目标）
     *
     * @param item
     * @return
     */
    private boolean updateNoToday(TStudentDetail item) {
        boolean isSuccess = true;
        // Writes every data column except st_daily_goal, including st_today_do_num and
        // st_today_get_score. A stored daily-goal flag therefore survives, while the two daily
        // counters take the item's values.
        String sql = String.format(Locale.US, "update %s set %s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s='%s',%s='%s',%s=%d,%s='%s',%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d" +
                        " where %s=%d",
                table,
                st_hun_level,
                item.getSt_hun_level(),
                st_ho_level,
                item.getSt_ho_level(),
                st_done_num,
                item.getSt_done_num(),
                st_total_credit,
                item.getSt_total_credit(),
                st_like_num,
                item.getSt_like_num(),
                st_attention_num,
                item.getSt_attention_num(),
                st_is_black,
                item.getSt_is_black(),
                st_benefit_score,
                item.getSt_benefit_score(),
                st_rate_date,
                escapeSql(item.getSt_rate_date()),
                st_name,
                escapeSql(item.getUs_name()),
                st_cl_id,
                item.getCl_id(),
                st_cl_name,
                escapeSql(item.getCl_name()),
                st_integrity,
                item.getSt_integrity(),
                st_wrong_done_num,
                item.getSt_wrong_done_num(),
                st_topic_done_num,
                item.getSt_topic_done_num(),
                st_today_do_num,
                item.getSt_today_do_num(),
                st_today_get_score,
                item.getSt_today_get_score(),
                st_history_score,
                item.getSt_history_score(),
                st_us_id,
                item.getUs_id());

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 更新或者插入多个
     */
    public boolean insertOrUpdate(ArrayList<TStudentDetail> items) {
        boolean result = false;
        // Stops at the first failure: later items are not written and earlier ones stay written,
        // since no transaction wraps the loop. An empty list returns false because result starts
        // false and the loop never runs.
        for (TStudentDetail details : items) {
            result = insertOrUpdate(details);
            if (!result) {
                break;
            }
        }
        return result;
    }


    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        // Columns are found by name, so the cursor must carry all 21 columns, as select * does; a
        // missing column gives index -1 and the read throws, which the calling query's catch
        // handles. isAll is never consulted. The row's _id is passed as the fourth constructor
        // argument, right after cl_id.
        int us_id = cursor.getInt(cursor.getColumnIndex(st_us_id));
        String us_name = cursor.getString(cursor.getColumnIndex(st_name));
        int cl_id = cursor.getInt(cursor.getColumnIndex(st_cl_id));
        int st_no = cursor.getInt(cursor.getColumnIndex(id));
        String cl_name = cursor.getString(cursor.getColumnIndex(st_cl_name));
        int st_hun_level = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_hun_level));
        int st_ho_level = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_ho_level));
        int st_done_num = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_done_num));
        int st_total_credit = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_total_credit));
        int st_like_num = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_like_num));
        int st_attention_num = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_attention_num));
        int st_is_black = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_is_black));
        int st_benefit_num = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_benefit_score));
        String st_rate_date = cursor.getString(cursor.getColumnIndex(TStudentDetailHelper.st_rate_date));
        int st_today_do_num = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_today_do_num));
        int st_today_get_score = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_today_get_score));
        int st_daily_goal = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_daily_goal));
        int st_integrity = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_integrity));
        int st_topic_done_num = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_topic_done_num));
        int st_wrong_done_num = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_wrong_done_num));
        int st_history_score = cursor.getInt(cursor.getColumnIndex(TStudentDetailHelper.st_history_score));

        return new TStudentDetail(us_id, us_name, cl_id, st_no, cl_name, st_hun_level, st_ho_level, st_done_num, st_total_credit, st_like_num,
                st_attention_num, st_is_black, st_benefit_num, st_rate_date, st_today_do_num, st_today_get_score, st_daily_goal, st_integrity,
                st_topic_done_num, st_wrong_done_num, st_history_score);
    }

    /**
     * 查询做题数量大于0的学生信息，按学分与做题数量之比排序
     *
     * @return ArrayList<TStudentDetail>
     */
    public ArrayList<TStudentDetail> queryAllStudentsByTotalLevelOfNumNotNull() {
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        // Both columns are integers, so SQLite divides as integers and the sort key is truncated:
        // 7 credits over 2 questions gives 3, 5 over 2 gives 2. Students with equal truncated
        // ratios come back in no set order. The >0 filter keeps the divisor nonzero, and a null
        // cursor gives null.
        String sql = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s>0 ORDER BY %s/%s DESC;",
                table, st_done_num, st_total_credit, st_done_num);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    public ArrayList<TStudentDetail> queryAllStudentsOfDoneNumIsNull() {
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        // Returns only the rows whose st_done_num is 0, exactly the rows the previous query leaves
        // out; a null cursor gives null.
        String sql = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=0 ORDER BY %s/%s DESC;",
                table, st_done_num, st_total_credit, st_done_num);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    /**
     * 根据功德等级排行查询全部的学生信息
     *
     * @return
     */
    public ArrayList<TStudentDetail> queryAllStudentsByHunLevel() {
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        // Every row with the highest st_hun_level first; no tie-breaker is given, so equal levels
        // come back in no set order.
        String sql = String.format(Locale.US,
                "SELECT * FROM %s ORDER BY %s DESC;",
                table, st_hun_level);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    /**
     * 查询本地班级学生
     *
     * @param cl_id 班级id
     * @return
     */
    public ArrayList<TStudentDetail> queryLocalClassStudents(int cl_id) {
        ArrayList<TStudentDetail> student_list = null;
        Cursor cursor = null;
        String sql = String.format(Locale.US,
                "SELECT * FROM %s where %s=%d ;",
                table, st_cl_id, cl_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                // Here a null cursor yields an empty list, but an exception before the list is
                // built still yields null.
                return new ArrayList<>();
            }
            student_list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
                student_list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return student_list;
    }

    //查询与自己首页荣誉等级相同的其余学生列表
    public ArrayList<TStudentDetail> queryOtherSameHoLevelStudents(int us_id, int ho_level) {
        ArrayList<TStudentDetail> student_list = null;
        Cursor cursor = null;
        // Both conditions must hold: a different st_us_id and the same st_ho_level. A null cursor
        // gives null.
        String sql = String.format(Locale.US,
                "SELECT * FROM %s where %s!=%d and %s=%d ;",
                table, st_us_id, us_id, st_ho_level, ho_level);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            student_list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
                student_list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return student_list;
    }

    /**
     * 模糊查询其余同学
     *
     * @param selfUsId
     * @param name
     * @return
     */
    public ArrayList<TStudentDetail> queryOtherFuzzyName(String selfUsId, String name) {
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        try {
            // The statement is built inside the try, so a selfUsId that toId rejects ends in the
            // catch and returns null. Each %% prints a literal %, so the name Li gives like
            // '%Li%', a substring match. escapeSql handles quotes only, so a % or _ in name still
            // acts as a LIKE wildcard.
            String sql = String.format(Locale.US, "select * from %s where %s!=%s and %s like '%%%s%%'", table, st_us_id, toId(selfUsId), st_name, escapeSql(name));
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    public ArrayList<TStudentDetail> queryOthers(String self_us_id) {
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        try {
            // Every row except the caller's own. toId runs inside the try, so a non-numeric id
            // returns null rather than throwing.
            String sql = String.format(Locale.US, "select * from %s where %s!=%s", table, st_us_id, toId(self_us_id));
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    //清空该学生的今日做题数量、今日获得学分和每日目标是否完成
    public void dailyClear(String us_id) {
        try {
            // Zeroes the three daily columns for one student and leaves every other column alone.
            // A non-numeric id is caught before any statement runs, so nothing changes.
            String sql = String.format(Locale.US, "update  %s set %s=0,%s=0,%s=0 where %s=%s",
                    table, st_today_do_num, st_today_get_score, st_daily_goal, st_us_id, toId(us_id));
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getBenefitScore(int us_id) {
        int score = 0;
        Cursor cursor = null;
        // Reads the column whose real name is st_benefit_num. No row, a null cursor or an error
        // all give 0, so a zero score and a missing student look the same to the caller.
        String sql = String.format(Locale.US, "select %s from %s where %s=%s", st_benefit_score, table, st_us_id, us_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return score;
            }
            if (cursor.moveToNext()) {
                score = cursor.getInt(cursor.getColumnIndex(st_benefit_score));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return score;
    }

    public String selectStudentName(int us_id) {

        String name = "";
        Cursor cursor = null;

        String sql = String.format(Locale.US,
                "SELECT %s FROM %s WHERE %s=%d ;",
                st_name,
                table,
                st_us_id,
                us_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                // A null cursor returns null, yet no matching row returns the empty string that
                // name starts with.
                return null;
            }
            // With several matching rows the loop keeps the last name read. queryStuName keeps the
            // first row instead and returns null when there is no row.
            while (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex(st_name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;

    }


    /**
     * @param deltaBenefitScore 功德分的增量
     */
    public void updateBenefitScore(String us_id, int deltaBenefitScore) throws Exception {
        try {
            // The addition happens in SQL, so no value is read into Java first: a delta of -3 on
            // 10 stores 7, and nothing stops the score from going negative. Any failure, including
            // toId rejecting us_id, is printed and rethrown.
            String sql = String.format(Locale.US, "update %s set %s=%s+%d where %s=%s",
                    table, st_benefit_score, st_benefit_score, deltaBenefitScore, st_us_id, toId(us_id));
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void decrementHoLevel(int us_id) throws Exception {
        // The >1 condition keeps st_ho_level from going below 1 through this method: 3 becomes 2,
        // while 1 stays 1 and the statement updates no row, without error.
        String sql = String.format(Locale.US, "update %s set %s=%s-1 where %s=%s and %s>1",
                table, st_ho_level, st_ho_level, st_us_id, us_id, st_ho_level);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public ArrayList<TStudentDetail> queryLocalClassStudentsOrderByScore(int cl_id) {
        // Sorted by st_total_credit alone. Ties come back in no set order, and that order decides
        // ranks in getLocalClassCurRank.
        String sql = String.format(Locale.US, "select * from %s where %s=%d order by %s desc;", table, st_cl_id, cl_id, st_total_credit);
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    public ArrayList<TStudentDetail> queryAllClassStudentsOrderByScore() {
        String sql = String.format(Locale.US, "select * from %s  order by %s desc;", table, st_total_credit);
        ArrayList<TStudentDetail> list = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                // Unlike the class-level version, a null cursor gives an empty list here rather
                // than null.
                return new ArrayList<>();
            }
            list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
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

    public int getLocalClassCurRank(int us_id, int cl_id) {
        int rank = 0;
        ArrayList<TStudentDetail> list = queryLocalClassStudentsOrderByScore(cl_id);
        // Rank is the 1-based position in the credit-sorted list, so ties are not shared: credits
        // 90, 80, 80 give ranks 1, 2 and 3. The list != null test covers a failed query, and 0
        // means not found or no list.
        for (int i = 0; list != null && i < list.size(); i++) {
            TStudentDetail item = list.get(i);
            if (item.getUs_id() == us_id) {
                rank = i + 1;
                break;
            }
        }
        return rank;
    }

    /**
     * Same position-based ranking, but over every row of the table regardless of class.
     */
    public int getAllClassCurRank(int us_id) {
        int rank = 0;
        ArrayList<TStudentDetail> list = queryAllClassStudentsOrderByScore();
        for (int i = 0; list != null && i < list.size(); i++) {
            TStudentDetail item = list.get(i);
            if (item.getUs_id() == us_id) {
                rank = i + 1;
                break;
            }
        }
        return rank;
    }

    /**
     * 查询班级名字不重复的所有班级名称
     *
     * @param cl_id
     * @return
     */
    public ArrayList<String> queryClassNames(int cl_id) {
        // DISTINCT over the rows of one class, so the list holds more than one name only when
        // those rows disagree. No rows, a null cursor or an error give an empty list, never null.
        String sql = String.format(Locale.US, "SELECT DISTINCT %s FROM %s WHERE %s =%d",
                st_cl_name,
                table,
                st_cl_id,
                cl_id);
        ArrayList<String> resultArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return resultArrayList;
            }
            while (cursor.moveToNext()) {
                String cl_name = cursor.getString(cursor.getColumnIndex(st_cl_name));
                resultArrayList.add(cl_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultArrayList;
    }

    /**
     * 修改某班级某名字
     *
     * @param clName
     * @param clId
     */
    public void updateClNameByClId(String clName, int clId) {
        // Rewrites st_cl_name on every row of the class, so afterwards queryClassNames returns a
        // single name for it.
        String sql = String.format(Locale.US, "UPDATE %s SET %s='%s' WHERE %s=%d", table, st_cl_name, escapeSql(clName), st_cl_id, clId);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新点赞的数量
     *
     * @param usId 学生us_id
     * @param num  点赞数量
     */
    public void updateStudentLikeNum(int usId, int num) {
        // Adds num in SQL under OBJECT, so a negative num lowers the count. No row for usId
        // changes nothing, and errors are only printed.
        synchronized (OBJECT) {
            String sql = String.format(Locale.US,
                    "UPDATE %s SET %s=%s+%d WHERE %s=%d",
                    table, st_like_num, st_like_num, num, st_us_id, usId);
            try {
                dbHelper.getDBInstance().execNonQuery(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除表里所有数据
     *
     * @return
     */
    public boolean deleteAll() {

        boolean result = true;
        synchronized (OBJECT) {
            String sql1 = String.format(Locale.US, "DELETE FROM %s", table);
            try {
                // If clearing the rows fails, the method returns false at once and leaves the
                // sequence entry alone.
                dbHelper.getDBInstance().execNonQuery(sql1);
            } catch (Exception e1) {
                result = false;
                e1.printStackTrace();
                return result;
            }
            // sqlite_sequence is where SQLite keeps the largest AUTOINCREMENT key per table.
            // Removing this table's entry after the rows are gone lets the next insert start _id
            // from 1 again.
            String sql2 = String.format(Locale.US, "DELETE FROM sqlite_sequence WHERE name = '%s'", table);
            try {
                dbHelper.getDBInstance().execNonQuery(sql2);
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
            return result;
        }

    }

    public ArrayList<TStudentDetail> queryClassStudentsOrderByNo(int cl_id) {
        ArrayList<TStudentDetail> student_list = null;
        Cursor cursor = null;
        // Ordered by st_us_id ascending, not by the autoincrement _id.
        String sql = String.format(Locale.US,
                "SELECT * FROM %s where %s=%d order by %s asc;",
                table, st_cl_id, cl_id, st_us_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            student_list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
                student_list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return student_list;
    }

    public ArrayList<TStudentDetail> queryClassStudentsOrderByHoLevel(int cl_id) {
        ArrayList<TStudentDetail> student_list = null;
        Cursor cursor = null;
        // Highest st_ho_level first; within one level, higher st_total_credit first.
        String sql = String.format(Locale.US,
                "SELECT * FROM %s where %s=%d order by %s desc,%s desc;",
                table, st_cl_id, cl_id, st_ho_level, st_total_credit);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            student_list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
                student_list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return student_list;
    }

    public ArrayList<TStudentDetail> queryClassStudentsByDoneNum(int clId) {
        ArrayList<TStudentDetail> student_list = null;
        Cursor cursor = null;
        // clId goes in through %s, which prints the int unchanged. The list is not pre-sized, and
        // a null cursor gives null.
        String sql = String.format(Locale.US,
                "SELECT * FROM %s WHERE %s=%s ORDER BY %s DESC;",
                table, st_cl_id, clId, st_done_num);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            student_list = new ArrayList<>();
            while (cursor.moveToNext()) {
                TStudentDetail item = (TStudentDetail) setValue(cursor, true);
                student_list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return student_list;
    }

    /**
     * 获得班级所有学生的id，以逗号分隔
     *
     * @param cl_id 班级id
     * @return
     */
    public String queryStuIdsByClid(int cl_id) {
        StringBuilder builder = new StringBuilder();
        String sql = String.format(Locale.US, "select %s from %s where %s=%d", st_us_id, table, st_cl_id, cl_id);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return "";
            }
            int count = 0;
            while (cursor.moveToNext()) {
                if (count == 0) {
                    // Column 0 is st_us_id, the only column selected. Ids are joined with commas
                    // and no spaces, e.g. 3,8,15, the form toIdList accepts in deleteByStu and
                    // queryStuNames. No rows, a null cursor or an early error give an empty
                    // string; an error mid-loop gives a partial one.
                    builder.append(cursor.getInt(0));
                } else {
                    builder.append(",").append(cursor.getInt(0));
                }
                count++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return builder.toString();
    }

    /**
     * 修改学生拉黑锁定状态
     *
     * @param usId
     * @param flag 状态
     */
    public void updateStudentBlackLock(int usId, int flag) {
        synchronized (OBJECT) {
            // Stores flag unchanged in st_is_black under OBJECT; the value is not checked or
            // limited.
            String sql = String.format(Locale.US, "update %s set %s=%d where %s=%d", table, st_is_black, flag, st_us_id, usId);
            try {
                dbHelper.getDBInstance().execNonQuery(sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<TStudentDetail> queryAllClasses() {
        // One row per st_cl_id, in ascending order. st_cl_name is not grouped, so SQLite takes it
        // from one of the group's rows, and if the rows disagree which name appears is not fixed.
        // Each result is a no-arg TStudentDetail with only class id and class name set.
        String sql = String.format(Locale.US, "select %s, %s from %s group by %s order by %s", st_cl_id, st_cl_name, table, st_cl_id, st_cl_id);
        Cursor cursor = null;
        ArrayList<TStudentDetail> result = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return result;
            }
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TStudentDetail tStudentDetail = new TStudentDetail();
                int clId = cursor.getInt(cursor.getColumnIndex(st_cl_id));
                String clName = cursor.getString(cursor.getColumnIndex(st_cl_name));
                tStudentDetail.setCl_id(clId);
                tStudentDetail.setCl_name(clName);
                result.add(tStudentDetail);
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

    public int queryStudentNumOfClass(int clId) {
        int result = 0;
        Cursor cursor = null;
        try {
            String sql = String.format(Locale.US,
                    "SELECT COUNT(%s) as count FROM %s WHERE %s=%s;",
                    st_us_id, table, st_cl_id, clId);
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return result;
            }
            if (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("count"));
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

    public HashMap<Integer, String> queryStuHashMap() {
        HashMap<Integer, String> hashMap = new HashMap<>();
        Cursor cursor = null;
        try {
            // The table name is written literally here and must match the table constant.
            // Duplicate st_us_id values keep the name from the last row read. A null cursor
            // returns null, while an error returns whatever was collected.
            String sql = "select * from TStudent";
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                int us_id = cursor.getInt(cursor.getColumnIndex(st_us_id));
                String stu_name = cursor.getString(cursor.getColumnIndex(st_name));
                hashMap.put(us_id, stu_name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hashMap;
    }

    public String queryStuName(int us_id) {
        String sql = String.format(Locale.US, "select %s from %s where %s=%d", st_name, table, st_us_id, us_id);
        Cursor cursor = null;
        String result = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return result;
            }
            // Only the first matching row is read; no row, a null cursor or an error all give
            // null.
            if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex(st_name));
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

    public int queryStuNum(int cl_id) {
        int stu_num = 0;
        // count(*) always yields one row, so 0 here means an empty class or a failed query.
        String sql = String.format(Locale.US, "select count(*) from %s where %s=%d", table, st_cl_id, cl_id);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return stu_num;
            }
            if (cursor.moveToNext()) {
                stu_num = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return stu_num;
    }

    public boolean updateTopicDoneNumByUsid(int topic_done_num, int us_id) {
        // Overwrites st_topic_done_num with the given value rather than adding to it, and returns
        // true even when no row matches.
        String sql = String.format(Locale.US,
                "update %s set %s = %d where %s=%d",
                table, st_topic_done_num, topic_done_num, st_us_id, us_id);
        boolean result = true;
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean deleteByStu(String us_ids) {
        boolean result = true;
        try {
            // toIdList runs inside the try, so one non-numeric part cancels the whole delete and
            // returns false. The input "5,7" produces delete from TStudent where st_us_id in
            // (5,7);.
            String sql = String.format(Locale.US,
                    "delete from %s where %s in (%s);",
                    table, st_us_id, toIdList(us_ids));
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public String queryStuNames(String us_ids) {
        Cursor cursor = null;
        String result = null;
        StringBuilder builder = new StringBuilder();
        try {
            // Names come back in the order SQLite returns rows, not the order of the given ids,
            // and a repeated id still matches each stored row once. A null cursor returns null.
            String sql = String.format(Locale.US, "select %s from %s where %s in (%s)", st_name, table, st_us_id, toIdList(us_ids));
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return result;
            }
            int it = 0;
            while (cursor.moveToNext()) {
                it++;
                result = cursor.getString(cursor.getColumnIndex(st_name));
                // The first name is written bare and each later one after the ideographic comma,
                // so rows A and B give A、B. No match gives an empty string, and an error gives the
                // names joined so far.
                if (it == 1) {
                    builder.append(result);
                } else {
                    builder.append("、").append(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        result = builder.toString();
        return result;
    }
}
