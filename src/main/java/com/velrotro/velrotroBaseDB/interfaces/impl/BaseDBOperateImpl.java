/*
 * Implements BaseDBOperateOld by building SQL strings and running them on the DbDevelopmentKit
 * handle obtained from a DBHelper. Most methods first check db for null and then return false,
 * null or nothing. Most also catch DbException, print it and report failure through the return
 * value, while both select methods let it propagate. The static isDebugSql flag switches statement
 * logging on for every instance. The no-argument constructor leaves dbHelper and db null until a
 * subclass sets dbHelper and calls initDB.
 */
package com.velrotro.velrotroBaseDB.interfaces.impl;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.BaseDBOperateOld;
import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.Locale;

public abstract class BaseDBOperateImpl implements BaseDBOperateOld {
    
    protected DBHelper dbHelper = null;
    /**
     * Fetched once at construction. If getDBInstance returned null, the null checks make each
     * method do nothing until initDB is called again.
     */
    protected DbDevelopmentKit db = null;
    
    public BaseDBOperateImpl(Context context, DBType dbtype) {
        dbHelper = new DBHelper(context, dbtype);
        db = dbHelper.getDBInstance();
    }
    
    public BaseDBOperateImpl() {}
    
    /**
     * Requires dbHelper to be set; if it is null, this throws NullPointerException.
     */
    protected void initDB(){
        db = dbHelper.getDBInstance();
    }
    
    public void constructSQL() {
        
    }
    
    /**
     * The default maps no row and returns null; subclasses override it.
     */
    public Object setValue(Cursor c, boolean queryable) {
        return null;
    }
    

