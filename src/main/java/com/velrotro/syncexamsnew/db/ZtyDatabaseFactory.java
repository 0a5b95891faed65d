/*
 * Lazily created singleton that builds DAOs bound to a context and an ExamsParams. Update-entity
 * and tree DAOs get DBType.main, while tree-data, content and expanded-content DAOs get
 * DBType.library, which decides the helper THDBManager uses. Each call returns a new DAO that
 * opens its own database handle.
 */
package com.velrotro.syncexamsnew.db;

import android.content.Context;

import com.velrotro.syncexamsnew.entity.ExamsParams;

/**
 * 工厂类
 */
public class ZtyDatabaseFactory {
	private static ZtyDatabaseFactory instance;
	
	private ZtyDatabaseFactory(){
		
	}
	
	public static ZtyDatabaseFactory getInstance(){
		if(instance ==null)
			instance = new ZtyDatabaseFactory();
		return instance;
	}
	
	public ZtyUpdateEntityDao createUpdateEntityDao(Context context,ExamsParams exParam){
		return new ZtyUpdateEntityDao(context, exParam, DBType.main);
	}
	
	public ZtyHomeWorkTreeDao createHomeWorkTreeDao(Context context,ExamsParams exParam){
		return new ZtyHomeWorkTreeDao(context, exParam, DBType.main);
	}
	/**
	 * 同步数据库免考
	 * @param context 上下文
	 * @param exParam 数据参数
	 * @return
	 */
	public ZtyHomeWorkTreeDataDao createHomeWorkTreeDataDao(Context context,ExamsParams exParam){
		return new ZtyHomeWorkTreeDataDao(context, exParam, DBType.library);
	}
	/**
	 * 题目内容表
	 * @param context
	 * @param exParam
	 * @return
	 */
	public ZtyHomeWorkContentDao createHomeWorkContentDao(Context context,ExamsParams exParam){
		return new ZtyHomeWorkContentDao(context, exParam, DBType.library);
	}
	
	/**
	 * Uses DBType.library, like the content DAO.
	 */
	public ZtyExpandHomeWorkContentDao createZtyExpandHomeWorkContentDao(Context context,ExamsParams exParam){
		return new ZtyExpandHomeWorkContentDao(context, exParam, DBType.library);
	}
}
