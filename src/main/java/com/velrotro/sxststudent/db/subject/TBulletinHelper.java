/*
 * Stores and reads bulletin records in one SQLite table of the subject database, through the
 * inherited dbHelper. The constructor creates the table if it is missing, and tableIsExist and
 * dataExist inspect it through sqlite_master. insert builds a literal SQL statement with quotes
 * doubled in the content and date. The list insert wraps single inserts in a transaction, and
 * insertWhenNoExist checks queryByBuId first so that path skips a bu_id already present. query and
 * queryByBuId map every column into TBulletin objects, while latestBulletin fills only the fields
 * needed to show the newest bulletin. Failures are printed and reported as false, null or zero
 * rather than thrown.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TBulletin;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

// 公告 数据库
public class TBulletinHelper extends BaseDBOperateImpl {

    public TBulletinHelper(Context context) {
        // dbHelper must be set before createTable, which runs its statement through it.
        dbHelper = new DBHelper(context, DBType.subject);
        initDB();
        createTable();
    }

    /**
     * Gives the number of stored bulletins, for example 5 for five rows. It gives 0 when the table
     * is absent, the cursor is null or empty, or the count query throws.
     */
    public int dataExist() {
        int num = 0;
        if (!tableIsExist()) {
            return num;
        }
        Cursor cursor = null;
        try {
            String sql = selectDataCout;
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    num = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return num;
    }

    /**
     * True only when sqlite_master reports exactly one table with this name. A null or empty
     * cursor, or an exception, leaves it false.
     */
    public boolean tableIsExist() {
        boolean tableExist = false;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                return tableExist;
            }
            if (!cursor.moveToFirst()) {
                return tableExist;
            }
            int countNum = cursor.getInt(0);
            if (countNum == 1) {
                tableExist = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tableExist;
    }

    /**
     * The drop and the create are tried separately, so a failing drop does not stop the create.
     * All existing bulletins are lost.
     */
    public void dropAndCreateTable() {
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

    public boolean insert(TBulletin item) {
        boolean insertSuccess = true;
        // The content is escaped into a copy, so the caller's object keeps its text. Null content
        // throws here, outside the try, so the exception reaches the caller instead of the method
        // returning false.
        String content = item.getBu_content().replaceAll("'", "''");
        // Value order must match the column list: bu_id %d, content '%s', bu_us_id %d, bu_cl_id
        // %d, date '%s', timeliness %d. For content a'b the statement gets 'a''b'. replaceAll
        // takes a regex, but a single quote has no special meaning in it, so it behaves like
        // replace here.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s) values(%d,'%s',%d,%d,'%s',%d)",
                table,
                bu_id, bu_content, bu_us_id, bu_cl_id, bu_date, bu_timeliness,
                item.getBu_id(),
                content,
                item.getBu_us_id(),
                item.getBu_cl_id(),
                escapeSql(item.getBu_date()),
                item.getBu_timeliness()
        );
        // Statement errors come back as false instead of an exception.
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            insertSuccess = false;
        }
        return insertSuccess;
    }

    // 转义单引号, 以便放入 SQL 字符串常量
    private static String escapeSql(String value) {
        // A doubled quote is read by SQL as one literal quote inside the string. null is returned
        // unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The result is null only when the cursor is null. An exception while reading returns whatever
     * rows were collected before it.
     */
    public ArrayList<TBulletin> query() {
        ArrayList<TBulletin> itemList = null;
        Cursor cursor = null;
        String sql = selectAllSqlString;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return itemList;
            }
            // The list is sized to the cursor's row count before rows are walked with moveToNext.
            itemList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int bu_id = cursor.getInt(cursor.getColumnIndex("bu_id"));
                String bu_content = cursor.getString(cursor.getColumnIndex("bu_content"));
                int bu_us_id = cursor.getInt(cursor.getColumnIndex("bu_us_id"));
                int bu_cl_id = cursor.getInt(cursor.getColumnIndex("bu_cl_id"));
                String bu_date = cursor.getString(cursor.getColumnIndex("bu_date"));
                int bu_timeliness = cursor.getInt(cursor.getColumnIndex("bu_timeliness"));

                TBulletin item = new TBulletin(bu_id, bu_content, bu_us_id, bu_cl_id, bu_date, bu_timeliness);

                itemList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * Because insert catches its own statement errors, a failed row does not stop the loop or
     * block setTransactionSuccessful. endTransaction in finally ends the transaction whether or
     * not the loop finished.
     */
    public void insert(ArrayList<TBulletin> itemList) {
        try {
            dbHelper.getDBInstance().beginTransaction();
            for (TBulletin item : itemList) {
                insert(item);
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.getDBInstance().endTransaction();
        }
    }

    /**
     * Reads the row with the greatest bu_date. It returns null when the cursor is null or the
     * table is empty.
     */
    public TBulletin latestBulletin() {
        TBulletin itemBulletin = null;
        Cursor cursor = null;
        // limit 1 means the cursor holds at most one row.
        String sql = String.format(Locale.US, "select * from %s order by %s desc limit 1", table, bu_date);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return itemBulletin;
            }
            // The loop reads just one row and breaks. Only content, date and timeliness are set;
            // the other fields keep whatever the no-argument constructor gives them.
            while (cursor.moveToNext()) {
                itemBulletin = new TBulletin();
                String bu_date = cursor.getString(cursor.getColumnIndex("bu_date"));
                int bu_timeliness = cursor.getInt(cursor.getColumnIndex("bu_timeliness"));
                String content = cursor.getString(cursor.getColumnIndex("bu_content"));
                itemBulletin.setBu_content(content);
                itemBulletin.setBu_date(bu_date);
                itemBulletin.setBu_timeliness(bu_timeliness);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return itemBulletin;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 操作数据库
    ///////////////////////////////////////////////////////////////////////////


    public void createTable() {
        // "if not exists" lets every construction call this without error and without touching
        // stored rows.
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty list gives false. The loop returns false at the first failing item, and
     * earlier items remain stored because the loop runs without a transaction.
     */
    public boolean insertWhenNoExist(ArrayList<TBulletin> items) {
        if (items == null || items.size() == 0) {
            return false;
        }
        boolean success = true;
        for (TBulletin item : items) {
            success = insertWhenNoExist(item);
            if (!success) {
                return false;
            }
        }
        return success;
    }

    /**
     * A bu_id that is already stored counts as success with no write. A new bu_id is written, and
     * the result of insert is returned.
     */
    public boolean insertWhenNoExist(TBulletin item) {
        if (item == null) {
            return false;
        }

        TBulletin tBulletin = queryByBuId(item.getBu_id());
        if (tBulletin == null) {
            return insert(item);
        }
        return true;
    }

    /**
     * Only the first row with this bu_id is used. The result carries the argument as its bu_id and
     * is null when no row matches or the query throws.
     */
    public TBulletin queryByBuId(int bu_id) {
        TBulletin item = null;
        Cursor cursor = null;
        String sql = String.format(Locale.US, "select * from %s where %s=%d",
                table,
                TBulletinHelper.bu_id,
                bu_id);

        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return item;
            }
            if (cursor.moveToNext()) {
                String bu_content = cursor.getString(cursor.getColumnIndex("bu_content"));
                int bu_us_id = cursor.getInt(cursor.getColumnIndex("bu_us_id"));
                int bu_cl_id = cursor.getInt(cursor.getColumnIndex("bu_cl_id"));
                String bu_date = cursor.getString(cursor.getColumnIndex("bu_date"));
                int bu_timeliness = cursor.getInt(cursor.getColumnIndex("bu_timeliness"));

                item = new TBulletin(bu_id, bu_content, bu_us_id, bu_cl_id, bu_date, bu_timeliness);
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


    ///////////////////////////////////////////////////////////////////////////
    // 建数据库表 --》 TBulletin
    ///////////////////////////////////////////////////////////////////////////

    //公共
    private static final String table = "TBulletin";
    /**
     * _id is the autoincrement primary key. bu_id is a plain integer column, so repeated bu_id
     * values are kept out only by insertWhenNoExist.
     */
    private static final String id = "_id";

    //表格建立所 使用的 string
    private static final String tableIsExistSqlString = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    /**
     * Run by dropAndCreateTable just before the create statement.
     */
    private static final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);


    /**
     * Run by dataExist only once tableIsExist is true.
     */
    private static final String selectDataCout = "select count(*) from " + table;
    /**
     * Columns are read by name in query, so their order in this table does not affect the mapping.
     */
    private static final String selectAllSqlString = "select * from " + table;

    //字段解释

    private static final String bu_id = "bu_id";//公告id
    /**
     * Escaped with replaceAll inside insert before it goes into the SQL.
     */
    private static final String bu_content = "bu_content";//公告内容
    /**
     * Written and read back, but no query here filters by it.
     */
    private static final String bu_us_id = "bu_us_id";//用户id
    /**
     * Stored and mapped like bu_us_id, with no filter on it here.
     */
    private static final String bu_cl_id = "bu_cl_id";//班级id
    /**
     * Declared datetime but written as quoted text; latestBulletin orders by this column
     * descending.
     */
    private static final String bu_date = "bu_date";//公告日期
    /**
     * Stored as an integer and returned by latestBulletin together with content and date.
     */
    private static final String bu_timeliness = "bu_timeliness";//时效性

    //创建表格语句
    private static final String createTableSqlString = String.format(Locale.US,
            "create Table  if not exists %s(%s integer primary key autoincrement," +
                    "%s integer," +
                    "%s text," +
                    "%s integer," +
                    "%s integer," +
                    "%s datetime," +
                    "%s integer)",
            table, id, bu_id, bu_content, bu_us_id, bu_cl_id, bu_date, bu_timeliness);


}
