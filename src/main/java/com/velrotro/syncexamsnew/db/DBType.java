package com.velrotro.syncexamsnew.db;

/** 
 * 创建数据库类型
 */
public enum DBType {
	/** 通用数据库 **/
	main,		
	/** 同步数据的数据库 **/
	library
	
}
