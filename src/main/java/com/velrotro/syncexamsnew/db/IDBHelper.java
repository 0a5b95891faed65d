/*
 * Contract for a database helper: it supplies a DbDevelopmentKit handle, handles creation and
 * version upgrades, and closes.
 */
package com.velrotro.syncexamsnew.db;

import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;

public interface IDBHelper {

	public DbDevelopmentKit getSqliteDatabase();
	
	public void onDBCreate(DbDevelopmentKit db); 
	
	public void onDBUpgrade(DbDevelopmentKit db, int oldVersion,
			int newVersion);
	
	public void onClose();
}
