/*
 * Keeps a local SQLite table of answer records, one row per question a user answers, keyed by
 * paper-run id (uc_up_id), paper id (uc_tr_id) and question id (uc_ho_id), with uc_id used as a
 * separate record id. The constructor creates the table and its indexes. The helper then offers
 * insert, update, query, delete and aggregate methods, each of which builds a SQL string with
 * String.format and runs it through dbHelper.getDBInstance(). Rows pass through a local status in
 * uc_state: STATE_UNDO when first saved while answering, STATE_DOING after a local save, and
 * STATE_DONE after marking or when stored from a list. Text values are quoted through escapeSql
 * and sqlText, while numbers are written with %d.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Wraps the TUploadContent table on the subject database. It relies on the inherited dbHelper
 * field and on the inherited initDB, insertIndex and addColumn methods.
 */
public class TUploadContentHelper extends BaseDBOperateImpl {

    /**
     * Table name, substituted into every statement the helper builds.
     */
    private final static String table = "TUploadContent";
    /**
     * Autoincrement primary key. It is never set by the inserts and never read by setValue.
     */
    private final static String id = "_id";
    /**
     * Record id. insertOrUpdate, queryUploadContentFromUcid and update look rows up by this column
     * rather than by _id.
     */
    private final static String uc_id = "uc_id";
    private final static String uc_up_id = "uc_up_id";//试卷id日期精确到天的
    private final static String uc_us_id = "uc_us_id";//用户id
    /**
     * Declared as datetime. It is written through sqlText, so a null date is stored as SQL NULL
     * instead of a quoted string.
     */
    private final static String uc_date = "uc_date";//时间yyyy-MM-d HH:mm:ss
    private final static String uc_ad_id = "uc_ad_id";//管理员id
    private final static String uc_tr_id = "uc_tr_id";//试卷id
    private final static String uc_ho_id = "uc_ho_id";//题目id
    private final static String uc_answer = "uc_answer";//答案内容
    private final static String uc_answer_type = "uc_answer_type";//状态0.完成 1.修改 2.失败 1000未批改 1001标记为错题
    private final static String uc_score = "uc_score";//分数
    private final static String uc_full_score = "uc_full_score";//总分
    private final static String uc_spend_time = "uc_spend_time";//耗时
    /**
     * getUnfinishTopicNum counts the rows where this column IS NULL, so the inserts and
     * updateAfterOnProblem write NULL through sqlText when the item has no finish date.
     */
    private final static String uc_finish_date = "uc_finish_date";//是否完成了答题 注意时间的格式 yyyy-MM-d HH:mm:ss
    private final static String uc_update = "uc_update";//更新时间戳
    private final static String uc_subtopic_num = "uc_subtopic_num";//答案大题下有几个小题
    /**
     * The constant holds the column name up_identity, not uc_identity. It is indexed and set by
     * updateIdentityByUpid, but no insert writes it and setValue does not read it.
     */
    private final static String uc_identity = "up_identity";//执行可见答案可见分析可见
    /**
     * Written as STATE_UNDO by insertWhenDoProblem, as STATE_DOING by updateUploadContentWhenSave,
     * and as STATE_DONE by insert and updateAfterOnProblem. existSavedProblem and
     * judgeUploadContentExistsDatas filter on it, and setValue does not read it back.
     */
    private final static String uc_state = "uc_state";//本地添加的用来表示试题当前的状态 1.未执行 2正在执行（答题中、批改中） 3.完成（重新刷新了试卷列表）
    private final static String uc_chapter_id = "uc_chapter_id";// 查询错题的时候的章节id
    // 1.未执行
    private final static int STATE_UNDO = 1;
    // 2.正在执行,本地保存（答题中、批改中）
    private final static int STATE_DOING = 2;
    // 3.完成（重新刷新了试卷列表）
    private final static int STATE_DONE = 3;

    // 创建表
    private final static String createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(" +
            "%s integer primary key autoincrement," +
            "%s integer," +
            "%s integer," +
            "%s integer," +
            "%s datetime," +
            "%s integer," +
            "%s integer," +
            "%s integer," +
            "%s text," +
            "%s integer," +
            "%s integer," +
            "%s integer," +
            "%s integer," +
            "%s datetime," +
            "%s integer," +
            "%s integer," +
            "%s text," +
            "%s integer, " +
            "%s integer)",

            table, id, uc_id, uc_up_id, uc_us_id, uc_date, uc_ad_id,
            uc_tr_id, uc_ho_id, uc_answer, uc_answer_type, uc_score, uc_full_score,
            uc_spend_time, uc_finish_date, uc_update, uc_subtopic_num, uc_identity, uc_state, uc_chapter_id);

