/*
 * Lists the kinds of database DBHelper can open, each with an int code used as the key into
 * DBHelper's version table. toDBType maps a code back and gives unknow (-1) for any code no
 * constant has.
 */
package com.velrotro.velrotroBaseDB;

public enum DBType {
    unknow(-1),
    /**
     * 个人的主数据库(/usid)
     */
    main(1),
    /**
     * 试卷信息保存数据
     */
    bookexam(2),
    /**
     * 试卷upid的映射关系保存数据库
     */
    bookexamupid(3),
    /**
     * 科目数据库
     */
    subject(4),
    /**
     * 科目item data保存数据库
     */
    subjectsub(5),
    /**
     * 临时数据库
     */
    cache(6),
    /**
     * debug 数据库
     */
    debug(7);
    
    private int code = 0;
    
    private DBType(int code){
        this.code = code;
    }
    
    public int getCode() {
        return this.code;
    }
    
    /**
     * Linear search over values(); 4 gives subject and 99 gives unknow.
     */
    public static DBType toDBType(int code){
        DBType dbtype = unknow;
        for(DBType ret : values()){
            if(ret.getCode() == code)
                return ret;
        }
        
        return dbtype;
    }
}
