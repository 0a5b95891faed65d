/*
 * Stores score replies in the judge_content table of the subject database, through the base
 * operations class. The constructor fills createSql, creates the table if it is absent and indexes
 * the user and score-record columns that the lookups use. Reads pass a WHERE string to the base
 * select and turn each row into a TJudgeContent with setValue. dataIsExist and delete treat the
 * pair jc_ju_id and jc_us_id as the key of a row, and insert builds its SQL text with quotes
 * doubled in the date.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TJudgeContent;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 评分回复表
 */
public class TJudgeContentHelper extends BaseDBOperateImpl {
    /**
     * 表名
     */
    private static final String table = "judge_content";

    /**
     * 属性
     */
    private static final String id = "_id";        //id
    private static final String jc_id = "jc_id";    //回复id
    private static final String jc_ju_id = "jc_ju_id";    //评价id
    private static final String jc_local_ju_id = "jc_local_ju_id";    //本地评价id
    private static final String jc_us_id = "jc_us_id";    //评价者
    private static final String jc_us_type = "jc_us_type";
    private static final String jc_result = "jc_result";        //结果
    private static final String jc_date = "jc_date";

    /**
     * 学员：0
     * 老师：1
     */
    private static final int stuType = 0;
    private static final int teaType = 1;

    /**
     * Empty until constructSQL fills it, and createTableNoExist executes it.
     */
    private String createSql = "";

    public TJudgeContentHelper(Context context) {
        super(context, DBType.subject);
        // Must come before createTableNoExist so that the statement is not empty.
        constructSQL();
        createTableNoExist();
        insertIndex(table, jc_us_id);
        insertIndex(table, jc_ju_id);
    }

    @Override
    public void constructSQL() {
        // jc_result is an integer and jc_date is text. SQLite assigns _id itself.
        createSql = String.format(
                "CREATE TABLE IF NOT EXISTS '%s'('%s' INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "'%s' INTEGER, '%s' INTEGER, '%s' INTEGER, '%s' INTEGER,"
                        + "'%s' INTEGER, '%s' INTEGER, '%s' NVARCHAR(100))",
                table, id, jc_id, jc_ju_id, jc_local_ju_id, jc_us_id, jc_us_type, jc_result, jc_date);
    }

    public void createTableNoExist() {
        super.createTableNoExist(createSql);
    }

    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        TJudgeContent judgeContent = new TJudgeContent();
        judgeContent.setId(cursor.getInt(cursor.getColumnIndex(id)));
        judgeContent.setJcId(cursor.getInt(cursor.getColumnIndex(jc_id)));
        judgeContent.setJuId(cursor.getInt(cursor.getColumnIndex(jc_ju_id)));
        judgeContent.setLocalJuId(cursor.getInt(cursor.getColumnIndex(jc_local_ju_id)));
        int usId = cursor.getInt(cursor.getColumnIndex(jc_us_id));
        judgeContent.setUsId(usId);
        judgeContent.setUsType(cursor.getInt(cursor.getColumnIndex(jc_us_type)));
        judgeContent.setResult(cursor.getInt(cursor.getColumnIndex(jc_result)));
        String date = cursor.getString(cursor.getColumnIndex(jc_date));
        judgeContent.setDate(date);
        return judgeContent;
    }

    /**
     * 查找用户在当前评分交流中的评分
     *
     * @param usId   用户id
     * @param juId   评分id
     * @return 交流数据
     */
    public TJudgeContent selectJudgeContentOfUser(int usId, int juId) {
        TJudgeContent judgeContent = null;
        // Both conditions must hold: this user within this score record.
        String where = "WHERE " + jc_us_id + "=" + usId + " AND " + jc_ju_id + "=" + juId;

        Cursor cursor = null;
        try {
            cursor = super.select(table, where, "");
            if (cursor != null) {
                // Each row overwrites the previous one, so if several match, the last row the
                // cursor returns wins. The result is null when nothing matches or an error occurs.
                while (cursor.moveToNext()) {
                    judgeContent = (TJudgeContent) setValue(cursor, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return judgeContent;
    }

    /**
     * 根据评论id获取对应评分结果
     *
     * @param juId judge表的ju_id
     * @return 所有评分数据
     */
    public ArrayList<TJudgeContent> selectJudgeContent(int juId) {
        ArrayList<TJudgeContent> list = new ArrayList<>();
        // Returns the results of every user for the record, as an empty list when there are none
        // or on an error.
        String where = "WHERE " + jc_ju_id + "=" + juId;
        Cursor cursor = null;
        try {
            cursor = super.select(table, where, "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TJudgeContent judgeContent = (TJudgeContent) setValue(cursor, true);
                    list.add(judgeContent);
                }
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

    public boolean insert(TJudgeContent data) {
        // The table name is written literally and equals the table constant. The quoted numbers
        // are converted back by SQLite's INTEGER affinity, and a null date is stored as the text
        // 'null'.
        String insertSql = String.format(Locale.US, "INSERT INTO judge_content('%s', '%s', '%s', '%s', '%s', '%s', '%s')"
                        + " VALUES('%d', '%d', '%d', '%d','%d','%d','%s');",
                jc_id, jc_ju_id, jc_local_ju_id, jc_us_id,
                jc_us_type, jc_result, jc_date,
                data.getJcId(), data.getJuId(), data.getLocalJuId(), data.getUsId(),
                data.getUsType(), data.getResult(), escapeLiteral(data.getDate()));
        // Logs the full SQL text before it runs.
        LogDevelopmentKit.i("0716 insert : " + insertSql);
        return super.insert(insertSql);
    }


    public boolean dataIsExist(TJudgeContent data) {
        // Existence is checked on the key pair, not on jc_id.
        String where = "WHERE " + jc_ju_id + "=" + data.getJuId() + " AND " + jc_us_id + "=" + data.getUsId();
        return super.dataIsExist(table, where);
    }

    public void delete(TJudgeContent data) {
        // Removes every row with this key pair, so duplicates are deleted together.
        String where = "WHERE " + jc_ju_id + "=" + data.getJuId() + " AND " + jc_us_id + "=" + data.getUsId();
        super.delete(table, where);
    }

    private static String escapeLiteral(String value) {
        // Doubles single quotes for use inside a quoted SQL literal. null passes through.
        return value == null ? null : value.replace("'", "''");
    }

}
