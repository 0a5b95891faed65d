/*
 * Keeps a table of collection records, each tied to a user through ce_us_id and identified by
 * ce_id, in the subject database. The constructor creates the table if it is missing; rows enter
 * singly, as a batch inside one transaction, or only when no row with the same ce_id exists, which
 * insertWhenNoExist checks through queryByCeId. Reads select by user (whole or paged by date,
 * newest first), by ce_id or by ce_ho_id. Rows leave by ce_id, all at once with the autoincrement
 * counter reset, or through a drop and recreate. Errors are printed and turned into false, null or
 * 0.
 */
package com.velrotro.sxststudent.db.subject;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.entity.subject.TCollect;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.Locale;

public class TCollectHelper extends BaseDBOperateImpl {

	private static final String table = "TCollect";
	private static final String id = "_id";
	private static final String ce_id = "ce_id";
	private static final String ce_tr_id = "ce_tr_id";
	private static final String ce_ho_id = "ce_ho_id";
	private static final String ce_us_id = "ce_us_id";
	/**
	 * The column is named ce_us_type in the table even though the constant is ce_use_type.
	 */
	private static final String ce_use_type = "ce_us_type";
	private static final String ce_date = "ce_date";


	/**
	 * Counts entries in sqlite_master that are tables with this name; tableIsExist treats a count
	 * of exactly one as present.
	 */
	private static final String tableIsExistSqlString = String.format(Locale.US,
			"SELECT count(*) FROM sqlite_master where type='table' and name='%s'",
			table);

	private static final String dropSqlString = String.format(Locale.US,
			"drop table if exists %s", table);

	private static final String createTableSqlString = String.format(Locale.US,
			"create Table  if not exists %s" + "(" +
					"%s integer primary key autoincrement," +
					"%s integer," +
					"%s integer," +
					"%s integer," +
					"%s integer," +
					"%s integer," +
					"%s datetime" +
					")", table, id,
			ce_id, ce_tr_id, ce_ho_id, ce_us_id, ce_use_type, ce_date
	);


	private static final String selectDataCout = "select count(*) from " + table;
	private static final String selectAllSqlString =
			"select * from " + table;


	public TCollectHelper(Context context) {
		dbHelper = new DBHelper(context, DBType.subject);
		this.initDB();
		this.createTable();
	}

