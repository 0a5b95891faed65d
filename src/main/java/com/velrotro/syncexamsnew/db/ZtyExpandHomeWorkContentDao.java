/*
 * DAO over the library database of one exam. Its constructor derives the path, name and version
 * from ExamsParams through LibraryDBHelper and keeps the parameters. SQL_CREATE_TABLE holds the
 * DDL for a ZtyHomeWorkContent table.
 */
package com.velrotro.syncexamsnew.db;

import android.content.Context;

import com.velrotro.syncexamsnew.db.dbhelper.LibraryDBHelper;
import com.velrotro.syncexamsnew.entity.ExamsParams;

public class ZtyExpandHomeWorkContentDao extends ZtyExamDbDao {
	/** 数据库的创建语句 **/
	public static final String SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS ZtyHomeWorkContent("
			+ "ex_id INTEGER PRIMARY KEY,"
			+"ex_ho_id INTEGER,"
			+"ex_root_id INTEGER,"
			+"ex_ord INTEGER,"
			+"ex_us_id INTEGER,"
			+"ex_datetimes DATETIME,"
			+"ex_root INTEGER"
			+")";
	
	private ExamsParams exParma;
	
	/**
	 *
	 * @param context
	 * @param exParam 考试参数
	 * @param dbType 数据库类型 {see also @DBType}
	 */
	public ZtyExpandHomeWorkContentDao(Context context, ExamsParams exParam,
								 DBType dbType) {
		// The path uses school, package, user and version, and the name uses trId, version and the
		// encryption flag.
		super(context, LibraryDBHelper.getDBPath(exParam.getSchoolId(), exParam.getAppPackage(), exParam.getUsId(),exParam.getDbVersion()), 
				LibraryDBHelper.getDBName(exParam.getTrId(), exParam.getDbVersion(), exParam.isEncrypt()), dbType, exParam.getDbVersion());
		
		// 初始化参数对象
		exParma = exParam;
	}
}
