/*
 * Mutable holder for one challenge draft: an int key, an identity string, an insert time and a
 * task string, all stored without parsing. Every setter returns this, so calls such as new
 * TUploadOneGame().setUp_id(1).setTask(t) can be chained.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 挑战草稿
 *
 */
public class TUploadOneGame {
    private int up_id;// 主键

    private String identity;// 用户辨识（用户ID和发布ID）

    /**
     * insert_time is kept as a String and is never converted to a date here.
     */
    private String insert_time;// 生成时间

    private String task;// 任务


    public TUploadOneGame() {
        super();
    }

    public TUploadOneGame(int up_id, String identity, String insert_time, String task) {
        super();
        this.up_id = up_id;
        this.identity = identity;
        this.insert_time = insert_time;
        this.task = task;
    }

    @Override
    public String toString() {
        // Wraps each String field in single quotes. A null field therefore prints as 'null', for
        // example identity='null', which looks the same as a real value spelled null.
        return "TUploadOneGame{" +
                "up_id=" + up_id +
                ", identity='" + identity + '\'' +
                ", insert_time='" + insert_time + '\'' +
                ", task='" + task + '\'' +
                '}';
    }

    public int getUp_id() {
        return up_id;
    }

    public TUploadOneGame setUp_id(int up_id) {
        this.up_id = up_id;
        return this;
    }

    public String getInsert_time() {
        return insert_time;
    }

    public TUploadOneGame setInsert_time(String insert_time) {
        this.insert_time = insert_time;
        return this;
    }

    public String getTask() {
        return task;
    }

    public TUploadOneGame setTask(String task) {
        this.task = task;
        return this;
    }

    public String getIdentity() {
        return identity;
    }

    public TUploadOneGame setIdentity(String identity) {
        this.identity = identity;
        return this;
    }
}
