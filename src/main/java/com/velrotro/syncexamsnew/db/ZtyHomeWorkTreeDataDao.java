/*
 * Reads and writes rows of the address_items_tree_user table in the library database of one exam.
 * The constructor picks the file through LibraryDBHelper from the school, package, user, exam id,
 * version and encryption flag. insertOrUpdate upserts a list through getContentValues in one
 * transaction, and queryAllTreeDatas reads every row back into entities. Both methods first check
 * that the handle exists and is open, then lock on it.
 */
package com.velrotro.syncexamsnew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.syncexamsnew.db.dbhelper.LibraryDBHelper;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkTreeData;
import com.velrotro.syncexamsnew.util.LOG;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** 
 * 该表的作用是同步数据库里免考数据
 */
public class ZtyHomeWorkTreeDataDao extends ZtyExamDbDao {
	
	/** 数据库的创建语句 **/
	public static final String SQL_CREATE_TABLE="CREATE TABLE IF NOT EXISTS address_items_tree_user("
			+ "ad_id INTEGER PRIMARY KEY,"
	        +"ad_uid INTEGER,"
			+"ad_name VARCHAR,"
	        +"ad_domain VARCHAR,"
	        +"ad_pub INTEGER,"
	        +"ad_sort INTEGER,"
	        +"ad_child CARCHAR,"
	        +"ad_level INTEGER,"
	        +"ad_parentid INTEGER,"
	        +"ad_id1 INTEGER,"
	        +"ad_maillist VARCHAR,"
	        +"ad_tr_id INTEGER,"
	        +"ad_tkcode VARCHAR,"
	        +"ad_le_id INTEGER"
			+")";
	
	private ExamsParams exParam;
	
	/**
	 * 构造方法
	 * @param context 当前应用程序上下文对象, 可以是Activity、Service、Broadcast或者Application
	 * @param exParam 考试参数
	 * @param dbType 数据库类型 {see also @DBType}
	 */

	public ZtyHomeWorkTreeDataDao(Context context, ExamsParams exParam,
			DBType dbType) {
		// Here the exam version from ExamsParams selects both the path and the helper version,
		// unlike the main tree DAO.
		super(context, LibraryDBHelper.getDBPath(exParam.getSchoolId(), exParam.getAppPackage(), exParam.getUsId(),exParam.getDbVersion()), 
				LibraryDBHelper.getDBName(exParam.getTrId(), exParam.getDbVersion(), exParam.isEncrypt()), dbType, exParam.getDbVersion());
		
		// 初始化参数对象
		this.exParam = exParam;
	}

	/**
	 * 批量插入或更新同步考试列表数据
	 * @param entitys 待插入数据
	 * @return 是否成功
	 */
	public boolean insertOrUpdate(List<ZtyHomeWorkTreeData> entitys) {
		// A null list or an unavailable database gives false. An empty list gives true after an
		// empty transaction.
		boolean result = false;
		if (entitys == null) {
			LOG.e("要更新的对象为空");
			return result;
		}
		if (sqLiteDatabase == null || !sqLiteDatabase.getDatabase().isOpen()) {
			LOG.e("数据库实例化失败");
			return result;
		}
		synchronized (sqLiteDatabase) {
			sqLiteDatabase.beginTransaction();
			for (ZtyHomeWorkTreeData entity : entitys) {
				ContentValues contentValues = getContentValues(entity);
				// A row whose ad_id already exists is replaced by the new row instead of raising a
				// constraint error.
				sqLiteDatabase.getDatabase().insertWithOnConflict("address_items_tree_user", null, contentValues,
																    SQLiteDatabase.CONFLICT_REPLACE);
			}
			// Setting success before endTransaction is what makes the batch commit instead of roll
			// back.
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.endTransaction();
			result = true;
		}
		return result;
	}

