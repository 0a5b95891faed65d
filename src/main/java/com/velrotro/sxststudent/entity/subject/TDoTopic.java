/*
 * Same us_id, tr_id, ad_id, ho_id and date shape as TCorrectBook plus an int num, held in a
 * mutable object with void setters.
 */
package com.velrotro.sxststudent.entity.subject;

public class TDoTopic {
    private int us_id;
    private int tr_id;
    private int ad_id;
    private int ho_id;
    private int num;
    private String date;

    public int getUs_id() {
        return us_id;
    }

    public void setUs_id(int us_id) {
        this.us_id = us_id;
    }

    public int getTr_id() {
        return tr_id;
    }

    public void setTr_id(int tr_id) {
        this.tr_id = tr_id;
    }

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getHo_id() {
        return ho_id;
    }

    public void setHo_id(int ho_id) {
        this.ho_id = ho_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets all six fields in declaration order; five of them are ints, so num and the four ids can
     * be swapped by mistake without a compile error.
     */
    public TDoTopic(int us_id, int tr_id, int ad_id, int ho_id, int num, String date) {
        this.us_id = us_id;
        this.tr_id = tr_id;
        this.ad_id = ad_id;
        this.ho_id = ho_id;
        this.num = num;
        this.date = date;
    }

    public TDoTopic() {
    }
}
