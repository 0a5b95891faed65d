/*
 * Reads and writes rows of the homework_list_base SQLite table in one exam library database, whose
 * path and file name the constructor builds from ExamsParams. Writers turn a ZtyHomeWorkContent
 * into ContentValues with getContentValues, then delete by ho_id or insert-or-replace on the ho_id
 * primary key. Readers run a query and copy each cursor row back into a ZtyHomeWorkContent with
 * setZtyHomeWorkContentValue. Each public method first checks that sqLiteDatabase exists and is
 * open; all but checkDataBaseCanOpen then work while holding its monitor. The ho_tmpflag column
 * links the writers to checkDataDownloadComplete and queryAllMediaContent, because a flag of 1 is
 * stored as 2.
 */
package com.velrotro.syncexamsnew.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velrotro.syncexamsnew.db.dbhelper.LibraryDBHelper;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;
import com.velrotro.syncexamsnew.util.LOG;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业
 */
public class ZtyHomeWorkContentDao extends ZtyExamDbDao {


    /**
     * Schema for homework_list_base. ho_id is INTEGER PRIMARY KEY, so it is the row key that the
     * deletes and the CONFLICT_REPLACE inserts below match on; no other column has a constraint.
     * Because of IF NOT EXISTS, running this on a database that already has the table changes
     * nothing, so a column added here reaches only new databases. Every column named here must
     * also appear in getContentValues and setZtyHomeWorkContentValue, which copy fields by these
     * exact names.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS homework_list_base(" +
            "ho_id " + "INTEGER PRIMARY KEY," +//作业编号（作业包编号将插入到此字段）
            "ho_title " + "VARCHAR," +//作业名称
            "ho_zycontent " + "VARCHAR," +//作业内容（程序退出时保存的内容将存储在此字段，主要在作业附加包中使用）
            "ho_zypath " + "VARCHAR," +//作业附件（存储的是作业内容中使用的图片数据集合，默认为空）
            "ho_dapath " + "VARCHAR," +//标准答案附件（存储的是标准答案中使用的图片数据集合，默认为空）
            "ho_dacontent " + "VARCHAR," +//标准答案（程序退出时保存的内容将存储在此字段，主要在作业附加包中使用）
            "ho_ord " + "INTEGER," +//次序（同一个知识点下作业的先后次序）
            "ho_dates " + "BIGINT," +//开始日期
            "ho_zypath_name " + "VARCHAR," +//作业附件名称（存储的是作业内容中使用的图片数据名称集合，默认为空）
            "ho_dapath_name " + "VARCHAR," +//标准答案附件名称（存储的是标准答案中使用的图片数据名称集合，默认为空）
            "ho_tmpflag " + "INTEGER," +//是否下载完成（0：未下载  ； 1：已下载；2：已下载，但资源被管理员删除，允许重新下载）
            "ho_us_id " + "INTEGER," +//教师编号
            "ho_status " + "VARCHAR," +//是否有效（有效或无效；或者是1、0）
            "ho_wdpath_name " + "VARCHAR," +//外道链接文件名 （存储的是作业中使用的外部链接数据中的文件名称集合）
            "ho_wdpath " + "VARCHAR," +//外道链接文件相对路径（存储的是作业中使用的外部链接数据中的文件相对路径集合）
            "ho_bbs_id " + "VARCHAR," +//专业编号（课程联动查询使用）
            "ho_fraction " + "DOUBLE," +//预分值
            "ho_zytype " + "INTEGER," +//作业类型（0智通云卡；1自带包作业；2外部点播接口；3外部直播接口；4 外部课件接口；5外部作业接口；作业管理中的新课件将插入在此字段）
            "ho_zydatype " + "INTEGER," +//答案类型（可为空，若为空则此作业属于自带包或智通云卡，默认作业答案均存储在 标准答案字段 ，   此字段新课件如下：  0图830*420;1视频830*420;2Flash830*420;3填空题;  8语音题）
            "ho_question " + "VARCHAR," +//问　　题（以课件形式存在的作业提问内容，在备课端对课件的提示功能中一同写入）
            "ho_answer " + "VARCHAR," +//答　　案（以课件形式存在的作业提示内容，在备课端对课件的提示功能中一同写入）
            "ho_tr_id " + "INTEGER," +//教材编号（教材汇总下载使用）
            "ho_nd_id " + "INTEGER," +//使用年度（用于件夹下载使用）
            "ho_ad_id_text " + "VARCHAR," +//专业名称<关联包中默认的查询字段 ，若显示知识点名称此字段需同步ho_ad_id_id 字段 >
            "ho_ad_id_id " + "VARCHAR," +// 知识点编号
            "ho_ad_id " + "INTEGER," +//知识点编号的ID值
            "ho_courseware_file " + "VARCHAR," +//(用于点播课件上传本身的点播课件课件网络主键 （此字段为点播导入还原使用）)
            "ho_courseware_file_name " + "VARCHAR," +//(用于点播课件上传本身的点播课件课件网络主键名称（点播导入使用）)
            "ho_courseware_kjnetid " + "INTEGER," +//点播课件用户上传服务器文件名称（此字段为点播导入还原使用）
            "ho_courseware_kjlocalid " + "INTEGER," +//点播课件用户编辑的文件名称（此字段为点播导入还原使用）
            "ho_tm_tx_id " + "INTEGER," +//调卷接口题卡类型（课件分享将写入的字段）
            "ho_fj_tm_id " + "VARCHAR," +//调卷接口附加信息（此字段若未标识 则显示作业套习题播放）
            "ho_parent_id " + "INTEGER," +//课件中的分题标识，若有父编号，则为分题
            "ho_child_flag " + "INTEGER," +//显示样式（是否为类别（0年级；1专业；2题卡：3知识点））
            "ho_gl_title " + "VARCHAR," +//题卡标签（此字段将区分题卡，如课堂练习，课前练习，课后练习等；如为空则为试题）
            "ho_zypath1 " + "VARCHAR," +//审题解题备注图片（此字段辅助主要原内容）
            "ho_zypath1_name " + "VARCHAR," +//审题解题备注图片名称（此字段辅助主要原内容）
            "ho_homework_type " + "INTEGER," +//作业类型（ -1:文件备课包（文件绝对路径：/sdcard/ztykejian/zbykejian  ）1：云校作业包，2：智通云空间，3：智通云题库  ，4：智通云教材汇总库）
            "ho_homework_kc_name " + "VARCHAR," +//供应商课程名称（也可作为文件夹名称）
            "ho_homework_kc_path " + "VARCHAR," +//供应商课程路径（用于文件夹存放此类备课）
            "ho_homework_jdm " + "VARCHAR," +//供应商的节点编号（也可作为文件相对路径上传到服务器上）
            "ho_homework_pm " + "VARCHAR," +//供应商的排名
            "ho_parent_id1 " + "INTEGER," +//若为汇总题卡的自题卡，则会存在知识点题卡（纪实题卡） 的情况，所以需要此字段使数据更完整(discard)
            "ho_tkcode " + "VARCHAR," +//题卡编码（讲义课件倒入）
            "ho_flagnew " + "INTEGER," +//统计通知(抽题通知(0)/组卷通知(1)/发布考试(2)）
            "ho_auto_gl_flag " + "INTEGER," +//智能关联字段（0可关联，1默认不关联 discard）
            "ho_param_flag " + "INTEGER," +//参数字段（discard)
            "ho_material_flag " + "INTEGER," + // 一模板两材料(材料归属ho_id)
            "ho_edit_content " + "VARCHAR," +//不使用此字段
            "ho_cloze_flag " + "INTEGER," + // 完型填空标志（0 noraml 1 question 2 item）
            "ho_locking " + "INTEGER," + // 卷内互斥标志（同一份考卷内题目互斥，读取时不与同一份卷内其他未并行题目相同）
            "ho_sy_id " + "INTEGER," +// 在线自定义课程 ho_id和sy_id作为唯一编码使用（discard,使用可扩展字段）
            "ho_click_count " + "INTEGER," +//点击次数
            "ho_root_flag " + "INTEGER," +//根级-标识（(-1)点播/(-2)课件分享/(-3)多档题卡）
            "ho_school_id " + "INTEGER," +//菜单栏目编号
            "ho_author " + "VARCHAR," +//文件作者信息
            "ho_tzyd_lb " + "INTEGER," +//美术默认显示样式（1默认类目样式/0类目课件/墨贝字习类目）
            "ho_sh_ho_id " + "INTEGER," +//通过状态，不必传递上去（0：未审；1：已审）
            "ho_copy_ho_id " + "INTEGER," +//复制课件所需元素
            "ho_zypath2 " + "VARCHAR," +//自辅包名称
            "ho_zypath2_name " + "VARCHAR," +//辅助文件名称
            "ho_tl_autosubmitsec " + "INTEGER," +//自动提交时间
            "ho_ky_limitsec " + "INTEGER," +//限制冻结时间
            "ho_system_flag " + "INTEGER," +//系统课件标识（1系统课件，0非系统课件）等同（以后是新课件从这里开始）（discard,使用可扩展字段）
            "ho_sys_ho_id " + "INTEGER," +//系统课件生成依据的关联课件（discard,使用可扩展字段）
            "ho_source_tr_id " + "INTEGER," +//课件出处教材编号
            "ho_rsync_flag " + "INTEGER," +//群发标识，双方同步作业标志，用于单一件来源填写（discard,使用可扩展字段） 如果ho_sync_flag=0，则没有做关联，点播发出去之后直接编辑修改 ; 非0 则和源编号ho_id关联在一起
            "ho_fl_sy_id " + "INTEGER," +//同elwd_fl_sy_id（discard,使用可扩展字段）
            "ho_input_mode " + "INTEGER)" ;//是否为数无纸考试， 0 卷面考试，1 电子考试（discard，使用可扩展字段）

    private ExamsParams exParma;

    /**
     * Hands the ZtyExamDbDao constructor a folder built from the school id, app package, user id
     * and database version, and a file name built from the tr id, database version and encrypt
     * flag. The DBType and the database version are passed on as they are.
     */
    public ZtyHomeWorkContentDao(Context context, ExamsParams exParam, DBType type) {
        super(context, LibraryDBHelper.getDBPath(exParam.getSchoolId(), exParam.getAppPackage(), exParam.getUsId(),
                exParam.getDbVersion()),
                LibraryDBHelper.getDBName(exParam.getTrId(), exParam.getDbVersion(), exParam.isEncrypt()), type, exParam.getDbVersion());
        this.exParma = exParam;
    }

