/*
 * Stores PK match records in a local SQLite table of the subject database and maps each row to a
 * TPKDetail. The constructor creates the table and adds indexes on pk_id, pk_dest_us_id and
 * pk_state. Writers normally go through insertOrUpdate, which looks a record up by pk_id and then
 * inserts it, or rewrites it when its pk_upid has changed. Every statement is built as SQL text
 * with String.format, and each reader copies cursor columns into the same fifteen-argument
 * TPKDetail constructor. Most methods catch exceptions, print them and return false, null, zero or
 * an empty list, but getSetPkDestUsId, deleteSetPk, deleteReceivePk and updateAgreePkToEnd rethrow
 * them.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * pk详情
 */

public class TPKDetailHelper extends BaseDBOperateImpl {

	/**
	 * The column names are used both to build the create statement and to look up cursor column
	 * indexes, so renaming one changes the schema and every read.
	 */
	private static final String table = "TPKDetail";
	private static final String id = "_id";
	private static final String pk_id = "pk_id";
	private static final String pk_source_us_id = "pk_source_us_id";
	private static final String pk_dest_us_id = "pk_dest_us_id";
	private static final String pk_date = "pk_date";
	private static final String pk_state = "pk_state";
	private static final String pk_result = "pk_result";
	private static final String pk_src_up_id = "pk_src_up_id";
	private static final String pk_dest_up_id = "pk_dest_up_id";
	private static final String pk_src_up_score = "pk_src_up_score";
	private static final String pk_src_up_score_list = "pk_src_up_score_list";
	private static final String pk_dest_up_score = "pk_dest_up_score";
	private static final String pk_dest_up_score_list = "pk_dest_up_score_list";
	private static final String pk_src_ho_level = "pk_src_ho_level";
	private static final String pk_remark = "pk_remark";
	private static final String pk_upid = "pk_upid";
	/**
	 * Counts the sqlite_master entries of type table with this name; tableIsExist treats a count
	 * of exactly 1 as present.
	 */
	private static final String tableIsExistSqlString = String.format(Locale.US,
		    "SELECT count(*) FROM sqlite_master where type='table' and name='%s'",table);
	private static final String dropSqlString = String.format(Locale.US, "drop table if exists %s", table);
	
	private static final String selectAllSqlString = "select * from " + table;
	private static final String selectDataCout = "select count(*) from " + table;
	
	/**
	 * Holds the autoincrement _id followed by fifteen data columns, and the format arguments must
	 * follow the placeholders one for one. Because of "if not exists", the constructor can run it
	 * on every start without losing rows.
	 */
	private static final String createTableSqlString = String.format(Locale.US,
		    "create Table  if not exists %s(%s integer primary key autoincrement,"
		    		+ "%s integer," + "%s integer," + "%s integer," + "%s datetime,"
		    		+ "%s integer," + "%s integer," + "%s integer," + "%s intege,"
		    		+ "%s integer," + "%s varchar(50)," + "%s integer,"+ "%s varchar(50)," + "%s integer,"+ "%s text,"
		    		+ "%s integer)",
		    		table,id,pk_id,pk_source_us_id,pk_dest_us_id,pk_date,pk_state,pk_result,pk_src_up_id,
		    		pk_dest_up_id,pk_src_up_score,pk_src_up_score_list,pk_dest_up_score,pk_dest_up_score_list,
		    		pk_src_ho_level,pk_remark,pk_upid);
	private ReadWriteLock lock = new ReentrantReadWriteLock();
	
	
	/**
	 * dbHelper must be assigned before initDB runs, and the table must exist before the indexes
	 * are added on its columns, so these steps must stay in this order.
	 */
	public TPKDetailHelper(Context context) {
		dbHelper = new DBHelper(context, DBType.subject);
		super.initDB();
		createTable();
		insertIndex(table, pk_id);
		insertIndex(table, pk_dest_us_id);
		insertIndex(table, pk_state);
	}
	
