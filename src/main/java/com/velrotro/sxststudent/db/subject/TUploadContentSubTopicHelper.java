/*
 * Stores the answer for each blank of an uploaded question in a local SQLite table and reads it
 * back. The answer is either strokes or a choice answer. The constructor sets up the database
 * helper, creates the table if it is absent and indexes the three lookup columns, and the other
 * methods rely on that. Rows are written along two paths. During local answering,
 * insertOrUpdateStroke keys rows by upload id, question id, blank id and the self-defined sub id.
 * During sync, the upload methods key rows by the server record id ucs_id. Every statement is
 * built with String.format, and text values pass through escapeSql first.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TUploadContentSubTopic;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

public class TUploadContentSubTopicHelper extends BaseDBOperateImpl {
    private final static String id = "_id";//id
    private final static String ucs_id = "ucs_id";//服务器上传记录的ID
    private final static String ucs_up_id = "ucs_up_id";//TUploadContent表的id
    private final static String ucs_tr_id = "ucs_tr_id";//试题编号
    private final static String ucs_ho_id = "ucs_ho_id";//空在试题中的题目编号,相当于标题,上报时候需要按这个编号排好序
    private final static String ucs_answer = "ucs_answer";//空中的笔迹或者选择题的答案
    /**
     * The table column is named by the string value, not by the constant name. Changing the string
     * changes the on-disk schema, and existing databases would no longer match.
     */
    private final static String ucs_self_hoid = "ucs_slef_hoid";//自己定义的小题id,用来区分小题是否用过
    /**
     * Only insertUploadContentSubTopic and updateUploadContentSubTopic write this column.
     * insertOrUpdateStroke leaves it unset.
     */
    private final static String ucs_uc_id = "ucs_uc_id";


    private final static String table = "TUploadContentSubTopic";


    //是否存在数据表指令
    private final static String tableIsExistSqlString = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    //查询所有数据
    private final static String selectAllSqlString = "select * from " + table;
    /**
     * Used by dataExist to count every row in the table.
     */
    private final static String selectDataCout = "select count(*) from " + table;
    private final static String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
    //创建用户表指令
    private final static String createTableSqlString = String.format(Locale.US,
            "create Table  if not exists %s(" +
                    "%s integer primary key autoincrement," +//0
                    "%s integer," +//1
                    "%s integer," +//2
                    "%s integer," +//3
                    "%s integer," +//4
                    "%s integer," +//5
                    "%s integer," +//6
                    "%s integer)", //7
            table, id, ucs_id, ucs_up_id, ucs_tr_id, ucs_ho_id, ucs_answer, ucs_self_hoid, ucs_uc_id
    );

    /**
     * The DBHelper is assigned before super.initDB(). The table is created before the indexes are
     * added to it. The indexes cover the columns that the lookups below filter on.
     */
    public TUploadContentSubTopicHelper(Context context) {
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
        insertIndex(table,ucs_up_id);
        insertIndex(table,ucs_ho_id);
        insertIndex(table,ucs_tr_id);

    }


    /**
     * Maps the current cursor row to an entity. isReturnALL is ignored. Columns are read by name,
     * so the cursor must carry all eight columns.
     */
    @Override
    public Object setValue(Cursor cursor, boolean isReturnALL) {
        TUploadContentSubTopic topic = new TUploadContentSubTopic();
        topic.setId(cursor.getInt(cursor.getColumnIndex(id)));
        topic.setUcsId(cursor.getInt(cursor.getColumnIndex(ucs_id)));
        topic.setUcsUpId(cursor.getInt(cursor.getColumnIndex(ucs_up_id)));
        topic.setUcsTrId(cursor.getInt(cursor.getColumnIndex(ucs_tr_id)));
        topic.setUcsHoId(cursor.getInt(cursor.getColumnIndex(ucs_ho_id)));
        topic.setUcsAnswer(cursor.getString(cursor.getColumnIndex(ucs_answer)));
        topic.setUcsSelfHoid(cursor.getInt(cursor.getColumnIndex(ucs_self_hoid)));
        topic.setUcsUcId(cursor.getInt(cursor.getColumnIndex(ucs_uc_id)));
        return topic;
    }


    /**
     * Returns the row count. It returns 0 when the table does not exist, when the cursor is null
     * or when the query throws.
     */
    public int dataExist() {
        int count = 0;
        if (tableIsExist()) {
            Cursor c = null;
            try {
                c = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (c == null) return count;
                if (c.moveToFirst()) count = c.getInt(0);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
        }
        return count;
    }

    /**
     * 判断表是否存在
     *
     * @return 是否存在表
     */
    public boolean tableIsExist() {
        // sqlite_master has one row per table name, so the count is 1 only when the table exists.
        // Any other count, a null cursor or an exception yields false. The finally block still
        // closes the cursor on the early returns.
        boolean tableIsExist = false;
        Cursor c = null;
        try {
            c = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (c == null) return false;
            if (c.moveToFirst()) {
                int result = c.getInt(0);
                if (result == 1) tableIsExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null) c.close();
        }
        return tableIsExist;
    }


    /**
     * create table
     */
    public void createTable() {
        // The statement uses "if not exists", so repeated calls are harmless. Failures are only
        // printed.
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果数据库中存在数据更新数据,否则插入新的数据
     */
    public boolean insertOrUpdateStroke(int ucs_up_id, int ucs_tr_id, int ucs_ho_id, String strokes, int ucs_slef_hoid) {
        // The method picks an update when a row matches all four keys, and an insert otherwise.
        // For example, a call with (5, 12, 3, "s", 7) and an existing row 5/12/3/7 rewrites only
        // that row's answer. Without a match, a new row is added with ucs_id 0 and ucs_uc_id left
        // unset. The parameters shadow the column-name constants, which is why the class-qualified
        // names are used for columns.
        String sql;
        if (dateIsExist(ucs_up_id, ucs_tr_id, ucs_ho_id, ucs_slef_hoid))
            sql = String.format(Locale.US,
                    "update %s set %s='%s' where %s=%d and %s=%d and %s=%d and %s=%d", table, ucs_answer, escapeSql(strokes),
                    TUploadContentSubTopicHelper.ucs_up_id, ucs_up_id, TUploadContentSubTopicHelper.ucs_tr_id, ucs_tr_id,
                    TUploadContentSubTopicHelper.ucs_ho_id, ucs_ho_id,
                    TUploadContentSubTopicHelper.ucs_self_hoid, ucs_slef_hoid);
        else sql = String.format(Locale.US,
                "insert into %s(%s,%s,%s,%s,%s,%s) values(0,%d,%d,%d,'%s',%d)",
                table, TUploadContentSubTopicHelper.ucs_id, TUploadContentSubTopicHelper.ucs_up_id, TUploadContentSubTopicHelper.ucs_tr_id,
                TUploadContentSubTopicHelper.ucs_ho_id, TUploadContentSubTopicHelper.ucs_answer, TUploadContentSubTopicHelper.ucs_self_hoid,
                ucs_up_id, ucs_tr_id, ucs_ho_id, escapeSql(strokes), ucs_slef_hoid);
        // The flag becomes true only if execNonQuery returns without throwing. Matching zero rows
        // in the update still counts as success.
        boolean insert = false;
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
            insert = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return insert;
    }

    /**
     * The existence check uses all four keys, including ucs_ho_id. The update it selects filters
     * on the same four keys.
     */
    private boolean dateIsExist(int ucs_up_id, int ucs_tr_id, int ucs_ho_id, int ucs_slef_hoid) {
        // The string includes the WHERE keyword and a trailing semicolon. It is handed to the
        // inherited dataIsExist together with the table name.
        String where = String.format(Locale.US, "WHERE %s=%d and %s=%d and %s=%d and %s=%d;",
                TUploadContentSubTopicHelper.ucs_up_id, ucs_up_id, TUploadContentSubTopicHelper.ucs_tr_id, ucs_tr_id,
                TUploadContentSubTopicHelper.ucs_ho_id, ucs_ho_id,
                TUploadContentSubTopicHelper.ucs_self_hoid, ucs_slef_hoid);
        return dataIsExist(table, where);
    }

    /**
     * The filter covers three keys but not the self-defined sub id, so every sub row of that blank
     * is returned. The result is null when the cursor is null. If an exception is thrown mid-loop,
     * it holds the strokes read up to that point.
     */
    public ArrayList<String> queryStrokes(int ucs_up_id, int ucs_tr_id, int ucs_ho_id) {
        ArrayList<String> result = null;
        String sql = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d and %s=%d",
                ucs_answer, table, TUploadContentSubTopicHelper.ucs_up_id, ucs_up_id, TUploadContentSubTopicHelper.ucs_tr_id, ucs_tr_id,
                TUploadContentSubTopicHelper.ucs_ho_id, ucs_ho_id);

        Cursor c = null;
        try {
            c = dbHelper.getDBInstance().execQuery(sql);
            if (c == null) return result;
            // The list is pre-sized to the row count, because each row adds exactly one entry.
            result = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                String stroke = c.getString(c.getColumnIndex(ucs_answer));
                result.add(stroke);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return result;
    }
    //----------------------下面为上传同步的方法----------------------------------------

    /**
     * 插入记录
     *
     * @param uploadContentSubTopic 试题子表
     */
    public boolean insertUploadContentSubTopic(TUploadContentSubTopic uploadContentSubTopic) {
        // Writes every column except _id from the entity. ucs_id here is the server record id, and
        // the statement goes through the inherited insert.
        String sql = String.format(Locale.US,
                "INSERT INTO %s(%s, %s, %s, %s, %s,%s,%s) " +
                        "VALUES(%d, %d, %d, %d,'%s',%d,%d)",

                table, ucs_id, ucs_up_id, ucs_tr_id, ucs_ho_id, ucs_answer, ucs_self_hoid, ucs_uc_id,
                Integer.valueOf(uploadContentSubTopic.getUcsId()), Integer.valueOf(uploadContentSubTopic.getUcsUpId()),
                Integer.valueOf(uploadContentSubTopic.getUcsTrId()), Integer.valueOf(uploadContentSubTopic.getUcsHoId()),
                escapeSql(uploadContentSubTopic.getUcsAnswer()), Integer.valueOf(uploadContentSubTopic.getUcsSelfHoid()),
                Integer.valueOf(uploadContentSubTopic.getUcsUcId()));
        return insert(sql);
    }

    /**
     * 更新试题同步记录表
     *
     * @param uploadContentSubTopic 试题同步表
     */
    public boolean updateUploadContentSubTopic(TUploadContentSubTopic uploadContentSubTopic) {
        // Matched by ucs_id, so ucs_id itself never changes. The other six columns are overwritten
        // with the entity's values.
        String sql = String.format(Locale.US,
                "UPDATE %s SET %s=%d, %s=%d, %s=%d, %s='%s',%s=%d,%s=%d WHERE %s=%d",
                table, ucs_up_id, Integer.valueOf(uploadContentSubTopic.getUcsUpId()),
                ucs_tr_id, Integer.valueOf(uploadContentSubTopic.getUcsTrId()), ucs_ho_id, Integer.valueOf(uploadContentSubTopic.getUcsHoId()),
                ucs_answer, escapeSql(uploadContentSubTopic.getUcsAnswer()), ucs_self_hoid, Integer.valueOf(uploadContentSubTopic.getUcsSelfHoid()),
                ucs_uc_id, Integer.valueOf(uploadContentSubTopic.getUcsUcId()),
                ucs_id, Integer.valueOf(uploadContentSubTopic.getUcsId()));
        return update(sql);
    }

    /**
     * 查询记录
     */
    public ArrayList<TUploadContentSubTopic> selectUploadContentSubTopic(int upId, int ts_id, int ho_id) throws Exception {
        // Returns null, not an empty list, when nothing matches. Unlike the other readers, it
        // rethrows failures after printing them, so callers must handle Exception.
        String where = String.format(Locale.US, "WHERE %s=%d AND %s=%d AND %s=%d", ucs_up_id, Integer.valueOf(upId),
                ucs_tr_id, Integer.valueOf(ts_id), ucs_ho_id, Integer.valueOf(ho_id));
        Cursor c = null;
        ArrayList<TUploadContentSubTopic> topics = null;
        try {
            c = select(table, where, "");
            if (c == null || c.getCount() == 0) return topics;
            topics = new ArrayList<>();
            while (c.moveToNext()) {
                // setValue reads each column by name. The cursor from select must therefore
                // include all eight columns.
                TUploadContentSubTopic topic = (TUploadContentSubTopic) setValue(c, true);
                topics.add(topic);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (c != null) c.close();
        }
        return topics;
    }


    /**
     * 插入试题子表
     *
     * @param uploadContentSubTopics 试题子表
     */
    public boolean insertTUploadContentSubTopicList(ArrayList<TUploadContentSubTopic> uploadContentSubTopics) {
        // A null list gives false. An empty list skips the loop and gives true.
        if (uploadContentSubTopics == null) return false;
        boolean insert = true;
        int size = uploadContentSubTopics.size();
        // Each item is matched by ucs_id alone. The returned flag is false if any item failed.
        for (int i = 0; i < size; i++) {
            TUploadContentSubTopic uploadContentSubTopic =  uploadContentSubTopics.get(i);
            boolean ok;
            if (dateIsExist(uploadContentSubTopic))  ok = updateUploadContentSubTopic(uploadContentSubTopic);
            else ok = insertUploadContentSubTopic(uploadContentSubTopic);
            // A failed item does not stop the loop. The remaining items are still written, and
            // only the final flag records the failure.
            if (!ok) insert = false;
        }
        return insert;
    }

    /**
     * Public overload that matches only on the server id ucs_id. The four-key private version
     * serves insertOrUpdateStroke.
     */
    public boolean dateIsExist(TUploadContentSubTopic uploadContentSubTopic) {
        String where = String.format(Locale.US, "WHERE %s=%d;", ucs_id, Integer.valueOf(uploadContentSubTopic.getUcsId()));
        return dataIsExist(table, where);
    }

    /**
     * 按照 upid 删除数据
     *
     * @param upId 试题同步父表id
     * @return 是否成功
     */
    public boolean deleteByUpId(int upId) {
        // Removes every sub row that belongs to one upload record, whatever the question or blank.
        String where = String.format(Locale.US, "WHERE %s=%d;", ucs_up_id, Integer.valueOf(upId));
        return delete(table, where);
    }

    /**
     * get answers
     */
    public ArrayList<String> getAnswers(int upId, int hoId) {
        // Filters on upload id and blank id only, so rows from different questions with the same
        // blank id are all included. Returns an empty list, never null, when the cursor is null or
        // the query fails.
        ArrayList<String> arrays = new ArrayList<>();
        String sql = String.format(Locale.US, "SELECT %s FROM %s WHERE %s=%d AND %s=%d", ucs_answer, table,
                ucs_up_id, Integer.valueOf(upId),
                ucs_ho_id, Integer.valueOf(hoId));
        Cursor c = null;
        try {
            c = dbHelper.getDBInstance().execQuery(sql);
            if (c == null) return arrays;
            while (c.moveToNext()) {
                String answer = c.getString(c.getColumnIndex(ucs_answer));
                arrays.add(answer);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        return arrays;
    }

    /**
     * 删除子题
     *
     * @param ucs_up_id 上传表ID
     * @param ucs_tr_id 试题ID
     * @param ucs_ho_id 试题中空ID
     * @return 是否成功
     */
    public boolean deleteByUpIdHoid(int ucs_up_id, int ucs_tr_id, int ucs_ho_id) {
        // Returns true unless execNonQuery throws. Deleting zero rows still counts as success.
        boolean insert = true;
        String sql = String.format(Locale.US, "delete from %s where %s=%d and %s=%d and %s=%d",
                table, TUploadContentSubTopicHelper.ucs_up_id, ucs_up_id, TUploadContentSubTopicHelper.ucs_tr_id, ucs_tr_id,
                TUploadContentSubTopicHelper.ucs_ho_id, ucs_ho_id);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);

        } catch (Exception e) {
            e.printStackTrace();
            insert = false;
        }

        return insert;
    }

    //单引号转义,防止拼接到 SQL 中的文本破坏语句
    private static String escapeSql(String value) {
        // Each single quote is doubled, so it's becomes it''s inside the quoted literal. A null
        // value passes through as null.
        return value == null ? null : value.replace("'", "''");
    }
}
