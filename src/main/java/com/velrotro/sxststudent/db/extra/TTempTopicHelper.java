/*
 * Keeps a per-user record of in-progress topics in the TempTopic table of the subject database, so
 * that a round can be resumed, summarised or cleared. Each row ties a ho_id to a (tt_us_id,
 * tt_tr_id, tt_up_type) triple. Rows are inserted with every flag at 0, then moved on by
 * finishOneTopic, updateSurpriseTopic, surpriseTopicTimeOut and updateToUnfinish, and removed by
 * delete, deleteUpType or finishOneGame. The count and list queries read the rows back, filtered
 * on that triple and on tt_is_finish. Every statement is built with String.format under Locale.US,
 * and only int values are placed into the SQL text.
 */
package com.velrotro.sxststudent.db.extra;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TTempTopic;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 操作未完成的topic记录表  TempTopic
 *
 */
public class TTempTopicHelper extends BaseDBOperateImpl {
    /**
     * Table name used by every SQL string below; renaming it also changes the sqlite_master lookup
     * in tableIsExistSqlString.
     */
    private static final String table = "TempTopic";

    /**
     * _id is the autoincrement primary key and all other columns are integers. Inside this class
     * tt_is_surprise is written as 0, 1 or 2, while tt_is_right, tt_is_five_success and
     * tt_is_finish are written only as 0 or 1.
     */
    private final static String id = "_id";
    private final static String tt_us_id="tt_us_id";
    private final static String tt_tr_id="tt_tr_id";
    private final static String tt_ho_id="tt_ho_id";
    private final static String tt_up_type="tt_up_type";
    private final static String tt_is_right="tt_is_right";
    private final static String tt_is_five_success="tt_is_five_success";
    private final static String tt_is_surprise="tt_is_surprise";
    private final static String tt_is_finish="tt_is_finish";