    // 是否有数据
 	public int dataExist() {
 		// Returns the row count. It returns 0 when the table is missing, when the cursor is null,
 		// when the cursor has no row, or when the query throws, so callers cannot tell an empty
 		// table from a failure.
 		int dataCount = 0;
 		// Checking sqlite_master first means count(*) is never run against a table that is not
 		// there.
 		if (!tableIsExist()) {
 			return dataCount;
 		}
 		Cursor cursor = null;
 		try {
 			cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
 			if (null == cursor) {
 				return dataCount;
 			}
 			if (!cursor.moveToFirst()) {
 				return dataCount;
 			}
 			dataCount = cursor.getInt(0);
 		} catch (Exception e) {
 			e.printStackTrace();
 		} finally {
 			if (null != cursor) {
 				cursor.close();
 			}
 		}
 		return dataCount;
 	}
 	
 	public boolean tableIsExist() {
 		Cursor cursor = null;
 		try {
 			cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
 			if (null == cursor)
 				return false;
 			if (!cursor.moveToFirst())
 				return false;
 			int count = cursor.getInt(0);
 			// A table name appears at most once in sqlite_master, so any other count, or an error,
 			// leads to false.
 			if (count == 1) {
 				return true;
 			}
 		} catch (Exception e) {
 			e.printStackTrace();
 		} finally {
 			if (null != cursor)
 				cursor.close();
 		}
 		return false;
 	}
 	
