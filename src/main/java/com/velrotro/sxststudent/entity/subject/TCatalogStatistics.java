/*
 * Mutable statistics record of sixteen int fields keyed by ad, us, cl and tr ids, built either
 * empty or through the all-fields constructor and read back through getters. The first ten fields
 * have void setters. The last six (total score, level, next-up-level score and the a, b and c
 * topic counts) have setters that return this, so only those six can be chained. toString prints
 * every field in declaration order for logging.
 */
package com.velrotro.sxststudent.entity.subject;

public class TCatalogStatistics {
    private int ct_id;
    private int ct_ad_id;
    private int ct_us_id;
    private int ct_cl_id;
    private int ct_tr_id;
    private int ct_done_num;
    /**
     * Held as an int, so this class can carry no fractional part of an accuracy value.
     */
    private int ct_accuracy;
    private int ct_done_level;
    //表示该知识点有多少道题目做错了
    private int ct_wrong_topic;
    /**
     * Kept separately from ct_wrong_topic; the class itself never derives either one from the
     * other, so callers must set both.
     */
    private int ct_total_wrong_topic;
    private int ct_total_score;
    private int ct_level;
    private int ct_next_up_level_score;
    private int ct_topic_a_num;
    private int ct_topic_b_num;
    private int ct_topic_c_num;


    public int getCt_tr_id() {
        return ct_tr_id;
    }

    public void setCt_tr_id(int ct_tr_id) {
        this.ct_tr_id = ct_tr_id;
    }

    public int getCt_id() {
        return ct_id;
    }

    public void setCt_id(int ct_id) {
        this.ct_id = ct_id;
    }

    public int getCt_ad_id() {
        return ct_ad_id;
    }

    public void setCt_ad_id(int ct_ad_id) {
        this.ct_ad_id = ct_ad_id;
    }

    public int getCt_us_id() {
        return ct_us_id;
    }

    public void setCt_us_id(int ct_us_id) {
        this.ct_us_id = ct_us_id;
    }

    public int getCt_done_num() {
        return ct_done_num;
    }

    public void setCt_done_num(int ct_done_num) {
        this.ct_done_num = ct_done_num;
    }

    public int getCt_done_level() {
        return ct_done_level;
    }

    public void setCt_done_level(int ct_done_level) {
        this.ct_done_level = ct_done_level;
    }

    public int getCt_accuracy() {
        return ct_accuracy;
    }

    public void setCt_accuracy(int ct_accuracy) {
        this.ct_accuracy = ct_accuracy;
    }

    public int getCt_wrong_topic() {
        return ct_wrong_topic;
    }

    public void setCt_wrong_topic(int ct_wrong_topic) {
        this.ct_wrong_topic = ct_wrong_topic;
    }

    public int getCt_cl_id() {
        return ct_cl_id;
    }

    public void setCt_cl_id(int ct_cl_id) {
        this.ct_cl_id = ct_cl_id;
    }

    public int getCt_total_wrong_topic() {
        return ct_total_wrong_topic;
    }

    public void setCt_total_wrong_topic(int ct_total_wrong_topic) {
        this.ct_total_wrong_topic = ct_total_wrong_topic;
    }

    /**
     * Leaves every field at 0; fill them with the setters, noting that only the chained setters
     * from setCt_total_score onward can be called in one expression.
     */
    public TCatalogStatistics() {
    }

    @Override
    public String toString() {
        // Builds the text by concatenating every field, including the six that only have chainable
        // setters; split literals such as "," + " ct_total_wrong_topic=" still yield the same ",
        // name=" separator as the others.
        return "TCatalogStatistics{" + "ct_id=" + ct_id + ", ct_ad_id=" + ct_ad_id + ", ct_us_id=" + ct_us_id + ", " +
                "ct_cl_id=" + ct_cl_id + ", ct_tr_id=" + ct_tr_id + ", ct_done_num=" + ct_done_num + ", ct_accuracy=" +
                ct_accuracy + ", ct_done_level=" + ct_done_level + ", ct_wrong_topic=" + ct_wrong_topic + "," +
                " ct_total_wrong_topic=" + ct_total_wrong_topic + ", ct_total_score=" + ct_total_score + ", ct_level=" +
                ct_level + ", ct_next_up_level_score=" + ct_next_up_level_score + "," + " ct_topic_a_num=" +
                ct_topic_a_num + ", ct_topic_b_num=" + ct_topic_b_num + ", ct_topic_c_num=" + ct_topic_c_num + '}';
    }

    /**
     * Positional constructor taking all sixteen ints in declaration order; since every parameter
     * is an int, swapping two arguments compiles without error, so callers must match this order
     * exactly.
     */
    public TCatalogStatistics(int ct_id, int ct_ad_id, int ct_us_id, int ct_cl_id, int ct_tr_id, int ct_done_num,
                              int ct_accuracy, int ct_done_level, int ct_wrong_topic, int ct_total_wrong_topic,
                              int ct_total_score, int ct_level, int ct_next_up_level_score, int ct_topic_a_num,
                              int ct_topic_b_num, int ct_topic_c_num) {
        this.ct_id = ct_id;
        this.ct_ad_id = ct_ad_id;
        this.ct_us_id = ct_us_id;
        this.ct_cl_id = ct_cl_id;
        this.ct_tr_id = ct_tr_id;
        this.ct_done_num = ct_done_num;
        this.ct_accuracy = ct_accuracy;
        this.ct_done_level = ct_done_level;
        this.ct_wrong_topic = ct_wrong_topic;
        this.ct_total_wrong_topic = ct_total_wrong_topic;
        this.ct_total_score = ct_total_score;
        this.ct_level = ct_level;
        this.ct_next_up_level_score = ct_next_up_level_score;
        this.ct_topic_a_num = ct_topic_a_num;
        this.ct_topic_b_num = ct_topic_b_num;
        this.ct_topic_c_num = ct_topic_c_num;

    }

    public int getCt_total_score() {
        return ct_total_score;
    }

    /**
     * Returns this so calls can be chained, for example new
     * TCatalogStatistics().setCt_total_score(80).setCt_level(2) leaves total score 80 and level 2
     * with every other field at 0.
     */
    public TCatalogStatistics setCt_total_score(int ct_total_score) {
        this.ct_total_score = ct_total_score;
        return this;
    }

    public int getCt_level() {
        return ct_level;
    }

    public TCatalogStatistics setCt_level(int ct_level) {
        this.ct_level = ct_level;
        return this;
    }

    public int getCt_next_up_level_score() {
        return ct_next_up_level_score;
    }

    public TCatalogStatistics setCt_next_up_level_score(int ct_next_up_level_score) {
        this.ct_next_up_level_score = ct_next_up_level_score;
        return this;
    }

    public int getCt_topic_a_num() {
        return ct_topic_a_num;
    }

    public TCatalogStatistics setCt_topic_a_num(int ct_topic_a_num) {
        this.ct_topic_a_num = ct_topic_a_num;
        return this;
    }

    public int getCt_topic_b_num() {
        return ct_topic_b_num;
    }

    public TCatalogStatistics setCt_topic_b_num(int ct_topic_b_num) {
        this.ct_topic_b_num = ct_topic_b_num;
        return this;
    }

    public int getCt_topic_c_num() {
        return ct_topic_c_num;
    }

    public TCatalogStatistics setCt_topic_c_num(int ct_topic_c_num) {
        this.ct_topic_c_num = ct_topic_c_num;
        return this;
    }
}
