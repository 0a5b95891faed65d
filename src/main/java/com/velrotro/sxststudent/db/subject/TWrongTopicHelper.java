/*
 * Stores a student's wrong-answer records in a SQLite table and reads them back as TWrongTopic
 * objects or counts. The constructor creates the table and its indexes; the public methods then
 * build SQL text and run it through the inherited dbHelper instance, with every cursor closed in a
 * finally block. Writes are upserts keyed by wt_id, finishing sets wt_is_success to 1, and the
 * queries filter by user, wt_tr_id and a set of wt_ad_id values, counting only rows with
 * wt_is_success 0 as remaining. String arguments are quoted through sqlLiteral or sqlLiteralList
 * before they enter the SQL.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.annotation.NonNull;

import com.velrotro.sxststudent.entity.subject.TWrongTopic;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 学生APP 错题
 */
public class TWrongTopicHelper extends BaseDBOperateImpl{

	/**
	 * Column and table names shared by every SQL string below, so a rename here changes all
	 * statements together.
	 */
	private static final String table                ="TWrongTopic";
	private static final String id                   ="_id";
	/* 字段 */
	private static final String wt_id                ="wt_id";
	private static final String wt_ho_id             ="wt_ho_id";
	private static final String wt_ad_id             ="wt_ad_id";
	private static final String wt_tr_id             ="wt_tr_id";
	private static final String wt_us_id             ="wt_us_id";
	private static final String wt_is_success        ="wt_is_success";
	private static final String wt_count             ="wt_count";
	private static final String wt_date              ="wt_date";
	
	
	/**
	 * Column order in this DDL differs from the INSERT list, which is harmless because INSERT
	 * names its columns; wt_date is the only non-integer column.
	 */
	private String      createSql = String.format("CREATE TABLE IF NOT EXISTS '%s'"
			+ "('%s' INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "'%s' INTEGER, " 
			+ "'%s' INTEGER, "
			+ "'%s' INTEGER,"
			+ "'%s' INTEGER,"
			+ "'%s' INTEGER, "
			+ "'%s' INTEGER, "
			+ "'%s' INTEGER, "
			+ "'%s' datetime)",table,id,wt_id,wt_us_id,wt_ho_id,wt_ad_id,wt_tr_id,wt_is_success,wt_count,wt_date);
	
	/**
	 * The table must exist before the indexes, since SQLite cannot index a missing table.
	 */
	public TWrongTopicHelper(Context cxt) {
		//数据库
		super(cxt, DBType.subject);
		//创建表
		createTableNoExist();
		//索引
		insertIndex(table, wt_ad_id);		//一级专题
		insertIndex(table, wt_is_success);	//是否完成
		insertIndex(table, wt_tr_id);		//状态
		insertIndex(table, wt_us_id);		//所属用户		
	}

	/**
	 * 创建数据库表
	 */
	public void createTableNoExist() {
		super.createTableNoExist(createSql);
	}

	/**
	 * 插入或者更新 包含
	 * @return 成功返回 true
	 */
	public boolean insertOrUpdate(ArrayList<TWrongTopic> entities) {
		// Starts false, so an empty list returns false.
		boolean isSuccess = false;
		
		for (TWrongTopic wrongTopic : entities) {
			isSuccess = insertOrUpdate(wrongTopic);
			// Stops at the first failed row; rows written before it are not undone here.
			if(isSuccess == false)
			{
			    // 失败。 马上退出
			    break;
			}
		}
		
		return isSuccess;
	}
	
	/**
	 * 插入或者更新
	 * @return 成功返回 true
	 */
	private boolean insertOrUpdate(TWrongTopic item) {
		// 是否存在
		TWrongTopic entity = query(item.getWt_id());
		// Any row with the same wt_id means update, otherwise insert; if the lookup throws, query
		// returns null and an insert is attempted.
		if (entity != null) {
			return update(item);
		} else {
			return insert(item);
		}
	}

