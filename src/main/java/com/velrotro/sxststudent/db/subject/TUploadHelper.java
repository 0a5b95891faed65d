/*
 * Stores the local record of each attempt a user makes at a level or assignment in the TUpload
 * table, and moves it through states from unfinished to uploaded. Every operation builds a SQL
 * string with String.format and runs it through the DBHelper instance that the constructor
 * creates. Text values pass through escapeSql first, and integer values are formatted with %d. The
 * constructor creates the table and its indexes, so other methods assume the table exists. A new
 * attempt gets a temporary negative up_id from insertUnfinishUpload, which
 * updateTaskIdToServerUpId later swaps for the server's id. Rows that come back from queries are
 * turned into TUpload objects by setValue, and TUploadContentHelper adds their child contents when
 * a caller passes one.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.velrotro.sxststudent.entity.serial.UploadForWorkList;
import com.velrotro.sxststudent.entity.subject.TUpload;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

public class TUploadHelper extends BaseDBOperateImpl {

    private static final String table = "TUpload";

    private static final String id = "_id";
    private static final String up_id = "up_id";
    private static final String up_us_id = "up_us_id"; // 用户id
    /**
     * The Java name and the stored column text differ. All SQL in this class goes through the
     * constant, so the real column is up_us_level.
     */
    private static final String up_ho_level = "up_us_level"; // 关卡id
    /**
     * updateUnupload, finishOnGame, finishTask and updateToFailOneGame each write one of the
     * STATE_ constants below into this column. The score and work-list queries only read rows in
     * states 1 to 3.
     */
    private static final String up_state = "up_state"; // 状态 未完成-1,已完成0,未上传1,上传中2,已上传3
    /**
     * 未完成
     */
    public static final int STATE_UN_FINISH = -1;
    /**
     * 已完成
     */
    public static final int STATE_FINISH = 0;
    /**
     * 未上传
     */
    public static final int STATE_UN_UPLOAD = 1;
    /**
     * 上传中
     */
    public static final int STATE_UPLOADING = 2;
    /**
     * 已上传
     */
    public static final int STATE_UPLOADED = 3;
    private static final String up_type = "up_type"; // 闯关类型
    private static final String up_type_id = "up_type_id"; // 闯关类型id
    private static final String up_as_id = "up_as_id"; // 作业id
    private static final String up_date = "up_date"; // 日期
    private static final String up_finish_date = "up_finish_date"; // 完成日期
    private static final String up_identity = "up_identity"; // 身份id
    private static final String up_ao_id = "up_ao_id"; // 作业练习的题目id
    private static final String up_score = "up_score"; // 上传成绩
    private static final String up_raw_score = "up_raw_score"; // 原始成绩
    private static final String up_total_time = "up_total_time"; // 做题时间
    private static final String up_ho_list = "up_ho_list"; // 完成的hoids
    private static final String up_update = "up_update"; // 最后修改时间
    private static final String up_is_delete = "up_is_delete"; // 是否被删除

    /**
     * Counts the sqlite_master entries named TUpload. tableIsExist treats a count of exactly 1 as
     * present.
     */
    private final String table_isExistSqlStr = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);

    private final String dropSqlStr = String.format(Locale.US, "drop table if exists %s", table);

    private final String selectAllSqlString = String.format("select * from %s", table);
    /**
     * Used by dataExist to count every row, whatever its state or user.
     */
    private final String selectDataCout = String.format("select count(*) from %s", table);

    /**
     * Defines 18 columns. _id is the autoincrement key, while up_id is a plain integer with an
     * index but no uniqueness constraint. insertOrUpdate therefore checks for an existing up_id
     * itself before inserting. Dates are stored as text in datetime columns, so ORDER BY and MAX
     * on them compare the strings.
     */
    private final String createTableSqlStr = String.format(Locale.US,
            "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s integer,%s integer,%s" +
                    " integer,%s integer,%s integer,%s integer,%s datetime,%s datetime,%s text,%s integer,%s " +
                    "integer,%s integer,%s integer,%s text,%s datetime,%s integer)", table, id, up_id, up_us_id,
            up_ho_level, up_state, up_type, up_type_id, up_as_id, up_date, up_finish_date, up_identity, up_ao_id,
            up_score, up_raw_score, up_total_time, up_ho_list, up_update, up_is_delete);

    public TUploadHelper(Context context) {
        // dbHelper is an inherited field and is assigned before initDB. The base class
        // initialisation and every later query go through this subject-type database.
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        // The table is created before the indexes because insertIndex needs the table to exist.
        // The five indexed columns are the ones most WHERE clauses filter on.
        createTable();

        insertIndex(table, up_us_id);
        insertIndex(table, up_id);
        insertIndex(table, up_state);
        insertIndex(table, up_identity);
        insertIndex(table, up_is_delete);
    }

    /**
     * 查询当前表的数据条数
     */
    public int dataExist() {
        int count = 0;
        // Checking that the table exists first keeps the count query from failing on a missing
        // table. A missing table, a null cursor or an error all return 0.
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
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return count;
    }

    public boolean tableIsExist() {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(table_isExistSqlStr);

            if (cursor == null) {
                return false;
            }

            if (cursor.moveToFirst()) {
                int size = cursor.getInt(0);

                // A count other than exactly 1, including 0, falls through to false.
                if (size == 1) {
                    return true;
                }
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

    public void dropAndCreateTable() {
        // Drop and create are in separate try blocks, so the create still runs if the drop fails.
        // All stored records are lost.
        try {
            dbHelper.getDBInstance().execNonQuery(dropSqlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean insert(TUpload upload, TUploadContentHelper helper) {
        boolean result = true;
        // Writes 17 columns, every one except _id, so up_id is stored as the caller gave it. Text
        // fields are quoted after escapeSql. A null text comes back from escapeSql as null, and
        // String.format renders it as the literal text null inside the quotes. That is why readers
        // below check for the string "null".
        String exeSql = String.format(Locale.US, "insert into" + " %s" + "" + "" + "(" +
                        "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s" + "," + "%s,%s,%s" +
                        ") values" +
                        "(%d,%d,%d,%d,%d,%d,%d" + "," + "'%s','%s','%s'," + "%d,%d,%d,%d,'%s'," + "'%s',%d)",
                table,
                up_id, up_us_id, up_ho_level, up_state, up_type, up_type_id,
                up_as_id, up_date, up_finish_date, up_identity, up_ao_id,
                up_score, up_raw_score, up_total_time, up_ho_list, up_update, up_is_delete,
                upload.getUp_id(), upload.getUp_us_id(), upload.getUp_ho_level(),
                upload.getUp_state(), upload.getUp_type(), upload.getUp_type_id(),
                upload.getUp_as_id(), escapeSql(upload.getUp_date()), escapeSql(upload.getUp_finish_date()),
                escapeSql(upload.getUp_identity()), upload.getUp_ao_id(), upload.getUp_score(),
                upload.getUp_raw_score(), upload.getUp_total_time(), escapeSql(upload.getUp_ho_list()),
                escapeSql(upload.getUp_update()), upload.getUp_is_delete());

        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        // Contents are inserted even when the main row failed. Either failure makes the method
        // return false, but nothing already written is removed.
        if (upload.getUploadContents() != null && helper != null) {
            boolean i = helper.insert(upload.getUploadContents());
            if (!i) {
                result = false;
            }
        }

        return result;
    }

    /**
     * 从查询的cursor中取值，构造成一个TUpload对象
     */
    @Override
    public Object setValue(Cursor cursor, boolean useFull) {
        // Columns are looked up by name, so the column order of select * does not matter. Every
        // column read here must be present in the cursor.
        int up_id = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_id)); // 唯一id
        int us_id = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_us_id)); // 用户id
        int ho_level = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_ho_level)); // 关卡id
        int state = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_state)); // 状态，是否已经上传
        int type = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_type)); // 闯关类型
        int typeId = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_type_id)); // 闯关类型id

        int as_id = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_as_id)); // 作业id
        String date = cursor.getString(cursor.getColumnIndex(TUploadHelper.up_date)); // 日期
        String finish_date = cursor.getString(cursor.getColumnIndex(TUploadHelper.up_finish_date)); // 完成时间
        // An empty date, including the "null" text stored for a null value, is replaced by the
        // finish date. The TUpload date field therefore only stays empty when both columns are
        // empty.
        if (date == null || date.equals("") || date.equals("null")) {
            date = finish_date;
        }
        int ao_id = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_ao_id)); // 题目id
        String up_identity = cursor.getString(cursor.getColumnIndex(TUploadHelper.up_identity)); // 身份id
        int score = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_score)); // 成绩
        int up_raw_score = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_raw_score)); // 原始成绩
        int total_time = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_total_time)); // 做题时间
        String up_ho_list = cursor.getString(cursor.getColumnIndex(TUploadHelper.up_ho_list)); // 完成的hoids
        String up_update = cursor.getString(cursor.getColumnIndex(TUploadHelper.up_update)); // 最后修改时间
        int up_is_delete = cursor.getInt(cursor.getColumnIndex(TUploadHelper.up_is_delete)); // 是否被删除

        return new TUpload(up_id, us_id, ho_level, state, type, typeId, as_id, date, finish_date, ao_id, up_identity,
                score,
                up_raw_score,
                total_time, up_ho_list, up_update, up_is_delete);
    }

    /**
     * 根据用户id查询该用户的所有记录
     *
     * @param usId 用户id
     * @return null或者集合
     */
    public ArrayList<TUpload> queryByUsId(int usId, TUploadContentHelper contentHelper) {
        Cursor cursor = null;
        ArrayList<TUpload> uploads = null;
        // usId is an int formatted with %d, so no escaping is needed here.
        String exeSql = String.format(Locale.US, "select * from %s where %s=%d", table, up_us_id, usId);

        try {
            cursor = dbHelper.getDBInstance().execQuery(exeSql);

            // A null cursor gives null, while zero matching rows give an empty list. An exception
            // part way through returns the rows gathered so far.
            if (cursor == null) {
                return null;
            }
            uploads = new ArrayList<>(cursor.getCount());

            while (cursor.moveToNext()) {
                TUpload upload = ((TUpload) setValue(cursor, true));
                // Each row costs one more contentHelper.query call to attach its contents by
                // up_id.
                if (contentHelper != null) {
                    upload.setUploadContents(contentHelper.query(upload.getUp_id()));
                }
                uploads.add(upload);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploads;
    }

    public void insert(ArrayList<TUpload> list, TUploadContentHelper contentHelper) {
        try {
            // All rows go in one transaction. insert(upload, ...) catches its own SQL errors and
            // returns false, and that result is ignored here. A failed row therefore neither stops
            // the loop nor prevents the commit. Only an exception that escapes insert skips
            // setTransactionSuccessful, and then endTransaction rolls back.
            dbHelper.getDBInstance().beginTransaction();
            for (TUpload upload : list) {
                insert(upload, contentHelper);
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.getDBInstance().endTransaction();
        }
    }

    public int insertUnfinishUpload(TUpload upload) throws Exception {
        // 先删除所有未完成的记录
        String exeSql = String.format(Locale.US, "delete from %s where %s = %d", table, up_state,
                STATE_UN_FINISH);
        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // Only 11 columns are written. up_id, up_identity, score, raw score, total time and
        // up_update stay NULL until later updates fill them.
        exeSql = String.format(Locale.US, "insert into %s" + "(" + "%s,%s,%s,%s,%s,%s" + "," + "%s,%s,%s," +
                        "%s,%s" + ")" + " values" + "(" + "%d,%d,%d,%d,%d,%d" + "," + "'%s',%d,'%s'," + "'%s',%d" + ")",
                table, up_us_id, up_ho_level, up_state, up_type, up_type_id,
                up_as_id, up_finish_date, up_ao_id, up_ho_list, up_date, up_is_delete,
                upload.getUp_us_id(), upload.getUp_ho_level(), upload.getUp_state(), upload.getUp_type(),
                upload.getUp_type_id(), upload.getUp_as_id(), escapeSql(upload.getUp_finish_date()),
                upload.getUp_ao_id(),
                escapeSql(upload
                        .getUp_ho_list()),
                escapeSql(upload.getUp_date()), upload.getUp_is_delete());

        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // 未上传的记录用负的_id作为临时up_id
        int taskId = getUnfinishId(upload.getUp_us_id(), upload.getUp_type(), upload.getUp_state());
        int newUpId = -taskId;

        exeSql = String.format(Locale.US, "update %s set %s=%d where %s=%d", table, up_id, -taskId, id,
                taskId);

        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        return newUpId;
    }

    public void finishOnGame(int up_id) throws Exception {
        // Moves the row to STATE_FINISH (0), matching on up_id, the id callers hold, rather than
        // on _id.
        String exeSql = String.format(Locale.US, "update %s set %s=%d where %s=%d", table, up_state,
                STATE_FINISH, TUploadHelper.up_id, up_id);

        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void deleteByUpId(int upId) throws Exception {
        String exeSql = String.format(Locale.US, "delete from %s where %s=%d", table, up_id, upId);

        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * The upState parameter is reused to carry the result. It holds the _id of the first matching
     * row, or 0 when none matches. Errors are logged and rethrown.
     */
    public int getUnfinishId(int usId, int upType, int upState) throws Exception {
        String exeSql = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d and %s=%d",
                TUploadHelper.id, table, up_us_id, usId, up_type, upType, up_state, upState);

        Cursor query = null;
        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);
            if (query.moveToNext()) {
                upState = query.getInt(0);
            } else {
                upState = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return upState;
    }

    /**
     * Returns up_ao_id of the first unfinished row for the user, or 0 when the user has none.
     * Because insertUnfinishUpload keeps at most one unfinished row, this is normally the attempt
     * in progress.
     */
    public int getDoingProblemAoId(int usId) throws Exception {
        String exeSql = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d", up_ao_id, table,
                up_us_id, usId, up_state, STATE_UN_FINISH);

        Cursor query = null;
        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);
            if (query.moveToNext()) {
                return query.getInt(0);
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Rewrites every column except _id and up_id for rows whose up_id matches. It returns true
     * whenever the statement runs without throwing. It is only reached from insertOrUpdate, after
     * queryByUpId has found a row.
     */
    private boolean updateByUpId(TUpload upload) {
        boolean result = true;
        String exeSql = String.format(Locale.US, "update %s set " + "%s=%d," + "%s=%d," + "%s=" + "%d," +
                        "%s=%d,%s=%d,%s=%d, %s='%s', %s='%s', %s='%s',%s=%d," +
                        "%s" + " =%d, %s=%d, %s=%d,%s ='%s',%s = '%s',%s " + "= %d where %s=%d", table, up_us_id,
                upload.getUp_us_id(), up_ho_level,
                upload.getUp_ho_level(), up_state,
                upload.getUp_state(), up_type, upload.getUp_type(), up_type_id, upload.getUp_type_id(), up_as_id,
                upload.getUp_as_id(), up_date, escapeSql(upload.getUp_date()), up_finish_date,
                escapeSql(upload.getUp_finish_date()),
                up_identity, escapeSql(upload.getUp_identity()),
                up_ao_id, upload.getUp_ao_id(), up_score, upload.getUp_score(), up_raw_score, upload.getUp_raw_score()
                , up_total_time, upload
                        .getUp_total_time(),
                up_ho_list, escapeSql(upload.getUp_ho_list()), up_update, escapeSql(upload.getUp_update()),
                up_is_delete, upload
                        .getUp_is_delete(),
                up_id, upload.getUp_id());
        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据up_id查询一条记录
     *
     * @param upId 记录id
     * @return null或者记录
     */
    public TUpload queryByUpId(int upId) {
        Cursor cursor = null;
        TUpload upload = null;
        String exeSql = String.format(Locale.US, "select * from %s where %s=%d", table, up_id, upId);
        try {
            cursor = dbHelper.getDBInstance().execQuery(exeSql);

            // Returns null when the cursor is null, when no row matches or when an error occurs.
            // insertOrUpdate reads null as "insert".
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                upload = (TUpload) setValue(cursor, false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upload;
    }

    /**
     * 根据up_id查询记录及其上传内容
     */
    public TUpload queryUnupload(int id, TUploadContentHelper contentHelper) throws Exception {
        Cursor cursor = null;
        TUpload upload = null;
        String exeSql = String.format(Locale.US, "select * from %s where %s=%d", table, up_id, id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(exeSql);

            // A null cursor returns an empty new TUpload, while no matching row returns null.
            // Callers have to handle both outcomes.
            if (cursor == null) {
                return new TUpload();
            }

            if (cursor.moveToNext()) {
                upload = (TUpload) setValue(cursor, true);
                if (contentHelper != null) {
                    upload.setUploadContents(contentHelper.query(upload.getUp_id()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return upload;
    }

    public void updateUnupload(int upId) throws Exception {
        // Sets STATE_UN_UPLOAD (1), which places the row in getUnuploadNum's count and in the
        // score and work-list queries.
        String exeSql = String.format(Locale.US, "update %s set %s=%d where %s=%d", table, up_state,
                STATE_UN_UPLOAD, up_id, upId);
        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Like queryByUpId, but exceptions are rethrown instead of returning null.
     */
    public TUpload getUploadByUpid(int upId) throws Exception {
        String exeSql = String.format(Locale.US, "select * from %s where %s=%d ", table, up_id, upId);

        Cursor query = null;
        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);
            if (query == null) {
                return null;
            }
            if (query.moveToNext()) {
                return (TUpload) setValue(query, false);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * 更新记录的身份id
     */
    public void updateIdentityByUpid(int upId, String identity) throws Exception {
        // Only up_identity changes. The text is escaped because it is placed inside single quotes.
        String exeSql = String.format(Locale.US, "update %s set %s='%s' where %s=%d", table, up_identity,
                escapeSql(identity), up_id, upId);
        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public int getUnfinishNum() throws Exception {
        // Counts unfinished rows for all users. After insertUnfinishUpload this is 0 or 1 unless
        // rows reach state -1 another way.
        String exeSql = String.format(Locale.US, "select count(*) from %s where %s=%d", table, up_state,
                STATE_UN_FINISH);

        Cursor query = null;
        int count = 0;
        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);
            if (query == null) {
                return count;
            }
            if (query.moveToNext()) {
                count = query.getInt(0);
            } else {
                count = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return count;
    }

    /**
     * Sums up_raw_score over the user's topicDoneNum most recent rows by up_date. Only types 1, 2
     * and 3 in states 1 to 3 count. The inner LIMIT picks the rows before the outer sum. For
     * example, topicDoneNum 3 with raw scores 80, 90 and 70 as the newest rows gives 240. Errors
     * give 0.
     */
    public int getRecentlyScoreExcludeExtraScore(String usId, int topicDoneNum) {
        Cursor query = null;
        int score = 0;
        String upStatdStr = String.format(Locale.US, "%d,%d,%d", STATE_UN_UPLOAD, STATE_UPLOADING,
                STATE_UPLOADED);

        String exeSql = String.format(Locale.US, "select sum(%s) from (select %s from %s  where %s='%s' and" +
                        " %s in (%s) and %s in (1,2,3) ORDER BY %s desc limit %s );", up_raw_score, up_raw_score,
                table, up_us_id, escapeSql(usId), up_state, upStatdStr, up_type, up_date, topicDoneNum);
        LogDevelopmentKit.i("" + exeSql);

        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);
            if (query == null) {
                return score;
            }

            if (query.moveToNext()) {
                score = query.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return score;
    }

    public boolean insertOrUpdate(ArrayList<TUpload> createUpload) {
        // A null or empty list returns false.
        if (createUpload == null || createUpload.size() == 0) {
            return false;
        }
        boolean result = true;
        // Stops at the first failure and returns false. Rows processed before it stay written.
        for (TUpload upload : createUpload) {
            boolean i = insertOrUpdate(upload);
            if (!i) {
                result = false;
                break;
            }
        }
        return result;
    }

    public boolean insertOrUpdate(TUpload upload) {
        boolean result;
        // Chooses between insert and update by whether any row already has this up_id. No content
        // helper is passed, so child contents are never written on this path.
        TUpload tmpUpload = queryByUpId(upload.getUp_id());
        if (tmpUpload == null) {
            result = insert(upload, null);
        } else {
            result = updateByUpId(upload);
        }
        return result;
    }

    public String getLastTime() {
        String result;
        // An empty table returns "" without running the MAX query.
        if (dataExist(table) == 0) {
            result = "";
        } else {
            // Takes the latest up_update among uploaded (state 3) rows, compared as text. A table
            // with no uploaded rows makes MAX return NULL, and the null check below turns that
            // into "".
            String exeSql = String.format(Locale.US, "SELECT MAX(%s) " + "FROM %s WHERE %s = %d;", up_update,
                    table, up_state, STATE_UPLOADED);
            Cursor query = null;
            result = "";
            try {
                query = dbHelper.getDBInstance().execQuery(exeSql);
                if (query == null) {
                    return "";
                }

                if (query.moveToNext()) {
                    result = query.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            if (result == null) {
                result = "";
            }
        }

        return result;
    }

    public String queryDoneHoids(int usId) {
        StringBuilder hoids = new StringBuilder();
        Cursor query = null;

        String upStatdStr = String.format(Locale.US, "%d,%d,%d", STATE_UN_UPLOAD, STATE_UPLOADING,
                STATE_UPLOADED);
        // Picks the finished-host-object lists of the user's rows that are of type 1, 2 or 3, are
        // in states 1 to 3 and have up_is_delete 0.
        String exeSql = String.format(Locale.US, "SELECT " + "%s FROM %s WHERE %s " +
                        "in (1,2,3) AND %s = %d AND %s in (%s) AND %s =0",
                up_ho_list, table, up_type, up_us_id, usId, up_state, upStatdStr, up_is_delete);

        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);
            if (query == null) {
                return hoids.toString();
            }

            int count = 0;
            while (query.moveToNext()) {
                String ho_list = query.getString(query.getColumnIndex(TUploadHelper.up_ho_list));
                // Skips empty lists and the "null" text stored for a null value, so no empty entry
                // or stray null enters the result.
                if (TextUtils.isEmpty(ho_list) || ho_list.equals("null")) {
                    continue;
                }
                // Joins with commas and no leading comma. For example, rows "3,4", null and "7"
                // give "3,4,7".
                if (count == 0) {
                    hoids.append(ho_list);
                } else {
                    hoids.append
                            (String.format(Locale.US, ",%s", ho_list));
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return hoids.toString();
    }

    public void updateToFailOneGame(int id) throws Exception {
        // Marks a failed game by setting type 5 and state 1 and clearing the assignment and
        // question ids. getTodayFailNum counts type-5 rows, and clearing up_ao_id keeps the row
        // out of queryForWorkList's ao_id test.
        String exeSql = String.format(Locale.US, "UPDATE %s SET %s = %d , %s =%d, %s =0,%s =0 WHERE %s=%d",
                table, up_type, 5, up_state, STATE_UN_UPLOAD, TUploadHelper
                        .up_as_id,
                TUploadHelper.up_ao_id, up_id, id);
        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Counts the user's rows in STATE_UN_UPLOAD. Errors and null cursors give 0.
     */
    public int getUnuploadNum(int usId) {
        int count = 0;
        String exeSql = String.format(Locale.US, "SELECT count(*) FROM %s WHERE %s =%d AND %s =%d", table,
                up_us_id, usId, up_state, STATE_UN_UPLOAD);
        Cursor query = null;
        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);
            if (query == null) {
                return count;
            }

            if (query.moveToNext()) {
                count = query.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return count;
    }

    public boolean deleteTask(int upId) {
        boolean result = true;
        // Same statement as deleteByUpId, but failures are reported as false instead of thrown.
        String exeSql = String.format(Locale.US, "DELETE FROM %s WHERE %s=%d", table, up_id, upId);
        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public void finishTask(int upId) {
        // Jumps straight to STATE_UPLOADED (3), the only state getLastTime reads.
        String exeSql = String.format(Locale.US, "UPDATE %s SET %s = %d WHERE %s=%d", table, up_state,
                STATE_UPLOADED, up_id, upId);
        try {
            dbHelper.getDBInstance().execNonQuery(exeSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean updateTaskIdToServerUpId(int upId, String serverTaskId) {
        boolean result = false;
        // 服务器id直接拼入sql，只接受整数
        if (!TextUtils.isEmpty(serverTaskId) && serverTaskId.trim().matches("-?\\d+")) {
            String exeSql = String.format(Locale.US, "UPDATE %s SET %s = %s WHERE %s=%d", table, up_id,
                    serverTaskId, up_id, upId);
            try {
                dbHelper.getDBInstance().execNonQuery(exeSql);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Uses the same row selection as getRecentlyScoreExcludeExtraScore, and also skips deleted
     * rows. It lists upId:rawScore pairs, each followed by a comma, for example "-42:80,1057:95,".
     * A null cursor or an error returns the text 出问题 instead.
     */
    public String getRecentlyScoreExcludeExtraScoreInfo(String usId, int topicDoneNum) {
        Cursor query = null;
        StringBuilder result = new StringBuilder();

        String upStatdStr = String.format(Locale.US, "%d,%d,%d", STATE_UN_UPLOAD, STATE_UPLOADING,
                STATE_UPLOADED);

        String sql = String.format(Locale.US, "select * from (select * from %s  where %s='%s' and %s in (%s) and %s in (1,2,3) and %s =0 ORDER BY %s desc limit %s );",
                table, up_us_id, escapeSql(usId), up_state, upStatdStr, up_type, up_is_delete, up_date, topicDoneNum);
        LogDevelopmentKit.i("" + sql);
        try {
            query = dbHelper.getDBInstance().execQuery(sql);
            if (query == null) {
                return "出问题";
            }

            while (query.moveToNext()) {
                TUpload upload = (TUpload) setValue(query, true);
                result.append(String.format(Locale.US, "%d:%d,", upload.getUp_id(), upload
                        .getUp_raw_score()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "出问题";
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return result.toString();
    }

    public boolean updateScoreRawScoreTimeByUpid(int upId, int score, int rawScore, int time) {
        boolean result = true;
        String sql = String.format(Locale.US, "UPDATE %s SET %s= %d,%s=%d,%s=%d WHERE %s =%d", table,
                up_score, score, up_raw_score, rawScore, up_total_time, time, up_id, upId);

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public ArrayList<UploadForWorkList> queryForWorkList(String usId) {
        Cursor query = null;
        ArrayList<UploadForWorkList> upload = null;
        String upStatdStr = String.format(Locale.US, "%d,%d,%d", STATE_UN_UPLOAD, STATE_UPLOADING,
                STATE_UPLOADED);
        // Keeps the user's rows in states 1 to 3 that have a question id or are of type 6, newest
        // date first. The WHERE test matches usId as quoted text.
        String exeSql = String.format(Locale.US, "select * from %s  where %s='%s' and (%s != 0 or %s = 6) " +
                        "and %s in (%s) order by %s desc;",
                table, up_us_id, escapeSql(usId), up_ao_id, up_type, up_state, upStatdStr, up_date);
        LogDevelopmentKit.i("" + exeSql);

        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);

            // A null cursor returns an empty list, but an exception leaves upload as built so far.
            // Before the list is created it is still null, so that case returns null.
            if (query == null) {
                return new ArrayList<>();
            }
            upload = new ArrayList<>();

            while (query.moveToNext()) {
                TUpload result = ((TUpload) setValue(query, true));
                upload.add(UploadForWorkList.parserTUpload(result));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return upload;
    }

    public ArrayList<UploadForWorkList> queryForPractice(String usId) {
        Cursor query = null;
        ArrayList<UploadForWorkList> upload = null;
        String upStatdStr = String.format(Locale.US, "%d,%d,%d", STATE_UN_UPLOAD, STATE_UPLOADING,
                STATE_UPLOADED);
        // Keeps the user's rows in states 1 to 3 that have no assignment id and are not type 6.
        // This is a different test from queryForWorkList, which looks at up_ao_id.
        String exeSql = String.format(Locale.US, "select * from %s  where %s='%s' and %s = 0 and %s != 6 " +
                        "and %s in (%s) order by %s desc;",
                table, up_us_id, escapeSql(usId), up_as_id, up_type, up_state, upStatdStr, up_date);
        LogDevelopmentKit.i("" + exeSql);

        try {
            query = dbHelper.getDBInstance().execQuery(exeSql);

            if (query == null) {
                return new ArrayList<>();
            }
            upload = new ArrayList<>(query.getCount());

            while (query.moveToNext()) {
                TUpload result = ((TUpload) setValue(query, true));
                upload.add(UploadForWorkList.parserTUpload(result));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return upload;
    }

    public int getTodayFailNum(String usId) {
        Cursor query = null;
        int score = 0;
        // Counts the user's type-5 rows, the ones updateToFailOneGame writes, whose up_date text
        // falls between SQLite's date('now') and the next day. date('now') is UTC in SQLite, so
        // "today" follows the UTC date.
        String sql = String.format(Locale.US, "select count(*) from %s  where %s='%s' and %s =5 " +
                        "and %s >= date('now') and "
                        + "%s <= " +
                        "date('now', '+1" +
                        " day');", table, up_us_id, escapeSql(usId), up_type, up_date, up_date);
        LogDevelopmentKit.i("" + sql);

        try {
            query = dbHelper.getDBInstance().execQuery(sql);
            if (query == null) {
                return score;
            }

            if (query.moveToNext()) {
                score = query.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
        }

        return score;
    }

    /**
     * 转义拼入sql单引号字符串中的值
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside its quoted SQL literal. For example,
        // it's becomes it''s. A null input is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

}