    /**
     * 根据实体对象删除 homework_list_base 数据对象
     */
    public boolean deleteEntity(ZtyHomeWorkContent entity, boolean transaction) {
        // Guard used at the start of every public method: a null wrapper or a closed underlying
        // database logs an error and returns failure without touching the table.
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        // Holding the wrapper's monitor keeps this delete, and its transaction when one is asked
        // for, from interleaving with the other methods here that lock the same object.
        synchronized (sqLiteDatabase) {
            // With transaction false, no transaction is begun or ended here, so the caller decides
            // whether the delete runs inside one; with true, this call begins and commits its own.
            if (transaction) {
                sqLiteDatabase.beginTransaction();// 开始一个事务
            }
            int id = entity.getHo_id();
            // The id is passed as a string argument, and SQLite converts it for the INTEGER key.
            // An entity with ho_id 15 removes the row keyed 15, or removes nothing when there is
            // no such row.
            sqLiteDatabase.delete("homework_list_base", "ho_id = ?", new String[]{String.valueOf(id)});// 删除数据
            if (transaction) {
                sqLiteDatabase.setTransactionSuccessful(); // 设置事务执行成功
                sqLiteDatabase.endTransaction();// 结束一个事务
            }
        }
        // Returns true whether or not any row matched; the count of deleted rows is not read.
        return true;
    }

