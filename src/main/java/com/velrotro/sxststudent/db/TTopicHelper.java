/*
 * Reads questions from the homework_list_base table of the exam database opened as
 * DBType.bookexam, through one shared instance that is created only once that database exists.
 * Full questions are loaded by id together with their child rows (rows whose ho_parent_id holds
 * that id) and kept in a 100-entry LRU cache. Lighter queries return only id, level and type,
 * drawn at random and filtered by chapter ids, difficulty and done or wrong id lists; callers pass
 * these lists as comma-separated strings, which idList rewrites. fillInFactTopic copies parent
 * rows into a TFastTopicHelper and posts progress events as it goes. clean and close release the
 * database and clear the shared instance, so newInstance must be called again afterwards.
 */
package com.velrotro.sxststudent.db;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.db.extra.TFastTopicHelper;
import com.velrotro.sxststudent.events.InitFastTopicEvent;
import com.velrotro.sxststudent.interfaces.IClean;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.StaticCleanManager;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.syncexamsnew.SyncExamFunction;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   :题目的表
 */

public class TTopicHelper extends BaseDBOperateImpl implements IClean {
    /**
     * Built once when the class loads: it counts sqlite_master entries of type table named
     * homework_list_base, so tableIsExist gets 1 when the table is there and 0 when it is not.
     */
    private static final String tableIsExistSqlString = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", "homework_list_base");


    /**
     * homework_list_base
     */
    private static final String ho_id = "ho_id";

    /**
     * Read only by query for the top-level question; child rows built in queryChildProblem do not
     * carry this column.
     */
    private static final String ho_zydatype = "ho_zydatype";
    /**
     * 答案本身的类型
     */
    private static final String ho_zytype = "ho_zytype";
    /**
     * 父ID   真正的题目parentId是0
     */
    private static final String ho_parent_id = "ho_parent_id";
    /**
     * 版本tr_id
     */
    private static final String ho_tr_id = "ho_tr_id";
    /**
     * 内容
     */
    private static final String ho_zycontent = "ho_zycontent";
    /**
     * 扩展题中扩展内容的解析
     */
    private static final String ho_dacontent = "ho_answer";
    /**
     * ad_id
     */
    private static final String ho_ad_id = "ho_ad_id";
    /**
     * 输入类型
     */
    private static final String ho_input_mode = "ho_input_mode";
    /**
     * The difficulty level is held in column ho_fl_sy_id. Callers use it as the level filter in
     * the random draws and read it back through queryTopicLevel.
     */
    private static final String ho_level = "ho_fl_sy_id";
    private static final String ho_courseware_file = "ho_courseware_file";
    /**
     * 附件图片-答案，也可能是对照图片
     */
    private static final String ho_answer_image = "ho_zypath2";

    /**
     * Every query in this class runs against this single table, and the constructor indexes it.
     */
    private static final String table = "homework_list_base";
    /**
     * Shared instance. newInstance sets it and close clears it, so it stays null until the exam
     * database exists and again after every close.
     */
    private static TTopicHelper instance;

    /**
     * Counts every row, children included, unlike queryTopicTotalNum, which counts only rows with
     * parent id 0.
     */
    private static final String selectDataCout = "select count(*) from homework_list_base";

    /**
     * Cache from question id to a fully built problem with its children.
     * updateExamTopicHomeworkContentCourseware evicts entries from it.
     */
    private LruCache<Integer, ZuotiProblem> problemLruCache;

    /**
     * The dbHelper field must be assigned before super.initDB runs, because the base class opens
     * the database through it. The indexes cover the columns used in WHERE clauses below: chapter,
     * level, id, tr_id and parent id.
     */
    private TTopicHelper(Context context) {
        this.dbHelper = new DBHelper(context, DBType.bookexam);
        super.initDB();
        insertIndex(table, ho_ad_id);//章节
        insertIndex(table, ho_level);//难度等级
        insertIndex(table, ho_id);//ho_id
        insertIndex(table, ho_tr_id);
        insertIndex(table, ho_parent_id);//子题


        problemLruCache = new LruCache<>(100);
    }


    /**
     * Returns null while the exam database described by the current ExamsParams is missing.
     * Because instance stays null in that case, each later call checks again. Once created, the
     * instance is registered with StaticCleanManager so that its clean call can close the
     * database.
     */
    public static TTopicHelper newInstance() {
        if (instance == null) {
            ExamsParams examsParams = Util.getExamsParams();
            boolean isExamExist = SyncExamFunction.checkDatabBaseExist(examsParams);
            if (isExamExist) {
                instance = new TTopicHelper(MainApplication.getXHApplication());//可能不存在
                StaticCleanManager.getInstance().add(instance);//需要在第一次的时候就创建好
            }
        }
        return instance;
    }

