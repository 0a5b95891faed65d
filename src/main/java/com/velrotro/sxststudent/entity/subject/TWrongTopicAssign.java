/*
 * Mutable holder for one wrong-question assignment, holding a class id, an id, a publish-id string
 * and a date string. Only setWa_id returns the instance for chaining; the other setters return
 * void.
 */
package com.velrotro.sxststudent.entity.subject;

public class TWrongTopicAssign {
	private int wa_id;//自增ID
	private int wa_cl_id;//班级ID
	private int wa_tr_id;//试题ID
	/**
	 * Held as a single String. Nothing in this class splits or checks its contents.
	 */
	private String wa_ad_ids;//发布ID
	private String wa_date;//发布时间
	public int getWa_cl_id() {
		return wa_cl_id;
	}
	public void setWa_cl_id(int wa_cl_id) {
		this.wa_cl_id = wa_cl_id;
	}
	public int getWa_tr_id() {
		return wa_tr_id;
	}
	public void setWa_tr_id(int wa_tr_id) {
		this.wa_tr_id = wa_tr_id;
	}
	public String getWa_ad_ids() {
		return wa_ad_ids;
	}
	/**
	 * Stores the argument in wa_ad_ids even though the parameter is named wa_as_ids.
	 */
	public void setWa_ad_ids(String wa_as_ids) {
		this.wa_ad_ids = wa_as_ids;
	}
	public String getWa_date() {
		return wa_date;
	}
	public void setWa_date(String wa_date) {
		this.wa_date = wa_date;
	}

	public int getWa_id() {
		return wa_id;
	}

	/**
	 * Returns this, so new TWrongTopicAssign().setWa_id(3) hands back the same object with id 3.
	 */
	public TWrongTopicAssign setWa_id(int wa_id) {
		this.wa_id = wa_id;
		return this;
	}

	public TWrongTopicAssign(){}

	public TWrongTopicAssign(int wa_id, int wa_cl_id, int wa_tr_id, String wa_ad_ids, String wa_date) {
		this.wa_id = wa_id;
		this.wa_cl_id = wa_cl_id;
		this.wa_tr_id = wa_tr_id;
		this.wa_ad_ids = wa_ad_ids;
		this.wa_date = wa_date;
	}

	@Override
	public String toString() {
		// Omits wa_id and prints wa_ad_ids under the label wa_as_ids, so log searches must use
		// that label.
		return "TWrongTopicAssign [wa_cl_id=" + wa_cl_id + ", wa_tr_id=" + wa_tr_id + ", wa_as_ids=" + wa_ad_ids
				+ ", wa_date=" + wa_date + "]";
	}
	
}
