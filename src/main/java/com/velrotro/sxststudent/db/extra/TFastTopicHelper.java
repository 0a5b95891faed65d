/*
 * Stores a local copy of question records (hoid, ad id, level, type) in table FastTopic of the
 * bookexam database and draws random sets of question ids from it. newInstance hands out one
 * shared instance and registers it with StaticCleanManager; clean and close shut its database and
 * clear that instance, so the next newInstance builds a fresh one. The batch insert writes all
 * rows in one transaction and posts InitFastTopicEvent progress values from 50 to 99 on EventBus.
 * The query methods take comma-separated id lists as strings, filter by ad id and level, add or
 * exclude lists of hoids, and sort with random() under a limit. The count methods print errors and
 * return 0, while the random-list methods print errors and rethrow them.
 */
package com.velrotro.sxststudent.db.extra;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.events.InitFastTopicEvent;
import com.velrotro.sxststudent.interfaces.IClean;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.sxststudent.util.StaticCleanManager;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.exception.DbException;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 专门用于快速考试,存题id，知识点，难度，题类型
 */
public class TFastTopicHelper extends BaseDBOperateImpl implements IClean {
    /**
     * Set by newInstance and cleared by close.
     */
    private static TFastTopicHelper instance;
    private final static String table = "FastTopic";
    private static final String ft_ho_id = "ft_ho_id";
    private static final String ft_ho_ad_id = "ft_ho_ad_id";
    private static final String ft_ho_zytype = "ft_ho_zytype";
    /**
     * The table is indexed on this column and on ft_ho_ad_id, the two columns the random queries
     * filter on.
     */
    private static final String ft_ho_level = "ft_ho_level";//题难度

