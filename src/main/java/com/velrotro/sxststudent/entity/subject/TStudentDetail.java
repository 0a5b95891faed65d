/*
 * Extends TStudent with per-student statistics: two level values, counts, credits, scores, a flag,
 * a rate date string and daily progress figures, plus the class name. The long constructor passes
 * the id, class id and name up to TStudent and stores the remaining eighteen values here. The
 * no-argument constructor relies on TStudent having an accessible no-argument constructor too.
 * toString and toSummaryString give a full and a shorter text view for logging, and only
 * setSt_history_score returns this for chaining.
 */
package com.velrotro.sxststudent.entity.subject;

import com.velrotro.velrotroSplash.entity.TStudent;

public class TStudentDetail extends TStudent {
    private int st_no;
    private String cl_name;
    /**
     * Written by setSt_hun_level, whose parameter is named st_level; both names refer to this same
     * value.
     */
    private int st_hun_level;

    private int st_ho_level;
    private int st_done_num;
    private int st_total_credit;
    private int st_like_num;
    private int st_attention_num;
    /**
     * Stored as an int, not a boolean; no range is enforced here.
     */
    private int st_is_black;
    private int st_benefit_score;
    /**
     * Date kept as text; nothing here parses it.
     */
    private String st_rate_date;
    /**
     * The today counters and the daily goal are plain fields; nothing here resets them or compares
     * them with st_daily_goal.
     */
    private int st_today_do_num;
    private int st_today_get_score;
    private int st_daily_goal;
    private int st_integrity;
    private int st_topic_done_num;
    private int st_wrong_done_num;
    private int st_history_score;

    public int getSt_no() {
        return st_no;
    }

    public void setSt_no(int st_no) {
        this.st_no = st_no;
    }

    public String getCl_name() {
        return cl_name;
    }

    public void setCl_name(String cl_name) {
        this.cl_name = cl_name;
    }

    public int getSt_hun_level() {
        return st_hun_level;
    }

    public void setSt_hun_level(int st_level) {
        this.st_hun_level = st_level;
    }

    public int getSt_ho_level() {
        return st_ho_level;
    }

    public void setSt_ho_level(int st_ho_level) {
        this.st_ho_level = st_ho_level;
    }

    public int getSt_done_num() {
        return st_done_num;
    }

    public void setSt_done_num(int st_done_num) {
        this.st_done_num = st_done_num;
    }

    public int getSt_total_credit() {
        return st_total_credit;
    }

    public void setSt_total_credit(int st_total_credit) {
        this.st_total_credit = st_total_credit;
    }

    public int getSt_like_num() {
        return st_like_num;
    }

    public void setSt_like_num(int st_like_num) {
        this.st_like_num = st_like_num;
    }

    public int getSt_attention_num() {
        return st_attention_num;
    }

    public void setSt_attention_num(int st_attention_num) {
        this.st_attention_num = st_attention_num;
    }

    public int getSt_is_black() {
        return st_is_black;
    }

    public void setSt_is_black(int st_is_black) {
        this.st_is_black = st_is_black;
    }

    public int getSt_benefit_score() {
        return st_benefit_score;
    }

    public void setSt_benefit_score(int st_benefit_score) {
        this.st_benefit_score = st_benefit_score;
    }

    public String getSt_rate_date() {
        return st_rate_date;
    }

    public void setSt_rate_date(String st_rate_date) {
        this.st_rate_date = st_rate_date;
    }

    public int getSt_today_do_num() {
        return st_today_do_num;
    }

    public void setSt_today_do_num(int st_today_do_num) {
        this.st_today_do_num = st_today_do_num;
    }

    public int getSt_today_get_score() {
        return st_today_get_score;
    }

    public void setSt_today_get_score(int st_today_get_score) {
        this.st_today_get_score = st_today_get_score;
    }

    public int getSt_daily_goal() {
        return st_daily_goal;
    }

    public void setSt_daily_goal(int st_daily_goal) {
        this.st_daily_goal = st_daily_goal;
    }

    public int getSt_integrity() {
        return st_integrity;
    }

