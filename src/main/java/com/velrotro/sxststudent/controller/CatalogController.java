/*
 * Builds Catalog view objects for the textbook's chapter tree from local database helpers. Each
 * chapter is marked as a priority if its id is in the student's selected chapter list. It then
 * gets progress statistics over the chapter and all of its descendants, plus per-chapter level and
 * score data. The user, class and book ids are fixed when the controller is built. initSelectAdids
 * must be called before any build method, because the build methods read selectAdIds. curZIndex is
 * mutable state shared by every recursive descent, so one instance should not build from two
 * threads at once.
 */
package com.velrotro.sxststudent.controller;

import android.content.Context;

import com.velrotro.sxststudent.db.TCatalogHelper;
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.db.subject.TCatalogStatisticHelper;
import com.velrotro.sxststudent.entity.TCatalog;
import com.velrotro.sxststudent.entity.serial.Catalog;
import com.velrotro.sxststudent.entity.subject.TCatalogStatistics;
import com.velrotro.sxststudent.util.LogUtils;
import com.velrotro.util.ZTYParam;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 目录相关业务
 */
public class CatalogController {

    /**
     * Recursion depth counter used by recursionAllChildAdid, capped at MAX_ZINDEX.
     */
    private int curZIndex = 0;
    private static final int MAX_ZINDEX = 6;

    private ZTYParam ztyParam;
    private String usId;
    private String trId;
    private int clId;
    private TCatalogHelper catalogHelper;
    private TCatalogSettingHelper catalogSettingHelper;
    private TCatalogStatisticHelper catalogStatisticHelper;
    private DecimalFormat decimalFormat;

    //个人优先章节
    private ArrayList<Integer> selectAdIds;

    public ArrayList<Integer> getSelectAdIds() {
        return this.selectAdIds;
    }

    public CatalogController(Context context) {
        this.ztyParam = ZTYParam.getInstance(context);

        this.usId = this.ztyParam.getUsId();
        this.trId = this.ztyParam.getXhTrId();
        this.clId = this.ztyParam.getXhClId();

        init(context);
    }

    /**
     * 使用其他学生的优先班级章节
     *
     * @param context
     * @param usId
     * @param clId
     */
    public CatalogController(Context context, String usId, int clId) {
        this.ztyParam = ZTYParam.getInstance(context);

        this.usId = usId;
        this.trId = this.ztyParam.getXhTrId();
        this.clId = clId;

        init(context);
    }

    private void init(Context context) {
        this.catalogHelper = TCatalogHelper.getInstance();
        this.catalogSettingHelper = new TCatalogSettingHelper(context);
        this.catalogStatisticHelper = new TCatalogStatisticHelper(context);
        this.decimalFormat = new DecimalFormat("0.0");
    }

