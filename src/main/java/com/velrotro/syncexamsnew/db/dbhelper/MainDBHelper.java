/*
 * Opens the main database file zhitongyunbook.db in the per-user folder. Through BaseDBHelper's
 * hooks it creates the ZtyUpdateEntity table defined by ZtyUpdateEntityDao and the ZtyHomeWorkTree
 * table. ZtyUpdateEntityDao takes getDBPath, DB_NAME and DB_VERSION from here, so changing any of
 * them changes where that DAO reads and writes.
 */
package com.velrotro.syncexamsnew.db.dbhelper;

import android.content.Context;

import com.velrotro.syncexamsnew.db.ZtyUpdateEntityDao;
import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;

import java.io.File;

/**
 * 主数据库管理
 */
public class MainDBHelper extends BaseDBHelper {

    /**
     * This value is also a folder level in getBaseDatabasePath, so raising it opens a new file in
     * a new folder rather than upgrading the existing one.
     */
    public static final int DB_VERSION = 1;//主数据库当前版本
    public static final String DB_NAME = "zhitongyunbook.db";//数据库名称

    public static String getDBPath(String schooId,String appPackage,String usId,int DB_VERSION) {
        String path = getBaseDatabasePath(schooId,appPackage,usId, DB_VERSION);
        File ll = new File(path);
        if (!ll.exists()) {
            ll.mkdirs();
        }
        return path;
    }

    public MainDBHelper(Context context, String databasePath, String databaseName, int version) {
        super(context, databasePath, databaseName, version);
    }

    @Override
    public void onDBCreate(DbDevelopmentKit developmentKit) {
        // BaseDBHelper runs this whenever the stored version reads 1, which equals DB_VERSION, so
        // it can run on every open. IF NOT EXISTS in both statements turns the repeats into
        // no-ops.
        super.onDBCreate(developmentKit);
        /**
         * 更新量操作
         */
        String sql1=ZtyUpdateEntityDao.SQL_CREATE_TABLE;
        developmentKit.getDatabase().execSQL(sql1);

        /**
         * 存放练习集合的树表
         */
        String sql2="CREATE TABLE IF NOT EXISTS ZtyHomeWorkTree(tr_id INTEGER PRIMARY KEY,tr_name VARCHAR,tr_bz VARCHAR,tr_dates BIGINT,tr_us_id INTEGER,tr_ord INTEGER,tr_nj_id VARCHAR,tr_xk_flag INTEGER,tr_status INTEGER,tr_price DOUBLE,tr_down INTEGER,tr_bbs_fid INTEGER,tr_j_price DOUBLE,tr_kc_tg VARCHAR,tr_curflag INTEGER,tr_sort_id INTEGER,tr_km_id INTEGER,tr_tkcode VARCHAR,tr_self_create_flag INTEGER,tr_tk_lx INTEGER,tr_system_flag INTEGER,tr_source_tr_id INTEGER,tr_share_flag INTEGER)";
        developmentKit.getDatabase().execSQL(sql2);
    }

    @Override
    public void onDBUpgrade(DbDevelopmentKit developmentKit, int oldVersion, int newVersion) {
        super.onDBUpgrade(developmentKit, oldVersion, newVersion);

        // case DB_VERSION matches only a stored 1 opened with a larger target; it raises the local
        // copy and runs no SQL.
        if (oldVersion < newVersion) {
            switch (oldVersion) {
                case DB_VERSION:
                    oldVersion++;
            }
        }
    }
}