    /**
     * 根据实体对象集合批量删除 homework_list_base 数据对象
     */
    public boolean deleteEntity(ArrayList<ZtyHomeWorkContent> deleteArrs) {
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        // A null list is rejected. An empty list passes this check, begins and commits an empty
        // transaction, and returns true.
        if (deleteArrs == null) {
            LOG.e("操作数据有误");
            return false;
        }
        synchronized (sqLiteDatabase) {
            // One transaction wraps every delete in the list, so all of them commit together at
            // setTransactionSuccessful and endTransaction rather than row by row.
            sqLiteDatabase.beginTransaction();// 开始一个事务
            // Only ho_id is used from each entity. A repeated id finds no row on its second pass
            // and deletes nothing.
            for (ZtyHomeWorkContent entity : deleteArrs) {
                int id = entity.getHo_id();
                sqLiteDatabase.delete("homework_list_base", "ho_id = ?", new String[]{String.valueOf(id)});// 删除数据
            }
            sqLiteDatabase.setTransactionSuccessful(); // 设置事务执行成功
            sqLiteDatabase.endTransaction();// 结束一个事务
        }
        return true;
    }

    /**
     * 批量插入或者替换
     */
    public boolean insertOrUpdate(List<ZtyHomeWorkContent> entitys) {
        // The list is checked before the database, so a null list returns false even when the
        // database is closed.
        if (null == entitys) {
            LOG.e("要更新的对象为空");
            return false;
        }

        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        synchronized (sqLiteDatabase) {
            // 设置和开始事务
            sqLiteDatabase.beginTransaction();// 开始一个事务
            // Each entity goes through getContentValues, so the rewrite of ho_tmpflag 1 to 2
            // applies to every row of the batch.
            for (ZtyHomeWorkContent entity : entitys) {
                ContentValues values = getContentValues(entity);
                // CONFLICT_REPLACE removes any existing row with the same ho_id and inserts the
                // new values. An update therefore rewrites the whole row from the entity instead
                // of merging with what was stored. If two entities in one batch share an ho_id,
                // only the later one remains.
                sqLiteDatabase.getDatabase().insertWithOnConflict("homework_list_base", null,
                        values, SQLiteDatabase.CONFLICT_REPLACE);// 插入或替换
            }
            // Success is marked only after the loop, so the batch commits as a whole at
            // endTransaction.
            sqLiteDatabase.setTransactionSuccessful(); // 设置事务执行成功
            sqLiteDatabase.endTransaction();// 结束一个事务
        }
        return true;
    }

