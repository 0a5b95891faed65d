/*
 * A serializable bean for one judgement a student gives on a classmate's answer. The judged answer
 * is referred to by the server's juId and the local localJuId, with the judging user, the result
 * and the date.
 */
package com.velrotro.sxststudent.entity.subject;

import java.io.Serializable;

/**
 * One student's judgement of a classmate's answer, as stored in TJudgeContent.
 */
public class TJudgeContent implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized judgements readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id can be set, but this class offers no getter for it.
	 */
	private int id;// 本地ID
	private int jcId;// 评判ID
	private int juId;
	private int localJuId;
	private int usId;
	private int usType;
	private int result;// 评判结果
	private String date;// 日期

	public void setId(int id) {
		this.id = id;
	}

	public int getJcId() {
		return jcId;
	}

	public void setJcId(int jcId) {
		this.jcId = jcId;
	}

	public int getJuId() {
		return juId;
	}

	public void setJuId(int juId) {
		this.juId = juId;
	}

	public int getLocalJuId() {
		return localJuId;
	}

	public void setLocalJuId(int localJuId) {
		this.localJuId = localJuId;
	}

	public int getUsId() {
		return usId;
	}

	public void setUsId(int usId) {
		this.usId = usId;
	}

	public int getUsType() {
		return usType;
	}

	public void setUsType(int usType) {
		this.usType = usType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
