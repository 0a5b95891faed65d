/*
 * Builds a database file location from a DBType and the current ZTYParam values, then opens that
 * file through DbDevelopmentKit and keeps the handle in a map keyed by the full file path. A
 * static table, filled through setVersionRepository, maps each DBType code to the schema version
 * passed to create. When that version is raised, the upgrade listener drops the database. The
 * constructor reads the version once, so versions should be registered before a helper is built.
 * Path and name are rebuilt on each getDBInstance call rather than fixed at construction.
 */
package com.velrotro.velrotroBaseDB;

import android.content.Context;
import android.os.Environment;
import android.util.SparseArray;

import com.velrotro.util.ZTYParam;
import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.File;
import java.util.HashMap;

/**
 * Opens and caches one DbDevelopmentKit per database file. The file name and folder depend on
 * the DBType and on the current ZTYParam values, such as the user id.
 */
public class DBHelper {
    
    private Context mContext;
    private ZTYParam ztyParam;
    /**
     * Default only; buildDBName overwrites it on every getDBInstance call before it is used.
     */
    private String databaseName = "zalnerex.db";
    private String databasepath;
    /**
     * Captured once in the constructor, while the bookexam folder calls buildVersion again on each
     * call, so a later setVersionRepository changes that folder but not this value.
     */
    private int version;
    private DBType dbType;
    /**
     * Each helper has its own map, so two helpers for the same file open it separately.
     */
    private HashMap<String, DbDevelopmentKit> dbDevelopmentKits = new HashMap<String, DbDevelopmentKit>();
    
    /**
     * Static and shared by every helper, keyed by DBType.getCode().
     */
    private static SparseArray<Integer> versionRepository = new SparseArray<Integer>();
    
    public DBHelper(Context context, DBType dbtype) {
        mContext = context;
        ztyParam = ZTYParam.getInstance(mContext);
        dbType = dbtype;
        version = buildVersion(dbType);
    }
    
    /**
     * A later call for the same code replaces the earlier version.
     */
    public static void setVersionRepository(int dbtybe, int version){
        versionRepository.put(dbtybe, version);
    }
    
    /**
     * The result is never below 1. For example, no entry, 0 or 1 all give 1, while a stored 3
     * gives 3.
     */
    public static int buildVersion(DBType dbtype){
        Integer vlt = versionRepository.get(dbtype.getCode());
        if(null == vlt || vlt.intValue() <= 1){
            return 1;
        }

        return vlt.intValue();
    }
    
    public DbDevelopmentKit getDBInstance() {
        // Looks up the folder and name built from the current ZTYParam values, so a changed user id
        // opens that user's database. Later calls with the same file reuse the instance built then.
        buildDBPath();
        buildDBName();
        String databaseFile = databasepath + File.separator + databaseName;
        // A stored null also leads to a fresh open, not only a missing key.
        if(!dbDevelopmentKits.containsKey(databaseFile) || dbDevelopmentKits.get(databaseFile) == null){
            String dbPassWord = "DB_PASSWORD_PLACEHOLDER";
            DbDevelopmentKit db = null;
            
            LogDevelopmentKit.v("databasepath : " + databasepath);
            
            try {
                // On any failure the trace is printed and null is returned without caching, so the
                // next call tries again.
                db = DbDevelopmentKit.create(mContext, databasepath, databaseName, dbPassWord, version, new DbDevelopmentKit.DbUpgradeListener() {
                    
                    @Override
                    public void onUpgrade(DbDevelopmentKit dbDevelopmentKit, int oldVersion, int newVersion) {
                        try {
                            // The data is dropped rather than migrated, so raising a type's
                            // version loses its stored rows; a failed drop is only printed.
                            dbDevelopmentKit.dropDb();
                        }catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                });
                
                dbDevelopmentKits.put(databaseFile, db);
            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        
        return dbDevelopmentKits.get(databaseFile);
    }
    
    /**
     * Per-user and per-id names keep each account's data in its own file. For example, main with
     * usId 42 gives xh_zalnerex_42.db. The cache and unknow types fall through to the main name.
     */
    private void buildDBName() {
        if(dbType == DBType.main) {
            databaseName = "xh_zalnerex_" + ztyParam.getUsId()+".db";
        }else if(dbType == DBType.bookexam) {
            databaseName = "book_exam"+ztyParam.getXhTrId()+".db";
        }else if(dbType == DBType.bookexamupid) {
            databaseName = "xh_book_exam_upid.db";
        }else if(dbType == DBType.subject ){
            databaseName = "xh_subject_"+ztyParam.getXhCoId()+"_"+ztyParam.getUsId()+".db";
        }else if(dbType == DBType.subjectsub) {
            databaseName = "xh_subjectsub_"+ztyParam.getXhCoId()+"_"+ztyParam.getUsId()+".db";
        }else if(dbType == DBType.debug) {
            databaseName = "xh_debug.db";
        }else {
            databaseName = "xh_zalnerex_" + ztyParam.getUsId()+".db";
        }
    }
    
    private void buildDBPath() {
        // The folder ends with the user id and the current version, so each user and version pair
        // gets its own folder; user 42 at version 2 ends in /42/2.
        if(dbType == DBType.bookexam){
            // 外部存储路径/pathZalnerex/schoolid/databases/packagename/usid/version
            databasepath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).
                  append(File.separator).append(ztyParam.getPathZalnerex()).
                  append(File.separator).append(ztyParam.getSchoolId()).
                  append(File.separator).append("databases").
                  append(File.separator).append(ztyParam.getPackageName()).
                  append(File.separator).append(ztyParam.getUsId()).
                  append(File.separator).append(buildVersion(dbType)).toString();
        }else{          
            // 外部存储路径/pathZalnerex/schoolid/pathDatabase/packagename
            databasepath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).
                    append(File.separator).append(ztyParam.getPathZalnerex()).
                    append(File.separator).append(ztyParam.getSchoolId()).
                    append(File.separator).append(ztyParam.getPathDatabase()).
                    append(File.separator).append(ztyParam.getPackageName()).toString();
            
            
            // cache gets a per-user folder, but buildDBName gives it the main file name. unknow
            // and bookexamupid stay in the shared package folder.
            if(dbType == DBType.main || dbType == DBType.subject || dbType == DBType.subjectsub || dbType == DBType.cache) {
                databasepath = new StringBuilder().append(databasepath).append(File.separator).append(ztyParam.getUsId()).toString();
            }else 
            if (dbType == DBType.debug) {
                // The whole path is replaced, so debug ignores the school id and the package name.
                databasepath = new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath()).
                        append(File.separator).append(ztyParam.getPathZalnerex()).
                        append(File.separator).append("debug").toString();
            }
        }
    }
    
}