    /**
     * insert a entity
     **/
    public boolean insertOrUpdate(ZtyHomeWorkContent
                                          entity, boolean transaction) {
        // Single-entity form of the batch insert-or-replace. The transaction flag works as in
        // deleteEntity: a transaction is begun and committed here only when it is true.
        if (null == entity) {
            LOG.e("要更新的对象为空");
            return false;
        }
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        synchronized (sqLiteDatabase) {
            if (transaction) {
                sqLiteDatabase.beginTransaction();// 开始一个事务
            }
            ContentValues values = getContentValues(entity);
            // Example: writing an entity with ho_id 7 and ho_tmpflag 1 over an existing row 7
            // leaves one row 7. Its ho_tmpflag is 2, and every other column comes from the entity.
            sqLiteDatabase.getDatabase().insertWithOnConflict("homework_list_base", null,
                    values, SQLiteDatabase.CONFLICT_REPLACE);// 插入或替换
            if (transaction) {
                sqLiteDatabase.setTransactionSuccessful(); // 设置事务执行成功
                sqLiteDatabase.endTransaction();// 结束一个事务
            }
        }
        return true;
    }

    /**
     * 检查是否有数据
     */
    public boolean checkDataExist() {
        // Reports whether the table holds at least one row by running select * and testing the
        // cursor count. A count of 3 gives true and a count of 0 gives false.
        boolean isHaveData = false;//默认没有数据
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        synchronized (sqLiteDatabase) {
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.execQuery("select * from homework_list_base", new String[]{});
            } catch (
                    DbException e
                    )

            {
                e.printStackTrace();
                // 查询失败时直接返回，不关闭数据库
                return isHaveData;
            }

            if (
                    cursor != null
                    )

            {
                if (cursor.getCount() > 0) {
                    isHaveData = true;
                }
                cursor.close();
            }
        }
        // close() on sqLiteDatabase runs here after the lock is released. It runs whenever the
        // query did not throw, including when the cursor came back null.
        sqLiteDatabase.close();

