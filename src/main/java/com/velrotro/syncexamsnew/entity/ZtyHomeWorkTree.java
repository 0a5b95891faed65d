/*
 * Holds one row of the ZtyHomeWorkTree table as a mutable bean: each public constant spells a
 * column name that matches a private field of the same spelling, and each field has a plain getter
 * and setter. String getters turn a null field into an empty string, while numeric fields read as
 * 0 or 0.0 until set. Two fields sit outside the column set: an oprate int and a list of
 * ZtyHomeWorkTreeData rows, and neither has a name constant.
 */
package com.velrotro.syncexamsnew.entity;

import java.util.ArrayList;

public class ZtyHomeWorkTree {

	/**
	 * Column name for tr_id; unlike the other column constants it carries a _FIELD suffix, so look
	 * for TRID_FIELD, not TR_ID, when finding where the id column is referenced.
	 */
	public static final String TRID_FIELD = "tr_id";

	/**
	 * Same text as the class name; the column constants that follow hold exactly the field names,
	 * in lower-case snake case.
	 */
	public static final String TABLE_NAME = "ZtyHomeWorkTree";

	public static final String TR_NAME = "tr_name";

	public static final String TR_BZ = "tr_bz";

	public static final String TR_DATES = "tr_dates";

	public static final String TR_US_ID = "tr_us_id";

	public static final String TR_ORD = "tr_ord";

	public static final String TR_NJ_ID = "tr_nj_id";

	public static final String TR_XK_FLAG = "tr_xk_flag";

	public static final String TR_STATUS = "tr_status";

	public static final String TR_PRICE = "tr_price";

	public static final String TR_DOWN = "tr_down";

	public static final String TR_BBS_FID = "tr_bbs_fid";

	public static final String TR_J_PRICE = "tr_j_price";

	public static final String TR_KC_TG = "tr_kc_tg";

	public static final String TR_CURFLAG = "tr_curflag";

	public static final String TR_SORT_ID = "tr_sort_id";

	public static final String TR_KM_ID = "tr_km_id";

	public static final String TR_TKCODE = "tr_tkcode";

	public static final String TR_SELF_CREATE_FLAG = "tr_self_create_flag";

	public static final String TR_TK_LX = "tr_tk_lx";

	public static final String TR_SYSTEM_FLAG = "tr_system_flag";

	public static final String TR_SOURCE_TR_ID = "tr_source_tr_id";

	public static final String TR_SHARE_FLAG = "tr_share_flag";

	/**
	 * Numeric fields start at Java's default 0, so a bean that was never filled reads 0 for tr_id
	 * and every other int column, which cannot be told apart from a stored zero.
	 */
	private int tr_id;

	private String tr_name;

	private String tr_bz;

	/**
	 * Held as a long, unlike the int columns; the bean puts no unit or range on it.
	 */
	private long tr_dates;

	private int tr_us_id;

	private int tr_ord;

	/**
	 * Stored as a String, unlike the other fields whose names end in _id, which are all ints;
	 * getTr_nj_id returns "" when it is null.
	 */
	private String tr_nj_id;

	private int tr_xk_flag;

	private int tr_status;

	private double tr_price;

	private int tr_down;

	private int tr_bbs_fid;

	private double tr_j_price;

	private String tr_kc_tg;

	private int tr_curflag;

	private int tr_sort_id;

	private int tr_km_id;

	private String tr_tkcode;

	private int tr_self_create_flag;

	private int tr_tk_lx;

	private int tr_system_flag;

	private int tr_source_tr_id;

	private int tr_share_flag;

	/**
	 * Has no column constant, so it is not one of the named table columns; it stays 0 until
	 * setOprate is called.
	 */
	private int oprate;

	/**
	 * Stays null until setTreeDatas is called, and getTreeDatas does not substitute an empty list,
	 * so callers must null-check before iterating.
	 */
	private ArrayList<ZtyHomeWorkTreeData> treeDatas;

	public int getTr_id() {
		return tr_id;
	}

	public void setTr_id(int tr_id) {
		this.tr_id = tr_id;
	}

	/**
	 * Every String getter in this class maps null to "", so callers never see null from them but
	 * also cannot tell an unset field from an empty one.
	 */
	public String getTr_name() {
		return tr_name == null ? "" : tr_name;
	}

	public void setTr_name(String tr_name) {
		this.tr_name = tr_name;
	}