    private static final String selectAllSqlString = "select * from " +table;
    private static final String selectDataCout="select count(*) from "+table;
    /**
     * Counts sqlite_master entries of type table with this exact name, so the result is 0 or 1;
     * tableIsExist treats only 1 as present.
     */
    private static final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private static final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
    /**
     * "if not exists" makes a repeated call a no-op when the table is already there, so both the
     * constructor and dropAndCreateTable can run it.
     */
    private static final String createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer,%s integer)", table,id,tt_us_id,tt_tr_id,tt_ho_id,tt_up_type,tt_is_right,tt_is_five_success,tt_is_surprise,tt_is_finish);

    /**
     * init table  TempTopic
     */
    public TTempTopicHelper(Context context) {
        // dbHelper and initDB come from BaseDBOperateImpl; the helper has to be assigned before
        // initDB and cerateTable use it.
        dbHelper = new DBHelper(context, DBType.subject);
        initDB();
        // The table is created at construction, so the later queries can assume it exists; a
        // failure here is only printed.
        cerateTable();
    }

    /**
     * 查看 数据是否存在
     *
     * @return
     */
    public boolean dataExist() {

        // Stays false when the table is missing, when the cursor is null, or when the query throws
        // (the exception is printed and swallowed). Otherwise it is true if the table holds at
        // least one row of any user or type.
        boolean result = false;
        if (tableIsExist()) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (cursor == null) return result;
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    if (count != 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return result;
    }


    /**
     * tableIsExist table exist?
     *
     * @return True is exist/False is not exist
     */
    public boolean tableIsExist() {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                return result;
            }
            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                // With one row in sqlite_master the count is 1; a missing table gives 0 and leaves
                // result false.
                if (count == 1) result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return result;
    }

    /**
     * drop table and create table again
     */
    public void dropAndCreateTable() {
        try {
            // Drop and create run in separate try blocks, so a failed drop still lets the create
            // run. The call ends with an empty table.
            dbHelper.getDBInstance().execNonQuery(dropSqlString);
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * create table TempTopic
     */
    public void cerateTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts rows for the triple whether or not they are finished. It returns null when the cursor
     * is null and 0 when no row comes back; any exception is printed and rethrown.
     */
    public Integer queryNum( int us_id, int tr_id, int up_type) throws Exception {
        String sqlString = String.format(Locale.US, "select count(*) from %s where %s=%d and %s=%d and %s=%d", table,tt_us_id,us_id,tt_tr_id,tr_id, tt_up_type,up_type);
        Cursor cursor = null;
        int count=0;
        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) return null;
            // On a new cursor moveToNext moves onto the first row, which holds the count(*) value.
            if (cursor.moveToNext()) {
                count=cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
    /**
     * 查询topic
     * @param us_id
     * @param tr_id
     * @param up_type
     * @return
     * @throws Exception
     */
    public ArrayList<Integer> query( int us_id, int tr_id, int up_type) throws Exception {
        // Returns the ho_ids of unfinished rows only (tt_is_finish=0). A null cursor gives null,
        // and a match with no rows gives an empty list.
        String sqlString = String.format(Locale.US, "select * from %s where %s=%d and %s=%d and %s=0 and %s=%d", table,tt_us_id,us_id,tt_tr_id,tr_id,tt_is_finish, tt_up_type,up_type);
        Cursor cursor = null;
        ArrayList<Integer> list=null;
        try {

            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if (cursor == null) return null;
            // The list is sized from the row count, so it is not grown inside the loop.
            list=new ArrayList<Integer>(cursor.getCount());
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(tt_ho_id));
                list.add(ho_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * All inserts run in one transaction. setTransactionSuccessful is reached only if every single
     * insert returns normally, and endTransaction runs in finally either way. An empty list opens
     * and closes a transaction that holds no inserts.
     */
    public void insert(ArrayList<Integer> itemList, int us_id, int tr_id,int up_type) throws Exception {

        try {
            dbHelper.getDBInstance().beginTransaction();
            for (Integer item : itemList) {
                insert(item, us_id, tr_id, up_type);
            }
            dbHelper.getDBInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            dbHelper.getDBInstance().endTransaction();
        }
    }

    /**
     * 插入
     * @param item
     * @param us_id
     * @param tr_id
     * @param up_type
     */
    public void insert(Integer item, int us_id, int tr_id, int up_type) throws Exception {
        // A new row starts with tt_is_right, tt_is_five_success, tt_is_surprise and tt_is_finish
        // all at 0, which query and getUnFinishNum count as unfinished.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s,%s,%s,%s,%s) values(%d,%d,%d,%d,0,0,0,0)", table, tt_us_id, tt_tr_id, tt_ho_id, tt_up_type,tt_is_right,tt_is_five_success,tt_is_surprise,tt_is_finish, us_id, tr_id, item, up_type);

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 删除一条数据
     * @param ho_id
     * @param us_id
     * @param tr_id
     */
    public void delete( int ho_id, int us_id, int tr_id) {
        // The match is on ho_id, us_id and tr_id without up_type, so the topic is removed from
        // every up_type of that user and tr_id. Errors are printed and not rethrown.
        String sql = String.format(Locale.US, "delete from %s where %s=%d and %s=%d and %s=%d", table,tt_ho_id,ho_id, tt_us_id, us_id, tt_tr_id, tr_id);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断表中是否存在
     * @param us_id
     * @param tr_id
     * @param up_type
     * @return
     * @throws Exception
     */
    public boolean dataExist(int us_id, int tr_id, int up_type) throws Exception {
        // True when any row, finished or not, matches the triple. It returns false without
        // querying if the table is missing, and rethrows query errors.
        boolean result = false;
        if (tableIsExist()) {
            Cursor cursor = null;
            String sql = String.format(Locale.US,"select count(*) from %s where %s=%d and %s=%d and %s=%d", table, tt_us_id,us_id, tt_tr_id,tr_id, tt_up_type,up_type);
            try {
                cursor = dbHelper.getDBInstance().execQuery(sql);
                if (cursor == null) {
                    return result;
                }
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    if (count != 0)
                        result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 更新数据库：有奇兵出现
     */
    public void updateSurpriseTopic(int ho_id,int us_id,int tr_id) throws Exception {
        // Sets tt_is_surprise to 1, the value isSurprise tests for. The filter leaves out up_type,
        // so matching rows of every type are changed.
        String sql = String.format(Locale.US, "update %s set %s=1  where %s=%d and %s=%d and %s=%d",table, tt_is_surprise, tt_ho_id,ho_id, tt_us_id,us_id, tt_tr_id,tr_id);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 奇兵未做：超时
     * @param ho_id
     * @param us_id
     * @param tr_id
     */
    public void surpriseTopicTimeOut(int ho_id,int us_id,int tr_id) {
        // Value 2 marks a surprise topic that timed out. isSurprise reports false for it, but
        // surpriseFlag returns it as is.
        String sql = String.format(Locale.US, "update %s set %s=2  where %s=%d and %s=%d and %s=%d",table, tt_is_surprise, tt_ho_id,ho_id, tt_us_id,us_id, tt_tr_id,tr_id);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 完成一题， 并 标志答题结果
     * @param ho_id
     * @param us_id
     * @param tr_id
     * @param isRight
     * @param isFiveSuccess
     */
    public boolean finishOneTopic(int ho_id,int us_id,int tr_id,boolean isRight,boolean isFiveSuccess) {
        // The result is true unless execNonQuery throws, so an update that matches no row still
        // reports true.
        boolean result =true;
        // The booleans become 1/0 flags. For example, isRight true and isFiveSuccess false write
        // tt_is_finish=1, tt_is_right=1 and tt_is_five_success=0 on the matching rows.
        int is_right=0,is_five_sucess=0;
        if(isRight){
            is_right=1;
        }else{
            is_right=0;
        }
        if(isFiveSuccess){
            is_five_sucess=1;
        }else{
            is_five_sucess=0;
        }
        String sql = String.format(Locale.US, "update %s set %s=1 , %s=%d , %s=%d where %s=%d and %s=%d and %s=%d",table,tt_is_finish, tt_is_right,is_right,tt_is_five_success,is_five_sucess,tt_ho_id,ho_id, tt_us_id,us_id, tt_tr_id,tr_id);
        LogDevelopmentKit.i("tempTopic--finishOneTopic:"+sql);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }

    /**
     * 完成一局后，删除该类型的所有数据
     * @param us_id
     * @param tr_id
     * @param up_type
     */
    public void finishOneGame(int us_id, int tr_id, int up_type) throws Exception {
        // A missing table skips the delete, so the call returns without error; a failing delete is
        // rethrown.
        if (tableIsExist()) {
            String sql = String.format(Locale.US, "delete from %s where %s=%d and %s=%d and %s=%d", table,tt_us_id, us_id, tt_tr_id, tr_id, tt_up_type, up_type);
            try {
                dbHelper.getDBInstance().execNonQuery(sql);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * 已做的题目答题情况
     * @param us_id
     * @param tr_id
     * @param up_type
     * @return
     */
    public ArrayList<TTempTopic> getTopicSummary( int us_id, int tr_id, int up_type) throws Exception {
        // Starts as an empty list, so a query with no rows returns an empty list rather than null.
        // When rows exist it is swapped for a list sized to the count.
        ArrayList<TTempTopic> tempTopics=new ArrayList<TTempTopic>();
        String sqlString = String.format(Locale.US,"select * from %s where %s=%d and %s=%d and %s=%d and %s=1", table,tt_us_id,us_id,tt_tr_id,tr_id,tt_up_type, up_type, tt_is_finish);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if(cursor.getCount()!=0)
            tempTopics=new ArrayList<TTempTopic>(cursor.getCount());
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(tt_ho_id));
                int isRight = cursor.getInt(cursor.getColumnIndex(tt_is_right));
                int fiveSuccess = cursor.getInt(cursor.getColumnIndex(tt_is_five_success));
                int isSurprise=cursor.getInt(cursor.getColumnIndex(tt_is_surprise));
                TTempTopic tempTopic=new TTempTopic(ho_id,isRight,fiveSuccess,isSurprise);
                // The query selects only rows with tt_is_finish=1, so each topic is marked
                // finished without reading that column.
                tempTopic.setIsFinish(1);
                tempTopics.add(tempTopic);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
        }
        return tempTopics;
    }


    /**
     * 判断该题是否是奇兵出现过的题
     * @param hoId
     * @param us_id
     * @param tr_id
     * @return
     */
    public boolean isSurprise(int hoId,int us_id,int tr_id){
        boolean result =false;
        Cursor cursor=null;
        // Only the surprise column is read, with no up_type filter. When several rows match, the
        // first row the cursor returns decides the result.
        String sqlString = String.format(Locale.US,"select %s from %s where %s=%d and %s=%d and %s=%d", tt_is_surprise,table,tt_us_id,us_id,tt_tr_id,tr_id,tt_ho_id,hoId);
        try{
            cursor=dbHelper.getDBInstance().execQuery(sqlString);
            if(cursor.moveToNext()){
                int ho_id = cursor.getInt(cursor.getColumnIndex(tt_is_surprise));
                // Only 1 counts as a surprise topic; 0 and 2 (timed out) both give false.
                if(ho_id==1){
                    result=true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * 奇兵标志
     * 0--没有出现过
     * 1--正常奇兵
     * 2--自己超时未做
     * @param hoId
     * @param us_id
     * @param tr_id
     * @return
     */
    public int surpriseFlag(int hoId,int us_id,int tr_id){
        // 0 is returned both when no row matches and when the query fails, so those cases look the
        // same as a topic where no surprise appeared.
        int result =0;
        Cursor cursor=null;
        String sqlString = String.format(Locale.US,"select %s from %s where %s=%d and %s=%d and %s=%d", tt_is_surprise,table,tt_us_id,us_id,tt_tr_id,tr_id,tt_ho_id,hoId);
        try{
            cursor=dbHelper.getDBInstance().execQuery(sqlString);
            if(cursor.moveToNext()){
                int ho_id = cursor.getInt(cursor.getColumnIndex(tt_is_surprise));
                result=ho_id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }
    /**
     * 删除某类型的数据
     * @param up_type
     * @param us_id
     * @param tr_id
     */
    public void deleteUpType( int up_type, int us_id, int tr_id)throws Exception {
        // Uses the same filter as finishOneGame but skips the table check; note that up_type is
        // the first parameter here.
        String sql = String.format(Locale.US, "delete from %s where %s=%d and %s=%d and %s=%d", table,tt_up_type, up_type, tt_us_id, us_id, tt_tr_id, tr_id);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 判断是否存在未完成的课堂PK（知识、技能）
     * @param tr_id
     * @return
     */
    public boolean existUnfinishPk(int us_id,int tr_id){
        // Types 2 and 3 both count as an unfinished PK. An exception is swallowed silently, and if
        // the first check throws, r2 is never computed and stays false.
        boolean result =false;
        boolean r1=false;
        boolean r2=false;
        try {
            r1=dataExist(us_id,tr_id,2);
            r2=dataExist(us_id,tr_id,3);
        }catch (Exception e){

        }

        // Either type alone is enough; for example, rows only for type 3 give r1 false, r2 true
        // and a result of true.
        result=r1||r2;

        return result;
    }

    /**
     * 判断是否存在未完成的课堂智考(反转智考)
     * @param us_id
     * @param tr_id
     * @return
     */
    public boolean existUnfinishPractice(int us_id,int tr_id){
        boolean result =false;
        try {
            // Type 1 marks the practice rows; an error is printed and the method reports false.
            result=dataExist(us_id,tr_id,1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断是否存在未完成的错题重考
     * @param us_id
     * @param tr_id
     * @return
     */
    public boolean existUnfinishWrongTopic(int us_id,int tr_id){
        boolean result =false;
        try {

            // Type 6 marks the wrong-topic retest rows; as above, a failure reads as false.
            result=dataExist(us_id,tr_id,6);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询完成的topic的hoid
     * @param us_id
     * @param tr_id
     * @return
     * @throws Exception
     */
    public ArrayList<Integer> getFinishTopicHoids( int us_id, int tr_id, int up_type) throws Exception {
        ArrayList<Integer> tempTopics=new ArrayList<Integer>();
        // Same filter as getTopicSummary but returns only ho_id, and an empty match gives an empty
        // list.
        String sqlString = String.format(Locale.US,"select %s from %s where %s=%d and %s=%d and %s=%d and %s=1", tt_ho_id,table,tt_us_id,us_id,tt_tr_id,tr_id,tt_up_type, up_type, tt_is_finish);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if(cursor.getCount()!=0)
            tempTopics=new ArrayList<Integer>(cursor.getCount());
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(tt_ho_id));

                tempTopics.add(ho_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
        }
        return tempTopics;
    }

    /**
     * 查询未完成的数量
     * @param us_id
     * @param tr_id
     * @param up_type
     * @return
     * @throws Exception
     */
    public int getUnFinishNum( int us_id, int tr_id, int up_type) throws Exception {
        int num=0;
        // Counts rows still at tt_is_finish=0, the same set that query returns as ho_ids.
        String sqlString = String.format(Locale.US,"select count(*) from %s where %s=%d and %s=%d and %s=%d and %s=0", table,tt_us_id,us_id,tt_tr_id,tr_id,tt_up_type, up_type, tt_is_finish);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if(cursor.moveToNext()){
                num=cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
        }
        return num;
    }

    /**
     * 查询已完成的数量
     * @param us_id
     * @param tr_id
     * @param up_type
     * @return
     * @throws Exception
     */
    public int getFinishNum( int us_id, int tr_id, int up_type) throws Exception {
        int num=0;
        // This class writes tt_is_finish only as 0 or 1, so this count plus getUnFinishNum equals
        // queryNum for the same triple. For example, 10 rows with 4 finished give 4 here and 6
        // there.
        String sqlString = String.format(Locale.US,"select count(*) from %s where %s=%d and %s=%d and %s=%d and %s=1", table,tt_us_id,us_id,tt_tr_id,tr_id,tt_up_type, up_type, tt_is_finish);
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlString);
            if(cursor.moveToNext()){
                num=cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) cursor.close();
        }
        return num;
    }

    /**
     * 更改为未做状态
     * @param uc_ho_id
     * @param us_id
     * @param tr_id
     * @return
     */
    public boolean updateToUnfinish(int uc_ho_id,int us_id,int tr_id){
        boolean result =true;
        // Resets tt_is_finish, tt_is_right and tt_is_five_success to 0 but leaves tt_is_surprise
        // as it is. The filter leaves out up_type, so rows of every type with this ho_id are
        // reset.
        String sql = String.format(Locale.US, "update %s set %s=0 , %s=0 , %s=0 where %s=%d and %s=%d and %s=%d",table,tt_is_finish, tt_is_right,tt_is_five_success,tt_ho_id,uc_ho_id, tt_us_id,us_id, tt_tr_id,tr_id);
        // The log line uses the same "finishOneTopic" prefix as finishOneTopic, so the SQL text
        // tells the two calls apart.
        LogDevelopmentKit.i("tempTopic--finishOneTopic:"+sql);
        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }
}