	/**
	 * Wipes every stored record. The create still runs when the drop throws. The method returns
	 * true only if neither statement threw, which means a fresh, empty table.
	 */
	public boolean dropAndCreateTable() {
		boolean result = true;
		try {
			dbHelper.getDBInstance().execNonQuery(dropSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		try {
			dbHelper.getDBInstance().execNonQuery(createTableSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
	
	/**
	 * An error here is only printed, so later queries on a missing table fail and return their
	 * defaults.
	 */
	public void createTable() {
		
		try {
			dbHelper.getDBInstance().execNonQuery(createTableSqlString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside its SQL literal; for example,
		// O'Brien becomes O''Brien. Null is passed through as null.
		return value == null ? null : value.replace("'", "''");
	}

	// 生成SQL字符串字面量
	private static String quoteSql(String value) {
		// Null becomes the bare SQL keyword null rather than a quoted string, so it compares as
		// SQL NULL.
		return value == null ? "null" : "'" + escapeSql(value) + "'";
	}

	// 将逗号分隔的值生成SQL字面量列表
	private static String quoteSqlList(String values) {
		if (values == null) {
			return "null";
		}
		// Each piece is trimmed and quoted, so "12, 34" becomes '12','34'. String.split drops
		// trailing empty pieces, so "1,2," gives '1','2', while an empty input gives a single ''.
		String[] parts = values.split(",");
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				builder.append(',');
			}
			builder.append(quoteSql(parts[i].trim()));
		}
		return builder.toString();
	}

	// 增加PK记录
	public boolean insert(TPKDetail pKDetail) {
		
		// The format wraps the four text columns in quotes. A null text value comes back from
		// escapeSql as null, and String.format prints it as null, so it is stored as the text
		// 'null', not as SQL NULL.
		String insertSqlString = String.format(Locale.US,
				"insert into %s(%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s) values(%d,%d,%d,'%s',%d,%d,%d,%d,%d,'%s',%d,'%s',%d,'%s',%d)",
			    table, pk_id, pk_source_us_id, pk_dest_us_id, pk_date, pk_state, pk_result, pk_src_up_id,
			    pk_dest_up_id, pk_src_up_score, pk_src_up_score_list, pk_dest_up_score, pk_dest_up_score_list,
			    pk_src_ho_level, pk_remark, pk_upid,
			    pKDetail.getPk_id(), pKDetail.getPk_source_us_id(), pKDetail.getPk_dest_us_id(),
			    escapeSql(pKDetail.getPk_date()), pKDetail.getPk_state(), pKDetail.getPk_result(), pKDetail.getPk_src_up_id(),
			    pKDetail.getPk_dest_up_id(), pKDetail.getPk_src_up_score(), escapeSql(pKDetail.getPk_src_up_score_list()),
			    pKDetail.getPk_dest_up_score(), escapeSql(pKDetail.getPk_dest_up_score_list()), pKDetail.getPk_src_up_ho_level(),
			    escapeSql(pKDetail.getPk_remark()), pKDetail.getPk_upid());
		
		// Returns false only when the statement throws, and does nothing to check whether a row
		// with this pk_id already exists.
		try {
			dbHelper.getDBInstance().execNonQuery(insertSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	// 查询历史记录
	public ArrayList<TPKDetail> query() {
		
		// Returns rows newest first, ordered by the stored pk_date text.
		String sqlString = String.format(Locale.US, "select * from %s order by %s desc", table, pk_date);
		Cursor cursor = null;
		ArrayList<TPKDetail> list = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(sqlString);
			// A null cursor gives null. A failure after the list exists returns the rows read so
			// far, so callers must handle both null and a short list.
			if (cursor == null)
				return null;
			list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				int pkId = cursor.getInt(cursor.getColumnIndex(pk_id));
				int destUserId = cursor.getInt(cursor.getColumnIndex(pk_dest_us_id));
				int sourceUserId = cursor.getInt(cursor.getColumnIndex(pk_source_us_id));
				String date = cursor.getString(cursor.getColumnIndex(pk_date));
				int state = cursor.getInt(cursor.getColumnIndex(pk_state));
				int result = cursor.getInt(cursor.getColumnIndex(pk_result));
				int srcUpId = cursor.getInt(cursor.getColumnIndex(pk_src_up_id));
				int destUpId = cursor.getInt(cursor.getColumnIndex(pk_dest_up_id));
				int srcUpScore = cursor.getInt(cursor.getColumnIndex(pk_src_up_score));
				String srcUpScorelist = cursor.getString(cursor.getColumnIndex(pk_src_up_score_list));
				int destUpScore = cursor.getInt(cursor.getColumnIndex(pk_dest_up_score));
				String destUpScoreList = cursor.getString(cursor.getColumnIndex(pk_dest_up_score_list));
				int srcUpHoLevel = cursor.getInt(cursor.getColumnIndex(pk_src_ho_level));
				String remark = cursor.getString(cursor.getColumnIndex(pk_remark));
				int upid = cursor.getInt(cursor.getColumnIndex(pk_upid));
				// Arguments go in this order: pk id, destination user, source user, date, state,
				// result, destination up id, source up id, destination score and list, source
				// score and list, level, remark, upid. All four readers in this class pass them
				// this same way.
				TPKDetail item = new TPKDetail(pkId, destUserId, sourceUserId, date, state, result, destUpId,
						srcUpId, destUpScore, destUpScoreList, srcUpScore, srcUpScorelist, srcUpHoLevel,
						remark, upid);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}
	//插入PK记录
	private void insert(ArrayList<TPKDetail> itemList) {
		// Runs all the inserts in one transaction. insert(TPKDetail) catches its own errors and
		// returns false, so a failed row neither stops the loop nor keeps the transaction from
		// being marked successful.
		try {
			dbHelper.getDBInstance().beginTransaction();
			for (final TPKDetail item : itemList) {
				this.insert(item);
			}
			dbHelper.getDBInstance().setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.getDBInstance().endTransaction();
		}
	}
	
	// 插入或更新pk记录
	public boolean insertOrUpdate(ArrayList<TPKDetail> items) {

		// Returns false for null or empty input, and stops at the first item that fails. Items
		// written before that item stay written, because no transaction wraps this loop.
		if (items == null || items.size() == 0)
			return false;

		boolean result = true;
		for (TPKDetail item : items) {
			result &= insertOrUpdate(item);
			if (!result)
				return false;
		}
		return result;
	}
    // 插入或更新
	public boolean insertOrUpdate(TPKDetail item) {

		// Looks the record up by pk_id. If none exists, it inserts; if the stored pk_upid differs,
		// it overwrites; if pk_upid matches, it writes nothing and returns true. For example,
		// stored upid 3 with incoming 4 leads to an update, while incoming 3 leaves the row
		// unchanged. A failed lookup also returns null, so it leads to an insert.
		TPKDetail pKDetail = queryTPKDetailFromPkid(item.getPk_id());
		boolean result = true;
		if (null == pKDetail) {
			result = insert(item);
		} else if (pKDetail.getPk_upid() != item.getPk_upid()) {
			result = update(item);
		}
		return result;
	}
	
	public TPKDetail queryTPKDetailFromPkid(int pkId) {
		// Returns the first row with this pk_id, or null when none matches, the cursor is null or
		// the query throws. The item's pk id comes from the argument, not from the cursor.
		String sqlString = String.format(Locale.US, "select * from %s where %s=%d", table, pk_id, pkId);
		Cursor cursor = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(sqlString);
			if (null == cursor)
				return null;
			TPKDetail item = null;
			while (cursor.moveToNext()) {
				int destUserId = cursor.getInt(cursor.getColumnIndex(pk_dest_us_id));
				int sourceUserId = cursor.getInt(cursor.getColumnIndex(pk_source_us_id));
				String date = cursor.getString(cursor.getColumnIndex(pk_date));
				int state = cursor.getInt(cursor.getColumnIndex(pk_state));
				int result = cursor.getInt(cursor.getColumnIndex(pk_result));
				int srcUpId = cursor.getInt(cursor.getColumnIndex(pk_src_up_id));
				int destUpId = cursor.getInt(cursor.getColumnIndex(pk_dest_up_id));
				int srcUpScore = cursor.getInt(cursor.getColumnIndex(pk_src_up_score));
				String srcUpScorelist = cursor.getString(cursor.getColumnIndex(pk_src_up_score_list));
				int destUpScore = cursor.getInt(cursor.getColumnIndex(pk_dest_up_score));
				String destUpScoreList = cursor.getString(cursor.getColumnIndex(pk_dest_up_score_list));
				int srcUpHoLevel = cursor.getInt(cursor.getColumnIndex(pk_src_ho_level));
				String remark = cursor.getString(cursor.getColumnIndex(pk_remark));
				int upid = cursor.getInt(cursor.getColumnIndex(pk_upid));
				item = new TPKDetail(pkId, destUserId, sourceUserId, date, state, result, destUpId,
						srcUpId, destUpScore, destUpScoreList, srcUpScore, srcUpScorelist, srcUpHoLevel,
						remark, upid);
				// Only the first matching row is used; any later duplicates of this pk_id are
				// ignored.
				break;
			}
			return item;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}
	
	// 根据pkId更新记录
	private boolean update(TPKDetail item) {
		
		// Rewrites every data column except pk_id, which selects the rows to change. Text values
		// are quoted and escaped the same way as in insert.
		String updateSqlString = String.format(Locale.US,
			    "update %s set %s=%d,%s=%d,%s='%s',%s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s='%s',%s=%d,%s='%s', %s=%d,%s='%s',%s=%d where %s=%d",
			    table, pk_source_us_id, item.getPk_source_us_id(), pk_dest_us_id, item.getPk_dest_us_id(),
			    pk_date, escapeSql(item.getPk_date()), pk_state, item.getPk_state(), pk_result, item.getPk_result(),
			    pk_src_up_id, item.getPk_src_up_id(), pk_dest_up_id, item.getPk_dest_up_id(), pk_src_up_score,
			    item.getPk_src_up_score(), pk_src_up_score_list, escapeSql(item.getPk_src_up_score_list()),
			    pk_dest_up_score, item.getPk_dest_up_score(), pk_dest_up_score_list, escapeSql(item.getPk_dest_up_score_list()),
			    pk_src_ho_level, item.getPk_src_up_ho_level(), pk_remark, escapeSql(item.getPk_remark()), pk_upid, item.getPk_upid(),
			    pk_id, item.getPk_id());

		try {
			dbHelper.getDBInstance().execNonQuery(updateSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * 当前未操作PK
	 * 
	 * @param userId
	 * @return
	 */
	public boolean existUnoperatePkInfo(int userId) {

		// True when at least one row addressed to userId has pk_state 0. A null cursor or a
		// failure gives false.
		String queryUnoperatePkSqlString = String.format(Locale.US, "select * from %s where %s=%d and %s=0", table,
			    pk_dest_us_id, userId, pk_state);
		Cursor cursor = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(queryUnoperatePkSqlString);
			if (null == cursor)
				return false;
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return false;
	}
	
	public boolean existUnoperatePkInfo(int sourceUserId, int destUserId) {

		boolean result = false;
		Cursor cursor = null;
		// The same check as the one-argument version, narrowed to a single source and destination
		// pair.
		String queryUnoperatePkSqlString = String.format(Locale.US,
			    "select * from %s where %s=%d and %s=%d and %s=0", table, pk_source_us_id, sourceUserId,
			    pk_dest_us_id, destUserId, pk_state);
		try {
			cursor = dbHelper.getDBInstance().execQuery(queryUnoperatePkSqlString);
			if (null == cursor) {
				return result;
			}
			int count = cursor.getCount();
			if (count > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}
	
	// 获取需设置PK的记录
	public ArrayList<TPKDetail> getUnoperatePkInfo(int userId) {
		// Returns every state-0 row addressed to userId, in table order. An empty list can mean no
		// such rows, a null cursor, or a failure before the first row was read.
		ArrayList<TPKDetail> dataList = new ArrayList<>();
		String queryUnoperatePkSqlString = String.format(Locale.US, "select * from %s where %s=%d and %s=0", table,
			    pk_dest_us_id, userId, pk_state);
		Cursor cursor = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(queryUnoperatePkSqlString);
			if (null == cursor) {
				return dataList;
			}
			while (cursor.moveToNext()) {
				int pkId = cursor.getInt(cursor.getColumnIndex(pk_id));
				int destUserId = cursor.getInt(cursor.getColumnIndex(pk_dest_us_id));
				int sourceUserId = cursor.getInt(cursor.getColumnIndex(pk_source_us_id));
				String date = cursor.getString(cursor.getColumnIndex(pk_date));
				int state = cursor.getInt(cursor.getColumnIndex(pk_state));
				int result = cursor.getInt(cursor.getColumnIndex(pk_result));
				int srcUpId = cursor.getInt(cursor.getColumnIndex(pk_src_up_id));
				int destUpId = cursor.getInt(cursor.getColumnIndex(pk_dest_up_id));
				int srcUpScore = cursor.getInt(cursor.getColumnIndex(pk_src_up_score));
				String srcUpScorelist = cursor.getString(cursor.getColumnIndex(pk_src_up_score_list));
				int destUpScore = cursor.getInt(cursor.getColumnIndex(pk_dest_up_score));
				String destUpScoreList = cursor.getString(cursor.getColumnIndex(pk_dest_up_score_list));
				int srcUpHoLevel = cursor.getInt(cursor.getColumnIndex(pk_src_ho_level));
				String remark = cursor.getString(cursor.getColumnIndex(pk_remark));
				int upid = cursor.getInt(cursor.getColumnIndex(pk_upid));
				TPKDetail item = new TPKDetail(pkId, destUserId, sourceUserId, date, state, result, destUpId,
						srcUpId, destUpScore, destUpScoreList, srcUpScore, srcUpScorelist, srcUpHoLevel,
						remark, upid);
				dataList.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return dataList;
	} 
	
	// 获取需设置PK的目标用户Id
	public int getSetPkDestUsId() throws Exception {
		int destUsId = 0;
		Cursor cursor = null;
		// Reads pk_dest_us_id from the first row whose pk_id is 0 and returns 0 when there is
		// none. Unlike the readers above, it rethrows query errors after printing them.
		final String getSetPkDestUsIdSqlString = String.format(Locale.US, "select %s from %s where %s=0", pk_dest_us_id,
			    table, pk_id);
		try {
			cursor = dbHelper.getDBInstance().execQuery(getSetPkDestUsIdSqlString);
			if (null == cursor)
				return destUsId;
			if (cursor.moveToNext()) {
				destUsId = cursor.getInt(cursor.getColumnIndex(pk_dest_us_id));
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return destUsId;
	}
	
	public void deleteSetPk() throws Exception {

		// Removes every row with pk_id 0, which are the same rows that getSetPkDestUsId reads.
		String deleteAllPKSqlString = String.format(Locale.US, "delete from %s where %s=0", table, pk_id);
		try {
			dbHelper.getDBInstance().execNonQuery(deleteAllPKSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	//退出接收到的PK
	public void deleteReceivePk() throws Exception {

		// Moves every row in state 1 to state 2, across all users and pk ids; errors are rethrown.
		String deleteAllPKSqlString = String.format(Locale.US, "update %s set %s=2 where %s=1", table, pk_state, pk_state);
		try {
			dbHelper.getDBInstance().execNonQuery(deleteAllPKSqlString);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}
	
	/**
	 * 获取接成功的PK详情 不为自己发的PK
	 * 
	 * @param studentId
	 * @return
	 */
	public TPKDetail getAgreePkInfo(String studentId) {

		// Returns the first state-1 row whose source user is not studentId. Because the column is
		// declared integer, SQLite applies numeric affinity to the quoted literal, so '12'
		// compares as 12. A null studentId gives "!= null", which is never true in SQL, so no row
		// matches.
		String querySqlString = String.format(Locale.US, "select * from %s where %s=1 and %s!=%s ", table, pk_state,
			    pk_source_us_id, quoteSql(studentId));
		Cursor cursor = null;
		try {
			cursor = dbHelper.getDBInstance().execQuery(querySqlString);

			if (null == cursor)
				return null;
			TPKDetail kDetail = null;
			while (cursor.moveToNext()) {
				int pkId = cursor.getInt(cursor.getColumnIndex(pk_id));
				int destUserId = cursor.getInt(cursor.getColumnIndex(pk_dest_us_id));
				int sourceUserId = cursor.getInt(cursor.getColumnIndex(pk_source_us_id));
				String date = cursor.getString(cursor.getColumnIndex(pk_date));
				int state = cursor.getInt(cursor.getColumnIndex(pk_state));
				int result = cursor.getInt(cursor.getColumnIndex(pk_result));
				int srcUpId = cursor.getInt(cursor.getColumnIndex(pk_src_up_id));
				int destUpId = cursor.getInt(cursor.getColumnIndex(pk_dest_up_id));
				int srcUpScore = cursor.getInt(cursor.getColumnIndex(pk_src_up_score));
				String srcUpScorelist = cursor.getString(cursor.getColumnIndex(pk_src_up_score_list));
				int destUpScore = cursor.getInt(cursor.getColumnIndex(pk_dest_up_score));
				String destUpScoreList = cursor.getString(cursor.getColumnIndex(pk_dest_up_score_list));
				int srcUpHoLevel = cursor.getInt(cursor.getColumnIndex(pk_src_ho_level));
				String remark = cursor.getString(cursor.getColumnIndex(pk_remark));
				int upid = cursor.getInt(cursor.getColumnIndex(pk_upid));
				kDetail = new TPKDetail(pkId, destUserId, sourceUserId, date, state, result, destUpId,
						srcUpId, destUpScore, destUpScoreList, srcUpScore, srcUpScorelist, srcUpHoLevel,
						remark, upid);
				break;
			}
			return kDetail;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	} 
	
	//设置该PK为已结束状态
	public void updateAgreePkToEnd(int pkId) throws Exception {
		
		// Only a row that is in state 1 and has this pk id moves to state 4, so a call on a row in
		// any other state changes nothing. Errors are rethrown.
		final String updateAgreePkToEndSqlString = String.format(Locale.US,
			    "update %s set %s=4 where %s=1 and %s=%d", table, pk_state, pk_state, pk_id, pkId);
		try {
			dbHelper.getDBInstance().execNonQuery(updateAgreePkToEndSqlString);
		} catch (Exception e) {
			e.printStackTrace(); 
			throw e;
		}
	} 
	
	/**
	 * 根据userids删除已存在的pk
	 * 
	 * @param userIds
	 * @return
	 */
	public boolean deleteByStu(String userIds) {
		
		// Deletes every row whose source or destination user is in the comma-separated list; for
		// example, "5,7" removes records sent by or to user 5 or 7. A null list gives "in (null)",
		// which matches nothing. Returns false only if the statement throws.
		String idList = quoteSqlList(userIds);
		String deleteSql = String.format(Locale.US,
			    "delete from %s where %s in (%s) or %s in (%s);", table, pk_dest_us_id, idList,
			    pk_source_us_id, idList);

		try {
			dbHelper.getDBInstance().execNonQuery(deleteSql);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	} 
}