    /*章节优先*/
    public String getSelectAdidsStr(String us_id, String tr_id) {
        String result = this.catalogSettingHelper.getSelectAdIdsString(us_id, tr_id);
        // A missing setting comes back as an empty string rather than null.
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * 初始化本地的个人优先章节
     */
    public CatalogController initSelectAdids() {
        // Any failure while reading the setting gives an empty list, so the contains checks later
        // do not meet a null list.
        try {
            this.selectAdIds = this.catalogSettingHelper.getSelectAdIds(this.usId, this.trId);
        } catch (Exception e) {
            this.selectAdIds = new ArrayList<>();
        }
        // Returns this, so it can be chained, e.g. new
        // CatalogController(ctx).initSelectAdids().buildCatalogList().
        return this;
    }

    /**
     * 构建完成的目录对象
     *
     * @return
     */
    public ArrayList<Catalog> buildCatalogList() {
        LogUtils.showFlow("构建二级目录");
        ArrayList<TCatalog> datas = this.catalogHelper.queryLevelTwo();
        ArrayList<Catalog> list = new ArrayList<>();
        Catalog catalog;
        for (TCatalog item : datas) {
            catalog = buildCatalogFromTCatalog(item, true);
            list.add(catalog);
        }
        return list;
    }

    private Catalog buildCatalogFromTCatalog(TCatalog item, boolean isParent) {
        Catalog catalog = new Catalog();
        catalog.setAd_id(item.getAd_id());
        catalog.setAd_title(item.getAd_name());
        int num = 0;
        // For a parent, num counts the chapter itself plus each selected child. For example,
        // parent 10 selected with children [11, 12] and only 12 selected gives selectNum 2.
        if (this.selectAdIds.contains(item.getAd_id())) {
            catalog.setIs_priority(true);
            if (isParent) {
                num += 1;
            }
        } else {
            catalog.setIs_priority(false);
        }

        //当前是一级，目录，则查询子章节的优先数
        if (isParent) {
            int subAdId;
            for (int i = 0; i < item.getAd_child().size(); i++) {
                subAdId = item.getAd_child().get(i);
                //查询子章节的是否优先
                if (this.selectAdIds.contains(subAdId)) {
                    num += 1;
                }
            }
        }
        // Child ids are copied for every entry, but selectNum is set only for parents.
        catalog.setAd_childs(item.getAd_child());
        if (isParent) {
            catalog.setSelectNum(num);
        }

        //提取当前目录下的所有子目录
        ArrayList<Integer> tmpHoids = new ArrayList<>();
        // Collects this chapter and its descendants in pre-order, e.g. [10, 11, 12] becomes
        // "10,11,12", so the statistics cover the whole subtree.
        recursionAllChildAdid(tmpHoids, item.getAd_id());
        String ad_child = list2String(tmpHoids);

        //目录全部统计
        TCatalogStatistics catalogStatistics = catalogStatisticHelper.queryCatalogStatistics(usId, clId, trId, ad_child);
        // The per-chapter level, score and A/B/C counts are queried only when the subtree
        // statistics exist; otherwise those fields stay unset.
        if (catalogStatistics != null) {
            catalog.setHave_done(catalogStatistics.getCt_done_num());
            catalog.setDo_topic_level(catalogStatistics.getCt_done_level());
            //正确率
            String accuracy = getAccuracy(catalogStatistics.getCt_wrong_topic(), catalogStatistics.getCt_done_num());
            catalog.setAccuracy(accuracy);
            //错题
            catalog.setWrong_topics(catalogStatistics.getCt_wrong_topic() + "/" + catalogStatistics.getCt_total_wrong_topic());

            //章节统计的部分数据
            catalogStatistics = this.catalogStatisticHelper.queryCatalogStatisticsForScoreLevelScoreTopicABCNum(usId, clId, trId, item.getAd_id());
            if (catalogStatistics != null) {
                catalog.setChapter_level(catalogStatistics.getCt_level());
                catalog.setChapter_score(catalogStatistics.getCt_total_score());
                catalog.setChapter_up_level_score(catalogStatistics.getCt_next_up_level_score());
                catalog.setChapter_topic_a_num(catalogStatistics.getCt_topic_a_num());
                catalog.setChapter_topic_b_num(catalogStatistics.getCt_topic_b_num());
                catalog.setChapter_topic_c_num(catalogStatistics.getCt_topic_c_num());
            }
        }

        return catalog;
    }


    /**
     * 计算正确率
     *
     * @param wrong_topic_num
     * @param done_num
     * @return
     */
    private String getAccuracy(int wrong_topic_num, int done_num) {
        String accuracy = "0";
        if (done_num != 0) {
            // Accuracy is the correct share as a percentage with one decimal, e.g. 3 wrong of 20
            // done gives 1 - 0.15 = 0.85, shown as "85.0". Zero done stays "0", which avoids
            // dividing by zero.
            float f = 1 - wrong_topic_num / (float) done_num;
            accuracy = this.decimalFormat.format(f * 100);
        }

        return accuracy;
    }

    /**
     * 构建单个目录对象
     *
     * @param ad_id
     * @return
     */
    public Catalog buildCatalog(int ad_id) {
        LogUtils.showFlow("构建二级目录");
        // Builds one level-two chapter as a parent, with the same counts and statistics as each
        // entry of buildCatalogList.
        TCatalog item = this.catalogHelper.queryLevelTwo(ad_id);
        Catalog catalog = buildCatalogFromTCatalog(item, true);
        return catalog;
    }

    /**
     * 通过二级目录的id，获取一个完整构造的三级目录的列表
     *
     * @param ad_id
     * @return
     */
    public ArrayList<Catalog> buildLevelThreeCatalogList(int ad_id) {
        LogUtils.showFlow("构建三级目录列表");
        ArrayList<TCatalog> datas = null;
        // A failed query is only logged; both failure and null give an empty list.
        try {
            datas = this.catalogHelper.queryLevelNext(ad_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (datas == null) {
            return new ArrayList<Catalog>();
        } else {
            ArrayList<Catalog> list = new ArrayList<>();
            Catalog catalog;
            for (TCatalog item : datas) {
                // Level-three entries are built as non-parents, so they carry no selectNum.
                catalog = buildCatalogFromTCatalog(item, false);
                list.add(catalog);
            }
            return list;
        }
    }


    private void recursionAllChildAdid(ArrayList<Integer> tmpAdids, int adid) {
        // At the cap, this id is not added and the counter is reset to 0 before returning.
        if (this.curZIndex >= MAX_ZINDEX) {
            this.curZIndex = 0;
            return;
        }
        this.curZIndex++;

        tmpAdids.add(adid);
        ArrayList<TCatalog> datas = null;
        try {
            datas = this.catalogHelper.queryLevelNext(adid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A leaf steps the depth back by one. After a node's children are walked, the counter is
        // reset to 0 rather than decremented.
        if (datas == null || datas.size() == 0) {
            this.curZIndex--;
        } else {
            TCatalog item;
            for (int i = 0; i < datas.size(); i++) {
                item = datas.get(i);
                recursionAllChildAdid(tmpAdids, item.getAd_id());
            }
            this.curZIndex = 0;
        }
    }

    /**
     * 将整型集合转成字符串
     *
     * @param tmpArrayList
     * @return
     */
    private String list2String(ArrayList<Integer> tmpArrayList) {
        StringBuilder builder = new StringBuilder();
        // Joins the ids with commas and no spaces; an empty list gives "".
        for (int i = 0; i < tmpArrayList.size(); i++) {
            if (i == 0) {
                builder.append(tmpArrayList.get(i));
            } else {
                builder.append(",").append(tmpArrayList.get(i));
            }
        }
        return builder.toString();
    }

}
