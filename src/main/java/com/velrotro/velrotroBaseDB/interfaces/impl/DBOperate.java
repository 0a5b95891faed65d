/*
 * Wraps one database handle, taken from a DBHelper for the given DBType, and runs caller-built SQL
 * strings through it: existence checks for tables and rows, row counts, selects, writes, index
 * creation and column addition. Methods that run SQL do nothing, or return false, 0 or null, when
 * the handle is null. Write failures are printed and swallowed, while the Cursor-returning methods
 * turn a DbException into DBOpreationException. The caller owns any returned Cursor and must close
 * it. isDebugSql makes most methods log their SQL first.
 */
package com.velrotro.velrotroBaseDB.interfaces.impl;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.exceptions.DBOpreationException;
import com.velrotro.velrotroBaseDB.interfaces.BaseDBOperate;
import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.Locale;

/**
 * 数据库的公共操作 提供的操作有:
 * 1.创建数据库表
 * 2.查询数据库表是否存在
 * 3.根据条件查询数据库信息是否存在
 * 4.查询表中的数据条目
 * 5.查询表中(有条件和无条件)的数据
 * 6.删除表中(有条件和无条件)的数据
 * 7.增加表单列
 */
public class DBOperate implements BaseDBOperate{
	/**
	 * Source of the handle; tableDataNum asks it for the instance again instead of using db.
	 */
	protected DBHelper dbHelper;
	/**
	 * Fetched once in the constructor and shared by all calls; it may be null, which each SQL
	 * method checks.
	 */
	protected DbDevelopmentKit db;
	public boolean isDebugSql = false;
	
	public DBOperate(Context context,DBType type) {
		dbHelper = new DBHelper(context, type);
		db = dbHelper.getDBInstance();
	}
	
