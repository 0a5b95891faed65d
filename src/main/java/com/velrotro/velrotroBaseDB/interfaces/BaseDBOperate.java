package com.velrotro.velrotroBaseDB.interfaces;

import android.database.Cursor;

import com.velrotro.velrotroBaseDB.exceptions.DBOpreationException;

/**
 * Raw SQL contract: callers pass whole statements, or fragments that are joined into SQL, so any
 * quoting must already be in place. Unlike BaseDBOperateOld, the write methods return nothing, and
 * select declares DBOpreationException rather than the kit's DbException.
 */
public interface BaseDBOperate {
    
    /**
     * 判断表是否存在
     * @param tableName 表名
     * @return true：存在  false：不存在
     */
    public boolean tableIsExist(String tableName);

    /**
     * 查询表中数据是否存在
     * @param where 数据过滤条件
     * @return true：存在  false：不存在
     */
    public boolean dataIsExist(String table, String where);
    
    /**
     * 创建表(如果表不存在)
     * @param sql sql语句
     */
    public  void createTableNoExist(String sql);
    
    /**
     * 插入数据
     * @param sql sql语句
     */
    public void insert(String sql);
    
    /**
     * 删除数据
     * @param sql
     */
    public void delete(String sql);
    
    /**
     * 更新数据
     * @param sql
     */
    public void update(String sql);
    
    /**
     * 查询
     * @param sql
     * @return Cursor
     * @throws DBOpreationException
     */
    public Cursor select(String sql) throws DBOpreationException;
    
    /**
     * 查询
     * @param table
     * @param param
     * @param selectionArgs
     * @return Cursor
     * @throws DBOpreationException
     */
    public Cursor select(String table, String param, String selectionArgs) throws DBOpreationException;

    /**
     * 删除数据
     * @param table
     * @param where
     */
    public void delete(String table, String where);
    
    
    /**
     * 无返回值查询
     */
    public void execNonQuery(String sql);
    
    
    /**
     * 添加索引
     * @param table
     * @param column
     */
    public void insertIndex(String table, String column);
    

    /**
     * 添加字段 具备去重功能
     * @param tableName 表名
     * @param columnName 字段名称
     * @param columnType 字段类型
     */
    public void addColumn(String tableName, String columnName, String columnType);
}
