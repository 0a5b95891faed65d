/*
 * Base for table access objects. The constructor calls onAttach, stores the table name and opens a
 * DBOperate for the given DBType. Then, while autoInit is true, it runs init, which calls the
 * schema steps in a fixed order. Subclasses supply table creation, column additions, indexes and
 * row mapping through setValue.
 */
package com.velrotro.velrotroBaseDB.abstracts;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.DBOperate;

public abstract class SimpleDBDAO {
    protected DBOperate dbOperate;
    protected String table;
    protected boolean autoInit = true;
    
    
    public SimpleDBDAO(Context context, String table, DBType dbType){
        // This runs before table and dbOperate are set and before subclass field initializers, so
        // overrides must not rely on either.
        onAttach();
        this.table = table;
        dbOperate = new DBOperate(context, dbType);
        
        // The field initializer has already made this true, so only an onAttach override that
        // calls setAutoInit(false) skips it, and that subclass must then call init itself.
        if(autoInit){
            init();
        }
    }
    
    /**
     * The table is created before columns and indexes are added, because those steps need it to
     * exist.
     */
    protected void init() {
        beforeCreateTable();
        initTableArgc();
        createTableNoExist();
        addCulomn();
        addIndex();
    }
    
    protected void onAttach(){}
    
    protected void beforeCreateTable(){}
    
    protected void initTableArgc(){}
    
    protected abstract void createTableNoExist();
    
    protected abstract void addCulomn();
    
    protected abstract void addIndex();
    
    protected abstract Object setValue(Cursor cursor, boolean queryable);
    
    public void setAutoInit(boolean autoInit){
        this.autoInit = autoInit;
    }
}
