package com.zhitongyuntool.xdevelopmentkit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zhitongyuntool.xdevelopmentkit.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the maker's DB kit (not served): a raw-SQL wrapper over plain SQLite with only the
 * members the app calls. The password is ignored. There is one kit per file; used after close(),
 * it reopens the file.
 */
public class DbDevelopmentKit {

    public interface DbUpgradeListener {
        void onUpgrade(DbDevelopmentKit db, int oldVersion, int newVersion);
    }

    private static final HashMap<String, DbDevelopmentKit> kits = new HashMap<String, DbDevelopmentKit>();

    private final String path;
    private SQLiteDatabase database;
    private boolean allowTransaction = false;

    private DbDevelopmentKit(String path) {
        this.path = path;
    }

    /**
     * A fresh file (version 0) gets the version. Another stored version calls the listener and then
     * gets the version; without a listener the file and its version stay as they are.
     */
    public static synchronized DbDevelopmentKit create(Context context, String dbDir, String dbName,
            String password, int version, DbUpgradeListener listener) {
        String path = new File(dbDir, dbName).getAbsolutePath();
        DbDevelopmentKit kit = kits.get(path);
        if (kit == null) {
            kit = new DbDevelopmentKit(path);
            kits.put(path, kit);
        }
        int oldVersion = kit.getDatabase().getVersion();
        if (oldVersion == 0) {
            kit.getDatabase().setVersion(version);
        } else if (oldVersion != version && listener != null) {
            listener.onUpgrade(kit, oldVersion, version);
            kit.getDatabase().setVersion(version);
        }
        return kit;
    }

    public DbDevelopmentKit configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            new File(path).getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(path, null);
        }
        return database;
    }

    public Cursor execQuery(String sql) throws DbException {
        return execQuery(sql, null);
    }

    public Cursor execQuery(String sql, String[] args) throws DbException {
        try {
            return getDatabase().rawQuery(sql, args);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            getDatabase().execSQL(sql);
        } catch (Throwable e) {
            throw new DbException(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    public void beginTransaction() {
        if (allowTransaction) {
            getDatabase().beginTransaction();
        }
    }

    /** Ends only a transaction this thread began, so a flag changed in between does no harm. */
    public void setTransactionSuccessful() {
        if (getDatabase().inTransaction()) {
            getDatabase().setTransactionSuccessful();
        }
    }

    public void endTransaction() {
        if (getDatabase().inTransaction()) {
            getDatabase().endTransaction();
        }
    }

    /** Drops every table of the file. */
    public void dropDb() throws DbException {
        List<String> tables = new ArrayList<String>();
        Cursor cursor = execQuery("select name from sqlite_master where type='table'"
                + " and name not like 'sqlite_%' and name <> 'android_metadata'");
        try {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        for (String table : tables) {
            execNonQuery("drop table if exists \"" + table.replace("\"", "\"\"") + "\"");
        }
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** Closes the kit of each open file named dbName. */
    public void closeDB(String dbName) {
        List<DbDevelopmentKit> named = new ArrayList<DbDevelopmentKit>();
        synchronized (DbDevelopmentKit.class) {
            for (DbDevelopmentKit kit : kits.values()) {
                if (new File(kit.path).getName().equals(dbName)) {
                    named.add(kit);
                }
            }
        }
        for (DbDevelopmentKit kit : named) {
            kit.close();
        }
    }
}
