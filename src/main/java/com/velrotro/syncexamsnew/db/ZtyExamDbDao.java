/*
 * Base DAO whose constructor fetches the database handle from THDBManager; that handle may be
 * null, so subclasses check it.
 */
package com.velrotro.syncexamsnew.db;

import android.content.Context;

import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;

public abstract class ZtyExamDbDao {

	protected DbDevelopmentKit sqLiteDatabase;
	
	public ZtyExamDbDao(Context context, String dbPath, String dbName,DBType dbType,int dbVersion){
		sqLiteDatabase = THDBManager.getInstance().getSqliteDatabase(context, dbPath, dbName, dbType, dbVersion);
	}
}
