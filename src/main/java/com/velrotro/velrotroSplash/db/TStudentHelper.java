/*
 * Stores student records (person id, class id, name) in a SQLite table named Student, reached
 * through a DBHelper opened on the main database. Each method builds a SQL string with the values
 * formatted in and runs it through dbHelper.getDBInstance() using execQuery or execNonQuery.
 * Methods then read columns by name and close the cursor in a finally block. Exceptions are
 * printed and become default results such as false, 0 or null. The insert and update paths pass
 * names through escapeSql, and insertOrUpdate first looks up the (us_id, cl_id) pair, then inserts
 * or updates.
 */
package com.velrotro.velrotroSplash.db;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseIntArray;

import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.velrotro.velrotroSplash.entity.TStudent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class TStudentHelper extends BaseDBOperateImpl
{

	/**
	 * These names are spliced into every generated statement. However, selectStudent,
	 * selectStudentName and the no-argument query also use the literals "Student", "us_id",
	 * "cl_id" and "us_name", so a rename must touch both.
	 */
	private final String table = "Student";
	private final String id = "_id";
	
	private final String us_id = "us_id";//学生id
	private final String cl_id = "cl_id";//班级id
	private final String us_name = "us_name";//人名

	/**
	 * Counts catalog entries of type table named Student, so the result is 0 or 1. tableIsExist
	 * reads it.
	 */
	private final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
	private final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);

	private final String selectAllSqlString = "select * from " + table;
	private final String selectDataCout = "select count(*) from "+table;

	/**
	 * Expands to "create Table  if not exists Student(_id integer primary key autoincrement,us_id
	 * integer,cl_id integer,us_name nvarchar(100))". Nothing here makes us_id unique, so one us_id
	 * can sit in several rows.
	 */
	private final String createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s integer,%s nvarchar(100))"
			, table, id
			, us_id, cl_id, us_name);
	
	

	public TStudentHelper(Context mcontext)
	{
		// Every method goes through dbHelper, so it has to be assigned before initDB runs.
		dbHelper = new DBHelper(mcontext, DBType.main);
		initDB();
	}

	/**
	 * 返回表中的记录数，表不存在时返回0
	 * 
	 */
	public int dataExist()
	{
		int count = 0;
		// Checking first keeps the count query off a missing table. A missing table, a null cursor
		// and a caught exception all return 0.
		if (tableIsExist())
		{
			Cursor cursor = null;
			try
			{
				cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
				if(cursor==null)
					return count;
				if (cursor.moveToFirst())
					count = cursor.getInt(0);//得到表有多少条记录
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (cursor != null)
					cursor.close();
			}
			
		}
		return count;
	}
	
	/**
	 * 是否存在表
	 * 
	 */
	public boolean tableIsExist()
	{
		boolean ret = false;
		Cursor cursor = null;
		try
		{
			cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
			if(cursor==null)
				return ret;
			if (cursor.moveToFirst())
			{
				int coun = cursor.getInt(0);
				// Only an exact count of 1 counts as existing.
				if (coun == 1)
					ret = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return ret;
	}

	/**
	 * 强制删除Student表，并重新建表
	 * 
	 * @return true:成功
	 */
	public boolean dropAndCreateTable()
	{
		boolean isSuccess = false;
		try
		{
			// If the drop throws, the method returns false before trying the create.
			dbHelper.getDBInstance().execNonQuery(dropSqlString);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			dbHelper.getDBInstance().execNonQuery(createTableSqlString);
			// True means the table was just recreated with no rows.
			isSuccess = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 插入Student
	 * 
	 * @param student
	 *            学生
	 * @return true:成功
	 */
	public boolean insert(TStudent student)
	{
		boolean result = true;
		// Ids go in through %d and the name sits inside quotes. escapeSql doubles quote
		// characters, so O'Neil is written as 'O''Neil'.
		String insertSqlStr = String.format(Locale.US, "insert into %s(%s,%s,%s) values(%d,%d,'%s')", table
				, us_id
				, cl_id
				, us_name
				, student.getUs_id()
				, student.getCl_id()
				, escapeSql(student.getUs_name())
				);
		try
		{
			dbHelper.getDBInstance().execNonQuery(insertSqlStr);
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 查询Student表
	 * 
	 * @return ArrayList<Student>
	 */
    public ArrayList<TStudent> query() {
        ArrayList<TStudent> list = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
            // Returns null when there is no cursor. An exception partway through the read returns
            // the rows gathered so far.
            if (cursor == null)
                return null;
            // Sized to the row count so the list does not grow while filling.
            list = new ArrayList<TStudent>(cursor.getCount());
            while (cursor.moveToNext()) {
                int us_id = cursor.getInt(cursor.getColumnIndex("us_id"));
                int cl_id = cursor.getInt(cursor.getColumnIndex("cl_id"));
                String us_name = cursor.getString(cursor.getColumnIndex("us_name"));
                TStudent item = new TStudent(us_id, cl_id, us_name);
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }


    /**
     * Student插入数据库
     *
     * @param list
     *            Student
     * @return true:全部插入成功
     */
    public boolean insert(ArrayList<TStudent> list) {
        boolean result;
        // A null list, an empty list or no database instance returns false without opening a
        // transaction.
        if (list == null || list.size() == 0 || dbHelper.getDBInstance() == null) {
            return false;
        }
        result = true;
        try {
            // Every row goes through the single-row insert inside one transaction. That insert
            // catches its own errors, so a failed row only sets result to false, and
            // setTransactionSuccessful still commits the rows that did go in.
            dbHelper.getDBInstance().beginTransaction();// 手动设置开始
            Iterator<TStudent> it = list.iterator();
            while (it.hasNext()) {
                TStudent nStudent = it.next();
                boolean tempresult = insert(nStudent);
                if (!tempresult)
                    result = false;
            }
            dbHelper.getDBInstance().setTransactionSuccessful();// 设置事务运行成功
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            // endTransaction commits if setTransactionSuccessful was reached and rolls back
            // otherwise, for example when the loop threw.
            if (dbHelper.getDBInstance() != null) {
                dbHelper.getDBInstance().endTransaction();
            }
        }
        return result;
    }
    
    /**
	 * 根据us_id查询Student表
	 * 
	 * @return TStudent
	 */
	public TStudent query(int usID) 
	{
		TStudent item = null;
		Cursor cursor = null;
		String selectAllSqlString = "select * from " + table + " where "+us_id + "=" + usID;
		try
		{
			cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
			if(cursor==null)
				return null;
			// With several rows for the same us_id, each pass overwrites item, so the last row
			// read is returned. With no match the result is null.
			while (cursor.moveToNext())
			{
				int cl_id = cursor.getInt(cursor.getColumnIndex(TStudentHelper.this.cl_id));
				String us_name = cursor.getString(cursor.getColumnIndex(TStudentHelper.this.us_name));
				item = new TStudent(usID,cl_id,us_name);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return item;
	}

	//根据学生的us_id查询学生
	public TStudent selectStudent(int us_id ) {

		Cursor cursor=null;
		TStudent curStudent=null;

		// us_id is compared as quoted text. SQLite applies the column's integer affinity, so '5'
		// matches 5 just as the unquoted query(int) does.
		String sql="SELECT * FROM Student WHERE us_id='"+us_id+"'";


		try {
			cursor=dbHelper.getDBInstance().execQuery(sql);
			if(cursor==null)
				return null;
			while (	cursor.moveToNext()){

				int userID=cursor.getInt(cursor.getColumnIndex("us_id"));
				int  clID=cursor.getInt(cursor.getColumnIndex("cl_id"));
				String usName=cursor.getString(cursor.getColumnIndex("us_name"));

				curStudent=new TStudent(userID,clID,usName);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}finally{

			if(cursor!=null)
				cursor.close();
		}

		return curStudent;

	}

    /**
     * 根据学生的us_id查询学生姓名
     * @param us_id
     */
    public String selectStudentName(int us_id ) {

        Cursor cursor=null;
        // Stays "" when no row matches. null is returned only when no cursor comes back.
        String student_name="";

        String sql="SELECT us_name FROM Student WHERE us_id='"+us_id+"'";


        try {
            cursor=dbHelper.getDBInstance().execQuery(sql);
            if(cursor==null)
                return null;
            while (	cursor.moveToNext()){

                student_name = cursor.getString(cursor.getColumnIndex("us_name"));
            }

        } catch (Exception e) {

            e.printStackTrace();
        }finally{

            if(cursor!=null)
                cursor.close();
        }

        return student_name;

    }
   public void insertOrUpdate(TStudent student){
	   
	 
	   // The lookup keys on the (us_id, cl_id) pair. The same us_id under another class is not
	   // found, so it gets inserted as a new row.
	   TStudent stu = query(student.getUs_id(), student.getCl_id());
	   if(stu==null)
		   insert(student);
	   else
		   update(student);
   }
	
   public TStudent query(int us_id,int cl_id)
	{
		TStudent item = null;
		Cursor cursor = null;
		String selectAllSqlString = String.format(Locale.US, "select * from %s where %s=%d and %s=%d", table
				, this.us_id, us_id
				, this.cl_id, cl_id);
		try
		{
			cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
			if(cursor==null)
				return null;
			while (cursor.moveToNext())
			{
				String us_name = cursor.getString(cursor.getColumnIndex(TStudentHelper.this.us_name));
				item = new TStudent(us_id,cl_id,us_name);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return item;
	}
   
   public void update(TStudent student)
	{
		// The set values for us_id and cl_id equal the where values, so only us_name changes. A
		// failure is printed and the caller gets no signal.
		String updateSqlStr = String.format(Locale.US, "update %s set %s=%d ,%s=%d,%s='%s' where %s=%d and %s=%d", table, us_id, student.getUs_id()
				, cl_id, student.getCl_id(),us_name, escapeSql(student.getUs_name())
				, us_id, student.getUs_id(), cl_id, student.getCl_id()
				);

		
		try
		{
			dbHelper.getDBInstance().execNonQuery(updateSqlStr);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
	}
   
   
   /**
    * 通过班级id查所有学生
    * @param cl_id
    * @return 该班级的学生列表
    */
   public ArrayList<TStudent> queryByClid(int cl_id)
	{
	   ArrayList<TStudent> list = null;
		Cursor cursor = null;
		String selectAllSqlString = String.format(Locale.US, "select * from %s where %s=%d", table, this.cl_id, cl_id );
		try
		{
			cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
			if(cursor==null)
				return null;
			// The cl_id argument is reused for each item because the where clause already fixes
			// it.
			list = new ArrayList<TStudent>(cursor.getCount());
			while (cursor.moveToNext())
			{
				int us_id = cursor.getInt(cursor.getColumnIndex(TStudentHelper.this.us_id));
				String us_name = cursor.getString(cursor.getColumnIndex(TStudentHelper.this.us_name));
				TStudent item = new TStudent(us_id,cl_id,us_name);
				list.add(item);
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return list;
	}

	/**
	 * 获取student表的根据userID排好序的班级id
	 * @return us_id到cl_id的映射
	 */
	public SparseIntArray getStudentUsidSparseArray(){

		// SparseIntArray keeps keys in ascending order, which gives the us_id ordering. A null
		// cursor or an error yields an empty or partial map.
		SparseIntArray sparseArray = new SparseIntArray();

		Cursor cursor = null;
		try
		{
			cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
			if(cursor==null)
				return sparseArray;
			while (cursor.moveToNext())
			{
				int us_id = cursor.getInt(cursor.getColumnIndex(TStudentHelper.this.us_id));
				int cl_id = cursor.getInt(cursor.getColumnIndex(TStudentHelper.this.cl_id));

				// A repeated us_id overwrites the earlier entry. For example, rows (7, 1) and then
				// (7, 3) leave 7 mapped to 3.
				sparseArray.put(us_id,cl_id);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}

		return sparseArray;

	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value)
	{
		// A null name passes through unchanged. For non-null input, the replacement turns a'b into
		// a''b, which SQL reads back as a'b.
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

}
