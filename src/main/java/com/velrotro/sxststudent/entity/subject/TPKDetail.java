/*
 * Plain mutable record of one pairing between a source user and a destination user. For each side
 * it holds a user id, an upload id, an int score and a score-list string, plus state, result,
 * level, remark and date fields. It is filled either field by field through the setters or all at
 * once through the fifteen-argument constructor, and toString prints every field for logging.
 * Unlike TJudgeForStuJudge in the same package, it does not implement Serializable.
 */
package com.velrotro.sxststudent.entity.subject;

public class TPKDetail {
    /**
     * Record id; stays 0 after the no-argument constructor until setPk_id is called.
     */
    private int pk_id;
    private int pk_dest_us_id;
    private int pk_source_us_id;
    /**
     * Date held as text, with no parsing or format check here.
     */
    private String pk_date;
    /**
     * pk_state and pk_result are bare ints; this class gives their values no meaning and checks no
     * range.
     */
    private int pk_state;
    private int pk_result;
    private int pk_dest_up_id;//对手的上传
    private int pk_src_up_id;//自己的上传
    private int pk_dest_up_score;//对手加分
    /**
     * The score list is a separate String beside the int score, and nothing here keeps the two in
     * step, so callers must update both together.
     */
    private String pk_dest_up_score_list;//对手加分
    private int pk_src_up_score;//自己加分
    private String pk_src_up_score_list;//自己加分
    private int pk_src_up_ho_level;//自身等级
    private String pk_remark;
    /**
     * Separate from pk_src_up_id and pk_dest_up_id; the three upload-id fields are set
     * independently and never compared here.
     */
    private int pk_upid;


    public int getPk_id() {
        return pk_id;
    }

    public void setPk_id(int pk_id) {
        this.pk_id = pk_id;
    }

    public int getPk_dest_us_id() {
        return pk_dest_us_id;
    }

    public void setPk_dest_us_id(int pk_dest_us_id) {
        this.pk_dest_us_id = pk_dest_us_id;
    }

    public int getPk_source_us_id() {
        return pk_source_us_id;
    }

    public void setPk_source_us_id(int pk_source_us_id) {
        this.pk_source_us_id = pk_source_us_id;
    }

    public String getPk_date() {
        return pk_date;
    }

    public void setPk_date(String pk_date) {
        this.pk_date = pk_date;
    }

    public int getPk_state() {
        return pk_state;
    }

    public void setPk_state(int pk_state) {
        this.pk_state = pk_state;
    }

    public int getPk_result() {
        return pk_result;
    }

    public void setPk_result(int pk_result) {
        this.pk_result = pk_result;
    }

    public int getPk_dest_up_id() {
        return pk_dest_up_id;
    }

    public void setPk_dest_up_id(int pk_dest_up_id) {
        this.pk_dest_up_id = pk_dest_up_id;
    }

    public int getPk_src_up_id() {
        return pk_src_up_id;
    }

    public void setPk_src_up_id(int pk_src_up_id) {
        this.pk_src_up_id = pk_src_up_id;
    }

    public String getPk_remark() {
        return pk_remark;
    }

    public void setPk_remark(String pk_remark) {
        this.pk_remark = pk_remark;
    }

    public int getPk_upid() {
        return pk_upid;
    }

    public void setPk_upid(int pk_upid) {
        this.pk_upid = pk_upid;
    }

    public int getPk_dest_up_score() {
        return pk_dest_up_score;
    }

    public void setPk_dest_up_score(int pk_dest_up_score) {
        this.pk_dest_up_score = pk_dest_up_score;
    }

    public int getPk_src_up_score() {
        return pk_src_up_score;
    }

    public void setPk_src_up_score(int pk_src_up_score) {
        this.pk_src_up_score = pk_src_up_score;
    }

    public String getPk_dest_up_score_list() {
        return pk_dest_up_score_list;
    }

    public void setPk_dest_up_score_list(String pk_dest_up_score_list) {
        this.pk_dest_up_score_list = pk_dest_up_score_list;
    }

    public String getPk_src_up_score_list() {
        return pk_src_up_score_list;
    }

    public void setPk_src_up_score_list(String pk_src_up_score_list) {
        this.pk_src_up_score_list = pk_src_up_score_list;
    }

    public int getPk_src_up_ho_level() {
        return pk_src_up_ho_level;
    }

    public void setPk_src_up_ho_level(int pk_src_up_ho_level) {
        this.pk_src_up_ho_level = pk_src_up_ho_level;
    }

    public TPKDetail() {

    }

    /**
     * Assigns the arguments in declaration order. Many neighbouring parameters are int, so
     * swapping two of them, for example pk_dest_us_id and pk_source_us_id, still compiles; match
     * the order with care.
     */
    public TPKDetail(int pk_id, int pk_dest_us_id, int pk_source_us_id, String pk_date, int pk_state, int pk_result, int pk_dest_up_id, int pk_src_up_id, int pk_dest_up_score, String pk_dest_up_score_list, int pk_src_up_score, String pk_src_up_score_list, int pk_src_up_ho_level, String pk_remark, int pk_upid) {
        this.pk_id = pk_id;
        this.pk_dest_us_id = pk_dest_us_id;
        this.pk_source_us_id = pk_source_us_id;
        this.pk_date = pk_date;
        this.pk_state = pk_state;
        this.pk_result = pk_result;
        this.pk_dest_up_id = pk_dest_up_id;
        this.pk_src_up_id = pk_src_up_id;
        this.pk_dest_up_score = pk_dest_up_score;
        this.pk_dest_up_score_list = pk_dest_up_score_list;
        this.pk_src_up_score = pk_src_up_score;
        this.pk_src_up_score_list = pk_src_up_score_list;
        this.pk_src_up_ho_level = pk_src_up_ho_level;
        this.pk_remark = pk_remark;
        this.pk_upid = pk_upid;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields; a null String field prints as the text null.
        return "TPKDetail [pk_id=" + pk_id + ", pk_dest_us_id=" + pk_dest_us_id + ", pk_source_us_id=" + pk_source_us_id
                + ", pk_date=" + pk_date + ", pk_state=" + pk_state + ", pk_result=" + pk_result + ", pk_dest_up_id="
                + pk_dest_up_id + ", pk_src_up_id=" + pk_src_up_id + ", pk_dest_up_score=" + pk_dest_up_score + ", pk_dest_up_score_list="
                + pk_dest_up_score_list + ", pk_src_up_score=" + pk_src_up_score + ", pk_src_up_score_list="
                + pk_src_up_score_list + ", pk_src_up_ho_level=" + pk_src_up_ho_level + ", pk_remark=" + pk_remark + ", pk_upid=" + pk_upid + "]";
    }
}
