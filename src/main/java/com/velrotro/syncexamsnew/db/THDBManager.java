/*
 * Opens SQLite databases through a helper chosen by DBType, and keeps each returned
 * DbDevelopmentKit in a static map keyed by path plus name so that closeAllDB can later close them
 * together. Callers go through the lazily created singleton. Every getSqliteDatabase call builds a
 * new helper, and a later call for the same path and name replaces the cached entry.
 */
package com.velrotro.syncexamsnew.db;

import android.content.Context;

import com.velrotro.syncexamsnew.db.dbhelper.BaseDBHelper;
import com.velrotro.syncexamsnew.db.dbhelper.LibraryDBHelper;
import com.velrotro.syncexamsnew.db.dbhelper.MainDBHelper;
import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 数据库管理类
 */
public class THDBManager {

    // 当前连接的数据库管理类
	private static HashMap<String, DbDevelopmentKit> cacheManagers = new HashMap<String,DbDevelopmentKit>();
	public static THDBManager instance;
	
	private THDBManager(){
		
	}
	
	public static THDBManager getInstance(){
		if(instance==null)
			instance = new THDBManager();
		return instance;
	}
	
	/**
	 * 获取可写入的数据库DbDevelopmentKit
	 * @param dbPath 数据库路径
	 * @param dbName 数据库名称
	 * @param dbType 数据库类型 {@link DBType}
	 * @param dbVersion 数据库版本
	 * @return
	 */
	public DbDevelopmentKit getSqliteDatabase(Context context, String dbPath, String dbName,DBType dbType,int dbVersion) {
		return initDBHelper(context, dbPath, dbName, dbType, dbVersion);
	}
	
	private DbDevelopmentKit initDBHelper(Context context, String dbPath, String dbName,DBType dbType,int dbVersion){		
		// The main type maps to MainDBHelper and the library type maps to LibraryDBHelper; both
		// receive the same path, name and version.
		BaseDBHelper dbHelper = null;
		// 初始化sqlite在mDatabase
		switch (dbType) {
		case main:
			dbHelper = new MainDBHelper(context, dbPath, dbName, dbVersion);
			break;
		case library:
			dbHelper = new LibraryDBHelper(context, dbPath, dbName, dbVersion);
			break;
		}
		
		if (dbHelper == null)
			return null;
		
		// The key is the plain concatenation of path and name, e.g. "/x/" and "a.db" give
		// "/x/a.db".
		cacheManagers.put(dbPath+dbName, dbHelper.getSqliteDatabase());
		
		return dbHelper.getSqliteDatabase();
	}

	/** 关闭所有数据库连接 */
	public void closeAllDB() {
		try {
			Iterator iter = cacheManagers.keySet().iterator();
			// 取出数据库管理器并关闭
			while (iter.hasNext()) {
				String key = (String) iter.next();
				DbDevelopmentKit dbManager = cacheManagers.get(key);

				// A handle that is already closed is dropped from the cache without further work.
				if (!dbManager.getDatabase().isOpen()) {
					// Removing through the iterator keeps the key-set iteration valid.
					iter.remove();
					continue;
				}

				// A database locked by any thread stays open and stays cached, so a later
				// closeAllDB call can try it again.
				if (dbManager.getDatabase().isDbLockedByOtherThreads()|| dbManager.getDatabase().isDbLockedByCurrentThread()) {
					continue;
				}
				dbManager.getDatabase().close();
				iter.remove();
			}
		} catch (Exception e) {
			// Any exception ends the loop, and entries not yet visited stay cached.
			e.printStackTrace();
		}
	}

}