    public void setSt_integrity(int st_integrity) {
        this.st_integrity = st_integrity;
    }

    public int getSt_topic_done_num() {
        return st_topic_done_num;
    }

    public void setSt_topic_done_num(int st_topic_done_num) {
        this.st_topic_done_num = st_topic_done_num;
    }

    public int getSt_wrong_done_num() {
        return st_wrong_done_num;
    }

    public void setSt_wrong_done_num(int st_wrong_done_num) {
        this.st_wrong_done_num = st_wrong_done_num;
    }

    public TStudentDetail(int us_id, String us_name, int cl_id, int st_no, String cl_name, int st_hun_level, int st_ho_level, int st_done_num, int st_total_credit,
                          int st_like_num, int st_attention_num, int st_is_black, int st_benefit_score, String st_rate_date, int st_today_do_num, int st_today_get_score,
                          int st_daily_goal, int st_integrity, int st_topic_done_num, int st_wrong_done_num,int st_history_score) {
        // TStudent's constructor takes (us_id, cl_id, us_name), while this constructor takes
        // us_name before cl_id, so the order is rearranged here; keep both in step if either
        // signature changes.
        super(us_id, cl_id, us_name);
        this.st_no = st_no;
        this.cl_name = cl_name;
        this.st_hun_level = st_hun_level;

        this.st_ho_level = st_ho_level;
        this.st_done_num = st_done_num;
        this.st_total_credit = st_total_credit;
        this.st_like_num = st_like_num;
        this.st_attention_num = st_attention_num;
        this.st_is_black = st_is_black;
        this.st_benefit_score = st_benefit_score;
        this.st_rate_date = st_rate_date;
        this.st_today_do_num = st_today_do_num;
        this.st_today_get_score = st_today_get_score;
        this.st_daily_goal = st_daily_goal;
        this.st_integrity = st_integrity;
        this.st_topic_done_num = st_topic_done_num;
        this.st_wrong_done_num = st_wrong_done_num;
        this.st_history_score=st_history_score;
    }

    public int getSt_history_score() {
        return st_history_score;
    }

    /**
     * Returns this so the history score can be set in a chain; every other setter here returns
     * void.
     */
    public TStudentDetail setSt_history_score(int st_history_score) {
        this.st_history_score = st_history_score;
        return this;
    }

    /**
     * Calls TStudent's no-argument constructor implicitly; every field declared here starts at 0
     * or null.
     */
    public TStudentDetail() {

    }

    @Override
    public String toString() {
        // Prints only fields declared in this class, and leaves out st_history_score and the
        // TStudent fields.
        return "TStudentDetail [st_no=" + st_no + ", cl_name=" + cl_name
                + ", st_hun_level=" + st_hun_level + ", st_ho_level="
                + st_ho_level + ", st_done_num="
                + st_done_num + ", st_total_credit=" + st_total_credit
                + ", st_like_num=" + st_like_num + ", st_attention_num="
                + st_attention_num + ", st_is_black=" + st_is_black
                + ", st_benefit_score=" + st_benefit_score + ", st_rate_date="
                + st_rate_date + ", st_today_do_num=" + st_today_do_num
                + ", st_today_get_score=" + st_today_get_score
                + ", st_daily_goal=" + st_daily_goal + ", st_integrity="
                + st_integrity + ", st_topic_done_num=" + st_topic_done_num
                + ", st_wrong_done_num=" + st_wrong_done_num + "]";
    }


    public String toSummaryString() {
        // Shorter view with the levels, progress, credit, benefit and daily-goal fields only;
        // st_no, cl_name, likes, attention, st_is_black, integrity, topic and wrong counts and
        // st_history_score are omitted.
        return "[st_hun_level=" + st_hun_level  +", st_ho_level=" + st_ho_level + ", st_done_num="
                + st_done_num + ", st_total_credit=" + st_total_credit + ",st_benefit_score=" + st_benefit_score + ", st_rate_date="
                + st_rate_date + ", st_today_do_num=" + st_today_do_num + ", st_today_get_score=" + st_today_get_score
                + ", st_daily_goal=" + st_daily_goal + "]";
    }
}
