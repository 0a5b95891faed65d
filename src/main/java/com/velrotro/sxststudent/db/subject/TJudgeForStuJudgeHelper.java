/*
 * Keeps a table of judgement records in the subject database and converts its rows to and from
 * TJudgeForStuJudge objects. The constructor builds the CREATE statement and then creates the
 * table if it is absent, so later methods can rely on it existing. Writes use SQL strings on the
 * inherited dbHelper. Bulk replacement deletes every row and then inserts the new list inside one
 * transaction. Reads run a query, map each row through setValue and close the cursor in a finally
 * block, giving empty lists or null when the query fails.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.sxststudent.entity.subject.TJudgeForStuJudge;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class TJudgeForStuJudgeHelper extends BaseDBOperateImpl {

    private static final String ju_id = "ju_id";
    private static final String ju_us_id = "ju_us_id";
    private static final String ju_ho_id = "ju_ho_id";
    private static final String ju_up_id = "ju_up_id";
    private static final String ju_tr_id = "ju_tr_id";
    private static final String ju_date = "ju_date";
    private static final String table = "TJudgeForStuJudge";
    /**
     * CREATE statement for this table, built by constructSQL and reused by dropAndCreateTable
     * through createTableNoExist.
     */
    private String createSql;

    public TJudgeForStuJudgeHelper(Context context) {
        super(context, DBType.subject);
        // constructSQL has to run first: createTableNoExist passes createSql on, and createSql is
        // still null before this call.
        constructSQL();
        createTableNoExist();
    }

    @Override
    public void constructSQL() {
        // Every id column is INTEGER and ju_date is NVARCHAR, so ordering by ju_date compares
        // text. The column order here puts ju_tr_id before ju_up_id; insert names its columns, so
        // the two orders only need to agree within that statement.
        createSql = String.format("CREATE TABLE IF NOT EXISTS %s(%s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s NVARCHAR(100))",
                table,
                ju_id,
                ju_us_id,
                ju_ho_id,
                ju_tr_id,
                ju_up_id,
                ju_date);
    }

    public void createTableNoExist() {
        super.createTableNoExist(createSql);
    }

    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        TJudgeForStuJudge tJudgeForStuJudge = new TJudgeForStuJudge();
        tJudgeForStuJudge.setJuId(cursor.getInt(cursor.getColumnIndex(ju_id)));
        tJudgeForStuJudge.setUsId(cursor.getInt(cursor.getColumnIndex(ju_us_id)));
        tJudgeForStuJudge.setHoId(cursor.getInt(cursor.getColumnIndex(ju_ho_id)));
        tJudgeForStuJudge.setUpId(cursor.getInt(cursor.getColumnIndex(ju_up_id)));
        tJudgeForStuJudge.setTrId(cursor.getInt(cursor.getColumnIndex(ju_tr_id)));
        tJudgeForStuJudge.setDate(cursor.getString(cursor.getColumnIndex(ju_date)));
        return tJudgeForStuJudge;
    }

    public boolean deleteAllAndInsertAll(ArrayList<TJudgeForStuJudge> list) {
        // && short-circuits, so if the delete throws nothing is inserted and false is returned.
        // The delete runs outside the insert transaction, so a failed or empty insert still leaves
        // the table emptied; for example, an empty list clears every row and returns false.
        return deleteAll() && insertAll(list);
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        // The result turns false only when execNonQuery throws; clearing an already empty table
        // returns true.
        boolean result = true;
        String sql = String.format(Locale.US, "DELETE FROM %s", table);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 插入所有数据
     */
    private boolean insertAll(ArrayList<TJudgeForStuJudge> list) {
        // A null or empty list returns false before any transaction is opened.
        if (list == null || list.size() == 0) {
            return false;
        }

        try {
            // All inserts share one transaction, which is marked successful only after every row
            // has been inserted.
            dbHelper.getDBInstance().beginTransaction();

            for (TJudgeForStuJudge tJudgeForTeaJudge : list) {
                boolean result = this.insert(tJudgeForTeaJudge);
                // Returning here skips setTransactionSuccessful, so the finally block ends the
                // transaction without marking it successful; the same happens when an insert
                // throws.
                if (!result) return false;
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction runs on every way out of the try, including the early return and the
            // exception path.
            if (dbHelper.getDBInstance() != null) {
                dbHelper.getDBInstance().endTransaction();
            }
        }
        return false;
    }

    /**
     * 插入单条数据
     */
    private boolean insert(TJudgeForStuJudge tJudgeForStuJudge) {
        // Values follow the column list, so getTrId pairs with ju_tr_id and getUpId with ju_up_id.
        // sqlEscapeString wraps the date in quotes and doubles any embedded quote. String.valueOf
        // turns a null date into the text null rather than SQL NULL.
        String sql = String.format(Locale.US, "INSERT INTO %s('%s', '%s', '%s', '%s', '%s', '%s') VALUES('%d', '%d', '%d', '%d', %d ,%s); ",
                table,
                ju_id,
                ju_us_id,
                ju_ho_id,
                ju_tr_id,
                ju_up_id,
                ju_date,
                tJudgeForStuJudge.getJuId(),
                tJudgeForStuJudge.getUsId(),
                tJudgeForStuJudge.getHoId(),
                tJudgeForStuJudge.getTrId(),
                tJudgeForStuJudge.getUpId(),
                DatabaseUtils.sqlEscapeString(String.valueOf(tJudgeForStuJudge.getDate())));
        // The boolean comes from the inherited insert(String); insertAll stops at the first false.
        return super.insert(sql);
    }

    /**
     * Turns a comma-separated id string into quoted SQL literals for an IN clause, trimming and
     * escaping each piece, so " 3, 5" becomes '3','5'. A null argument becomes the single literal
     * 'null' through String.valueOf, and an empty string becomes ''.
     */
    private static String toInList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String id : String.valueOf(ids).split(",")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(DatabaseUtils.sqlEscapeString(id.trim()));
        }
        return sb.toString();
    }

    public ArrayList<TJudgeForStuJudge> queryAll() {
        // Sorts ascending by the text date. The list keeps any rows read before an exception, and
        // it is empty when the cursor is null.
        String sql = String.format(Locale.US, "SELECT * FROM %s ORDER BY %s", table, ju_date);
        Cursor cursor = null;
        ArrayList<TJudgeForStuJudge> list = new ArrayList<>();
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return list;
            while (cursor.moveToNext()) {
                TJudgeForStuJudge tJudgeForStuJudge = (TJudgeForStuJudge) setValue(cursor, true);
                list.add(tJudgeForStuJudge);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * 查询所有学生的评价
     *
     * @param us_ids   学生id列表
     * @param offset   起始偏移量
     * @param pagesize 每页条数
     */
    public ArrayList<TJudgeForStuJudge> selectJudgeList(String us_ids, int offset, int pagesize) {
        ArrayList<TJudgeForStuJudge> tJudgeForStuJudges = new ArrayList<>();
        // LIMIT offset, count: with offset 20 and pagesize 10 this returns rows 21 to 30, newest
        // date first, with equal dates ordered by larger ju_id first. super.select receives the
        // table name and this WHERE/ORDER/LIMIT tail.
        String where = String.format(Locale.US, "WHERE %s in(%s) ORDER BY %s desc,%s desc limit %d, %d", ju_us_id, toInList(us_ids), ju_date, ju_id, offset, pagesize);
        Cursor cursor = null;
        try {
            cursor = super.select(table, where, "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TJudgeForStuJudge tJudgeForStuJudge = (TJudgeForStuJudge) setValue(cursor, true);
                    tJudgeForStuJudges.add(tJudgeForStuJudge);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return tJudgeForStuJudges;
    }

    /**
     * 获得这些学生最新的一条评价
     */
    public TJudgeForStuJudge selectJudgeList(String us_ids) {
        TJudgeForStuJudge tJudgeForStuJudge = null;
        // Same filter and order as the paged overload but limited to one row, so the loop assigns
        // at most once. The result stays null when no student matches or the query fails.
        String where = String.format(Locale.US, "WHERE %s in(%s) ORDER BY %s desc,%s desc limit 1", ju_us_id, toInList(us_ids), ju_date, ju_id);
        Cursor cursor = null;
        try {
            cursor = super.select(table, where, "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    tJudgeForStuJudge = (TJudgeForStuJudge) setValue(cursor, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return tJudgeForStuJudge;
    }

    public boolean deleteByJuid(int juid) {
        boolean result = true;
        // Success only means that no exception was thrown; a ju_id with no matching row still
        // returns true.
        String sql = String.format(Locale.US, "DELETE FROM %s WHERE %s = %d", table, ju_id, juid);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 根据juid查询一条数据
     */
    public TJudgeForStuJudge queryByJuid(int juid) {
        Cursor cursor = null;
        // Only the first matching row is mapped. Null is returned when none matches, when the
        // cursor is null or when the query throws.
        String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s = %d", table, ju_id, juid);
        TJudgeForStuJudge tJudgeForUpload = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return null;
            if (cursor.moveToNext()) {
                tJudgeForUpload = (TJudgeForStuJudge) setValue(cursor, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return tJudgeForUpload;
    }

    /**
     * 分页查询所有的数据，按日期和id倒序
     */
    public ArrayList<TJudgeForStuJudge> selectAllStuCanJudge(String us_id, int page, int pagesize) {
        ArrayList<TJudgeForStuJudge> tJudgeForStuJudges = new ArrayList<>();
        // page is zero-based and the offset is page * pagesize, so page 2 with pagesize 10 skips
        // 20 rows. The query pages the whole table, newest date first.
        String sql = String.format(Locale.US, "SELECT * FROM %s ORDER BY %s desc,%s desc LIMIT %d, %d;", table, ju_date, ju_id, page * pagesize, pagesize);
        Cursor cursor = null;
        try {
            cursor = super.select(sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TJudgeForStuJudge tJudgeForStuJudge = (TJudgeForStuJudge) setValue(cursor, true);
                    tJudgeForStuJudges.add(tJudgeForStuJudge);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return tJudgeForStuJudges;
    }

    /**
     * 根据学生id删除数据
     */
    public boolean deleteByStu(String us_ids) {
        boolean result = true;
        // Removes every row whose ju_us_id appears in the literal list built by toInList.
        String sql = String.format(Locale.US, "delete from %s where %s in (%s);", table, ju_us_id, toInList(us_ids));
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 删除表并重新创建
     */
    public boolean dropAndCreateTable() {
        boolean result = true;
        String sql = String.format(Locale.US, "drop table if exists %s", table);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            // If the drop throws, false is returned at once and the table is not recreated.
            return false;
        }
        // Recreates the table from createSql. The outcome of this step does not change the
        // returned value, which is true on this path.
        createTableNoExist();
        return result;
    }

}
