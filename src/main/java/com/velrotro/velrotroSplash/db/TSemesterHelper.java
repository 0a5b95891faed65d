/*
 * Keeps semesters in a SQLite table named Semester, with columns _id, se_id, se_name and
 * se_iscurrent. It creates and drops the table, inserts and updates rows keyed by se_id, and reads
 * them back as TSemester objects. It also tracks which semester is current by giving it an
 * se_iscurrent value of 1. Every statement is built with String.format and run through
 * dbHelper.getDBInstance(). Almost every method catches its own exceptions and returns a default
 * value, such as 0, false, null, -1 or an empty list.
 */
package com.velrotro.velrotroSplash.db;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.velrotro.velrotroSplash.entity.TSemester;

import java.util.ArrayList;
import java.util.Locale;

public class TSemesterHelper extends BaseDBOperateImpl {
	/**
	 * Column and table names are shared by all the SQL strings below, so renaming one changes
	 * every statement at once.
	 */
	private final String table="Semester";
	private final String id="_id";
	private final String se_id="se_id";
	private final String name="se_name";
	private final String iscurrent="se_iscurrent";
	
	//sql语句
	private final String tableIsExistSqlString = String.format(Locale.US,
			"SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
	private final String dropSqlString = String.format(Locale.US,"drop table if exists %s",table);
	private final String selectAllSqlString = "select * from "+table;
	private final String selectDataCout = "select count(*) from "+table;
	private final String createTableSqlString = String.format(Locale.US,
			"create Table  if not exists %s(%s integer primary key autoincrement,%s integer,%s nvarchar(100),%s integer)",
			table,id,se_id,name,iscurrent);
	
	//获取当前学期ID
	private final String getCurrentSemesterIdSqlString=String.format(Locale.US, "select %s from %s where %s=1", se_id,table,iscurrent);
	
	public TSemesterHelper(Context context){
		dbHelper=new DBHelper(context, DBType.main);
		initDB();
	}
	
	/**
	 * 获取数据库内数据数量
	 */
	public int dataExist(){
		int count=0;
		// Returns 0 without querying when the table is missing, so callers can treat 0 as either
		// empty or absent.
		if(tableIsExist()){
			Cursor cursor = null;
			try{
				cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
				if (cursor == null)
					return count;
				if(cursor.moveToFirst()){
					 count=cursor.getInt(0);
				}else{
					return count;
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return count;
		
	}
	
	/**
	 * 当前表是否存在，true 存在;false不存在
	 */
	public boolean tableIsExist(){
		boolean result=false;
		Cursor cursor = null;
		int count=-1;
		try{
			cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
			if (cursor == null) {
				return result;
			}
			if(cursor.moveToFirst()){
				 count=cursor.getInt(0);
				// Only an exact count of 1 counts as existing.
				if(count==1){
					return true;
				}else{
					return result;
				}
			}else{
				return result;
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 根据原来表是否存在来判断是否删除原来的表创建新表
	 */
	public boolean dropAndCreateTable() {
		boolean result = false;
		try {
			dbHelper.getDBInstance().execNonQuery(dropSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			// If the drop fails, the create is not attempted and false is returned.
			return result;
		}
		try {
			dbHelper.getDBInstance().execNonQuery(createTableSqlString);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	public boolean insert(TSemester tSemester){
		//学期名中的单引号需转义
		String safeName=tSemester.getName()==null?null:tSemester.getName().replace("'","''");
		String sql = String.format(Locale.US,"insert into %s(%s,%s,%s) values(%d,'%s',%d)",
				table,se_id,name,iscurrent,tSemester.getSeId(),safeName,tSemester.getIscurrent());
		// Returns false only when execNonQuery throws.
		boolean result=true;
		try {
			dbHelper.getDBInstance().execNonQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
			result=false;
		}
		return result;
	}
	
	/**
	 * 插入或更新 
	 */
	public void insertOrUpdate(TSemester tSemester){
		// Chooses insert or update by looking up se_id. An se_id with no row is inserted, and an
		// existing one is updated in place.
		TSemester temp=query(tSemester.getSeId());
		if(temp==null){
			insert(tSemester);
		}else{
			update(tSemester);
		}
	}
	
	public TSemester query(int se_id){
		TSemester tSemester=null;
		Cursor cursor=null;
		String sql=String.format(Locale.US,"select * from %s where %s=%d", table,this.se_id,se_id);
		try {
			cursor=dbHelper.getDBInstance().execQuery(sql);
			if(cursor==null){
				return null;
			}
			// If several rows share the se_id, the loop keeps the last one read.
			while(cursor.moveToNext()){
				int id2=cursor.getInt(cursor.getColumnIndex(this.se_id));
				String name2=cursor.getString(cursor.getColumnIndex(this.name));
				int iscurrent2=cursor.getInt(cursor.getColumnIndex(this.iscurrent));
				tSemester=new TSemester(id2, name2, iscurrent2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return tSemester;
	}
	
	/**
	 * 获取所有学期ID
	 * @return
	 */
	public ArrayList<Integer> queryAlllAcids(){
		if(dbHelper==null)
			return  new ArrayList<Integer>();
		Cursor cursor=null;
		ArrayList<Integer> result=new ArrayList<Integer>();
		String sql=String.format(Locale.US,"select %s from %s ",se_id,table);
		try {
			cursor=dbHelper.getDBInstance().execQuery(sql);
			if(cursor==null){
				// Returns null here, but an empty list when dbHelper is null. getCurrentSemesterID
				// accepts both.
				return null;
			}
			while(cursor.moveToNext()){
				int id2=cursor.getInt(cursor.getColumnIndex(se_id));
				result.add(id2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return  result;
	}
	
	/**
	 * 更新某个学期数据
	 * @param tSemester 包含需要更新的字段
	 */
	public void update(TSemester tSemester){
		//学期名中的单引号需转义
		String safeName=tSemester.getName()==null?null:tSemester.getName().replace("'","''");
		// The WHERE clause matches on se_id, so every row with that se_id gets the new name and
		// flag. Writing se_id back to itself leaves the id unchanged.
		String sql=String.format(Locale.US,"update %s set %s=%d ,%s='%s',%s=%d where %s=%d",
				table,se_id,tSemester.getSeId(),name,safeName,iscurrent,tSemester.getIscurrent(),
				se_id,tSemester.getSeId());
		try {
			dbHelper.getDBInstance().execNonQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 列出所有数据
	 * @return
	 */
	public ArrayList<TSemester> query(){
		ArrayList<TSemester> result=new ArrayList<TSemester>();
		Cursor cursor = null;
		try{
			cursor = dbHelper.getDBInstance().execQuery("select * from Semester");
			if (cursor == null)
				return result;
			// Presizes the list from the cursor's row count. The empty list from before is
			// returned if the query throws.
			result=new ArrayList<TSemester>(cursor.getCount());
			while(cursor.moveToNext()){
				int id=cursor.getInt(cursor.getColumnIndex(this.se_id));
				String name=cursor.getString(cursor.getColumnIndex(this.name));
				int iscurrent=cursor.getInt(cursor.getColumnIndex(this.iscurrent));
				TSemester T = new TSemester(id,name,iscurrent);
				result.add(T);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	/**
	 * 获取当前学期ID,首先在数据库中查找，没找到则在所有的学期ID中获取第一个
	 * @return -1 ：出错
	 */
	public int getCurrentSemesterID(){
		Cursor cursor=null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(getCurrentSemesterIdSqlString);
			// Takes the se_id of the first row flagged current. For example, if no row is flagged
			// but the se_ids are 5 and 7, the fallback below returns 5, and it returns -1 when the
			// table has no rows.
			if(cursor!=null&&cursor.moveToFirst()){
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		ArrayList<Integer> alllAcids = queryAlllAcids();
		if(alllAcids!=null&&alllAcids.size()>0){
			return alllAcids.get(0);
		}
		return -1;
	}
	
	/**
	 * 设置默认学期
	 * @param seId
	 */
	public void setDefaultSemester(int seId){
		// Clears every current flag first and then sets the one for seId. These are two separate
		// statements outside a transaction, so if the second fails no row is left flagged.
		String sql=String.format(Locale.US,"update %s set %s=0 where %s=1", table,iscurrent,iscurrent);
		String sql2=String.format(Locale.US,"update %s set %s=1 where %s=%d", table,iscurrent,this.se_id,seId);
		try {
			dbHelper.getDBInstance().execNonQuery(sql);
			dbHelper.getDBInstance().execNonQuery(sql2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public boolean insert(ArrayList<TSemester> TSemesters){
		boolean result=true;
		// A null or empty list gives false without opening a transaction.
		if(TSemesters==null||TSemesters.size()==0||dbHelper.getDBInstance()==null){
			result=false;
		}else{
			try{
				dbHelper.getDBInstance().beginTransaction();
				for(TSemester tSemester:TSemesters){
					// The single insert catches its own exceptions, so a failed row only sets
					// result to false. setTransactionSuccessful is still reached for the rows that
					// worked. For example, with three semesters where the second fails, the result
					// is false.
					boolean temp=insert(tSemester);
					if(temp==false)
						result=false;					
				}
				dbHelper.getDBInstance().setTransactionSuccessful();
			}catch(Exception e){
				e.printStackTrace();
				result=false;
			}finally{
				if(dbHelper.getDBInstance()!=null)
					dbHelper.getDBInstance().endTransaction();
			}
		}
		return result;
	}
	/**
	 * 获取当前学期的索引（即处于前几个）
	 * @return 索引（处于前几个）,为0 则表示处于定义的第一个，也是默认时间，出错时也为 0
	 */
	public int getCurrentSemesterIDIndex() {
		int result = 0;
		Cursor cursor = null;
		// Reads every row in the order the query returns them. The dialog uses the index as a
		// position in the list from query().
		String sqlString=String.format(Locale.US, "select %s from %s", iscurrent,table);
		try {
			cursor = dbHelper.getDBInstance().execQuery(sqlString);
			if (cursor == null)
				return result;
			int index=0;
			while (cursor.moveToNext()) {
				int se_iscurrent=cursor.getInt(cursor.getColumnIndex(iscurrent));
				// For flags 0, 0 and 1 the loop returns index 2. If no row is flagged, the initial
				// value of 0 is returned.
				if(se_iscurrent==1){
					result=index;
					break;
				}
				index++;
			}
		} catch (Exception e) {
			result=0;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