	/**
	 * 根据 wt_id 查询 错题
	 */
	private TWrongTopic query(int wt_id) {
		// Returns the first matching row only, or null when there is none or the query fails.
		TWrongTopic topic = null;

		String sql = String.format(Locale.US, "SELECT * FROM %s WHERE %s = %d;", table, TWrongTopicHelper.wt_id, wt_id);

		Cursor cursor = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);

			if (cursor == null) {
				return null;
			}

			while (cursor.moveToNext()) {
				topic = (TWrongTopic) setValue(cursor, true);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return topic;
	}
	
	/**
	 * 插入
	 */
	private boolean insert(TWrongTopic item) {
		// Success means only that execNonQuery did not throw.
		boolean isSuccess = true;

		// Numeric fields go in as %d; the date is the only value passed through sqlLiteral, so a
		// null date is stored as SQL NULL.
		String sql = String.format(Locale.US,
				"INSERT INTO %s(%s, %s, %s, %s, %s, %s, %s, %s) VALUES(%d, %d, %d, %d, %d, %d, %d, %s)", 
				table,
				wt_id,wt_ho_id,wt_ad_id,wt_tr_id,wt_us_id,wt_is_success,wt_count,wt_date,
				item.getWt_id(),item.getWt_ho_id(),
				item.getWt_ad_id(), item.getWt_tr_id(),item.getWt_us_id(), 
				item.getWt_is_success(),item.getWt_count(),
				sqlLiteral(item.getWt_date()));

		try {
			dbHelper.getDBInstance().execNonQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}

	/**
	 * 更新
	 */
	private boolean update(TWrongTopic item) {
		boolean isSuccess = true;

		// Every column except wt_id is overwritten, so a null date in the item clears the stored
		// date.
		String sql = String.format(Locale.US, 
				"UPDATE %s SET %s = %d, "	//wt_ho_id
				+ "%s=%d, "					//wt_ad_id
				+ "%s=%d, "					//wt_tr_id
				+ "%s=%d, "					//wt_us_id
				+ "%s=%d, "					//wt_is_success
				+ "%s=%d, "					//wt_count
				+ "%s=%s "				//wt_date
				+ "WHERE %s=%d;", 
				table, 
				wt_ho_id, item.getWt_ho_id(),
				wt_ad_id, item.getWt_ad_id(),
				wt_tr_id, item.getWt_tr_id(),
				wt_us_id,item.getWt_us_id(),
				wt_is_success,item.getWt_is_success(),
				wt_count,item.getWt_count(),
				wt_date,sqlLiteral(item.getWt_date()), 

				wt_id, item.getWt_id());

		try {
			dbHelper.getDBInstance().execNonQuery(sql);
		} catch (Exception e) {
			e.printStackTrace();
			isSuccess = false;
		}

		return isSuccess;
	}
	
	/**
	 * A null value becomes SQL NULL rather than quoted text.
	 */
	private static String sqlLiteral(String value) {
		// Otherwise sqlEscapeString wraps the text in single quotes and doubles inner quotes, e.g.
		// a'b becomes 'a''b'.
		if (value == null) {
			return "NULL";
		}
		return DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Splits a comma list into quoted items for an IN clause, skipping blanks: "3, 5,,7" becomes
	 * '3','5','7'. A null input becomes the text null via String.valueOf and so one quoted item;
	 * an empty input yields an empty list, which SQLite accepts and which matches no row.
	 */
	private static String sqlLiteralList(String values) {
		StringBuilder builder = new StringBuilder();
		for (String value : String.valueOf(values).split(",")) {
			String item = value.trim();
			if (item.isEmpty()) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(DatabaseUtils.sqlEscapeString(item));
		}
		return builder.toString();
	}

	/**
	 * Reads each column by name, so it works with any SELECT * cursor on this table; isAll has no
	 * effect here.
	 */
	@Override
	public Object setValue(Cursor cursor, boolean isAll) {
		// 错题对象
		TWrongTopic topic = new TWrongTopic();

		// id
		int _wt_id = cursor.getInt(cursor.getColumnIndex(TWrongTopicHelper.wt_id));
		// 题号
		int _wt_ho_id = cursor.getInt(cursor.getColumnIndex(TWrongTopicHelper.wt_ho_id));
		// 一级专题
		int _wt_ad_id = cursor.getInt(cursor.getColumnIndex(TWrongTopicHelper.wt_ad_id));
		// 状态
		int _wt_tr_id = cursor.getInt(cursor.getColumnIndex(TWrongTopicHelper.wt_tr_id));
		// 所属用户
		int _wt_us_id = cursor.getInt(cursor.getColumnIndex(TWrongTopicHelper.wt_us_id));

		// 是否完成
		int _wt_is_success = cursor.getInt(cursor.getColumnIndex(TWrongTopicHelper.wt_is_success));
		
		// cursor.getString keeps a NULL date as null, while getInt turns NULL integers into 0.
		int _wt_count = cursor.getInt(cursor.getColumnIndex(TWrongTopicHelper.wt_count));
		
		// 日期
		String _wt_date = cursor.getString(cursor.getColumnIndex(TWrongTopicHelper.wt_date));

		// 赋值
		topic.setWt_id(_wt_id);
		topic.setWt_ho_id(_wt_ho_id);
		topic.setWt_ad_id(_wt_ad_id);
		topic.setWt_tr_id(_wt_tr_id);
		topic.setWt_us_id(_wt_us_id);
		topic.setWt_is_success(_wt_is_success);
		topic.setWt_count(_wt_count);
		topic.setWt_date(_wt_date);

		return topic;
	}


	/**
	 * 获取错题的最后 时间
	 */
	public String getLastTime() {
		String time = "";

		// 无数据
		if (dataExist(table) == 0) {
			return time;
		}
		// MAX over the date text compares strings, so it picks the latest date only when all dates
		// share one sortable format.
		String sql = String.format(Locale.US, "SELECT MAX(%s) FROM %s;", wt_date, table);

		Cursor cursor = null;

		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);

			if (cursor == null) {
				return "";
			}

			while (cursor.moveToNext()) {
				time = cursor.getString(0);

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			time = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// MAX returns NULL when every date is NULL, so the result is normalised to the empty
		// string.
		if (time == null) {
			time = "";
		}

		return time;
	}
	
	/**
	 * 查询总错题数
	 */
	public int queryTotalWrongNum(String us_id,String tr_id,String ad_ids) {
		
		int total = 0;
		
		// Counts done and unfinished rows alike for this user, wt_tr_id and wt_ad_id set.
		String sql = String.format(Locale.US, 
				"SELECT COUNT(*) FROM %s WHERE %s = %s AND %s = %s AND %s in (%s) ;", 
				table,wt_us_id,sqlLiteral(us_id),wt_tr_id,sqlLiteral(tr_id),wt_ad_id,sqlLiteralList(ad_ids));
		
		Cursor cursor = null;
		
		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);
			
			if (cursor == null) {				
				return total;
			}
			if (cursor.moveToNext()) {
				total = cursor.getInt(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return total;
	}
	
	/**
	 * 查询 剩余错题数(指定那些专题 和 指定日期之前的错题)
	 */
	public int queryRemainWrongNum(String us_id,String tr_id,String ad_ids,String date) {
		
		int total = 0;
		
		// Like the total count but adds wt_date before the given date (a text comparison) and
		// wt_is_success = 0.
		String sql = String.format(Locale.US, 
				"SELECT COUNT(*) FROM %s WHERE %s = %s AND %s = %s AND %s in (%s) AND %s <%s AND %s = 0;", 
				table,
				wt_us_id,sqlLiteral(us_id),
				wt_tr_id,sqlLiteral(tr_id),
				wt_ad_id,sqlLiteralList(ad_ids),
				wt_date,sqlLiteral(date),	
				wt_is_success);

		Cursor cursor = null;
		
		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);
			
			if (cursor == null) {				
				return total;
			}
			if (cursor.moveToNext()) {
				total = cursor.getInt(0);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return total;
	}
	
	/**
	 * 查询 剩余错题(指定那些专题 和 指定日期之前的错题) - 返回随机排序的题号列表
	 */
	public ArrayList<Integer> queryCanDoneHoids(String us_id,String tr_id,String ad_ids,String date) {
		
		ArrayList<Integer> hoids = null;
		
		// Same filter as queryRemainWrongNum, returning wt_ho_id values in random order so each
		// call may give a different order.
		String sql = String.format(Locale.US, 
				"SELECT %s FROM %s WHERE %s = %s AND %s = %s AND %s in (%s) AND %s <%s AND %s = 0 ORDER BY random(); ", 
				wt_ho_id,table,
				wt_us_id,sqlLiteral(us_id),
				wt_tr_id,sqlLiteral(tr_id),
				wt_ad_id,sqlLiteralList(ad_ids),
				wt_date,sqlLiteral(date),	
				wt_is_success);
		
		Cursor cursor = null;
		
		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);
			
			// Returns null for a null cursor; if reading fails partway, the rows read so far are
			// returned.
			if (cursor == null) {				
				return null;
			}
			hoids = new ArrayList<Integer>(cursor.getCount());
			while (cursor.moveToNext()) {
				hoids.add(cursor.getInt(0));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		return hoids;
	}
	
	/**
	 * 指定一级专题
	 */
	private String inAdidsString(ArrayList<Integer> selectTopicRanges) {
		String adids = "";

		if (selectTopicRanges == null || selectTopicRanges.size() == 0) {
			return adids;
		}

		StringBuilder adIDsBuilder = new StringBuilder();
		adIDsBuilder.append(" AND ");

		if (selectTopicRanges.size() == 1) {
			adIDsBuilder.append(" wt_ad_id =" + String.valueOf(selectTopicRanges.get(0)));
		} else {
			adIDsBuilder.append(" wt_ad_id IN (" + String.valueOf(selectTopicRanges.get(0)));
			for (int i = 1; i < selectTopicRanges.size() - 1; i++) {
				adIDsBuilder.append("," + String.valueOf(selectTopicRanges.get(i)));
			}
			adIDsBuilder.append("," + String.valueOf(selectTopicRanges.get(selectTopicRanges.size() - 1)) + " )");
		}

		adids = adIDsBuilder.toString();

		return adids;
	}

	/**
	 * 完成错题
	 */
	public boolean finishWrongTopic(int us_id,ArrayList<Integer>  hoidList) {
		boolean isSuccess = false;
		
		// Marks rows of this user that are not yet 1 as finished; the wt_ho_id clause is appended
		// after the WHERE so it narrows the same row set.
		String sql = String.format(Locale.US, "UPDATE %s SET %s =1 WHERE %s =%d AND %s != 1 ", table,wt_is_success,wt_us_id,us_id,wt_is_success);	
		sql = sql + inHoidsString(hoidList);	//题号
		
		try {
			dbHelper.getDBInstance().execNonQuery(sql);
			// Reached only when execNonQuery did not throw; the number of rows changed is not
			// checked.
			isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSuccess;
	}

	/**
	 * 指定 题号
	 */
	@NonNull
	private String inHoidsString(ArrayList<Integer> hoids) {
		// Same shape as inAdidsString but on wt_ho_id; an empty or null list returns "", so
		// finishWrongTopic then applies to every unfinished row of the user.
		String adids = "";

		if (hoids == null || hoids.size() == 0) {
			return adids;
		}

		StringBuilder adIDsBuilder = new StringBuilder();
		adIDsBuilder.append(" AND ");

		if (hoids.size() == 1) {
			adIDsBuilder.append(" wt_ho_id =" + String.valueOf(hoids.get(0)));
		} else {
			adIDsBuilder.append(" wt_ho_id IN (" + String.valueOf(hoids.get(0)));
			for (int i = 1; i < hoids.size() - 1; i++) {
				adIDsBuilder.append("," + String.valueOf(hoids.get(i)));
			}
			adIDsBuilder.append("," + String.valueOf(hoids.get(hoids.size() - 1)) + " )");
		}

		adids = adIDsBuilder.toString();

		return adids;
	}
	
	/**
	 * 分页获取 错题
	 */
	public ArrayList<TWrongTopic> queryWrongTopics(int usId,int trId,int page,int pageSize) {
		ArrayList<TWrongTopic> wrongTopics = new ArrayList<>();
		
		// page is zero-based: page 2 with pageSize 10 gives LIMIT 20, 10, skipping the first 20
		// rows ordered by date.
		String sql = String.format(Locale.US, 
				"SELECT * FROM %s WHERE %s = %s AND %s = %s AND %s = 0 ORDER BY %s LIMIT %d, %d;", 
				table,wt_us_id,usId,wt_tr_id,trId,wt_is_success,wt_date,
				page * pageSize, 
				pageSize);

		Cursor cursor = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);

			if (cursor == null) {
				return wrongTopics;
			}
			
			wrongTopics = new ArrayList<>(cursor.getCount());
			
			while (cursor.moveToNext()) {
				TWrongTopic wrongTopic = (TWrongTopic) setValue(cursor, true);
				wrongTopics.add(wrongTopic);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the list is replaced with an empty one, so callers never see a partial
			// page.
			wrongTopics = new ArrayList<>();	
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return wrongTopics;
	}
	
	/**
	 * 查询未完成的错题数
	 * 
	 * @return 表不存在或查询失败时返回 0
	 */
	public int isdataExist() {
		int dataExist = 0;

		// Counts unfinished rows, so the result is a number, not a yes or no.
		String sql = "select count(*) from TWrongTopic where wt_is_success = 0";

		// Checks sqlite_master first so the count does not run against a missing table.
		if (!tableIsExist()) {
			return dataExist;
		}

		Cursor cursor = null;

		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);

			if (cursor == null) {
				return dataExist;
			}

			if (cursor.moveToFirst()) {
				dataExist = cursor.getInt(0);
				return dataExist;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return dataExist;

	}

	/**
	 * 根据 表名判断 表是否存在
	 */
	private String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", "TWrongTopic");

	/**
	 * True only when sqlite_master reports exactly one table with this name; any failure returns
	 * false.
	 */
	public boolean tableIsExist() {
		boolean isExist = false;
		Cursor cursor = null;

		try {
			cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);

			if (cursor == null) {
				return isExist;
			}
			if (!cursor.moveToFirst()) {
				return isExist;
			}
			int i = cursor.getInt(0);
			if (i == 1) {
				isExist = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return isExist;
	}
	
	/**
	 * 根据一级页目 查询所有包含在内的 二级页目错题，返回以逗号分隔的题号
	 */
	public String queryWrongTopicsByAdId(String usId,String xhTrId,String selectAdIdWithSub) {
		String hoids = "";
		
		// Selects unfinished rows of this user and wt_tr_id whose wt_ad_id is in the given comma
		// list.
		String sql = String.format(Locale.US,
				"SELECT * FROM %s WHERE %s = %s AND %s = %s AND %s = 0 AND %s in (%s);",
				table,
				wt_us_id,sqlLiteral(usId),
				wt_tr_id,sqlLiteral(xhTrId),
				wt_is_success,
				wt_ad_id,sqlLiteralList(selectAdIdWithSub));

		Cursor cursor = null;
		StringBuilder stringBuilder = new StringBuilder();
		try {
			cursor = dbHelper.getDBInstance().execQuery(sql);

			if (cursor == null) {
				return "";
			}

			while (cursor.moveToNext()) {
				TWrongTopic topic = (TWrongTopic) setValue(cursor, true);

				// Joins wt_ho_id values with commas, e.g. rows 12 and 15 give "12,15"; no rows
				// give "".
				if ((stringBuilder.length()) > 0) {
					stringBuilder.append(",");
				}
				stringBuilder.append(topic.getWt_ho_id());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure discards the partial list and returns the empty string.
			return "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		hoids = stringBuilder.toString();
		return hoids;
	
	}
}
