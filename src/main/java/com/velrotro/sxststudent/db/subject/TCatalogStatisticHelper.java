/*
 * Keeps per-user statistics rows in the SQLite table TCatalogStatisticsN and maps them to
 * TCatalogStatistics objects. The constructor opens the subject database through DBHelper, creates
 * the table if needed, adds indexes on the four id columns and adds the six later columns. Writes
 * go through insert and update, which build SQL text from integer getters; insertOrUpdate first
 * looks a row up by its four ids and then picks one of them. Reads build a Cursor, turn rows into
 * objects with setValue or by hand, and always close the cursor in a finally block. Every database
 * call catches its own exception, prints it and reports failure as false, 0 or null.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.sxststudent.entity.subject.TCatalogStatistics;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

/**科目统计表助手
 */
public class TCatalogStatisticHelper extends BaseDBOperateImpl{

    /**
     * Table name used by every SQL string below; renaming it points all statements at another
     * table.
     */
    private static final String table = "TCatalogStatisticsN";
    /**
     * Counts sqlite_master entries of type table with this name, so the result is 1 when the table
     * exists and 0 when it does not.
     */
    private static final String tableIsExistSqlString = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private static final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
    /**
     * Counts all rows; dataExist returns this count.
     */
    private static final String selectDataCout = "select count(*) from " + table;

    /**
     * Autoincrement primary key. update and insertOrUpdate use it to target one row, and no insert
     * ever sets it.
     */
    private static final String id = "_id";
    private static final String ct_ad_id = "ct_ad_id";
    private static final String ct_us_id = "ct_us_id";
    private static final String ct_cl_id = "ct_cl_id";

    private static final String ct_tr_id = "ct_tr_id";
    private static final String ct_done_num = "ct_done_num";
    private static final String ct_accuracy = "ct_accuracy";
    private static final String ct_done_level = "ct_done_level";
    private static final String ct_wrong_topic = "ct_wrong_topic";
    private static final String ct_total_wrong_topic = "ct_total_wrong_topic";

    /**
     * These six columns are also added by addColumn in the constructor, so a table that already
     * existed without them still gets them.
     */
    private static final String ct_total_score = "ct_total_score"; //总分
    private static final String ct_level = "ct_level";//级别
    private static final String ct_next_up_level_score = "ct_next_up_level_score"; //升级所需分数
    private static final String ct_topic_a_num = "ct_topic_a_num";
    private static final String ct_topic_b_num = "ct_topic_b_num";
    private static final String ct_topic_c_num = "ct_topic_c_num";