	/**
	 * 查询考试列表Entity构造
	 * @return
	 */
	public ArrayList<ZtyHomeWorkTreeData> queryAllTreeDatas(){
		// The method returns this empty list, not null, when the database is unavailable, the
		// query fails or the table has no rows.
		ArrayList<ZtyHomeWorkTreeData> treeLists=new ArrayList<ZtyHomeWorkTreeData>();
		if (sqLiteDatabase == null || !sqLiteDatabase.getDatabase().isOpen()) {
			LOG.e("数据库实例化失败");
			return treeLists;
		}
		synchronized (sqLiteDatabase) {
			Cursor cursor = null;
			try {
				 // The query runs with no bind arguments. A DbException is only printed and leaves
				 // cursor null, so the method returns the empty list.
				 cursor = sqLiteDatabase.execQuery("select * from address_items_tree_user", new String[0]);
			} catch (DbException e) {
				e.printStackTrace();
			}
			if (cursor != null) {
				// Columns are looked up by name on every row, so the column order of select * does
				// not matter.
				while (cursor.moveToNext()) {
					ZtyHomeWorkTreeData mentity = new ZtyHomeWorkTreeData();
					mentity.setAd_id(cursor.getInt(cursor.getColumnIndex("ad_id")));
					mentity.setAd_uid(cursor.getInt(cursor.getColumnIndex("ad_uid")));
					mentity.setAd_name(cursor.getString(cursor.getColumnIndex("ad_name")));
					mentity.setAd_domain(cursor.getString(cursor.getColumnIndex("ad_domain")));
					mentity.setAd_pub(cursor.getInt(cursor.getColumnIndex("ad_pub")));
					mentity.setAd_sort(cursor.getInt(cursor.getColumnIndex("ad_sort")));
					mentity.setAd_child(cursor.getString(cursor.getColumnIndex("ad_child")));
					mentity.setAd_level(cursor.getInt(cursor.getColumnIndex("ad_level")));
					mentity.setAd_parentid(cursor.getInt(cursor.getColumnIndex("ad_parentid")));
					mentity.setAd_id1(cursor.getInt(cursor.getColumnIndex("ad_id1")));
					mentity.setAd_maillist(cursor.getString(cursor.getColumnIndex("ad_maillist")));
					mentity.setAd_tr_id(cursor.getInt(cursor.getColumnIndex("ad_tr_id")));
					mentity.setAd_tkcode(cursor.getString(cursor.getColumnIndex("ad_tkcode")));
					mentity.setAd_le_id(cursor.getInt(cursor.getColumnIndex("ad_le_id")));
					treeLists.add(mentity);
				}
				// Closing the cursor releases it once every row has been copied into an entity.
				cursor.close();
			}
		}
		return treeLists;
	}

	
	/**
	 * Builds fourteen keys, one per column of SQL_CREATE_TABLE, with ad_id as the primary key that
	 * decides replacement.
	 */
	private ContentValues getContentValues(ZtyHomeWorkTreeData entity){
		ContentValues contentValues = new ContentValues();
		contentValues.put("ad_id", entity.getAd_id());
		contentValues.put("ad_uid", entity.getAd_uid());
		contentValues.put("ad_name", entity.getAd_name());
		contentValues.put("ad_domain", entity.getAd_domain());
		contentValues.put("ad_pub", entity.getAd_pub());
		contentValues.put("ad_sort", entity.getAd_sort());
		contentValues.put("ad_child", entity.getAd_child());
		contentValues.put("ad_level", entity.getAd_level());
		contentValues.put("ad_parentid", entity.getAd_parentid());
		contentValues.put("ad_id1", entity.getAd_id1());
		contentValues.put("ad_maillist", entity.getAd_maillist());
		contentValues.put("ad_tr_id", entity.getAd_tr_id());
		contentValues.put("ad_tkcode", entity.getAd_tkcode());
		contentValues.put("ad_le_id", entity.getAd_le_id());
		return contentValues;
	}

}
