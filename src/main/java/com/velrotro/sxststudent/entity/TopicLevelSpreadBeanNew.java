/*
 * Holds topic statistics for one catalog id at one level: a total count, three letter-tiered
 * counts and counts of new, wrong and old topics, plus the child ids. Only the id and level are
 * set at construction. Everything else is filled afterwards through setters that return this for
 * chaining.
 */
package com.velrotro.sxststudent.entity;

import java.util.ArrayList;

public class TopicLevelSpreadBeanNew {
    /**
     * 要分析的id
     */
    private int ad_id;

    /**
     * ad_id 下拥有的子id
     */
    private ArrayList<Integer> subAdIds;
    /**
     * 等级
     */
    private int level;


    /**
     * All counters start at 0, and the setters accept any int, negatives included.
     */
    private int num;//题库数据

    private int topic_a_num;
    private int topic_b_num;
    private int topic_c_num;

    /**
     * The new, wrong and old counts are independent fields, and nothing checks their sum against
     * num.
     */
    private int topic_new_num;//新题数据
    private int topic_wrong_num;//错题数据
    private int topic_old_num;//老题数据


    /**
     * subAdIds stays null until setSubAdIds is called, so callers must check before iterating it.
     */
    public TopicLevelSpreadBeanNew(int ad_id, int level) {
        this.ad_id = ad_id;
        this.level = level;

    }


    public int getAd_id() {
        return ad_id;
    }

    /**
     * Changing the id after construction is allowed. No other field depends on it, so nothing else
     * needs updating.
     */
    public TopicLevelSpreadBeanNew setAd_id(int ad_id) {
        this.ad_id = ad_id;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public TopicLevelSpreadBeanNew setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getTopic_a_num() {
        return topic_a_num;
    }

    public TopicLevelSpreadBeanNew setTopic_a_num(int topic_a_num) {
        this.topic_a_num = topic_a_num;
        return this;
    }

    public int getTopic_b_num() {
        return topic_b_num;
    }

    public TopicLevelSpreadBeanNew setTopic_b_num(int topic_b_num) {
        this.topic_b_num = topic_b_num;
        return this;
    }

    public int getTopic_c_num() {
        return topic_c_num;
    }

    public TopicLevelSpreadBeanNew setTopic_c_num(int topic_c_num) {
        this.topic_c_num = topic_c_num;
        return this;
    }

    public int getNum() {
        return num;
    }

    public TopicLevelSpreadBeanNew setNum(int num) {
        this.num = num;
        return this;
    }

    public ArrayList<Integer> getSubAdIds() {
        return subAdIds;
    }

    /**
     * Stores the given list reference; the getter hands back that same list, not a copy.
     */
    public TopicLevelSpreadBeanNew setSubAdIds(ArrayList<Integer> subAdIds) {
        this.subAdIds = subAdIds;
        return this;
    }

    public int getTopic_new_num() {
        return topic_new_num;
    }

    /**
     * Chained use looks like bean.setTopic_new_num(4).setTopic_wrong_num(2).setTopic_old_num(9).
     */
    public TopicLevelSpreadBeanNew setTopic_new_num(int topic_new_num) {
        this.topic_new_num = topic_new_num;
        return this;
    }

    public int getTopic_wrong_num() {
        return topic_wrong_num;
    }

    public TopicLevelSpreadBeanNew setTopic_wrong_num(int topic_wrong_num) {
        this.topic_wrong_num = topic_wrong_num;
        return this;
    }

    public int getTopic_old_num() {
        return topic_old_num;
    }

    public TopicLevelSpreadBeanNew setTopic_old_num(int topic_old_num) {
        this.topic_old_num = topic_old_num;
        return this;
    }
}