    /**
     * Counts the sqlite_master entries of type table with this table's name, so the result is 0 or
     * 1.
     */
    private final static String tableIsExistSqlString = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);

    // 查询表中的所有数据
    private final static String selectAllSqlString = String.format(Locale.US, "select * from %s", table);

    // 查询只有数据的数量
    private final static String selectDataCout = String.format(Locale.US, "select count(*) from %s", table);

    // 删除表
    private final static String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);

    private final static Object OBJECT = new Object();

    /**
     * The order matters: dbHelper must be assigned before initDB, and createTable must run before
     * the indexes and the column are added, because those statements need the table to exist.
     */
    public TUploadContentHelper(Context context) {
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
        insertIndex(table, uc_up_id);
        insertIndex(table, uc_us_id);
        insertIndex(table, uc_tr_id);
        insertIndex(table, uc_id);
        insertIndex(table, uc_identity);
        // Runs after createTable so the table exists before uc_chapter_id is added with type
        // integer.
        addColumn(table, uc_chapter_id, "integer");
    }

    /**
     * Reads every column by name through getColumnIndex, so the cursor must be positioned on a row
     * that contains all of these columns, as select * rows do. isAll does not change what is read,
     * and _id, up_identity and uc_state are not copied.
     */
    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        // The local is named _uc_id, so the bare uc_id still refers to the column constant. The
        // later locals shadow their constants, which is why those are qualified with the class
        // name.
        int _uc_id = cursor.getInt(cursor.getColumnIndex(uc_id));
        int uc_up_id = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_up_id));
        int uc_us_id = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_us_id));
        String uc_date = cursor.getString(cursor.getColumnIndex(TUploadContentHelper.uc_date));
        int uc_ad_id = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_ad_id));
        int uc_tr_id = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_tr_id));
        int uc_ho_id = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_ho_id));
        String uc_answer = cursor.getString(cursor.getColumnIndex(TUploadContentHelper.uc_answer));
        int uc_answer_type = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_answer_type));
        int uc_score = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_score));
        int uc_full_score = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_full_score));
        int uc_spend_time = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_spend_time));
        String uc_finish_date = cursor.getString(cursor.getColumnIndex(TUploadContentHelper.uc_finish_date));
        int uc_update = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_update));
        int uc_subtopic_num = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_subtopic_num));
        int uc_chapter_id = cursor.getInt(cursor.getColumnIndex(TUploadContentHelper.uc_chapter_id));
        // The values are passed to the TUploadContent constructor by position, so this argument
        // order must match that constructor's parameter order.
        TUploadContent item = new TUploadContent(_uc_id, uc_up_id, uc_us_id, uc_date, uc_ad_id, uc_tr_id, uc_ho_id, uc_answer,
                uc_answer_type, uc_score, uc_full_score, uc_spend_time, uc_finish_date, uc_update, uc_subtopic_num,
                uc_chapter_id);

        return item;
    }

    /**
     * 获取数据库中保存的对象数量
     */
    public int dataExist() {
        // Returns 0 if the table is missing, if the cursor is null or empty, or if the query
        // throws. The count covers all rows in the table, whatever their user or paper.
        int count = 0;
        if (tableIsExist()) {
            Cursor cursor = null;
            try {
                // Runs the unfiltered count(*) statement.
                cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (cursor != null && cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
        return count;
    }

    /**
     * 判断表存不存在
     */
    public boolean tableIsExist() {
        int result = 0;
        Cursor cursor = null;
        try {
            // A null cursor, an empty result or an exception all report the table as missing.
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                return false;
            }
            if (cursor.moveToFirst()) {
                result = cursor.getInt(0);
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // The table exists only when exactly one matching entry is found.
        return result == 1;
    }

    /**
     * Deletes all stored answers. Drop and create each have their own try block, so the create
     * still runs when the drop fails.
     */
    public void dropAndCreateTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Uses the same create-if-not-exists statement as createTable, so the recreated table
            // has the full column set, including uc_chapter_id.
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Because of "if not exists", calling this on an existing table leaves the table and its rows
     * untouched, and errors are only printed.
     */
    public void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 作答时批改判定，存储用户试题详情
     */
    public boolean insertWhenDoProblem(final TUploadContent item) {
        // Returns false only when execNonQuery throws. It writes the same columns as
        // insert(TUploadContent), but it starts the row as STATE_UNDO rather than STATE_DONE. It
        // does not check for an existing uc_id, so calling it twice for one question leaves two
        // rows.
        boolean flag = true;
        StringBuilder stringBuilder = new StringBuilder();
        // 需要增加本地的item_state参数
        String str = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s)",
                table, uc_id, uc_up_id, uc_us_id, uc_date, uc_ad_id, uc_tr_id, uc_ho_id,
                uc_answer, uc_answer_type, uc_score, uc_full_score, uc_spend_time, uc_finish_date, uc_update, uc_subtopic_num, uc_state, uc_chapter_id);
        // The column list and the values clause are formatted separately and joined in the
        // builder. Both must keep the same order of 17 entries.
        stringBuilder.append(str);
        // Text values are single-quoted and passed through escapeSql, a null date is written as
        // NULL, and numbers use %d. The row starts as STATE_UNDO, _id is left to autoincrement,
        // and up_identity stays NULL.
        str = String.format(Locale.US, "values(%d, %d, %d,%s,%d,%d, %d,'%s', %d, %d,%d,%d,%s,%d,%d,%d,%d)",
                item.getUc_id(), item.getUc_up_id(), item.getUc_us_id(), sqlText(item.getUc_date()), item.getUc_ad_id(), item.getUc_tr_id(),
                item.getUc_ho_id(), escapeSql(item.getUc_answer()), item.getUc_answer_type(), item.getUc_score(), item.getUc_full_score(),
                item.getUc_spend_time(), sqlText(item.getUc_finish_date()), item.getUc_update(), item.getUc_subtopic_num(), STATE_UNDO, item.getUc_chapter_id());
        stringBuilder.append(str);

        try {
            dbHelper.getDBInstance().execNonQuery(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Inserts the row with uc_state set to STATE_DONE. Like insertWhenDoProblem it does no
     * duplicate check; insertOrUpdate performs that check by uc_id before calling this.
     */
    public boolean insert(TUploadContent item) {
        boolean flag = true;
        // The column list and the value placeholders are in matching order. uc_answer is always
        // single-quoted, while the two dates go through sqlText so that null becomes the bare word
        // NULL.
        String str = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(%d,%d,%d,%s,%d,%d,%d,'%s',%d,%d,%d,%d,%s,%d,%d,%d,%d)", table, uc_id, uc_up_id, uc_us_id,
                uc_date, uc_ad_id, uc_tr_id, uc_ho_id, uc_answer, uc_answer_type, uc_score, uc_full_score, uc_spend_time, uc_finish_date, uc_update, uc_subtopic_num,
                uc_state, uc_chapter_id,
                item.getUc_id(), item.getUc_up_id(), item.getUc_us_id(), sqlText(item.getUc_date()), item.getUc_ad_id(), item.getUc_tr_id(),
                item.getUc_ho_id(), escapeSql(item.getUc_answer()), item.getUc_answer_type(), item.getUc_score(),
                item.getUc_full_score(), item.getUc_spend_time(), sqlText(item.getUc_finish_date()), item.getUc_update(),
                item.getUc_subtopic_num(),
                STATE_DONE, item.getUc_chapter_id());
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Returns every row for one paper run across all users and papers. It returns null when the
     * cursor is null and an empty list when nothing matches.
     */
    public ArrayList<TUploadContent> query(final int up_id) {
        Cursor cursor = null;
        ArrayList<TUploadContent> itemList = null;
        String str;
        try {
            str = String.format(Locale.US, "select * from %s where %s=%d", table, uc_up_id, up_id);
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return null;
            }
            // The cursor's row count sizes the list. If setValue throws partway, the exception is
            // printed and the rows read so far are returned.
            itemList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                TUploadContent item = (TUploadContent) setValue(cursor, false);
                itemList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return itemList;
    }

    /**
     * list存储用户试题详情
     */
    public boolean insert(final ArrayList<TUploadContent> itemList) {

        // Null or empty input returns false before any transaction is opened.
        if (null == itemList || itemList.size() == 0) {
            return false;
        }
        boolean flag = true;
        try {
            dbHelper.getDBInstance().beginTransaction();
            for (TUploadContent item : itemList) {
                // insert catches its own exceptions and reports them as false, so a failing row
                // does not leave the loop. The method then returns false, but the rows that
                // succeeded are still committed below.
                boolean result = insert(item);
                if (!result) {
                    flag = false;
                }
            }
            // 它是必需的，否则的话无法写入数据库(底层会判断有多个SQLite操作被执行的时候，它就保证都执行成功，否则的话，就全部不执行)
            // 当开始事务之后，执行了多条SQL，但是没有调用该方法，事务将被回滚
            dbHelper.getDBInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } finally {
            // 事务结束，判断当执行到endTransaction之前是否rollback，如果没有rollback，
            // 则提交事务，否则回滚，放弃其后的SQL。
            if (dbHelper.getDBInstance() != null) {
                dbHelper.getDBInstance().endTransaction();
            }
        }
        return flag;
    }

    /**
     * 计算单卷总得分
     */
    public int getUnFinishScore(int up_id, int us_id, int tr_id) throws Exception {
        // Sums uc_score over the rows for one run, user and paper. For example, rows scored 4, 0
        // and 6 give 10. Exceptions are printed and then rethrown to the caller, unlike the
        // boolean methods.
        int score = 0;
        Cursor cursor = null;
        String str = String.format(Locale.US, "select sum(%s) from %s where %s=%d and %s=%d and %s=%d ", uc_score, table, uc_up_id, up_id, uc_us_id,
                us_id, uc_tr_id, tr_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(str);
            // On a fresh cursor, moveToNext moves to the single aggregate row.
            if (cursor.moveToNext()) {
                score = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return score;
    }

    /**
     * 批改时，更新对应的得分情况
     */
    public boolean updateAfterOnProblem(TUploadContent item) {
        // Matches rows by up_id, tr_id and ho_id only, so every user's row for that question is
        // updated. It rewrites the marking fields and sets uc_state to STATE_DONE, but leaves
        // uc_id, uc_us_id, uc_tr_id, uc_date and uc_chapter_id unchanged.
        boolean flag = true;
        String str = String.format(Locale.US, "update %s set %s=%d, %s='%s',%s=%d,%s=%d,%s=%d,%s=%d,%s=%s,%s=%d,%s=%d,%s=%d  where %s=%d and %s=%d and %s=%d ",
                table,
                uc_ad_id, item.getUc_ad_id(),
                uc_answer, escapeSql(item.getUc_answer()),
                // 答案类型
                uc_answer_type, item.getUc_answer_type(),
                uc_score, item.getUc_score(),
                // 全部分数
                uc_full_score, item.getUc_full_score(), uc_spend_time, item.getUc_spend_time(),
                uc_finish_date, sqlText(item.getUc_finish_date()), uc_update, item.getUc_update(),
                uc_subtopic_num, item.getUc_subtopic_num(),
                // 试题状态为完成
                uc_state, STATE_DONE,
                // 条件
                uc_up_id, item.getUc_up_id(), uc_tr_id, item.getUc_tr_id(), uc_ho_id, item.getUc_ho_id());
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 批改时，更新对应的得分情况
     */
    public boolean updateAfterOnProblemWhenProofread(TUploadContent item) {
        // Updates only the score, the full score and the spend time for the matching up_id, tr_id
        // and ho_id rows. uc_state and the answer are left as they are.
        boolean flag = true;
        String str = String.format(Locale.US, "update %s set %s=%d, %s=%d, %s=%d  where %s=%d and %s=%d and %s=%d ", table,
                uc_score, item.getUc_score(),
                // 全部分数
                uc_full_score, item.getUc_full_score(), uc_spend_time, item.getUc_spend_time(),
                // 条件
                uc_up_id, item.getUc_up_id(), uc_tr_id, item.getUc_tr_id(), uc_ho_id, item.getUc_ho_id());
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Returns true only when the first STATE_DONE row for this run, paper and question has a spend
     * time above 0. For example, a spend time of 0, or no such row, gives false, and so does a
     * query that throws.
     */
    public boolean judgeUploadContentExistsDatas(TUploadContent item) {
        boolean flag = false;
        String str = String.format(Locale.US, "select %s from %s where %s=%d and %s=%d and %s=%d and %s=%d ", uc_spend_time, table, uc_up_id, item.getUc_up_id(), uc_tr_id, item.getUc_tr_id(), uc_ho_id, item.getUc_ho_id(), uc_state, STATE_DONE);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return false;
            }
            // 只判断第一条数据
            if (cursor.moveToNext()) {
                int spend_time = cursor.getInt(cursor.getColumnIndex(uc_spend_time));
                if (spend_time > 0) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return flag;
    }

    /**
     * 删除单卷下的所有答题记录
     */
    public void delete(int up_id, int us_id, int tr_id) throws Exception {
        // 条件
        String str = String.format(Locale.US, "delete from %s where %s=%d and %s=%d and %s=%d ", table, uc_up_id, up_id, uc_us_id, us_id, uc_tr_id, tr_id);
        // Deletes every question row for one run, user and paper, across all ho_ids. A failure is
        // printed and rethrown.
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * When no row has the item's uc_id, the item is inserted as STATE_DONE. When a row exists, it
     * is rewritten only if uc_update differs. For example, stored 5 against incoming 5 skips the
     * write and returns true. A lookup that fails also returns null, so it leads to an insert.
     */
    public boolean insertOrUpdate(TUploadContent item) {
        TUploadContent tmp = queryUploadContentFromUcid(item.getUc_id());
        boolean flag = true;
        if (tmp == null) {//答题
            flag = insert(item);
        } else {//批改跳回
            if (tmp.getUc_update() != item.getUc_update()) {
                flag = update(item);
            }
        }
        return flag;
    }

    /**
     * Returns only the first row with the given uc_id, or null when there is none or the query
     * fails.
     */
    public TUploadContent queryUploadContentFromUcid(int ucid) {
        Cursor cursor = null;
        TUploadContent item = null;
        String str;
        try {
            str = String.format(Locale.US, "select * from %s where %s=%d", table, uc_id, ucid);
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                item = (TUploadContent) setValue(cursor, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return item;
    }

    /**
     * Only uc_answer and uc_answer_type are selected and copied into a new TUploadContent. The
     * loop breaks after the first row, so when rows repeat, the first one returned wins.
     */
    public TUploadContent selectUserAnswerByHoid(int us_id, int tr_id, int ho_id) {
        Cursor cursor = null;
        TUploadContent uploadContent = null;
        String str;
        try {
            str = String.format(Locale.US, "SELECT %s, %s FROM %s WHERE %s=%d AND %s=%d AND %s=%d", uc_answer, uc_answer_type, table, uc_us_id, us_id, uc_ho_id, ho_id, uc_tr_id, tr_id);
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                uploadContent = new TUploadContent();
                uploadContent.setUc_answer(cursor.getString(cursor.getColumnIndex(uc_answer)));
                uploadContent.setUc_answer_type(cursor.getInt(cursor.getColumnIndex(uc_answer_type)));
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return uploadContent;
    }

    /**
     * Keyed by uc_id. It overwrites the ids, the dates, the answer and the scores with the item's
     * values. uc_subtopic_num, uc_state and up_identity are not in the set list and keep their
     * stored values.
     */
    private boolean update(final TUploadContent item) {
        boolean flag = true;
        String str = String.format(Locale.US, "update %s set %s=%d,%s=%d,%s=%s,%s=%d,%s=%d,%s=%d,%s='%s',%s=%d,%s=%d,%s=%d,%s=%d,%s=%s,%s=%d,%s=%d where %s=%d", table,
                // 不用条件，都变
                uc_up_id, item.getUc_up_id(), uc_us_id, item.getUc_us_id(), uc_date, sqlText(item.getUc_date()), uc_ad_id, item.getUc_ad_id(), uc_tr_id, item.getUc_tr_id(), uc_ho_id,
                item.getUc_ho_id(), uc_answer, escapeSql(item.getUc_answer()), uc_answer_type, item.getUc_answer_type(), uc_score, item.getUc_score(), uc_full_score,
                item.getUc_full_score(), uc_spend_time, item.getUc_spend_time(), uc_finish_date, sqlText(item.getUc_finish_date()), uc_update, item.getUc_update(), uc_chapter_id,
                item.getUc_chapter_id(), uc_id, item.getUc_id());
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * list存储用户试题详情
     */
    public boolean insertOrUpdate(final ArrayList<TUploadContent> list) {
        // Null or empty input returns false. No transaction is opened here, unlike
        // insert(ArrayList), and each item goes through insertOrUpdate independently. A single
        // failure makes the result false without stopping the loop.
        if (null == list || list.size() == 0) {
            return false;
        }
        boolean flag = true;
        for (TUploadContent item : list) {
            boolean result = insertOrUpdate(item);
            if (!result) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 查看用户指定试题的成绩
     *
     * @param us_id 用户id
     * @param tr_id 试卷id
     * @param ho_id 试题id
     */
    public TUploadContent selectUserUploadContentByHoid(int us_id, int tr_id, int ho_id) {
        Cursor cursor = null;
        TUploadContent uploadContent = null;
        try {
            // The uc_up_id > 0 condition excludes rows whose run id is 0 or negative. Of the
            // remaining rows, the first one returned is mapped in full through setValue.
            String str = String.format(Locale.US, "SELECT * FROM %s WHERE %s=%d AND %s=%d AND %s=%d AND %s > 0", table, uc_us_id, us_id, uc_ho_id, ho_id, uc_tr_id, tr_id, uc_up_id);
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                uploadContent = (TUploadContent) setValue(cursor, true);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return uploadContent;
    }

    /**
     * 根据upid更新执行方式
     */
    public void updateIdentityByUpid(int up_id, String new_identity) throws Exception {
        // Sets up_identity on every row of the run. The value is escaped and single-quoted. A
        // failure is printed and rethrown.
        String str;
        // 条件
        str = String.format(Locale.US, "update %s set %s='%s' where %s=%d", table, uc_identity, escapeSql(new_identity), uc_up_id, up_id);
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 获取最近学习情况
     *
     * @param us_id 学生id
     * @param upids 产卷记录列表
     */
    public int getRecentlyScoreExcludeExtraScore(String us_id, String upids) {
        // upids is placed into IN (...) without quoting, so it must already be a SQL list such as
        // 3,7,9. The query sums uc_full_score over the rows whose uc_score reaches their full
        // score. For example, rows 5/5 and 3/5 give 5. It returns -1 on an exception and 0 when
        // the cursor is null.
        int topic_num = 0;
        Cursor cursor = null;
        String str;
        str = String.format(Locale.US, "select sum(%s) from %s where %s in (%s) and %s>=%s ;", uc_full_score, table, uc_up_id, upids, uc_score,
                uc_full_score);
        // Logs the generated statement before it runs.
        LogDevelopmentKit.i("" + str);
        try {
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return topic_num;
            }
            // 默认只有一个字段
            while (cursor.moveToNext()) {
                topic_num = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            topic_num = -1;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return topic_num;
    }

    /**
     * 根据upid删除所有本地数据
     */
    public void deleteByUp(int up_id) throws Exception {
        String str;
        // 条件
        str = String.format(Locale.US, "delete from %s where %s=%d", table, uc_up_id, up_id);
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 根据upid获取未完成的题目数量
     */
    public int getUnfinishTopicNum(int up_id) throws Exception {
        // Counts the rows of a run whose uc_finish_date IS NULL. It returns -1 when the cursor is
        // null and rethrows any exception.
        int num = 0;
        Cursor cursor = null;
        String str;
        str = String.format(Locale.US, "SELECT count(*) FROM %s WHERE %s = %d AND %s is null ;", table, uc_up_id, up_id, uc_finish_date);
        try {
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                num = -1;
                return num;
            }
            // 默认只有一个字段
            while (cursor.moveToNext()) {
                num = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return num;
    }

    /**
     * 获取含多个小题且答案类型为1的题目id
     *
     * @return 题目id列表
     */
    public ArrayList<Integer> getSubjectAnswerNum(int uc_up_id, int uc_us_id, int uc_tr_id) throws Exception {
        // Because the parameters shadow the column constants of the same names, the constants are
        // written with the class-name prefix. The query returns the ho_ids whose uc_subtopic_num
        // is above 1 and whose uc_answer_type equals 1. It returns null when the cursor is null,
        // and an empty list when no rows match.
        ArrayList<Integer> answersHoId = new ArrayList<>();
        Cursor cursor = null;
        String str;
        // 状态0.完成 1.修改 2.失败 1000未批改 1001标记为错题
        str = String.format(Locale.US, "SELECT %s FROM %s WHERE %s=%d AND %s=%d AND %s=%d AND %s>1 AND %s =1 ", uc_ho_id, table, TUploadContentHelper.uc_up_id,
                uc_up_id, TUploadContentHelper.uc_us_id, uc_us_id, TUploadContentHelper.uc_tr_id, uc_tr_id, uc_subtopic_num, uc_answer_type);
        try {
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(uc_ho_id));
                answersHoId.add(ho_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return answersHoId;
    }

    /**
     * 获取answer
     */
    public String getAnswer(int upId, int trId, int hoId) throws Exception {
        // Returns the answer text from the first matching row, or null when no row matches.
        // Exceptions are rethrown.
        String answer = null;
        Cursor cursor = null;
        String str;
        str = String.format(Locale.US, "SELECT %s FROM %s WHERE %s=%d AND %s=%d AND %s=%d", uc_answer, table, uc_up_id, upId, uc_ho_id, hoId, uc_tr_id, trId);

        try {
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToNext()) {
                answer = cursor.getString(cursor.getColumnIndex(uc_answer));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return answer;
    }

    /**
     * 清空指定试题的作答记录
     *
     * @param up_id 历次答题upid
     * @param tr_id 具体试卷id
     * @param ho_id 习题id
     */
    public boolean clearByUpIdHoId(int up_id, int tr_id, int ho_id) {
        // Keeps the row but resets the answer and the finish date to empty strings and sets the
        // numeric answer fields to 0. The ids, uc_date, uc_update and uc_state are left unchanged.
        boolean flag = true;
        String str = String.format(Locale.US, "update %s set %s='',%s=0,%s=0,%s=0,%s=0,%s='',%s=0  where %s=%d and %s=%d and %s=%d ", table,
                uc_answer, uc_answer_type, uc_score, uc_full_score, uc_spend_time,
                uc_finish_date, uc_subtopic_num, uc_up_id, up_id, uc_tr_id, tr_id, uc_ho_id, ho_id);
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 解答时更新试题
     */
    public boolean updateUploadContentWhenSave(TUploadContent item) {
        // Saves an in-progress answer and marks the row STATE_DOING, which is the state
        // existSavedProblem looks for.
        boolean flag = true;
        // String.format renders a null argument as the text null, so replacing null or empty with
        // an empty string keeps the quoted literal empty instead. Note that this changes the
        // caller's item.
        if (TextUtils.isEmpty(item.getUc_answer())) {
            item.setUc_answer("");
        }
        String str = String.format(Locale.US, "update %s set %s='%s',%s=%d,%s=%d,%s=%d  where %s=%d and %s=%d and %s=%d ",
                table,
                //答案
                uc_answer, escapeSql(item.getUc_answer()),
                uc_spend_time, item.getUc_spend_time(),
                // 标记该题是2-n多小问的
                uc_subtopic_num, item.getUc_subtopic_num(),
                // 试题状态为正在执行
                uc_state, STATE_DOING,
                // 条件
                uc_up_id, item.getUc_up_id(), uc_tr_id, item.getUc_tr_id(), uc_ho_id, item.getUc_ho_id());
        try {
            dbHelper.getDBInstance().execNonQuery(str);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 查询已本地保存（正在执行状态）的试题，不存在时返回null
     */
    public TUploadContent existSavedProblem(int up_id, int tr_id, int ho_id) {
        // Returns the first STATE_DOING row for this run, paper and question, mapped in full. It
        // returns null when there is no such row or the query fails.
        TUploadContent uploadContent = null;
        Cursor cursor = null;
        String str;
        str = String.format(Locale.US, "SELECT * FROM %s WHERE %s=%d AND %s=%d AND %s=%d AND %s = %d", table,
                uc_up_id, up_id,
                uc_tr_id, tr_id, uc_ho_id, ho_id, uc_state, STATE_DOING);
        try {
            cursor = dbHelper.getDBInstance().execQuery(str);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                uploadContent = (TUploadContent) setValue(cursor, true);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return uploadContent;
    }

    // 转义SQL字符串字面量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value fits inside a quoted SQL literal. For example,
        // it's becomes it''s. Null is passed through as null.
        return value == null ? null : value.replace("'", "''");
    }

    // 生成带引号的SQL文本字面量，null时为SQL NULL
    private static String sqlText(String value) {
        // Returns a complete literal including its quotes, or the bare word NULL. For example, a'b
        // becomes 'a''b'. For this reason the callers' format strings use %s without surrounding
        // quotes.
        return value == null ? "NULL" : "'" + escapeSql(value) + "'";
    }
}
