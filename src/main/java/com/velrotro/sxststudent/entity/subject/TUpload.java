/*
 * Mutable record of one upload: ids, a level, state and type codes, date strings, two scores, a
 * total time, a list string, a delete flag and a list of TUploadContent items. The
 * seventeen-argument constructor fills every scalar field but leaves uploadContents null, so
 * contents must be attached afterwards with setUploadContents. Setters for state, type, update,
 * both scores, total time, the list string and the delete flag return this for chaining; the rest
 * return void.
 */
package com.velrotro.sxststudent.entity.subject;

import java.util.ArrayList;

// 学生上传作业实体
public class TUpload {
    private int up_id;
    private int up_us_id;
    private int up_ho_level;
    private int up_state;
    private int up_type;
    private int up_type_id;
    private int up_as_id;
    private String up_date;
    private String up_finish_date;
    /**
     * Set by neither constructor; getUploadContents returns null until setUploadContents runs, and
     * both pass the same list object rather than a copy.
     */
    private ArrayList<TUploadContent> uploadContents;
    private int up_ao_id;
    private String up_identity;
    /**
     * up_score and up_raw_score are separate fields; nothing here derives one from the other.
     */
    private int up_score;
    private int up_raw_score;
    private int up_total_time;
    /**
     * Kept as one String; nothing here splits or validates it.
     */
    private String up_ho_list;
    private String up_update;
    /**
     * Int flag with no range check here.
     */
    private int up_is_delete;

    public int getUp_id() {
        return up_id;
    }

    public void setUp_id(int up_id) {
        this.up_id = up_id;
    }

    public int getUp_us_id() {
        return up_us_id;
    }

    public void setUp_us_id(int up_us_id) {
        this.up_us_id = up_us_id;
    }

    public int getUp_ho_level() {
        return up_ho_level;
    }

    public void setUp_ho_level(int up_ho_level) {
        this.up_ho_level = up_ho_level;
    }

    public int getUp_state() {
        return up_state;
    }

    /**
     * Returns this so calls chain, for example new TUpload().setUp_state(1).setUp_type(2); a void
     * setter such as setUp_id ends a chain.
     */
    public TUpload setUp_state(int up_state) {
        this.up_state = up_state;
        return this;
    }

    public int getUp_type() {
        return up_type;
    }

    public TUpload setUp_type(int up_type) {
        this.up_type = up_type;
        return this;
    }

    public int getUp_type_id() {
        return up_type_id;
    }

    public void setUp_type_id(int up_type_id) {
        this.up_type_id = up_type_id;
    }

    public int getUp_as_id() {
        return up_as_id;
    }

    public void setUp_as_id(int up_as_id) {
        this.up_as_id = up_as_id;
    }

    public String getUp_date() {
        return up_date;
    }

    public void setUp_date(String up_date) {
        this.up_date = up_date;
    }

    public String getUp_finish_date() {
        return up_finish_date;
    }

    public void setUp_finish_date(String up_finish_date) {
        this.up_finish_date = up_finish_date;
    }

    public ArrayList<TUploadContent> getUploadContents() {
        return uploadContents;
    }

    public String getUp_update() {
        return up_update;
    }

    public TUpload setUp_update(String up_update) {
        this.up_update = up_update;
        return this;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up here
     * too.
     */
    public void setUploadContents(ArrayList<TUploadContent> uploadContents) {
        this.uploadContents = uploadContents;
    }

    public int getUp_ao_id() {
        return up_ao_id;
    }

    public void setUp_ao_id(int up_ao_id) {
        this.up_ao_id = up_ao_id;
    }

    public String getUp_identity() {
        return up_identity;
    }

    public void setUp_identity(String up_identity) {
        this.up_identity = up_identity;
    }

    public int getUp_score() {
        return up_score;
    }

    public TUpload setUp_score(int up_score) {
        this.up_score = up_score;
        return this;
    }

    public int getUp_raw_score() {
        return up_raw_score;
    }

    public TUpload setUp_raw_score(int up_raw_score) {
        this.up_raw_score = up_raw_score;
        return this;
    }

    public int getUp_total_time() {
        return up_total_time;
    }

    public TUpload setUp_total_time(int up_total_time) {
        this.up_total_time = up_total_time;
        return this;
    }

    public String getUp_ho_list() {
        return up_ho_list;
    }

    public TUpload setUp_ho_list(String up_ho_list) {
        this.up_ho_list = up_ho_list;
        return this;
    }

    public int getUp_is_delete() {
        return up_is_delete;
    }

    public TUpload setUp_is_delete(int up_is_delete) {
        this.up_is_delete = up_is_delete;
        return this;
    }

    /**
     * Leaves the ints at 0 and the strings and uploadContents null.
     */
    public TUpload() {
    }

    public TUpload(int up_id, int up_us_id, int up_ho_level, int up_state, int up_type, int up_type_id, int up_as_id, String up_date, String up_finish_date, int up_ao_id, String up_identity, int up_score, int up_raw_score, int up_total_time, String up_ho_list, String up_update, int up_is_delete) {
        this.up_id = up_id;
        this.up_us_id = up_us_id;
        this.up_ho_level = up_ho_level;
        this.up_state = up_state;
        this.up_type = up_type;
        this.up_type_id = up_type_id;
        this.up_as_id = up_as_id;
        this.up_date = up_date;
        this.up_finish_date = up_finish_date;
        this.up_ao_id = up_ao_id;
        this.up_identity = up_identity;
        this.up_score = up_score;
        this.up_raw_score = up_raw_score;
        this.up_total_time = up_total_time;
        this.up_ho_list = up_ho_list;
        this.up_update = up_update;
        this.up_is_delete = up_is_delete;
    }

    @Override
    public String toString() {
        // Starts with up_is_delete rather than following field order, and prints uploadContents
        // through ArrayList.toString, which calls each TUploadContent's toString; a null list
        // prints as null.
        return "TUpload{" +
                "up_is_delete=" + up_is_delete +
                ", up_id=" + up_id +
                ", up_us_id=" + up_us_id +
                ", up_ho_level=" + up_ho_level +
                ", up_state=" + up_state +
                ", up_type=" + up_type +
                ", up_type_id=" + up_type_id +
                ", up_as_id=" + up_as_id +
                ", up_date='" + up_date + '\'' +
                ", up_finish_date='" + up_finish_date + '\'' +
                ", uploadContents=" + uploadContents +
                ", up_ao_id=" + up_ao_id +
                ", up_identity='" + up_identity + '\'' +
                ", up_score=" + up_score +
                ", up_raw_score=" + up_raw_score +
                ", up_total_time=" + up_total_time +
                ", up_ho_list='" + up_ho_list + '\'' +
                ", up_update='" + up_update + '\'' +
                '}';
    }
}
