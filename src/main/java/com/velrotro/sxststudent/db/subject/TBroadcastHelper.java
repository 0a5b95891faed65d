/*
 * Stores and reads broadcast records in one SQLite table of the subject database, through the
 * inherited dbHelper. The constructor creates the table if it is missing, so the other methods can
 * run right after construction; tableIsExist and dataExist still check the table through
 * sqlite_master. Writes build literal SQL in insert, with single quotes doubled by escapeSql. The
 * list insert runs single inserts inside one transaction, while insertWhenNoExist calls
 * queryByBrId first so that path skips a br_id already stored. Reads map cursor columns by name
 * into TBroadcast objects, or into plain content strings for latestBroadcast, and errors are
 * printed and turned into false, null, zero or partial results instead of being thrown.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TBroadcast;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

// 广播 交流模块
public class TBroadcastHelper extends BaseDBOperateImpl {

    public TBroadcastHelper(Context context) {
        // dbHelper has to be assigned before createTable runs, because createTable reaches the
        // database through it.
        dbHelper = new DBHelper(context,DBType.subject);
        initDB();
        createTable();
    }

    /**
     * Returns the table's row count, for example 3 when three broadcasts are stored; it returns 0
     * when the table is missing, the cursor is null or empty, or the query throws.
     */
    public int dataExist(){
        int num = 0;
        if(!tableIsExist()){
            return num;
        }
        Cursor cursor = null;
        try{
            String sql = selectDataCout;
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if(cursor!=null){
                if(cursor.moveToFirst()){
                    num  = cursor.getInt(0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return num;
    }

    /**
     * Counts sqlite_master entries of type table with this table's name. Only a count of exactly 1
     * gives true, and any exception or empty cursor leaves the result false.
     */
    public boolean tableIsExist(){
        boolean tableExist = false;
        Cursor cursor = null;
        try{
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if(cursor==null){
                return tableExist;
            }
            if(!cursor.moveToFirst()){
                return tableExist;
            }
            int countNum = cursor.getInt(0);
            if(countNum==1){
                tableExist=true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return tableExist;
    }

    /**
     * The two statements sit in separate try blocks so the create still runs when the drop fails.
     * The drop discards every stored row.
     */
    public void dropAndCreateTable(){
        try{
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public boolean insert(TBroadcast item) {
        boolean insertSuccess  = true;
        // Integers go in as %d and text as quoted '%s'. For example, content it's becomes 'it''s'
        // after escapeSql, which keeps the SQL string literal closed in the right place. Locale.US
        // keeps %d free of locale-specific digits.
        String sql = String.format(Locale.US,"insert into %s(%s,%s,%s,%s,%s) values(%d,'%s',%d,'%s',%d)",
                table,
                br_id,br_date,br_state,br_content,br_us_id,
                item.getBr_id(),
                escapeSql(item.getBr_date()),
                item.getBr_state(),
                escapeSql(item.getBr_content()),
                item.getBr_us_id()
        );
        // A failed statement is printed and reported as false rather than thrown, so callers only
        // see the boolean.
        try{
            dbHelper.getDBInstance().execNonQuery(sql);
        }catch (Exception e){
            e.printStackTrace();
            insertSuccess = false;
        }
        return insertSuccess;
    }

    // 转义单引号, 以便放入 SQL 字符串常量
    private static String escapeSql(String value) {
        // Doubling each quote is the SQL way to write a literal quote inside a single-quoted
        // string. A null value passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns null only when the cursor is null. If reading throws partway, the rows read so far
     * are still returned.
     */
    public ArrayList<TBroadcast> query(){
        ArrayList<TBroadcast> itemList = null;
        Cursor cursor = null;
        String sql = selectAllSqlString + " ";
        try{
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if(cursor==null){
                return itemList;
            }
            // getCount sizes the list up front; the rows are then read with moveToNext from before
            // the first row.
            itemList = new ArrayList<>(cursor.getCount());
            while( cursor.moveToNext()){
                int br_id = cursor.getInt(cursor.getColumnIndex("br_id"));
                String br_date = cursor.getString(cursor.getColumnIndex("br_date"));
                int br_state = cursor.getInt(cursor.getColumnIndex("br_state"));
                String br_content = cursor.getString(cursor.getColumnIndex("br_content"));
                int br_us_id = cursor.getInt(cursor.getColumnIndex("br_us_id"));

                TBroadcast item = new TBroadcast(br_id, br_date, br_state, br_content, br_us_id);

                itemList.add(item);
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemList;
    }

    /**
     * Each single insert catches its own exception and returns false, so a failed row neither
     * stops the loop nor prevents setTransactionSuccessful. endTransaction in finally closes the
     * transaction on every path, including a null list that throws in the for loop.
     */
    public void insert(ArrayList<TBroadcast> itemList){
        try{
            dbHelper.getDBInstance().beginTransaction();
            for(TBroadcast item:itemList){
                insert(item);
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            dbHelper.getDBInstance().endTransaction();
        }
    }


    /**
     * Returns up to ten contents, newest br_date first. It returns null when the cursor is null,
     * and an empty list when there are no rows.
     */
    public ArrayList<String> latestBroadcast(){
        int showNum = 10;
        Cursor cursor = null;
        ArrayList<String> contentList = new ArrayList<>(showNum);

        // LIMIT 0,10 skips no rows and takes ten. showNum only sizes the list and does not change
        // the limit.
        String sql = String.format(Locale.US,"select %s from %s order by %s desc LIMIT 0,10",br_content,table,br_date);
        try{
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if(cursor==null){
                return null;
            }

            while (cursor.moveToNext()){
                 String contentString = cursor.getString(cursor.getColumnIndex(br_content));
                 contentList.add(contentString);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contentList;
    }




    ///////////////////////////////////////////////////////////////////////////
    // 操作数据库
    ///////////////////////////////////////////////////////////////////////////



    public void createTable(){
        // Because of "if not exists", creating the table again on every construction does not fail
        // or clear data.
        try{
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Returns false for a null or empty list. It stops at the first item that fails, and items
     * already inserted stay in the table because no transaction wraps the loop.
     */
    public boolean insertWhenNoExist(ArrayList<TBroadcast> items){
        if(items==null||items.size()==0){
            return false;
        }
        boolean success = true;
        for(TBroadcast item:items){
            success = insertWhenNoExist(item);
            if(!success){
                return false;
            }
        }
        return success;
    }

    /**
     * An item whose br_id is already stored counts as success without being written. Otherwise the
     * result is that of insert.
     */
    public boolean insertWhenNoExist(TBroadcast item){
        if(item==null){
            return false;
        }

        TBroadcast tBroadcast = queryByBrId(item.getBr_id());
        if(tBroadcast==null){
            return insert(item);
        }

        return true;
    }

    /**
     * Only the first matching row is read. The returned object takes br_id from the argument, not
     * from the cursor, and is null when nothing matches or the query fails.
     */
    public TBroadcast queryByBrId(int br_id){
        TBroadcast item = null;
        Cursor cursor = null;
        String sql = String.format(Locale.US,"select * from %s where %s=%d",
                table,
                TBroadcastHelper.br_id,
                br_id);
        try{
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if(cursor==null){
                return item;
            }
            if( cursor.moveToNext()){
                String br_date = cursor.getString(cursor.getColumnIndex("br_date"));
                int br_state = cursor.getInt(cursor.getColumnIndex("br_state"));
                String br_content = cursor.getString(cursor.getColumnIndex("br_content"));
                int br_us_id = cursor.getInt(cursor.getColumnIndex("br_us_id"));


                item = new TBroadcast(br_id, br_date, br_state, br_content, br_us_id);
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 建数据库表 --》 TBroadcast
    ///////////////////////////////////////////////////////////////////////////

    //公共
    private static final String table = "TBroadcast";
    /**
     * _id is the table's own autoincrement key. br_id has no unique constraint in the schema, so
     * only insertWhenNoExist keeps it from repeating.
     */
    private static final String id = "_id";

    //表格建立所 使用的 string
    private static final String tableIsExistSqlString = String.format(Locale.US,
            "SELECT count(*) FROM sqlite_master where type='table' and name='%s'",table);
    /**
     * Used by dropAndCreateTable, which recreates the table at once.
     */
    private static final String dropSqlString = String.format(Locale.US,"drop table if exists %s",table);


    /**
     * Read by dataExist after tableIsExist has confirmed the table.
     */
    private static final String  selectDataCout= "select count(*) from " + table;
    /**
     * Shared by query, which reads each column by name, so column order in the schema does not
     * matter.
     */
    private static final String selectAllSqlString = "select * from " + table;

    //字段解释
    private static final String br_id = "br_id";//广播id
    /**
     * Declared datetime but written as quoted text by insert, and sorted on by latestBroadcast.
     */
    private static final String br_date = "br_date";//广播日期
    /**
     * Stored as an integer flag read back with getInt.
     */
    private static final String br_state = "br_state";//是否阅读
    /**
     * The only column latestBroadcast returns.
     */
    private static final String br_content = "br_content";//广播内容
    /**
     * Copied into every read TBroadcast, but no query here filters on it.
     */
    private static final String br_us_id = "br_us_id";//用户id

    //创建表格语句
    private static final String createTableSqlString = String.format(Locale.US,
            "create Table  if not exists %s(%s integer primary key autoincrement," +
                    "%s integer," +
                    "%s datetime," +
                    "%s integer," +
                    "%s text," +
                    "%s integer)",
            table,id,br_id,br_date,br_state,br_content,br_us_id);


}
