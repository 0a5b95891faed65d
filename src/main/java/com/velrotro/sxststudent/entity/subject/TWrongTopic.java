/*
 * Mutable holder for one wrong-question record, holding several int ids, a corrected flag, an
 * error count and an error time string. It has plain getters and void setters, a no-arg
 * constructor and an all-fields constructor. toString prints all eight fields.
 */
package com.velrotro.sxststudent.entity.subject;

public class TWrongTopic {
	private int wt_id;
	private int wt_ho_id;
	private int wt_ad_id;
	private int wt_tr_id;
	private int wt_us_id;
	/**
	 * Only 0 and 1 have a stated meaning, but any int is accepted; no check limits the value.
	 */
	private int wt_is_success;//错题本 是否订正  0未订正 1订正
	/**
	 * The no-arg constructor leaves this at Java's default of 0. A count of 1 has to come from
	 * setWt_count or the full constructor.
	 */
	private int wt_count;//错题本 错误次数  默认为1 
	/**
	 * Stored as a String with no parsing.
	 */
	private String wt_date;//错误时间
	public int getWt_id() {
		return wt_id;
	}
	public void setWt_id(int wt_id) {
		this.wt_id = wt_id;
	}
	public int getWt_ho_id() {
		return wt_ho_id;
	}
	public void setWt_ho_id(int wt_ho_id) {
		this.wt_ho_id = wt_ho_id;
	}
	public int getWt_ad_id() {
		return wt_ad_id;
	}
	public void setWt_ad_id(int wt_ad_id) {
		this.wt_ad_id = wt_ad_id;
	}
	public int getWt_tr_id() {
		return wt_tr_id;
	}
	public void setWt_tr_id(int wt_tr_id) {
		this.wt_tr_id = wt_tr_id;
	}
	public int getWt_us_id() {
		return wt_us_id;
	}
	public void setWt_us_id(int wt_us_id) {
		this.wt_us_id = wt_us_id;
	}
	public int getWt_is_success() {
		return wt_is_success;
	}
	public void setWt_is_success(int wt_is_success) {
		this.wt_is_success = wt_is_success;
	}
	public int getWt_count() {
		return wt_count;
	}
	public void setWt_count(int wt_count) {
		this.wt_count = wt_count;
	}
	public String getWt_date() {
		return wt_date;
	}
	public void setWt_date(String wt_date) {
		this.wt_date = wt_date;
	}
	/**
	 * All ids, the flag and the count start at 0, and wt_date starts at null.
	 */
	public TWrongTopic(){}
	/**
	 * Parameters follow field order. Seven ints come before the date, so swapped ints compile
	 * without error.
	 */
	public TWrongTopic(int wt_id, int wt_ho_id, int wt_ad_id, int wt_tr_id, int wt_us_id, int wt_is_success,
			int wt_count, String wt_date) {
		super();
		this.wt_id = wt_id;
		this.wt_ho_id = wt_ho_id;
		this.wt_ad_id = wt_ad_id;
		this.wt_tr_id = wt_tr_id;
		this.wt_us_id = wt_us_id;
		this.wt_is_success = wt_is_success;
		this.wt_count = wt_count;
		this.wt_date = wt_date;
	}
	@Override
	public String toString() {
		return "TWrongTopic [wt_id=" + wt_id + ", wt_ho_id=" + wt_ho_id + ", wt_ad_id=" + wt_ad_id + ", wt_tr_id="
				+ wt_tr_id + ", wt_us_id=" + wt_us_id + ", wt_is_success=" + wt_is_success + ", wt_count=" + wt_count
				+ ", wt_date=" + wt_date + "]";
	}
	
}
