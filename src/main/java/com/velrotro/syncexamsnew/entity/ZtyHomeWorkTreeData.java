/*
 * Holds one row of the address_items_tree_user table as a mutable bean, with a public constant
 * spelling each column name beside a private field of the same name. The table name is not the
 * class name, and an extra operate int has no column constant. Most String getters return "" for
 * null; getAd_domain is the one that does not.
 */
package com.velrotro.syncexamsnew.entity;

public class ZtyHomeWorkTreeData {

	public static final String AD_ID = "ad_id";

	public static final String TABLE_NAME = "address_items_tree_user";

	public static final String AD_UID = "ad_uid";

	public static final String AD_NAME = "ad_name";

	public static final String AD_DOMAIN = "ad_domain";

	public static final String AD_PUB = "ad_pub";

	public static final String AD_SORT = "ad_sort";

	public static final String AD_CHILD = "ad_child";

	public static final String AD_LEVEL = "ad_level";

	public static final String AD_PARENTID = "ad_parentid";

	public static final String AD_ID1 = "ad_id1";

	public static final String AD_MAILLIST = "ad_maillist";

	public static final String AD_TR_ID = "ad_tr_id";

	public static final String AD_TKCODE = "ad_tkcode";

	public static final String AD_LE_ID = "ad_le_id";

	/**
	 * Int fields default to 0 until set, so an unfilled ad_id or ad_parentid reads 0.
	 */
	private int ad_id;

	private int ad_uid;

	private String ad_name;

	private String ad_domain;

	private int ad_pub;

	private int ad_sort;

	/**
	 * Kept as a String although ad_level and ad_parentid are ints; getAd_child returns "" when
	 * unset.
	 */
	private String ad_child;

	private int ad_level;

	private int ad_parentid;

	private int ad_id1;

	private String ad_maillist;

	/**
	 * Held as an int, the same type as tr_id in ZtyHomeWorkTree.
	 */
	private int ad_tr_id;

	private String ad_tkcode;

	private int ad_le_id;

	/**
	 * Not a table column: no constant names it, and it reads 0 until setOperate is called.
	 */
	private int operate;

	public int getAd_id() {
		return ad_id;
	}

	public void setAd_id(int ad_id) {
		this.ad_id = ad_id;
	}

	public int getAd_uid() {
		return ad_uid;
	}

	public void setAd_uid(int ad_uid) {
		this.ad_uid = ad_uid;
	}

	public String getAd_name() {
		return ad_name == null ? "" : ad_name;
	}

	public void setAd_name(String ad_name) {
		this.ad_name = ad_name;
	}

	/**
	 * Unlike the other String getters here, returns the field as stored, so it can return null;
	 * callers that concatenate or compare it must handle that.
	 */
	public String getAd_domain() {
		return ad_domain;
	}

	public void setAd_domain(String ad_domain) {
		this.ad_domain = ad_domain;
	}

	public int getAd_pub() {
		return ad_pub;
	}

	public void setAd_pub(int ad_pub) {
		this.ad_pub = ad_pub;
	}

	public int getAd_sort() {
		return ad_sort;
	}

	public void setAd_sort(int ad_sort) {
		this.ad_sort = ad_sort;
	}

	public String getAd_child() {
		return ad_child == null ? "" : ad_child;
	}

	public void setAd_child(String ad_child) {
		this.ad_child = ad_child;
	}

	public int getAd_level() {
		return ad_level;
	}

	public void setAd_level(int ad_level) {
		this.ad_level = ad_level;
	}

	public int getAd_parentid() {
		return ad_parentid;
	}

	public void setAd_parentid(int ad_parentid) {
		this.ad_parentid = ad_parentid;
	}

	public int getAd_id1() {
		return ad_id1;
	}

	public void setAd_id1(int ad_id1) {
		this.ad_id1 = ad_id1;
	}

	public String getAd_maillist() {
		return ad_maillist == null ? "" : ad_maillist;
	}

	public void setAd_maillist(String ad_maillist) {
		this.ad_maillist = ad_maillist;
	}

	public int getAd_tr_id() {
		return ad_tr_id;
	}

	public void setAd_tr_id(int ad_tr_id) {
		this.ad_tr_id = ad_tr_id;
	}

	public String getAd_tkcode() {
		return ad_tkcode == null ? "" : ad_tkcode;
	}

	public void setAd_tkcode(String ad_tkcode) {
		this.ad_tkcode = ad_tkcode;
	}

	public int getAd_le_id() {
		return ad_le_id;
	}

	public void setAd_le_id(int ad_le_id) {
		this.ad_le_id = ad_le_id;
	}

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

}
