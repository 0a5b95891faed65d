/*
 * Base for the app's database helpers. The constructor opens a database file through
 * DbDevelopmentKit at a given folder and name, runs the onDBCreate and onDBUpgrade hooks that
 * subclasses override, and then records the requested version. getBaseDatabasePath builds the
 * folder for each school, package, user and version, which the subclasses' getDBPath methods
 * create before the file is opened.
 */
package com.velrotro.syncexamsnew.db.dbhelper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.velrotro.syncexamsnew.db.IDBHelper;
import com.zhitongyuntool.xdevelopmentkit.DbDevelopmentKit;

import java.io.File;

/**
 * 提供基础的getDatabasePath方法
 * Provide a basic method getDatabasePath.
 */
public abstract class BaseDBHelper implements IDBHelper {

    private DbDevelopmentKit db = null;
    private static final String TAG = "DB_ERROR";
    /**
     * xuehaidatasavepath and xuehaidatabasesavepath are the fixed folder levels in
     * getBaseDatabasePath; they are non-final statics, so changing them moves every database
     * opened afterwards.
     */
    public static String xuehaidatasavepath = "zalnerex";
    public static String xuehaidatabasesavepath = "databases";
    public static String xuehaidatafilebasepath = "filebases";

    public static final String PASS_WORD = "YOUR_DB_PASSWORD";//数据库密码

    public BaseDBHelper(Context context, String databasePath, String databaseName, int version) {
        try {
            // Any exception while opening is printed and swallowed, leaving db null, so
            // getSqliteDatabase can return null and callers must check for it.
            db = DbDevelopmentKit.create(context, databasePath, databaseName, PASS_WORD, version, null);
            db.configAllowTransaction(true);//打开事务
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (db == null) {
            // 初始化数据库失败
            Log.e(TAG, "数据库实例化失败");
        } else {
            Log.i(TAG, "db current version：" + db.getDatabase().getVersion());
            // onDBCreate runs only when the stored version reads 1. onDBUpgrade always runs next,
            // with the stored and requested versions, and setVersion comes last so the next open
            // sees the requested number.
            if (db.getDatabase().getVersion() == 1) {
                this.onDBCreate(db);// 初始化数据库，如建表，初始化基础数据等
            }
            this.onDBUpgrade(db, db.getDatabase().getVersion(), version);// 数据库更新，如删除表，表字段修改等
            db.getDatabase().setVersion(version);// 设置数据库版本
        }
    }

    /**
     * 获取当前数据库，需要保持数据库连接活动状态
     */
    @Override
    public DbDevelopmentKit getSqliteDatabase() {
        return db;
    }

    @Override
    public void onDBCreate(DbDevelopmentKit developmentKit) {
        Log.i(TAG, "onDBCreate");
    }

    @Override
    public void onDBUpgrade(DbDevelopmentKit developmentKit, int oldVersion, int newVersion) {
        Log.i(TAG, "onDBUpgrade:" + oldVersion + " " + newVersion);
    }

    @Override
    public void onClose() {
        // This guard covers the null left behind when opening failed.
        if (db != null) {
            this.db.close();
        }
    }

    /**
     * 获取当前databases文件夹路径
     *
     * @param schoolId
     * @param userPackage
     * @param usId
     * @param version
     * @return
     */
    public static String getBaseDatabasePath(String schoolId, String userPackage, String usId, int version) {
        // Example result: <external>/zalnerex/<schoolId>/databases/<userPackage>/<usId>/1/. The
        // version is a folder level, so each version opens its own file.
        File dir = Environment.getExternalStorageDirectory();
        String path = dir.getPath() + File.separator + BaseDBHelper.xuehaidatasavepath + File.separator
                + schoolId + File.separator
                + BaseDBHelper.xuehaidatabasesavepath + File.separator
                + userPackage + File.separator
                + usId + File.separator
                + version + File.separator;
        return path;
    }


}
