/*
 * Stores replies to communications in the communicate_response table of the subject database,
 * through the base operations class. The constructor fills createSql, creates the table if it is
 * absent and indexes the columns that the WHERE clauses use, so constructSQL must run before
 * createTableNoExist. Reads pass a WHERE string to the base select and turn each row into a
 * TCommunicateResponse with setValue. Inserts and updates build the full SQL text themselves,
 * doubling single quotes in text values. Rows are matched either by the communication id cr_cm_id
 * or by the reply id cr_id, and rows with cr_id 0 can be removed per communication.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 交流相关
 */
public class TCommunicateResponseHelper extends BaseDBOperateImpl {

    private static final String table = "communicate_response";
    private static final String id = "_id";
    private static final String cr_id = "cr_id";
    private static final String cr_cm_id = "cr_cm_id";
    private static final String cr_local_cm_id = "cr_local_cm_id";
    private static final String cr_us_id = "cr_us_id";
    private static final String cr_us_type = "cr_us_type";
    private static final String cr_answer = "cr_answer";
    private static final String cr_answer_type = "cr_answer_type";//交流消息类型
    private static final String cr_date = "cr_date";        //交流时间
    private static final String cr_delete_flag = "cr_delete_flag";    //删除标志

    /**
     * 学员：0
     * 老师：1
     */
    private static final int stuType = 0;
    private static final int teaType = 1;
    /**
     * Stays empty until constructSQL runs, and createTableNoExist and dropAndCreateTable both
     * execute whatever it holds.
     */
    private String createSql = "";

    public TCommunicateResponseHelper(Context context) {
        super(context, DBType.subject);
        // Must come before createTableNoExist, otherwise the base class would receive an empty
        // statement.
        constructSQL();
        createTableNoExist();
        // Indexes are added only here, so they match the four columns filtered on by the query and
        // delete methods.
        insertIndex(table, cr_us_id);
        insertIndex(table, cr_cm_id);
        insertIndex(table, cr_id);
        insertIndex(table, cr_delete_flag);
    }