    /**
     * 如果数据还没有下载，就需要提醒
     * 0 表示没有数据
     */
    public int dataExist() {
        // Checking the table first keeps the count query from running against a table that is not
        // there. A null cursor, an exception or a missing table all give 0, so 0 means "nothing
        // usable" and does not tell which case happened.
        if (tableIsExist()) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getDBInstance().execQuery(selectDataCout);
                if (cursor == null) {
                    return 0;
                }
                int num = 0;

                if (cursor.moveToFirst()) {
                    num = cursor.getInt(0);
                }
                return num;

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * table 是否存在
     */
    public boolean tableIsExist() {
        // Only an exact count of 1 counts as present. A null cursor, an empty cursor or any
        // exception gives false.
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(tableIsExistSqlString);
            if (cursor == null) {
                return false;
            }
            if (cursor.moveToFirst()) {
                int num = cursor.getInt(0);
                if (num == 1) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * On a hit, clearStroke is called on the cached object before it is returned, so each caller
     * gets the same instance with that state reset. A null result from query is not cached, so an
     * unknown id queries the table again on every call. When the cache is null, this simply falls
     * through to query.
     */
    public ZuotiProblem queryWithLruCache(int quesId) throws Exception {
        ZuotiProblem itemProblem = null;
        if (problemLruCache != null) {
            itemProblem = problemLruCache.get(quesId);
            if (itemProblem != null) {
                itemProblem.clearStroke();
                return itemProblem;
            }
        }
        itemProblem = query(quesId);
        if (problemLruCache != null && itemProblem != null) {
            problemLruCache.put(quesId, itemProblem);
        }
        return itemProblem;
    }

    /**
     * Reads the single row whose ho_id equals quesId and builds the full problem with 12 fields.
     * It then attaches child rows from queryChildProblem, but only when that call returns a list.
     * Returns null when no row matches or the cursor is null. Exceptions are printed and rethrown
     * to the caller, and the cursor is closed in every case.
     */
    @Nullable
    private ZuotiProblem query(int quesId) throws Exception {
        LogUtils.showTimeStart();
        Cursor cursor = null;
        String sql = String.format(Locale.US, "select * from %s where ho_id=%s", table, quesId);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }

            ZuotiProblem itemProblem = null;
            if (cursor.moveToNext()) {
                int ho_parentid = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_parent_id));
                int ho_type = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                int ho_zydatype = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zydatype));
                int ho_input_mode = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_input_mode));
                int ho_ad_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_ad_id));
                int ho_tr_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_tr_id));
                String ho_content = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_zycontent));
                String ho_dao = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_dacontent));
                String ho_course_ware_file = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_courseware_file));
                int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                String answer_image = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_answer_image));

                itemProblem = new ZuotiProblem(quesId,
                        ho_parentid,
                        ho_content,
                        ho_dao,
                        ho_type,
                        ho_zydatype,
                        ho_input_mode,
                        ho_ad_id,
                        ho_tr_id,
                        ho_course_ware_file,
                        ho_level,
                        answer_image);
                //设置子题的内容
                ArrayList<ZuotiProblem> childList = queryChildProblem(quesId);
                if (childList != null) {
                    itemProblem.setSubContents(childList);
                }
            }
            LogUtils.showTime();
            return itemProblem;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The result list is created only when the cursor has rows. The method therefore returns null,
     * never an empty list, when there are no children or when an exception is printed and
     * swallowed. Children are built with the shorter constructor, which takes no datatype, input
     * mode or answer image.
     */
    @Nullable
    private ArrayList<ZuotiProblem> queryChildProblem(int parentHoId) {
        Cursor cursor = null;
        ArrayList<ZuotiProblem> itemProblems = null;
        String sql = String.format(Locale.US, "select * from %s where ho_parent_id=%s", table, parentHoId);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return null;
            }
            int count = cursor.getCount();
            if (count != 0) {
                itemProblems = new ArrayList<>();
            }

            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                int ho_type = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                int ho_ad_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_ad_id));
                int ho_tr_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_tr_id));
                String ho_content = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_zycontent));
                String ho_dao = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_dacontent));
                String ho_course_ware_file = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_courseware_file));
                int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                ZuotiProblem itemProblem = new ZuotiProblem(ho_id, parentHoId,
                        ho_type,
                        ho_ad_id,
                        ho_tr_id,
                        ho_content,
                        ho_dao, ho_course_ware_file, ho_level);
                assert itemProblems != null;
                itemProblems.add(itemProblem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return itemProblems;
    }

    /**
     * 逗号分隔的id列表，逐个按整数重新拼装
     */
    private static String idList(String ids) {
        // Each comma-separated piece is trimmed and parsed as a long, then joined back with
        // commas, so " 3, 5 ,7" becomes "3,5,7". A piece that is not a number throws
        // NumberFormatException. Split is called with limit -1, which keeps empty trailing pieces,
        // so "1,2," also throws.
        if (ids == null || ids.trim().isEmpty()) {
            return String.valueOf(ids);
        }
        StringBuilder builder = new StringBuilder();
        for (String id : ids.split(",", -1)) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(Long.parseLong(id.trim()));
        }
        return builder.toString();
    }

    /**
     * Builds an AND clause on chapter id: an empty string for a null or empty list, " and
     * ho_ad_id =4" for [4], and " and  ho_ad_id in (4,7,9 )" for [4,7,9]. The loop appends the
     * middle elements, and the last one is appended separately along with the closing parenthesis.
     */
    @NonNull
    private String inAdidsString(ArrayList<Integer> selectTopicRange) {
        String sql;
        if (selectTopicRange == null || selectTopicRange.size() == 0) {
            sql = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(" and ");
            if (selectTopicRange.size() == 1) {
                builder.append(" ho_ad_id ="+String.valueOf(selectTopicRange.get(0)));
            } else {
                builder.append(" ho_ad_id in ("+String.valueOf(selectTopicRange.get(0)));
                for (int i = 1; i < selectTopicRange.size() - 1; i++) {
                    builder.append("," + String.valueOf(selectTopicRange.get(i)));
                }
                builder.append("," + String.valueOf(selectTopicRange.get(selectTopicRange.size() - 1)) + " )");
            }
            sql = builder.toString();
        }
        return sql;
    }

    /**
     * Same layout as inAdidsString but excluding ids: [12] gives " and  ho_id !=12" and [12,15]
     * gives " and  ho_id not in (12,15 )". A null or empty list adds nothing, so no rows are
     * excluded.
     */
    @NonNull
    private String noInHoidsString(ArrayList<Integer> wrongTopicsHoids) {
        String sql;
        if (wrongTopicsHoids == null || wrongTopicsHoids.size() == 0) {//不用拼装了
            sql = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(" and ");
            if (wrongTopicsHoids.size() == 1) {
                builder.append(" ho_id !=" + String.valueOf(wrongTopicsHoids.get(0)));
            } else {
                builder.append(" ho_id not in (" + String.valueOf(wrongTopicsHoids.get(0)));
                for (int i = 1; i < wrongTopicsHoids.size() - 1; i++) {
                    builder.append("," + String.valueOf(wrongTopicsHoids.get(i)));
                }
                builder.append("," + String.valueOf(wrongTopicsHoids.get(wrongTopicsHoids.size() - 1)) + " )");
            }
            sql = builder.toString();

        }
        return sql;
    }

    /**
     * 直接拼接上去
     */
    @NonNull
    private String noInHoidsString(String wrongTopicsHoids) {
        // The list is passed through idList before it goes into the clause, so a malformed id
        // throws here before any query runs. For "8,9" the result is " AND ho_id not in (8,9) ".
        String sql;
        if (wrongTopicsHoids == null || wrongTopicsHoids.equals("")) {//不用拼装了
            sql = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format(Locale.US, " AND %s not in (%s) ", ho_id, idList(wrongTopicsHoids)));
            sql = builder.toString();
        }
        return sql;
    }


    /**
     * Mirror of the string form of noInHoidsString that keeps only the listed ids. A null or empty
     * string adds no filter at all, which is why queryRandomWrongProblemHoidListByLevelLimit
     * returns early in that case.
     */
    @NonNull
    private String inHoidsString(String wrongTopicsHoids) {
        String sql;
        if (wrongTopicsHoids == null || wrongTopicsHoids.equals("")) {//不用拼装了
            sql = "";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(String.format(Locale.US, " AND %s in (%s) ", ho_id, idList(wrongTopicsHoids)));
            sql = builder.toString();
        }
        return sql;
    }

    /**
     * 弃用了
     */
    @Deprecated
    public ArrayList<ZuotiProblem> queryRandomProblemHoidList(String selectTopicRange, ArrayList<Integer> doneTopicsHoids) throws Exception {
        // Selects parent rows only (ho_parent_id=0) in the given chapters, leaves out the done
        // ids, and shuffles them with ORDER BY random(). Only id, level and type are set on each
        // result. A null cursor gives an empty list, and exceptions are rethrown after printing.
        Cursor cursor = null;
        String sql = String.format(Locale.US, "select %s,%s,%s from %s where %s=0 and %s in (%s) ",
                ho_id, ho_level, ho_zytype, table, ho_parent_id, ho_ad_id, idList(selectTopicRange));
        sql = sql + noInHoidsString(doneTopicsHoids);
        sql = sql + " ORDER BY random()";//随机
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }
            int count = cursor.getCount();
            ArrayList<ZuotiProblem> itemProblems = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                ZuotiProblem itemProblem = new ZuotiProblem();
                itemProblem.setHoId(ho_id);
                itemProblem.setLevel(ho_level);
                itemProblem.setType(ho_zytype);
                itemProblems.add(itemProblem);
            }

            return itemProblems;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 弃用了
     */
    @Deprecated
    public ArrayList<ZuotiProblem> queryRandomProblemHoidList(String selectTopicRange, String doneTopicsHoids) throws Exception {
        // Same query as the list-based overload, except that the done ids arrive as a
        // comma-separated string and are checked by idList.
        Cursor cursor = null;
        String sql = String.format(Locale.US, "select %s,%s,%s from %s where %s=0 and %s in (%s)", ho_id, ho_level, ho_zytype, table, ho_parent_id, ho_ad_id, idList(selectTopicRange));
        sql = sql + noInHoidsString(doneTopicsHoids);
        sql = sql + " ORDER BY random()";//随机
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }
            int count = cursor.getCount();
            ArrayList<ZuotiProblem> itemProblems = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                ZuotiProblem itemProblem = new ZuotiProblem();
                itemProblem.setHoId(ho_id);
                itemProblem.setLevel(ho_level);
                itemProblem.setType(ho_zytype);
                itemProblems.add(itemProblem);
            }

            return itemProblems;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 按难度随机查询未做过的题目
     */
    @NonNull
    public ArrayList<ZuotiProblem> queryRandomProblemHoidListByLevelLimit(String selectTopicRange, String doneTopicsHoids, int level, int limit) throws Exception {
        // Unlike the deprecated draws, this query has no ho_parent_id=0 condition, so any row in
        // the chapters with an exact level match can be picked. At most limit rows come back in
        // random order. The done-id exclusion is added only when doneTopicsHoids is non-empty.
        Cursor cursor = null;
        LogUtils.showTimeStart();
        String sql = String.format(Locale.US, "select %s,%s,%s from %s where %s in (%s) and %s= %d ", ho_id, ho_level, ho_zytype, table, ho_ad_id, idList(selectTopicRange), ho_level, level);
        sql = sql + noInHoidsString(doneTopicsHoids);
        sql = sql + " ORDER BY random() limit " + limit;//随机
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }
            int count = cursor.getCount();
            LogDevelopmentKit.i("个数：" + count);
            LogUtils.showTime();
            ArrayList<ZuotiProblem> itemProblems = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                ZuotiProblem itemProblem = new ZuotiProblem();
                itemProblem.setHoId(ho_id);
                itemProblem.setLevel(ho_level);
                itemProblem.setType(ho_zytype);
                itemProblems.add(itemProblem);
            }
            LogUtils.showTime();
            return itemProblems;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 弃用了
     */
    @Deprecated
    @NonNull
    public ArrayList<ZuotiProblem> queryRandomProblemHoidListByLevelLimit(String selectTopicRange, String doneTopicsHoids) throws Exception {
        // Draws from the given chapters without a level or row-count limit, and skips rows whose
        // ho_zycontent is an empty string. Like the other draws, it returns only id, level and
        // type.
        Cursor cursor = null;
        LogUtils.showTimeStart();
        String sql = String.format(Locale.US, "select %s,%s,%s from %s where %s in (%s) and %s != '' ", ho_id, ho_level, ho_zytype, table, ho_ad_id, idList(selectTopicRange), ho_zycontent);
        sql = sql + noInHoidsString(doneTopicsHoids);
        sql = sql + " ORDER BY random()";//随机
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }
            int count = cursor.getCount();
            LogDevelopmentKit.i("个数：" + count);
            LogUtils.showTime();
            ArrayList<ZuotiProblem> itemProblems = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                ZuotiProblem itemProblem = new ZuotiProblem();
                itemProblem.setHoId(ho_id);
                itemProblem.setLevel(ho_level);
                itemProblem.setType(ho_zytype);
                itemProblems.add(itemProblem);
            }
            LogUtils.showTime();
            return itemProblems;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Picks up to limit random rows at one level from the chapters, drawn only from among the
     * given wrong ids. The result is the intersection of the chapter list and the wrong-id list at
     * that level.
     */
    @NonNull
    public ArrayList<ZuotiProblem> queryRandomWrongProblemHoidListByLevelLimit(String selectTopicRange, String wrongTopicHoids, int level, int limit) throws Exception {
        Cursor cursor = null;
        ArrayList<ZuotiProblem> itemProblems;
        // A limit of 0 or an empty or null wrongTopicHoids returns an empty list without querying.
        if (limit == 0 || wrongTopicHoids == null || wrongTopicHoids.trim().isEmpty()) {
            return new ArrayList<>();
        }
        String sql = String.format(Locale.US, "select %s,%s,%s from %s where  %s in (%s) and %s= %d ", ho_id, ho_level, ho_zytype, table, ho_ad_id, idList(selectTopicRange), ho_level, level);
        // wrongTopicHoids is not empty here, so the draw is limited to those ids.
        sql = sql + inHoidsString(wrongTopicHoids);
        sql = sql + " ORDER BY random() LIMIT " + limit;//随机
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }
            int count = cursor.getCount();
            // The list is sized from the cursor count, which already reflects the LIMIT clause.
            itemProblems = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                ZuotiProblem itemProblem = new ZuotiProblem();
                itemProblem.setHoId(ho_id);
                itemProblem.setLevel(ho_level);
                itemProblem.setType(ho_zytype);
                itemProblems.add(itemProblem);
            }
            return itemProblems;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * 更新题目的课件文件
     */
    public void updateExamTopicHomeworkContentCourseware(String ho_id, String courseWare) {
        // Errors are printed and never reach the caller, so a failed update looks the same as a
        // successful one.
        String sql;
        try {
            // A null courseWare is stored as an empty string. ho_id goes through idList, so a
            // non-numeric id throws NumberFormatException, which is printed and swallowed here
            // along with any SQL error.
            if (courseWare == null) {
                sql = String.format(Locale.US, "update %s set %s='' where %s=%s", table, ho_courseware_file, TTopicHelper.ho_id, idList(ho_id));
            } else {
                // 单引号需转义，否则会破坏SQL语句
                sql = String.format(Locale.US, "update %s set %s='%s' where %s=%s", table, ho_courseware_file, courseWare.replace("'", "''"), TTopicHelper.ho_id, idList(ho_id));
            }
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the cached entry is evicted whether or not the update
        // succeeded. The next queryWithLruCache call then rebuilds the problem from the table and
        // picks up the new courseware value.
        problemLruCache.remove(NumberUtils.toInt(ho_id));

    }

    /**
     * 试卷里面题的数量
     * (父题目的数量)
     */
    public int queryTopicTotalNum() {
        // Counts only rows with parent id 0, so child rows are not counted. A null cursor or an
        // exception gives 0.
        Cursor cursor = null;
        String sql = String.format(Locale.US, "select count(*) from %s where %s=0", table, ho_parent_id);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return 0;
            }
            int totalNum = 0;
            if (cursor.moveToNext()) {
                totalNum = cursor.getInt(0);
            }
            return totalNum;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }


    /**
     * Acts on the shared static instance rather than on this object. It closes the database, drops
     * the helper, and clears instance, so the next newInstance call builds a fresh helper.
     */
    @Override
    public void close() {
        if (instance != null) {
            instance.dbHelper.getDBInstance().close();
            instance.dbHelper = null;
            instance = null;
        }
    }

    /**
     * 测试
     */
    @Deprecated
    public int queryTest() {
        // The doubled percent signs in the format become single LIKE wildcards, so any row whose
        // content contains the fixed phrase anywhere matches. Matches are printed to standard
        // output, and the method returns 0 whatever it finds.
        String sql = String.format(Locale.US, "select * from %s where %s like '%%%s%%'", table, ho_zycontent, "并合并同类项");
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return 0;
            }
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                String content = cursor.getString(cursor.getColumnIndex(TTopicHelper.ho_zycontent));
                System.out.println("/r/n __queryTest:ho_id__" + ho_id + ", /r/n content:" + content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return 0;
    }

    /**
     * 把父题目的基本信息填充到快速题库中，并发送进度事件
     */
    public void fillInFactTopic(TFastTopicHelper tFastTopicHelper) {
            // Loads parent rows with non-empty content and copies their id, level, type and
            // chapter into the fast table. Progress runs from 20 to 50: it starts at 20, then each
            // row posts 20 + (int)(30 * rowsDone / count) whenever that value changes, and a final
            // 50 carries a message. With 3 rows the values are 30, 40 and 50. Because the insert
            // is inside the try, a failure there is printed and swallowed, just like a query
            // failure.
            Cursor cursor = null;
            LogUtils.showTimeStart();
            String sql = String.format(Locale.US, "select %s,%s,%s,%s from %s where %s=0 and %s != '' ", ho_id, ho_level, ho_zytype, ho_ad_id, table, ho_parent_id, ho_zycontent);
            try {
                cursor = dbHelper.getDBInstance().execQuery(sql);
                if (cursor == null) {
                    return;
                }
                int count = cursor.getCount();
                InitFastTopicEvent event = new InitFastTopicEvent(20);
                EventBus.getDefault().post(event);
                LogDevelopmentKit.i("msg.fillInFactTopic ："+event);
                LogDevelopmentKit.i("个数：" + count + "");
                LogUtils.showTime();
                ArrayList<ZuotiProblem> itemProblems = new ArrayList<>(count);
                int itemp = 0;
                int oldProgress = 0;
                // A count of 0 skips this loop, so the division below never runs with a zero
                // divisor. oldProgress starts at 0, so the first row always posts again even when
                // its value is still 20.
                while (cursor.moveToNext()) {
                    int ho_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_id));
                    int ho_level = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_level));
                    int ho_zytype = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_zytype));
                    int ho_ad_id = cursor.getInt(cursor.getColumnIndex(TTopicHelper.ho_ad_id));
                    ZuotiProblem itemProblem = new ZuotiProblem();
                    itemProblem.setHoId(ho_id);
                    itemProblem.setLevel(ho_level);
                    itemProblem.setType(ho_zytype);
                    itemProblem.setAdId(ho_ad_id);
                    itemProblems.add(itemProblem);
                    //进度从20到50
                    itemp++;
                    float i = (float) itemp / count;
                    int addom = (int) (30.0F * i);
                    int progess = addom + 20;
                    if (progess != oldProgress) {
                        if(progess!=0) {
                            oldProgress = progess;
                            event = new InitFastTopicEvent(oldProgress);
                            EventBus.getDefault().post(event);
                            LogDevelopmentKit.i("msg.fillInFactTopic ："+event);
                        }
                    }
                }
                LogUtils.showTime();
                event = new InitFastTopicEvent(50);
                event.setMsg("正在优化题库");
                EventBus.getDefault().post(event);
                // The insert runs only after the whole cursor has been read into memory, so the
                // fast table receives every row in a single call.
                tFastTopicHelper.insert(itemProblems);
                LogUtils.showTime();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
    }


    /**
     * Called through StaticCleanManager, where newInstance registered this object, and shuts the
     * database down the same way close does.
     */
    @Override
    public void clean() {
        close();
    }

    /**
     * 通过题目id获取到题目的难度
     */
    public int queryTopicLevel(int hoId) {
        // Returns the ho_fl_sy_id value of the matching row. A missing row, a null cursor or an
        // exception also return 0, so callers cannot tell those cases apart from a stored level of
        // 0.
        Cursor cursor = null;
        String sql = String.format(Locale.US, "select %s from %s where %s = %d ", ho_level, table, ho_id,hoId);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return 0;
            }
            int totalNum = 0;
            if (cursor.moveToNext()) {
                totalNum = cursor.getInt(0);
            }
            return totalNum;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts rows of any parent id in the chapters that are not in the done list. idList runs
     * inside the try, so a malformed id string is printed and gives 0 instead of throwing.
     */
    public int queryNewTopicNum(String selectAdIdWithSubAdIds,String doneTopicsHoids) {
        Cursor cursor = null;
        try {
            String sql = String.format(Locale.US, "select count(*) from %s where %s in (%s) ", table, ho_ad_id, idList(selectAdIdWithSubAdIds));
            sql = sql + noInHoidsString(doneTopicsHoids);
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return 0;
            }
            int totalNum = 0;
            if (cursor.moveToNext()) {
                totalNum = cursor.getInt(0);
            }
            return totalNum;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }
}
