/*
 * Maps rows of the "communicate" table in the subject database to TCommunicate objects and writes
 * them back, by building SQL text and passing it to the inherited select, insert, update and
 * delete helpers. The constructor builds the create statement into createSql, creates the table
 * and indexes the filter columns, so every later call can assume the table exists. The query
 * methods share one pattern: run a select, turn each cursor row into a TCommunicate through
 * setValue, print and swallow any exception, and close the cursor in finally. The cm_flag value
 * and the cm_delete_flag value decide which rows the teacher and paged queries return.
 */
package com.velrotro.sxststudent.db.subject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

public class TCommunicateHelper extends BaseDBOperateImpl {

	private final static String table = "communicate";
	private final static String id = "_id";
	private final static String cm_id = "cm_id";
	private final static String cm_us_id = "cm_us_id";
	private final static String cm_ho_id = "cm_ho_id";
	private final static String cm_tr_id = "cm_tr_id";
	private final static String cm_us_type = "cm_us_type";
	/**
	 * A value of 1 marks a communication a teacher has joined; teaType holds the same value, and
	 * updateTeaJoinIn sets it.
	 */
	private final static String cm_flag = "cm_flag";					//标识  1:教师参与
	private final static String cm_response_num = "cm_response_num";
	private final static String cm_date = "cm_date";			// 日期
	private final static String cm_delete_flag = "cm_delete_flag";				// 是否删除
	
	private final static int stuType = 0;
	private final static int teaType = 1;
	
	/**
	 * Stays empty until constructSQL fills it, so createTableNoExist and dropAndCreateTable depend
	 * on the constructor having run constructSQL first.
	 */
	private String createSql = "";
	
	
	
	
	public TCommunicateHelper(Context context) {
		super(context, DBType.subject);
		// 构造建表语句并建表、建索引

		constructSQL();
		// Must follow constructSQL, or createTableNoExist would receive the empty createSql.
		createTableNoExist();
		// Indexes the columns that the WHERE clauses below filter on.
		insertIndex(table, cm_id);
		insertIndex(table, cm_flag);
		insertIndex(table, cm_tr_id);
		insertIndex(table, cm_us_id);
		insertIndex(table, cm_ho_id);
		insertIndex(table, cm_delete_flag);
	}

	@Override
	public void constructSQL() {
		// cm_date is stored as text, so ORDER BY cm_date and MAX(cm_date) compare the strings
		// character by character rather than as dates.
		createSql = String
				.format("CREATE TABLE IF NOT EXISTS '%s'('%s' INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "'%s' INTEGER, '%s' INTEGER, '%s' INTEGER,"
						+ "'%s' INTEGER, '%s' INTEGER, '%s' INTEGER, '%s' INTEGER, '%s' NVARCHAR(100), '%s' INTEGER)",
						table, id, cm_id, cm_us_id, cm_ho_id, cm_tr_id, cm_us_type, cm_flag, cm_response_num, cm_date, cm_delete_flag);
	}

	public boolean tableIsExist() {
		return super.tableIsExist(table);
	}

	public void createTableNoExist() {
		super.createTableNoExist(createSql);
	}

	@Override
	public Object setValue(Cursor cursor, boolean flag) {
		TCommunicate tCommunicate = new TCommunicate();
		tCommunicate.setId(cursor.getInt(cursor
				.getColumnIndex(id)));
		tCommunicate.setUsId(cursor.getInt(cursor
				.getColumnIndex(cm_us_id)));
		tCommunicate.setCmId(cursor.getInt(cursor.getColumnIndex(cm_id)));
		tCommunicate.setHoId(cursor.getInt(cursor.getColumnIndex(cm_ho_id)));
		tCommunicate.setTrId(cursor.getInt(cursor.getColumnIndex(cm_tr_id)));
		tCommunicate.setUsType(cursor.getInt(cursor.getColumnIndex(cm_us_type)));
		tCommunicate.setFlag(cursor.getInt(cursor
				.getColumnIndex(cm_flag)));
		tCommunicate.setResponseNum(cursor.getInt(cursor.getColumnIndex(cm_response_num)));
		tCommunicate.setDate(cursor.getString(cursor.getColumnIndex(cm_date)));
		tCommunicate.setIsDelete(cursor.getInt(cursor.getColumnIndex(cm_delete_flag)));
		return tCommunicate;

	}
	
