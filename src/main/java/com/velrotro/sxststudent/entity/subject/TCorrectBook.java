/*
 * Mutable record tying a us_id, tr_id, ad_id and ho_id to a date String, with plain getters, void
 * setters and two constructors.
 */
package com.velrotro.sxststudent.entity.subject;

public class TCorrectBook {
    private int us_id;
    private int tr_id;
    private int ad_id;
    private int ho_id;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets all five fields in declaration order; the four id parameters are all ints, so their
     * positions must match exactly.
     */
    public TCorrectBook(int us_id, int tr_id, int ad_id, int ho_id, String date) {
        this.us_id = us_id;
        this.tr_id = tr_id;
        this.ad_id = ad_id;
        this.ho_id = ho_id;
        this.date = date;
    }

    public TCorrectBook() {
    }
}