    private final static String tableIsExistSqlString =
            String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);

    private final static String dropSqlString =
            String.format(Locale.US, "drop table if exists %s", table);

    //难度是跟在知识点之后进行排序的
    private final static String createTableSqlString = String.format(Locale.US, "create Table  if not exists %s(" +
                    "%s integer primary key autoincrement," +
                    "%s integer," +
                    "%s integer, " +
                    "%s integer)"
            , table, ft_ho_id, ft_ho_ad_id, ft_ho_level, ft_ho_zytype);

    /**
     * Builds a new instance only when none exists, which covers the first call and any call after
     * close.
     */
    public static TFastTopicHelper newInstance() {
        if (instance == null) {
            instance = new TFastTopicHelper();
            StaticCleanManager.getInstance().add(instance);
        }
        return instance;
    }

    /**
     * Uses the application context, so it keeps no reference to any Activity.
     */
    private TFastTopicHelper() {
        dbHelper = new DBHelper(MainApplication.getXHApplication(), DBType.bookexam);
        initDB();
        createTable();
        insertIndex(table, ft_ho_ad_id);
        insertIndex(table, ft_ho_level);
    }

    @Override
    public void close() {
        // Works on the static instance whichever object it is called on; callers must then get a
        // new object from newInstance, because the old one's dbHelper is null.
        if (instance != null) {
            instance.dbHelper.getDBInstance().close();
            instance.dbHelper = null;
            instance = null;
        }
    }

    //创建表
    public void createTable() {
        try {
            dbHelper.getDBInstance().execNonQuery(createTableSqlString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insert(ArrayList<ZuotiProblem> itemList) {
        // oldTmp starts at 0 so the first row always posts an event, with the value 50.
        int tmp = 50;
        int oldTmp = 0;
        try {
            dbHelper.getDBInstance().beginTransaction();
            for (int i = 0; i < itemList.size(); i++) {
                // insert(item) catches its own errors, so a row that fails, such as a duplicate
                // hoid, is skipped without stopping the batch or the commit.
                insert(itemList.get(i));

                // progress is i/size, so it never reaches 1. With 4 items the events are 50, 62,
                // 75 and 87; with 200 items the last one is 50 + (int) 49.75 = 99.
                float progress = (i / (float) (itemList.size()));//50-100
                tmp = 50 + (int) (50 * progress);

                // An event is posted only when the integer value changes, so large lists send at
                // most about 50 events instead of one per row.
                if (tmp != oldTmp && tmp != 0) {
                    oldTmp = tmp;
                    InitFastTopicEvent msg = new InitFastTopicEvent(tmp);
                    EventBus.getDefault().post(msg);

                    LogDevelopmentKit.i("msg.insert ："+msg);
                }
            }
            // Reached only when the loop finishes. An empty list commits an empty transaction and
            // posts no events.
            dbHelper.getDBInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure. Without the commit call above, the transaction's
            // writes are rolled back.
            dbHelper.getDBInstance().endTransaction();
        }
    }

    public boolean insert(ZuotiProblem item) {
        boolean flag = true;
        // Returns false when the statement throws, for example when the hoid already exists under
        // the primary key.
        String sql = String.format(Locale.US, "insert into %s(%s,%s,%s,%s) values(%d,%d,%d,%d)",
                table, ft_ho_id, ft_ho_ad_id, ft_ho_level, ft_ho_zytype,
                item.getHoId(), item.getAdId(), item.getLevel(), item.getType());

        try {
            dbHelper.getDBInstance().execNonQuery(sql);
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    //查询是否包含有数据
    public boolean tableHasData() {
        String sql = String.format(Locale.US, "select count(*) from %s", table);
        int num = 0;
        boolean hasData = false;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            // count(*) always returns one row; hasData stays false if the query fails.
            if (cursor != null && cursor.moveToFirst()) {
                num = cursor.getInt(0);
                if (num >= 1) {
                    hasData = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hasData;
    }

    //随机选择所选知识点中指定难度的题
    // selectTopicRanges:所有选择的主题的排列
    // doneTopicHoids   :已做过的题id排列
    // limit            :查询多少题
    @NonNull
    public ArrayList<ZuotiProblem> queryRandomProblemHoidListByLevelLimit(String selectTopicRanges,
                                                                          String doneTopicHoids,
                                                                          int level,
                                                                          int limit) throws Exception {
        String sql;
        ArrayList<ZuotiProblem> list;
        Cursor cursor = null;
        LogUtils.showTimeStart();

        // selectTopicRanges is pasted into IN (...) as it stands, so it must be a list such as
        // "3,5,8"; level is an exact match.
        sql = String.format(Locale.US, "select %s,%s,%s from %s where %s in (%s) and %s= %d ",
                ft_ho_id, ft_ho_level, ft_ho_zytype, table, ft_ho_ad_id, selectTopicRanges, ft_ho_level, level);

        // For done ids "10,11" this appends " AND ft_ho_id not in (10,11) "; null or "" adds
        // nothing, so done questions are not excluded.
        sql += noInHoidsString(doneTopicHoids);//过滤已做过的题

        // random() makes each call return a different selection. If fewer rows match than limit,
        // all matching rows come back.
        sql += (" ORDER BY random() limit " + limit);

        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            // A null cursor gives an empty list, not an exception.
            if (cursor == null) {
                return new ArrayList<>();
            }

            int count = cursor.getCount();
            LogDevelopmentKit.i("个数：" + count);
            LogUtils.showTime();

            list = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(ft_ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(ft_ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(ft_ho_zytype));

                ZuotiProblem item = new ZuotiProblem();
                item.setHoId(ho_id);
                item.setLevel(ho_level);
                item.setType(ho_zytype);

                list.add(item);
            }
            LogUtils.showTime();
        } catch (Exception e) {
            e.printStackTrace();
            // The error is printed, then passed to the caller; finally still closes the cursor.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @NonNull
    private String noInHoidsString(String doneTopicHoids) {
        String sql = "";
        if (doneTopicHoids != null && !doneTopicHoids.equals("")) {
            sql += String.format(Locale.US, " AND %s not in (%s) ", ft_ho_id, doneTopicHoids);
        }
        return sql;
    }

    @NonNull
    public ArrayList<ZuotiProblem> queryRandomWrongProblemHoidListByLevelLimit(String selectTopicRanges,
                                                                               String wrongTopicHoIds,
                                                                               int level,
                                                                               int remainNum) throws Exception {
        Cursor cursor = null;
        String sql;
        ArrayList<ZuotiProblem> list;
        // Returns early with no query when nothing is requested or there are no wrong ids. Here an
        // empty list means there is nothing to pick, whereas in the other query it means no
        // filter.
        if (remainNum == 0) {
            return new ArrayList<>();
        }

        if (TextUtils.isEmpty(wrongTopicHoIds)) {
            return new ArrayList<>();
        }

        sql = String.format(Locale.US, "select %s,%s,%s from %s where %s in (%s) and %s= %d ",
                ft_ho_id, ft_ho_level, ft_ho_zytype, table, ft_ho_ad_id, selectTopicRanges, ft_ho_level, level);

        // Restricts the draw to the given hoids, so the result never holds more rows than that
        // list names.
        sql += inHoidsString(wrongTopicHoIds);//只选做错的题

        sql += (" ORDER BY random() LIMIT " + remainNum);

        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }

            int count = cursor.getCount();
            list = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(ft_ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(ft_ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(ft_ho_zytype));

                ZuotiProblem item = new ZuotiProblem();
                item.setHoId(ho_id);
                item.setLevel(ho_level);
                item.setType(ho_zytype);

                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @NonNull
    private String inHoidsString(String doneTopicHoids) {
        String sql = "";
        if (doneTopicHoids != null && !doneTopicHoids.equals("")) {
            sql += String.format(Locale.US, " AND %s in (%s) ", ft_ho_id, doneTopicHoids);
        }
        return sql;
    }

    //删除所有的的数据
    public boolean deleteAll() {
        String sql = String.format(Locale.US, "DELETE FROM %s ; ", table);
        // Removes the rows but keeps the table and its indexes; the result comes from the
        // inherited delete.
        return super.delete(sql);
    }

    //查询所要考试的专题内容个数
    public int queryNewTopicNum(String selectAdIdWithSubAdIds, String doneTopicHoids) {
        String sql;
        int num = 0;
        Cursor cursor = null;
        sql = String.format(Locale.US, "select count(*) from %s where %s in (%s) ", table, ft_ho_ad_id, selectAdIdWithSubAdIds);

        sql += noInHoidsString(doneTopicHoids);

        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToNext()) {
                num = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return num;
    }

    public int queryTopicLevel(int hoId) {
        String sql;
        int level = 0;
        Cursor cursor = null;
        // ft_ho_id is the primary key, so at most one row matches; 0 is returned when the hoid is
        // absent or the query fails.
        sql = String.format(Locale.US, "select %s from %s where %s = %d ", ft_ho_level, table, ft_ho_id, hoId);

        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return 0;
            }
            if (cursor.moveToNext()) {
                level = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return level;
    }

    @Override
    public void clean() {
        close();
    }

    public int queryTopicTotalNum() {
        int default_num = 0;
        Cursor cursor = null;
        try {
            // Counts every stored row with no filter; 0 on a null cursor or an error.
            String sql = "select count(*) from " + table;
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return default_num;
            }
            if (cursor.moveToFirst()) {
                default_num = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return default_num;
    }

    /**
     * Draws from the given ad ids with no level filter and no hoid exclusion; a topicNum of 0
     * returns an empty list without querying.
     */
    public ArrayList<ZuotiProblem> queryRandomProblemHoidListByLimit(String selectTopicRanges, int topicNum) throws DbException {
        String sql;
        ArrayList<ZuotiProblem> list;
        if (topicNum == 0) {
            return new ArrayList<>();
        }

        Cursor cursor = null;
        sql = String.format(Locale.US, "select %s,%s,%s from %s where %s in (%s)",
                ft_ho_id, ft_ho_level, ft_ho_zytype, table, ft_ho_ad_id, selectTopicRanges);

        sql += (" ORDER BY random() LIMIT " + topicNum);

        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return new ArrayList<>();
            }

            int count = cursor.getCount();
            list = new ArrayList<>(count);
            while (cursor.moveToNext()) {
                int ho_id = cursor.getInt(cursor.getColumnIndex(ft_ho_id));
                int ho_level = cursor.getInt(cursor.getColumnIndex(ft_ho_level));
                int ho_zytype = cursor.getInt(cursor.getColumnIndex(ft_ho_zytype));

                ZuotiProblem item = new ZuotiProblem();
                item.setHoId(ho_id);
                item.setLevel(ho_level);
                item.setType(ho_zytype);

                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
