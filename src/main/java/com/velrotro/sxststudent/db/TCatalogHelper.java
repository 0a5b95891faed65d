/*
 * Reads a tree of catalog rows from one SQLite table, in which each row points to its parent
 * through ad_parentid and carries an ad_level. A singleton is created lazily, and only when
 * SyncExamFunction reports that the exam database exists. Each query method builds SQL as a
 * string, runs it through dbHelper, turns the rows into TCatalog objects and closes the cursor in
 * finally. Child id lists come from queryAdIdsByParentId, which costs one extra query per row. The
 * row with ad_level 1 serves as the root, and its direct children form the second level.
 */
package com.velrotro.sxststudent.db;

import android.content.Context;
import android.database.Cursor;

import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.entity.TCatalog;
import com.velrotro.sxststudent.interfaces.IClean;
import com.velrotro.sxststudent.util.StaticCleanManager;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.syncexamsnew.SyncExamFunction;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.velrotroBaseDB.DBHelper;
import com.velrotro.velrotroBaseDB.DBType;
import com.velrotro.velrotroBaseDB.interfaces.impl.BaseDBOperateImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TCatalogHelper extends BaseDBOperateImpl implements IClean {
    /**
     * Every query in this class reads this single table.
     */
    private static final String table                    = "address_items_tree_user";
    private static final String tableIsExistSqlString    = String.format(Locale.US, "SELECT count(*) FROM sqlite_master where type='table' and name='%s'", table);
    private static final String selectAllSqlString       = "select * from " + table;
    /**
     * The id column is actually named ad_id1, so all SQL built from ad_id refers to that column.
     */
    private static final String ad_id    = "ad_id1";
    private static final String ad_level = "ad_level";
    private static final String ad_parentid  = "ad_parentid";
    private static final String ad_name      = "ad_name";
    private static final String ad_child2    = "ad_child";
    private static final String ad_tr_id     = "ad_tr_id";

    /**
     * Stays null until getInstance succeeds, and becomes null again after close.
     */
    private static TCatalogHelper instance;

    /**
     * Points the inherited dbHelper at the bookexam database before initDB runs, then calls
     * insertIndex with the parent-id column, which is the column every child lookup filters on.
     */
    private TCatalogHelper(Context context) {
        dbHelper = new DBHelper(context, DBType.bookexam);
        super.initDB();
        insertIndex(table, ad_parentid);
    }

    /**
     * Returns null while the database check fails and retries on every later call, so callers must
     * check for null.
     */
    public static TCatalogHelper getInstance() {
        if (instance == null) {
            ExamsParams param = Util.getExamsParams();
            if (SyncExamFunction.checkDatabBaseExist(param)) {
                instance = new TCatalogHelper(MainApplication.getXHApplication());
                StaticCleanManager.getInstance().add(instance);
            }
        }
        return instance;
    }

    /**
     * Loads every row and runs a child lookup for each one, so N rows cost N+1 queries. It returns
     * null when no cursor comes back, and on an exception it returns whatever was built before the
     * failure.
     */
    public ArrayList<TCatalog> query() {
        ArrayList<TCatalog> array = null;
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDBInstance().execQuery(selectAllSqlString);
            if (cursor == null) return null;
            array = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int ad_id = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_id));
                String ad_name = cursor.getString(cursor.getColumnIndex(TCatalogHelper.ad_name));
                // This opens a second cursor while the outer cursor is still being read.
                ArrayList<Integer> ad_child = queryAdIdsByParentId(ad_id);
                int ad_parentid = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_parentid));
                int ad_tr_id = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_tr_id));
                TCatalog catalog = new TCatalog(ad_id, ad_name, ad_child, ad_parentid, ad_tr_id);
                array.add(catalog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 获取parentId 子类的集合
     */
    private ArrayList<Integer> queryAdIdsByParentId(int parentId) {
        Cursor cursor = null;
        ArrayList<Integer> result = new ArrayList();
        // The %d format allows only an integer into the SQL; for example, parentId 5 gives "select
        // ad_id1 from address_items_tree_user where ad_parentid = 5". The method never returns
        // null: a missing cursor or a failure yields an empty or partial list.
        String sqlStirng = String.format(Locale.US, "select %s from %s where %s = %d",
                ad_id, table, ad_parentid, parentId);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlStirng);
            if (cursor == null) return result;
            while (cursor.moveToNext()) {
                int adId = cursor.getInt(cursor.getColumnIndex(ad_id));
                result.add(adId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取2级目录的集合
     */
    public ArrayList<TCatalog> queryLevelTwo() {
        Cursor cursor = null;
        ArrayList<TCatalog> result = new ArrayList<TCatalog>();
        // The scalar subquery takes the ad_id of a level-1 row. If there is no such row, it yields
        // NULL, the comparison matches nothing and the result is empty. If there are several,
        // SQLite uses the first row it returns.
        String sqlStirng = String.format(Locale.US, "select %s,%s from %s where %s=(select %s from %s where %s=1) ",
                ad_id, ad_name, table, ad_parentid, ad_id, table, ad_level);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlStirng);
            if (cursor == null) return result;
            while (cursor.moveToNext()) {
                int adId = cursor.getInt(cursor.getColumnIndex(ad_id));
                String title = cursor.getString(cursor.getColumnIndex(ad_name));
                ArrayList<Integer> child = queryAdIdsByParentId(adId);
                // These entries fill only the id, name and children, so parentid and tr_id keep
                // their defaults.
                TCatalog catalog = new TCatalog();
                catalog.setAd_id(adId);
                catalog.setAd_name(title);
                catalog.setAd_child(child);
                result.add(catalog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取指定ad_id的目录
     */
    public TCatalog queryLevelTwo(int parentId) {
        Cursor cursor = null;
        // A catalog object is always returned; when no row matches, it keeps only its default
        // fields.
        TCatalog catalog = new TCatalog();
        // The %s format turns the int into its decimal text, so only a number reaches the SQL. If
        // several rows match, the last one read wins.
        String sqlStirng = String.format(Locale.US, "select %s from %s where %s=%s",
                ad_name, table, ad_id, parentId);
        try {
            cursor = dbHelper.getDBInstance().execQuery(sqlStirng);
            if (cursor == null) return catalog;
            while (cursor.moveToNext()) {
                String title = cursor.getString(cursor.getColumnIndex(ad_name));
                ArrayList<Integer> child = queryAdIdsByParentId(parentId);
                catalog.setAd_id(parentId);
                catalog.setAd_name(title);
                catalog.setAd_child(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return catalog;
    }

    /**
     * 获取上一级目录对应的下一级目录的集合
     */
    public ArrayList<TCatalog> queryLevelNext(int adId) throws Exception {
        // Unlike the other queries, this one rethrows failures, and it returns null when no cursor
        // comes back.
        ArrayList<TCatalog> array = null;
        Cursor cursor = null;
        String string = String.format(Locale.US,
                "select %s,%s from %s where %s=%d ", ad_id, ad_name, table, ad_parentid, adId);
        try {
            cursor = dbHelper.getDBInstance().execQuery(string);
            if (cursor == null) return null;
            array = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_id));
                String ad_name = cursor.getString(cursor.getColumnIndex(TCatalogHelper.ad_name));
                ArrayList<Integer> ad_child = queryAdIdsByParentId(id);
                TCatalog catalog = new TCatalog();
                catalog.setAd_id(id);
                catalog.setAd_name(ad_name);
                catalog.setAd_child(ad_child);
                array.add(catalog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is rethrown after logging so callers can tell a failure apart from an
            // empty level; querySecondTeacherChapterAdsByAds catches it for each id.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return array;
    }

    /**
     * 获取2级的父级id
     */
    private int getLevelTwoParentAdId() {
        String sql = String.format(Locale.US,
                "select %s from %s where %s=1", ad_id, table, ad_level);
        Cursor cursor = null;
        // Falls back to 1 when no level-1 row exists or the query fails, and only the first
        // matching row is used.
        int result = 1;
        try {
            cursor = dbHelper.getDBInstance().execQuery(sql);
            if (cursor == null) {
                return result;
            }
            if (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取最末端的名字拼接
     */
    public String queryAdsName(String ads) {
        // Joins the names of the selected ids with "、", reading them in cursor order. A row whose
        // parent is the root is always kept and its id recorded. A deeper row is dropped if its
        // parent was recorded earlier. For example, with root 1 and ads "10,11,12", where 10 has
        // parent 1, 11 has parent 10 and 12 has parent 20, the result is name10、name12.
        int level_one_ad_id = getLevelTwoParentAdId();
        Cursor cursor = null;
        StringBuilder resultBuilder = new StringBuilder();
        ArrayList<Integer> secondAdIdList = new ArrayList<>();
        try {
            // toIdList reduces the input to parsed numbers. A parse failure is caught below and
            // leaves the builder empty.
            String string = String.format(Locale.US, "select * from %s where %s in (%s)", table, ad_id, toIdList(ads));
            cursor = dbHelper.getDBInstance().execQuery(string);
            if (cursor == null) return "";
            while (cursor.moveToNext()) {
                int adId = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_id));
                int parentid = cursor.getInt(cursor.getColumnIndex(ad_parentid));
                String name = cursor.getString(cursor.getColumnIndex(TCatalogHelper.ad_name));

                if (parentid == level_one_ad_id) {
                    secondAdIdList.add(adId);
                    if (resultBuilder.length() > 0) {
                        resultBuilder.append("、").append(name);
                    } else {
                        resultBuilder.append(name);
                    }
                } else {
                    if (!secondAdIdList.contains(parentid)) {
                        if (resultBuilder.length() > 0) {
                            resultBuilder.append("、").append(name);
                        } else {
                            resultBuilder.append(name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return resultBuilder.toString();
    }

    /**
     * 根据ad_ids查询对应的目录
     */
    public ArrayList<TCatalog> queryAds(String ads) {
        // Uses the same selection rule as queryAdsName but returns TCatalog objects with their
        // children, and returns an empty list when no cursor comes back or parsing fails.
        int level_one_ad_id = getLevelTwoParentAdId();
        Cursor cursor = null;
        ArrayList<TCatalog> catalogs = new ArrayList<>();
        ArrayList<Integer> secondAdIdList = new ArrayList<>();
        try {
            String string = String.format(Locale.US, "select * from %s where %s in (%s)", table, ad_id, toIdList(ads));
            cursor = dbHelper.getDBInstance().execQuery(string);
            if (cursor == null) return catalogs;
            while (cursor.moveToNext()) {
                int adId = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_id));
                int parentid = cursor.getInt(cursor.getColumnIndex(ad_parentid));
                String name = cursor.getString(cursor.getColumnIndex(TCatalogHelper.ad_name));
                ArrayList<Integer> ad_child = queryAdIdsByParentId(adId);
                TCatalog catalog = new TCatalog();

                catalog.setAd_id(adId);
                catalog.setAd_name(name);
                catalog.setAd_parentid(parentid);
                catalog.setAd_child(ad_child);

                if (parentid == level_one_ad_id) {
                    // Kept second-level entries have their parent id replaced with their own
                    // ad_id.
                    catalog.setAd_parentid(catalog.getAd_id());
                    secondAdIdList.add(adId);
                    catalogs.add(catalog);
                } else {
                    if (!secondAdIdList.contains(parentid)) {
                        catalogs.add(catalog);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return catalogs;
    }

    /**
     * Finds the last second-level id behind the selection, walks the second level up to that id
     * plus the one after it, and writes each id followed by its direct children's ids. For
     * example, with second level [A,B,C,D] and last id B, the output is "A,a1,a2,B,b1,C,c1".
     */
    public String querySecondTeacherChapterAdsByAds(String ads) {
        int level_one_ad_id = getLevelTwoParentAdId();
        int lastAdIdTmp = getLastAdIdByAdIdList(ads, level_one_ad_id);
        // A value of 0 means nothing matched or the lookup failed, and the method then returns "".
        if (lastAdIdTmp != 0) {
            ArrayList<Integer> secondAdIdList = new ArrayList<>();
            ArrayList<TCatalog> second = queryLevelTwo();
            for (int i = 0, size = second.size(); i < size; i++) {
                int adId = second.get(i).getAd_id();
                secondAdIdList.add(adId);
                if (adId == lastAdIdTmp) {
                    // When the last id is the final second-level entry, no following entry is
                    // added. When the id is not on the list at all, every second-level id is
                    // included.
                    if (i < size - 1) {
                        secondAdIdList.add(second.get(i + 1).getAd_id());
                    }
                    break;
                }
            }

            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = secondAdIdList.size(); i < size; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                int tmpAdId = secondAdIdList.get(i);
                sb.append(tmpAdId);
                // If the children of one id cannot be loaded, they are skipped, but that id stays
                // in the output.
                try {
                    List<TCatalog> catalogList = queryLevelNext(tmpAdId);
                    for (int j = 0; j < catalogList.size(); j++) {
                        sb.append(',').append(catalogList.get(j).getAd_id());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * For each matched row, takes the row's own id when its parent is the root and its parent id
     * otherwise; the last row read decides the result. Returns 0 when nothing matches or the query
     * fails.
     */
    private int getLastAdIdByAdIdList(String ads, int level_one_ad_id) {
        int lastAdIdTmp = 0;
        Cursor cursor = null;
        try {
            String string = String.format(Locale.US, "select * from %s where %s in (%s)", table, ad_id, toIdList(ads));
            cursor = dbHelper.getDBInstance().execQuery(string);
            if (cursor == null) return 0;
            while (cursor.moveToNext()) {
                int adId = cursor.getInt(cursor.getColumnIndex(TCatalogHelper.ad_id));
                int parentid = cursor.getInt(cursor.getColumnIndex(ad_parentid));
                cursor.getString(cursor.getColumnIndex(TCatalogHelper.ad_name));
                if (parentid == level_one_ad_id) {
                    lastAdIdTmp = adId;
                } else {
                    lastAdIdTmp = parentid;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lastAdIdTmp;
    }

    /**
     * Splits on commas, trims each part, skips blanks and parses each part as a long, so " 3, ,7"
     * becomes "3,7". A non-numeric part throws NumberFormatException, which every caller catches.
     */
    private static String toIdList(String ads) {
        StringBuilder sb = new StringBuilder();
        for (String part : ads.split(",")) {
            String id = part.trim();
            if (id.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(Long.parseLong(id));
        }
        return sb.toString();
    }

    /**
     * Acts on the static instance rather than this object: it closes the database, drops the
     * helper and clears the singleton, so the next getInstance builds a fresh helper.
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
     * The IClean entry for StaticCleanManager, which simply delegates to close.
     */
    @Override
    public void clean() {
        close();
    }

}
