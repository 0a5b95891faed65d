/*
 * Holds one assignment target: its own id, the parent assignment id, class and training ids, the
 * outline ids as text, a flag, the date, a deletion marker and a count. Two accessor pairs
 * (getDate/setDate and getAo_Date/setAo_Date) read and write the same date field. setAo_as_num and
 * setAo_is_delete return this for chaining; the other setters return nothing.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 布置作业对象实体类
 *
 *
 */
public class TAssignObj {

	/**
	 * 编号
	 */
	private int ao_id;

	/**
	 * 作业安排ID
	 */
	private int ao_as_id;

	/**
	 * 班级ID
	 */
	private int ao_cl_id;

	/**
	 * 训练ID
	 */
	private int ao_tr_id;

	/**
	 * 大纲编号范围
	 */
	private String ao_ad_ids;

	/**
	 * 标记
	 */
	private int ao_flag;

	/**
	 * 布置日期
	 */
	private String date;

	/**
	 * 是否删除
	 */
	private int ao_is_delete;
	/**
	 * 布置数量
	 */
	private int ao_as_num;

	public int getAo_cl_id() {
		return ao_cl_id;
	}

	public void setAo_cl_id(int ao_cl_id) {
		this.ao_cl_id = ao_cl_id;
	}

	/**
	 * Same field as getAo_Date; writing through either setter changes what both getters return.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getAo_id() {
		return ao_id;
	}

	public void setAo_id(int ao_id) {
		this.ao_id = ao_id;
	}

	public int getAo_flag() {
		return ao_flag;
	}

	public void setAo_flag(int ao_flag) {
		this.ao_flag = ao_flag;
	}

	public int getAo_as_id() {
		return ao_as_id;
	}

	public void setAo_as_id(int ao_as_id) {
		this.ao_as_id = ao_as_id;
	}

	public int getAo_tr_id() {
		return ao_tr_id;
	}

	public void setAo_tr_id(int ao_tr_id) {
		this.ao_tr_id = ao_tr_id;
	}

	/**
	 * Stored as one string exactly as given; no parsing into separate ids happens here.
	 */
	public String getAo_ad_ids() {
		return ao_ad_ids;
	}

	public void setAo_ad_ids(String ao_ad_ids) {
		this.ao_ad_ids = ao_ad_ids;
	}

	/**
	 * Second accessor for date, reading the same field as getDate.
	 */
	public String getAo_Date() {
		return date;
	}

	public void setAo_Date(String date) {
		this.date = date;
	}

	public int getAo_is_delete() {
		return ao_is_delete;
	}

	public int getAo_as_num() {
		return ao_as_num;
	}

	public TAssignObj setAo_as_num(int ao_as_num) {
		this.ao_as_num = ao_as_num;
		return this;
	}

	/**
	 * Chainable, like setAo_as_num, for example obj.setAo_is_delete(1).setAo_as_num(5).
	 */
	public TAssignObj setAo_is_delete(int ao_is_delete) {
		this.ao_is_delete = ao_is_delete;
		return this;
	}

	public TAssignObj() {
		super();
	}

	/**
	 * Sets all nine fields; the date passed here is the one both date getters return.
	 */
	public TAssignObj(int ao_id, int ao_as_id, int ao_cl_id, int ao_tr_id,
					  String ao_ad_ids, int ao_flag, String date, int ao_is_delete,
					  int ao_as_num) {
		super();
		this.ao_id = ao_id;
		this.ao_as_id = ao_as_id;
		this.ao_cl_id = ao_cl_id;
		this.ao_tr_id = ao_tr_id;
		this.ao_ad_ids = ao_ad_ids;
		this.ao_flag = ao_flag;
		this.date = date;
		this.ao_is_delete = ao_is_delete;
		this.ao_as_num = ao_as_num;
	}

	@Override
	public String toString() {
		// Includes all nine fields, with the two strings in single quotes.
		return "TAssignObj{" + "ao_id=" + ao_id + ", ao_as_id=" + ao_as_id +
				", ao_cl_id=" + ao_cl_id + ", ao_tr_id=" + ao_tr_id +
				", ao_ad_ids='" + ao_ad_ids + '\'' + ", ao_flag=" + ao_flag +
				", date='" + date + '\'' + ", ao_is_delete=" + ao_is_delete +
				", ao_as_num=" + ao_as_num +
				'}';
	}
}