	public int dataExist() {
		// Returns 0 when the table is missing, the cursor is null, the cursor has no first row, or
		// the query throws; otherwise it returns the row count.
		int result = 0;

		if (!this.tableIsExist()) {
			return result;
		}

		Cursor cursor = null;


		try {
			cursor = this.dbHelper.getDBInstance().execQuery(selectDataCout);

			if (cursor == null) {
				result = 0;
				return result;
			}

			if (cursor.moveToFirst()) {
				result = cursor.getInt(0);
				return result;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	public boolean tableIsExist() {
		boolean result = false;
		Cursor cursor = null;

		try {
			cursor = this.dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
			if (cursor == null) {
				return result;
			}

			if (!cursor.moveToFirst()) {
				return result;
			}

			int count = cursor.getInt(0);
			return count == 1;
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;

	}

	public void dropAndCreateTable() {
		// Drop and create are caught separately, so create still runs after a failed drop.
		try {
			this.dbHelper.getDBInstance().execNonQuery(dropSqlString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			this.dbHelper.getDBInstance().execNonQuery(createTableSqlString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean insert(TCollect item) {
		boolean isInserted = true;
		// escape single quotes so the date cannot break out of the SQL literal
		String date = item.getCe_date() == null ? null : item.getCe_date().replace("'", "''");
		// The ce_us_type column is always written as 0 here, whatever the item holds; the other
		// ids use %d and only the escaped date is quoted.
		String insertSqlString = String.format(Locale.US,
				"insert into %s" + "(" + "%s,%s,%s,%s,%s,%s" + ") "
						+ "values"
						+ "(" + "%d,%d,%d,%d,%d,'%s'" + ")",
				table, ce_id, ce_us_id, ce_use_type, ce_tr_id, ce_ho_id, ce_date,
				item.getCe_id(), item.getCe_us_id(), 0, item.getCe_tr_id(), item.getCe_ho_id(), date
		);
		try {
			this.dbHelper.getDBInstance().execNonQuery(insertSqlString);
		} catch (Exception ex) {
			ex.printStackTrace();
			isInserted = false;
		}
		return isInserted;
	}

	/***查询用户的所有收藏***/
	public ArrayList<TCollect> query(int us_id) {
		Cursor cursor = null;
		// Returns null, not an empty list, when the cursor is null, and returns a partly filled
		// list if reading rows throws.
		ArrayList<TCollect> list = null;

		String selectStringSqlString = "select * from " + table + " where " + ce_us_id + "=" + us_id;

		try {
			cursor = this.dbHelper.getDBInstance().execQuery(selectStringSqlString);
			if (cursor == null) {
				return list;
			}
			list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				int rowId = cursor.getInt(cursor.getColumnIndex(ce_id));
				int rowUse_type = cursor.getInt(cursor.getColumnIndex(ce_use_type));
				int rowce_tr_id = cursor.getInt(cursor.getColumnIndex(ce_tr_id));
				int rowce_ho_id = cursor.getInt(cursor.getColumnIndex(ce_ho_id));
				String rowce_date = cursor.getString(cursor.getColumnIndex(ce_date));

				// The user id comes from the argument, not the row, which matches because the
				// query filtered on it.
				TCollect item = new TCollect(rowId, us_id, rowUse_type, rowce_tr_id, rowce_ho_id, rowce_date);
				list.add(item);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
		return list;
	}

	/***查询本地是否有对应ce_ho_id的记录***/
	public boolean exsitHoid(int hoid) {
		// True only when a row matches hoid and the first matching row has a positive _id.
		boolean isExist = false;
		Cursor cursor = null;

		String selectSqlString = String.format(Locale.US,
				"select * from %s  where %s=%d;", table, ce_ho_id, hoid);
		try {
			cursor = this.dbHelper.getDBInstance().execQuery(selectSqlString);
			if (cursor == null) {
				return isExist;
			}
			if (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex(id));
				if (_id > 0) {
					isExist = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return isExist;
	}

	public boolean deleteAll() {
		boolean isOK = true;
		String deleteAllSqlString = String.format(Locale.US, "DELETE FROM %s", table);
		try {
			this.dbHelper.getDBInstance().execNonQuery(deleteAllSqlString);
		} catch (Exception ex) {
			ex.printStackTrace();
			isOK = false;
			return isOK;
		}

		// Removing the table's sqlite_sequence entry makes autoincrement _id values start again
		// from the beginning; the method returns false only when the row delete fails, and a
		// failed reset is ignored.
		String resetContmentSqlString = String.format(Locale.US,
				"DELETE FROM sqlite_sequence WHERE name = '%s'", table);

		try {
			this.dbHelper.getDBInstance().execNonQuery(resetContmentSqlString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return isOK;
	}

	public void remove(int rec_id) {
		// Deletes by ce_id, not by the local _id, so every row sharing that ce_id is removed.
		String removeSqlString = String.format(Locale.US,
				"delete from %s where %s=%d", table, ce_id, rec_id);
		try {
			this.dbHelper.getDBInstance().execNonQuery(removeSqlString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ArrayList<TCollect> queryByPage(int us_id, int pageNum, int pageSize) {
		Cursor cursor = null;
		ArrayList<TCollect> list = null;

		// pageNum counts from zero: pageNum 2 with pageSize 10 skips 20 rows and returns up to 10,
		// newest ce_date first.
		String selectStringSqlString = String.format(Locale.US,
				"select * from %s  where %s=%d ORDER BY %s desc LIMIT %d, %d;",
				table, ce_us_id, us_id, ce_date, pageNum * pageSize, pageSize);

		try {
			cursor = this.dbHelper.getDBInstance().execQuery(selectStringSqlString);
			if (cursor == null) {
				return list;
			}
			list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				int rowId = cursor.getInt(cursor.getColumnIndex(ce_id));
				int rowUse_type = cursor.getInt(cursor.getColumnIndex(ce_use_type));
				int rowce_tr_id = cursor.getInt(cursor.getColumnIndex(ce_tr_id));
				int rowce_ho_id = cursor.getInt(cursor.getColumnIndex(ce_ho_id));
				String rowce_date = cursor.getString(cursor.getColumnIndex(ce_date));

				TCollect item = new TCollect(rowId, us_id, rowUse_type, rowce_tr_id, rowce_ho_id, rowce_date);
				list.add(item);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	public void insert(ArrayList<TCollect> itemList) {
		try {
			// insert(item) catches its own errors, so a failed row does not stop the loop and the
			// transaction is still marked successful with the rows that did succeed.
			this.dbHelper.getDBInstance().beginTransaction();
			for (TCollect item : itemList) {
				this.insert(item);
			}
			this.dbHelper.getDBInstance().setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			this.dbHelper.getDBInstance().endTransaction();
		}
	}

	public void createTable() {
		try {
			this.dbHelper.getDBInstance().execNonQuery(createTableSqlString);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/***没数据就插入数据***/
	public boolean insertWhenNoExist(ArrayList<TCollect> itemList) {
		// A null or empty list returns false, and the loop stops at the first item that fails to
		// insert.
		if (itemList == null || itemList.size() == 0) {
			return false;
		}
		boolean isInserted = true;
		for (TCollect item : itemList) {
			isInserted = this.insertWhenNoExist(item);
			if (!isInserted) {
				return isInserted;
			}
		}
		return isInserted;
	}

	public boolean insertWhenNoExist(TCollect item) {
		if (item == null) {
			return false;
		}
		boolean isInserted = true;
		// An item whose ce_id is already stored counts as success without being written again.
		TCollect tmp = this.queryByCeId(item.getCe_id());
		if (tmp == null) {
			isInserted = this.insert(item);
		}

		return isInserted;
	}

	public TCollect queryByCeId(int ce_id) {
		TCollect item = null;
		Cursor cursor = null;

		String selectSqlString = String.format(Locale.US,
				"select * from %s where %s=%d", table, TCollectHelper.ce_id, ce_id);

		try {
			cursor = this.dbHelper.getDBInstance().execQuery(selectSqlString);
			if (cursor == null)
				return item;

			// Only the first matching row is read; null is returned when none matches, the cursor
			// is null or the query throws.
			if (cursor.moveToNext()) {
				int rowce_us_id = cursor.getInt(cursor.getColumnIndex(ce_us_id));
				int rowUse_type = cursor.getInt(cursor.getColumnIndex(ce_use_type));
				int rowce_tr_id = cursor.getInt(cursor.getColumnIndex(ce_tr_id));
				int rowce_ho_id = cursor.getInt(cursor.getColumnIndex(ce_ho_id));
				String rowce_date = cursor.getString(cursor.getColumnIndex(ce_date));
				item = new TCollect(ce_id, rowce_us_id, rowUse_type, rowce_tr_id, rowce_ho_id, rowce_date);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return item;
	}
}
