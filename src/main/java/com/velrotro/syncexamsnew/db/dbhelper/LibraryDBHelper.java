/*
 * Opens question bank databases. getDBPath creates the same per-user folder layout as
 * MainDBHelper, getDBName gives each trId value its own file in that folder, and the constructor
 * hands both to BaseDBHelper. BaseDBHelper then calls onDBCreate, which creates the address,
 * homework and content tables. The upgrade hook steps a local version counter but runs no
 * statements.
 */
package com.velrotro.syncexamsnew.db.dbhelper;

import android.content.Context;

import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;

import java.io.File;

/**
 * 题库或练习数据库管理
 */
public class LibraryDBHelper extends BaseDBHelper {
    /**
     * Builds the folder with getBaseDatabasePath and creates any missing parent folders with
     * mkdirs, whose result is not checked. The returned path ends in a separator, so a file name
     * can be appended directly.
     */
    public static String getDBPath(String schooId,String appPackage,String usId,int DB_VERSION) {
        String path = getBaseDatabasePath(schooId,appPackage,usId, DB_VERSION);
        File ll = new File(path);
        if (!ll.exists()) {
            ll.mkdirs();
        }
        return path;
    }

    /**
     * For example, trId "12" gives "book_exam12.db", so each trId gets a separate file inside the
     * getDBPath folder.
     */
    public static String getDBName(String trId, int DB_VERSION, boolean isEnc) {
        String name = "book_exam" + trId + ".db";
        return name;
    }

    public LibraryDBHelper(Context context, String databasePath, String databaseName, int version) {
        super(context, databasePath, databaseName, version);
    }

    @Override
    public void onDBCreate(DbDevelopmentKit developmentKit) {
        // The base call only logs, and the three CREATE statements then run in order. IF NOT
        // EXISTS makes them harmless when onDBCreate runs again, which happens whenever
        // BaseDBHelper finds the stored version still at 1.
        super.onDBCreate(developmentKit);
        /**
         * 用于存储本地记录的题库地址关系<a>id对应表
         */
        String sql = "CREATE TABLE IF NOT EXISTS address_items_tree_user(ad_id INTEGER PRIMARY KEY,ad_uid INTEGER,ad_name VARCHAR,ad_domain VARCHAR,ad_pub INTEGER,ad_sort INTEGER,ad_child CARCHAR,ad_level INTEGER,ad_parentid INTEGER,ad_id1 INTEGER,ad_maillist VARCHAR,ad_tr_id INTEGER,ad_tkcode VARCHAR,ad_le_id INTEGER)";
        developmentKit.getDatabase().execSQL(sql);
        /**
         * 用于存储题库或练习数据
         */
        String sql1 = "CREATE TABLE IF NOT EXISTS homework_list_base(ho_id INTEGER PRIMARY KEY,ho_title VARCHAR,ho_zycontent VARCHAR,ho_zypath VARCHAR,ho_dapath VARCHAR,ho_dacontent VARCHAR,ho_ord INTEGER,ho_dates BIGINT,ho_zypath_name VARCHAR,ho_dapath_name VARCHAR,ho_tmpflag INTEGER,ho_us_id INTEGER,ho_status VARCHAR,ho_wdpath_name VARCHAR,ho_wdpath VARCHAR,ho_bbs_id VARCHAR,ho_fraction DOUBLE,ho_zytype INTEGER,ho_zydatype INTEGER,ho_question VARCHAR,ho_answer VARCHAR,ho_tr_id INTEGER,ho_nd_id INTEGER,ho_ad_id_text VARCHAR,ho_ad_id_id VARCHAR,ho_ad_id INTEGER,ho_courseware_file VARCHAR,ho_courseware_file_name VARCHAR,ho_courseware_kjnetid INTEGER,ho_courseware_kjlocalid INTEGER,ho_tm_tx_id INTEGER,ho_fj_tm_id VARCHAR,ho_parent_id INTEGER,ho_child_flag INTEGER,ho_gl_title VARCHAR,ho_zypath1 VARCHAR,ho_zypath1_name VARCHAR,ho_homework_type INTEGER,ho_homework_kc_name VARCHAR,ho_homework_kc_path VARCHAR,ho_homework_jdm VARCHAR,ho_homework_pm VARCHAR,ho_parent_id1 INTEGER,ho_tkcode VARCHAR,ho_flagnew INTEGER,ho_auto_gl_flag INTEGER,ho_param_flag INTEGER,ho_material_flag INTEGER,ho_edit_content VARCHAR,ho_cloze_flag INTEGER,ho_locking INTEGER,ho_sy_id INTEGER,ho_click_count INTEGER,ho_root_flag INTEGER,ho_school_id INTEGER,ho_author VARCHAR,ho_tzyd_lb INTEGER,ho_sh_ho_id INTEGER,ho_copy_ho_id INTEGER,ho_zypath2 VARCHAR,ho_zypath2_name VARCHAR,ho_tl_autosubmitsec INTEGER,ho_ky_limitsec INTEGER,ho_system_flag INTEGER,ho_sys_ho_id INTEGER,ho_source_tr_id INTEGER,ho_rsync_flag INTEGER,ho_fl_sy_id INTEGER,ho_input_mode INTEGER)";
        developmentKit.getDatabase().execSQL(sql1);
        /**
         * 设置考试内容表
         */
        String sql2="CREATE TABLE IF NOT EXISTS ZtyHomeWorkContent(ex_id INTEGER PRIMARY KEY,ex_ho_id INTEGER,ex_root_id INTEGER,ex_ord INTEGER,ex_us_id INTEGER,ex_datetimes DATETIME,ex_root INTEGER)";
        developmentKit.getDatabase().execSQL(sql2);
    }

    @Override
    public void onDBUpgrade(DbDevelopmentKit developmentKit, int oldVersion, int newVersion) {
        super.onDBUpgrade(developmentKit, oldVersion, newVersion);
        // Only a stored version of 1 with a higher target reaches the case. The counter is a local
        // copy, so incrementing it affects nothing outside this method, and no SQL is executed.
        if (oldVersion < newVersion) {
            switch (oldVersion) {
                case 1:
                    oldVersion++;
            }
        }
    }
}