	/**
	 * A failure is only printed, so call tableIsExist afterwards if the caller must know the table
	 * is there.
	 */
	public void createTableNoExist(String createSQL) {
		if (isDebugSql) {
			LogDevelopmentKit.v("create sql: " + createSQL);	
		}
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			try {
				db.execNonQuery(createSQL);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean tableIsExist(String tableName) {

		if (db == null) {
			LogDevelopmentKit.e("db is null");
			return false;
		} else {
			boolean result = false;
			// COUNT(*) always yields one row, so the result depends only on the count: 1 for an
			// existing table gives true, 0 gives false. A query error also leaves it false.
			String SQL = "SELECT COUNT(*) FROM sqlite_master WHERE type='table' and name='" + tableName + "'";
			Cursor cursor = null;

			try {
				cursor = db.execQuery(SQL);
				if (cursor != null && cursor.moveToNext()) {
					if (cursor.getInt(0) > 0) {
						result = true;
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return result;
		}
	}

	public boolean dataIsExist(String tableName,String whereStr) {
		if (db == null) {
			LogDevelopmentKit.e("db is null");
			return false;
		} else {
			boolean result = false;
			// whereStr is appended after a space and must carry its own WHERE, e.g. "WHERE id=3"
			// gives "SELECT * FROM t WHERE id=3". An empty string matches every row, so the result
			// is then true whenever the table has any row.
			String SQL = "SELECT * FROM " + tableName + " " + whereStr;
			Cursor cursor = null;

			try {
				cursor = db.execQuery(SQL);
				if (cursor != null) {
					if (cursor.getCount() > 0) {
						result = true;
					}
				}
			} catch (DbException e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			return result;
		}
	}
	
	/**
	 * Counts by fetching every row and reading the cursor count. Returns 0 when the table is
	 * missing, the handle is null or the query throws.
	 */
	public int tableDataNum(String tableName) {
		int tableDBNum = 0;
		if (tableIsExist(tableName)) {
			Cursor cursor = null;
	        String selectDataCout = "select * from " + tableName;
	        try {
	            cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
	            if (cursor == null) {
	                return tableDBNum;
	            }
	            tableDBNum = cursor.getCount();
	            return tableDBNum;
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (cursor != null) {
	                cursor.close();
	            }
	        }
	        return tableDBNum;
		} else {
			return tableDBNum;
		}
    }
	
	/**
	 * Returns the raw cursor, or null when the handle is null. A DbException becomes a new
	 * DBOpreationException with no arguments.
	 */
	public Cursor select(String sql) throws DBOpreationException {
		Cursor cursor = null;
		
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			if (isDebugSql) {
				LogDevelopmentKit.v("SELECT SQL : " + sql);
			}
			try {
				cursor = db.execQuery(sql);
			} catch (DbException e) {
				throw new DBOpreationException();
			}
		}
		return cursor;
	}
	
	/**
	 * Null or empty parts are left out. Example: table "t", where "WHERE a=1", order "id DESC"
	 * gives "SELECT * FROM t WHERE a=1 ORDER BY id DESC;". ORDER BY is added here, but WHERE must
	 * be inside whereStr.
	 */
	public Cursor select(String tableName,String whereStr,String oderByStr) throws DBOpreationException {
		Cursor cursor = null;
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			String SQL = "SELECT * FROM " + tableName;
			if (whereStr != null && !"".equals(whereStr)) {
				SQL += " " + whereStr;
			}
			if (oderByStr != null && !"".equals(oderByStr)) {
				SQL += " ORDER BY " + oderByStr;
			}
			SQL += ";";
			if (isDebugSql) {
				LogDevelopmentKit.v("SELECT SQL : " + SQL);
			}
			try {
				cursor = db.execQuery(SQL);
			} catch (DbException e) {
				throw new DBOpreationException();
			}
		}
		return cursor;
	}
	
	/**
	 * Runs the statement as given and returns nothing, so the caller cannot learn whether a row
	 * was written.
	 */
	public void insert(String insertSql) {
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			if (isDebugSql) {
				LogDevelopmentKit.v("INSERT SQL : " + insertSql);
			}
			try {
				db.execNonQuery(insertSql);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void delete(String deleteSQL) {
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			if (isDebugSql) {
				LogDevelopmentKit.v("DELETE SQL : " + deleteSQL);
			}
			try {
				db.execNonQuery(deleteSQL);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * whereStr follows a space as in dataIsExist, so an empty string deletes every row of the
	 * table.
	 */
	public void delete(String tableName,String whereStr) {
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			String deleteSQL = "DELETE FROM " + tableName + " " + whereStr;
			if (isDebugSql) {
				LogDevelopmentKit.v("DELETE SQL : " + deleteSQL);
			}
			try {
				db.execNonQuery(deleteSQL);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void update(String updateSql) {
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			if (isDebugSql) {
				LogDevelopmentKit.v("UPDATE SQL : " + updateSql);
			}
			try {
				db.execNonQuery(updateSql);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void insertIndex(String tableName,String insertData) {
		if (db == null) {
			LogDevelopmentKit.e("db is null");
		} else {
			// Example: table "user", column "name" gives "CREATE INDEX IF NOT EXISTS index_name ON
			// user (name ASC)". The index name comes only from the column, so if another table
			// already has an index for that column name, IF NOT EXISTS skips this one.
			String insertSql = String.format(Locale.US, "CREATE INDEX IF NOT EXISTS %s ON %s (%s ASC)", "index_" + insertData, tableName, insertData);
			if (isDebugSql) {
				LogDevelopmentKit.v("insert index SQL : " + insertSql);
			}
			try {
				db.execNonQuery(insertSql);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronized so two threads on this instance cannot both find the column missing and both
	 * run ALTER. LIMIT 1 reads only the header, and column names are present even when the table
	 * is empty.
	 */
	public synchronized void addColumn(String tableName, String columnName, String columnType) {
		Cursor c = null;
		try {
			if (db != null) {
				c = db.execQuery("SELECT * from " + tableName + " limit 1 ");
				if (c != null) {
					boolean isExist = false;
					int count = c.getColumnCount();
					for (int i = 0; i < count; i++) {
						String colName = c.getColumnName(i);
						// Compared without case, so "Name" matches an existing "name" and no
						// column is added.
						if (columnName.equalsIgnoreCase(colName)) {
							isExist = true;
							break;
						}
					}
					if (!isExist) {
						String insertSql = "alter table " + tableName + " add " + columnName + " " + columnType;
						if (isDebugSql) {
							LogDevelopmentKit.v("add column SQL : " + insertSql);
						}
						db.execNonQuery(insertSql);
					}
					c.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogDevelopmentKit.e("updateColumn error --");
		} finally {
			if(c != null){
				c.close();
			}
		}
	}

	/**
	 * Like select(String), but a null handle returns null without logging.
	 */
	public Cursor execQuery(String sql) throws DBOpreationException{
		Cursor cursor = null;
		if (db != null) {
			if (isDebugSql) {
				LogDevelopmentKit.v("execQuery SQL : " + sql);
			}
			try {
				cursor = db.execQuery(sql);
			} catch (DbException e) {
				throw new DBOpreationException();
			}
		} 
		return cursor;
	}
	
	/**
	 * With a null handle this does nothing and logs nothing.
	 */
	public void execNonQuery(String sql) {
		if (db != null) {
			if (isDebugSql) {
				LogDevelopmentKit.v("execNonQuery SQL : " + sql);
			}
			try {
				db.execNonQuery(sql);
			} catch (DbException e) {
				e.printStackTrace();
			}
		} 
		
	}
	
	/**
	 * Takes effect for later calls only, so enable it before the statements you want logged.
	 */
	public void openDebug() {
		isDebugSql = true;
		if (isDebugSql) {
			LogDevelopmentKit.v("sql语句的打印 打开");
		}
	}
	
	public void closeDebug() {
		isDebugSql = false;
		if (isDebugSql) {
			LogDevelopmentKit.v("sql语句的打印 关闭");
		}
	}
}
