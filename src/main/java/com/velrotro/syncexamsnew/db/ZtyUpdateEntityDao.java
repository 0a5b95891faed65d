/*
 * Stores key/value pairs in the ZtyUpdateEntity table of the main database file, where update_key
 * is the primary key, so each key holds at most one value. The constructor points the inherited
 * database handle at MainDBHelper's folder and file name for the school, package and user in
 * ExamsParams. insertOrUpdate, getUpValueForKey and both deleteEntity overloads first check that
 * this handle is non-null and open, and lock on it while they work. insertOrUpdate writes or
 * replaces a key's value, getUpValueForKey reads it back with "0" as the default, and the
 * deleteEntity overloads remove rows by key.
 */
package com.velrotro.syncexamsnew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.syncexamsnew.db.dbhelper.MainDBHelper;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyUpdateEntity;
import com.velrotro.syncexamsnew.util.LOG;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;

import java.util.ArrayList;

public class ZtyUpdateEntityDao extends ZtyExamDbDao {
    /**
     * MainDBHelper.onDBCreate runs this statement. Making update_key the PRIMARY KEY is what lets
     * insertOrUpdate replace a row instead of adding a duplicate.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ZtyUpdateEntity(update_key VARCHAR PRIMARY KEY,update_value VARCHAR)";
    private ExamsParams exParma;
    public ZtyUpdateEntityDao(Context mContext, ExamsParams exParma, DBType dbType) {
        // MainDBHelper.getDBPath builds the folder and creates it if missing, and the file name is
        // MainDBHelper.DB_NAME, so this table shares its file with ZtyHomeWorkTree.
        super(mContext, MainDBHelper.getDBPath(exParma.getSchoolId(),exParma.getAppPackage(),exParma.getUsId(), MainDBHelper.DB_VERSION), MainDBHelper.DB_NAME, dbType, MainDBHelper.DB_VERSION);
        this.exParma = exParma;
    }

    /**
     * 删除与此bean关联的记录
     *
     * @param obj
     * @param isTransaction 是否启用事务(删除多条时需要启用事务)
     * @return
     */
    public boolean deleteEntity(ZtyUpdateEntity obj, boolean isTransaction) {
        boolean isDo = true;
        // When the handle is missing or closed, nothing is deleted and false is returned.
        if (sqLiteDatabase == null || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            isDo = false;
        } else {
            synchronized (sqLiteDatabase) {
                // Without a transaction the delete runs on its own; isDo stays true even when no
                // row had this key.
                if (isTransaction) {
                    sqLiteDatabase.beginTransaction();// 开启事务
                }
                sqLiteDatabase.delete("ZtyUpdateEntity", "update_key = ?", new String[]{obj.getUpdate_key()});
                if (isTransaction) {
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                }
            }
        }

        return isDo;

    }

    /**
     * 批量删除信息(不记录日志)
     *
     * @param obj
     * @return
     */
    public boolean deleteEntity(ArrayList<ZtyUpdateEntity> obj) {
        boolean isDo = false;
        if (sqLiteDatabase == null || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            isDo = false;
        } else {
            // A null list leaves isDo false; an empty list still opens and commits an empty
            // transaction and returns true.
            if (obj != null) {
                synchronized (sqLiteDatabase) {
                    // One transaction around the loop commits all the deletes together instead of
                    // committing row by row.
                    sqLiteDatabase.beginTransaction();// 开启事务
                    for (ZtyUpdateEntity object : obj) {
                        sqLiteDatabase.delete("ZtyUpdateEntity", "update_key = ?", new String[]{object.getUpdate_key()});
                    }
                    sqLiteDatabase.setTransactionSuccessful();
                    sqLiteDatabase.endTransaction();
                    isDo = true;
                }
            }
        }
        return isDo;
    }


    /**
     * 查询更新量
     */
    public String getUpValueForKey(String upKey) {
        // null comes back only when the handle is unavailable; every other path returns a string.
        String upValue = null;
        if (sqLiteDatabase == null || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
        } else {
            synchronized (sqLiteDatabase) {
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.execQuery("select * from ZtyUpdateEntity where update_key = ?", new String[]{upKey});
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // This default applies when execQuery threw (cursor stays null) or no row matched,
                // so a key never stored reads as "0".
                upValue = "0";
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        upValue = cursor.getString(cursor.getColumnIndex("update_value"));
                        // update_key is the primary key, so at most one row can match.
                        break;
                    }
                    cursor.close();
                }
            }
        }
        return upValue;
    }


    /**
     * 添加或更新
     * Insert, if the data already in the table, then update.
     *
     * @param ztyUpdateEntity If the value is null,It will do nothing.
     * @return Return <code>True</code> if the opreation completed.
     * @see ZtyUpdateEntityDao#SQL_CREATE_TABLE
     */
    public boolean insertOrUpdate(ZtyUpdateEntity ztyUpdateEntity) {
        if (ztyUpdateEntity == null) {
            LOG.e("要更新的对象为空");
            return false;
        }
        if (sqLiteDatabase == null || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        boolean isDo = false;
        synchronized (sqLiteDatabase) {
            sqLiteDatabase.beginTransaction();// 开启事务
            ContentValues values = getContentValues(ztyUpdateEntity);
            // CONFLICT_REPLACE removes any row with the same update_key before inserting: storing
            // key "a" with "3" and then "a" with "5" leaves one row holding "5".
            sqLiteDatabase.getDatabase().insertWithOnConflict("ZtyUpdateEntity", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            sqLiteDatabase.setTransactionSuccessful();// 设置事务完成
            sqLiteDatabase.endTransaction();// 结束事务
            isDo = true;
        }
        return isDo;
    }


    /**
     * 该表是否存在数据
     */
    public boolean queryDataExist() {
        // Every row is loaded only to read the count; true means at least one key is stored.
        Cursor cursor = sqLiteDatabase.getDatabase().rawQuery("select * from ZtyUpdateEntity", new String[]{});
        boolean isDataExist = false;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                isDataExist = true;
            }
            cursor.close();
        }
        return isDataExist;
    }


    /**
     * 将内容与数据库表对其
     */
    private ContentValues getContentValues(ZtyUpdateEntity ht) {
        // Keys must match the column names in SQL_CREATE_TABLE; a null getter value is stored as
        // SQL NULL.
        ContentValues contentValues = new ContentValues();
        contentValues.put("update_key", ht.getUpdate_key());
        contentValues.put("update_value", ht.getUpdate_value());
        return contentValues;
    }


}
