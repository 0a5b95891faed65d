/*
 * Stores per-user records of a user id, a date and a state in a table of the subject database,
 * creating the table and an index on the state column when the helper is built. Callers add rows
 * with insert or insertAll, then read the rows still at STATE_NONE through queryAllDeleteStu and
 * mark them STATE_UPDATE by _id through updateToUpdated. getLastDate reports the greatest stored
 * date. Each SQL statement is built with String.format, and failures are printed and returned as
 * false, an empty string or an empty list rather than thrown.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.velrotro.sxststudent.entity.subject.TClearDataStu;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

public class TClearDataStuHelper extends BaseDBOperateImpl {

    private static final String table = "TClearDataStu";
    private static final String id = "_id";
    private static final String cd_us_id = "cd_us_id";
    private static final String cd_date = "cd_date";
    private static final String cd_state = "cd_state";

    /**
     * The two values stored in cd_state: rows start at whatever state the entity carries, and
     * updateToUpdated moves them from STATE_NONE to STATE_UPDATE.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_UPDATE = 1;

    private Context context;

    private static final String createTableSqlString = String.format(Locale.US,
            "create Table  if not exists %s" + "(" +
                    "%s integer primary key autoincrement,"
                    + "%s integer,"
                    + "%s datetime,"
                    + "%s integer" +
                    ")", table, id, cd_us_id, cd_date, cd_state
    );

    /**
     * dbHelper must be assigned before initDB and createTable run, because createTable reaches the
     * database through it; the table must exist before insertIndex names its column.
     */
    public TClearDataStuHelper(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context, DBType.subject);
        super.initDB();
        createTable();
        insertIndex(table, cd_state);
    }

    //创建表
    private void createTable() {
        try {
            this.dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //插入所有数据
    public boolean insertAll(ArrayList<TClearDataStu> list) {
        // Inserts one row at a time with no transaction, so a failure stops the loop but keeps the
        // rows already written; an empty list returns true.
        for (TClearDataStu clearDataStu : list) {
            boolean isInserted = insert(clearDataStu);
            if (!isInserted) {
                return false;
            }
        }
        return true;
    }

    //插入一条数据
    public boolean insert(TClearDataStu clearDataStu) {
        boolean isInserted = true;
        // escape single quotes so the date cannot break out of the SQL literal
        String date = clearDataStu.getDate() == null ? null : clearDataStu.getDate().replace("'", "''");
        // us_id and state go in through %s, so they are written as their string forms, while the
        // escaped date is wrapped in quotes.
        String insertSqlString = String.format(Locale.US,
                "insert into %s" + "(" + "%s,%s,%s" + ") "
                        + "values"
                        + "(" + "%s,'%s',%s" + ")",
                table, cd_us_id, cd_date, cd_state,
                clearDataStu.getUs_id(), date, clearDataStu.getState()
        );
        try {
            this.dbHelper.getDBInstance().execNonQuery(insertSqlString);
        } catch (Exception ex) {
            ex.printStackTrace();
            isInserted = false;
        }
        return isInserted;
    }

    //查找数据表中的最新时间
    public String getLastDate() {
        // Skips the query when the inherited dataExist reports zero rows for the table.
        String result = "";
        int rows = dataExist(table);
        if (rows == 0) {
            return result;
        }
        // MAX compares the stored date values as SQLite orders them, so the latest date wins only
        // when all dates share one sortable text format.
        String selectStringSqlString = String.format(Locale.US,
                "SELECT MAX(%s) FROM %s;", cd_date, table);
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getDBInstance().execQuery(selectStringSqlString);
            if (cursor == null) {
                return result;
            }

            if (cursor.moveToNext()) {
                result = cursor.getString(0);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // MAX on a table whose dates are all null yields a null string; this turns that, and a
        // failed query, into "".
        if (TextUtils.isEmpty(result)) {
            result = "";
        }
        return result;
    }

    //查找状态值为0的数据
    public ArrayList<TClearDataStu> queryAllDeleteStu() {
        // Selects only rows whose state is STATE_NONE (0), so rows already passed to
        // updateToUpdated are left out.
        String selectStringSqlString = String.format(Locale.US,
                "select * from %s where %s = %d", table, cd_state, STATE_NONE);
        Cursor cursor = null;
        ArrayList<TClearDataStu> list = null;
        try {
            cursor = this.dbHelper.getDBInstance().execQuery(selectStringSqlString);
            if (cursor == null) {
                // A null cursor or an exception both yield an empty list, so callers never receive
                // null.
                list = new ArrayList<TClearDataStu>();
                return list;
            }

            list = new ArrayList<TClearDataStu>(cursor.getCount());

            while (cursor.moveToNext()) {
                TClearDataStu item = (TClearDataStu) this.setValue(cursor, true);
                list.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            list = new ArrayList<TClearDataStu>();
            return list;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public Object setValue(Cursor cursor, boolean needOtherVal) {
        // Reads columns by name, so it works with any query that returns all four columns;
        // needOtherVal is not used.
        int columnIndex = cursor.getColumnIndex(id);
        int _id = cursor.getInt(columnIndex);

        columnIndex = cursor.getColumnIndex(cd_us_id);
        int us_id = cursor.getInt(columnIndex);

        columnIndex = cursor.getColumnIndex(cd_date);
        String date = cursor.getString(columnIndex);

        columnIndex = cursor.getColumnIndex(cd_state);
        int state = cursor.getInt(columnIndex);

        TClearDataStu item = new TClearDataStu(_id, us_id, date, state);
        return item;
    }

    //修改状态值为1
    public boolean updateToUpdated(ArrayList<TClearDataStu> list) {
        boolean isSuccess = true;
        // For items with _id 3, 7 and 9 this produces "3,7,9" and the statement "update
        // TClearDataStu set cd_state = 1 where _id in (3,7,9)".
        String ids = getIdsFromList(list);
        String sql = String.format(Locale.US,
                "update %s set %s = %d where %s in (%s)", table, cd_state, STATE_UPDATE, id, ids);
        try {
            this.dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    private String getIdsFromList(ArrayList<TClearDataStu> list) {
        // A null list gives "", and so does an empty list, since the loop never runs.
        if (list == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                sb.append(list.get(i).get_id());
            } else {
                sb.append(",").append(list.get(i).get_id());
            }
        }
        return sb.toString();
    }

}