        return isHaveData;
    }


    /**
     * 数据库是否打开
     */
    public boolean checkDataBaseCanOpen() {
        // Performs only the shared open check: true when the wrapper exists and its underlying
        // database reports open. The table is not queried.
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        return true;
    }

    /**
     * 检查数据是否已经包括所有可以下载的数据
     */
    public boolean checkDataDownloadComplete() {
        // Returns true only when no row has ho_tmpflag 2. Rows with flags 0, 0 and 2 give a count
        // of 1 and the result false; an empty table gives true. A failed query or a null cursor
        // leaves the default false.
        boolean isDownloadComplete = false;//默认没有下载完成
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return false;
        }
        synchronized (sqLiteDatabase) {
            Cursor cursor = null;
            try {
                // getContentValues stores an incoming flag of 1 as 2, so rows written through this
                // class with flag 1 also count against completion here.
                cursor = sqLiteDatabase.execQuery("select * from homework_list_base where ho_tmpflag = ?",
                        new String[]{"2"});
                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        isDownloadComplete = true;
                    }
                    cursor.close();
                }
            } catch (
                    DbException e
                    )

            {
                // A DbException is printed and not rethrown, so a failed query also yields false.
                e.printStackTrace();
            }
        }

        return isDownloadComplete;
    }

    /**
     * 检查是否有需要下载的媒体文件
     */
    public ArrayList<ZtyHomeWorkContent> queryAllMediaContent() {
        // Collects the rows with ho_status '1' and ho_tmpflag 0 into new entities. The list comes
        // back empty when the database is closed, the query fails or no row matches. Once the
        // query has been attempted, the wrapper is closed before returning.
        ArrayList<ZtyHomeWorkContent> homeworkContents = new ArrayList<ZtyHomeWorkContent>();
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return homeworkContents;
        }
        synchronized (sqLiteDatabase) {
            Cursor cursor = null;
            try {
                // ho_status is a VARCHAR column, so only the text '1' matches it; ho_tmpflag is
                // INTEGER, so the bound '0' is compared as the number 0. Rows stored with 1 turned
                // into 2 are left out.
                cursor = sqLiteDatabase.execQuery("select * from homework_list_base where ho_status = ? and ho_tmpflag = ?",
                        new String[]{"1", "0"});
                if (cursor != null) {
                    // The query has no ORDER BY, so the list follows whatever order SQLite returns
                    // the rows in.
                    while (cursor.moveToNext()) {
                        ZtyHomeWorkContent mentity = new ZtyHomeWorkContent();
                        setZtyHomeWorkContentValue(mentity, cursor);
                        homeworkContents.add(mentity);
                    }
                    cursor.close();
                }
            } catch (
                    DbException e
                    )

            {
                e.printStackTrace();
            }
            sqLiteDatabase.close();
        }
        return homeworkContents;
    }

    /**
     * 查询所有tmpflag
     */
    public Map<String, String> queryHavaTmpflagContents() {
        // Maps each ho_id to its ho_tmpflag, both as decimal strings. For example, a row with
        // ho_id 42 and flag 2 becomes the key "42" with the value "2".
        Map<String, String> map = new HashMap<String, String>();
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return map;
        }
        synchronized (sqLiteDatabase) {
            Cursor cursor = null;
            try {
                // Only the two needed columns are selected. ho_id is the primary key, so each key
                // is put once and no entry overwrites another.
                cursor = sqLiteDatabase.execQuery("select ho_id,ho_tmpflag from homework_list_base", new String[]{});
            } catch (
                    DbException e
                    )

            {
                e.printStackTrace();
            }
            // If the query threw, the cursor stays null and the map comes back empty, but the
            // wrapper is still closed below.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int ho_id = cursor.getInt(cursor.getColumnIndex("ho_id"));
                    int tmpflag = cursor.getInt(cursor.getColumnIndex("ho_tmpflag"));
                    map.put(ho_id + "", tmpflag + "");
                }
                cursor.close();
            }
            sqLiteDatabase.close();
        }
        return map;
    }

    /**
     * 根据ho_ad_id查找所有的内容信息
     */
    public ArrayList<ZtyHomeWorkContent> queryAllContentByAdId(int ho_ad_id) {
        // Returns the rows for one ho_ad_id whose ho_parent_id is 0. Rows with any other parent id
        // are left out, and so are rows holding NULL there, since NULL never equals 0 in SQL.
        // Unlike queryAllMediaContent, this method leaves the wrapper open.
        ArrayList<ZtyHomeWorkContent> homeworkContents = new ArrayList<ZtyHomeWorkContent>();
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return homeworkContents;
        }
        synchronized (sqLiteDatabase) {
            Cursor cursor = null;
            try {
                // Both arguments are bound as text and converted for the INTEGER columns; ho_ad_id
                // 12 gives the arguments '12' and '0'.
                cursor = sqLiteDatabase.execQuery("select * from homework_list_base where ho_ad_id = ? and ho_parent_id = ?",
                        new String[]{String.valueOf(ho_ad_id), "0"});
            } catch (
                    DbException e
                    )

            {
                e.printStackTrace();
            }
            // A failed query is only printed, which leaves a null cursor and returns an empty
            // list.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ZtyHomeWorkContent mentity = new ZtyHomeWorkContent();
                    setZtyHomeWorkContentValue(mentity, cursor);
                    homeworkContents.add(mentity);
                }
                cursor.close();
            }
        }
        return homeworkContents;
    }

    /**
     * 跟据ho_id查找homeworkcontent
     */
    public ZtyHomeWorkContent queryHomeWorkContentByHoId(int ho_id) {
        // Looks up one row by primary key. Returns null when the database is closed, the query
        // throws or no row has that ho_id.
        ZtyHomeWorkContent mhomeWorkContent = null;
        if (null == sqLiteDatabase || !sqLiteDatabase.getDatabase().isOpen()) {
            LOG.e("数据库实例化失败");
            return mhomeWorkContent;
        }
        synchronized (sqLiteDatabase) {
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.execQuery("select * from homework_list_base where ho_id = ?",
                        new String[]{String.valueOf(ho_id)});
            } catch (
                    DbException e
                    )

            {
                e.printStackTrace();
            }
            if (cursor != null) {
                // A single moveToNext is enough because ho_id is the primary key, so at most one
                // row can match.
                if (cursor.moveToNext()) {
                    mhomeWorkContent = new ZtyHomeWorkContent();
                    setZtyHomeWorkContentValue(mhomeWorkContent, cursor);
                }
                cursor.close();
            }
        }
        return mhomeWorkContent;
    }

    /**
     * Builds the insert values by putting each entity field under the column of the same name,
     * covering every column declared in SQL_CREATE_TABLE. Null strings from the entity are stored
     * as NULL.
     */
    private ContentValues getContentValues(ZtyHomeWorkContent entity) {
        ContentValues values = new ContentValues();
        values.put("ho_id", entity.getHo_id());
        values.put("ho_title", entity.getHo_title());
        values.put("ho_zycontent", entity.getHo_zycontent());
        values.put("ho_zypath", entity.getHo_zypath());
        values.put("ho_dapath", entity.getHo_dapath());
        values.put("ho_dacontent", entity.getHo_dacontent());
        values.put("ho_ord", entity.getHo_ord());
        values.put("ho_dates", entity.getHo_dates());
        values.put("ho_zypath_name", entity.getHo_zypath_name());
        values.put("ho_dapath_name", entity.getHo_dapath_name());
        // An incoming ho_tmpflag of 1 is written as 2, and every other value, such as 0 or 2, is
        // written unchanged. An entity saved with flag 1 therefore reads back with flag 2.
        if (entity.getHo_tmpflag() == 1) {
            values.put("ho_tmpflag", 2);
        } else {
            values.put("ho_tmpflag", entity.getHo_tmpflag());
        }
        values.put("ho_us_id", entity.getHo_us_id());
        values.put("ho_status", entity.getHo_status());
        values.put("ho_wdpath_name", entity.getHo_wdpath_name());
        values.put("ho_wdpath", entity.getHo_wdpath());
        values.put("ho_bbs_id", entity.getHo_bbs_id());
        // ho_fraction and ho_dates are put as numbers to fit the DOUBLE and BIGINT columns, which
        // setZtyHomeWorkContentValue reads back with getDouble and getLong.
        values.put("ho_fraction", entity.getHo_fraction());
        values.put("ho_zytype", entity.getHo_zytype());
        values.put("ho_zydatype", entity.getHo_zydatype());
        values.put("ho_question", entity.getHo_question());
        values.put("ho_answer", entity.getHo_answer());
        values.put("ho_tr_id", entity.getHo_tr_id());
        values.put("ho_nd_id", entity.getHo_nd_id());
        values.put("ho_ad_id_text", entity.getHo_ad_id_text());
        values.put("ho_ad_id_id", entity.getHo_ad_id_id());
        values.put("ho_ad_id", entity.getHo_ad_id());
        values.put("ho_courseware_file", entity.getHo_courseware_file());
        values.put("ho_courseware_file_name", entity.getHo_courseware_file_name());
        values.put("ho_courseware_kjnetid", entity.getHo_courseware_kjnetid());
        values.put("ho_courseware_kjlocalid", entity.getHo_courseware_kjlocalid());
        values.put("ho_tm_tx_id", entity.getHo_tm_tx_id());
        values.put("ho_fj_tm_id", entity.getHo_fj_tm_id());
        values.put("ho_parent_id", entity.getHo_parent_id());
        values.put("ho_child_flag", entity.getHo_child_flag());
        values.put("ho_gl_title", entity.getHo_gl_title());
        values.put("ho_zypath1", entity.getHo_zypath1());
        values.put("ho_zypath1_name", entity.getHo_zypath1_name());
        values.put("ho_homework_type", entity.getHo_homework_type());
        values.put("ho_homework_kc_name", entity.getHo_homework_kc_name());
        values.put("ho_homework_kc_path", entity.getHo_homework_kc_path());
        values.put("ho_homework_jdm", entity.getHo_homework_jdm());
        values.put("ho_homework_pm", entity.getHo_homework_pm());
        values.put("ho_parent_id1", entity.getHo_parent_id1());
        values.put("ho_tkcode", entity.getHo_tkcode());
        values.put("ho_flagnew", entity.getHo_flagnew());
        values.put("ho_auto_gl_flag", entity.getHo_auto_gl_flag());
        values.put("ho_param_flag", entity.getHo_param_flag());
        values.put("ho_material_flag", entity.getHo_material_flag());
        values.put("ho_edit_content", entity.getHo_edit_content());
        values.put("ho_cloze_flag", entity.getHo_cloze_flag());
        values.put("ho_locking", entity.getHo_locking());
        values.put("ho_sy_id", entity.getHo_sy_id());
        values.put("ho_click_count", entity.getHo_click_count());
        values.put("ho_root_flag", entity.getHo_root_flag());
        values.put("ho_school_id", entity.getHo_school_id());
        values.put("ho_author", entity.getHo_author());
        values.put("ho_tzyd_lb", entity.getHo_tzyd_lb());
        values.put("ho_sh_ho_id", entity.getHo_sh_ho_id());
        values.put("ho_copy_ho_id", entity.getHo_copy_ho_id());
        values.put("ho_zypath2", entity.getHo_zypath2());
        values.put("ho_zypath2_name", entity.getHo_zypath2_name());
        values.put("ho_tl_autosubmitsec", entity.getHo_tl_autosubmitsec());
        values.put("ho_ky_limitsec", entity.getHo_ky_limitsec());
        values.put("ho_system_flag", entity.getHo_system_flag());
        values.put("ho_sys_ho_id", entity.getHo_sys_ho_id());
        values.put("ho_source_tr_id", entity.getHo_source_tr_id());
        values.put("ho_rsync_flag", entity.getHo_rsync_flag());
        values.put("ho_fl_sy_id", entity.getHo_fl_sy_id());
        values.put("ho_input_mode", entity.getHo_input_mode());
        return values;
    }

    /**
     * Copies every column of the cursor's current row into the entity by column name, so it needs
     * a cursor from select * over homework_list_base; a narrower projection makes getColumnIndex
     * return -1 for the missing columns. The caller moves the cursor to the row first and closes
     * it afterwards.
     */
    private void setZtyHomeWorkContentValue(ZtyHomeWorkContent entity, Cursor cursor) {
        entity.setHo_id(cursor.getInt(cursor.getColumnIndex("ho_id")));
        entity.setHo_title(cursor.getString(cursor.getColumnIndex("ho_title")));
        entity.setHo_zycontent(cursor.getString(cursor.getColumnIndex("ho_zycontent")));
        entity.setHo_zypath(cursor.getString(cursor.getColumnIndex("ho_zypath")));
        entity.setHo_dapath(cursor.getString(cursor.getColumnIndex("ho_dapath")));
        entity.setHo_dacontent(cursor.getString(cursor.getColumnIndex("ho_dacontent")));
        entity.setHo_ord(cursor.getInt(cursor.getColumnIndex("ho_ord")));
        entity.setHo_dates(cursor.getLong(cursor.getColumnIndex("ho_dates")));
        entity.setHo_zypath_name(cursor.getString(cursor.getColumnIndex("ho_zypath_name")));
        entity.setHo_dapath_name(cursor.getString(cursor.getColumnIndex("ho_dapath_name")));
        // ho_tmpflag is read as stored, so a 1 rewritten on write shows up here as 2.
        entity.setHo_tmpflag(cursor.getInt(cursor.getColumnIndex("ho_tmpflag")));
        entity.setHo_us_id(cursor.getInt(cursor.getColumnIndex("ho_us_id")));
        entity.setHo_status(cursor.getString(cursor.getColumnIndex("ho_status")));
        entity.setHo_wdpath_name(cursor.getString(cursor.getColumnIndex("ho_wdpath_name")));
        entity.setHo_wdpath(cursor.getString(cursor.getColumnIndex("ho_wdpath")));
        entity.setHo_bbs_id(cursor.getString(cursor.getColumnIndex("ho_bbs_id")));
        entity.setHo_fraction(cursor.getDouble(cursor.getColumnIndex("ho_fraction")));
        entity.setHo_zytype(cursor.getInt(cursor.getColumnIndex("ho_zytype")));
        entity.setHo_zydatype(cursor.getInt(cursor.getColumnIndex("ho_zydatype")));
        entity.setHo_question(cursor.getString(cursor.getColumnIndex("ho_question")));
        entity.setHo_answer(cursor.getString(cursor.getColumnIndex("ho_answer")));
        entity.setHo_tr_id(cursor.getInt(cursor.getColumnIndex("ho_tr_id")));
        entity.setHo_nd_id(cursor.getInt(cursor.getColumnIndex("ho_nd_id")));
        entity.setHo_ad_id_text(cursor.getString(cursor.getColumnIndex("ho_ad_id_text")));
        entity.setHo_ad_id_id(cursor.getString(cursor.getColumnIndex("ho_ad_id_id")));
        entity.setHo_ad_id(cursor.getInt(cursor.getColumnIndex("ho_ad_id")));
        entity.setHo_courseware_file(cursor.getString(cursor.getColumnIndex("ho_courseware_file")));
        entity.setHo_courseware_file_name(cursor.getString(cursor.getColumnIndex("ho_courseware_file_name")));
        entity.setHo_courseware_kjnetid(cursor.getInt(cursor.getColumnIndex("ho_courseware_kjnetid")));
        entity.setHo_courseware_kjlocalid(cursor.getInt(cursor.getColumnIndex("ho_courseware_kjlocalid")));
        entity.setHo_tm_tx_id(cursor.getInt(cursor.getColumnIndex("ho_tm_tx_id")));
        entity.setHo_fj_tm_id(cursor.getString(cursor.getColumnIndex("ho_fj_tm_id")));
        entity.setHo_parent_id(cursor.getInt(cursor.getColumnIndex("ho_parent_id")));
        entity.setHo_child_flag(cursor.getInt(cursor.getColumnIndex("ho_child_flag")));
        entity.setHo_gl_title(cursor.getString(cursor.getColumnIndex("ho_gl_title")));
        entity.setHo_zypath1(cursor.getString(cursor.getColumnIndex("ho_zypath1")));
        entity.setHo_zypath1_name(cursor.getString(cursor.getColumnIndex("ho_zypath1_name")));
        entity.setHo_homework_type(cursor.getInt(cursor.getColumnIndex("ho_homework_type")));
        entity.setHo_homework_kc_name(cursor.getString(cursor.getColumnIndex("ho_homework_kc_name")));
        entity.setHo_homework_kc_path(cursor.getString(cursor.getColumnIndex("ho_homework_kc_path")));
        entity.setHo_homework_jdm(cursor.getString(cursor.getColumnIndex("ho_homework_jdm")));
        entity.setHo_homework_pm(cursor.getString(cursor.getColumnIndex("ho_homework_pm")));
        entity.setHo_parent_id1(cursor.getInt(cursor.getColumnIndex("ho_parent_id1")));
        entity.setHo_tkcode(cursor.getString(cursor.getColumnIndex("ho_tkcode")));
        entity.setHo_flagnew(cursor.getInt(cursor.getColumnIndex("ho_flagnew")));
        entity.setHo_auto_gl_flag(cursor.getInt(cursor.getColumnIndex("ho_auto_gl_flag")));
        entity.setHo_param_flag(cursor.getInt(cursor.getColumnIndex("ho_param_flag")));
        entity.setHo_material_flag(cursor.getInt(cursor.getColumnIndex("ho_material_flag")));
        entity.setHo_edit_content(cursor.getString(cursor.getColumnIndex("ho_edit_content")));
        entity.setHo_cloze_flag(cursor.getInt(cursor.getColumnIndex("ho_cloze_flag")));
        entity.setHo_locking(cursor.getInt(cursor.getColumnIndex("ho_locking")));
        entity.setHo_sy_id(cursor.getInt(cursor.getColumnIndex("ho_sy_id")));
        entity.setHo_click_count(cursor.getInt(cursor.getColumnIndex("ho_click_count")));
        entity.setHo_root_flag(cursor.getInt(cursor.getColumnIndex("ho_root_flag")));
        entity.setHo_school_id(cursor.getInt(cursor.getColumnIndex("ho_school_id")));
        entity.setHo_author(cursor.getString(cursor.getColumnIndex("ho_author")));
        entity.setHo_tzyd_lb(cursor.getInt(cursor.getColumnIndex("ho_tzyd_lb")));
        entity.setHo_sh_ho_id(cursor.getInt(cursor.getColumnIndex("ho_sh_ho_id")));
        entity.setHo_copy_ho_id(cursor.getInt(cursor.getColumnIndex("ho_copy_ho_id")));
        entity.setHo_zypath2(cursor.getString(cursor.getColumnIndex("ho_zypath2")));
        entity.setHo_zypath2_name(cursor.getString(cursor.getColumnIndex("ho_zypath2_name")));
        entity.setHo_tl_autosubmitsec(cursor.getInt(cursor.getColumnIndex("ho_tl_autosubmitsec")));
        entity.setHo_ky_limitsec(cursor.getInt(cursor.getColumnIndex("ho_ky_limitsec")));
        entity.setHo_system_flag(cursor.getInt(cursor.getColumnIndex("ho_system_flag")));
        entity.setHo_sys_ho_id(cursor.getInt(cursor.getColumnIndex("ho_sys_ho_id")));
        entity.setHo_source_tr_id(cursor.getInt(cursor.getColumnIndex("ho_source_tr_id")));
        entity.setHo_rsync_flag(cursor.getInt(cursor.getColumnIndex("ho_rsync_flag")));
        entity.setHo_fl_sy_id(cursor.getInt(cursor.getColumnIndex("ho_fl_sy_id")));
        entity.setHo_input_mode(cursor.getInt(cursor.getColumnIndex("ho_input_mode")));
    }

}
