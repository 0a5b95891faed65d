/*
 * Serializable record of one score-deduction entry: its own id, three related ids, an int reason
 * code, a date string and an int type. Values come in through the seven-argument constructor or
 * the setters, and setRe_type alone returns this so it can be chained.
 */
package com.velrotro.sxststudent.entity.subject;

import java.io.Serializable;

/**
 *
 *减分信息表
 */
public class TReduceScore implements Serializable {


    private int re_id;
    private int re_us_id;
    private int re_tr_id;
    private int re_ho_id;
    /**
     * The reason is an int code, not text; this class attaches no meaning to its values.
     */
    private int re_reason;

   private String re_date;
   private int re_type;



    /**
     * Leaves every int at 0 and re_date null until set.
     */
    public TReduceScore() {
    }

    public TReduceScore(int re_id, int re_us_id, int re_tr_id, int re_ho_id, int re_reason, String re_date,int re_type) {
        this.re_id = re_id;
        this.re_us_id = re_us_id;
        this.re_tr_id = re_tr_id;
        this.re_ho_id = re_ho_id;
        this.re_reason = re_reason;
        this.re_date = re_date;
        this.re_type=re_type;
    }

    public int getRe_id() {
        return re_id;
    }

    public void setRe_id(int re_id) {
        this.re_id = re_id;
    }

    public int getRe_us_id() {
        return re_us_id;
    }

    public void setRe_us_id(int re_us_id) {
        this.re_us_id = re_us_id;
    }

    public int getRe_tr_id() {
        return re_tr_id;
    }

    public void setRe_tr_id(int re_tr_id) {
        this.re_tr_id = re_tr_id;
    }

    public int getRe_ho_id() {
        return re_ho_id;
    }

    public void setRe_ho_id(int re_ho_id) {
        this.re_ho_id = re_ho_id;
    }

    public int getRe_reason() {
        return re_reason;
    }

    public void setRe_reason(int re_reason) {
        this.re_reason = re_reason;
    }

    public String getRe_date() {
        return re_date;
    }

    public void setRe_date(String re_date) {
        this.re_date = re_date;
    }

    public int getRe_type() {
        return re_type;
    }

    /**
     * Returns this, so a call such as new TReduceScore().setRe_type(2) can be chained; the other
     * setters return void.
     */
    public TReduceScore setRe_type(int re_type) {
        this.re_type = re_type;
        return this;
    }

    @Override
    public String toString() {
        // re_date is printed inside single quotes, so a null date shows as 'null'.
        return "TReduceScore{" +
                "re_id=" + re_id +
                ", re_us_id=" + re_us_id +
                ", re_tr_id=" + re_tr_id +
                ", re_ho_id=" + re_ho_id +
                ", re_reason=" + re_reason +
                ", re_date='" + re_date + '\'' +
                ", re_type=" + re_type +
                '}';
    }
}
