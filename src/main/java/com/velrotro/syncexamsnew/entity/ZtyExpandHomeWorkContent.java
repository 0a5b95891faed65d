package com.velrotro.syncexamsnew.entity;

import java.util.Date;

/**
 * 拓展作业题目表
 */
public class ZtyExpandHomeWorkContent {

	/**
	 * Each constant is the column name for the field of the same name; keep the two in step when
	 * renaming.
	 */
	public static final String TABLE_NAME = "expand_homework_base";
	
	public static final String EX_ID = "ex_id";
	
	public static final String EX_HO_ID = "ex_ho_id";
	
	public static final String EX_ROOT_ID = "ex_root_id";
	
	public static final String EX_ORD = "ex_ord";
	
	public static final String EX_US_ID = "ex_us_id";
	
	public static final String EX_DATETIMES = "ex_datetimes";
	
	public static final String EX_ROOT = "ex_root";
	
	
	/**
	 * Unset int fields read as 0, which cannot be told apart from a stored 0.
	 */
	private int ex_id;
	
	private int ex_ho_id;
	
	private int ex_root_id;
	
	private int ex_ord;
	
	private int ex_us_id;
	
	/**
	 * The setter stores the Date reference itself, so a caller that later changes that Date
	 * changes this object too.
	 */
	private Date ex_datetimes;
	
	private int ex_root;

	/**
	 * @return the ex_id
	 */
	public int getEx_id() {
		return ex_id;
	}

	/**
	 * @param ex_id the ex_id to set
	 */
	public void setEx_id(int ex_id) {
		this.ex_id = ex_id;
	}

	/**
	 * @return the ex_ho_id
	 */
	public int getEx_ho_id() {
		return ex_ho_id;
	}

	/**
	 * @param ex_ho_id the ex_ho_id to set
	 */
	public void setEx_ho_id(int ex_ho_id) {
		this.ex_ho_id = ex_ho_id;
	}

	/**
	 * @return the ex_root_id
	 */
	public int getEx_root_id() {
		return ex_root_id;
	}

	/**
	 * @param ex_root_id the ex_root_id to set
	 */
	public void setEx_root_id(int ex_root_id) {
		this.ex_root_id = ex_root_id;
	}

	/**
	 * @return the ex_ord
	 */
	public int getEx_ord() {
		return ex_ord;
	}

	/**
	 * @param ex_ord the ex_ord to set
	 */
	public void setEx_ord(int ex_ord) {
		this.ex_ord = ex_ord;
	}

	/**
	 * @return the ex_us_id
	 */
	public int getEx_us_id() {
		return ex_us_id;
	}

	/**
	 * @param ex_us_id the ex_us_id to set
	 */
	public void setEx_us_id(int ex_us_id) {
		this.ex_us_id = ex_us_id;
	}

	/**
	 * @return the ex_datetimes
	 */
	public Date getEx_datetimes() {
		return ex_datetimes;
	}

	/**
	 * @param ex_datetimes the ex_datetimes to set
	 */
	public void setEx_datetimes(Date ex_datetimes) {
		this.ex_datetimes = ex_datetimes;
	}

	/**
	 * @return the ex_root
	 */
	public int getEx_root() {
		return ex_root;
	}

	/**
	 * @param ex_root the ex_root to set
	 */
	public void setEx_root(int ex_root) {
		this.ex_root = ex_root;
	}
}
