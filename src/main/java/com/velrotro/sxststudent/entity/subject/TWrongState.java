/*
 * Mutable record of a student's wrong-answer tally, holding a count, an int state, a time string
 * and an upId. Only setUpId returns the instance; the other setters return void.
 */
package com.velrotro.sxststudent.entity.subject;

/**
 * 学生做错算总表
 *
 */
public class TWrongState {
	private int id;
	private int usId;
	private int wrongNum;
	private int state;
	/**
	 * The time is held as a String; nothing here parses it or checks that it is numeric.
	 */
	private String timeMillis;
	private int upId;
	
	public TWrongState() {
		
	}
	
	/**
	 * Omits id, so id stays 0 until setId is called.
	 */
	public TWrongState(int usId, int wrongNum, int state, String timeMillis, int upId) {
		super();
		this.usId = usId;
		this.wrongNum = wrongNum;
		this.state = state;
		this.timeMillis = timeMillis;
		this.upId = upId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUsId() {
		return usId;
	}

	public void setUsId(int usId) {
		this.usId = usId;
	}

	public int getWrongNum() {
		return wrongNum;
	}

	public void setWrongNum(int wrongNum) {
		this.wrongNum = wrongNum;
	}

	public String getTimeMillis() {
		return timeMillis;
	}

	public void setTimeMillis(String timeMillis) {
		this.timeMillis = timeMillis;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getUpId() {
		return upId;
	}

	/**
	 * Returns this for chaining, unlike the other void setters in this class.
	 */
	public TWrongState setUpId(int upId) {
		this.upId = upId;
		return this;
	}
}