	public String getTr_bz() {
		return tr_bz == null ? "" : tr_bz;
	}

	public void setTr_bz(String tr_bz) {
		this.tr_bz = tr_bz;
	}

	public long getTr_dates() {
		return tr_dates;
	}

	public void setTr_dates(long tr_dates) {
		this.tr_dates = tr_dates;
	}

	public int getTr_us_id() {
		return tr_us_id;
	}

	public void setTr_us_id(int tr_us_id) {
		this.tr_us_id = tr_us_id;
	}

	public int getTr_ord() {
		return tr_ord;
	}

	public void setTr_ord(int tr_ord) {
		this.tr_ord = tr_ord;
	}

	public String getTr_nj_id() {
		return tr_nj_id == null ? "" : tr_nj_id;
	}

	public void setTr_nj_id(String tr_nj_id) {
		this.tr_nj_id = tr_nj_id;
	}

	public int getTr_xk_flag() {
		return tr_xk_flag;
	}

	public void setTr_xk_flag(int tr_xk_flag) {
		this.tr_xk_flag = tr_xk_flag;
	}

	public int getTr_status() {
		return tr_status;
	}

	public void setTr_status(int tr_status) {
		this.tr_status = tr_status;
	}

	public double getTr_price() {
		return tr_price;
	}

	public void setTr_price(double tr_price) {
		this.tr_price = tr_price;
	}

	public int getTr_down() {
		return tr_down;
	}

	public void setTr_down(int tr_down) {
		this.tr_down = tr_down;
	}

	public int getTr_bbs_fid() {
		return tr_bbs_fid;
	}

	public void setTr_bbs_fid(int tr_bbs_fid) {
		this.tr_bbs_fid = tr_bbs_fid;
	}

	public double getTr_j_price() {
		return tr_j_price;
	}

	public void setTr_j_price(double tr_j_price) {
		this.tr_j_price = tr_j_price;
	}

	public String getTr_kc_tg() {
		return tr_kc_tg == null ? "" : tr_kc_tg;
	}

	public void setTr_kc_tg(String tr_kc_tg) {
		this.tr_kc_tg = tr_kc_tg;
	}

	public int getTr_curflag() {
		return tr_curflag;
	}

	public void setTr_curflag(int tr_curflag) {
		this.tr_curflag = tr_curflag;
	}

	public int getTr_sort_id() {
		return tr_sort_id;
	}

	public void setTr_sort_id(int tr_sort_id) {
		this.tr_sort_id = tr_sort_id;
	}

	public int getTr_km_id() {
		return tr_km_id;
	}

	public void setTr_km_id(int tr_km_id) {
		this.tr_km_id = tr_km_id;
	}

	public String getTr_tkcode() {
		return tr_tkcode == null ? "" : tr_tkcode;
	}

	public void setTr_tkcode(String tr_tkcode) {
		this.tr_tkcode = tr_tkcode;
	}

	public int getTr_self_create_flag() {
		return tr_self_create_flag;
	}

	public void setTr_self_create_flag(int tr_self_create_flag) {
		this.tr_self_create_flag = tr_self_create_flag;
	}

	public int getTr_tk_lx() {
		return tr_tk_lx;
	}

	public void setTr_tk_lx(int tr_tk_lx) {
		this.tr_tk_lx = tr_tk_lx;
	}

	public int getTr_system_flag() {
		return tr_system_flag;
	}

	public void setTr_system_flag(int tr_system_flag) {
		this.tr_system_flag = tr_system_flag;
	}

	public int getTr_source_tr_id() {
		return tr_source_tr_id;
	}

	public void setTr_source_tr_id(int tr_source_tr_id) {
		this.tr_source_tr_id = tr_source_tr_id;
	}

	public int getTr_share_flag() {
		return tr_share_flag;
	}

	public void setTr_share_flag(int tr_share_flag) {
		this.tr_share_flag = tr_share_flag;
	}

	public int getOprate() {
		return oprate;
	}

	public void setOprate(int oprate) {
		this.oprate = oprate;
	}

	public ArrayList<ZtyHomeWorkTreeData> getTreeDatas() {
		return treeDatas;
	}

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show through getTreeDatas, and the reverse.
	 */
	public void setTreeDatas(ArrayList<ZtyHomeWorkTreeData> treeDatas) {
		this.treeDatas = treeDatas;
	}

}