	/**
	 * Returns null when nothing matches or the query throws; if several rows share the cm_id, the
	 * loop keeps the last one. Rows are returned whatever their cm_delete_flag is.
	 */
	public TCommunicate selectCommunicate(int cmId) {
		LogUtils.showFlow("查找一道交流题");
		Cursor cursor = null;
		TCommunicate tCommunicate = null;
		
		String id_sql = "WHERE " + cm_id + " = " + cmId;
		String order = "";
		
		try {
			cursor = super.select(table, id_sql, order);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					tCommunicate = (TCommunicate) setValue(cursor, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return tCommunicate;
	}

	/**
	 * Unlike the single-id overload, this one skips rows whose cm_delete_flag is not 0; when
	 * several rows match, the last one read wins.
	 */
	public TCommunicate selectCommunicate(int trId, int hoId) {
		LogUtils.showFlow("查找一道交流题");
		Cursor cursor = null;
		TCommunicate tCommunicate = null;
		
		String sql = "WHERE "+ cm_ho_id + " = " + hoId + " AND " + cm_tr_id + " = " + trId + " AND " + cm_delete_flag + " = 0" ;
		String order = "";
		
		try {
			cursor = super.select(table, sql, order);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					tCommunicate = (TCommunicate) setValue(cursor, true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return tCommunicate;
	}
	
	/**
	 * Returns every row ordered by _id; the list is empty, not null, when the table is empty or
	 * the query fails.
	 */
	public ArrayList<TCommunicate> selectAllCommunicate() {
		LogUtils.showFlow("查找所有交流题");
		Cursor cursor = null;
		TCommunicate tCommunicate = null;
		String id_sql = "";
		String order = id;
		ArrayList<TCommunicate> datas = new ArrayList<TCommunicate>();
		try {
			cursor = super.select(table, id_sql, order);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					tCommunicate = (TCommunicate) setValue(cursor, true);
					datas.add(tCommunicate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return datas;

	}
	
	public ArrayList<TCommunicate> selectTeaCommunicate(int trId,int page,int pagesize) {
		LogUtils.showFlow("查找所有教师参与过的交流");
		Cursor cursor = null;
		TCommunicate tCommunicate = null;
		// The ORDER BY and LIMIT are appended to the WHERE text, so the order argument stays
		// empty. page is zero-based: page 2 with pagesize 10 gives "limit 20,10", which is rows 21
		// to 30.
		String id_sql = "WHERE "+ cm_flag + "=" + teaType +" AND " + cm_tr_id + "=" + trId +" AND " + cm_delete_flag + "=0 order by " + cm_date + " desc limit " + page * pagesize + "," + pagesize;
		String order = "" ;
		ArrayList<TCommunicate> datas = new ArrayList<TCommunicate>();
		try {
			cursor = super.select(table, id_sql, order);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					tCommunicate = (TCommunicate) setValue(cursor, true);
					datas.add(tCommunicate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return datas;

	}
	
	/**
	 * Returns null if the cursor is null or an exception occurs before the list is created. Unlike
	 * selectTeaCommunicate, it neither pages nor filters on cm_delete_flag.
	 */
	public ArrayList<Integer> selectTeaCommunicateHoids(int trId) {
		LogUtils.showFlow("查找所有教师参与过的交流");
		Cursor cursor = null;
		String id_sql = "WHERE "+ cm_flag + "=" + teaType +" AND " + cm_tr_id + "=" + trId + " order by " + cm_date + " desc";
		String order = "" ;
		ArrayList<Integer> datas = null;
		try {
			cursor = super.select(table, id_sql, order);
			if (cursor != null) {
				datas = new ArrayList<Integer>(cursor.getCount());
				while (cursor.moveToNext()) {
					int hoid = cursor.getInt(cursor.getColumnIndex(cm_ho_id));
					datas.add(hoid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return datas;

	}
	
	/**
	 * Returns every row posted by the user, deleted or not, in _id order.
	 */
	public ArrayList<TCommunicate> selectUserCommunicate(int usId) {
		LogUtils.showFlow("查找用户发的交流");
		Cursor cursor = null;
		TCommunicate tCommunicate = null;
		String id_sql = "WHERE "+ cm_us_id + "=" + usId ;
		String order = id ;
		ArrayList<TCommunicate> datas = new ArrayList<TCommunicate>();
		try {
			cursor = super.select(table, id_sql, order);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					tCommunicate = (TCommunicate) setValue(cursor, true);
					datas.add(tCommunicate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return datas;

	}

	@SuppressLint("DefaultLocale")
	public boolean insert(TCommunicate communicate) {
		String sql = "";
		
		// Numbers are written in quotes; the INTEGER columns convert them back to integers.
		// sqlEscapeString supplies its own quotes, so the date placeholder is unquoted. A null
		// date becomes the text "null", which getLastTime later treats as empty. Locale.US keeps
		// the digits ASCII.
		sql = String.format(Locale.US,"INSERT INTO %s ('%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s', '%s') VALUES('%d', '%d', '%d', '%d', '%d', '%d', '%d', %s, '%d')", table
				, cm_id, cm_us_id, cm_us_type, cm_ho_id, cm_tr_id, cm_flag, cm_response_num, cm_date, cm_delete_flag
				, communicate.getCmId(), communicate.getUsId(), communicate.getUsType(), communicate.getHoId(), communicate.getTrId()
				, communicate.getFlag(), communicate.getResponseNum()
				, DatabaseUtils.sqlEscapeString(String.valueOf(communicate.getDate())), communicate.getIsDelete());
		return super.insert(sql);
	}
	
	/**
	 * Existence is decided by cm_id alone, not by the other columns.
	 */
	public boolean dataIsExist(TCommunicate tCommunicate){
		String sql = "WHERE "+ cm_id + " = " + tCommunicate.getCmId();
		return super.dataIsExist(table, sql);
	}
	
	public void delete(TCommunicate tCommunicate) {
		String sql = "WHERE "+ cm_id + " = " + tCommunicate.getCmId();
		super.delete(table, sql);
	}
	
	/**
	 * Sets the teacher flag, which makes the row visible to selectTeaCommunicate and to the
	 * cm_flag = 1 branch of queryCommunicate.
	 */
	public void updateTeaJoinIn(int cmId) {
		String sql = "UPDATE communicate SET cm_flag=1 WHERE cm_id=" + cmId;
		super.update(sql);
	}
	
	public void addResponseNum(int cmId) {
		// Increments in SQL, so no read of the current count is needed first.
		String sql = "UPDATE communicate SET cm_response_num=cm_response_num+1 WHERE cm_id=" + cmId;
		super.update(sql);
	}
	
	public boolean updateResponseNum(int cmId, int num, int flag, String date, int isDelete) {
		// Overwrites count, flag, date and delete flag together; the date is escaped the same way
		// as in insert.
		String sql = String.format(Locale.US, "UPDATE %s SET %s=%d,%s=%d,%s=%s,%s=%d WHERE %s=%d"
				, table , cm_response_num, num, cm_flag, flag, cm_date, DatabaseUtils.sqlEscapeString(String.valueOf(date)), cm_delete_flag, isDelete, cm_id, cmId);
		return super.update(sql);
	}
	
	public int dataExist(){ 
		return super.dataExist(table);
	}
	
	public ArrayList<TCommunicate> queryCommunicate(int us_id, String ho_ids, int page, int pagesize) {
		ArrayList<TCommunicate> datas = new ArrayList<TCommunicate>();
		// A row is returned when a teacher has joined it, when the user posted it, or when it has
		// no teacher and its ho_id is in the list. Deleted rows are excluded, and results come
		// newest cm_date first with the same zero-based paging as selectTeaCommunicate. With
		// ho_ids "3, 5" the IN clause becomes ('3','5').
		String sql = String.format(Locale.US, " WHERE ((%s = 1 OR %s = '%s' OR (%s = 0 AND %s in (%s)))) AND %s = 0 ORDER BY %s desc limit %d,%d", "cm_flag","cm_us_id", us_id, "cm_flag","cm_ho_id",toSqlList(ho_ids), "cm_delete_flag", "cm_date", page*pagesize, pagesize);
		Cursor cursor = null;
		try {
			cursor = super.select(table, sql, "");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TCommunicate tCommunicate = (TCommunicate) setValue(cursor, true);
					datas.add(tCommunicate);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor!=null) {
				cursor.close();
			}
		}
		return datas;
	}
	
	/**
	 * Returns an empty string when the table is empty, when the query fails, or when the maximum
	 * date is null or "null".
	 */
	public String getLastTime() {
		String lastTime = "";
		if (0 == dataExist(table)) {
			return lastTime;
		}
		String sql = String.format(Locale.US,"SELECT MAX(%s) FROM %s;", cm_date, table);
		Cursor cursor = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);
			if (null == cursor) {
				return lastTime;
			}
			if (cursor.moveToNext()) {
				lastTime = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastTime = "";
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		// The text "null" is what insert and updateResponseNum store for a null date.
		if (null==lastTime || lastTime.equals("null")) {
			lastTime="";
		}
		return lastTime;
	}
	
	/**
	 * us_ids is a comma-separated id list; returns false only when executing the delete throws.
	 */
	public boolean deleteByStu(String us_ids) {
		boolean ret = true;
		 String sql = String.format(Locale.US, "delete from %s where %s in (%s);", table, cm_us_id, toSqlList(us_ids));
		 try {
			 dbHelper.getDBInstance().execNonQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Splits on commas, trims each piece and quotes it, so "1, 2" becomes '1','2'. A null input
	 * gives "null", and IN (null) matches no row.
	 */
	private static String toSqlList(String values) {
		if (values == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (String value : values.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(DatabaseUtils.sqlEscapeString(value.trim()));
		}
		return sb.toString();
	}
	
	/**
	 * Returns false without recreating the table when the drop throws; otherwise it recreates the
	 * table from createSql.
	 */
	public boolean dropAndCreateTable(){
		boolean ret = true;
		String dropSqlString = String.format(Locale.US, "drop table if exists %s", table );
		 try {
			 dbHelper.getDBInstance().execNonQuery(dropSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
			return ret;
		}
		createTableNoExist();
		return ret;
	}
}
