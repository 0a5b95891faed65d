/*
 * Mutable task record whose field comments give each value's meaning, filled through void setters
 * or one of two full constructors. The constructors differ only in whether a task description
 * String sits between code and state; the shorter one leaves task null.
 */
package com.velrotro.sxststudent.entity.subject;

public class TIntervalTask {
    private int id; //表示is_statisticals_catalog_table/is_statistical_table的ID
    private String key; //表示哪个表插入了数据
    /**
     * Nothing here ties code to identity; the class stores both exactly as given.
     */
    private int code; //表示学生ID,老师ID或是小组ID
    private int state; // 0表示未完成
    private String identity; //责任人标识  "us"表示学生，"cl"表示班级，"tr"表示老师
    /**
     * Time kept as a String, so ordering or comparing tasks by it depends on the text format the
     * caller uses.
     */
    private String insert_time;//当前插入的时间
    private int ta_info_score; // 当前成绩，目前在定时综合统计表里只作用于is_developer表
    private int ta_info_surprise_score; // 本次的加分
    private int ta_info_five_score; //截止至目前本月惊喜资金累计值
    /**
     * A plain int; nothing in this class rejects values outside 0 to 3.
     */
    private int ta_info_type; //0表示只要更新学生胜常表就可以了，1表示更新或是插入班级生长表，2表示老师账户的金额,3表示老师账户支出
    private String task;//任务描述

    public int getTa_info_score() {
        return ta_info_score;
    }

    public void setTa_info_score(int ta_info_score) {
        this.ta_info_score = ta_info_score;
    }

    public int getTa_info_surprise_score() {
        return ta_info_surprise_score;
    }

    public void setTa_info_surprise_score(int ta_info_surprise_score) {
        this.ta_info_surprise_score = ta_info_surprise_score;
    }

    public int getTa_info_five_score() {
        return ta_info_five_score;
    }

    public void setTa_info_five_score(int ta_info_five_score) {
        this.ta_info_five_score = ta_info_five_score;
    }

    public int getTa_info_type() {
        return ta_info_type;
    }

    public void setTa_info_type(int ta_info_type) {
        this.ta_info_type = ta_info_type;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public void setInsert_time(String insert_time) {
        this.insert_time = insert_time;
    }

    /**
     * Eleven-argument form that also sets task; task comes fourth here, before state, which
     * differs from the field declaration order.
     */
    public TIntervalTask(int id, String key, int code, String task, int state, String identity,
                         String insert_time, int ta_info_score, int ta_info_surprise_score, int ta_info_five_score,
                         int ta_info_type) {
        this.id = id;
        this.key = key;
        this.code = code;
        this.task = task;
        this.state = state;
        this.identity = identity;
        this.insert_time = insert_time;
        this.ta_info_score = ta_info_score;
        this.ta_info_surprise_score = ta_info_surprise_score;
        this.ta_info_five_score = ta_info_five_score;
        this.ta_info_type = ta_info_type;
    }

    /**
     * Leaves the ints at 0 and the Strings, including key, identity and task, null until set.
     */
    public TIntervalTask() {
    }

    /**
     * Ten-argument form without task, so task remains null; the remaining parameters follow the
     * eleven-argument order with task removed, e.g. (1, key, 7, 0, "us", time, 90, 5, 20, 0) gives
     * code 7 and state 0.
     */
    public TIntervalTask(int id, String key, int code, int state, String identity, String insert_time,
                         int ta_info_score, int ta_info_surprise_score, int ta_info_five_score, int ta_info_type) {
        this.id = id;
        this.key = key;
        this.code = code;
        this.state = state;
        this.identity = identity;
        this.insert_time = insert_time;
        this.ta_info_score = ta_info_score;
        this.ta_info_surprise_score = ta_info_surprise_score;
        this.ta_info_five_score = ta_info_five_score;
        this.ta_info_type = ta_info_type;
    }
}