    @Override
    public void constructSQL() {
        // SQLite assigns _id itself. cr_answer is TEXT and cr_date is NVARCHAR text, so dates
        // compare as strings.
        createSql = String.format(
                "CREATE TABLE IF NOT EXISTS '%s'('%s' INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "'%s' INTEGER, '%s' INTEGER, '%s' INTEGER, '%s' INTEGER, "
                        + "'%s' INTEGER, '%s' TEXT, '%s' INTEGER, '%s' NVARCHAR(100), '%s' INTEGER)",
                table, id, cr_id, cr_cm_id, cr_local_cm_id, cr_us_id,
                cr_us_type, cr_answer, cr_answer_type, cr_date, cr_delete_flag);
    }

    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        TCommunicateResponse communicateResponse = new TCommunicateResponse();
        communicateResponse.setId(cursor.getInt(cursor.getColumnIndex(id)));
        communicateResponse.setCrId(cursor.getInt(cursor.getColumnIndex(cr_id)));
        communicateResponse.setCmId(cursor.getInt(cursor.getColumnIndex(cr_cm_id)));
        communicateResponse.setLocalCmId(cursor.getInt(cursor.getColumnIndex(cr_local_cm_id)));
        communicateResponse.setUsId(cursor.getInt(cursor.getColumnIndex(cr_us_id)));
        communicateResponse.setUsType(cursor.getInt(cursor.getColumnIndex(cr_us_type)));
        communicateResponse.setAnswer(cursor.getString(cursor.getColumnIndex(cr_answer)));
        communicateResponse.setAnswerType(cursor.getInt(cursor.getColumnIndex(cr_answer_type)));
        communicateResponse.setDate(cursor.getString(cursor.getColumnIndex(cr_date)));
        communicateResponse.setIsDelete(cursor.getInt(cursor.getColumnIndex((cr_delete_flag))));
        return communicateResponse;
    }


    public boolean tableIsExist() {
        return super.tableIsExist(table);
    }

    public void createTableNoExist() {
        super.createTableNoExist(createSql);
    }

    /**
     * 查找对应交流的所有交流回复
     *
     * @param cmId     交流id
     * @param page     第几页
     * @param pagesize 每页数量
     * @return 所有交流数据
     */
    public ArrayList<TCommunicateResponse> selectAllCommunicateResponses(int cmId, int page, int pagesize) {
        LogUtils.showFlow("查找对应交流的所有交流回复");
        // page is zero-based because the offset is page * pagesize. For example, page 2 with
        // pagesize 10 gives "limit 20,10", which is rows 21 to 30, newest date first. Rows whose
        // delete flag is not 0 are left out.
        String where = "WHERE " + cr_cm_id + "=" + cmId + " AND " + cr_delete_flag + "=0 order by " + cr_date + " desc limit " + page * pagesize + "," + pagesize;
        ArrayList<TCommunicateResponse> communicateResponseList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The ordering is already inside the WHERE string, so the order argument is empty.
            cursor = super.select(table, where, "");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TCommunicateResponse communicateResponse = (TCommunicateResponse) setValue(cursor, true);
                    communicateResponseList.add(communicateResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return communicateResponseList;
    }

    /**
     * 查找用户所有的交流回复
     *
     * @param usId 用户id
     * @return 交流回复
     */
    public ArrayList<TCommunicateResponse> selectUserAllCommunicateResponses(int usId) {
        LogUtils.showFlow("查找用户的所有交流回复");
        // Unlike the paged query, this one keeps rows whose delete flag is set, and it orders by
        // _id, which is insertion order.
        String where = "WHERE " + cr_us_id + "=" + usId;
        String orderBy = id;
        ArrayList<TCommunicateResponse> communicateResponseList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = super.select(table, where, orderBy);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TCommunicateResponse communicateResponse = (TCommunicateResponse) setValue(cursor, true);
                    communicateResponseList.add(communicateResponse);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return communicateResponseList;
    }

    /**
     * 数据插入
     *
     * @return 返回插入結果
     */
    public boolean insert(TCommunicateResponse communicateResponse) {
        // A null answer throws here because replaceAll is called on it. Doubling quotes lets text
        // like it's be stored as it''s inside the quoted literal.
        String answer = communicateResponse.getAnswer().replaceAll("'", "''");
        // Locale.US keeps the %d digits ASCII. The numbers are quoted, and SQLite's INTEGER
        // affinity converts them back. A null date becomes the text 'null' through %s.
        String sql = String.format(Locale.US, "INSERT INTO "
                        + table + "('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s') "
                        + "VALUES('%d', '%d', '%d', '%d', '%d', '%s', '%d', '%s', '%d')",
                cr_id, cr_cm_id, cr_local_cm_id, cr_us_id, cr_us_type,
                cr_answer, cr_answer_type, cr_date, cr_delete_flag,
                communicateResponse.getCrId(), communicateResponse.getCmId(), communicateResponse.getLocalCmId(), communicateResponse.getUsId(), communicateResponse.getUsType(),
                answer, communicateResponse.getAnswerType(), escapeLiteral(communicateResponse.getDate()), communicateResponse.getIsDelete());
        return super.insert(sql);
    }


    public void deleteAllCommunicateResponse(int cmId) {
        // No delete-flag filter, so every reply of the communication is removed.
        String where = "WHERE " + cr_cm_id + " = " + cmId;
        super.delete(table, where);
    }

    public boolean dataIsExist(TCommunicateResponse communicateResponse) {
        // Matches on cr_id alone, so any row with cr_id 0 counts as existing for another reply
        // that also has cr_id 0.
        String where = "WHERE " + cr_id + " = " + communicateResponse.getCrId();
        return super.dataIsExist(table, where);
    }

    public void delete(TCommunicateResponse communicateResponse) {
        // Removes every row sharing this cr_id, whatever communication it belongs to.
        String where = "WHERE " + cr_id + " = " + communicateResponse.getCrId();
        super.delete(table, where);
    }


    /**
     * @Description 删除该交流下cr_id为0的回复数据
     */
    public boolean deleteTempDatas(int cmId) {
        // Limited to one communication, unlike delete, which for cr_id 0 would hit such rows
        // everywhere.
        String where = String.format(Locale.US, " where %s=0 and %s=%d", cr_id, cr_cm_id, cmId);
        return super.delete(table, where);
    }

    /**
     * @Description 是否有数据
     */
    public int dataExist() {
        return super.dataExist(table);
    }

    /**
     * 更新交流表数据
     */
    public boolean update(TCommunicateResponse data) {
        boolean result = true;
        // Only the date and the delete flag change. Setting the flag to a non-zero value hides the
        // row from selectAllCommunicateResponses without removing it.
        String sql = String.format(Locale.US, "UPDATE %s SET %s = '%s', %s = %s WHERE %s = %d;",
                table, cr_date, escapeLiteral(data.getDate()), cr_delete_flag, data.getIsDelete(), cr_id, data.getCrId());
        try {
            // Runs directly on the database instance, and any exception turns into a false result.
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }


    public boolean deleteByStu(String us_ids) {
        boolean result = true;
        // us_ids goes into the IN list unchanged, so the caller passes comma-separated numbers,
        // for example "3,7" gives "in (3,7)".
        String sql = String.format(Locale.US, "delete from %s where %s in (%s);",
                table, cr_us_id, us_ids);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 删除并创建表
     */
    public boolean dropAndCreateTable() {
        // 删除表
        String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
        try {
            // If the drop fails, false is returned and no table is recreated.
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // 重新创建表
        createTableNoExist();
        return true;
    }

    private static String escapeLiteral(String value) {
        // Doubles single quotes so the value fits inside a quoted SQL literal. null passes through
        // unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
