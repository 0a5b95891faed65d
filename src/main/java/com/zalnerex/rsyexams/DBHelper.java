/*
 * Opens a SQLite database at schema version 2. When the database is first created, it runs a
 * caller-supplied list of SQL statements to build it; upgrading from an older version runs no
 * statements, so existing tables stay as they are.
 */
package com.zalnerex.rsyexams;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

public class DBHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 2;
	private String[] SQLStrs;
	
	public DBHelper(Context context, String database_name) {
		super(context, database_name, null, DATABASE_VERSION);
	}
	
	public DBHelper(Context context, String dbName, String[] SQLStrs) {
		super(context, dbName, null, DATABASE_VERSION);
		this.SQLStrs=SQLStrs;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creation statements run only when Constant.synData is set and the three-argument
		// constructor supplied an array. Null and empty entries are skipped, and the rest execute
		// in array order.
		if(Constant.synData){
			if(SQLStrs!=null){
				for(int i=0;i<SQLStrs.length;i++){
					LogDevelopmentKit.v("sql:"+SQLStrs[i]);
					if(SQLStrs[i]!=null&&!"".equals(SQLStrs[i])){
						db.execSQL(SQLStrs[i]);
					}
				}
		    }
	   }
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
