/*
 * Carries the same five values as TCatalogSetting under CatalogSetting_-prefixed names, with void
 * setters and a full constructor.
 */
package com.velrotro.sxststudent.entity.subject;

public class TGetCatalogTeacherSetting {
    /**
     * Field names start with an uppercase letter while the parameters start lowercase, so the
     * constructor and setters can assign them without this. and no shadowing occurs.
     */
    private int CatalogSetting_cs_id;
    private int CatalogSetting_cs_is_priority;
    private int CatalogSetting_cs_us_id;
    private int CatalogSetting_cs_tr_id;
    private String CatalogSetting_cs_ad_ids;

    public TGetCatalogTeacherSetting() {
    }

    /**
     * Parameter order is id, is_priority, us_id, tr_id, ad_ids, unlike TCatalogSetting's
     * constructor, which takes ad_ids first and has no id; since the four ints share a type,
     * mixing up the orders compiles but stores values in the wrong fields.
     */
    public TGetCatalogTeacherSetting(int catalogSetting_cs_id, int catalogSetting_cs_is_priority, int catalogSetting_cs_us_id,
                                     int catalogSetting_cs_tr_id, String catalogSetting_cs_ad_ids) {
        CatalogSetting_cs_id = catalogSetting_cs_id;
        CatalogSetting_cs_is_priority = catalogSetting_cs_is_priority;
        CatalogSetting_cs_us_id = catalogSetting_cs_us_id;
        CatalogSetting_cs_tr_id = catalogSetting_cs_tr_id;
        CatalogSetting_cs_ad_ids = catalogSetting_cs_ad_ids;

    }

    public int getCatalogSetting_cs_id() {
        return CatalogSetting_cs_id;
    }

    public void setCatalogSetting_cs_id(int catalogSetting_cs_id) {
        CatalogSetting_cs_id = catalogSetting_cs_id;
    }

    public String getCatalogSetting_cs_ad_ids() {
        return CatalogSetting_cs_ad_ids;
    }

    public void setCatalogSetting_cs_ad_ids(String catalogSetting_cs_ad_ids) {
        CatalogSetting_cs_ad_ids = catalogSetting_cs_ad_ids;
    }

    public int getCatalogSetting_cs_tr_id() {
        return CatalogSetting_cs_tr_id;
    }

    public void setCatalogSetting_cs_tr_id(int catalogSetting_cs_tr_id) {
        CatalogSetting_cs_tr_id = catalogSetting_cs_tr_id;
    }

    public int getCatalogSetting_cs_is_priority() {
        return CatalogSetting_cs_is_priority;
    }

    public void setCatalogSetting_cs_is_priority(int catalogSetting_cs_is_priority) {
        CatalogSetting_cs_is_priority = catalogSetting_cs_is_priority;
    }

    public int getCatalogSetting_cs_us_id() {
        return CatalogSetting_cs_us_id;
    }

    public void setCatalogSetting_cs_us_id(int catalogSetting_cs_us_id) {
        CatalogSetting_cs_us_id = catalogSetting_cs_us_id;
    }
}