    /**
     * Unfiltered select; query maps each row it returns through setValue.
     */
    private static final String selectAllSqlString = "select * from " + table;
    /**
     * Sixteen integer columns: the _id key followed by the fifteen columns written by insert, in
     * the same order. "if not exists" leaves an existing table untouched, which is why the
     * constructor still calls addColumn afterwards.
     */
    private static final String createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s integer, %s integer, %s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer, %s integer, %s integer, %s integer, %s integer, %s integer)",
            table, id,ct_ad_id,ct_us_id,ct_cl_id,ct_tr_id,ct_done_num, ct_accuracy, ct_done_level, ct_wrong_topic, ct_total_wrong_topic, ct_total_score, ct_level, ct_next_up_level_score, ct_topic_a_num, ct_topic_b_num, ct_topic_c_num);

    /**
     * Order matters: dbHelper must be assigned before initDB, and the table must exist before the
     * indexes and columns are added to it.
     */
    public TCatalogStatisticHelper(Context context) {
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
        // Indexes the four id columns that queryByUsClAdId and the two lookup queries filter on.
        insertIndex(table, ct_ad_id);
        insertIndex(table, ct_us_id);
        insertIndex(table, ct_cl_id);
        insertIndex(table, ct_tr_id);

        // Adds each column that a table created earlier by this same statement may lack.
        addColumn(table,ct_total_score, "integer"); //总分
        addColumn(table,ct_level, "integer");//级 别
        addColumn(table,ct_next_up_level_score, "integer"); //升级所需分数
        addColumn(table,ct_topic_a_num, "integer");
        addColumn(table,ct_topic_b_num, "integer");
        addColumn(table,ct_topic_c_num, "integer");

    }

    /**
     * 检查表中是否有数据
     * @return
     */
    public int dataExist(){
        Cursor c = null;
        // Checks first, so a missing table gives 0 rather than an error from the count query.
        if (tableIsExist()) { // 判断表是否存在
            try {
                c = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (c == null)
                    return 0;
                // A count query returns one row; a null cursor, an empty cursor or an exception
                // all fall through to 0.
                if (c.moveToFirst()) {
                    return c.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return 0;
    }
    /**
     * Returns true only when sqlite_master reports exactly one table with this name. A null cursor
     * or a failed query yields false.
     */
    public boolean tableIsExist() {
        Cursor cursor = null;
        //noinspection TryFinallyCanBeTryWithResources
        try {
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null)
                return false;
            if (cursor.moveToFirst()) {
                return cursor.getInt(0) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Each step has its own try, so a failed drop still lets the create run. All rows are lost
     * either way.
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

    /**
     * Writes one row. _id is left to autoincrement, so calling this twice with the same ids stores
     * two rows; insertOrUpdate avoids that by querying first.
     */
    public boolean insert(TCatalogStatistics tCatalogStatistics){
        boolean isSuccess = true;
        // Fifteen column names matched positionally to fifteen %d values. Locale.US keeps the
        // digits ASCII, so 1234 is written as 1234 in every locale.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s, %s, %s, %s,%s, %s, %s, %s, %s, %s) " +
                        "values(%d,%d,%d,%d,%d,%d,%d,%d,%d,%d, %d, %d, %d, %d, %d)",
                table, ct_ad_id, ct_us_id, ct_cl_id, ct_tr_id,ct_done_num, ct_accuracy, ct_done_level, ct_wrong_topic, ct_total_wrong_topic,
                ct_total_score, ct_level, ct_next_up_level_score, ct_topic_a_num, ct_topic_b_num, ct_topic_c_num,
                tCatalogStatistics.getCt_ad_id(), tCatalogStatistics.getCt_us_id(), tCatalogStatistics.getCt_cl_id(), tCatalogStatistics.getCt_tr_id(),
                tCatalogStatistics.getCt_done_num(), tCatalogStatistics.getCt_accuracy(), tCatalogStatistics.getCt_done_level(), tCatalogStatistics.getCt_wrong_topic(), tCatalogStatistics.getCt_total_wrong_topic(),
                tCatalogStatistics.getCt_total_score(), tCatalogStatistics.getCt_level(), tCatalogStatistics.getCt_next_up_level_score(), tCatalogStatistics.getCt_topic_a_num(),
                tCatalogStatistics.getCt_topic_b_num(), tCatalogStatistics.getCt_topic_c_num());
        // Only a thrown exception counts as failure; the SQL itself is not checked beyond that.
        try {
           dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Reads every column by name from the cursor's current row without moving it. Callers must
     * already have positioned the cursor on a row.
     */
    @Override
    public Object setValue(Cursor c, boolean moveToNext) {
        int ct_id = c.getInt(c.getColumnIndex(id));
        int userid = c.getInt(c.getColumnIndex(ct_us_id));
        int classid = c.getInt(c.getColumnIndex(ct_cl_id));
        int adid = c.getInt(c.getColumnIndex(ct_ad_id));
        int trid = c.getInt(c.getColumnIndex(ct_tr_id));

        int donenum = c.getInt(c.getColumnIndex(ct_done_num));
        int accuracy = c.getInt(c.getColumnIndex(ct_accuracy));
        int done_level = c.getInt(c.getColumnIndex(ct_done_level));
        int wrong_topic = c.getInt(c.getColumnIndex(ct_wrong_topic));
        int total_wrong_topic = c.getInt(c.getColumnIndex(ct_total_wrong_topic));

        int total_score = c.getInt(c.getColumnIndex(ct_total_score));
        int level = c.getInt(c.getColumnIndex(ct_level));
        int up_level = c.getInt(c.getColumnIndex(ct_next_up_level_score));

        int topic_a_num = c.getInt(c.getColumnIndex(ct_topic_a_num));
        int topic_b_num = c.getInt(c.getColumnIndex(ct_topic_b_num));
        int topic_c_num = c.getInt(c.getColumnIndex(ct_topic_c_num));

        TCatalogStatistics tCatalogStatistics = new TCatalogStatistics(ct_id, adid, userid, classid, trid, donenum, accuracy,
                done_level, wrong_topic, total_wrong_topic, total_score, level, up_level, topic_a_num, topic_b_num, topic_c_num);

        return tCatalogStatistics;
    }

    /**
     * Returns every row as an object. It returns null if the cursor is null, and returns a partly
     * filled list or null if an exception is thrown.
     */
    public ArrayList<TCatalogStatistics> query(){
        ArrayList<TCatalogStatistics> tCatalogStatisticses = null;
        Cursor c = null;
        try{
            c = dbHelper.getDBInstance().execQuery(selectAllSqlString);
            if (c == null)
                return null;
            // Sizes the list to the row count, so a table of 40 rows never needs to grow the list.
            tCatalogStatisticses = new ArrayList<>(c.getCount());
            while (c.moveToNext()){
                tCatalogStatisticses.add((TCatalogStatistics)setValue(c, true));
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tCatalogStatisticses;
    }

    /**
     * 创表
     */
    public void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入数据
     * @param tCatalogStatisticses
     */
    public void insert(final ArrayList<TCatalogStatistics> tCatalogStatisticses){
       // Wraps the single-row inserts in one transaction. Each insert catches its own error and
       // its result is ignored here, so a failed row is skipped and the transaction is still
       // marked successful.
       try {
            dbHelper.getDBInstance().beginTransaction();
            for (TCatalogStatistics tCatalogStatistics:tCatalogStatisticses){
                insert(tCatalogStatistics);
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
           // Ends the transaction even after an exception. Without setTransactionSuccessful, the
           // changes are rolled back.
           dbHelper.getDBInstance().endTransaction();
       }
    }

    /**
     * Returns false for a null or empty list. Otherwise it stops at the first failed item, and the
     * items already written stay written because no transaction wraps this loop.
     */
    public boolean insertOrUpdate(ArrayList<TCatalogStatistics> tCatalogStatisticses){
        if (tCatalogStatisticses == null || tCatalogStatisticses.size() == 0)
            return false;
        boolean isSuccess = true;
        for (TCatalogStatistics tCatalogStatistics:tCatalogStatisticses){
            isSuccess = insertOrUpdate(tCatalogStatistics);
            if (!isSuccess) break;
        }
        return isSuccess;
    }
    /**
     * Upsert keyed on user, class, ad and tr ids. If a row exists, its _id is passed to update; if
     * none does, a new row is inserted.
     */
    public boolean insertOrUpdate(TCatalogStatistics tCatalogStatistics){
        boolean isSuccess = true;
        // The lookup uses all four ids, so entries differing only in ct_tr_id are stored as
        // separate rows.
        TCatalogStatistics catalogStatistics = queryByUsClAdId(tCatalogStatistics.getCt_us_id(), tCatalogStatistics.getCt_cl_id(), tCatalogStatistics.getCt_ad_id(), tCatalogStatistics.getCt_tr_id());
        if (catalogStatistics == null){
            isSuccess = insert(tCatalogStatistics);
        }else {
            // update rewrites only the statistic columns. The four ids already match, so they are
            // left alone.
            isSuccess = update(tCatalogStatistics, catalogStatistics.getCt_id());
        }
        return isSuccess;
    }

    /**
     * Returns the first row matching all four ids exactly, or null when none match or the query
     * fails.
     */
    public TCatalogStatistics queryByUsClAdId(int us_id, int cl_id, int ad_id, int tr_id){
        TCatalogStatistics tCatalogStatistic = null;
        Cursor c = null;
        String sql = String.format(Locale.US, "select * from %s where %s=%d and %s=%d and %s=%d and %s =%d;",
                table, ct_us_id, us_id, ct_cl_id, cl_id, ct_ad_id, ad_id, ct_tr_id, tr_id);
        try {
            c = dbHelper.getDBInstance().execQuery(sql);
            if (c == null) return null;
            // Reads only one row; any further duplicates are ignored.
            if ((c.moveToNext())){
                tCatalogStatistic = (TCatalogStatistics) setValue(c, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (c != null)
                c.close();
        }
        return tCatalogStatistic;
    }

    /**
     * Overwrites the eleven statistic columns of the row whose _id equals ct_id. A ct_id that
     * matches no row changes nothing and still returns true.
     */
    public boolean update(TCatalogStatistics tCatalogStatistics, int ct_id){
        boolean isSuccess = true;
        String sql = String.format(Locale.US, "update %s set %s=%d, %s=%d, %s=%d, %s=%d,%s=%d,%s=%d, %s=%d, %s=%d, %s=%d, %s=%d, %s=%d where %s=%d",
                table, ct_done_num, tCatalogStatistics.getCt_done_num(), ct_accuracy, tCatalogStatistics.getCt_accuracy(),
                ct_done_level, tCatalogStatistics.getCt_done_level(), ct_wrong_topic, tCatalogStatistics.getCt_wrong_topic(),
                ct_total_wrong_topic, tCatalogStatistics.getCt_total_wrong_topic(), ct_total_score, tCatalogStatistics.getCt_total_score(),
                ct_level, tCatalogStatistics.getCt_level(), ct_next_up_level_score, tCatalogStatistics.getCt_next_up_level_score(),
                ct_topic_a_num, tCatalogStatistics.getCt_topic_a_num(), ct_topic_b_num, tCatalogStatistics.getCt_topic_b_num(),
                ct_topic_c_num, tCatalogStatistics.getCt_topic_c_num(), id, ct_id);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }
    /**
     * Summarises one user's rows across several ad ids. ad_ids is a comma-separated list, while
     * us_id and tr_id arrive as strings and are quoted by sqlValue.
     */
    public TCatalogStatistics queryCatalogStatistics(String us_id, int cl_id, String tr_id, String ad_ids){
        TCatalogStatistics cStatistics = null;
        Cursor cursor = null;
        // done_num and the two wrong-topic counts are summed, and accuracy and done_level are
        // averaged; each result is aliased back to its column name so the reads below find it. The
        // other six columns are bare columns, which SQLite takes from one of the matched rows.
        // With no GROUP BY, the query yields one row even when nothing matches.
        String sql = String.format(Locale.US, "select sum(%s) %s, avg(%s) %s, avg(%s) %s, sum(%s) %s, sum(%s) %s, %s, %s, %s,%s,%s,%s from %s where %s=%s and %s=%d and %s = %s and %s in (%s) " +
                 " ", ct_done_num,ct_done_num,ct_accuracy,ct_accuracy,ct_done_level,ct_done_level,ct_wrong_topic,ct_wrong_topic,
                ct_total_wrong_topic,ct_total_wrong_topic,ct_total_score,ct_level,ct_next_up_level_score, ct_topic_a_num, ct_topic_b_num, ct_topic_c_num,
                table,ct_us_id, sqlValue(us_id), ct_cl_id, cl_id,ct_tr_id, sqlValue(tr_id), ct_ad_id, sqlValueList(ad_ids));
        try{
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return null;
            // getInt truncates an averaged value. For example, accuracies of 80 and 85 average to
            // 82.5 and are read as 82.
            if (cursor.moveToNext()){
                cStatistics = new TCatalogStatistics();
                int ct_done_num = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_done_num));
                cStatistics.setCt_done_num(ct_done_num);
                int ct_accuracy = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_accuracy));
                cStatistics.setCt_accuracy(ct_accuracy);
                int ct_done_level = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_done_level));
                // A level read as 0, for instance when no rows matched, is reported as level 1.
                if (ct_done_level == 0) ct_done_level = 1;
                cStatistics.setCt_done_level(ct_done_level);
                int ct_wrong_topic = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_wrong_topic));
                cStatistics.setCt_wrong_topic(ct_wrong_topic);
                int ct_total_wrong_topic = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_total_wrong_topic));
                cStatistics.setCt_total_wrong_topic(ct_total_wrong_topic);

                int ct_total_score = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_total_score));
                cStatistics.setCt_total_score(ct_total_score);
                int ct_level = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_level));
                cStatistics.setCt_level(ct_level);
                int ct_next_up_level_score = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_next_up_level_score));
                cStatistics.setCt_next_up_level_score(ct_next_up_level_score);

                int topic_a_num = cursor.getInt(cursor.getColumnIndex(ct_topic_a_num));
                cStatistics.setCt_topic_a_num(topic_a_num);
                int topic_b_num = cursor.getInt(cursor.getColumnIndex(ct_topic_b_num));
                cStatistics.setCt_topic_b_num(topic_b_num);
                int topic_c_num = cursor.getInt(cursor.getColumnIndex(ct_topic_c_num));
                cStatistics.setCt_topic_c_num(topic_c_num);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return cStatistics;
    }
    /**
     * 根据学生id、班级id、 测验id、
     * @param us_id
     * @param cl_id
     * @param tr_id
     * @return
     */
    public TCatalogStatistics queryCatalogStatisticsForScoreLevelScoreTopicABCNum(String us_id, int cl_id, String tr_id, int ad_id){
        TCatalogStatistics cStatistics = null;
        Cursor cursor = null;
        // Reads only the score, level and topic-count columns of the row for one exact ad_id.
        // ad_id is an int, so it is formatted directly while the string ids are quoted.
        String sql = String.format(Locale.US, "select %s, %s, %s, %s, %s, %s from %s where %s=%s and %s=%d and %s = %s and %s = %s",
                ct_total_score, ct_level, ct_next_up_level_score, ct_topic_a_num, ct_topic_b_num, ct_topic_c_num,
                table, ct_us_id, sqlValue(us_id), ct_cl_id, cl_id,ct_tr_id, sqlValue(tr_id), ct_ad_id, ad_id);
        try{
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) return null;
            // Uses the first matching row only and returns null when there is none.
            if (cursor.moveToNext()){
                cStatistics = new TCatalogStatistics();

                int ct_total_score = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_total_score));
                cStatistics.setCt_total_score(ct_total_score);
                int ct_level = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_level));
                cStatistics.setCt_level(ct_level);
                int ct_next_up_level_score = cursor.getInt(cursor.getColumnIndex(TCatalogStatisticHelper.ct_next_up_level_score));
                cStatistics.setCt_next_up_level_score(ct_next_up_level_score);

                int topic_a_num = cursor.getInt(cursor.getColumnIndex(ct_topic_a_num));
                cStatistics.setCt_topic_a_num(topic_a_num);
                int topic_b_num = cursor.getInt(cursor.getColumnIndex(ct_topic_b_num));
                cStatistics.setCt_topic_b_num(topic_b_num);
                int topic_c_num = cursor.getInt(cursor.getColumnIndex(ct_topic_c_num));
                cStatistics.setCt_topic_c_num(topic_c_num);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return cStatistics;
    }

    /**
     * Turns a string id into an SQL literal: " 12 " becomes '12', with inner quotes escaped by
     * sqlEscapeString.
     */
    private static String sqlValue(String value) {
        // Yields the bare word null. In SQL, a comparison with = null is never true, so a null id
        // matches no row.
        if (value == null) return "null";
        return DatabaseUtils.sqlEscapeString(value.trim());
    }

    /**
     * Quotes each comma-separated item separately, so "3, 5" becomes '3','5' for use inside an IN
     * list. A null input gives null, which matches nothing.
     */
    private static String sqlValueList(String values) {
        if (values == null) return "null";
        StringBuilder sb = new StringBuilder();
        // Items are trimmed by sqlValue, so spaces around the commas do not end up inside the
        // quotes.
        for (String v : values.split(",")) {
            if (sb.length() > 0) sb.append(',');
            sb.append(sqlValue(v));
        }
        return sb.toString();
    }

}
