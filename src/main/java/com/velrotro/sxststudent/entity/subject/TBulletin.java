/*
 * Holds one notice: its id, content, the id of the user who posted it, the class it belongs to,
 * the date as text and an int marking whether it has expired. It is built by the six-argument
 * constructor or the no-arg constructor plus setters, and no field is checked or derived.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 公告实体类
 *
 *
 */
public class TBulletin {

	/**
	 * 编号
	 */
	private int bu_id;

	/**
	 * 内容
	 */
	private String bu_content;

	/**
	 * 发布者
	 */
	private int bu_us_id;

	/**
	 * 班级
	 */
	private int bu_cl_id;

	/**
	 * 时间
	 */
	private String bu_date;

	/**
	 * 是否截止
	 */
	private int bu_timeliness;

	public int getBu_id() {
		return bu_id;
	}

	public void setBu_id(int bu_id) {
		this.bu_id = bu_id;
	}

	public String getBu_content() {
		return bu_content;
	}

	public void setBu_content(String bu_content) {
		this.bu_content = bu_content;
	}

	public int getBu_us_id() {
		return bu_us_id;
	}

	public void setBu_us_id(int bu_us_id) {
		this.bu_us_id = bu_us_id;
	}

	public int getBu_cl_id() {
		return bu_cl_id;
	}

	public void setBu_cl_id(int bu_cl_id) {
		this.bu_cl_id = bu_cl_id;
	}

	/**
	 * Returned as stored; unlike the work-list types, the date is not split into day and time
	 * parts here.
	 */
	public String getBu_date() {
		return bu_date;
	}

	public void setBu_date(String bu_date) {
		this.bu_date = bu_date;
	}

	/**
	 * An int rather than a boolean; its values are not defined in this class.
	 */
	public int getBu_timeliness() {
		return bu_timeliness;
	}

	public void setBu_timeliness(int bu_timeliness) {
		this.bu_timeliness = bu_timeliness;
	}

	/**
	 * Arguments are stored as given, in field order.
	 */
	public TBulletin(int bu_id, String bu_content, int bu_us_id,
			int bu_cl_id, String bu_date, int bu_timeliness) {
		super();
		this.bu_id = bu_id;
		this.bu_content = bu_content;
		this.bu_us_id = bu_us_id;
		this.bu_cl_id = bu_cl_id;
		this.bu_date = bu_date;
		this.bu_timeliness = bu_timeliness;
	}

	/**
	 * Leaves the int fields at 0 and both strings null.
	 */
	public TBulletin() {
		super();
	}
}