    /**
     * 判断表是否存在
     * @param tableName 表名
     * @return true：存在  false：不存在 
     */
    public boolean tableIsExist(String tableName){
        // COUNT(*) always returns one row, so the count value decides. The table name is inserted
        // between quotes in the SQL text.
        String sql = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' and name='"+tableName+"'";
        
        Cursor cursor = null;
        try {
            if ( db == null ) {
                return false;
            }
            cursor = db.execQuery(sql);
            // COUNT(*) always yields one row, so the count value itself decides
            if(cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
    
    /**
     * 查询表中数据是否存在
     * @param where 数据过滤条件
     * @return true：存在  false：不存在 
     */
    public boolean dataIsExist(String table, String where){
        // where is appended after a space, so it must carry its own WHERE keyword. With an empty
        // where, this tests whether the table has any row at all.
        String sql = "SELECT * FROM "+table+" "+where;
        Cursor cursor = null;
        try {
            if ( db == null ) {
                return false;
            }
            cursor = db.execQuery(sql);
            if(cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return false;
    }
    
    /**
     * 创建表(如果表不存在)
     * @param sql
     */
    public boolean createTableNoExist(String sql){
        if (isDebugSql) {
            LogDevelopmentKit.v("create sql: " + sql);
        }
        
        if (db == null) {
            LogDevelopmentKit.e("db is null");
            return false;
        }
        
        try {
            db.execNonQuery(sql);
            return true;
            } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 查询
     * @param table
     * @param param 查询条件 eg : "where name like 'a%'"   "where name = 'a'"
     * @param selectionArgs  排序字段 (ORDER BY)
     * @return Cursor  游标
     * @throws DbException
     */
    public Cursor select(String table, String param, String selectionArgs) throws DbException{
        if(db == null){
            return null;
        }
            
        // Null or empty parts are left out. For example, table book, param "where id = 1" and
        // selectionArgs name give SELECT * FROM book where id = 1 ORDER BY name;.
        String sql = "SELECT * FROM "+table;
        
        if (param != null && !"".equals(param)) {
            sql += " "+param;
        }
        
        if(selectionArgs != null && !"".equals(selectionArgs)) {
            sql += " ORDER BY "+selectionArgs;
        }
        
        sql += ";";

        if (isDebugSql) {
            LogDevelopmentKit.v("SELECT SQL : " + sql);
        }
        
        // The cursor is returned open, so the caller must close it.
        return db.execQuery(sql);
    }
    
    /**
     * 查询
     * @param sql
     * @return Cursor  游标
     * @throws DbException
     */
    public Cursor select(String sql) throws  DbException{
        
        if (db == null) {
            return null;
        }
        
        if (isDebugSql) {
            LogDevelopmentKit.v("SELECT SQL : " + sql);
        }
        return db.execQuery(sql);
    }
    
    /**
     * 插入数据
     * @param sql
     */
    public boolean insert(String sql){
        // Only insert rejects null or empty SQL; the other write methods pass it straight to
        // execNonQuery.
        if ( db == null || sql == null || "".equals(sql)) {
            return false;
        }

        if (isDebugSql) {
            LogDevelopmentKit.v("INSERT SQL : " + sql);
        }

        try {
            db.execNonQuery(sql);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除数据
     * 
     * @param table
     * @param where 过滤条件 eg: "WHERE value = 'a'"
     * @return
     */
    public boolean delete(String table, String where) {
        if (db == null) {
            return false;
        }
        
        // An empty where gives DELETE FROM table with no filter, which removes every row.
        String sql = "DELETE FROM "+table+" "+where;

        if (isDebugSql) {
            LogDevelopmentKit.v("DELETE SQL : " + sql);
        }
        try {
            db.execNonQuery(sql);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 删除数据
     * @param sql
     */
    public boolean delete(String sql) {
         if (db == null) {
             return false;
         }

        if (isDebugSql) {
            LogDevelopmentKit.v("DELETE SQL : " + sql);
        }
        try {
            db.execNonQuery(sql);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 更新数据
     * @param sql
     */
    public boolean update(String sql){
        if (db == null) {
            return false;
        }
        if (isDebugSql) {
            LogDevelopmentKit.v("UPDATE SQL : " + sql);
        }
        try {
            db.execNonQuery(sql);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns the row count, and 0 when the table is missing or the count query fails or yields no
     * cursor. The count runs on dbHelper.getDBInstance() rather than db. That call rebuilds the
     * path from current ZTYParam values, so after a user change it can count a different file than
     * the one tableIsExist checked.
     */
    public int dataExist(String tableName) {
        int count = 0;
        boolean tableExist = tableIsExist(tableName);//表存在
        if(tableExist){
            String selectDataCout = "select count(*) from "+tableName;
            Cursor cursor = null;
            try {
                cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
                if(cursor == null){
                    return count;
                }
    
                if(cursor.moveToFirst()){
                    count = cursor.getInt(0);//表有多少数据
                }
            } catch (Exception e) { 
                e.printStackTrace();
            } finally{
                if(cursor != null){
                    cursor.close();
                }
            }
        }
        return count;
    }
    
   /**
     * 添加索引
     * @param tableName 表名
     * @param indexField 字段
     */
    public void insertIndex(String tableName,String indexField){
        if (db == null) {
            LogDevelopmentKit.e("db is null");
            return;
        }
        // The index name comes only from the column, so book and upid give index_upid. Because
        // SQLite index names are database-wide and the statement says IF NOT EXISTS, a second
        // table indexing a column of the same name adds no index.
        String indexName = "index_"+indexField;
        String sql = String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s ASC)", indexName, tableName, indexField);
        if (isDebugSql) {
            LogDevelopmentKit.v("insert index SQL : " + sql);
        }
        try {
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Synchronized on the instance, so two threads using the same object cannot both see the
     * column as missing and both alter the table. Column names come from the statement itself, so
     * the check also works on an empty table. The comparison ignores case. A missing table makes
     * the query throw, and the error is logged.
     */
    public synchronized void addColumn(String tableName,String collumn,String type)
    {
        Cursor c = null;
        try {
            if (db == null) {
                return;
            }
            c = db.execQuery("SELECT * from "+tableName+" limit 1 ");
            boolean exist_upid = false;
            if (c != null) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    if (collumn.equalsIgnoreCase(c.getColumnName(i))) {
                        exist_upid = true;
                        break;
                    }
                }
                if (!exist_upid) {
                    // For example, table book, column upid and type TEXT give alter table book add
                    // upid TEXT.
                    String addPid = "alter table "+tableName+" add " + collumn
                            + " " + type;
                    db.execNonQuery(addPid);
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            LogDevelopmentKit.e("updateColumn error --");
        } finally {
        	if (c != null) {
                 c.close();
             }
		}
        
    }
    
    
    /**
     * getDBInstance returns the cached handle for the current path, opening one if none is cached,
     * and that handle is closed. Clearing dbHelper makes a second close do nothing, while db still
     * refers to the closed handle.
     */
    public void close(){
        if(dbHelper != null){
            dbHelper.getDBInstance().close();
            dbHelper = null;
        }
    }
    
    /**
     * Static, so setting it turns statement logging on or off for every instance at once.
     */
    public static boolean isDebugSql = false;
}
