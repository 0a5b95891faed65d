/*
 * Carries the analysis of one catalog entry at a given level: the analysed id, a catalog id, the
 * child ids, a level, a score and topic counters. The constructor fixes the two ids and derives
 * isSubAd from them. The counts are then filled in through chainable setters.
 */
package com.velrotro.sxststudent.entity;

import java.util.ArrayList;

public class TopicLevelSpreadBean {
    /**
     * 要分析的id
     */
    private int ad_id;

    /**
     * 要分析的目录id
     */
    private int secondAdId;

    /**
     * 是否包含要分析子Id
     */
    private boolean isSubAd;

    /**
     * ad_id 下拥有的子id
     */
    private ArrayList<Integer> subAdIds;
    /**
     * 等级
     */
    private int level;
    /**
     * 得分
     */
    private int score;

    /**
     * Counts default to 0 until a setter runs, and none of the setters checks for negative values.
     */
    private int num;//题库数据

    /**
     * The three counters are stored independently; nothing here requires them to sum to num.
     */
    private int topic_a_num;
    private int topic_b_num;
    private int topic_c_num;

    private int newTopicNum;//新题数据



    /**
     * Derives isSubAd from the two ids. E.g. ad_id 12 with secondAdId 12 gives false, and 12 with
     * 30 gives true. subAdIds is stored as the given reference and may be null.
     */
    public TopicLevelSpreadBean(int ad_id, int secondAdId, int level, int score, ArrayList<Integer> subAdIds) {
        this.ad_id = ad_id;
        this.secondAdId = secondAdId;
        // ad_id and secondAdId have no setters, so this flag cannot drift out of step with them
        // after construction.
        this.isSubAd = ad_id != secondAdId;
        this.level = level;
        this.score = score;
        this.subAdIds = subAdIds;

    }

    public int getNewTopicNum() {
        return newTopicNum;
    }

    /**
     * All setters return this, so calls chain, e.g.
     * bean.setNum(40).setTopic_a_num(10).setNewTopicNum(3).
     */
    public TopicLevelSpreadBean setNewTopicNum(int newTopicNum) {
        this.newTopicNum = newTopicNum;
        return this;
    }

    public boolean isSubAd() {
        return isSubAd;
    }

    public int getSecondAdId() {
        return secondAdId;
    }

    public int getScore() {
        return score;
    }

    /**
     * Score and level stay mutable after construction, unlike the two ids that isSubAd depends on.
     */
    public TopicLevelSpreadBean setScore(int score) {
        this.score = score;
        return this;
    }

    public int getNum() {
        return num;
    }

    public TopicLevelSpreadBean setNum(int num) {
        this.num = num;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this bean's state.
     */
    public ArrayList<Integer> getSubAdIds() {
        return subAdIds;
    }

    public TopicLevelSpreadBean setSubAdIds(ArrayList<Integer> subAdIds) {
        this.subAdIds = subAdIds;
        return this;
    }

    public int getAd_id() {
        return ad_id;
    }

    public int getLevel() {
        return level;
    }

    public TopicLevelSpreadBean setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getTopic_a_num() {
        return topic_a_num;
    }

    public TopicLevelSpreadBean setTopic_a_num(int topic_a_num) {
        this.topic_a_num = topic_a_num;
        return this;
    }

    public int getTopic_b_num() {
        return topic_b_num;
    }

    public TopicLevelSpreadBean setTopic_b_num(int topic_b_num) {
        this.topic_b_num = topic_b_num;
        return this;
    }

    public int getTopic_c_num() {
        return topic_c_num;
    }

    public TopicLevelSpreadBean setTopic_c_num(int topic_c_num) {
        this.topic_c_num = topic_c_num;
        return this;
    }
}
