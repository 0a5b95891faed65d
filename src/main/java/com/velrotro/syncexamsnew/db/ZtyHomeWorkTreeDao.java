/*
 * Writes homework tree rows into the ZtyHomeWorkTree table of the main database. The constructor
 * opens "zhitongyunbook.db" under MainDBHelper's path for the school, package and user, with the
 * version fixed at 1. insertOrUpdate maps each entity to ContentValues through getContentValues
 * and upserts all rows in one transaction while holding a lock on the handle. setEntityValue
 * copies fields from one entity object to another.
 */
package com.velrotro.syncexamsnew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.syncexamsnew.db.dbhelper.MainDBHelper;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTree;
import com.velrotro.syncexamsnew.util.LOG;

import java.util.List;

/**
 * 作业数据库结构
 */
public class ZtyHomeWorkTreeDao extends ZtyExamDbDao {
	/** 数据库的创建语句 **/
	public static final String SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS ZtyHomeWorkTree("+ "tr_id INTEGER PRIMARY KEY,"
	+"tr_name VARCHAR,"
	+"tr_bz VARCHAR,"
	+"tr_dates BIGINT,"
	+"tr_us_id INTEGER,"
	+"tr_ord INTEGER,"
	+"tr_nj_id VARCHAR,"
	+"tr_xk_flag INTEGER,"
	+"tr_status INTEGER,"
	+"tr_price DOUBLE,"
	+"tr_down INTEGER,"
	+"tr_bbs_fid INTEGER,"
	+"tr_j_price DOUBLE,"
	+"tr_kc_tg VARCHAR,"
	+"tr_curflag INTEGER,"
	+"tr_sort_id INTEGER,"
	+"tr_km_id INTEGER,"
	+"tr_tkcode VARCHAR,"
	+"tr_self_create_flag INTEGER,"
	+"tr_tk_lx INTEGER,"
	+"tr_system_flag INTEGER,"
	+"tr_source_tr_id INTEGER,"
	+"tr_share_flag INTEGER"
	+")";
	
	private ExamsParams exParam;
	
	/**
	 * 构造方法
	 * @param context 当前应用程序上下文对象, 可以是Activity、Service、Broadcast或者Application
	 * @param exParam 考试参数
	 * @param dbType 数据库类型 {see also @DBType}
	 */

	public ZtyHomeWorkTreeDao(Context context, ExamsParams exParam,
			DBType dbType) {
		// Version 1 goes both into the path and to the helper, so DAOs for the same school,
		// package and user share one file whatever exParam.getDbVersion() returns.
		super(context, MainDBHelper.getDBPath(exParam.getSchoolId(), exParam.getAppPackage(), exParam.getUsId(),1), 
				"zhitongyunbook.db", dbType, 1);
		
		// 初始化参数对象
		this.exParam = exParam;
	}

	/**
	 * Returns false for a null list or for a missing or closed database. An empty list still opens
	 * and commits an empty transaction and returns true.
	 */
	public boolean insertOrUpdate(List<ZtyHomeWorkTree> entitys) {
		boolean result = false;
		if (entitys == null) {
			LOG.e("要更新的对象为空");
			return result;
		}
		if (sqLiteDatabase == null || !sqLiteDatabase.getDatabase().isOpen()) {
			LOG.e("数据库实例化失败");
			return result;
		}
		// Locking the DbDevelopmentKit object serializes this batch with any other block
		// synchronized on the same handle.
		synchronized (sqLiteDatabase) {
			// A single transaction commits the whole batch at once instead of once per row.
			sqLiteDatabase.beginTransaction();
			for (ZtyHomeWorkTree entity : entitys) {
				ContentValues contentValues = getContentValues(entity);
				// CONFLICT_REPLACE replaces a row whose tr_id already exists; e.g. inserting tr_id
				// 5 twice leaves only the second row's values.
				sqLiteDatabase.getDatabase().insertWithOnConflict("ZtyHomeWorkTree", null, contentValues,
										SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Marking success before endTransaction makes endTransaction commit instead of roll
			// back.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			result = true;
		}
		return result;
	}

	
	/**
	 * The keys match the columns of SQL_CREATE_TABLE one for one, including the primary key tr_id
	 * that drives the replace.
	 */
	private ContentValues getContentValues(ZtyHomeWorkTree entity){
		ContentValues contentValues = new ContentValues();
		contentValues.put("tr_id",entity.getTr_id());
		contentValues.put("tr_name",entity.getTr_name());
		contentValues.put("tr_bz",entity.getTr_bz());
		contentValues.put("tr_dates",entity.getTr_dates());
		contentValues.put("tr_us_id",entity.getTr_us_id());
		contentValues.put("tr_ord",entity.getTr_ord());
		contentValues.put("tr_nj_id",entity.getTr_nj_id());
		contentValues.put("tr_xk_flag",entity.getTr_xk_flag());
		contentValues.put("tr_status",entity.getTr_status());
		contentValues.put("tr_price",entity.getTr_price());
		contentValues.put("tr_down",entity.getTr_down());
		contentValues.put("tr_bbs_fid",entity.getTr_bbs_fid());
		contentValues.put("tr_j_price",entity.getTr_j_price());
		contentValues.put("tr_kc_tg",entity.getTr_kc_tg());
		contentValues.put("tr_curflag",entity.getTr_curflag());
		contentValues.put("tr_sort_id",entity.getTr_sort_id());
		contentValues.put("tr_km_id",entity.getTr_km_id());
		contentValues.put("tr_tkcode",entity.getTr_tkcode());
		contentValues.put("tr_self_create_flag",entity.getTr_self_create_flag());
		contentValues.put("tr_tk_lx",entity.getTr_tk_lx());
		contentValues.put("tr_system_flag",entity.getTr_system_flag());
		contentValues.put("tr_source_tr_id",entity.getTr_source_tr_id());
		contentValues.put("tr_share_flag",entity.getTr_share_flag());
		return contentValues;
	}
	
	/**
	 * Copies entity's fields onto target. tr_id is copied only when isKeyIdentified is true, and
	 * tr_dates is not among the copied fields.
	 */
	private void setEntityValue(ZtyHomeWorkTree target, ZtyHomeWorkTree entity, boolean isKeyIdentified){
		if(isKeyIdentified)
			target.setTr_id(entity.getTr_id());
		target.setTr_name(entity.getTr_name());
		target.setTr_bz(entity.getTr_bz());
		target.setTr_us_id(entity.getTr_us_id());
		target.setTr_ord(entity.getTr_ord());
		target.setTr_nj_id(entity.getTr_nj_id());
		target.setTr_xk_flag(entity.getTr_xk_flag());
		target.setTr_status(entity.getTr_status());
		target.setTr_price(entity.getTr_price());
		target.setTr_down(entity.getTr_down());
		target.setTr_bbs_fid(entity.getTr_bbs_fid());
		target.setTr_j_price(entity.getTr_j_price());
		target.setTr_kc_tg(entity.getTr_kc_tg());
		target.setTr_curflag(entity.getTr_curflag());
		target.setTr_sort_id(entity.getTr_sort_id());
		target.setTr_km_id(entity.getTr_km_id());
		target.setTr_tkcode(entity.getTr_tkcode());
		target.setTr_self_create_flag(entity.getTr_self_create_flag());
		target.setTr_tk_lx(entity.getTr_tk_lx());
		target.setTr_system_flag(entity.getTr_system_flag());
		target.setTr_source_tr_id(entity.getTr_source_tr_id());
		target.setTr_share_flag(entity.getTr_share_flag());
	}

}
