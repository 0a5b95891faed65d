/*
 * Holds one broadcast sent by a teacher: its id, the send time as text, a state value, the message
 * content and the target user id. It is filled by the five-argument constructor or by the no-arg
 * constructor and void setters, none of which check their input.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 老师广播实体类
 *
 *
 */
public class TBroadcast {

	/**
	 * 编号
	 */
	private int br_id;

	/**
	 * 发送时间
	 */
	private String br_date;

	/**
	 * 处理状态
	 */
	private int br_state;

	/**
	 * 广播内容
	 */
	private String br_content;

	/**
	 * 目标对象编号
	 */
	private int br_us_id;

	public int getBr_id() {
		return br_id;
	}

	public void setBr_id(int br_id) {
		this.br_id = br_id;
	}

	public String getBr_date() {
		return br_date;
	}

	public void setBr_date(String br_date) {
		this.br_date = br_date;
	}

	/**
	 * An int whose values are not interpreted anywhere in this class.
	 */
	public int getBr_state() {
		return br_state;
	}

	public void setBr_state(int br_state) {
		this.br_state = br_state;
	}

	public String getBr_content() {
		return br_content;
	}

	public void setBr_content(String br_content) {
		this.br_content = br_content;
	}

	public int getBr_us_id() {
		return br_us_id;
	}

	public void setBr_us_id(int br_us_id) {
		this.br_us_id = br_us_id;
	}

	/**
	 * Arguments are stored as given, in field order.
	 */
	public TBroadcast(int br_id, String br_date, int br_state,
			String br_content, int br_us_id) {
		super();
		this.br_id = br_id;
		this.br_date = br_date;
		this.br_state = br_state;
		this.br_content = br_content;
		this.br_us_id = br_us_id;
	}

	/**
	 * Leaves ids and state at 0 and the text fields null.
	 */
	public TBroadcast() {
		super();
	}

}
