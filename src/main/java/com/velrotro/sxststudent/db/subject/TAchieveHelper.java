/*
 * Persists one achievement record per student in the TAchieve table of the subject database, all
 * as integers: history level, two class ranks, total time, game count, five-right count, attempt
 * and right counts for topics A, B and C, and a history score. The constructor opens the database,
 * creates the table, passes ac_us_id to insertIndex and adds the history score column; every other
 * method reuses that dbHelper. insertOrUpdate picks insert or update by first reading the
 * student's row with query, keyed on ac_us_id rather than the autoincrement id. tableIsExist and
 * dataExist inspect the table, dropAndCreateTable resets it, and deleteByStu removes rows for a
 * comma-separated id list.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TAchieve;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

public class TAchieveHelper extends BaseDBOperateImpl {

    /**
     * Copies ConstantsUtil.isDebug and gates the SQL logging. It is set only at the end of the
     * constructor.
     */
    private boolean debug =false;

    private static final String table = "TAchieve";
    private static final String id = "_id";
    private static final String ac_us_id = "ac_us_id";
    private static final String ac_history_ho_level = "ac_history_ho_level";
    private static final String ac_history_local_calss_rank = "ac_history_local_class_rank";
    private static final String ac_history_all_class_rank = "ac_history_all_class_rank";
    private static final String ac_total_time = "ac_total_time";
    private static final String ac_total_game_num = "ac_total_game_num";
    private static final String ac_total_five_right = "ac_total_five_right";
    private static final String ac_a_topic_num = "ac_a_topic_num";
    private static final String ac_a_topic_right = "ac_a_topic_right";
    private static final String ac_b_topic_num = "ac_b_topic_num";
    private static final String ac_b_topic_right = "ac_b_topic_right";
    private static final String ac_c_topic_num = "ac_c_topic_num";
    private static final String ac_c_topic_right = "ac_c_topic_right";
    private static final String ac_history_score = "ac_history_score";



    /**
     * Counts sqlite_master entries of type table with this name, which gives 1 when the table
     * exists and 0 when it does not.
     */
    private final String tableIsExistSqlString = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);

    private final String dropSqlString = String.format(Locale.US,
            "drop table if exists %s", table);

    private final String selectAllSqlString = "select * from " + table;

    /**
     * Counts every row; dataExist runs it only after tableIsExist reports the table.
     */
    private final String selectDataCout = "select count(*) from " + table;

    /**
     * Fifteen integer columns: the autoincrement id, ac_us_id and thirteen value columns. insert,
     * update and query must name those thirteen and match them to the TAchieve getters and
     * constructor.
     */
    private final String createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key " +
                    "autoincrement,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer, %s integer)",
            table, id, ac_us_id, ac_history_ho_level, ac_history_local_calss_rank, ac_history_all_class_rank,
            ac_total_time, ac_total_game_num, ac_total_five_right, ac_a_topic_num, ac_a_topic_right, ac_b_topic_num, ac_b_topic_right,
            ac_c_topic_num,ac_c_topic_right,ac_history_score);

    public TAchieveHelper(Context context) {
        // The order here matters: dbHelper is set before initDB, and the table is created before
        // insertIndex and addColumn name it.
        this.dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
        insertIndex(table, ac_us_id);
        addColumn(table,ac_history_score,"integer");
        // debug is set only after createTable has run, so the create statement is never logged
        // during construction.
        if(ConstantsUtil.isDebug){
            debug =true;
        }
    }

    public void createTable() {
        try {
            if(debug){
                LogDevelopmentKit.i("06_17--createTableSqlString:"+createTableSqlString);
            }
            // A create failure is only printed, and construction continues.
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the row count, for example 2 when two students are stored. A missing table, a null
     * or empty cursor and any caught exception all give 0.
     */
    public int dataExist() {
        int result = 0;
        if (tableIsExist()) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (cursor == null) {
                    return result;
                } else {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0);
                        return result;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public boolean tableIsExist() {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                return result;
            }
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                // Any count other than exactly 1 is treated as missing.
                if (count == 1) {
                    result = true;
                }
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

    public boolean dropAndCreateTable() {
        boolean result = false;
        try {
            // If the drop fails, the create is skipped and false is returned. true requires both
            // statements to run.
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean insertOrUpdate(ArrayList<TAchieve> list) {
        // A null or empty list returns false, the same result as a failed write.
        if (list == null || list.size() == 0) {
            return false;
        }
        boolean result;
        for (TAchieve s : list) {
            result = insertOrUpdate(s);
            // Stops at the first item that fails and returns false. Items before it have already
            // been written and are not undone.
            if (!result) {
                return false;
            }
        }
        return true;
    }

    public boolean insertOrUpdate(TAchieve item) {
        boolean result = false;
        if (item == null) {
            return result;
        }
        // A read decides the branch: no row for the student means insert, and a found row means
        // update. A read that throws also returns null, so it falls through to insert.
        TAchieve mItem = query(item.getUsId());
        if (mItem == null) {
            result = insert(item);
        } else {
            result = update(item);
        }
        return result;
    }

    public TAchieve query(int us_id) {

        // Selects by ac_us_id, the column that update and deleteByStu also match on.
        String sql = String.format(Locale.US, "select * from %s where %s =%d", table, ac_us_id, us_id);
        if(debug){
            LogDevelopmentKit.i("06_17--sql:" + sql);
        }
        Cursor cursor = null;
        TAchieve item = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            // Only the first matching row is read, and us_id comes from the argument rather than
            // the cursor.
            if (cursor.moveToNext()) {
                int ac_history_ho_level_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_history_ho_level));
                int ac_history_local_class_rank_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_history_local_calss_rank));
                int ac_history_all_class_rank_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_history_all_class_rank));
                int ac_total_time_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_total_time));
                int ac_total_game_num_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_total_game_num));
                int ac_total_five_right_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_total_five_right));
                int ac_a_topic_num_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_a_topic_num));
                int ac_a_topic_right_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_a_topic_right));
                int ac_b_topic_num_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_b_topic_num));
                int ac_b_topic_right_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_b_topic_right));
                int ac_c_topic_num_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_c_topic_num));
                int  ac_c_topic_right_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_c_topic_right));
                int  ac_history_score_ = cursor.getInt(cursor.getColumnIndex(TAchieveHelper.ac_history_score));
                item = new TAchieve(us_id, ac_history_ho_level_, ac_history_local_class_rank_, ac_history_all_class_rank_,
                        ac_total_time_, ac_total_game_num_, ac_total_five_right_, ac_a_topic_num_, ac_a_topic_right_,
                        ac_b_topic_num_, ac_b_topic_right_,ac_c_topic_num_,ac_c_topic_right_,ac_history_score_);

            }
            // The finally block still closes the cursor after this return. Exceptions skip it and
            // fall through to the final return, which gives null unless the item was already
            // built.
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return item;
    }

    public boolean insert(TAchieve item) {
        boolean result = true;
        // Values are formatted with %s, so each int is written as its decimal text. The fourteen
        // columns and fourteen getters must stay in the same order.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s, %s) " +
                        "values(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                table, ac_us_id, ac_history_ho_level, ac_history_local_calss_rank, ac_history_all_class_rank, ac_total_time,
                ac_total_game_num, ac_total_five_right, ac_a_topic_num, ac_a_topic_right, ac_b_topic_num, ac_b_topic_right,
                ac_c_topic_num,ac_c_topic_right,ac_history_score, item.getUsId(), item.getHtyHoLevel(), item.getHtyLocalClassRank(), item.getHtyAllClassRank(),
                item.getTotalTime(), item.getTotalGameNum(), item.getTotalFiveRight(), item.getTopicANum(),
                item.getTopicARight(), item.getTopicBNum(), item.getTopicBRight(),item.getTopicCNum(),item.getTopicCRight(),item.getHistory_score());
        if(debug){
            LogDevelopmentKit.i("06_17--sql:" + sql);
        }
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean update(TAchieve item) {
        boolean result = true;
        // Rewrites the thirteen value columns of every row with this student's ac_us_id, which
        // appears only in the WHERE clause. true means no exception, even when no row matched.
        String sql = String.format(Locale.US, "update %s set %s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d," +
                        "%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=%d, %s=%d where %s=%d",
                table, ac_history_ho_level, item.getHtyHoLevel(), ac_history_local_calss_rank, item.getHtyLocalClassRank(),
                ac_history_all_class_rank, item.getHtyAllClassRank(), ac_total_time, item.getTotalTime(), ac_total_game_num, item.getTotalGameNum(),
                ac_total_five_right, item.getTotalFiveRight(), ac_a_topic_num, item.getTopicANum(), ac_a_topic_right, item.getTopicARight(),
                ac_b_topic_num, item.getTopicBNum(), ac_b_topic_right, item.getTopicBRight(), ac_c_topic_num, item.getTopicCNum(),
                ac_c_topic_right, item.getTopicCRight(),ac_history_score, item.getHistory_score(), ac_us_id, item.getUsId());
        if(debug){
            LogDevelopmentKit.i("06_17--sql:" + sql);
        }
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Rebuilds the list from parsed longs so that only digits, signs and commas reach the SQL: "
     * 3, 5,,7" gives "3,5,7", with blank entries skipped. A non-numeric part throws
     * NumberFormatException.
     */
    private static String toIdList(String ids) {
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            String p = part.trim();
            if (p.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Long.parseLong(p));
        }
        return sb.toString();
    }

    public boolean deleteByStu(String stu) {
        boolean result = true;
        try {
            // A null stu fails in split and a non-numeric part fails in parsing; both throw inside
            // the try, so nothing is deleted and the method returns false.
            String sql = String.format(Locale.US, "delete from %s where %s in (%s);", table, TAchieveHelper.ac_us_id, toIdList(stu));
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

}
