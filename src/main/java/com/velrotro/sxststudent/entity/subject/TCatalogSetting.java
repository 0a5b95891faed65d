/*
 * Mutable data holder for one setting record with an id, an ad_ids string, and tr, us and priority
 * ints, exposed through plain getters and setters.
 */
package com.velrotro.sxststudent.entity.subject;

public class TCatalogSetting {
    private int cs_id;
    private String cs_ad_ids;
    private int cs_tr_id;
    private int cs_us_id;
    private int cs_is_priority;

    public int getCs_id() {
        return cs_id;
    }

    public void setCs_id(int cs_id) {
        this.cs_id = cs_id;
    }

    public String getCs_ad_ids() {
        return cs_ad_ids;
    }

    public void setCs_ad_ids(String cs_ad_ids) {
        this.cs_ad_ids = cs_ad_ids;
    }

    public int getCs_tr_id() {
        return cs_tr_id;
    }

    public void setCs_tr_id(int cs_tr_id) {
        this.cs_tr_id = cs_tr_id;
    }

    public int getCs_us_id() {
        return cs_us_id;
    }

    public void setCs_us_id(int cs_us_id) {
        this.cs_us_id = cs_us_id;
    }

    public int getCs_is_priority() {
        return cs_is_priority;
    }

    public void setCs_is_priority(int cs_is_priority) {
        this.cs_is_priority = cs_is_priority;
    }

    /**
     * Sets every field except cs_id, which keeps its default 0 until setCs_id is called.
     */
    public TCatalogSetting(String cs_ad_ids, int cs_tr_id, int cs_us_id, int cs_is_priority) {
        this.cs_ad_ids = cs_ad_ids;
        this.cs_tr_id = cs_tr_id;
        this.cs_us_id = cs_us_id;
        this.cs_is_priority = cs_is_priority;
    }

    /**
     * No-argument constructor; all ints start at 0 and cs_ad_ids at null until the setters fill
     * them.
     */
    public TCatalogSetting() {
    }
}
