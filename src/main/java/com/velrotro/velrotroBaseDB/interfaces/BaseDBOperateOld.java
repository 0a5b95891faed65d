package com.velrotro.velrotroBaseDB.interfaces;

import android.database.Cursor;

import com.zhitongyuntool.xdevelopmentkit.exception.DbException;

/**
 * Same operations as BaseDBOperate, except that writes return a boolean for success and select
 * declares the kit's DbException. BaseDBOperateImpl implements this one: it returns false when no
 * database is open or a statement fails.
 */
public interface BaseDBOperateOld {
    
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
    public  boolean createTableNoExist(String sql);
    
    /**
     * 插入数据
     * @param sql sql语句
     */
    public boolean insert(String sql);
    
    /**
     * 删除数据
     * @param sql
     */
    public boolean delete(String sql);
    
    /**
     * 更新数据
     * @param sql
     */
    public boolean update(String sql);
    
    /**
     * 查询
     * @param sql
     * @return Cursor
     * @throws DbException
     */
    public Cursor select(String sql) throws DbException;
    
    /**
     * 查询
     * @param table
     * @param param
     * @param selectionArgs
     * @return Cursor
     * @throws DbException
     */
    public Cursor select(String table, String param, String selectionArgs) throws DbException;

    /**
     * 删除数据
     * @param table
     * @param where
     */
    public boolean delete(String table, String where);
    
    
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
