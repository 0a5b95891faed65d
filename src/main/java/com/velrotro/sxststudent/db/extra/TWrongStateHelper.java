/*
 * Keeps a row for each pair of student id and up_id in the wrong_state table of the subject
 * database, counting consecutive wrong answers alongside a state value and a time in milliseconds.
 * The constructor has to fill createSql before creating the table, and then calls addColumn for
 * ws_up_id. A pair can be checked with dataExists, added with insertWrongState, have its count
 * raised in SQL by updateContinuousWrongNum, and be read back through getContinuousWrongState and
 * setValue. clearWrongState drops every row of a student. All statements go through the base class
 * insert, update, select, delete and dataIsExist helpers.
 */
package com.velrotro.sxststudent.db.extra;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TWrongState;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.Locale;

/**
 * 描述： 负责存储学生连续答错的题目数量。
 */

public class TWrongStateHelper extends BaseDBOperateImpl {

    private static final String id = "_id";
    private static final String ws_us_id = "ws_us_id";
    private static final String ws_wrong_num = "ws_wrong_num";
    private static final String ws_state = "ws_state";
    private static final String ws_time_millis = "ws_time_millis";
    private static final String ws_up_id = "ws_up_id";

    private static final String table = "wrong_state";
    /**
     * Empty until constructSQL fills it, so creating the table before that would pass an empty
     * statement.
     */
    private String createSql = "";

    public TWrongStateHelper(Context context) {
        super(context, DBType.subject);
        // Order matters: constructSQL fills createSql for createTableNoExist, and addColumn runs
        // only after the create step, so the table it names is present.
        constructSQL();
        createTableNoExist();
        addColumn(table, ws_up_id, "integer");
    }

    @Override
    public void constructSQL() {
        // ws_time_millis is declared as text, so setValue reads it back with getString rather than
        // as a number.
        this.createSql = String.format(Locale.US, "CREATE TABLE IF NOT EXISTS '%s'('%s' INTEGER PRIMARY KEY AUTOINCREMENT, '%s' INTEGER," +
                        " '%s' INTEGER, '%s' INTEGER, '%s' NVARCHAR(100), %s INTEGER);",
                table, id, ws_us_id, ws_wrong_num, ws_state, ws_time_millis, ws_up_id);
    }

    public void createTableNoExist() {
        super.createTableNoExist(createSql);
    }

    @Override
    public Object setValue(Cursor cursor, boolean isAll) {
        TWrongState tWrongState = new TWrongState();
        tWrongState.setId(cursor.getInt(cursor.getColumnIndex(id)));
        tWrongState.setUsId(cursor.getInt(cursor.getColumnIndex(ws_us_id)));
        tWrongState.setWrongNum(cursor.getInt(cursor.getColumnIndex(ws_wrong_num)));
        tWrongState.setState(cursor.getInt(cursor.getColumnIndex(ws_state)));
        tWrongState.setTimeMillis(cursor.getString(cursor.getColumnIndex(ws_time_millis)));
        tWrongState.setUpId(cursor.getInt(cursor.getColumnIndex(ws_up_id)));
        return tWrongState;
    }

    private static String escape(String value) {
        // Doubles each single quote, so it's becomes it''s; null becomes the text null.
        return String.valueOf(value).replace("'", "''");
    }

    public boolean insertWrongState(TWrongState wrongState) {
        // Ids, counts and state are formatted with %d, and the time text is escaped and quoted.
        // The primary key is left to autoincrement.
        final String insertInSql = String.format(Locale.US, "INSERT INTO '%s'('%s', '%s', '%s', '%s', '%s') VALUES('%d', '%d', '%d', '%s', %d)",
                table, ws_us_id, ws_wrong_num, ws_state, ws_time_millis, ws_up_id, wrongState.getUsId(), wrongState.getWrongNum(), wrongState.getState(),
                escape(wrongState.getTimeMillis()), wrongState.getUpId());
        return super.insert(insertInSql);
    }

    public boolean updateContinuousWrongNum(int usId, int upId) {
        // The increment happens inside SQL, so no read is needed: a stored count of 2 becomes 3
        // and the time is reset to now. If no row matches the pair, nothing changes, and the
        // return value comes from the base update.
        final String updateNumSql = String.format(Locale.US, "UPDATE %s SET %s=%s+1, %s=%s WHERE %s=%d and %s= %d",
                table, ws_wrong_num, ws_wrong_num, ws_time_millis, System.currentTimeMillis() + "", ws_us_id, usId, ws_up_id, upId);
        return super.update(updateNumSql);
    }

    public void updateTime(String usId) {
        long usIdValue;
        try {
            // The id arrives as text: " 12 " parses to 12, while null becomes "null", fails to
            // parse and returns without updating.
            usIdValue = Long.parseLong(String.valueOf(usId).trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Touches every row of the student, whatever its up_id.
        final String updateNumSql = String.format(Locale.US, "UPDATE %s SET  %s=%s WHERE %s=%d",
                table, ws_time_millis, System.currentTimeMillis() + "", ws_us_id, usIdValue);
        super.update(updateNumSql);
    }

    public TWrongState getContinuousWrongState(int usId, int upId) {
        TWrongState wrongState = null;
        final String querySql = String.format(Locale.US, "SELECT * FROM %s WHERE %s=%d and %s=%d",
                table, ws_us_id, usId, ws_up_id, upId);
        Cursor cursor = null;
        try {
            cursor = super.select(querySql);
            if (cursor == null)
                return null;
            // If several rows share the pair, the loop keeps the last one. No row, a null cursor
            // or a caught exception gives null.
            while (cursor.moveToNext()) {
                wrongState = (TWrongState) setValue(cursor, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return wrongState;
    }

    public boolean clearWrongState(int usId) {
        // Deletes all of the student's rows across every up_id.
        final String where = String.format(Locale.US, "WHERE %s=%d", ws_us_id, usId);
        return super.delete(table, where);
    }

    public boolean dataExists(int usId, int upId) {
        // Lets a caller choose between insertWrongState and updateContinuousWrongNum for the same
        // pair.
        final String where = String.format(Locale.US, "WHERE %s=%d and %s=%d", ws_us_id, usId, ws_up_id, upId);
        return super.dataIsExist(table, where);
    }
}
